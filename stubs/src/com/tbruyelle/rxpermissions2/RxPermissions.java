// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, com.github.tbruyelle:rxpermissions), not served by the
// registry. Written from the app's use: isGranted(), answered by the platform's permission check for the fragment's
// context.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class RxPermissions {
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /** true when the permission is granted to the app now. */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
