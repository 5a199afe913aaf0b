package com.telnerex.module_vehicle.widget;

import com.telnerex.module_vehicle.fragment.CommonDialogFragment;

/**
 * Receives what a dialog built by DialogFragmentHelper answers, with the dialog itself.
 */
public interface IDialogResultListener<T> {
    void onDataResult(T result, CommonDialogFragment fragment);
}
