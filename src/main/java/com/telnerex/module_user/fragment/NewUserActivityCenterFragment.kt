/*
 * Shows the activity-center list for one city and routes taps on its entries. On view creation it
 * reads the stored city, fills the city label and device id, wires throttled clicks, then asks the
 * presenter for data, which answers through setAdapter, setShowView and setDataSize. A city chosen
 * elsewhere arrives as an event that only updates selectCity and sets chooseCity; onResume then
 * refreshes the label and queries again, so the reload happens once the fragment is shown again.
 */
package com.telnerex.module_user.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.event.ActivityCenterCityEvent
import com.telnerex.module_base.event.ActivityCenterTypeEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.NewUserActivityCenterPresenter
import com.telnerex.module_user.mvp.view.NewUserActivityCenterView
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe

class NewUserActivityCenterFragment :
    BaseMvpFragment<NewUserActivityCenterView, NewUserActivityCenterPresenter>(),
    NewUserActivityCenterView {

    //进入选择城市页面
    private var chooseCity = false
    private var imeiMsg = ""
    private var oaid = ""
    /**
     * Holds the same device id as imeiMsg; it is appended to the links of type-1 activities.
     */
    private var webUrl = ""

    /**
     * City sent with every query and tracking call; read from storage on view creation and
     * replaced by city events.
     */
    private var selectCity = ""

    /**
     * user事件总线注册
     */
    override fun userEventBus(): Boolean {
        return true
    }

    companion object {
        fun newInstance(): NewUserActivityCenterFragment {
            val args = Bundle()
            val fragment = NewUserActivityCenterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initPresenter(): NewUserActivityCenterPresenter? {
        return NewUserActivityCenterPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.new_user_fragment_activity_center
    }

    override fun initView(view: View?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read from the "select_city" key with "上海市" as the default; this must come before
        // initData, which puts it in the label.
        selectCity = BLUtils.getStringValue(context as Activity, "select_city", "上海市")
        requireView().findViewById<RecyclerView>(R.id.activity_center_list)?.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        initData()
        initEvent()
        // The second argument is -1 on every query this fragment makes.
        presenter?.queryActivityCenter(selectCity, -1)
    }


    override fun showMessage(msg: String?) {
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    private fun initData() {
        //当前城市
        if (!TextUtils.isEmpty(selectCity)) {
            requireView().findViewById<TextView>(R.id.commit_tv).text = selectCity
        } else if (!TextUtils.isEmpty(MapUtil.getCity())) {
            requireView().findViewById<TextView>(R.id.commit_tv).text = MapUtil.getCity()
        } else {
            requireView().findViewById<TextView>(R.id.commit_tv).text = "全国"
        }

        //imei
        imeiMsg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            QuatefenBleUtils.getPhoneUUID()
        } else {
            ApiUtils.getImei(_mActivity)
        }
        webUrl = imeiMsg
    }


    @SuppressLint("CheckResult")
    private fun initEvent() {
        // Each click stream keeps only the first tap per second and is disposed at ON_DESTROY, so
        // a quick double tap opens the city picker once.
        requireView().findViewById<TextView>(R.id.commit_tv).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@NewUserActivityCenterFragment, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                RouteUtils.startCityActivity(_mActivity, 0)
            }

        requireView().findViewById<ImageView>(R.id.user_center_back_icon).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@NewUserActivityCenterFragment, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                _mActivity.onBackPressed()
            }
    }

    override fun onResume() {
        super.onResume()
        // The flag limits the reload to resumes that follow a city event, and it is cleared first
        // so one event gives one query.
        if (chooseCity) {
            chooseCity = false
            initData()
            presenter?.queryActivityCenter(selectCity, -1)
        }

    }

    @Subscribe
    fun getChooseCity(activityCenterCityEvent: ActivityCenterCityEvent) {
        // Events with an empty city are ignored, leaving selectCity and the flag unchanged.
        if (!TextUtils.isEmpty(activityCenterCityEvent.city)) {
            selectCity = activityCenterCityEvent.city
            // This runs before the label is refreshed, so it records the old label text and the
            // new city; with the label at 上海市 and an event city X it logs (上海市, X).
            ToolsAnalysysBury.change_city(_mActivity, "活动中心", requireView().findViewById<TextView>(R.id.commit_tv).text.toString(), selectCity)
            chooseCity = true
        }

    }

    @Subscribe
    fun getActivityCenterType(event: ActivityCenterTypeEvent) {
        if (event.activityType == 1) {
            // The device id is joined straight onto event.webUrl, with no separator added.
            start(LittleRedRidingHoodFragment.newInstance(event.webUrl + webUrl))
        } else {
            // When activityType is not 1 and the title is empty, no page opens, but the tracking
            // call below still runs.
            if (!TextUtils.isEmpty(event.title)) {
                if (event.title == "邀请好友") {
                    RouteUtils.toInviteFriendsUniApp(_mActivity)
                } else {
                    start(RouteUtils.startShopH5(event.webUrl, 0, event.title, 4, true))
                }
            }
        }

        ToolsAnalysysBury.activity_list_click(context, selectCity, "活动中心", event.title, event.nums, ComUtility.objectToString(event.position))
    }


    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        requireView().findViewById<RecyclerView>(R.id.activity_center_list).adapter = adapter
    }

    override fun setDataSize(size: Int?) {
        // The size is not used; the city is read again from storage rather than from selectCity,
        // and the page view is logged through two ToolsAnalysysBury calls.
        val city = BLUtils.getStringValue(context, "select_city", "上海市")
        ToolsAnalysysBury.pageView(_mActivity, "活动中心", city)
        ToolsAnalysysBury.pageview("活动中心", city)
    }

    override fun setShowView(isShow: Boolean) {
        // true shows the list and hides the empty text, false does the reverse, so exactly one of
        // the two is visible.
        if (isShow) {
            requireView().findViewById<RecyclerView>(R.id.activity_center_list).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.activity_center_empty).visibility =
                View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.activity_center_list).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.activity_center_empty).visibility =
                View.VISIBLE
        }
    }
}
