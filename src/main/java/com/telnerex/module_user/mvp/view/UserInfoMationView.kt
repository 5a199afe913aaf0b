/*
 * Does not extend BaseView, so it declares showMessage itself beside submitSuccess.
 */
package com.telnerex.module_user.mvp.view

interface UserInfoMationView{
    fun submitSuccess()
    fun showMessage( msg: String?)
}
