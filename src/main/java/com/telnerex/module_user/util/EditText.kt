/*
 * Shows or hides the soft keyboard through the system input method service, and sets an EditText
 * hint drawn at its own fixed size. The keyboard helpers do nothing when the activity or the
 * service is null.
 */
package com.telnerex.module_user.util

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/*******************************************************************************
 *
 * 输入法相关
 *
 ******************************************************************************/

fun showSoftInput(activity: Activity?, editText: EditText?) {
    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.run {
        showSoftInput(editText, 0)
    }
}

fun hideSoftInput(activity: Activity?) {
    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.run {
        // The token comes from the decor view, so the keyboard is hidden for the whole window, not
        // for one field.
        hideSoftInputFromWindow(activity!!.window.decorView.windowToken, 0)
    }
}

/**
 * 设置输入框提示文字字号
 */
fun EditText.setEditTextHintFontSize(editText: EditText, size: Int, text: String) {
    // The second argument true makes size a dip value, so 14 renders as 14dp. The span runs from 0
    // to length, so it covers the whole hint.
    val spanString = SpannableString(text)
    //新建一个属性对象,设置文字的大小
    val absoluteSizeSpan = AbsoluteSizeSpan(size, true)
    //附加属性到文本
    spanString.setSpan(absoluteSizeSpan, 0, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    editText.hint = SpannedString(spanString)
}
