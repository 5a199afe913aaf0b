/*
 * Mutable, Serializable record of a brand model activity, with audit fields, dates and picture
 * URLs kept as strings.
 */
package com.telnerex.module_base.entity.storerent

import com.telnerex.module_base.entity.TopCityInfo
import java.io.Serializable

class BrandModelActivityInfo : Serializable {
    var id: Long = 0
    var createTime: String = ""
    var createOperId: Long = 0
    var createOperName: String = ""
    var updateTime: String = ""
    var updateOperId: Long = 0
    var updateOperName: String = ""
    var brandModelName: String = ""
    var subtitleContent: String = ""
    var listpageSlogan: String = ""
    var activityStartDate: String = ""
    var activityEndDate: String = ""
    var activityStatus: Int = 0
    var homePagePicUrl: String = ""
    var listPagePicUrl: String = ""
    var detailPagePicUrl: String = ""
    /**
     * Related model ids are held in one string, not as a list.
     */
    var relatedModelIds: String = ""
    var relatedOrdersFlag: Int = 0

    /**
     * Both city lists stay null until set, and serializing them requires TopCityInfo to be
     * Serializable.
     */
    var activityCitys: List<TopCityInfo>? = null
    var effectiveCitys: List<TopCityInfo>? = null
}
