package com.telnerex.model_main.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog that offers to switch the home screen to another city; the home screen only closes
 * it ({@link #dismiss()}).
 */
public class ChangeCityDialogFragment extends DialogFragment {
}
