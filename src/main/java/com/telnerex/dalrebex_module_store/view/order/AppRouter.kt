package com.telnerex.dalrebex_module_store.view.order

/**
 * Route paths of the pages that Router opens: the ARouter routes of this tree's screens that do each job. The
 * driver certificate, real-name and pre-authorisation pages have no screen in this tree; their paths stay unregistered
 * and ARouter answers "no route".
 */
object AppRouter {
    const val store_activity_to_certificate_driver = "/store/activity/certificateDriver"
    /** StoreOrderAdvanceFragment, the order's prepayment page that the order list opens. */
    const val store_activity_to_prepay = "/store/fragment/order/advance"
    const val store_activity_to_store_detail = "/store/fragment/storedetail"
    const val store_activity_to_idcard_auth = "/user/fragment/idCardAuthenticationFragment"
    const val store_activity_to_driver_auth = "/user/fragment/driveCertificationFragment"
    /** StoreGuaranteeFragment: choosing the order's deposit guarantee. */
    const val store_activity_to_guarantee_auth_f = "/store/fragment/StoreGuaranteeFragment"
    /** DepositGuaranteeInfoFragment: the order's deposit guarantee once chosen. */
    const val store_activity_to_guarantee_auth_s = "/ordernew/fragment/DepositGuaranteeInfoFragment"
    const val store_activity_to_realname = "/store/activity/realname"
    const val pay_activity_PreAuthorizationOrderPrePay = "/pay/activity/preAuthorizationOrderPrePay"
    const val real_activity_RealNameProcessScheduleActivity = "/real/activity/realNameProcessSchedule"
}
