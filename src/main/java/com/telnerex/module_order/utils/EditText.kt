/*
 * Helpers that open or close the soft keyboard through InputMethodManager. Both return quietly
 * when the activity or the service is null.
 */
package com.telnerex.module_order.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun showSoftInput(activity: Activity?,editText:EditText?){
    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
    imm.showSoftInput(editText, 0)

}
fun hideSoftInput(activity:Activity?){
    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
    // The early return guarantees activity is non-null here. The decor view's window token closes
    // the keyboard for whichever view has focus.
    imm.hideSoftInputFromWindow(activity!!.window.decorView.windowToken, 0)

}
