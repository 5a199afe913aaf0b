package com.telnerex.dalrebex.order.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/**
 * 屏幕中央显示Toast
 * @param message 显示内容
 * @param length 显示时间
 */
inline fun Context.toast(message: String, length: Int = Toast.LENGTH_SHORT) {
  val toast = Toast.makeText(this, message, length)
  // Moves the toast from its default bottom position to the screen centre.
  toast.setGravity(Gravity.CENTER, 0, 0)
  toast.show()
}
