/*
 * Callbacks a fault-report screen receives after a report or an image upload succeeds.
 */
package com.telnerex.module_main.mvp.view

import com.telnerex.module_base.base.BaseView

interface FaultView:BaseView {

    fun setReportSuccess()

    fun uploadSuccess(image:String?)

}
