/*
 * Describes one card with mutable fields that default to empty strings, zero or null lists. It
 * also exposes two derived text properties. validDays turns validDaysType into a month or year
 * label, and allCityTip gives a suffix only when allCityFlag is 1.
 */
package com.telnerex.module_user.entity

import com.telnerex.module_base.entity.UnavailableDate

class FreeCardBaseInfoBean {
    var cardId: String = ""
    var cardName: String = ""
    var cityLimitDesc: String = ""
    var activityValidDesc: String = ""
    var cardValidDesc: String = ""
    var sendStatus: Int = 0
    var purchaseLimitNum: Int = 0
    var buyCardStatus: Int = 0
    var issueType: Int = 0
    var payFlag: Int = 0
    var backUrl = ""
    /**
     * These three lists start as null rather than empty, so readers must null-check them.
     */
    var rules: List<String>? = null
    var unavailableDate: List<UnavailableDate>? = null
    var carList: List<FreeCardInfoModelBean>? = null
    var cardUseStatus = 0
    var startTime = ""
    var remainPayTime = ""
    var payOrderNO = ""
    var cardDateDesc = ""
    var totalDays = ""
    var usedDays = ""
    var holidayAvailable = 0
    var validDaysType = 0
    var allCityFlag = 0

    var landingPageFlag = 0
    var landingPagePicUrl = ""
    var saleRemind = 0
    var stock = 0
    var vehicleBrandName = ""
    var vehicleBrandId = 0
    var saleNum = 0
    var availableDays = 0
    var landingPageHeadPicUrl = ""
    /**
     * Defaults to 1, unlike the other counters here, which start at 0.
     */
    var cardNum = 1


    /**
     * Only types 1, 2, 3, 6 and 12 have labels; for example, 12 gives a one-year label, while 4 or
     * 0 fall through to an empty string.
     */
    val validDays: String get() {
        when (validDaysType) {
            1 -> return "1个月"
            2 -> return "2个月"
            3 -> return "3个月"
            6 -> return "6个月"
            12 -> return "1年"
        }
        return ""
    }

    val allCityTip: String
        get() {
            // Any value other than 1 gives an empty string; 1 gives text that begins with a " | "
            // separator.
            if (allCityFlag == 0) return ""
            when (allCityFlag) {
                0 -> return ""
                1 -> return " | 适用于全部城市"
            }
            return ""
        }
}
