/*
 * Serializable holder of a nullable, mutable list of notice strings.
 */
package com.telnerex.dalrebex_module_store.entity

import java.io.Serializable

 data class GetCancelOrderNoticeListRes(
         val cancelNoticeList: MutableList<String>?
 ):Serializable
