/*
 * Drives the personal-center screen. Each public method fetches data through UserModel, most of
 * them bound to the fragment's lifecycle, and turns the result into calls on the attached
 * PersonalCenterView. Some results are kept as shared state. getUserCenterDisplayInfo stores the
 * page info that isIdentity later reads, and queryUserInfoNew fills profile-completeness flags
 * that setUserPointData combines with point values from queryUserPointDetail. The two list
 * adapters are created on first use, handed to the view once, and only refreshed after that.
 * Because the flags and the points are filled by separate asynchronous requests, the point total
 * depends on which response has already arrived.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import android.text.TextUtils

import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.PointDetails
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult
import com.telnerex.module_base.entity.UserInfoResult
import com.telnerex.module_base.entity.UserPageInfo
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_user.adapter.ActivityInfoAdapter
import com.telnerex.module_user.adapter.SettingInfoAdapter
import com.telnerex.module_user.entity.ActivityCenterInfo
import com.telnerex.module_user.entity.ActivityDisplayInfo
import com.telnerex.module_user.entity.GetInvoicePageRes
import com.telnerex.module_user.entity.SettingInfo
import com.telnerex.module_user.entity.UserCenterAdditionalInfo
import com.telnerex.module_user.fragment.PersonalCenterFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.PersonalCenterView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 个人主页
 */
class PersonalCenterPresenter(private val context: Context, private val fragment: PersonalCenterFragment) : BasePresenter<PersonalCenterView>() {
    /**
     * Every network request in this presenter goes through this model, which is built from the
     * same context the presenter holds.
     */
    private val userModel: UserModel = UserModel(context)

    private var dataList: ArrayList<ActivityCenterInfo>? = null

    /**
     * The same list instance is cleared and refilled on each setSettingInfoData call, so the
     * adapter always receives this one list.
     */
    private var settingsList = ArrayList<SettingInfo>()
    /**
     * Both adapters stay null until first filled; creating one also registers it with the view, so
     * the view receives each adapter only once.
     */
    private var activityAdapter: ActivityInfoAdapter? = null
    private var settingsAdapter: SettingInfoAdapter? = null
    /**
     * Set only by a successful getUserCenterDisplayInfo response; before that, isIdentity does
     * nothing.
     */
    private var currentUserPageInfo: UserPageInfo? = null

    val isLogin: Boolean
        get() = TextUtils.isEmpty(ApiUtils.getToken(context))

    /**
     * @see 1.如有违章未处理，处理违章，没有违章跳转到红包活动详情
     * @see 2.如未通过身份认证，弹出提示
     */
    fun isIdentity() {
        // run on a null receiver is skipped, so with no cached page info the method has no effect
        // at all.
        currentUserPageInfo?.run {
            // Only review status 1 leads to the violation or detail branch; any other value,
            // including null, shows the identity dialog instead.
            if ((reviewStatus == 1)) {
                // The pending count is forced non-null; a positive count shows the message and
                // then the violation screen, while zero or less goes to the red-packet detail.
                if (illegalPendingNum!! > 0) {
                    view?.showMessage("您有违章违约金/维修费/逾期租车费未处理")
                    view?.startViolationView()
                } else {
                    view?.startHongBaoActivityDetailView()
                }
            } else {
                // The cancel button both dismisses the dialog and opens the user-info screen; the
                // confirm button is hidden after show, so that is the only action left.
                val dialog = DepositDoubleDialog(context, "", "请先去完成身份认证", "", "我知道了")
                dialog.setOnClickCacncle {
                    dialog.dismiss()
                    view?.startUserInfoView()
                }
                dialog.show()
                dialog.setSureGone()
            }
        }
    }

    /**
     * 设置个人中心数据
     */
    fun setSettingInfoData() {
        // Clearing first keeps repeated calls from adding duplicates; the list always ends with
        // exactly three entries, ids 5, 3 and 4 in that order.
        settingsList.clear()

        val info2 = SettingInfo(5, "开发票")
        val info3 = SettingInfo(3, "帮助")
        val info4 = SettingInfo(4, "设置")
        settingsList.add(info2)
        settingsList.add(info3)
        settingsList.add(info4)
        // On the first call the adapter is created and passed to the view; later calls only
        // replace its data and notify.
        if (settingsAdapter == null) {
            settingsAdapter = SettingInfoAdapter()
            view?.setSettingAdapter(settingsAdapter!!)
        }
        settingsAdapter?.changeData(settingsList)
        settingsAdapter?.notifyDataSetChanged()
    }

    /**
     * Receives the type-2 cards from getUserCenterAdditionalInfo and replaces the adapter's whole
     * content on each call.
     */
    fun setActivityInfoData(activityList: List<ActivityDisplayInfo>) {
        if (null == activityAdapter) {
            activityAdapter = ActivityInfoAdapter()
            view?.setActivityAdapter(activityAdapter!!)
        }
        activityAdapter?.changeData(activityList)
        activityAdapter?.notifyDataSetChanged()
    }


    // 获取全国活动
    fun queryActivityCenter() {
        // The result is reduced to 1 or 0 for gotoNextPage: 1 only when code is 0 and the list has
        // items; an empty list, a non-zero code or an error give 0, and the error paths show their
        // message first.
        userModel.queryActivityCenter("全国", -1)
                .compose(fragment.bindToLifecycle<HttpResult<List<ActivityCenterInfo>>>())
                .subscribe(object : RxSubscribe<HttpResult<List<ActivityCenterInfo>>>() {

                    override fun _onNext(httpResult: HttpResult<List<ActivityCenterInfo>>?) {
                        if (null != httpResult && httpResult.code == 0) {
                            if (httpResult.data.isNotEmpty()) {
                                view?.gotoNextPage(1)
                            } else {
                                view?.gotoNextPage(0)
                            }

                        } else {
                            view?.showMessage(httpResult?.message)
                            view?.gotoNextPage(0)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                        view?.gotoNextPage(0)
                    }
                })
    }

    /**
     * On success the data is passed to setMemberSignIn unchanged; on failure a message is shown
     * only when it is non-empty, so blank server messages stay silent.
     */
    fun queryMemberClauseAddress() {
        userModel.queryMemberClauseAddress()
                .compose(fragment.bindToLifecycle<HttpResult<QueryMemberClauseAddressrResult>>())
                .subscribe(object : RxSubscribe<HttpResult<QueryMemberClauseAddressrResult>>() {
                    override fun _onNext(userInfoResult: HttpResult<QueryMemberClauseAddressrResult>) {
                        if (userInfoResult.code == 0) {
                            val data = userInfoResult.data
                            view?.setMemberSignIn(data)
                        } else {
                            if (!TextUtils.isEmpty(userInfoResult.message)) {
                                view?.showMessage(userInfoResult.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (!TextUtils.isEmpty(msg)) {
                            view?.showMessage(msg)
                        }
                    }
                })
    }

    // 查询个人信息
    fun queryUserInfoNew() {
        // Without a stored token no request is made, and the completeness flags used by
        // setUserPointData keep their previous values.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            return
        }
        userModel.queryUserInfo()
                .compose(fragment.bindToLifecycle<HttpResult<String>>())
                .subscribe(object : RxSubscribe<HttpResult<String>>() {
                    override fun _onNext(userInfoResult: HttpResult<String>) {
                        if (userInfoResult.code == 0) {
                            // The payload arrives as an encrypted string; it is decrypted with
                            // AesUtil and the plain JSON is parsed into UserInfoResult with Gson.
                            val s = AesUtil.Decrypt(userInfoResult.data)
                            val result = Gson().fromJson(s, UserInfoResult::class.java)
                            // These three values feed setUserPointData, where 0 counts as not
                            // filled in.
                            profession = result.profession
                            educational = result.educational
                            ownCar = result.ownCar
                            // Each flag is 1 when the field has a value: an email of "a" gives 1,
                            // while null or "" gives 0.
                            if (!TextUtils.isEmpty(result.email)) {
                                emailEmpty = 1
                            } else {
                                emailEmpty = 0
                            }
                            if (!TextUtils.isEmpty(result.address)) {
                                addressEmpty = 1
                            } else {
                                addressEmpty = 0
                            }
                            // Only authentication status 2 sets the flag; every other status
                            // leaves it 0.
                            if (result.authenticationStatus == 2) {
                                authenticationEmpty = 1
                            } else {
                                authenticationEmpty = 0
                            }
                            view?.backUserInfo(result)
                        } else if (userInfoResult.code == 1) { // 需要重新登录
                            view?.navigateToLogin()
                        } else {
                            view?.showMessage(userInfoResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }



    /**
     * Requests identity info, then driver-licence info, and reduces both states to a list of
     * status texts plus a type flag for showDriverCertification. If a response carries no usable
     * data, the defaults 3 and 4 are kept, and they map to the licence-verified and
     * identity-verified texts.
     */
    fun getUserStatus(){
        var driverLicenseState: Int = 3
        var ididentityState: Int = 4
        var driverLicenseStateMsg = "驾照未认证"
        var ididentityStateMsg = "身份已认证"
        val stataMsgList: ArrayList<String> = ArrayList()
        var type = 1

        userModel.identityInfo()
            .doOnNext() {
                if (it.storeCode == 0 && it.data != null) {
                    ididentityState = it.data.state
                }
            }
            .observeOn(Schedulers.io())
            .flatMap {
                userModel.getDriverLicenseInfo()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<DriverLicenseInfo>>() {
                override fun _onNext(t: HttpResult<DriverLicenseInfo>?) {
                    if (t != null && t.storeCode == 0 && t.data != null) {
                        driverLicenseState = t.data.state
                    }
                    // States not listed leave the initial text, so an unmapped identity state
                    // counts as verified and an unmapped licence state as not verified.
                    when (ididentityState) {
                        1 -> ididentityStateMsg = "身份未认证"
                        2 -> ididentityStateMsg = "未刷脸"
                        3 -> ididentityStateMsg = "身份审核中"
                        5 -> ididentityStateMsg = "身份认证失败"
                        7 -> ididentityStateMsg = "身份已过期"
                        4, 6 -> ididentityStateMsg = "身份已认证"
                    }

                    when (driverLicenseState) {
                        1 -> driverLicenseStateMsg = "驾照未认证"
                        2, 8 -> driverLicenseStateMsg = "驾照审核中"
                        3, 5 -> driverLicenseStateMsg = "驾照已认证"
                        4,7 -> driverLicenseStateMsg = "驾照认证失败"
                        6 -> driverLicenseStateMsg = "驾照已过期"
                    }

                    // Type 0 only when both texts are the verified ones, and then the list holds
                    // the single identity-verified text. Otherwise type is 1 and the list holds
                    // the unverified items, identity first. Example: identity 3 with licence 6
                    // gives the under-review and expired texts; identity 4 with licence 1 gives
                    // only the licence-unverified text.
                    if (driverLicenseStateMsg == "驾照已认证" && ididentityStateMsg == "身份已认证"){
                        type = 0
                        stataMsgList.add("身份已认证")
                    }
                    else {
                        type = 1
                        if (driverLicenseStateMsg == "驾照已认证") {
                            if (ididentityStateMsg != "身份已认证") {
                                stataMsgList.add(ididentityStateMsg)
                            }
                        } else {
                            if (ididentityStateMsg != "身份已认证") {
                                stataMsgList.add(ididentityStateMsg)
                                stataMsgList.add(driverLicenseStateMsg)
                            } else {
                                stataMsgList.add(driverLicenseStateMsg)
                            }
                        }
                    }

                    view?.showDriverCertification(stataMsgList, type)
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    stataMsgList.add("身份已认证")
                    type = 0
                    view?.showDriverCertification(stataMsgList, type)
                }

            })
    }

    // 查询个人中心所需信息
    fun getUserCenterDisplayInfo(locationCity: String) {
        // Without a token nothing is requested and the cached page info stays as it was.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            return
        }
        userModel.getUserCenterDisplayInfo(locationCity)
                .compose(fragment.bindToLifecycle<UserPageInfo>())
                .subscribe(object : RxSubscribe<UserPageInfo>() {
                    override fun _onNext(userPageInfo: UserPageInfo) {
                        // Cached so that isIdentity can check the review status and pending count
                        // later.
                        currentUserPageInfo = userPageInfo
                        view?.refreshUserPage(userPageInfo)
                        // imageUrl is forced non-null before it is passed on.
                        view?.setDriverCodeView(userPageInfo.imageUrl!!)
                        val unReadMessageNum = userPageInfo.unReadMessageNum
                        // The badge text is empty for 0, "9+" for anything above 9 (12 gives
                        // "9+"), and the number itself otherwise (5 gives "5").
                        if (unReadMessageNum == 0) {
                            view?.setMessageCount("")
                        } else if (unReadMessageNum > 9) {
                            view?.setMessageCount("9+")
                        } else {
                            view?.setMessageCount("" + unReadMessageNum!!)
                        }
                        val infoEmpty = userPageInfo.infoEmpty!!
                        view?.setUnRecordFormal(infoEmpty)
                        val vipPoints = userPageInfo.vipPoints
                        val vipPointsDisplayFlag = userPageInfo.vipPointsDisplayFlag
                        // Both the display flag and the points value go to the view, which decides
                        // whether to show them.
                        view?.setVipPointsView(vipPointsDisplayFlag, vipPoints)
                    }

                    // Errors are ignored, so the view keeps whatever it showed before.
                    override fun _onError(errorCode: Int, msg: String) {}
                })
    }

    /**
     * Unlike getUserCenterDisplayInfo there is no token check up front; the logged-out case is
     * handled inside _onNext.
     */
    fun getUserCenterAdditionalInfo(locationCity: String) {
        userModel.getUserCenterAdditionalInfo(locationCity)
                .compose(fragment.bindToLifecycle<UserCenterAdditionalInfo>())
                .subscribe(object : RxSubscribe<UserCenterAdditionalInfo>() {

                    override fun _onNext(info: UserCenterAdditionalInfo) {
                        var text = ""
                        var subText = ""
                        var displayStatus = 0

                        var waitPayNum = 0
                        var cancelNum = 0
                        // When logged out, the purchase prompt is shown whatever card info came
                        // back, and displayStatus, waitPayNum and cancelNum stay 0.
                        if (TextUtils.isEmpty(ApiUtils.getToken(context))) { //未登录
                            subText = "立即购卡"
                            text = "买卡用车 单单优惠"
                        } else {
                            if (null != info.memberCardInfo) {
                                displayStatus = info.memberCardInfo!!.displayStatus
                                val decimalStr: String
                                decimalStr = if (info.memberCardInfo?.saveAmount == 0f) {
                                    Tools.getDecimalF(info.memberCardInfo?.saveAmount)
                                } else {
                                    Tools.getDecimalF(info.memberCardInfo?.saveAmount).toString()
                                }
                                val waitPayCardNum = if (null != info.memberCardInfo?.waitPayCardNum) info.memberCardInfo?.waitPayCardNum!! else 0
                                // Pending payments take priority over the status texts: a count of
                                // 2 gives the subtext "2笔待支付" and waitPayNum 2, while status 0
                                // shows the purchase prompt and statuses 1 to 3 show the saved
                                // amount.
                                if (waitPayCardNum > 0) {
                                    waitPayNum = if (null != info.memberCardInfo?.waitPayCardNum) info.memberCardInfo?.waitPayCardNum!! else 0
                                    subText = info.memberCardInfo?.waitPayCardNum.toString() + "笔待支付"
                                    when (displayStatus) {
                                        0 -> text = "买卡用车 单单优惠"
                                        1, 2 -> text = "累计已省" + decimalStr + "元"
                                        3 -> text = "累计已省" + decimalStr + "元"
                                    }
                                } else {
                                    // With nothing pending, status 0 records the cancelled count
                                    // in cancelNum when it is positive, status 2 uses the expiring
                                    // subtext, and the other statuses use "GO".
                                    when (displayStatus) {
                                        0 -> {
                                            val cancelCardNumInt = if (null != info.memberCardInfo?.cancelCardNum) info.memberCardInfo?.cancelCardNum!! else 0
                                            if (cancelCardNumInt > 0) {
                                                cancelNum = cancelCardNumInt
                                                subText = "GO"
                                            } else {
                                                subText = "GO"
                                                text = "买卡用车 单单优惠"
                                            }
                                        }
                                        1 -> {
                                            text = "累计已省" + decimalStr + "元"
                                            subText = "GO"
                                        }
                                        2 -> {
                                            text = "累计已省" + decimalStr + "元"
                                            subText = "即将到期"
                                        }
                                        3 -> {
                                            text = "累计已省" + decimalStr + "元"
                                            subText = "GO"
                                        }
                                    }
                                }
                            } else {
                                // A logged-in user without member card info gets the same purchase
                                // prompt as a logged-out user.
                                subText = "立即购卡"
                                text = "买卡用车 单单优惠"
                            }
                        }
                        view?.setMemberCardView(text, subText, displayStatus, waitPayNum, cancelNum)
                        val bannerList = ArrayList<ActivityDisplayInfo>()
                        val memberList = ArrayList<ActivityDisplayInfo>()
                        val bannerPics = ArrayList<String>()
                        // Cards of type 1 go to the banner together with their background picture,
                        // type 2 goes to the member list, and every other type is dropped.
                        val size = info.activityDisplayList.size
                        for (i in 0 until size) {
                            if (info.activityDisplayList[i].cardType == 1) {
                                bannerList.add(info.activityDisplayList[i])
                                bannerPics.add(info.activityDisplayList[i].cardBackgroundPic)
                            } else if (info.activityDisplayList[i].cardType == 2) {
                                memberList.add(info.activityDisplayList[i])
                            }
                        }
                        // The member list goes both to the activity adapter and to the view.
                        setActivityInfoData(memberList)
                        view?.setMemberList(memberList)
                        view?.setBannerView(bannerList, bannerPics)
                    }

                    override fun _onError(errorCode: Int, msg: String) {}
                })
    }

    /**
     * Points per profile item, filled by queryUserPointDetail; an item type the server never sends
     * keeps 0 and adds nothing to the total.
     */
    private var displayNamePoint = 0
    private var emailPoint = 0
    private var managerAddressPoint = 0
    private var professionalPoint = 0
    private var recordSchoolPoint = 0
    private var privateCarsPoint = 0
    /**
     * Completeness values written by queryUserInfoNew; until that succeeds they stay 0, so every
     * item counts as missing.
     */
    private var profession = 0
    private var educational = 0
    private var ownCar = 0
    private var emailEmpty = 0
    private var addressEmpty = 0
    private var authenticationEmpty = 0

    // 查询用户 完善信息功能权益点数
    fun queryUserPointDetail() {
        userModel.queryUserPointDetail()
                .compose(fragment.bindToLifecycle<HttpResult<PointDetails>>())
                .subscribe(object : RxSubscribe<HttpResult<PointDetails>>() {
                    override fun _onNext(userInfoResult: HttpResult<PointDetails>) {
                        if (userInfoResult.code == 0) {
                            if (null != userInfoResult.data) {
                                // Types 1 to 6 map onto the point fields and any other type is
                                // ignored; if a type repeats, the last entry wins.
                                val list = userInfoResult.data.pointDetail
                                if (list.size > 0) {
                                    for (info in list) {
                                        val type = info.type
                                        val point = info.point
                                        when (type) {
                                            1 -> displayNamePoint = point
                                            2 -> emailPoint = point
                                            3 -> managerAddressPoint = point
                                            4 -> professionalPoint = point
                                            5 -> recordSchoolPoint = point
                                            6 -> privateCarsPoint = point
                                        }
                                    }
                                }
                                // Called whenever data is non-null, even for an empty list, so the
                                // view always gets a result after a successful response.
                                setUserPointData()
                            }
                        } else {
                            view?.showMessage(userInfoResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }

    fun setUserPointData() {
        // When every item is complete the view gets setHasRecordFormal; otherwise the points of
        // each missing item are summed. Example: email missing with emailPoint 10 and no own car
        // with privateCarsPoint 5, all else complete, gives setRecordFormal(15).
        if (emailEmpty == 1 && addressEmpty == 1 && authenticationEmpty == 1 && profession != 0 && educational != 0 && ownCar != 0) {
            view?.setHasRecordFormal()
        } else {
            var sum = 0
            if (emailEmpty == 0) {
                sum += emailPoint
            }
            if (addressEmpty == 0) {
                sum += managerAddressPoint
            }

            if (authenticationEmpty == 0) {
                sum += displayNamePoint
            }
            if (profession == 0) {
                sum += professionalPoint
            }
            if (educational == 0) {
                sum += recordSchoolPoint
            }
            if (ownCar == 0) {
                sum += privateCarsPoint
            }
            view?.setRecordFormal(sum)
        }
    }

    //-----------------------押金相关接口----------------------------------押金相关接口---------------------------------------------------------
//获取押金信息
    fun queryUserDepositInfo() {
        // A null result is ignored and only errors reach the view.
        userModel.queryUserDepositInfo()
                .compose(fragment.bindToLifecycle<DepositInfoNew>())
                .subscribe(object : RxSubscribe<DepositInfoNew>() {
                    override fun _onNext(depositInfo: DepositInfoNew?) {
                        if (depositInfo != null) {
                            view?.showDeposit(depositInfo)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                    }
                })
    }

    /**
     * 获取开发票页面的跳转
     */
    fun getInvoicePage() {
        // Three outcomes: success with data opens the invoice page, that particular storeCode
        // sends the user to login, and anything else shows the message, which is null when the
        // result itself is null.
        userModel.getInvoicePage().compose(fragment.bindToLifecycle<HttpResult<GetInvoicePageRes>>())
                .subscribe(object : RxSubscribe<HttpResult<GetInvoicePageRes>>() {
                    override fun _onNext(result: HttpResult<GetInvoicePageRes>?) {
                        if (result != null && result.storeCode == 0 && result.data != null) {
                            view?.showInvoicePage(result.data)
                        } else if (result != null && result.storeCode == -2523001) {
                            view?.toLogin()
                        } else {
                            view?.showMessage(result?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                    }
                })
    }
}
