/*
 * Gates storage access for the download screen behind the write-external-storage permission. If it
 * is already held, the fragment's accessStorage runs at once; otherwise a request is made.
 * onPermissionResult then calls accessStorage only for request code 0, and only when
 * verifyPermissions accepts the grant results.
 */
package app.download;

import android.Manifest;

import net.xblacky.wallx.Fragments.DownloadFragment.DownloadFragment;

import permissions.dispatcher.PermissionUtils;

public final class DownloadPermissions {

    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void requestStoragePermission(DownloadFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireContext(), storagePermissions)) {
            fragment.accessStorage();
        } else {
            // Request code 0 must match the case in onPermissionResult, since any other code is
            // ignored there.
            fragment.requestPermissions(storagePermissions, 0);
        }
    }

    public static void onPermissionResult(DownloadFragment downloadFragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    downloadFragment.accessStorage();
                }
                break;
            default:
                break;
        }
    }

}
