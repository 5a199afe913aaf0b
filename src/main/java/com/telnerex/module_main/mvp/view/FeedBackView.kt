/*
 * Callbacks a feedback screen receives: a loaded list of entries, or an empty result.
 */
package com.telnerex.module_main.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_main.mvp.entity.FeedBackInfo

interface FeedBackView :BaseView {
    fun querySuccess(list:List<FeedBackInfo>)

    fun setNoData()
}
