package com.telnerex.module_order.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.LateRulesData

interface LateRulesView : BaseView {
    /**
     * The rules may be null, like the other views' nullable setters.
     */
    fun showRules(rules : LateRulesData?)

}
