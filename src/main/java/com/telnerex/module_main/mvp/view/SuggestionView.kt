/*
 * Callbacks a suggestion screen receives after an image upload or a submission succeeds.
 */
package com.telnerex.module_main.mvp.view

import com.telnerex.module_base.base.BaseView

interface SuggestionView:BaseView {

    fun uploadSuccess(image:String?)

    fun feedSuccess()
}
