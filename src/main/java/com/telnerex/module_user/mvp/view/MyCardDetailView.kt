/*
 * Shows nullable ECardDetailData; implementers must cope with a null result.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.ECardDetailData

interface MyCardDetailView: BaseView {
    fun showDetailData(data :ECardDetailData?)
}
