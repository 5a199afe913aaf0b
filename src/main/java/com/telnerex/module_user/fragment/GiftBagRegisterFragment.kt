/*
 * Shows a tappable promotional card whose image and click target come from an ad record and an
 * optional picture address passed in the arguments. On creation it loads the image, wires a
 * throttled click handler and, when a token exists, asks the presenter for the user's deposit
 * level, which comes back through setDepositLevel and later feeds the vehicle-model page. A click
 * picks a destination from login state, link type and internal page type, posts a
 * StartMainBrotherFragmentEvent to the bus, then records a banner click with the chosen page
 * address. Bus events re-query the deposit level after login or remove the card from its fragment
 * manager.
 */
package com.telnerex.module_user.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.HomeAdCityInfo
import com.telnerex.module_base.event.GiftBagRegisterCardEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.event.RemoveGiftBagRegisterCardEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.webview.MyWebFragment
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.GiftBagRegisterPresenter
import com.telnerex.module_user.mvp.view.GiftBagRegisterView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe

/**
 * 注册礼包卡片
 */
class GiftBagRegisterFragment : BaseMvpFragment<GiftBagRegisterView, GiftBagRegisterPresenter>(), GiftBagRegisterView {
    /**
     * Deposit level reported by the presenter; stays 1 until a query answers, and is passed to
     * CarTypeFragment and into the tracked address for page type 4.
     */
    private var depositLevel = 1
    /**
     * Ad record read from the "home_ad_city" argument; while it is null, clicks do nothing.
     */
    private var adInfo: HomeAdCityInfo? = null
    /**
     * Picture address from the "picUrl" argument, empty when absent; a non-empty value takes
     * priority over the ad's banner picture.
     */
    private var picUrl = ""

    override fun initPresenter(): GiftBagRegisterPresenter {
        // The presenter needs an Activity, so the fragment's context is cast, which fails if this
        // runs while detached.
        return GiftBagRegisterPresenter(context!! as Activity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_bag_register
    }

    override fun initView(view: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both fields must be read before the image branch below, which picks between them.
        adInfo = arguments?.getSerializable("home_ad_city") as HomeAdCityInfo?
        picUrl = arguments?.getString("picUrl") ?: ""
        // initEvent calls requireView, so it has to run once the view exists, as it does here.
        initEvent()

        // 如果传递了图片地址进来，优先使用该地址，否则使用传递进来的事件图片
        if (adInfo != null && TextUtils.isEmpty(picUrl)) {
            Glide.with(context!!).load(adInfo?.homeBannerPic).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(requireView().findViewById<ImageView>(R.id.iv_gift_bag_register))
        } else {
            // Also reached when adInfo is null and picUrl is empty, in which case an empty address
            // is loaded.
            Glide.with(context!!).load(picUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(requireView().findViewById<ImageView>(R.id.iv_gift_bag_register))
        }

        // 如果已登录，将查询接口查询用户押金信息
        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            // The result arrives through setDepositLevel; logged-out users keep level 1 until
            // loginStatusChange queries again.
            presenter.queryUserDepositInfo()
        }

        // Only adIcon 1 shows the ad marker; any other value, or a null record, leaves the
        // layout's own visibility.
        if (adInfo?.adIcon == 1) {
            requireView().findViewById<TextView>(R.id.app_ad_btn).visibility = View.VISIBLE
        }
    }

    /**
     * 初始化监听事件
     */
    fun initEvent() {
        // throttleFirst lets one click per second through, so rapid taps do not open the page
        // twice; AutoDispose ends the subscription at ON_DESTROY.
        requireView().findViewById<RelativeLayout>(R.id.rl_gift_bag_register).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe {
                    jump2Page()
                }
    }

    /**
     * 跳转到具体的页面位置
     */
    private fun jump2Page() {
        // 点击卡片
        if (adInfo == null) {
            // Without ad data there is no destination, and no click is tracked.
            return
        }
        // Address or key reported with the click; stays empty for branches that set none, such as
        // page types 7 and 9.
        var fragmentName = ""
        // Logged out: of the internal pages only type 1 opens directly, every other internal type
        // sends the user to login, and http links open in a web page.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            if (adInfo != null && 1 == adInfo?.linkType) {
                if (adInfo != null && adInfo?.internalPageType == 1) {
                    RouteUtils.toInviteFriendsUniApp(_mActivity)
                    fragmentName = ApiUtils.getClauseAddressByKey(_mActivity, "inviteFriends")
                } else {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)))
                }
            } else if (!TextUtils.isEmpty(adInfo?.appUrl) && adInfo?.appUrl!!.startsWith("http")) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(MyWebFragment.newInstance(adInfo?.appUrl, adInfo?.activityName)))
                fragmentName = adInfo?.appUrl ?: ""
            }
            // Logged-out clicks are tracked here and return early so the logged-in routing below
            // never runs; the login flag recomputed here is false on this path.
            ToolsAnalysysBury.banner_click(_mActivity, "首页", adInfo?.id, adInfo?.activityName, !TextUtils.isEmpty(ApiUtils.getToken(context)), fragmentName)
            return
        }
        // Logged in: internal page types 1, 3, 4, 5, 7, 8 and 9 each open their own page; any
        // other type opens nothing but is still tracked with an empty address.
        if (adInfo != null && 1 == adInfo?.linkType) {
            if (adInfo?.internalPageType != null && adInfo?.internalPageType == 3) {
                val memberCenterUrl = ApiUtils.getClauseAddressByKey(_mActivity, "memberCenterUrl")
                // When the configured address is missing, nothing opens and the tracked address
                // stays empty.
                if (!TextUtils.isEmpty(memberCenterUrl)) {
                    fragmentName = memberCenterUrl
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(UserActivityTaskFragment.newInstance(memberCenterUrl)))
                }
            } else if (adInfo?.internalPageType != null && adInfo?.internalPageType == 4) { // 车型页
                // Uses the last level from the presenter, or 1 if no answer has arrived yet.
                BusManager.getBus().post(StartMainBrotherFragmentEvent(CarTypeFragment.newInstance(depositLevel)))
                val useVehicleModelUrl = ApiUtils.getClauseAddressByKey(_mActivity, "useVehicleModelUrl")
                // Level 0 is recorded as local=1, e.g. "?local=1&current=0". Any other level
                // repeats itself, e.g. 2 gives "?local=2&current=2".
                fragmentName = if (depositLevel == 0) {
                    useVehicleModelUrl + "?local=1&current=" + depositLevel
                } else {
                    (useVehicleModelUrl
                            + "?local=" + depositLevel
                            + "&current=" + depositLevel)
                }
            } else if (adInfo?.internalPageType != null && adInfo?.internalPageType == 5) { // 积分上车积分中心
                BusManager.getBus().post(StartMainBrotherFragmentEvent(BusinessIntegralH5Fragment.newInstance(false)))
                // Unlike the other internal pages, this tracked address is a fixed string rather
                // than one read from configuration.
                fragmentName = "https://points.example/bp/mobile/autotrophy/index/?channel=app&appsource=01&pay_redirect_url=YOUR_WECHAT_APP_ID"
            } else if (adInfo?.internalPageType != null && adInfo?.internalPageType == 1) { // 邀请有礼
                RouteUtils.toInviteFriendsUniApp(_mActivity)
                fragmentName = ApiUtils.getClauseAddressByKey(_mActivity, "inviteFriends")
            } else if (adInfo?.internalPageType != null && adInfo?.internalPageType == 7) { // 充值
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getRechargeEBFragment()))
            } else if (adInfo?.internalPageType != null && adInfo?.internalPageType == 8) { // 每日签到
                val memberSignIn = ApiUtils.getClauseAddressByKey(_mActivity, "memberSignIn")
                // Same rule as the member center: a missing sign-in address opens nothing.
                if (!TextUtils.isEmpty(memberSignIn)) {
                    fragmentName = memberSignIn
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(TaskCenterFragment.newInstance(memberSignIn)))
                }
            } else if (adInfo?.internalPageType != null && adInfo?.internalPageType == 9) { // ECar商城
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getECardShopFragment()))

            }
        } else if (!TextUtils.isEmpty(adInfo?.appUrl) && adInfo?.appUrl!!.startsWith("http")) {
            // A non-internal link opens in a web page only when its address starts with "http";
            // otherwise nothing opens.
            BusManager.getBus().post(StartMainBrotherFragmentEvent(MyWebFragment.newInstance(adInfo?.appUrl, adInfo?.activityName)))
            fragmentName = adInfo?.appUrl ?: ""
        }
        // Runs for every logged-in click, including those where no page was opened.
        ToolsAnalysysBury.banner_click(_mActivity, "首页", adInfo?.id, adInfo?.activityName, !TextUtils.isEmpty(ApiUtils.getToken(context)), fragmentName)
    }

    @Subscribe
    fun userRefresh(event: GiftBagRegisterCardEvent) {

    }

    @Subscribe
    fun removeGiftBagRegisterCard(eventRemove: RemoveGiftBagRegisterCardEvent) {
        // Any RemoveGiftBagRegisterCardEvent on the bus removes this card.
        removeSelf()
    }

    private fun removeSelf() {
        // commitAllowingStateLoss lets the removal go through even after state has been saved,
        // where a plain commit would throw; with no fragment manager nothing happens.
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()

    }

    /**
     * Presenter callback for the deposit query; the new level only affects later clicks.
     */
    override fun setDepositLevel(level: Int) {
        depositLevel = level
    }

    /**
     * 监听登录状态变化
     */
    @Subscribe
    fun loginStatusChange(event: LoginStatusEvent) {
        // Only status 1 triggers the query; other statuses keep the last known level.
        if (1 == event.status) { // 登录成功，查询押金信息
            presenter.queryUserDepositInfo()
        }
    }

    override fun showMessage(msg: String?) {
    }

    override fun showProgressDialog(msg: String?) {
    }

    override fun hideProgressDialog() {
    }

    override fun userEventBus(): Boolean {
        return true
    }
}
