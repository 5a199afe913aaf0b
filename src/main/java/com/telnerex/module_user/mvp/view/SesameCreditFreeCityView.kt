/*
 * Receives a non-null list of UseZhimaCity entries to display.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_user.entity.UseZhimaCity

interface SesameCreditFreeCityView :BaseView{
    fun setCanUseZhimaCitys(list:List<UseZhimaCity>)
}
