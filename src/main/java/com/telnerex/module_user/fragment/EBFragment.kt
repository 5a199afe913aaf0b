/*
 * A screen for topping up E-coins for a chosen city, with an E-coin balance, expiring entries, a
 * city activity banner, a top-up limit and identity checks before payment. onViewCreated sets up
 * the views, then initData creates EbVM, fires the account, activity and limit queries and
 * attaches LiveData observers, then initListener wires the clicks. Tapping tvTopUp asks EbVM for
 * the user's certification, and the auditInfoResp observer either routes to a verification screen
 * or moves on to payment. Payment opens PayMethodsFragment straight away, or first shows a city
 * confirmation dialog whose DialogSureEvent with operation type 80 is handled by toPay. The
 * observers and listeners share eCoinLimitInfo, couponInfoList, ebiList and msgDialog, and city
 * changes and payment results arrive through the @Subscribe methods.
 */
package com.telnerex.module_user.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.analysys.ANSAutoPageTracker
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.dialog.DialogHasTitleOneButtonMoreMsgDialog
import com.telnerex.module_base.dialog.DialogNoTitleTowButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccount
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.CouponNewInfo
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.ECoinLimitInfo
import com.telnerex.module_base.entity.RechargeActivityInfo
import com.telnerex.module_base.entity.UserAccount
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.ReChargeCityEvent
import com.telnerex.module_base.event.RechargeEBEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.pay.PayUtils
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_base.widget.itemdecoration.SpaceItemDecoration
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.EbActivityDescAdapter
import com.telnerex.module_user.adapter.RechargeCouponsListViewAdapter
import com.telnerex.module_user.dialog.EbExpireDialog
import com.telnerex.module_user.entity.AuditInfo
import com.telnerex.module_user.viewmodule.EbVM
import com.telnerex.mylibrary.event.BusManager

import org.greenrobot.eventbus.Subscribe

/**
 * E币充值
 */
 class EBFragment : BaseFragment(), ANSAutoPageTracker {

    private var couponsListViewAdapter: RechargeCouponsListViewAdapter ?= null
    /**
     * Set only in initData, so it is null until onViewCreated has run, and every use goes through
     * a safe call.
     */
    var mViewModel: EbVM ?= null
    /**
     * Expiring charge entries from the latest account response; the first entry drives the banner
     * text and EbExpireDialog gets the whole list.
     */
    private val ebiList = mutableListOf<ChargeAccount>()
    /**
     * Cached limit-description dialog; cleared when new limit info arrives and in onDestroyView,
     * so a later tap rebuilds it.
     */
    private var msgDialog: DialogHasTitleOneButtonMoreMsgDialog? = null
    private var ebActivityDescAdapter : EbActivityDescAdapter?=null
    /**
     * Latest limit response, null until ebLimitInfoResp fires; while null the amount watcher
     * compares against 0f, so any positive amount counts as over the limit.
     */
    private var eCoinLimitInfo: ECoinLimitInfo ?= null

    override fun getLayoutId(): Int {
        return R.layout.fragment_eb
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Left empty; all setup happens in onViewCreated, after requireView() can return the inflated
     * view.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tools.buttonBeyondKeyboardLayout(_mActivity, this.requireView().findViewById(R.id.slActivity), this.requireView().findViewById(R.id.clTopUp), "")
        ToolsAnalysysBury.trackViewScreen(_mActivity, "充E币", "" ,"EBFragment")
        // Order matters: init1View fills tvCity, which initData reads as the city for its queries,
        // and initListener needs the adapters and views prepared first.
        init1View()
        initData()
        initListener()
    }

    /**
     * Both visible and invisible transitions set the same ADJUST_NOTHING mode, so the window is
     * never resized for the keyboard while this fragment is switched in or out.
     */
    override fun onSupportVisible() {
        _mActivity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
    }

    override fun onSupportInvisible() {
        _mActivity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
    }

    private fun init1View() {
        // 设置充值金额为粗体
        setBoldTypeFace()

        // A blank selection or the placeholder "选择城市" falls back to "上海市", which then becomes the
        // city sent with the first queries.
        if (!TextUtils.isEmpty(MapUtil.getSelectCity()) && MapUtil.getSelectCity() != "选择城市") {
            this.requireView().findViewById<TextView>(R.id.tvCity).text = MapUtil.getSelectCity()
        }else{
            this.requireView().findViewById<TextView>(R.id.tvCity).text = "上海市"
        }

        couponsListViewAdapter = RechargeCouponsListViewAdapter(_mActivity, 1)
        this.requireView().findViewById<ListView>(R.id.lvCoupon).adapter = couponsListViewAdapter

        // 设置 RecyclerView
        this.requireView().findViewById<RecyclerView>(R.id.rvActivityDesc).apply {
            layoutManager = LinearLayoutManager(
                _mActivity,
                LinearLayoutManager.VERTICAL, false)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 18f), 0))
        }
        // The activity list starts empty; setActivityData later replaces it through setNewData.
        val mutableListOf = mutableListOf<String>()
        ebActivityDescAdapter = EbActivityDescAdapter(mutableListOf)
        this.requireView().findViewById<RecyclerView>(R.id.rvActivityDesc).adapter =  ebActivityDescAdapter
    }

    private fun setBoldTypeFace() {
        // The font is read from assets on each call; setBalanceData loads the same file again for
        // the balance text.
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        this.requireView().findViewById<EditText>(R.id.etAmount).setTypeface(typeface)
    }

    private fun initData() {
        // Built directly with its constructor, so each onViewCreated gets a fresh instance with
        // its own observers.
        mViewModel = EbVM()
        val cityName = this.requireView().findViewById<TextView>(R.id.tvCity).text.toString()
        mViewModel?.queryUserAccount(cityName)
        mViewModel?.queryRechargeActivityInfo(cityName)
        mViewModel?.userECoinLimit()
        // The queries above are fired before these observers attach; LiveData hands an active
        // observer the latest value, so a result that arrives first is still shown.
        mViewModel?.userAccountResp?.observe(this){
            setBalanceData(it)
        }

        mViewModel?.topUpActivityInfoResp?.observe(this){
            setActivityData(it)
        }

        // New limit info dismisses and drops the cached dialog so the next tap on the limit text
        // builds one with the new limitDesc.
        mViewModel?.ebLimitInfoResp?.observe(this){
            eCoinLimitInfo = it
            msgDialog?.dismiss()
            msgDialog = null
           this.requireView().findViewById<TextView>(R.id.tvTopUpAmountLimit).text =
                "当前可充值金额上限${Tools.getDecimalF(eCoinLimitInfo?.limitAmount ?: 0f)}元"
        }

        // Only the tvTopUp click calls getUserCertification, so this result decides whether a
        // top-up may go ahead.
        mViewModel?.auditInfoResp?.observe(this){
            if (it != null) {
                setAuditInfo(it)
            }
        }

        // Toast channel; setAuditInfo posts its verification messages here as well.
        mViewModel?.msgTip?.observe(this){
            if (it != null) {
                ToastNoicon.getToastView(_mActivity, it)
            }
        }

    }

    /**
     * States 1, 4, 6, 7 and 8 lead to ID card verification and 2 and 3 to face verification. In
     * rent mode 2, state 9 leads to DriveCertificationFailFragment, 11 to CheckUpSuccessFragment
     * and 12 to DriveCertificationFragment. Every other state goes on to payment. The toast is
     * posted even when the bean needed for navigation is null, in which case the user sees the
     * message but stays here.
     */
    private fun setAuditInfo(auditInfo: AuditInfo) {
        when(auditInfo.state){
            1 , 4 , 6 , 7 ,8 -> {
                //实名认证
                mViewModel?.msgTip?.postValue("为了资金安全，身份认证后方可充值")
                if (auditInfo.idCardIdentityBean != null) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(auditInfo.idCardIdentityBean!!.state,auditInfo.idCardIdentityBean!!.identityType)))
                }
            }
            2,3 -> {
                //人脸识别
                mViewModel?.msgTip?.postValue("为了资金安全，身份认证后方可充值")
                if (auditInfo.idCardIdentityBean != null) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startFaceCertification("")))
                }
            }
            else -> {
                // Driving checks apply only when localCityRentMode is 2; in any other mode states
                // 9, 11 and 12 fall through to the payment branch.
                if (CommonConfig.localCityRentMode == 2) {
                    //驾驶认证
                    if (auditInfo.state == 9) {
                        mViewModel?.msgTip?.postValue("为了资金安全，身份认证后方可充值")
                        if (auditInfo.driverLicenseInfo != null) {
                            start(DriveCertificationFailFragment.newInstance(auditInfo.driverLicenseInfo))
                        }
                        return
                    }else if (auditInfo.state == 11) {
                        mViewModel?.msgTip?.postValue("为了资金安全，身份认证后方可充值")
                        if (auditInfo.driverLicenseInfo != null) {
                            start(CheckUpSuccessFragment.newInstance(auditInfo.driverLicenseInfo))
                        }
                        return
                    }else if (auditInfo.state == 12) {
                        mViewModel?.msgTip?.postValue("为了资金安全，身份认证后方可充值")
                        start(DriveCertificationFragment())
                        return
                    }
                }

                // An empty amount ends the flow silently; normally tvTopUp is already disabled
                // then, because the watcher enables it only for a parsed amount within the limit.
                if(!TextUtils.isEmpty(this.requireView().findViewById<EditText>(R.id.etAmount).getText().toString())){
                    val cityName = this.requireView().findViewById<TextView>(R.id.tvCity).text.toString().trim { it <= ' ' }
                    val activityDesc = this.requireView().findViewById<TextView>(R.id.tvCityDesc).text.toString()
                    // Whether the city has an activity is read back from the displayed tvCityDesc
                    // text, so this string must match exactly the one set in setActivityData.
                    if ("此活动只适用当前城市" == activityDesc.trim { it <= ' ' }) {
                        ToolsAnalysysBury.dialogShow(_mActivity,"充值送券活动弹窗","业务规则提示","您参加的活动为${cityName}充值送券活动","")
                        val tips = "您参加的活动为<font color='#38B43C'>${cityName}</font>充值送券活动"
                        // The last argument, 80, is the operation type toPay checks, so confirming
                        // continues in toPay, which rebuilds the same ChargeAccountInput from the
                        // current views.
                        DialogNoTitleTowButton(_mActivity,tips,"暂不充值", "确定充值" , 80).apply { setCancelable(false)  }.show()
                        return
                    }
                    //非活动城市直接去支付
                    val input = ChargeAccountInput()
                    input.chargeType = 1
                    input.amount = this.requireView().findViewById<EditText>(R.id.etAmount).getText().toString()
                    input.city = cityName
                    input.area = cityName
                    extraTransaction().startDontHideSelf(com.telnerex.module_base.pay.PayMethodsFragment.newInstance(input,1))
                }
            }
        }
    }

    private fun setActivityData(activityInfo: RechargeActivityInfo?) {
        // A null info or an empty activityTime means no activity. clTopUp then moves to a 72dp top
        // margin instead of 200dp, and both the description list and the coupons are cleared.
        if (TextUtils.isEmpty(activityInfo?.activityTime)){
            this.requireView().findViewById<TextView>(R.id.tvCityDesc).text = "当前城市暂无活动，切换城市去看看"
            setTopMargin(this.requireView().findViewById<ConstraintLayout>(R.id.clTopUp),72f)
            this.requireView().findViewById<MediumBoldTextView>(R.id.tvActivityMsg).text = ""
            ebActivityDescAdapter?.setNewData(mutableListOf())
            couponInfoList.clear()
        }else{
            this.requireView().findViewById<TextView>(R.id.tvCityDesc).text = "此活动只适用当前城市"
            setTopMargin(this.requireView().findViewById<ConstraintLayout>(R.id.clTopUp),200f)
            this.requireView().findViewById<TextView>(R.id.tvActivityTime).text ="活动时间:${activityInfo?.activityTime?.replace(".","/")}"
            // The span runs from index 5, just after "充E币，送", to length − 3. With couponValue 20
            // the text is "充E币，送20元优惠券" (length 11), so indices 5 to 8 colour "20元". A null
            // couponValue shows as "null".
            val annSSpanStr = SpannableStringBuilder("充E币，送${activityInfo?.couponValue}元优惠券")
            annSSpanStr.setSpan(ForegroundColorSpan(Color.parseColor("#F4914F")), 5, annSSpanStr.length -3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.requireView().findViewById<MediumBoldTextView>(R.id.tvActivityMsg).text = annSSpanStr
            couponInfoList.clear()
            // Replaced on every response that has an activity; the coupon panel reads it only when
            // tvActivityRule is tapped.
            couponInfoList.addAll(activityInfo?.couponInfoDtoList ?: emptyList())

            if (!TextUtils.isEmpty(activityInfo?.explain)) {
                // Each "&&"-separated piece becomes one row; for example "a&&b" gives the rows "a"
                // and "b".
                val list: Array<String> =  activityInfo?.explain!!.split("&&").toTypedArray()
                val listActivityDesc = mutableListOf<String>()
                if (list.isNotEmpty()){
                    list.forEach {
                        listActivityDesc.add(it)
                    }
                }
                ebActivityDescAdapter?.setNewData(listActivityDesc)

            }
        }
    }

    /**
     * Declared after its first use but initialized at construction, so it exists before any
     * observer or click can run.
     */
    private val couponInfoList = mutableListOf<CouponNewInfo>()

    private fun setBalanceData(userEBi : UserAccount ?) {
        //数字 增加DINPro-Bold
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        // A null or zero total shows "0"; any other value is formatted by Tools.getDecimalF.
        val balance = if((userEBi?.totalCoinAmount ?: 0f) != 0f) Tools.getDecimalF(userEBi?.totalCoinAmount ?: 0f) else "0"
        this.requireView().findViewById<TextView>(R.id.tvEBBalance).typeface = typeface
        this.requireView().findViewById<TextView>(R.id.tvEBBalance).text = balance

        ebiList.clear()
        ebiList.addAll(userEBi?.chargeHistoryDtoList ?: emptyList())
        // With expiring entries, clEBBalance gets a 20dp top margin and the banner is shown;
        // without them the banner is hidden and the margin becomes 31dp.
        if (ebiList.size > 0) {  //临期
            setTopMargin(this.requireView().findViewById<ConstraintLayout>(R.id.clEBBalance),20f)
            this.requireView().findViewById<RelativeLayout>(R.id.rlEbExpire).visible()
            // Only the first entry is described, with "%.2f " (coinAmount 12.5 gives "12.50 ") and
            // dashes in the date turned into slashes; the "more" link appears only when there are
            // two or more entries.
            this.requireView().findViewById<TextView>(R.id.tvEbExpire).text ="您有1笔${"%.2f ".format(ebiList[0].coinAmount)}E币将于${ebiList[0].expireDateTime.replace("-","/")}过期"
            if (ebiList.size > 1) {
                this.requireView().findViewById<TextView>(R.id.tvEbExpireMore).visible()
            }else {
                this.requireView().findViewById<TextView>(R.id.tvEbExpireMore).gone()
            }
        }else{
            this.requireView().findViewById<RelativeLayout>(R.id.rlEbExpire).gone()
            setTopMargin(this.requireView().findViewById<ConstraintLayout>(R.id.clEBBalance),31f)
        }
    }

    private fun initListener() {
        // Back hides the keyboard, pops this fragment, then posts RechargeEBEvent.
        this.requireView().findViewById<ComTitleView>(R.id.titleViewEb).setBackClick {
            Tools.hideInput(_mActivity)
            pop()
            BusManager.getBus().post(RechargeEBEvent())
        }
        this.requireView().findViewById<TextView>(R.id.tvCity).click {
            ToolsAnalysysBury.btn_click(_mActivity,"E币充值页面","","切换城市")
            // The chosen city is handled by setCity, which subscribes to ReChargeCityEvent.
            val sbFragment = ChooseCityFragment.newInstance(3)//充值选择城市
            extraTransaction().startDontHideSelf(sbFragment,2)
        }

        this.requireView().findViewById<TextView>(R.id.tvTopUpAmountLimit).click {
             // The dialog is built at the first tap after the latest limit info arrives.
             // Later taps reuse it.
             if(msgDialog == null){
                 msgDialog = DialogHasTitleOneButtonMoreMsgDialog(_mActivity,eCoinLimitInfo?.limitDesc)
             }
            msgDialog?.show()
        }

        this.requireView().findViewById<EditText>(R.id.etAmount).addTextChangedListener(
            object  : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // The button is disabled on every change and re-enabled only when the parsed
                // amount is at most the limit. With limit 500, typing 600 shows the limit text in
                // colour f3976e with the button disabled, while 300 or 500 enables it. Text that
                // does not parse as a float returns early and leaves the button disabled.
                override fun afterTextChanged(s: Editable?) {
                    this@EBFragment.requireView().findViewById<TextView>(R.id.tvTopUp).isEnabled = false
                    this@EBFragment.requireView().findViewById<TextView>(R.id.tvTopUp).alpha = 0.3f
                    // Empty input uses 16sp and hides the limit text; any input switches to 30sp
                    // before the parse.
                    if(TextUtils.isEmpty(s.toString())){
                        this@EBFragment.requireView().findViewById<EditText>(R.id.etAmount).setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                        this@EBFragment.requireView().findViewById<TextView>(R.id.tvTopUpAmountLimit).gone()
                    }else{
                        this@EBFragment.requireView().findViewById<EditText>(R.id.etAmount).setTextSize(TypedValue.COMPLEX_UNIT_SP,30f)
                        val amount = s.toString().toFloatOrNull() ?: return
                        if(amount > (eCoinLimitInfo?.limitAmount?:0f)){
                            this@EBFragment.requireView().findViewById<TextView>(R.id.tvTopUpAmountLimit).visible()
                            this@EBFragment.requireView().findViewById<EditText>(R.id.etAmount).setTextColor(_mActivity.resources.getColor(R.color.color_f3976e))
                        }else{
                            this@EBFragment.requireView().findViewById<TextView>(R.id.tvTopUpAmountLimit).gone()
                            this@EBFragment.requireView().findViewById<EditText>(R.id.etAmount).setTextColor(_mActivity.resources.getColor(R.color.color_333333))
                            this@EBFragment.requireView().findViewById<TextView>(R.id.tvTopUp).isEnabled = true
                            this@EBFragment.requireView().findViewById<TextView>(R.id.tvTopUp).alpha = 1f
                        }

                    }
                }

            }
        )
        this.requireView().findViewById<TextView>(R.id.tvTopUpRule).click {
            ToolsAnalysysBury.btn_click(_mActivity,"E币充值页面","","E币充值/退还规则 > ")
            RouteUtils.startProvisionExpActivity(_mActivity,"main","E币充值/退还规则","?localtion=recharge")
        }
        this.requireView().findViewById<TextView>(R.id.tvActivityRule).click {
            // The coupon panel opens only when the current city's activity has coupons.
            if (!couponInfoList.isEmpty()) {
                couponsListViewAdapter?.changeData(couponInfoList)
                this.requireView().findViewById<FrameLayout>(R.id.flCouponList).visible()
            }
        }
        this.requireView().findViewById<ImageView>(R.id.ivClose).click {
            this.requireView().findViewById<FrameLayout>(R.id.flCouponList).gone()
        }

        this.requireView().findViewById<TextView>(R.id.tvTopUp).click {
            mViewModel?.getUserCertification()
        }

        this.requireView().findViewById<TextView>(R.id.tvEbExpireMore).click {
            ToolsAnalysysBury.dialogShow(_mActivity,"E币即将过期弹窗","业务规则提示","您有${ebiList.size}笔E币即将过期","")
            // Relies on the hosting context being a FragmentActivity for the dialog's fragment
            // manager.
            EbExpireDialog(ebiList).show((context as FragmentActivity).supportFragmentManager,"EbExpireDialog")
        }

        this.requireView().findViewById<TextView>(R.id.tvEBTip).click {
            start(GoRouteUtils.getEbDetailFragment())
        }
    }

    @Subscribe
    fun setCity(event : ReChargeCityEvent){
        // An empty name is ignored. The change is recorded with the old and new city before tvCity
        // is overwritten, and only the activity info is queried again for the new city, not the
        // account or the limit.
        if(!TextUtils.isEmpty(event.cityName)) {
            ToolsAnalysysBury.change_city(_mActivity,"切换E币充值城市",this.requireView().findViewById<TextView>(R.id.tvCity).text.toString(), event.cityName)
            this.requireView().findViewById<TextView>(R.id.tvCity).text = event.cityName
            mViewModel?.queryRechargeActivityInfo(event.cityName)
        }
    }

    @Subscribe
    fun paySuccess(event: PaySuccessEvent){
        Log.e("PaySuccessEvent",event.payStatus.toString()+"--")
        // A status of -1 shows a failure toast and keeps this screen. Any other status pops back
        // with popTo(EBFragment, true), which includes this fragment itself.
        if(event.payStatus == -1){
            ToastNoicon.getToastView(_mActivity, "支付失败")
            return
        }
        popTo(EBFragment::class.java,true)
    }

    @Subscribe
    fun toPay(event: DialogSureEvent?) {
        // Only operation type 80, the value passed to the city confirmation dialog in
        // setAuditInfo, starts payment; the amount and city are read from the views at the time
        // the event arrives.
        if (event != null && event.operationType == 80) {
            val input = ChargeAccountInput()
            input.chargeType = 1
            input.amount = this.requireView().findViewById<EditText>(R.id.etAmount).getText().toString()
            val cityName = this.requireView().findViewById<TextView>(R.id.tvCity).text.toString().trim { it <= ' ' }
            input.city = cityName
            input.area = cityName
            extraTransaction().startDontHideSelf(com.telnerex.module_base.pay.PayMethodsFragment.newInstance(input,1))
        }
    }

    /**
     * Replaces every margin with a top margin of margin dp and sets left, right and bottom to
     * zero; the cast requires the view's parent to be a ConstraintLayout.
     */
    private fun setTopMargin(textView: TextView, margin : Float) {


        val layoutParams = textView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(
            0, // 左
            Tools.dip2px(context, margin), // 上
            0, // 右
            0  // 下
        )
        // 应用这些 LayoutParams 到 TextView
        textView.layoutParams = layoutParams
    }

    /**
     * Same as the TextView overload; used for the 72dp/200dp clTopUp and 20dp/31dp clEBBalance
     * offsets.
     */
    private fun setTopMargin(cl: ConstraintLayout, margin : Float) {
        val layoutParams = cl.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(
            0, // 左
            Tools.dip2px(context, margin), // 上
            0, // 右
            0  // 下
        )
        cl.layoutParams = layoutParams
    }

    override fun onDestroyView() {
        PayUtils.cacheSelectPayMethod(_mActivity,1)
        // The limit dialog is dismissed and released only while it is showing; a built but hidden
        // dialog keeps its reference.
        if(msgDialog != null && msgDialog!!.isShowing){
            msgDialog!!.dismiss()
            msgDialog = null
        }
        super.onDestroyView()

    }

    override fun registerPageUrl(): String? {
        return null
    }

    /**
     * Page properties for the ANSAutoPageTracker page view, with page_name "充E币" and an empty
     * desc; registerPageUrl returns null.
     */
    override fun registerPageProperties(): MutableMap<String, Any> {
        val pageProperties: MutableMap<String, Any> = java.util.HashMap()
        pageProperties["page_name"] = "充E币"
        pageProperties["desc"] = ""
        return pageProperties
    }
}
