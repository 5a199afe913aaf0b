package com.telnerex.module_base.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the module dialogs: the hosting activity as _mActivity (from onAttach) and the soft
 * keyboard helpers.
 */
public class BaseDialogFragment extends DialogFragment {

    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    protected void hideSoftInput() {
        View view = getView() != null ? getView() : (getDialog() != null && getDialog().getWindow() != null ? getDialog().getWindow().getDecorView() : null);
        if (_mActivity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showSoftInput(final View view) {
        if (view == null || _mActivity == null) {
            return;
        }
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    /** Opens a page on the host activity's fragment stack (the dialog itself is no page of it). */
    public void start(me.yokeyword.fragmentation.ISupportFragment toFragment) {
        if (_mActivity instanceof me.yokeyword.fragmentation.SupportActivity) {
            ((me.yokeyword.fragmentation.SupportActivity) _mActivity).start(toFragment);
        }
    }

    /** Shows the dialog even after the host saved its state (the caller may be answering a late network reply). */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
