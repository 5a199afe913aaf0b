/*
 * A mutable page marker shared process-wide that starts at 1.
 */
package com.telnerex.module_base.constant

object JumpPage {
    //跳转的页面
    var WAITING_FOR_PAGE: Int = 1
}
