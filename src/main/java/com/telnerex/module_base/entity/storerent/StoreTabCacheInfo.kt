package com.telnerex.module_base.entity.storerent

import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp

/**
 * The booking of the current store-rent tab as it is kept across starts: dealer mode (distributionType
 * false) keeps the shops, door mode (true) the send and take points.
 */
class StoreTabCacheInfo {
    var distributionType: Boolean = false
    var pickUpTime: String = ""
    var returnTime: String = ""
    var pickShopInfo: StoreBaseInfoForApp? = null
    var returnShopInfo: StoreBaseInfoForApp? = null
    var sendPoiInfo: SendPickUpInfo? = null
    var takePoiInfo: SendPickUpInfo? = null
    var pickAndReturnStore: Boolean = true
}
