/*
 * Wraps one Context in a public field that callers may read or replace.
 */
package app.wallx.core.util;

import android.content.Context;

/**
 * Holds the context through which CategoryPresenter reaches system services.
 */
public class ActivityRef {
    public Context context;

    public ActivityRef(Context context) {
        this.context = context;
    }
}
