package com.telnerex.dalrebex_module_store.view.order

/**
 * Route paths of the store order pages that Router opens. No activity of this tree registers
 * these paths, so ARouter answers "no route" and the tap stays on the page.
 */
object AppRouter {
    const val store_activity_to_certificate_driver = "/store/activity/certificateDriver"
    const val store_activity_to_prepay = "/store/activity/prepay"
    const val store_activity_to_store_detail = "/store/activity/storeDetail"
    const val store_activity_to_idcard_auth = "/store/activity/idcardAuth"
    const val store_activity_to_driver_auth = "/store/activity/driverAuth"
    const val store_activity_to_guarantee_auth_f = "/store/activity/guaranteeAuthFirst"
    const val store_activity_to_guarantee_auth_s = "/store/activity/guaranteeAuthSecond"
    const val store_activity_to_realname = "/store/activity/realname"
    const val pay_activity_PreAuthorizationOrderPrePay = "/pay/activity/preAuthorizationOrderPrePay"
    const val real_activity_RealNameProcessScheduleActivity = "/real/activity/realNameProcessSchedule"
}
