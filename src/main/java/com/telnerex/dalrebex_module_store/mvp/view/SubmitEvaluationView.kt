/*
 * Callbacks for submitting an evaluation: the reasons list, the raw submit result with a Void
 * body, a pair of uploading-dialog calls and a success signal.
 */
package com.telnerex.dalrebex_module_store.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.GetEvaluateReasonsRes
import com.telnerex.mylibrary.net.mode.HttpResult

interface SubmitEvaluationView : BaseView {

    fun getEvaluateReasonsSuccess(data: GetEvaluateReasonsRes?)
    fun submitAssessInfo(voidHttpResult: HttpResult<Void>)
    fun showUploadingDialog()
    fun dismissUploadingDialog()
    fun submitEvaluateSuccess()
}
