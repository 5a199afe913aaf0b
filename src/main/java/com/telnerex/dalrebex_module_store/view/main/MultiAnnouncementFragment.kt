/*
 * Shows a vertical, auto-scrolling strip of notice pages, choosing which pages appear from five
 * optional data objects: a reward amount, violation counts, refund-failure and unevaluated
 * contract lists, cancel notices and one announcement. The factory packs these into fragment
 * arguments, onViewCreated unpacks them into the fields, and both onViewCreated and the EventBus
 * handler turn the fields into an ordered list of page layout ids for MultiAnnouncementAdapter.
 * When a page reports through the callback that it is finished, the fragment rebuilds with that
 * data set to null, or animates out if it was the last page. An announcement with a nonzero
 * closeWay starts a one-second RxJava countdown that removes the fragment, and with no pages at
 * all the fragment removes itself at once.
 */
package com.telnerex.dalrebex_module_store.view.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.MultiAnnouncementAdapter
import com.telnerex.dalrebex_module_store.entity.GetCancelOrderNoticeListRes
import com.telnerex.dalrebex_module_store.entity.PageDynamicInterfaceRes
import com.telnerex.dalrebex_module_store.event.RefreshMultiAnnouncementDataEvent
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.Announcement
import com.telnerex.module_base.entity.UnprocessedIllegalCount
import com.telnerex.module_base.entity.storerent.PageStaticInterfaceRes
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.VerticalFadeOutPageTransformer
import com.tmall.ultraviewpager.UltraViewPager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe

/**
 * Takes the layout, the hosting activity (_mActivity) and the lifecycle transformer used by the
 * countdown from BaseFragment.
 */
class MultiAnnouncementFragment : BaseFragment() {

    /**
     * Current inputs for both page builders: first filled from arguments, then replaced by every
     * refresh event, and read by the page callback to build the next event.
     */
    var pageStaticInterfaceRes: PageStaticInterfaceRes? = null
    var pageDynamicInterfaceRes: PageDynamicInterfaceRes? = null
    var getCancelOrderNoticeListRes: GetCancelOrderNoticeListRes? = null
    var announcement: Announcement? = null

    var unprocessedIllegalCount: UnprocessedIllegalCount? = null

    companion object {
        /**
         * Any argument may be null. putSerializable stores each one under the key that
         * onViewCreated reads back, and a null entry is skipped there, so that field stays null.
         */
        fun newInstance(
            pageStaticInterfaceRes: PageStaticInterfaceRes?,
            pageDynamicInterfaceRes: PageDynamicInterfaceRes?,
            announcement: Announcement?,
            unprocessedIllegalCount: UnprocessedIllegalCount?,
            getCancelOrderNoticeListRes: GetCancelOrderNoticeListRes?
        ): MultiAnnouncementFragment {

            val args = Bundle()

            val fragment = MultiAnnouncementFragment()
            args.putSerializable("pageStaticInterfaceRes", pageStaticInterfaceRes)
            args.putSerializable("pageDynamicInterfaceRes", pageDynamicInterfaceRes)
            args.putSerializable("announcement", announcement)
            args.putSerializable("unprocessedIllegalCount", unprocessedIllegalCount)
            args.putSerializable("getCancelOrderNoticeListRes", getCancelOrderNoticeListRes)
            fragment.arguments = args

            return fragment
        }

    }

    /**
     * Latest countdown subscription, set in onSubscribe and then registered in
     * compositeDisposable.
     */
    private var disposable: Disposable? = null
    /**
     * Collects countdown subscriptions so that stopCloseByTime can cancel them all at once.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()


    override fun getLayoutId(): Int {
        return R.layout.fragment_multi_announcement;
    }

    override fun userEventBus(): Boolean {
        return true;
    }

    /**
     * Empty, because all setup uses requireView() and runs in onViewCreated.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A field is set only when its key holds a non-null value, and each cast expects the type
        // that newInstance wrote.
        arguments?.getSerializable("pageStaticInterfaceRes")
            ?.let { pageStaticInterfaceRes = it as PageStaticInterfaceRes }
        arguments?.getSerializable("pageDynamicInterfaceRes")
            ?.let { pageDynamicInterfaceRes = it as PageDynamicInterfaceRes }
        arguments?.getSerializable("announcement")?.let { announcement = it as Announcement }
        arguments?.getSerializable("unprocessedIllegalCount")
            ?.let { unprocessedIllegalCount = it as UnprocessedIllegalCount }

        arguments?.getSerializable("getCancelOrderNoticeListRes")?.let {
            getCancelOrderNoticeListRes = it as GetCancelOrderNoticeListRes
        }

        // The order of viewList is the page order: reward, violations, refund failure, cancel
        // notices, evaluation, announcement. Each layout id is added at most once.
        val viewList = ArrayList<Int>()
        var queryRegisterRewardRes: PageStaticInterfaceRes? = pageStaticInterfaceRes
        // The reward page needs a non-blank amount that parses as a BigDecimal above zero. For
        // example, "10" adds it, "0.00" compares equal to zero and does not, and "abc" throws
        // NumberFormatException, which is logged and skips the page.
        if (queryRegisterRewardRes != null && queryRegisterRewardRes.registerRewardAmount != null) {
            if(!TextUtils.isEmpty(queryRegisterRewardRes.registerRewardAmount)) {
                try {
                    val bd = BigDecimal(pageStaticInterfaceRes?.registerRewardAmount)
                    println("转换后的 BigDecimal: $bd")
                    if (bd.compareTo(BigDecimal.ZERO) > 0) {
                        viewList.add(R.layout.item_announcement_lingquan)
                    }
                } catch (ex: NumberFormatException) {
                    System.err.println("无效的数字格式: ${ex.message}")
                }
            }
        }

        // The violation page needs a non-empty token and a count object in which at least one of
        // the four counts is nonzero. Counts 0, 0, 0, 2 add the page; all zeros do not.
        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            if(unprocessedIllegalCount != null){
                if(unprocessedIllegalCount!!.illegalCount == 0){
                    if(unprocessedIllegalCount!!.overdueRentOrderCount == 0){
                        if(unprocessedIllegalCount!!.riskOrderCount == 0){
                            if(unprocessedIllegalCount!!.serviceOrderCount != 0){
                                viewList.add(R.layout.item_announcement_weizhang)
                            }
                        }else{
                            viewList.add(R.layout.item_announcement_weizhang)
                        }
                    }else{
                        viewList.add(R.layout.item_announcement_weizhang)
                    }
                }else{
                    viewList.add(R.layout.item_announcement_weizhang)
                }
            }
        }

        var queryReturnFailContractIdRes = pageDynamicInterfaceRes
        // With a token and dynamic data, the refund-failure and evaluation pages each need a
        // non-empty contractIds list, and the cancel-notice page sits between them. Without both,
        // only the cancel-notice page is considered.
        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity)) && queryReturnFailContractIdRes != null) {
            if (queryReturnFailContractIdRes.queryReturnFailContractIdRes != null &&
                !queryReturnFailContractIdRes.queryReturnFailContractIdRes
                    ?.contractIds.isNullOrEmpty()) {
                viewList.add(R.layout.item_announcement_refund_fail)
            }
            if(getCancelOrderNoticeListRes?.cancelNoticeList != null &&
                !getCancelOrderNoticeListRes?.cancelNoticeList.isNullOrEmpty()){
                viewList.add(R.layout.item_announcement_no_arrow);
            }

            if (queryReturnFailContractIdRes.queryNotEvaluateContractIdRes != null &&
                !queryReturnFailContractIdRes.queryNotEvaluateContractIdRes
                    ?.contractIds.isNullOrEmpty()) {
                viewList.add(R.layout.item_announcement_evaluate);
            }
        } else {
            if(getCancelOrderNoticeListRes?.cancelNoticeList != null &&
                !getCancelOrderNoticeListRes?.cancelNoticeList.isNullOrEmpty()){
                viewList.add(R.layout.item_announcement_no_arrow);
            }
        }
        // checkCloseWay may start the auto-close countdown, and closeByTime clears any running
        // countdown before it starts a new one.
        if (announcement != null) {
            viewList.add(R.layout.item_announcement)
            checkCloseWay(announcement)
        }

        // Pages move vertically and use the fade-out transformer; the same view is looked up again
        // below.
        val ultraViewPager = requireView().findViewById<UltraViewPager>(R.id.ultraViewPager)
        ultraViewPager.setPageTransformer(true, VerticalFadeOutPageTransformer())
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        // "1" drops the announcement page, "2" drops the cancel-notice page
        var refreshCallback: (String) -> Unit = { finishedEventName: String ->
            if (viewList.size == 1) {
                // viewList is the list built in this pass, so when the only page finishes the
                // whole fragment animates out instead of rebuilding.
                removeSelf()
            } else {
                // For other pages, the handler is called directly, not through EventBus, with only
                // the finished data nulled and the rest taken from the current fields. Any other
                // name does nothing.
                if (finishedEventName == "1") {
                    refreshMultiAnnouncementDataEvent(
                        RefreshMultiAnnouncementDataEvent(
                            pageStaticInterfaceRes,
                            pageDynamicInterfaceRes,
                            null,
                            unprocessedIllegalCount,
                            getCancelOrderNoticeListRes)
                    )
                } else if(finishedEventName == "2") {
                    refreshMultiAnnouncementDataEvent(
                        RefreshMultiAnnouncementDataEvent(
                            pageStaticInterfaceRes,
                            pageDynamicInterfaceRes,
                            announcement,
                            unprocessedIllegalCount,
                            null)
                    )
                }
            }
        }
        // The adapter receives the layout list, all five data objects and the callback, so each
        // page can render its data and report when it is done.
        val adapter =
            MultiAnnouncementAdapter(
                _mActivity,
                viewList,
                pageStaticInterfaceRes,
                pageDynamicInterfaceRes,
                announcement,
                unprocessedIllegalCount,
                getCancelOrderNoticeListRes,
                refreshCallback
            )
        requireView().findViewById<UltraViewPager>(R.id.ultraViewPager).setAdapter(adapter)
        // With two or more pages, the pager loops, advances every 5000 ms and passes 1500 to
        // Tools.setUltraViewPagerDuration. A single page stays still with looping off.
        if (viewList.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.ultraViewPager).setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.ultraViewPager).setAutoScroll(5000)
            Tools.setUltraViewPagerDuration(
                requireView().findViewById<UltraViewPager>(R.id.ultraViewPager),
                1500
            )
        } else {
            requireView().findViewById<UltraViewPager>(R.id.ultraViewPager).setInfiniteLoop(false)
        }
        // No page qualified, so the fragment is removed at once without animation.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (viewList.size == 0) {
            getFragmentManager()?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }

    }

    /**
     * EventBus subscriber that the page callback also calls directly. It overwrites every field,
     * including with nulls, so an event must carry all data that should stay visible. The page
     * list is then rebuilt by the same rules as in onViewCreated.
     */
    @Subscribe
    fun refreshMultiAnnouncementDataEvent(event: RefreshMultiAnnouncementDataEvent) {
        pageStaticInterfaceRes = event.pageStaticInterfaceRes
        pageDynamicInterfaceRes = event.pageDynamicInterfaceRes
        announcement = event.announcement
        unprocessedIllegalCount = event.unprocessedIllegalCount
        getCancelOrderNoticeListRes = event.getCancelOrderNoticeListRes

        val viewList = ArrayList<Int>()

        var queryRegisterRewardRes: PageStaticInterfaceRes? = pageStaticInterfaceRes
        if (queryRegisterRewardRes != null && queryRegisterRewardRes.registerRewardAmount != null) {
            if(!TextUtils.isEmpty(queryRegisterRewardRes.registerRewardAmount) ){
                try {
                    val bd = BigDecimal(pageStaticInterfaceRes?.registerRewardAmount)
                    println("转换后的 BigDecimal: $bd")
                    if (bd.compareTo(BigDecimal.ZERO) > 0) {
                        viewList.add(R.layout.item_announcement_lingquan)
                    }
                } catch (ex: NumberFormatException) {
                    System.err.println("无效的数字格式: ${ex.message}")
                }
            }
        }

        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            if(unprocessedIllegalCount != null){
                if(unprocessedIllegalCount!!.illegalCount == 0){
                    if(unprocessedIllegalCount!!.overdueRentOrderCount == 0){
                        if(unprocessedIllegalCount!!.riskOrderCount == 0){
                            if(unprocessedIllegalCount!!.serviceOrderCount != 0){
                                viewList.add(R.layout.item_announcement_weizhang)
                            }
                        }else{
                            viewList.add(R.layout.item_announcement_weizhang)
                        }
                    }else{
                        viewList.add(R.layout.item_announcement_weizhang)
                    }
                }else{
                    viewList.add(R.layout.item_announcement_weizhang)
                }
            }
        }

        var queryReturnFailContractIdRes = pageDynamicInterfaceRes
        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity)) && queryReturnFailContractIdRes != null) {
            if (queryReturnFailContractIdRes.queryReturnFailContractIdRes != null &&
                !queryReturnFailContractIdRes.queryReturnFailContractIdRes
                    ?.contractIds.isNullOrEmpty()) {
                viewList.add(R.layout.item_announcement_refund_fail)
            }
            if(getCancelOrderNoticeListRes?.cancelNoticeList != null &&
                !getCancelOrderNoticeListRes?.cancelNoticeList.isNullOrEmpty()){
                viewList.add(R.layout.item_announcement_no_arrow);
            }
            if (queryReturnFailContractIdRes.queryNotEvaluateContractIdRes != null &&
                !queryReturnFailContractIdRes.queryNotEvaluateContractIdRes
                    ?.contractIds.isNullOrEmpty()) {
                viewList.add(R.layout.item_announcement_evaluate);
            }
        } else {
            if(getCancelOrderNoticeListRes?.cancelNoticeList != null &&
                !getCancelOrderNoticeListRes?.cancelNoticeList.isNullOrEmpty()){
                viewList.add(R.layout.item_announcement_no_arrow);
            }
        }
        // Cancels the previous announcement's countdown before deciding whether the new data needs
        // one, so a dropped announcement can no longer close the fragment later.
        stopCloseByTime()
        if (announcement != null) {
            viewList.add(R.layout.item_announcement)
            checkCloseWay(announcement)
        }

        val ultraViewPager = requireView().findViewById<UltraViewPager>(R.id.ultraViewPager)
        ultraViewPager.setPageTransformer(true, VerticalFadeOutPageTransformer())
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        // Same callback as in onViewCreated, capturing this pass's list, so the single-page check
        // matches the rebuilt set.
        var refreshCallback: (String) -> Unit = { finishedEventName: String ->
            if (viewList.size == 1) {
                removeSelf()
            } else {
                if (finishedEventName == "1") {
                    refreshMultiAnnouncementDataEvent(
                        RefreshMultiAnnouncementDataEvent(
                            pageStaticInterfaceRes,
                            pageDynamicInterfaceRes,
                            null,
                            unprocessedIllegalCount,
                            getCancelOrderNoticeListRes)
                    )
                } else if(finishedEventName == "2") {
                    refreshMultiAnnouncementDataEvent(
                        RefreshMultiAnnouncementDataEvent(
                            pageStaticInterfaceRes,
                            pageDynamicInterfaceRes,
                            announcement,
                            unprocessedIllegalCount,
                            null)
                    )
                }
            }
        }
        val adapter =
            MultiAnnouncementAdapter(
                _mActivity,
                viewList,
                pageStaticInterfaceRes,
                pageDynamicInterfaceRes,
                announcement,
                unprocessedIllegalCount,
                getCancelOrderNoticeListRes,
                refreshCallback
            )
        // A new adapter replaces every page, and the paging settings below are set again because
        // the page count may have changed.
        requireView().findViewById<UltraViewPager>(R.id.ultraViewPager).setAdapter(adapter)
        if (viewList.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.ultraViewPager).setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.ultraViewPager).setAutoScroll(5000)
            Tools.setUltraViewPagerDuration(
                requireView().findViewById<UltraViewPager>(R.id.ultraViewPager),
                1500
            )
        } else {
            requireView().findViewById<UltraViewPager>(R.id.ultraViewPager).setInfiniteLoop(false)
        }
        // An event that leaves nothing to show ends the same way as an empty first build:
        // immediate removal without animation.
        if (viewList.size == 0) {
            getFragmentManager()?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }

    }


    /**
     * Removes the fragment at once, without the exit animation that removeSelf plays.
     */
    fun removeSelfNoAnim() {
        getFragmentManager()?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    /**
     * Plays the pull-down-out animation on clRoot and removes the fragment only in onAnimationEnd,
     * so the view stays attached until the animation finishes. outAnimation is a local variable,
     * so every call loads a fresh animation.
     */
    fun removeSelf() {
        var outAnimation: Animation? = null
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(
                _mActivity,
                com.telnerex.module_user.R.anim.base_pull_down_out
            )
            outAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    outAnimation = null
                    getFragmentManager()?.beginTransaction()?.remove(this@MultiAnnouncementFragment)
                        ?.commitAllowingStateLoss()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            requireView().findViewById<ConstraintLayout>(R.id.clRoot)
                .startAnimation(outAnimation)
        }
    }

    /**
     * 检查关闭公告的规则，做出相应的操作
     */
    private fun checkCloseWay(dialog: Announcement?) {
        // Any closeWay other than 0 passes autoCloseDuration, counted in seconds, to closeByTime;
        // with 0 no timer starts.
        if (null != dialog && dialog.closeWay != 0) {
            closeByTime(dialog.autoCloseDuration)
        }
    }

    /**
     * intervalRange(1, n, 0, 1, SECONDS) emits 1 through n, the first at once and then one per
     * second. With n = 5 the value 5 arrives after about 4 seconds and removes the fragment; with
     * n = 0 nothing is emitted and nothing closes. Values reach the observer on the main thread,
     * where removeSelf touches views.
     */
    private fun closeByTime(autoCloseDuration: Int) {
        stopCloseByTime()
        Observable.intervalRange(1, autoCloseDuration.toLong(), 0, 1, TimeUnit.SECONDS)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long?> {
                override fun onSubscribe(d: Disposable) {
                    // onSubscribe runs during subscribe(), so disposable is already set when it is
                    // added to compositeDisposable below.
                    disposable = d
                }

                override fun onNext(aLong: Long) {
                    // Only the last value, which equals autoCloseDuration, acts; earlier ticks do
                    // nothing.
                    if (autoCloseDuration == aLong.toInt()) {
                        removeSelf()
                        stopCloseByTime()
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
        // compositeDisposable is nullable and is recreated here if absent, so the countdown can
        // always be registered for clearing.
        if (null == compositeDisposable) {
            compositeDisposable = CompositeDisposable()
        }
        if (null != disposable) {
            compositeDisposable!!.add(disposable!!)
        }
    }
    /**
     * clear disposes every registered countdown but keeps the container usable for the next
     * closeByTime.
     */
    private fun stopCloseByTime() {
        compositeDisposable?.clear()
    }

}
