/*
 * Shows the signed-in user's wallet: the coin balance, coupons, expiring coins, frozen coins, the
 * deposit state, the deposit that may be waived, and a company balance. onViewCreated reads the
 * stored org flag and the located city, sets fonts and wires every tap, and onResume asks the
 * presenter to query the account each time the page comes back. The presenter is built with this
 * fragment as its WalletView, and showDeposit, showAccount and showUserDeposit redraw their own
 * views. Fields filled by these callbacks, depositInfos and ebiList, are read later by tap
 * handlers, so those taps need a callback to have run first.
 */
package com.telnerex.module_user.fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.analysys.ANSAutoPageTracker
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.ApplyDrawBackDtoNew
import com.telnerex.module_base.entity.ChargeAccount
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_base.entity.PreAuthorizationRecordNew
import com.telnerex.module_base.entity.UserAccount
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.activity.ChargeEActivity
import com.telnerex.module_user.dialog.WalletEBiOverdueDialog
import com.telnerex.module_user.mvp.presenter.WalletPresenter
import com.telnerex.module_user.mvp.view.WalletView
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.synthetic.main.fragment_wallet.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Besides being a fragment, it is the view its presenter draws into, and the page tracker reads
 * its page name and properties.
 */
class WalletFragment : BaseMvpFragment<WalletView, WalletPresenter>(), WalletView, ANSAutoPageTracker {
    private var sp: SharedPreferences? = null
    private var citySupportZhiMaFree: Int? = 0 //城市是否支持芝麻免押
    /**
     * Read from preferences in onViewCreated, where a missing key gives -1. A value of 1 hides the
     * company balance row in showAccount.
     */
    private var orgUser: Int? = 0
    /**
     * Stays empty unless location succeeded with a non-empty city. It is the only argument passed
     * to the account query.
     */
    private var locationCity: String = ""//定位的城市
    /**
     * Set only when freeDrivingDeposit is non-zero. It keeps the BigDecimal form of that amount
     * before trailing zeros are stripped.
     */
    private var depositDecimal: BigDecimal? = null //免押金额
    private var depositRemoveZero: BigDecimal? = null //免押金额
    /**
     * Replaced on every showAccount call. The expiring-coins dialog reads it when the row is
     * tapped, so the dialog always shows the list from the last refresh.
     */
    private var ebiList: List<ChargeAccount>? = null //E币列表
    private var mediumTypeFace: Typeface? = null

    companion object {
        fun newInstance(): WalletFragment {
            return WalletFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallet
    }

    /**
     * Null or empty messages are dropped, so no blank toast ever appears.
     */
    override fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    override fun initView(view: View?) {
    }


    override fun initPresenter(): WalletPresenter? {
        // The host activity is passed as the Context, so the presenter is built while the fragment
        // is attached.
        return WalletPresenter(activity as Context, this)
    }

    override fun hideProgressDialog() {
    }

    override fun showProgressDialog(msg: String?) {
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.wallet_titleTV)
        title?.text = "账户钱包"
        // 添加埋点统计
        ToolsAnalysysBury.trackViewScreen(_mActivity, "账户钱包", "", "WalletFragment")
        // The "count" preferences file holds the orgUser flag. It is read once here, so a change
        // made while this page is open only takes effect when the view is created again.
        sp = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE)
        orgUser = sp?.getInt("orgUser", -1)
        // Both checks must pass. If location failed or gave no city, the field keeps its empty
        // default and the query is sent with an empty string.
        if (MapUtil.islocationSuccess && !TextUtils.isEmpty(MapUtil.getCity())) {
            locationCity =
                MapUtil.getCity()
        }
        // One typeface is loaded from assets and shared by all five amount views, so that every
        // amount on the page looks the same.
        mediumTypeFace = Typeface.createFromAsset(resources.assets, "fonts/DINPro-Medium.otf")
        tv_amount_deposit.typeface = mediumTypeFace
        tv_unit_deposit.typeface = mediumTypeFace
        tv_deposit_decimal.typeface = mediumTypeFace
        tv_b2c_amount.typeface = mediumTypeFace
        tv_b2c_amount_unit.typeface = mediumTypeFace

        // Taps are wired only after the views exist. The synthetic view references used in
        // initEvent resolve against the created view.
        initEvent()
    }

    /**
     * The query runs on every resume, not just once. Coming back from top-up, deposit or coupon
     * screens therefore refreshes all three callbacks.
     */
    override fun onResume() {
        super.onResume()
        Log.e("充值押金", "onResume")
        getWalletInfo()
    }

    /**
     * Each tap stream passes only the first click in any one-second window, so a quick double tap
     * opens one screen and not two. It is disposed at ON_DESTROY, so no handler outlives the
     * fragment.
     */
    private fun initEvent() {
        wallet_back_ll?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe { pop() }
        }
        // Opens the charge history fragment on top of this one, where back returns here.
        wallet_e_history?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe { start(ChargeHistroyFragment.newInstance()) }
        }
        // Top-up opens a separate activity rather than a fragment. onResume then runs the query
        // again when it closes.
        e_charge?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    startActivity(Intent(_mActivity, ChargeEActivity::class.java))
                }
        }
        youhuijuan_rl?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    RouteUtils.startUserCouponActivity(_mActivity)
                }
        }
        ry_invoice?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    RouteUtils.startElectron(_mActivity)

                }
        }
        // Five views lead to the same deposit page: this one, the arrow, the centre button, the
        // make-up button and the check row. Which of them can be seen depends on the branch
        // showDeposit or showUserDeposit last chose.
        tv_charge_deposit?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    toDetopitActivity()
                }
        }
        iv_charge_deposit?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    toDetopitActivity()
                }
        }
        center_charge_deposit?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    toDetopitActivity()
                }
        }
        rl_available?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Reads depositLevel from the last showDeposit result. The row is only made
                    // visible by the branches of that method, so the data is normally present by
                    // the time the row can be tapped.
                    start(CarTypeFragment.newInstance(depositInfos!!.depositLevel))
                }
        }
        rl_ebi?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                    )
                )
                .subscribe {
                    // A new dialog is made for each tap, using the list from the last showAccount.
                    // The row is disabled when there is only one entry, so the dialog only opens
                    // when there are several.
                    val walletEBiOverdueDialog = WalletEBiOverdueDialog(_mActivity, ebiList)
                    walletEBiOverdueDialog.setOnClickCacncle {
                        walletEBiOverdueDialog.dismiss()
                    }
                    walletEBiOverdueDialog.show()
                }
        }
        tv_make_up_deposit.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                toDetopitActivity()
            }
        // showUserDeposit disables this row when the waiver status is 1, and a disabled view
        // delivers no clicks. In that state only the make-up button leads to the deposit page.
        rl_check_deposit.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                toDetopitActivity()
            }

        // This row is only visible for company users, as decided in showAccount.
        enterprise_balance_menu.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                start(UserB2cFragment.newInstance())
            }
    }

    override fun userEventBus(): Boolean {
        return false
    }

    /**
     * locationCity is the only input. The results come back through the WalletView callbacks, not
     * as a return value.
     */
    private fun getWalletInfo() {
        presenter?.queryUserAccount(locationCity)
    }


    /**
     * The deposit page is obtained through the router, so this fragment needs no compile-time
     * reference to the page's class.
     */
    private fun toDetopitActivity() {
        start(RouteUtils.getDetopitNewFragment())
    }

    /**
     * Set by showDeposit: 1 means no deposit paid; 2 means waived, short or fully paid; 3 means a
     * refund pending or failed, or an expired pre-authorisation. If no branch matches, it keeps
     * its previous value.
     */
    var depositTyp = 0  //押金状态

    //押金信息 新
    var depositInfos: DepositInfoNew? = null
    /**
     * Picks exactly one deposit state, in a fixed order of priority, and returns at the first
     * match. Waived deposit wins first. Then come base-deposit refunds (type 1) that are pending
     * (status 1) or failed (status 2), then nothing paid, then base below standard, then an
     * expired type-1 pre-authorisation, and last base at or above standard. Each branch sets both
     * the visibility and the text of the same group of views, so a change to one branch usually
     * needs the matching views checked in the others.
     */
    override fun showDeposit(depositInfo: DepositInfoNew?) {
        Log.e("showAccount", "showDeposit")
        depositInfos = depositInfo
        val applyDrawBackDtoList: List<ApplyDrawBackDtoNew>? = depositInfo?.applyDrawBackDtoList
        val preAuthorizationRecordList: List<PreAuthorizationRecordNew>? =
            depositInfo?.preAuthorizationRecordList

        // A level of 2 or more labels the row as exclusive models, and a lower level as available
        // models.
        if (depositInfo?.depositLevel!! >= 2) {
            tv_available.text = "专享车型"
        } else {
            tv_available.text = "可用车型"
        }
        // These two are hidden before the branches run, and only some branches show them again.
        // Without this reset, a view shown after one refresh would stay on screen after the state
        // changed.
        tv_free_deposit.visibility = View.GONE

        center_charge_deposit.visibility = View.GONE
        // Any non-zero freeDepositLevel counts as waived, whatever the refund or pre-authorisation
        // lists hold.
        if (depositInfo.freeDepositLevel != 0f) {
            //免押用户
            depositTyp = 2
            tv_operation.background = resources.getDrawable(R.drawable.base_white_stroke_green_shape_25)
            tv_operation.setTextColor(resources.getColor(R.color.text_shop_view1))
            tv_operation.text = "查看"
            deposit_tv.text = "免押用户，查看可使用车型～"
            tv_deposit_no.visibility = View.GONE
            tv_charge_deposit.visibility = View.GONE
            tv_deposit_status.visibility = View.GONE
            ll_deposit_amount.visibility = View.VISIBLE
            ll_available.visibility = View.VISIBLE
            iv_charge_deposit.visibility = View.VISIBLE
            // The integer part and the decimal part are drawn in two views. For example, if
            // Tools.add returns 1234.56, toInt truncates it to 1234, and the part after the dot
            // comes from getAccountDecimal on the same value.
            tv_deposit_amount.text = "" + Tools.add(
                depositInfo.baseDeposit,
                depositInfo.vehicleDeposit
            ).toInt()
            deposit_decimal.text = "." + presenter?.getAccountDecimal(
                Tools.add(
                    depositInfo.baseDeposit,
                    depositInfo.vehicleDeposit
                )
            )
            tv_free_deposit.visibility = View.VISIBLE
        } else {
            // Only entries of type 1 are looked at. The first entry with status 1 or 2 decides the
            // state and returns. Entries with other statuses fall through to the checks below.
            if (applyDrawBackDtoList != null && applyDrawBackDtoList.isNotEmpty()) {
                //1基础押金提现
                for (i in applyDrawBackDtoList.indices) {
                    if (applyDrawBackDtoList[i].type == 1) {
                        // A pending refund shows the amount and the centre button that leads to
                        // the deposit page, and hides the available-models row.
                        if (applyDrawBackDtoList[i].status == 1) { //1提现申请中
                            depositTyp = 3
                            // 提现申请中 ，不能充值、不能补足押金
                            tv_operation.background = resources.getDrawable(R.drawable.base_white_stroke_green_shape_25)
                            tv_operation.setTextColor(resources.getColor(R.color.text_shop_view1))
                            tv_operation.text = "查看"
                            deposit_tv.text = "基础押金已申请退还，无法用车哦~"
                            ll_deposit_amount.visibility = View.GONE
                            tv_deposit_no.visibility = View.GONE
                            ll_available.visibility = View.GONE
                            iv_charge_deposit.visibility = View.GONE

                            tv_deposit_status.visibility = View.VISIBLE
                            tv_deposit_no.text = "暂无"
                            tv_charge_deposit.text = "去充值"
                            tv_deposit_status.text = "基础押金已申请退还，无法用车哦"
                            tv_deposit_status.visibility = View.VISIBLE
                            center_charge_deposit.visibility = View.VISIBLE
                            //Tx      跳转押金信息页
                            ll_deposit_amount.visibility = View.VISIBLE
                            tv_deposit_amount.text = "" + Tools.add(
                                depositInfo.baseDeposit,
                                depositInfo.vehicleDeposit
                            ).toInt()
                            deposit_decimal.text = "." + presenter?.getAccountDecimal(
                                Tools.add(
                                    depositInfo.baseDeposit,
                                    depositInfo.vehicleDeposit
                                )
                            )

                            return
                        } else if (applyDrawBackDtoList[i].status == 2) {
                            //提现失败
                            depositTyp = 3
                            // A failed refund shows the amount and the centre button, and keeps
                            // the available-models row visible.
                            tv_operation.background = resources.getDrawable(R.drawable.base_white_stroke_green_shape_25)
                            tv_operation.setTextColor(resources.getColor(R.color.text_shop_view1))
                            tv_operation.text = "查看"
                            deposit_tv.text = "1000元基础押金退还失败"
                            tv_deposit_no.visibility = View.GONE
                            tv_charge_deposit.visibility = View.GONE
                            tv_deposit_status.visibility = View.GONE
                            ll_deposit_amount.visibility = View.VISIBLE
                            ll_available.visibility = View.VISIBLE
                            iv_charge_deposit.visibility = View.GONE
                            tv_deposit_amount.text = "" + Tools.add(
                                depositInfo.baseDeposit,
                                depositInfo.vehicleDeposit
                            ).toInt()
                            deposit_decimal.text = "." + presenter?.getAccountDecimal(
                                Tools.add(
                                    depositInfo.baseDeposit,
                                    depositInfo.vehicleDeposit
                                )
                            )

                            tv_deposit_status.visibility = View.VISIBLE
                            center_charge_deposit.visibility = View.VISIBLE
                            //Tx      跳转押金信息页
                            try {
                                // The amount replaces the fixed text. For example, an amount of
                                // 1000.0 becomes "1000" and then "1000元基础押金退还失败". If the
                                // conversion throws, the fixed status text set above stays.
                                tv_deposit_status.text = applyDrawBackDtoList[i].amount.toInt()
                                    .toString() + "元基础押金退还失败"
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            return

                        }
                    }
                }
            }
            // All four conditions must hold. If the refund list is null, or holds entries that did
            // not return above, two zero deposits fall through to the shortfall check instead.
            if (depositInfo.baseDeposit == 0.0f && depositInfo.vehicleDeposit == 0.0f && applyDrawBackDtoList != null && applyDrawBackDtoList.isEmpty()) {
                //未充值押金
                depositTyp = 1
                tv_operation.background = resources.getDrawable(R.drawable.user_deposit_no_button)
                tv_operation.setTextColor(resources.getColor(R.color.color_DF5041))
                ll_deposit_amount.visibility = View.GONE
                tv_deposit_no.visibility = View.VISIBLE
                ll_available.visibility = View.GONE
                iv_charge_deposit.visibility = View.GONE
                tv_deposit_status.visibility = View.VISIBLE
                tv_deposit_no.text = "暂无"
                tv_charge_deposit.text = "去充值"
                tv_charge_deposit.visibility = View.VISIBLE
                tv_deposit_status.text = "未充值押金，无法用车哦~"
                return
            }
            // With base below standard the deposit is short and the button reads "去补足" (top up).
            // For example, base 0, vehicle 0, standard 1000 and a null refund list lands here, and
            // the inner check then switches the text back to the nothing-paid wording.
            if (depositInfo.baseDeposit < depositInfo.standardBaseDeposit) {
                depositTyp = 2
                tv_operation.background = resources.getDrawable(R.drawable.user_deposit_no_button)
                tv_operation.setTextColor(resources.getColor(R.color.color_DF5041))
                tv_deposit_no.visibility = View.GONE
                ll_available.visibility = View.GONE
                iv_charge_deposit.visibility = View.GONE
                ll_deposit_amount.visibility = View.VISIBLE
                tv_deposit_amount.text = "" + Tools.add(
                    depositInfo.baseDeposit,
                    depositInfo.vehicleDeposit
                ).toInt()
                deposit_decimal.text = "." + presenter?.getAccountDecimal(
                    Tools.add(
                        depositInfo.baseDeposit,
                        depositInfo.vehicleDeposit
                    )
                )
                tv_charge_deposit.text = "去补足"
                tv_charge_deposit.visibility = View.VISIBLE
                tv_deposit_status.text = "基础押金已不足，无法用车哦~"
                tv_deposit_status.visibility = View.VISIBLE

                //基础押金为0且车型押金为0
                if (depositInfo.baseDeposit == 0.0f && depositInfo.vehicleDeposit == 0.0f) {
                    //显示暂未充值押金
                    tv_deposit_no.visibility = View.VISIBLE
                    // Inside the shortfall branch, two zero deposits hide the amount and reuse the
                    // nothing-paid labels, but depositTyp stays 2.
                    ll_deposit_amount.visibility = View.GONE
                    tv_charge_deposit.text = "去充值"
                    tv_deposit_status.text = "未充值押金，无法用车哦~"
                }

                return
            } else if (preAuthorizationRecordList != null && preAuthorizationRecordList.isNotEmpty()) {
                //预授权类型为1且已到期
                for (p in preAuthorizationRecordList.indices) {
                    // Reached only when base is not below standard. Each type-1 record is compared
                    // against the current time, formatted as "yyyy-MM-dd HH:mm:ss". A result of 1
                    // from Tools.compare_date is taken as expired, and the first such record
                    // decides.
                    if (preAuthorizationRecordList[p].type == 1 && Tools.compare_date(
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
                            preAuthorizationRecordList[p].termOfValidity
                        ) == 1
                    ) {
                        //预授权到期
                        depositTyp = 3
                        tv_deposit_no.visibility = View.GONE
                        tv_charge_deposit.visibility = View.VISIBLE
                        tv_deposit_status.visibility = View.VISIBLE
                        ll_deposit_amount.visibility = View.VISIBLE
                        ll_available.visibility = View.GONE
                        iv_charge_deposit.visibility = View.GONE
                        tv_deposit_amount.text = "" + Tools.add(
                            depositInfo.baseDeposit,
                            depositInfo.vehicleDeposit
                        ).toInt()
                        deposit_decimal.text = "." + presenter?.getAccountDecimal(
                            Tools.add(
                                depositInfo.baseDeposit,
                                depositInfo.vehicleDeposit
                            )
                        )
                        tv_charge_deposit.text = "充押金"
                        tv_deposit_status.text = "基础押金预授权已到期，无法用车哦~"

                        return
                    }
                }
            }
            // Reached when base is not below standard and no pre-authorisation has expired. It
            // shows the paid amount and the available-models row.
            if (depositInfo.baseDeposit >= depositInfo.standardBaseDeposit) {
                //已交押金
                depositTyp = 2
                tv_operation.background = resources.getDrawable(R.drawable.base_white_stroke_green_shape_25)
                tv_operation.setTextColor(resources.getColor(R.color.text_shop_view1))
                tv_operation.text = "查看"
                // "%.2f " pads to two decimals and leaves a trailing space. For example, 1500.0
                // becomes "1500.00 ", so the text reads "已交1500.00 元押金…".
                val amountStr = String.format(
                    "%.2f ",
                    Tools.add(depositInfo.baseDeposit, depositInfo.vehicleDeposit)
                )
                val ssp = SpannableString(amountStr)
                deposit_tv.text = "已交" + ssp + "元押金，查看可使用车型～"
                tv_deposit_no.visibility = View.GONE
                tv_charge_deposit.visibility = View.GONE
                iv_charge_deposit.visibility = View.VISIBLE
                tv_deposit_status.visibility = View.GONE
                ll_deposit_amount.visibility = View.VISIBLE
                ll_available.visibility = View.VISIBLE
                tv_deposit_amount.text = "" + Tools.add(
                    depositInfo.baseDeposit,
                    depositInfo.vehicleDeposit
                ).toInt()
                deposit_decimal.text = "." + presenter?.getAccountDecimal(
                    Tools.add(
                        depositInfo.baseDeposit,
                        depositInfo.vehicleDeposit
                    )
                )

                return
            }
        }
    }

    /**
     * Fills the coin balance, coupon count, expiring-coins row, frozen coins and, for company
     * users, the company balance. It also replaces ebiList, which the dialog tap reads.
     */
    override fun showAccount(userAccountInfo: UserAccount?) {
        Log.e("showAccount", "showAccount")
        // The integer part comes from toInt truncation, and the decimal part from
        // getAccountDecimal. For example, 88.75 shows "88" here and the presenter's result after
        // the dot below.
        val totalcoinNew = userAccountInfo?.totalCoinAmount?.toInt().toString()
        remaindert_ime.text = totalcoinNew

        var totalCoin: String? = null
        totalCoin = presenter?.getAccountDecimal(userAccountInfo!!.totalCoinAmount)

        remaindert_decimal.text = ".$totalCoin"

        // A count of 0 gives the no-coupons text. Any other count is rendered as HTML so that only
        // "N张" is green. For example, 3 shows "3张可用" with "3张" coloured.
        if (userAccountInfo?.couponNum == 0) {
            tv_coupon_status.text = "暂无可用"
        } else {
            tv_coupon_status.text = Html.fromHtml(
                "<font color='#38B43C'>" + userAccountInfo?.couponNum + "张</font>" + "可用"
            )
        }

        // An empty or null list hides the row. Otherwise only the first entry's amount and expiry
        // time are shown, and the row is tappable only when there is more than one entry.
        ebiList = userAccountInfo?.chargeHistoryDtoList
        if (ebiList != null) {
            if (ebiList!!.size > 0) {
                rl_ebi.visibility = View.VISIBLE
                val money = String.format("%.2f ", ebiList!![0].coinAmount)
                if (ebiList?.size!! > 1) {
                    rl_ebi.isEnabled = true
                    tv_ebi_more.visibility = View.VISIBLE
                } else {
                    rl_ebi.isEnabled = false
                    tv_ebi_more.visibility = View.GONE
                }
                // The sentence always says one entry, using the first list item. For example,
                // coinAmount 12.5 becomes "12.50 ", and the line reads "您有1笔12.50
                // E币将于<expireDateTime>过期".
                tv_ebi_info.text = "您有1笔" + money + "E币将于" + ebiList!![0].expireDateTime + "过期"
            } else {
                rl_ebi.isEnabled = true
                rl_ebi.visibility = View.GONE
            }
        } else {
            rl_ebi.isEnabled = true
            rl_ebi.visibility = View.GONE
        }

        //E币冻结 frozenAmount  ebi_status_tv
        if (userAccountInfo?.frozenAmount != 0.0f) {
            // Any non-zero frozenAmount is shown to two decimals with the frozen suffix. Zero
            // hides the label.
            ebi_status_tv.text =
                String.format("%.2f", userAccountInfo?.frozenAmount) + "E币已冻结"
            ebi_status_tv.visibility = View.VISIBLE
        } else {
            ebi_status_tv.visibility = View.GONE
        }

        // The row is shown only when orgUser is not 1 and agencyId is neither empty nor "00". The
        // missing-key value of -1 for orgUser counts as not 1.
        val agencyId = ApiUtils.getAgencyId(_mActivity) //非00为企业用户
        //companyRemainderAmountDesc
        if (orgUser == 1 || TextUtils.isEmpty(agencyId) || agencyId == "00") {
            enterprise_balance_menu.visibility = View.GONE
            enterprise_balance_menu_view.visibility = View.GONE
        } else {
            enterprise_balance_menu.visibility = View.VISIBLE
            enterprise_balance_menu_view.visibility = View.VISIBLE
            val amt = ComUtility.objectToFloat(userAccountInfo?.companyRemainderAmountDesc)
            // A missing, unparseable or zero amount shows "0" and hides the decimal view.
            if (amt == null || amt == 0f) {
                tv_b2c_amount.text = "0"
                tv_b2c_amount_unit.visibility = View.GONE
            } else {
                tv_b2c_amount.text = amt.toInt().toString()
                tv_b2c_amount_unit.visibility = View.VISIBLE
                tv_b2c_amount_unit.text = "." + presenter?.getAccountDecimal(amt)
            }
        }

    }

    //免押信息
    override fun showUserDeposit(depositInfo: UserAccount?) {
        // Draws the waiver part of the deposit card: the level badge, the waiver status, the
        // deposit amount, the waived tag and a tip. citySupportZhiMaFree is stored from the same
        // object.
        citySupportZhiMaFree = depositInfo?.citySupportZhiMaFree
        // Levels 1 to 4 map to badges lv1 to lv4. Any other value, or a null object, hides the
        // badge.
        when (depositInfo?.depositLevel) {
            1 -> {
                iv_deposit_level.setImageResource(R.drawable.lv1)
                iv_deposit_level.visibility = View.VISIBLE
            }
            2 -> {
                iv_deposit_level.setImageResource(R.drawable.lv2)
                iv_deposit_level.visibility = View.VISIBLE
            }
            3 -> {
                iv_deposit_level.setImageResource(R.drawable.lv3)
                iv_deposit_level.visibility = View.VISIBLE
            }
            4 -> {
                iv_deposit_level.setImageResource(R.drawable.lv4)
                iv_deposit_level.visibility = View.VISIBLE
            }
            else -> iv_deposit_level.visibility = View.GONE
        }
        // Only statuses 0 and 1 are handled. Any other value leaves the make-up button, the arrow
        // and the row's enabled state as the last call set them.
        when (depositInfo?.depositStatus) {
            //芝麻分免押状态 0没有免押,1免押中
            1 -> {
                tv_make_up_deposit.visibility = View.VISIBLE
                iv_check_deposit.visibility = View.GONE
                rl_check_deposit.isEnabled = false
            }
            0 -> {
                tv_make_up_deposit.visibility = View.GONE
                iv_check_deposit.visibility = View.VISIBLE
                rl_check_deposit.isEnabled = true
            }
        }
        // A null or zero amount shows "0" with no decimal view. Otherwise the amount is split into
        // a truncated integer and the presenter's decimal part.
        if (depositInfo?.depositAmount == null || depositInfo.depositAmount == 0F) {
            tv_amount_deposit.text = "0"
            tv_deposit_decimal.visibility = View.GONE
        } else {
            tv_amount_deposit.text = depositInfo.depositAmount.toInt().toString()
            tv_deposit_decimal.visibility = View.VISIBLE
            tv_deposit_decimal.text = "." + presenter?.getAccountDecimal(depositInfo.depositAmount)
        }
        if (depositInfo?.freeDrivingDeposit == null || depositInfo.freeDrivingDeposit == 0F) {
            tv_deposit_tag.visibility = View.GONE
        } else {
            tv_deposit_tag.visibility = View.VISIBLE
            // The amount goes through BigDecimal so that trailing zeros can be stripped for the
            // tag. Tools.removeAmtLastZero does this, and its result is written straight into
            // "含免押…元".
            depositDecimal =
                Tools.getBigDecimal(depositInfo.freeDrivingDeposit)
            depositRemoveZero = Tools.removeAmtLastZero(depositDecimal)
            tv_deposit_tag.text = "含免押" + depositRemoveZero + "元"
        }
        // An empty or null description hides the tip. Otherwise the server text is shown as given.
        if (!TextUtils.isEmpty(depositInfo?.depositDesc)) {
            tv_deposit_tip.visibility = View.VISIBLE
            tv_deposit_tip.text = depositInfo?.depositDesc
        } else {
            tv_deposit_tip.visibility = View.GONE
        }

    }


    /**
     * Returning null gives the tracker no page URL. The page is named only through the properties
     * below.
     */
    override fun registerPageUrl(): String? {
        return null
    }

    /**
     * A new map is built on each call, with the same page name as the screen-view event sent in
     * onViewCreated and an empty description.
     */
    override fun registerPageProperties(): MutableMap<String, Any> {
        val properties = HashMap<String, Any>()
        properties["page_name"] = "账户钱包"
        properties["desc"] = ""
        return properties
    }
}
