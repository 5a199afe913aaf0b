/*
 * View contract for showing a possibly null rescue assessment and the submit result.
 */
package com.telnerex.module_order.mvp.view

import com.telnerex.module_base.entity.RescueAssessBean

interface RescueEvaluateView {

    fun setRescueView(bean: RescueAssessBean?)
    fun submitSuccess()
    fun showMessage(msg: String)

}
