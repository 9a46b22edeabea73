// Stand-in for blankj utilcode's PermissionUtils: permission(groups).callback(cb).request() checks the permissions through Android and answers granted or denied.
package com.blankj.utilcode.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {
    private final String[] groups;
    private SimpleCallback callback;

    private PermissionUtils(String[] groups) {
        this.groups = groups;
    }

    public static PermissionUtils permission(String... groups) {
        return new PermissionUtils(groups);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        boolean granted = true;
        for (String group : groups) {
            String permission = "MICROPHONE".equals(group) ? Manifest.permission.RECORD_AUDIO
                    : "CAMERA".equals(group) ? Manifest.permission.CAMERA : group;
            // This stub only checks the current grant state and never asks the user, while
            // blankj's request() shows the system dialog for ungranted permissions, so here an
            // ungranted permission goes straight to onDenied.
            granted &= ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (callback == null) return;
        if (granted) callback.onGranted();
        else callback.onDenied();
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }
}
