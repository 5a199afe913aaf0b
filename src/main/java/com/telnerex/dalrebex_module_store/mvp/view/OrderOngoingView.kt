/*
 * A single callback delivering face certification info, which may be null.
 */
package com.telnerex.dalrebex_module_store.mvp.view

import com.telnerex.dalrebex.order.entity.FaceCertificationInfo
import com.telnerex.module_base.base.BaseView

interface OrderOngoingView : BaseView {
    fun setFaceCertificationInfoSuccess(data: FaceCertificationInfo?)
}
