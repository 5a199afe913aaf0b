/*
 * Receives charge history as the raw nullable HttpResult wrapping a list, or a bare failure
 * signal.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.ChargeHistoryBean
import com.telnerex.mylibrary.net.mode.HttpResult

interface ChargeHistroyView :BaseView{
    fun success(result :HttpResult<List<ChargeHistoryBean>>?)
    fun fail()
}
