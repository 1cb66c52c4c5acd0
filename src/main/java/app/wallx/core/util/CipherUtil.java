/*
 * decrypt ignores both arguments and always throws GeneralSecurityException, so for every caller
 * that exception is the normal outcome.
 */
package app.wallx.core.util;

import java.security.GeneralSecurityException;

/**
 * The bundled category list is the app's own hidden resource. This build holds no cipher for it,
 * on purpose: decrypt always refuses, and the categories page then shows its header alone.
 */
public final class CipherUtil {

    public static String decrypt(String key, String data) throws GeneralSecurityException {
        throw new GeneralSecurityException("no cipher for the bundled category list in this build");
    }
}
