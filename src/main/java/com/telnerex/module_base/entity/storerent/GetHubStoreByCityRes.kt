package com.telnerex.module_base.entity.storerent

import com.telnerex.module_base.entity.StoreBaseInfoForApp

/**
 * @Description 获取城市中心门店返回
 */
data class GetHubStoreByCityRes(
        val info: List<StoreBaseInfoForApp>
        )
