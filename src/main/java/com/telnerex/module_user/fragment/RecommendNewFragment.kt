/*
 * Shows a single prompt banner that either explains what blocks car use (identity checks,
 * driving-licence checks, unhandled violations) or shows a new-registration amount card, and
 * removes itself when neither applies. initView binds the views, starts the violation query on
 * RecommendViewModule, attaches the observers in initData, then wires the clicks. The observers
 * write a numeric status into showAuditStatus and cache the identity and licence records. The
 * action-button click later reads those fields to choose which page to open through BusManager.
 * Each shown state posts RemoveUserRecommendEvent(false), removal posts
 * RemoveUserRecommendEvent(true), and a UserVerifyEvent starts the query again.
 */
package com.telnerex.module_user.fragment

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle

import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.UserInfoResult
import com.telnerex.module_base.event.RemoveUserRecommendEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StartMainFragmentEvent
import com.telnerex.module_base.event.UserVerifyEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_user.R
import com.telnerex.module_user.RecommendViewModule
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class RecommendNewFragment : BaseFragment() {

    /**
     * A child container that extends parentKodein and is built lazily on first access.
     */
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    override val layoutId: Int = R.layout.fragment_recommend_new
    /**
     * This is the verification prompt container; it is hidden whenever the registration card is
     * shown instead.
     */
    private var ryAccountView: RelativeLayout? = null
    private var msgTv: TextView? = null
    private var iconImg: ImageView? = null
    private var tvDo: TextView? = null
    private var tvMsgTip: TextView? = null
    /**
     * This status code drives both the prompt text and the click target: 1-8 are identity states,
     * 9-12 licence states and 14 unhandled violations. It stays 0 until an observer sets it, and a
     * tap does nothing while it is 0 or any other value without a branch in the click handler.
     */
    private var showAuditStatus: Int = 0
    private var recommendViewModule: RecommendViewModule ?= null
    /**
     * Holds the last non-null identity record; statuses 1-8 need it, so a tap posts nothing for
     * them until a record has arrived.
     */
    private var idCardIdentityBean: IdCardIdentityBean? =null
    /**
     * Holds the last non-null licence record; statuses 9-11 need it, while status 12 opens its
     * page without it.
     */
    private var driverLicenseInfo: DriverLicenseInfo? =null
    private var btnType = 0
    private var cvRecommendRegister: CardView? = null
    private var tvToLogin: TextView? = null
    private var msgTvNew: TextView? = null
    private var userInfo:UserInfoResult? = null
    private var boldTypeFace: Typeface? = null
    /**
     * Views are read from the fragment's root view, so this must run once that view exists.
     * Otherwise every field stays null and each later ?. call silently does nothing.
     */
    override fun initView() {

        recommendViewModule = RecommendViewModule(_mActivity)
        ryAccountView = view?.findViewById(R.id.ry_account_view)
        iconImg = view?.findViewById(R.id.icon_img)
        msgTv = view?.findViewById(R.id.msg_tv)
        tvDo = view?.findViewById(R.id.tv_do)
        tvMsgTip = view?.findViewById(R.id.tv_msg_tip)
        cvRecommendRegister = view?.findViewById(R.id.cvRecommendRegister)
        msgTvNew = view?.findViewById(R.id.msg_tv_new)
        tvToLogin = view?.findViewById(R.id.tv_toLogin)
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        msgTvNew?.typeface = boldTypeFace

        // This is the only query started here; loginSuccess starts the same query again.
        recommendViewModule?.queryUnprocessedIllegalCount()

      initData()


        initEventClick()
    }

    private fun initEventClick() {
        // throttleFirst passes the first tap and drops any others for one second, so a double tap
        // opens one page. AutoDispose ends the subscription at ON_DESTROY.
        tvToLogin?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribeOn(RxSchedulers.ui)
            ?.`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            )
            ?.subscribe {
                // Opens the login page, passing false to RouteUtils.getLoginFragment as it stands.
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)))
            }

        tvDo?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribeOn(RxSchedulers.ui)
            ?.`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            )
            ?.subscribe {
                // Example: status 5 with a cached identity record opens
                // IdCardAuthenticationFragment with that record's state and identityType. Status 5
                // with no record yet posts nothing at all.
                showAuditStatus.let {
                    when (it) {
                        1, 4, 5, 6, 7, 8 -> {
                            idCardIdentityBean?.let {bean->
                                BusManager.getBus().post(
                                    StartMainBrotherFragmentEvent(
                                        IdCardAuthenticationFragment.newInstance(
                                            bean.state, bean.identityType
                                        )
                                    )
                                )
                            }

                        }
                        // The identity record is only checked for presence here; face
                        // certification opens with an empty string argument.
                        2, 3 -> {
                            idCardIdentityBean?.let {
                                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startFaceCertification("")))
                            }
                        }
                        // Status 9 opens the failure page with the cached licence record, while 10
                        // and 11 below both open DriveNewCertificationFragment with it.
                        9 -> {
                            driverLicenseInfo?.let {
                                BusManager.getBus().post(
                                    StartMainFragmentEvent(
                                        DriveCertificationFailFragment.newInstance(
                                            it
                                        )
                                    )
                                )
                            }
                        }
                        10 -> {
                            driverLicenseInfo?.let {
                                BusManager.getBus().post(
                                    StartMainFragmentEvent(
                                        DriveNewCertificationFragment.newInstance(
                                            it
                                        )
                                    )
                                )
                            }
                        }
                        11 -> {
                            driverLicenseInfo?.let {
                                BusManager.getBus()
                                    .post(StartMainFragmentEvent(DriveNewCertificationFragment.newInstance(it)))
                            }
                        }
                        // No cached record is needed, so licence certification opens even before
                        // any licence data has arrived.
                        12 -> {
                            BusManager.getBus().post(StartMainFragmentEvent(DriveCertificationFragment()))
                        }
                        // Only the violation observer sets status 14.
                        14->{
                            BusManager.getBus().post(StartMainFragmentEvent(RouteUtils.getViolationFragment()))
                        }
                    }
                }
            }

    }

    private fun initData() {
        // The emitted value is ignored, so any emission switches to status 14 and shows the icon.
        // Whichever of this observer and the audit-status observer runs last decides the text,
        // icon and click target; a later audit status overwrites 14 and hides the icon.
        recommendViewModule?.showUnprocessedIllegalLiveData?.observe(this) {
            showAuditStatus = 14
            ryAccountView?.visibility = View.VISIBLE
            iconImg?.visibility = View.VISIBLE
            msgTv?.setText("有违章未处理")
            tvDo?.text = "去处理"
            tvMsgTip?.text = "处理完成后才能进行车辆预约使用哦~"
            tvMsgTip?.visibility = View.VISIBLE
            cvRecommendRegister?.visibility = View.GONE
            BusManager.getBus().post(RemoveUserRecommendEvent(false))
        }

        // Each message from the view module is shown as a toast without an icon.
        recommendViewModule?.messageLiveData?.observe(this) {
            ToastNoicon.getToastView(_mActivity,it)
        }

        // Null emissions are skipped, so the previously cached record stays in place.
        recommendViewModule?.showIdCardIdentityLiveData?.observe(this) {
            it?.let {
                idCardIdentityBean = it
            }
        }

        recommendViewModule?.showDriverLicenseInfoLiveData?.observe(this) {
            it?.let {
                driverLicenseInfo = it
            }
        }

        // Each numbered branch sets the message and action label, hides the registration card and
        // icon, shows the prompt, then posts RemoveUserRecommendEvent(false). Only statuses 1 and
        // 2 show the tip line.
        recommendViewModule?.auditStatusLiveData?.observe(this) {
            it?.let {
                showAuditStatus = it.state
                // extra is read only by status 7.
                var extra = it.extra
                when (showAuditStatus) {
                    1 -> {
                        msgTv?.setText("您暂未完成身份认证，无法用车")
                        tvDo?.setText("去认证")
                        tvMsgTip?.setText("认证成功后即可获得新手优惠券和会员积分")
                        tvMsgTip?.visibility = View.VISIBLE
                        ryAccountView?.visibility = View.VISIBLE
                        cvRecommendRegister?.visibility = View.GONE
                        iconImg?.visibility = View.GONE
                        BusManager.getBus().post(RemoveUserRecommendEvent(false))
                    }
                    2 -> {
                        msgTv?.setText("您暂未完成身份认证，无法用车")
                        tvDo?.setText("去刷脸")
                        tvMsgTip?.setText("认证成功后即可获得新手优惠券和会员积分")
                        tvMsgTip?.visibility = View.VISIBLE
                        iconImg?.visibility = View.GONE
                        ryAccountView?.visibility = View.VISIBLE
                        cvRecommendRegister?.visibility = View.GONE
                        BusManager.getBus().post(RemoveUserRecommendEvent(false))
                    }
                    3 -> {
                        msgTv?.setText("您暂未完成身份认证，无法用车")
                        tvDo?.setText("去刷脸")
                        tvMsgTip?.visibility = View.GONE
                        iconImg?.visibility = View.GONE
                        cvRecommendRegister?.visibility = View.GONE
                        ryAccountView?.visibility = View.VISIBLE
                        BusManager.getBus().post(RemoveUserRecommendEvent(false))
                    }
                    4 -> {
                        msgTv?.setText("身份审核不通过，无法用车")
                        tvDo?.setText("重新认证")
                        tvMsgTip?.visibility = View.GONE
                        iconImg?.visibility = View.GONE
                        cvRecommendRegister?.visibility = View.GONE
                        ryAccountView?.visibility = View.VISIBLE
                        BusManager.getBus().post(RemoveUserRecommendEvent(false))
                    }
                    5 -> {
                        msgTv?.setText("身份证即将过期，更新证件正常用车")
                        tvDo?.setText("去更新")
                        tvMsgTip?.visibility = View.GONE
                        iconImg?.visibility = View.GONE
                        cvRecommendRegister?.visibility = View.GONE
                        ryAccountView?.visibility = View.VISIBLE
                        BusManager.getBus().post(RemoveUserRecommendEvent(false))
                    }
                    6 -> {
                        msgTv?.setText("身份证已过期，无法用车")
                        tvDo?.setText("去更新")
                        tvMsgTip?.visibility = View.GONE
                        iconImg?.visibility = View.GONE
                        cvRecommendRegister?.visibility = View.GONE
                        ryAccountView?.visibility = View.VISIBLE
                        BusManager.getBus().post(RemoveUserRecommendEvent(false))
                    }
                    7 -> {
                        // A non-empty extra must be at least 10 characters long. Indices 5-6 go
                        // before 月 and indices 8-9 after it, so a value shaped like yyyy-MM-dd
                        // produces "请于MM月dd前完成身份证上传". An empty extra hides the banner instead.
                        if (!TextUtils.isEmpty(extra)){
                            val substring = extra.substring(5, 7)
                            val substring1 = extra.substring(8, 10)
                            val stringBuilder = StringBuilder()
                            stringBuilder.append("请于").append(substring).append("月").append(substring1)
                            stringBuilder.append("前完成身份证上传")
                            msgTv?.setText(stringBuilder.toString())
                            tvDo?.setText("去上传")
                            tvMsgTip?.visibility = View.GONE
                            iconImg?.visibility = View.GONE
                            cvRecommendRegister?.visibility = View.GONE
                            ryAccountView?.visibility = View.VISIBLE
                            BusManager.getBus().post(RemoveUserRecommendEvent(false))

                        }else{
                            // postValue hands the value to the hideSelfLiveData observer below,
                            // which removes the fragment.
                            recommendViewModule?.hideSelfLiveData?.postValue(true)
                        }
                    }
                    8 -> {
                        msgTv?.setText("身份证未上传，无法用车")
                        tvDo?.setText("去上传")
                        tvMsgTip?.visibility = View.GONE
                        iconImg?.visibility = View.GONE
                        cvRecommendRegister?.visibility = View.GONE
                        ryAccountView?.visibility = View.VISIBLE
                        BusManager.getBus().post(RemoveUserRecommendEvent(false))
                    }
                    9 -> {
                        msgTv?.setText("驾照审核不通过，请重新认证")
                        tvDo?.text = "重新认证"
                        tvMsgTip?.visibility = View.GONE
                        iconImg?.visibility = View.GONE
                        cvRecommendRegister?.visibility = View.GONE
                        ryAccountView?.visibility = View.VISIBLE
                        BusManager.getBus().post(RemoveUserRecommendEvent(false))
                    }
                    10 -> {
                        msgTv?.setText("驾照即将到期，更新驾照正常用车")
                        tvDo?.setText("去更新")
                        tvMsgTip?.visibility = View.GONE
                        iconImg?.visibility = View.GONE
                        cvRecommendRegister?.visibility = View.GONE
                        ryAccountView?.visibility = View.VISIBLE
                        BusManager.getBus().post(RemoveUserRecommendEvent(false))
                    }
                    11 -> {
                        msgTv?.setText("驾照已过期，无法用车")
                        tvDo?.setText("去更新")
                        tvMsgTip?.visibility = View.GONE
                        iconImg?.visibility = View.GONE
                        cvRecommendRegister?.visibility = View.GONE
                        ryAccountView?.visibility = View.VISIBLE
                        BusManager.getBus().post(RemoveUserRecommendEvent(false))
                    }
                    12 -> {
                        msgTv?.setText("驾照认证后，方可下单用车")
                        tvDo?.setText("去认证")
                        tvMsgTip?.visibility = View.GONE
                        iconImg?.visibility = View.GONE
                        cvRecommendRegister?.visibility = View.GONE
                        ryAccountView?.visibility = View.VISIBLE
                        BusManager.getBus().post(RemoveUserRecommendEvent(false))
                    }
                    else -> {
                        // Any other status, including 0 and 13, removes the banner through
                        // hideSelfLiveData.
                        recommendViewModule?.hideSelfLiveData?.postValue(true)
                    }

                }
            }
        }

        // An amount above zero replaces the prompt with the registration card. compareTo ignores
        // scale, so 0.00 counts as zero and removes the fragment, as does a negative amount.
        recommendViewModule?.showNewReguistLiveData?.observe(this) {

                if (it.compareTo(BigDecimal.ZERO) > 0) {
                    ryAccountView?.visibility = View.GONE
                    cvRecommendRegister?.visibility = View.VISIBLE
                    // stripTrailingZeros drops trailing zeros, so 10.50 shows as "10.5". For 100
                    // it gives 1E+2, and toPlainString turns that back into "100" instead of
                    // scientific notation.
                    val stripTrailingZeros = it.stripTrailingZeros()
                    msgTvNew?.text = stripTrailingZeros.toPlainString()
                    BusManager.getBus().post(RemoveUserRecommendEvent(false))
                } else {
                    BusManager.getBus().post(RemoveUserRecommendEvent(true))
                    // commitAllowingStateLoss does not throw if state has already been saved, but
                    // the removal may then be lost when that state is restored.
                    fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                }

        }
        // Removal for statuses that need no prompt: it posts RemoveUserRecommendEvent(true) first
        // and then removes the fragment, the same steps as the zero-amount branch above.
        recommendViewModule?.hideSelfLiveData?.observe(this) {
            BusManager.getBus().post(RemoveUserRecommendEvent(true))
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }

    }
    /**
     * The query runs again on UserVerifyEvent using the same observers, and nothing is reset
     * first. showAuditStatus and the cached records keep their old values until new data arrive.
     */
    @Subscribe
    fun loginSuccess(event: UserVerifyEvent){
        recommendViewModule?.queryUnprocessedIllegalCount()
        //重新走查询流程
    }
    override fun userEventBus(): Boolean {
        return true
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
