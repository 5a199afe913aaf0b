package com.telnerex.dalrebex.order.utils

import android.content.Context
import android.view.View
import android.widget.TextView

/**
 * 获取控件高度
 * @param view  控件
 * @param isHeight true 高度  false 宽度
 */
fun getViewHeight(view: View?, isHeight: Boolean): Int {
  // A null view measures as 0 instead of throwing.
  if (view == null) return 0
  // UNSPECIFIED measures the view's natural size without parent limits, so it works before layout.
  view.measure(
    View.MeasureSpec.UNSPECIFIED,
    View.MeasureSpec.UNSPECIFIED
  )
  return if (isHeight) {
    view.measuredHeight
  } else {
    view.measuredWidth
  }
}

/**
 * 设置textview 左边图标大小
 * @param serviceFeeIcon
 * @param width
 * @param height
 * @param leftIcon 设置的textview
 */
fun setLeftDrawable(serviceFeeIcon: Int, width: Int, height: Int, leftIcon: TextView, context: Context) {
  val drawable = context.resources.getDrawable(serviceFeeIcon)
  // setCompoundDrawables draws with the bounds set here, so they must be set first.
  drawable.setBounds(0, 0, width, height)
  leftIcon.setCompoundDrawables(drawable, null, null, null)
}
