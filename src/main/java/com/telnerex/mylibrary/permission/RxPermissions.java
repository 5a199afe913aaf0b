/*
 * Asks for runtime permissions as Rx streams. requestEach and request defer to ask(), so nothing
 * happens until subscription, and each subscription asks again. ask() answers granted permissions
 * at once. For the rest it gets a retained headless fragment and shares one ReplaySubject per
 * permission through it, so a permission already waiting for the user is not asked twice. The
 * fragment completes each subject when the system answers, and concat emits the answers in the
 * order asked.
 */
package com.telnerex.mylibrary.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Runtime permissions as Rx streams. A permission already granted answers at once; the others are
 * asked of the user through a {@link RxPermissionsFragment} added to the activity.
 */
@SuppressWarnings("deprecation")
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Whether the permission is granted now. */
    public boolean isGranted(String permission) {
        // Before Android 6.0 permissions are granted at install, so every one counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission for each permission asked, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        // The array is copied at each subscription, so later changes to the caller's array don't
        // reach a pending request.
        return Observable.defer(() -> ask(permissions.clone()));
    }

    /** true when every permission asked is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> ask(permissions.clone()))
                .buffer(permissions.length)
                .map(list -> {
                    for (Permission permission : list) {
                        if (!permission.granted) {
                            return false;
                        }
                    }
                    return true;
                });
    }

    private Observable<Permission> ask(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return Observable.error(new IllegalArgumentException("RxPermissions.request needs at least one permission"));
        }
        List<Observable<Permission>> answers = new ArrayList<>(permissions.length);
        List<String> toAsk = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                // A granted permission gets no dialog, and its rationale flag is false.
                answers.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (fragment == null) {
                // The fragment is looked up or added only when some permission needs asking.
                fragment = fragment();
            }
            ReplaySubject<Permission> subject = fragment.getSubject(permission);
            // An existing subject means this permission is already waiting for an answer; the new
            // stream joins it and the permission is not asked again.
            if (subject == null) {
                subject = ReplaySubject.create();
                fragment.setSubject(permission, subject);
                toAsk.add(permission);
            }
            answers.add(subject);
        }
        if (!toAsk.isEmpty()) {
            // One system request covers every new permission of this call.
            fragment.requestPermissions(toAsk.toArray(new String[0]));
        }
        // concat subscribes to the answers one after another and keeps the input order, so a
        // granted permission listed after a pending one waits for it. The ReplaySubject keeps an
        // answer that arrives before subscription.
        return Observable.concat(Observable.fromIterable(answers));
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add now, so the fragment is attached before requestPermissions is called on
            // it; a later call finds it by tag.
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
