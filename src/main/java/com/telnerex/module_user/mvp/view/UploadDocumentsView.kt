/*
 * Shows nullable PersonalAccountInfo and reports whether a document upload succeeded or failed.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.PersonalAccountInfo

interface UploadDocumentsView: BaseView {
    fun showData(data :PersonalAccountInfo?)
    fun uploadSuccessed()
    fun uploadFailed()
}
