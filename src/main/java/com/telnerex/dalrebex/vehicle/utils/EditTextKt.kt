/*
 * Shows or hides the soft keyboard through the activity's InputMethodManager, doing nothing when
 * the activity is null. Hiding uses the focused view's window token, or a new View's token when
 * nothing has focus.
 */
@file:JvmName("EditTextKt")

package com.telnerex.dalrebex.vehicle.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.showSoftInput(activity: Activity?) {
    val im = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    im?.let {
        im?.showSoftInput(this, 0)
    }
}

fun EditText.hideSoftInput(activity: Activity?) {
    val im = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    im?.let {
        im?.hideSoftInputFromWindow(
            (activity?.currentFocus ?: View(activity)).windowToken, 0
        )
    }
}
