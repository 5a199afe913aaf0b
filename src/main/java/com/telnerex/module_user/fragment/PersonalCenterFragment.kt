/*
 * Runs the user's personal-center screen. It binds taps, a title bar that fades in as the page
 * scrolls, a promo banner and a flipping carbon-tag strip, and fills them from
 * PersonalCenterPresenter, which it builds with itself as the view. Data moves in a loop:
 * refreshUserData, run on every onResume and on several EventBus events, sends requests to the
 * presenter, and the PersonalCenterView overrides here receive the results. Those overrides store
 * state that later tap handlers read: info, userPageInfo, displayList, memberSignIn and
 * currentLevel. Across the file, a true presenter.isLogin is the branch that sends the user to
 * login, and false is the branch that loads and shows account data.
 */
package com.telnerex.module_user.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_base.entity.DepositRefundSuccessEvent
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult
import com.telnerex.module_base.entity.UserInfoResult
import com.telnerex.module_base.entity.UserPageInfo
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.RefreshInfoEvent
import com.telnerex.module_base.event.RefreshMainFragmentEvent
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_base.event.RefreshUserInfoEvent
import com.telnerex.module_base.event.SetHeaderSuccessEvent
import com.telnerex.module_base.event.SignInSuccess
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.UserInfoModifySuccess
import com.telnerex.module_base.event.UserVerifyEvent
import com.telnerex.module_base.event.store.CloseUseCouponsEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomRefreshHeader
import com.telnerex.module_base.widget.banner.view.ActivityInfoViewHolder
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.PersonCarbonTagAdapter
import com.telnerex.module_user.entity.ActivityDisplayInfo
import com.telnerex.module_user.entity.GetInvoicePageRes
import com.telnerex.module_user.event.PersonalCenterTypeEvent
import com.telnerex.module_user.flutter.DepositAmountFlutterFragment
import com.telnerex.module_user.mvp.presenter.PersonalCenterPresenter
import com.telnerex.module_user.mvp.view.PersonalCenterView
import com.telnerex.module_user.util.UserUtil
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.nostra13.universalimageloader.core.ImageLoader
import com.tmall.ultraviewpager.UltraViewPager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.synthetic.main.user_fragment_presonal_center.*
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class PersonalCenterFragment : BaseMvpFragment<PersonalCenterView, PersonalCenterPresenter>(),
    PersonalCenterView {

    /**
     * Last user info handed to backUserInfo. The deposit tap reads reviewStatus from it,
     * setDriverCodeView reads driverCode, and showInvoicePage does nothing while it is null.
     * refreshUserData clears it on the logged-out branch.
     */
    private var info: UserInfoResult? = null

    /**
     * Deposit level copied from userPageInfo in refreshUserPage and passed to CarTypeFragment by
     * event type 2. It stays 0 until a page info has loaded.
     */
    private var currentLevel: Int = 0
    private var sp: SharedPreferences? = null

    private var needPop: Boolean = false

    private var mediumTypeFace: Typeface? = null
    /**
     * Latest page info as given to refreshUserPage, null included. The sign-in tap reads
     * signInAmount and signInFlag from it.
     */
    private var userPageInfo: UserPageInfo? = null
    private var locationCity: String = ""
    override fun getLayoutId(): Int {
        return R.layout.user_fragment_presonal_center
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * The presenter gets this fragment as its view. The cast requires an attached activity at the
     * moment the presenter is built.
     */
    override fun initPresenter() =
        PersonalCenterPresenter(activity as Context, this)

    override fun initView(view: View?) {
    }

    /**
     * initData runs before initEvent and before any presenter call, so locationCity and the fonts
     * are set before any handler or request uses them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        smartRefresh.setRefreshHeader(CustomRefreshHeader(_mActivity))
        initData()
        initEvent()
        //事件回传
        ToolsAnalysysBury.pageView(_mActivity, "个人中心", "")
        ToolsAnalysysBury.pageview("我的", "");
        presenter?.setSettingInfoData()
        // Pull-to-refresh reloads extra info, user info and deposit only when isLogin is not true.
        // In both cases the header is finished after a fixed 2000 ms, not when the requests
        // complete.
        smartRefresh.setOnRefreshListener {
            if (presenter?.isLogin != true) {
                presenter?.getUserCenterAdditionalInfo(locationCity)
                presenter?.queryUserInfoNew()
                presenter?.queryUserDepositInfo()
            }
            smartRefresh.finishRefresh(2000)
        }
    }

    /**
     * Organization flag read from the "count" preferences, with -1 when absent. A value of 1 makes
     * the deposit row ignore taps and keeps the company row hidden in refreshUserPage.
     */
    private var orgUser: Int? = 0
    private var orgName: String? = ""
    fun initData() {
        sp = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE)
        orgUser = sp?.getInt("orgUser", -1)
        orgName = sp?.getString("orgName", "")
        // A non-empty stored name gets a " >" suffix, so "Sales" becomes "Sales >". An empty name
        // stays empty.
        orgName = if (orgName!!.isNotEmpty()) {
            orgName + " >"
        } else {
            ""
        }

        // The city is taken only when location succeeded and the city is non-empty. Otherwise
        // locationCity keeps its initial value, and that value is what the presenter calls
        // receive.
        if (MapUtil.islocationSuccess && !TextUtils.isEmpty(
                MapUtil.getCity()
            )
        ) {
            locationCity = MapUtil.getCity()
        }
        // Loads DINPro-Medium from assets once and applies it to the four numeric counters below.
        mediumTypeFace = Typeface.createFromAsset(
            _mActivity.assets,
            "fonts/" + "DINPro-Medium.otf"
        );
        remainder_time.typeface = mediumTypeFace
        deposit_user.typeface = mediumTypeFace
        tv_youhui_count.typeface = mediumTypeFace
        integral_mall.typeface = mediumTypeFace
        tv_certificate_info.paint.flags = Paint.UNDERLINE_TEXT_FLAG//下滑线
        // The activity grid uses two columns and the settings grid four. Their adapters arrive
        // later through setActivityAdapter and setSettingAdapter.
        rv_activity_center?.layoutManager = GridLayoutManager(context, 2)
        rv_setting_info?.layoutManager = GridLayoutManager(context, 4)
        personal_center_banner.setIndicatorRes(
            R.drawable.base_rectangular_green_radius,
            R.drawable.base_rectangular_333333_radius
        ) //设置Banner的指示器图片
        // Banner pages auto-play but can't be swiped by hand. The indicator is 8 by 2 dp,
        // converted to pixels.
        personal_center_banner.setCanScrool(false)
        personal_center_banner.setAutoPlay(true)
        personal_center_banner.mIndicatorWidth = Tools.dip2px(_mActivity, 8f)
        personal_center_banner.mIndicatorHeight = Tools.dip2px(_mActivity, 2f)
    }

    /**
     * Wires every tap handler once. Most handlers use the same RxBinding chain. throttleFirst
     * keeps only the first click in each one-second window, and AutoDispose ends the subscription
     * at ON_DESTROY so no click reaches a destroyed fragment. The ToolsAnalysysBury calls come
     * before the login checks, so they fire for every tap that passes the throttle.
     */
    @SuppressLint("CheckResult")
    fun initEvent() {
        //获取滑动距离
        scrollview_personal.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val mHeight = Tools.dip2px(_mActivity, 70f)
            // The title bar fades from transparent to opaque white over the first 70 dp of scroll,
            // using integer math. For example, with mHeight 210 px and scrollY 105, alpha =
            // 105*255/210 = 127. Past mHeight the bar is fully white and shows the masked phone
            // number.
            if (scrollY <= 0) {
                rl_personal_title?.setBackgroundColor(Color.argb(0, 255, 255, 255))
            } else if (scrollY in 1..mHeight) {
                val alpha = (scrollY * 255 / mHeight)
                rl_personal_title?.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                tv_personal_title?.text = ""
            } else {
                rl_personal_title?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                // The title copies the name label. If the label still reads the logged-out
                // placeholder "去登录" set by refreshUserPage, the title stays blank instead of
                // masking that text.
                val mobilePhone = user_displayname?.text.toString()
                if (mobilePhone == "去登录") {
                    tv_personal_title?.text = ""
                } else {
                    tv_personal_title?.text = Tools.mobileEncrypt(mobilePhone)
                }
            }
        })

        iv_personal_back.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Posts RefreshUserInfoEvent before pop(). This fragment also subscribes to that
                // event through refreshUserDate, which calls refreshUserData.
                BusManager.getBus().post(RefreshUserInfoEvent())
                pop()
            }

        user_message_rl.clicks()//消息
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Trims spaces and control characters (any char up to ' ') from the badge text
                // before it is sent with the tracking call.
                val count = tv_message_count.text.toString().trim { it <= ' ' }
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "$count", "消息")
                // A true isLogin goes to login and returns, so the message center opens only
                // otherwise. The same guard repeats in most handlers below.
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                start(MessageCenterFragment.newInstance())
            }

        // Unlike the name label, which starts UserInfoFragment directly, the avatar posts
        // StartMainBrotherFragmentEvent and leaves the start to whatever handles that event.
        fl_img_head.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "", "头像")
                ToolsAnalysysBury.element_click("我的","按钮","头像","","","")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                //进入个人信息
                BusManager.getBus().post(StartMainBrotherFragmentEvent(UserInfoFragment.newInstance()))
            }
        user_displayname.clicks()//用户名
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "", "头像")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                start(UserInfoFragment.newInstance())
            }
        view_certification_tag.clicks()//未认证提示
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                start(UserInfoFragment.newInstance())
            }
        tv_jifen_tag.clicks()//记录格式化提示
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                start(UserInfoFragment.newInstance())
            }

        rlCompany.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
            }

        flCarbon.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                // userCarbonEmissionsUrl is filled by setMemberSignIn. Before that callback it
                // still holds its initial value.
                start(CarbonH5Fragment.newInstance(userCarbonEmissionsUrl))
            }

        fl_sign_in.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                // Reads signInAmount and signInFlag from the last userPageInfo. Flags 0 and 1 map
                // to the two tip texts, and any other flag gives an empty tip.
                val intValue = userPageInfo?.signInAmount!!
                val tips = when (userPageInfo?.signInFlag) {
                    0 -> {
                        "今日签到"
                    }
                    1 -> {
                        "明日再来"
                    }
                    else -> {
                        ""
                    }
                }
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", intValue.toString(), tips)
                ToolsAnalysysBury.element_click("我的", "按钮", "今日签到", "", "", "")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                // Uses the memberSignIn field set by setMemberSignIn. Event type 12 instead reads
                // the same key from ApiUtils clause storage.
                start(TaskCenterFragment.newInstance(memberSignIn))
            }


        rl_members_go.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                // The card tip text currently on screen is sent with the tracking call.
                val text = tv_members_tip.text.toString()
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "$text", "会员卡tab")
                ToolsAnalysysBury.element_click("我的", "按钮", "我的卡片", "", "", "")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                start(RouteUtils.getMyCardListFragment())
            }

        ll_order.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "", "我的订单")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startMyOrderFragment()))
            }

        illegal_info_ll.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                ToolsAnalysysBury.btn_click(
                    _mActivity, "个人中心", "",
                    "违章/维修赔偿/逾期查询"
                )
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                start(RouteUtils.getViolationFragment(""))
            }

        ll_ebi_charge.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                //个人中心-充值E币-个人中心
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "", "E币")
                ToolsAnalysysBury.element_click("我的", "我的钱包", "E币", "", "", "")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                start(RouteUtils.getRechargeEBFragment())
            }
        ll_deposit_charge.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "", "押金")
                ToolsAnalysysBury.element_click("我的", "我的钱包", "押金余额", "", "", "")
                // For organization users (orgUser 1), the deposit tap does nothing beyond
                // tracking. Otherwise, once info has loaded, its reviewStatus is copied into the
                // shared CommonConfig before the deposit page opens.
                if (orgUser != 1) {
                    if (presenter.isLogin) {
                        navigateToLogin()
                        return@subscribe
                    }
                    if (info != null) {
                        CommonConfig.reviewStatus = "${info?.reviewStatus}"
                    }
                    // The code handed to the deposit page is 1 when the company row is showing and
                    // 2 otherwise. Row visibility is decided in refreshUserPage.
                    val code = if (rlCompany.visibility == View.VISIBLE) {
                        1
                    } else {
                        2
                    }
                    start(DepositAmountFlutterFragment.newInstance(code))
                }
            }

        ll_youhui.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                //个人中心-我的优惠劵-个人中心
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "", "优惠券")
                ToolsAnalysysBury.element_click("我的", "我的钱包", "优惠券", "", "", "")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                // Coupons open as an activity through RouteUtils, not as a fragment through start.
                RouteUtils.startUserCouponActivity(_mActivity)
            }

        ll_integral_mall.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                // 我的页面-积分商城
                ToolsAnalysysBury.btn_click(context, "个人中心", "", "积分")
                ToolsAnalysysBury.element_click("我的", "我的钱包", "积分", "", "", "")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return@subscribe
                }
                start(
                    BusinessIntegralH5Fragment.newInstance(false)
                )
            }

        tv_certificate_info.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                // The licence page opens with no login check.
                start(BusinessLicensesFragment.newInstance())
            }

        // Banner taps call personalCenterEvent directly rather than through the bus. The size
        // check ignores a position beyond displayList, and any exception is caught and printed.
        personal_center_banner?.setOnBannerClickListener { dotdata, position ->
            try {
                if (displayList.size > position) {
                    //打开不同的界面
                    val internalPageType = displayList[position].internalPageType
                    val linkType = displayList[position].linkType
                    val urlLink = displayList[position].urlLink
                    val cardMainTitle = displayList[position].cardMainTitle
                    ToolsAnalysysBury.operation_resource_click(
                        context, "个人中心",
                        "" + displayList[position].id, displayList[position].cardMainTitle,
                        "", displayList[position].urlLink,
                        "", ""
                    )
                    // linkType 0 opens urlLink as H5 through event 0. Otherwise internalPageType
                    // picks the event: 1–7 pass through unchanged, 8 → 11, 9 → 12, 10 → 13, and
                    // any other value does nothing. For example, internalPageType 9 opens the task
                    // center through event 12.
                    if (linkType == 0) {//链接类型 0: H5链接
                        personalCenterEvent(PersonalCenterTypeEvent(0, urlLink, cardMainTitle))
                    } else {
                        when (internalPageType) {
                            1 -> {
                                personalCenterEvent(PersonalCenterTypeEvent(1))
                            }
                            2 -> {// 2是车型宝典
                                personalCenterEvent(PersonalCenterTypeEvent(2))
                            }
                            3 -> { //3是优选积分
                                personalCenterEvent(PersonalCenterTypeEvent(3))
                            }
                            4 -> {
                                personalCenterEvent(PersonalCenterTypeEvent(4))
                            }
                            5 -> {
                                personalCenterEvent(PersonalCenterTypeEvent(5))
                            }
                            6 -> {
                                personalCenterEvent(PersonalCenterTypeEvent(6))
                            }
                            7 -> {
                                personalCenterEvent(PersonalCenterTypeEvent(7))
                            }
                            8 -> {
                                personalCenterEvent(PersonalCenterTypeEvent(11))
                            }
                            9 -> {
                                personalCenterEvent(PersonalCenterTypeEvent(12))
                            }
                            10 -> {
                                personalCenterEvent(PersonalCenterTypeEvent(13))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        personal_center_banner?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                try {
                    // Folds the pager position back into displayList. With 3 items, position 4
                    // gives (4+3)%3 = 1. The ad badge then follows that item's adIcon.
                    val pos = (position + displayList.size) % displayList.size
                    if (displayList[pos].adIcon == 1) {
                        app_ad_btn.visibility = View.VISIBLE
                    } else {
                        app_ad_btn.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The invoice tap has no login check. showInvoicePage, which handles the answer, acts only
        // once info is loaded.
        tvInvoice.click {
            ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "", "开发票")
            ToolsAnalysysBury.element_click("我的", "按钮", "开发票", "", "", "")
            presenter?.getInvoicePage()
        }

        // Same route as illegal_info_ll, but with a different element label in the tracking call.
        rlIllegalInfo.click {
            ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "", "违章/维修赔偿/逾期查询")
            ToolsAnalysysBury.element_click("我的", "按钮", "违章/逾期", "", "", "")
            if (presenter.isLogin) {
                navigateToLogin()
                return@click
            }
            start(RouteUtils.getViolationFragment(""))
        }

        // Settings opens without a login check.
        tvSetting.click {
            ToolsAnalysysBury.btn_click(context, "个人中心", "", "设置")
            ToolsAnalysysBury.element_click("我的", "按钮", "设置", "", "", "")

            start(UserSettingFlutterFragment.newInstance())
        }
    }

    override fun setSettingAdapter(adapter: RecyclerView.Adapter<*>) {
        rv_setting_info.adapter = adapter
    }

    override fun setActivityAdapter(adapter: RecyclerView.Adapter<*>) {
        rv_activity_center.adapter = adapter
    }

    /**
     * startDontHideSelf opens the login fragment while this fragment stays visible beneath it.
     */
    override fun navigateToLogin() {
        extraTransaction().startDontHideSelf(NewLoginFragment.newInstance(false), 2)
    }

    override fun startViolationView() {//查询违章
        start(RouteUtils.getViolationFragment(""))
    }

    override fun startHongBaoActivityDetailView() {
        start(RouteUtils.startHongBaoActivityDetail(0.toLong()))
    }

    override fun startUserInfoView() {
        start(UserInfoFragment.newInstance())
    }

    private var memberSignIn = ""
    private var userCarbonEmissionsUrl = ""
    /**
     * A null info leaves both URLs unchanged.
     */
    override fun setMemberSignIn(info: QueryMemberClauseAddressrResult?) {
        if (info != null) {
            memberSignIn = info.memberSignIn
            userCarbonEmissionsUrl = info.userCarbonEmissionsUrl
        }
    }

    /**
     * Zero points always hide the tag. Otherwise the tag shows only while the stored has_integral
     * flag is not 2, and showing it writes 2, so later calls hide it. For example, a first call
     * with 30 shows "30积分待领取" and sets the flag; the next call with 30 hides it.
     */
    override fun setRecordFormal(totalPoint: Int) {
        if (totalPoint == 0 || ApiUtils.getIntValue(
                _mActivity,
                "has_integral"
            ) == 2
        ) {
            tv_jifen_tag.visibility = View.GONE
        } else {
            tv_jifen_tag.visibility = View.VISIBLE
            tv_jifen_tag.text = totalPoint.toString() + "积分待领取"
            ApiUtils.setSharedPreferencesValueInt(_mActivity, "has_integral", 2)
        }
    }

    /**
     * The dot shows only when infoEmpty isn't 1 and has_integral is already 2, as it is after
     * setRecordFormal has shown the tag once.
     */
    override fun setUnRecordFormal(infoEmpty: Int) {
        if (infoEmpty == 1) {
            iv_record_formal_dot.visibility = View.GONE
        } else {
            if (ApiUtils.getIntValue(_mActivity, "has_integral") == 2) {
                iv_record_formal_dot.visibility = View.VISIBLE
            } else {
                iv_record_formal_dot.visibility = View.GONE
            }
        }
    }

    override fun setHasRecordFormal() {
        tv_jifen_tag.visibility = View.GONE
    }

    /**
     * Flag 1 shows both points and sign-in. Any other value makes the points row INVISIBLE, which
     * keeps its space, but sign-in GONE. The points text is updated in every case.
     */
    override fun setVipPointsView(vipPointsDisplayFlag: Int, vipPoints: Int) {
        if (vipPointsDisplayFlag == 1) {
            ll_integral_mall.visibility = View.VISIBLE
            fl_sign_in.visibility = View.VISIBLE
        } else {
            ll_integral_mall.visibility = View.INVISIBLE
            fl_sign_in.visibility = View.GONE
        }
        integral_mall.text = vipPoints.toString() + ""
    }

    /**
     * The badge shows count and hides when count is empty.
     */
    override fun setMessageCount(count: String) {
        tv_message_count.text = count
        if (!TextUtils.isEmpty(count)) {
            tv_message_count.visibility = View.VISIBLE
        } else {
            tv_message_count.visibility = View.GONE
        }
    }

    private var displayStatus = 0
    private var waitPayCardNum = 0
    private var cancelCardNum = 0
    private var imageUrl = ""
    /**
     * Both branches first re-enable the avatar and E-coin rows. The logged-in branch runs only
     * when isLogin is false and the info is non-null, and it fires a deposit query every time. If
     * either condition fails, every view is reset to its logged-out placeholder.
     */
    override fun refreshUserPage(userPageInfo: UserPageInfo?) {
        this.userPageInfo = userPageInfo
        fl_img_head.isClickable = true
        ll_ebi_charge.isEnabled = true
        if (!presenter.isLogin && userPageInfo != null) {
            presenter.queryUserDepositInfo()
            currentLevel = userPageInfo.depositLevel
            imageUrl = userPageInfo.imageUrl
            if (!TextUtils.isEmpty(userPageInfo.mobilePhone)) {
                user_displayname.text = Tools.mobileEncrypt(userPageInfo.mobilePhone)
            }
            tv_user_center_tip.visibility = View.GONE
            if (!TextUtils.isEmpty(userPageInfo.pendantPic)) {
                Glide.with(context).load(userPageInfo.pendantPic).into(iv_hat_logo)
                iv_hat_logo.visibility = View.VISIBLE
            } else {
                iv_hat_logo.visibility = View.GONE
            }
            // Flag 0 or 1 picks the base text, and a non-zero amount is appended; for example,
            // flag 1 with amount 5 gives "明日再来+5". Any other flag keeps the previous label.
            if (userPageInfo.signInFlag == 0) {
                if (userPageInfo.signInAmount == 0) {
                    //未签到今日签到
                    tv_sign_in.text = "今日签到"
                } else {
                    tv_sign_in.text = "今日签到+" + userPageInfo.signInAmount
                }
            } else if (userPageInfo.signInFlag == 1) {
                //已签到明日再来
                if (userPageInfo.signInAmount == 0) {
                    tv_sign_in.text = "明日再来"
                } else {
                    tv_sign_in.text = "明日再来+" + userPageInfo.signInAmount
                }
            }
            // A null rentMins shows "--". The expiry tip follows rentMinsExpireRemind == 1.
            var remainderTime = userPageInfo.rentMins
            if (remainderTime == null) {
                remainderTime = "--"
            }
            remainder_time.text = remainderTime
            if (userPageInfo.rentMinsExpireRemind == 1) {
                ll_remainder_time_tip.visibility = View.VISIBLE
            } else {
                ll_remainder_time_tip.visibility = View.GONE
            }

            var couponNum = userPageInfo.couponNum.toString()
            if (TextUtils.isEmpty(couponNum)) {
                couponNum = "--"
            }
            tv_youhui_count.text = couponNum

            if (userPageInfo.couponExpireNum > 0) {
                ll_youhui_tip.visibility = View.VISIBLE
                tv_youhui_tip.text = userPageInfo.couponExpireNum.toString() + "张即将到期"
            } else {
                ll_youhui_tip.visibility = View.GONE
            }
            // The company row shows only when orgUser isn't 1, the stored agency id is non-empty
            // and not "00", and agencyStatus is 1. In that case the balance caption also lists the
            // company quota.
            val agencyId = ApiUtils.getAgencyId(_mActivity)
            if (orgUser != 1 && !TextUtils.isEmpty(agencyId) && agencyId != "00" && userPageInfo.agencyStatus == 1) {
                tv_balance.text = "E币/押金/企业剩余额度/优惠券/发票"
                rlCompany.visible()
            } else {
                tv_corporate_logo.visibility = View.GONE
                tv_balance.text = "E币/押金/优惠券/发票"
                rlCompany.gone()
            }
            // A pending return failure takes priority: the failure marker shows, and order_unit_tv
            // keeps whatever text it had.
            if (CommonConfig.haveReturnFailOrder) {
                order_return_fail.visible()
            } else {
                order_return_fail.gone()
                val currentOrderNum = userPageInfo.currentOrderNum
                val rescueTaskOrder = userPageInfo.rescueTaskOrder
                // For example, 2 current orders and 1 rescue task give "2个订单进行中/救援中" in
                // color_38B43C. 0 orders with a rescue give "救援进行中" in color_888888.
                if (currentOrderNum > 0) {
                    order_unit_tv.text = currentOrderNum.toString() + "个订单进行中"
                    order_unit_tv.setTextColor(resources.getColor(R.color.color_38B43C))
                    if (rescueTaskOrder > 0) {
                        order_unit_tv.text = currentOrderNum.toString() + "个订单进行中/救援中"
                    }
                } else {
                    order_unit_tv.setTextColor(resources.getColor(R.color.color_888888))
                    order_unit_tv.text = "暂无进行中订单"
                    if (rescueTaskOrder > 0) {
                        order_unit_tv.text = "救援进行中"
                    }
                }
            }

            // Pending violations show their count and switch the arrow icon. Zero hides the count.
            val illegalPendingNum = userPageInfo.illegalPendingNum
            if (illegalPendingNum > 0) {
                tvViolationCount.visibility = View.VISIBLE
                tvViolationCount.text = illegalPendingNum.toString()
                iv_violation.setImageResource(R.drawable.base_icon_violation_to_processed_arrow)
            } else {
                tvViolationCount.visibility = View.GONE
                iv_violation.setImageResource(R.drawable.base_icon_violation_arrow)
            }
            // Builds the carbon tags. titleName 0–4 adds one title and other values add none,
            // lotteries add "去抽奖", and pending points are added only while fewer than two tags
            // exist, so at most two tags show. For example, title 2, no lottery and 15 points give
            // ["节碳先锋", "+15"].
            val mList = ArrayList<String>()

            when(userPageInfo.titleName){
                0 -> {
                    mList.add("节碳新手")
            }
                1 -> {
                    mList.add("节碳新秀")
                }
                2 -> {
                    mList.add("节碳先锋")
                }
                3 -> {
                    mList.add("节碳精英")
                }
                4 -> {
                    mList.add("节碳大使")
                }
            }
            if(userPageInfo.carbonLotteryNum > 0){
                mList.add("去抽奖")
            }
            val waitCarbonReceiveIntegral = userPageInfo.waitCarbonReceiveIntegral
            if(waitCarbonReceiveIntegral > 0 && mList.size < 2){
                mList.add("+$waitCarbonReceiveIntegral")
            }
            flCarbon.visible()
            // A new adapter is built on every logged-in refresh.
            startFlipping(mList)
        } else {
            // Logged-out reset. Every counter gets a placeholder, badges and tips are hidden, and
            // the avatar is reset through UserUtil with a null url.
            user_displayname.text = "去登录"
            tv_jifen_tag.text = ""
            fl_certification.visibility = View.GONE
            tv_user_center_tip.visibility = View.VISIBLE
            order_unit_tv.setTextColor(resources.getColor(R.color.color_888888))
            order_unit_tv.text = "登录后可查看"
            tv_sign_in.text = "签到领奖"
            tv_members_go.text = "立即购卡"
            tv_members_tip.text = "买卡用车 立享优惠"
            tvViolationCount.gone()
            remainder_time.text = "--"
            deposit_user.text = "--"
            tv_youhui_count.text = "--"
            integral_mall.text = "--"
            tv_balance.text = "E币/押金/优惠券/发票"
            ll_integral_mall.visibility = View.VISIBLE
            tv_jifen_tag.visibility = View.GONE
            tv_corporate_logo.visibility = View.GONE
            rlCompany.gone()
            iv_hat_logo.visibility = View.GONE
            tv_message_count.visibility = View.GONE
            iv_record_formal_dot.visibility = View.GONE
            ll_remainder_time_tip.visibility = View.GONE
            tvRefundDeposit.gone()
            ll_youhui_tip.visibility = View.GONE
            fl_sign_in.visibility = View.GONE
            flCarbon.visibility = View.GONE
            UserUtil.setHeadImg(_mActivity, img_head, null, "")
            order_return_fail.gone()
        }
    }

    /**
     * The refund badge is hidden first, then shown for pending refunds. A refund failure, checked
     * second, overwrites that text; for example, 2 pending and 1 failed show "退押失败". The total is
     * formatted by Tools.getDecimalF.
     */
    override fun showDeposit(depositInfo: DepositInfoNew) {
        tvRefundDeposit.gone()
        if (depositInfo.applyDrawBackDtoList.size > 0) {
            tvRefundDeposit.text = "${depositInfo.applyDrawBackDtoList.size}笔退还中"
            tvRefundDeposit.visible()
        }
        if (depositInfo.refundFailByVehConditionList.size > 0) {
            //退款失败
            tvRefundDeposit.text = "退押失败"
            tvRefundDeposit.visible()
        }
        deposit_user.text = "--"
        deposit_user.text = Tools.getDecimalF(depositInfo.newTotalDeposit)
    }

    /**
     * Stores the user info and saves cityOfOrigin to preferences. It then requests display info
     * and point detail, so those two requests follow each user-info result.
     */
    override fun backUserInfo(infoResult: UserInfoResult?) {
        info = infoResult
        ApiUtils.setSharedPreferencesValue(
            _mActivity,
            "cityOfOrigin",
            infoResult?.cityOfOrigin
        )
        presenter?.getUserCenterDisplayInfo(locationCity)
        presenter?.queryUserPointDetail()
    }

    override fun showDriverCertification(
        list: List<String>,
        type: Int
    ) {

    }

    /**
     * Saves driverCode from info and passes it with imageUrl to the avatar loader. driverCode is
     * null if info hasn't arrived.
     */
    override fun setDriverCodeView(imageUrl: String) {
        ApiUtils.setSharedPreferencesValue(_mActivity, "driverCode", info?.driverCode)
        UserUtil.setHeadImg(_mActivity, img_head, imageUrl, info?.driverCode)
    }

    /**
     * Copies the three counts into fields and styles the buy button. Any unpaid card turns it
     * color_ff4a45 with the red arrow; otherwise it gets color_6B4D1D with the members arrow.
     */
    override fun setMemberCardView(
        membersTip: String,
        membersBtn: String,
        displayStatus: Int,
        waitPayCardNum: Int,
        cancelCardNum: Int
    ) {
        displayStatus.apply { this@PersonalCenterFragment.displayStatus = this }
        waitPayCardNum.apply { this@PersonalCenterFragment.waitPayCardNum = this }
        cancelCardNum.apply { this@PersonalCenterFragment.cancelCardNum = this }
        tv_members_go?.text = membersBtn
        tv_members_tip?.text = membersTip
        if (waitPayCardNum > 0) {
            tv_members_go?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff4a45))
            setRightDrawable(
                R.drawable.base_icon_arrow_red,
                30,
                30,
                tv_members_go
            )
        } else {
            tv_members_go?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_6B4D1D))
            setRightDrawable(
                R.drawable.base_icon_arrow_members,
                30,
                30,
                tv_members_go
            )
        }
    }

    /**
     * Items behind the banner pages, indexed by page position in both banner listeners. Only a
     * non-empty list from setBannerView replaces it.
     */
    private var displayList: List<ActivityDisplayInfo> = ArrayList()
    /**
     * An empty list hides the banner and keeps the old displayList. Otherwise the pages are set,
     * autoplay starts, the corners are clipped to a 12 px rounded outline, and the ad badge
     * follows the first item's adIcon.
     */
    override fun setBannerView(
        list: List<ActivityDisplayInfo>,
        images: MutableList<String>
    ) {
        if (list.isNotEmpty()) {
            displayList = list
            personal_center_banner?.visibility = View.VISIBLE
            personal_center_banner?.setPages(images, ActivityInfoViewHolder())
            personal_center_banner?.setIndicatorGravity(7)
            personal_center_banner?.start()
            //设置圆角
            personal_center_banner.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, 12f)
                }
            }
            personal_center_banner?.clipToOutline = true
            if (displayList.size > 0) {
                if (displayList[0].adIcon == 1) {
                    app_ad_btn.visibility = View.VISIBLE
                } else {
                    app_ad_btn.visibility = View.GONE
                }
            }
        } else {
            personal_center_banner?.visibility = View.GONE
        }
    }

    /**
     * Only toggles visibility. The adapter itself comes through setActivityAdapter.
     */
    override fun setMemberList(list: List<ActivityDisplayInfo>) {
        if (list.isNotEmpty()) {
            rv_activity_center?.visibility = View.VISIBLE
        } else {
            rv_activity_center?.visibility = View.GONE
        }
    }

    /**
     * A type above zero opens the activity center; zero or below opens
     * RouteUtils.getEmptyFragment(2).
     */
    override fun gotoNextPage(type: Int) {
        if (type > 0) {
            start(NewUserActivityCenterFragment.newInstance())
        } else {
            start(RouteUtils.getEmptyFragment(2))
        }
    }

    override fun showMessage(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to width×height
     * pixels first. Without setBounds the icon would be zero-sized and not appear.
     */
    private fun setRightDrawable(
        serviceFeeIcon: Int,
        width: Int,
        height: Int,
        leftIcon: TextView?
    ) {
        val drawable = _mActivity.resources.getDrawable(serviceFeeIcon)
        drawable.setBounds(0, 0, width, height)
        leftIcon?.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Central reload. It always requests clause addresses and additional info. Then it either
     * loads user and deposit data (isLogin false) or clears info and resets the page to logged-out
     * (isLogin true). It runs from onResume and from most event handlers below.
     */
    @Subscribe
    fun refreshUserData(refreshUserFragmentData: RefreshUserFragmentData?) {
        presenter?.queryMemberClauseAddress()
        presenter?.getUserCenterAdditionalInfo(locationCity)
        when {
            !presenter.isLogin -> {
                presenter.queryUserInfoNew()
                presenter.queryUserDepositInfo()
            }
            else -> {
                info = null
                refreshUserPage(null)
            }
        }
    }


    /**
     * Every resume triggers a full reload through refreshUserData.
     */
    public override fun onResume() {
        super.onResume()
        if (needPop) {
            needPop = false
        }
        refreshUserData(null)
    }

    /**
     * Stops banner autoplay and posts RefreshMainFragmentEvent before the view is torn down.
     */
    override fun onDestroyView() {
        personal_center_banner?.stopAutoPlay()
        BusManager.getBus().post(RefreshMainFragmentEvent())
        super.onDestroyView()
    }

    /**
     * Autoplay is started here and stopped in onPause and onDestroyView.
     */
    override fun onStart() {
        super.onStart()
        personal_center_banner?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        personal_center_banner?.stopAutoPlay()
    }

    /**
     * The banner listener also calls this directly. Types 0–3, 5 and 8 check login first; 4, 7 and
     * 9–14 don't, and 6 always goes to login. Types 7 and 13 are identical: the free-card shop
     * when CommonConfig.isShowFreeCard is set, else RouteUtils.getEmptyFragment(1).
     */
    @Subscribe
    fun personalCenterEvent(event: PersonalCenterTypeEvent) {
        when (event.type) {
            // Opens the H5 page only for a non-empty urlLink, so type 0 without a link does
            // nothing after the login check.
            0 -> {
                if (presenter.isLogin) {
                    navigateToLogin()
                    return
                }
                //跳转h5页面
                if (!TextUtils.isEmpty(event.urlLink)) {
                    start(
                        UserActivityHotFragment.newInstance(
                            event.urlLink,
                            event.cardMainTitle
                        )
                    )
                }
            }
            1 -> {//任务中心
                ToolsAnalysysBury.btn_click(context, "个人中心", "", "会员任务中心")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return
                }
                // The member center url comes from clause storage. If it is empty, nothing opens.
                val memberCenterUrl = ApiUtils.getClauseAddressByKey(_mActivity, "memberCenterUrl")
                if (!TextUtils.isEmpty(memberCenterUrl)) {
                    //跳转h5页面
                    start(UserActivityTaskFragment.newInstance(memberCenterUrl))
                }
            }
            2 -> {
                ToolsAnalysysBury.btn_click(context, "个人中心", "", "车型宝典")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return
                }
                start(CarTypeFragment.newInstance(currentLevel))
            }
            3 -> { //优选积分
                if (presenter.isLogin) {
                    navigateToLogin()
                    return
                }
                start(
                    BusinessIntegralH5Fragment.newInstance(false)
                )
            }
            4 -> {
                RouteUtils.toInviteFriendsUniApp(_mActivity)

            }
            5 -> {
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "", "E币")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return
                }
                start(RouteUtils.getRechargeEBFragment())
            }
            6 -> {
                navigateToLogin()
            }
            7 -> {
                if (CommonConfig.isShowFreeCard) {
                    start(RouteUtils.getECardShopFragment())
                } else {
                    start(RouteUtils.getEmptyFragment(1))
                }
            }
            8 -> {
                ToolsAnalysysBury.btn_click(context, "个人中心", "", "红包任务")
                if (presenter.isLogin) {
                    navigateToLogin()
                    return
                }
                // Type 8 only calls the presenter. Which page follows depends on the presenter's
                // response.
                presenter?.isIdentity()
            }
            9 -> {
                ToolsAnalysysBury.btn_click(context, "个人中心", "", "帮助及法律条款")
                // Stores userguide_type 1 before opening the guide.
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "userguide_type", 1)
                start(RouteUtils.startUserGuideFragment())
            }
            10 -> {
                ToolsAnalysysBury.btn_click(context, "个人中心", "", "设置")
                start(UserSettingFlutterFragment.newInstance())
            }
            11 -> {
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "", "活动中心")
                // The presenter decides what opens next for the activity center.
                presenter?.queryActivityCenter()
            }
            12 -> {
                val memberSignIn = ApiUtils.getClauseAddressByKey(_mActivity, "memberSignIn")
                if (!TextUtils.isEmpty(memberSignIn)) {
                    start(TaskCenterFragment.newInstance(memberSignIn))
                }
            }
            13 -> {
                if (CommonConfig.isShowFreeCard) {
                    start(RouteUtils.getECardShopFragment())
                } else {
                    start(RouteUtils.getEmptyFragment(1))
                }
            }
            14 -> {
                ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "", "开发票")
                presenter?.getInvoicePage()
            }
        }
    }


    @Subscribe
    fun paySuccess(event: PaySuccessEvent) {
        //支付成功通知更新
        refreshUserData(null)
    }


    @Subscribe
    fun modifySuccess(event: UserInfoModifySuccess) {
        //通知更新 刷新接口
        refreshUserData(null)
    }

    @Subscribe
    fun signInSuccess(event: SignInSuccess) {
        //签到成功通知更新
        refreshUserData(null)
    }

    @Subscribe
    fun refreshUserDate(event: RefreshUserInfoEvent) {
        refreshUserData(null)
    }

    @Subscribe
    fun setHeader(event: SetHeaderSuccessEvent?) {
        // Loads the new header url into img_head with Universal Image Loader, only for a non-null
        // event while _mActivity is set.
        if (event != null && _mActivity != null) {
            //显示头像
            ImageLoader.getInstance().displayImage(event.headerUrl, img_head)
        }
    }

    @Subscribe
    fun userRefresh(userVerifyEvent: UserVerifyEvent) {
        needPop = true
    }

    /**
     * Reloads only when a token is stored.
     */
    @Subscribe
    fun modifyPhoneSuccess(refreshInfoEvent: RefreshInfoEvent) {
        //修改手机号成功，刷新
        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            refreshUserData(null)
        }
    }

    /**
     * Overloads the handler above by event type. Only the deposit is queried again.
     */
    @Subscribe
    fun modifyPhoneSuccess(refreshInfoEvent: DepositRefundSuccessEvent) {
        //退押金成功，刷新
        presenter?.queryUserDepositInfo()
    }

    @Subscribe
    fun close(event: CloseUseCouponsEvent) {
    }

    /**
     * 设置顶部跳动广播
     */
    private fun startFlipping(strList: List<String>) {
        // A vertical tag strip. With two or more tags it loops and auto-scrolls every 3000 ms;
        // with one it stays still. Tapping a tag behaves like tapping flCarbon.
        vp_carbon?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        //初始化UltraViewPager
        val mUltraCycleAdapter = PersonCarbonTagAdapter(_mActivity, strList, 2, true)
        vp_carbon?.setAdapter(mUltraCycleAdapter)
        if (strList.size > 1) {
            vp_carbon?.setInfiniteLoop(true)
            vp_carbon?.setAutoScroll(3000)
        } else {
            vp_carbon?.setInfiniteLoop(false)
        }
        mUltraCycleAdapter.setClickPositionListener {
            flCarbon.callOnClick()
        }
    }

    /**
     * Any hide or show hides the points tag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        tv_jifen_tag?.visibility = View.GONE
    }

    /**
     * invoicePage 1 copies info into flutterUserInfo and opens the invoice mini app; without info
     * nothing happens. Any other value opens RouteUtils.startElectron.
     */
    override fun showInvoicePage(resp: GetInvoicePageRes) {
        if (resp.invoicePage == 1) {
            val info = this.info
            if (info != null) {
                flutterUserInfo = info
                RouteUtils.toInvoiceUniApp(_mActivity)
            }
        } else {
            RouteUtils.startElectron(_mActivity)
        }
    }

    /**
     * Unlike navigateToLogin, this posts the login fragment through StartMainBrotherFragmentEvent
     * instead of starting it here.
     */
    override fun toLogin() {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)))
    }

    override fun hideProgressDialog() {
    }

    override fun showProgressDialog(msg: String?) {
    }

    companion object {
        /**
         * Static holder written by showInvoicePage just before the invoice route opens. It is
         * shared by all instances and never cleared in this class.
         */
        var flutterUserInfo: UserInfoResult? = null
    }
}
