/*
 * Gathers the changing, per-user results behind the home page into one value, each from a separate
 * query. Every field is nullable, so a reader must handle any part being absent rather than assume
 * all queries returned.
 */
package com.telnerex.dalrebex_module_store.entity

import com.telnerex.module_base.entity.QueryFailOrderContractIdRes
import com.telnerex.module_base.entity.QueryNotEvaluateContractIdRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.UnprocessedIllegalCount
import com.telnerex.module_base.entity.UserPageInfo
import java.io.Serializable

/**
 * Implementing java.io.Serializable lets the whole bundle go through standard Java serialization,
 * which at runtime also requires each nested result type and the string list to be serializable.
 */
data class PageDynamicInterfaceRes (
    //查询当前待评价车辆
    val queryNotEvaluateContractIdRes: QueryNotEvaluateContractIdRes?,
    //查询还车失败的合同
    val queryReturnFailContractIdRes: QueryFailOrderContractIdRes?,
    //当前有车用户周边门店合同信息
    val searchCurrentStoreContractRes: SearchCurrentStoreContractRes?,
    //首页用户状态---页面动态
    val getUserCenterDisplayInfoRes: UserPageInfo?,
    //查询是否有未处理违章
    val queryUnprocessedIllegalCountRes: UnprocessedIllegalCount?,
    //取消的通知列表
    val cancelNoticeList:List<String>?
):Serializable
