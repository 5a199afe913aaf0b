/*
 * A shared mutable click flag held in a process-wide object.
 */
package com.telnerex.module_base.constant

object ClickNotUse {
    //创建静态变量
    var clickStatus: Boolean = false
}
