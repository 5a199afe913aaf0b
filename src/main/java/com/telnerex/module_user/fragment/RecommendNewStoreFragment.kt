package com.telnerex.module_user.fragment

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.UserInfoResult
import com.telnerex.module_base.event.RemoveUserStoreRecommendEvent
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

/**
 * Fragment that shows either a pending-violation notice or a new-registration amount, and removes
 * itself once the view model reports nothing to show.
 */
class RecommendNewStoreFragment : BaseFragment() {
    /**
     * Extends the parent Kodein container so this fragment resolves the same bindings as its
     * parent.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * Created in initView with the host activity; all observers in initData and the re-query in
     * loginSuccess go through it.
     */
    private var recommendViewModule: RecommendViewModule? = null

    /**
     * Starts at 0 and is set to 14 only by the unprocessedIllegalCount observer; the tvDo click
     * handler acts only when it equals 14.
     */
    private var showAuditStatus = 0

    private var btnType = 0

    private var ryAccountView: RelativeLayout? = null

    private var iconImg: ImageView? = null

    private var msgTv: TextView? = null

    private var tvDo: TextView? = null

    private var tvMsgTip: TextView? = null

    private var cvRecommendRegister: CardView? = null

    private var msgTvNew: TextView? = null

    private var tvToLogin: TextView? = null

    private var boldTypeFace: Typeface? = null

    private var userInfo: UserInfoResult? = null

    /**
     * Holds the last non-null value from showIdCardIdentityLiveData; a null emission leaves the
     * earlier value in place.
     */
    private var idCardIdentityBean: IdCardIdentityBean? = null

    private var driverLicenseInfo: DriverLicenseInfo? = null

    /**
     * 是否使用Eventbus
     */
    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * 是否显示Toolbar
     */
    override fun hasToolbar(): Boolean {
        return false
    }

    override val layoutId: Int = R.layout.fragment_recommend_new


    override fun initView() {
        // Must be created before the query and initData below, since both reach it through a safe
        // call and would silently do nothing if it were null.
        recommendViewModule = RecommendViewModule(_mActivity)

        // Each lookup goes through view?, so if the root view is null every field stays null and
        // the later safe calls skip their work.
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

        // The query is started before initData registers its observers; a LiveData observer still
        // receives the latest value when it becomes active, so a result posted early is not lost.
        recommendViewModule?.queryUnprocessedIllegalCount() //查询是否有违章待处理

        initData()

        initEventClick()
    }

    /**
     * 初始化点击事件
     */
    private fun initEventClick() {
        // throttleFirst passes the first tap and drops further taps within one second; AutoDispose
        // ends the subscription at ON_DESTROY.
        tvToLogin?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe() {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)))

                }

        tvDo?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    // Taps before the illegal-count result arrives leave showAuditStatus at 0 and
                    // do nothing.
                    if (showAuditStatus == 14) {
                        //去处理违章
                        BusManager.getBus().post(StartMainFragmentEvent(RouteUtils.getViolationFragment()))
                    }
                }
    }

    private fun initData() {
        // Any emission, even a null one, switches the card to the violation state: it shows the
        // account row, sets the button texts and hides the registration card.
        recommendViewModule?.unprocessedIllegalCount?.observe(this, Observer {
            showAuditStatus = 14
            ryAccountView?.visibility = View.VISIBLE
            iconImg?.visibility = View.VISIBLE
            if (it != null) {
                // Picks one of three messages. For example, illegalCount 1 and riskOrderCount 1
                // sum to 2, which gives the "multiple" message. With both counts at 0 no branch
                // matches and msgTv keeps its previous text.
                if ((it.illegalCount + it.riskOrderCount) > 1 || it.illegalCount > 1 || it.riskOrderCount > 1) {
                    msgTv?.text = "您有多笔违章待处理！"
                } else if (it.illegalCount == 1) {
                    msgTv?.text = "您有 1 笔违章待处理！"
                } else if (it.riskOrderCount == 1) {
                    msgTv?.text = "您有 1 笔违章违约金待支付！"
                }
            }
            tvDo?.text = "去处理"
            tvMsgTip?.text = "请尽快处理，否则将影响用车~"
            tvMsgTip?.visibility = View.VISIBLE
            cvRecommendRegister?.visibility = View.GONE
            // Posts false so the recommend area is kept while violations are pending; the removal
            // paths below post true.
            BusManager.getBus().post(RemoveUserStoreRecommendEvent(false))
        })

        recommendViewModule?.messageLiveData?.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity, it)
        })

        recommendViewModule?.showIdCardIdentityLiveData?.observe(this, Observer {
            if (it != null) {
                idCardIdentityBean = it
            }
        })

        recommendViewModule?.showDriverLicenseInfoLiveData?.observe(this, Observer {
            if (it != null) {
                driverLicenseInfo = it
            }
        })

        //获取实名认证成功
        recommendViewModule?.auditStatusLiveData?.observe(this, Observer {
            // Any emission removes the fragment, whatever the value.
            BusManager.getBus().post(RemoveUserStoreRecommendEvent(true))
            // commitAllowingStateLoss lets the removal go through even after the fragment's state
            // has been saved, where a plain commit would throw.
            fragmentManager?.beginTransaction()?.remove(this@RecommendNewStoreFragment)?.commitAllowingStateLoss()

        })
        recommendViewModule?.showNewReguistLiveData?.observe(this, Observer {
            // Only a strictly positive amount shows the card. For example, 5.00 is stripped to 5
            // and shown as "5", and 1E+1 is shown as "10". Zero or a negative amount removes the
            // fragment instead.
            if (it > BigDecimal.ZERO) {
                ryAccountView?.visibility = View.GONE
                cvRecommendRegister?.visibility = View.VISIBLE
                msgTvNew?.text = it.stripTrailingZeros().toPlainString()
                BusManager.getBus().post(RemoveUserStoreRecommendEvent(false))
            } else {
                BusManager.getBus().post(RemoveUserStoreRecommendEvent(true))
                fragmentManager?.beginTransaction()?.remove(this@RecommendNewStoreFragment)?.commitAllowingStateLoss()

            }
        })
        // Same removal sequence as the audit-status and non-positive-amount paths: post true, then
        // remove this fragment.
        recommendViewModule?.hideSelfLiveData?.observe(this, Observer {
            BusManager.getBus().post(RemoveUserStoreRecommendEvent(true))
            fragmentManager?.beginTransaction()?.remove(this@RecommendNewStoreFragment)?.commitAllowingStateLoss()

        })
    }

    @Subscribe
    fun loginSuccess(event: UserVerifyEvent) {
        // Repeats the initial query after a verify event; its result returns through the
        // unprocessedIllegalCount observer registered in initData.
        recommendViewModule?.queryUnprocessedIllegalCount()
    }


}
