/*
 * Wraps a caller-built Dialog in a DialogFragment so its lifecycle follows the fragment. The
 * OnCallDialog callback supplied at creation builds the dialog; without one, the default dialog is
 * used. onStart makes the window background transparent, sets a 0.3 dim and sizes the width to 78%
 * of the display. Cancels are forwarded to an optional listener, and the remaining lifecycle
 * callbacks report to the analytics FragmentTrackHelper.
 */
package com.telnerex.module_vehicle.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public class CommonDialogFragment extends DialogFragment {

    /**
     * Both callbacks live only in fields, not in the arguments bundle, so a fragment recreated by
     * the framework starts with them null and uses the default dialog.
     */
    private OnDialogCancelListener mCancelListener;
    private OnCallDialog mOnCallDialog;

    public static CommonDialogFragment newInstance(OnCallDialog onCallDialog, boolean cancelable) {
        // Convenience overload with no cancel listener.
        return newInstance(onCallDialog, cancelable, null);
    }

    public static CommonDialogFragment newInstance(OnCallDialog onCallDialog, boolean cancelable, OnDialogCancelListener listener) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        // When false, the back key and outside touches do not cancel the dialog.
        fragment.setCancelable(cancelable); //是否点击返回键后消失
        fragment.mCancelListener = listener;
        fragment.mOnCallDialog = onCallDialog;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mOnCallDialog == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // The hosting activity is the context handed to the callback.
        return mOnCallDialog.getDialog(getActivity());
    }

    /**
     * 提供要显示的Dialog
     */
    public interface OnCallDialog {
        Dialog getDialog(Context context);
    }

    public interface OnDialogCancelListener {
        void onCancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // 宽度为屏宽的78%
        if (getDialog() != null) {
            // A transparent window background means only what the callback's dialog draws is
            // visible, not the default window frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000)); //透明背景
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.dimAmount = 0.3f;
            // Width is 78% of the display width, truncated. For example, 1080 px gives (int) 842.4
            // = 842 px.
            wlp.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.78);
            window.setAttributes(wlp);
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs only on a cancel (back key or outside touch), not on a plain dismiss; null means no
        // one is told.
        if (mCancelListener != null) {
            mCancelListener.onCancel();
        }
    }

    /**
     * This and each lifecycle override below call super first, then report the same event to
     * FragmentTrackHelper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view,savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
