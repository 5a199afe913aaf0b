/*
 * Sends each activity start and permission request to the fragment when the wrap was made from
 * one, and to the activity otherwise, so the answer comes back to that fragment's or activity's
 * own result callbacks. getActivity reads the fragment's activity again on every call, so a wrap
 * made before the fragment was attached still finds its activity later.
 */
package com.telnerex.takephoto.model;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The screen a photo taker works for: an activity, or a fragment and its activity. Results of
 * the camera and the gallery come back to that screen.
 */
public class TContextWrap {

    private final Activity activity;
    private final Fragment fragment;

    private TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public static TContextWrap of(Fragment fragment) {
        // The fragment's activity is null when the fragment is not attached yet; getActivity then
        // looks again at the time of use.
        return new TContextWrap(fragment.getActivity(), fragment);
    }

    public Activity getActivity() {
        // Prefers the fragment's current activity and falls back to the one stored at creation,
        // which is the only one for an activity-only wrap.
        return fragment != null && fragment.getActivity() != null ? fragment.getActivity() : activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            // The activity path goes through ActivityCompat, which handles the request on every
            // API level.
            androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
