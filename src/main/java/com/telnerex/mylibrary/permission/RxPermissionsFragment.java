/*
 * Keeps, per permission, the subject that RxPermissions waits on, and fills it from the system's
 * answer. requestPermissions sends the system request under this fragment's own code.
 * onRequestPermissionsResult pairs each name with its result, emits one Permission and completes
 * the subject. It also removes the subject, so a later call asks afresh.
 */
package com.telnerex.mylibrary.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;

/**
 * A fragment without a view that asks the system for permissions on behalf of RxPermissions and
 * hands each answer to the subject of its permission.
 */
@SuppressWarnings("deprecation")
public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the subject map across configuration changes, so a rotation
        // while the dialog shows still delivers the answer.
        setRetainInstance(true);
    }

    ReplaySubject<Permission> getSubject(String permission) {
        return subjects.get(permission);
    }

    void setSubject(String permission, ReplaySubject<Permission> subject) {
        subjects.put(permission, subject);
    }

    boolean isGranted(String permission) {
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // Removing the subject means the next request for this permission starts a new system
            // request.
            ReplaySubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            // A missing result, such as an empty array when the request was interrupted, counts as
            // refused.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // The rationale is only asked for a refused permission, so a granted one always has
            // false.
            subject.onNext(new Permission(permissions[i], granted,
                    !granted && shouldShowRequestPermissionRationale(permissions[i])));
            // Completing lets the concat in RxPermissions move on to the next answer.
            subject.onComplete();
        }
    }
}
