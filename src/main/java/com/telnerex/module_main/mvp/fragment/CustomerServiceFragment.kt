/*
 * Shows a customer-service screen with a four-column grid of question groups from
 * CustomServiceViewModel, a vertical list of the questions in a group, call and help shortcuts,
 * and an animated mascot. On view creation the lists are built first, then the view model's
 * LiveData is observed, then click handlers are attached, and last the group list is requested.
 * The groups response stores the question-page base URL and loads the first group's questions.
 * groupsList and nodeGroupsList hold the same data as the two adapters, so a tapped position can
 * be turned back into an id. Every navigation posts a StartMainBrotherFragmentEvent on BusManager
 * instead of starting fragments here.
 */
package com.telnerex.module_main.mvp.fragment

import android.Manifest
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.MainTabEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.webview.CommonH5Fragment
import com.telnerex.module_base.webview.MyWebFragment
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration
import com.telnerex.module_main.R
import com.telnerex.module_main.mvp.adapter.QuestionDescAdapter
import com.telnerex.module_main.mvp.adapter.QuestionTypeAdapter
import com.telnerex.module_main.mvp.entity.ProvisionGroupsBean
import com.telnerex.module_main.mvp.entity.ProvisionNodesOfGroupBean
import com.telnerex.module_main.mvp.model.CustomServiceViewModel
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

import kotlinx.android.synthetic.main.fragment_customer_service.*

import org.greenrobot.eventbus.Subscribe

class CustomerServiceFragment : BaseFragment(){
    /**
     * Frame animation taken from the animXiaoE background in onViewCreated; it is null until then,
     * which startAnimation checks.
     */
    private var anim: AnimationDrawable? = null

    /**
     * Created in initLiveData, not here; every use is a safe call, so any call made before
     * initLiveData runs does nothing.
     */
    private var customServiceVm: CustomServiceViewModel? = null

    //问题描述适配器
    private var questionDescAdapter: QuestionDescAdapter? = null
    /**
     * Grid adapter for question groups; its click callback passes a position that is looked up in
     * groupsList.
     */
    private var questionTypeAdapter: QuestionTypeAdapter? = null

    /**
     * Never changed, so changeData always gets index 0, which matches the group whose questions
     * are loaded on each groups response.
     */
    private var selectPosition: Int = 0 //选中的标签

    /**
     * Groups last shown in the grid, kept in the adapter's order so that a tapped position maps to
     * the right group id.
     */
    private var groupsList: MutableList<ProvisionGroupsBean> = mutableListOf()
    /**
     * Questions currently shown; the question click listener indexes into it by adapter position.
     */
    private var nodeGroupsList: MutableList<ProvisionNodesOfGroupBean> = mutableListOf()

    /**
     * Base address for question pages, replaced on every groups response; while it is empty, a
     * question tap builds a URL with no base.
     */
    private var provisionUrl: String = ""// 点击问题描述获取H5地址

    override fun getLayoutId(): Int {
        return R.layout.fragment_customer_service
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolsAnalysysBury.pageview("客服","")
        // The cast throws if the view's background is not an AnimationDrawable, so the layout must
        // keep a frame animation there.
        anim = animXiaoE.background as AnimationDrawable
        anim?.start()

        lottieAnimationView.setAnimation("anim_jingling.json")
        lottieAnimationView.playAnimation()

        // Order matters: initRecycleList creates questionDescAdapter, which initListener attaches
        // a listener to, and initLiveData creates the view model used by the request below. In
        // another order those safe calls hit null and are skipped without error.
        initRecycleList()
        initLiveData()
        initListener()

        // 获取问题类型
        customServiceVm?.getProvisionGroups()
    }

    /**
     * 观察数据
     */
    private fun initLiveData() {
        customServiceVm = CustomServiceViewModel(_mActivity)
        // Messages from the view model are shown as toasts; a null message shows an empty toast.
        customServiceVm?.msgTip?.observe(this, Observer {
            ToastUtil.showToast(it ?: "")
        })

        // Each groups response replaces the whole grid and then loads questions for the first
        // group only, e.g. groups [A(id 5), B(id 7)] request the nodes of 5. An empty group list
        // leaves the question list as it was.
        customServiceVm?.provisionGroupsResLiveData?.observe(this, Observer {
            it?.let {
                provisionUrl = it.provisionUrl
                groupsList.clear()
                groupsList.addAll(it.groups)
                questionTypeAdapter?.changeData(selectPosition, it.groups)
                if (it.groups.isNotEmpty()){
                    customServiceVm?.getProvisionNodesOfGroup(it.groups[0].id)
                }
            }
        })

        // Fires for the first-group load and for each grid tap; the list and the adapter are
        // refreshed together so positions stay aligned.
        customServiceVm?.provisionNodesOfGroupLiveData?.observe(this, Observer {
            it?.let {
                // An empty node list clears the questions of the previously loaded group.
                if (it.isNotEmpty()) {
                    nodeGroupsList.clear()
                    nodeGroupsList.addAll(it)
                    questionDescAdapter?.setNewData(it)
                } else {
                    nodeGroupsList.clear()
                    questionDescAdapter?.setNewData(mutableListOf<ProvisionNodesOfGroupBean>())
                }
            }
        })
    }

    private fun initRecycleList() {

        // The span count 4 here matches the span count given to GridSpaceItemDecoration below,
        // along with two 12dp spacing values.
        val richSpecGridLayoutManager = GridLayoutManager(context, 4)
        rcvQuestionType.layoutManager = richSpecGridLayoutManager
        rcvQuestionType.addItemDecoration(GridSpaceItemDecoration(4, Tools.dp2px(context, 12f), Tools.dp2px(context, 12f)))
        questionTypeAdapter = QuestionTypeAdapter(_mActivity, mutableListOf())
        rcvQuestionType.adapter = questionTypeAdapter
        questionTypeAdapter?.setClick(object : QuestionTypeAdapter.QuestionTypeClick {
            override fun refresh(position: Int) {
                // No bounds check: the position must fit groupsList, which holds while the adapter
                // is filled from the same response.
                customServiceVm?.getProvisionNodesOfGroup(groupsList[position].id)
            }

        })

        //问题
        val rcvHotProductLayoutManager = LinearLayoutManager(_mActivity)
        rcvHotProductLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rcvQuestionDesc.layoutManager = rcvHotProductLayoutManager
        questionDescAdapter = QuestionDescAdapter(mutableListOf())
        rcvQuestionDesc.adapter = questionDescAdapter
    }

    /**
     * Handles tab events from the greenrobot bus; only index 3 acts, replaying the mascot
     * animation from its first frame.
     */
    @Subscribe
    fun mainTabEvent(event: MainTabEvent?) {
        event?.let {
            if (it.index == 3) {
                startAnimation()
            }
        }
    }

    /**
     * Stops the animation if it is running, rewinds to frame 0 and starts again, so a one-shot
     * animation replays on each call; any exception is swallowed.
     */
    private fun startAnimation() {
        if (anim != null) {
            try {
                if (anim!!.isRunning) {
                    anim!!.stop()
                }
                anim!!.selectDrawable(0)
                anim!!.start()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Sets up bridgeWebView with JavaScript on and LOAD_NO_CACHE, clears its cache and form data,
     * then loads the address stored under the key guideUrl.
     */
    private fun initWebview() {
        val webSettings = bridgeWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        bridgeWebView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        bridgeWebView.settings.setSupportMultipleWindows(false)
        bridgeWebView.settings.setAppCacheEnabled(true)
        bridgeWebView.settings.allowFileAccess = true // 允许访问文件
        webSettings.setDatabaseEnabled(true)

        //清除缓存
        bridgeWebView.clearCache(true)
        bridgeWebView.clearFormData()
        _mActivity.cacheDir.delete()

        bridgeWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The bar is hidden at exactly 100 and otherwise shown with the current value, so
                // it comes back whenever a new load reports progress.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                }
            }
        }
        bridgeWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        bridgeWebView.setDefaultHandler(DefaultHandler())

        bridgeWebView.webViewClient = object : WebViewClient() {
            // Any SSL error cancels the load, so the page is not shown.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

                // Both overloads return true, so the WebView never navigates itself; each link
                // opens in a new CommonH5Fragment posted on the bus. A null request yields the
                // string "null" as the URL.
                val url = request?.url.toString()
                BusManager.getBus().post(StartMainBrotherFragmentEvent(CommonH5Fragment.newInstance(url, "")))
                return true
            }

            // Overload that takes a plain URL string, handled the same way as the request-based
            // one.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(CommonH5Fragment.newInstance(url, "")))
                return true
            }
        }

        val guideUrl = ApiUtils.getClauseAddressByKey(_mActivity, "guideUrl")
        JSHookAop.loadUrl(bridgeWebView, guideUrl)
        bridgeWebView.loadUrl(guideUrl)
    }

    private fun initListener() {
        // Asks for CALL_PHONE and, once granted, dials the fixed number at once with ACTION_CALL.
        // On denial it shows a toast and opens the app details settings screen for the given
        // package. Failures to start the call are printed and ignored.
        tvPhoneZiXun.click {
            try {
                RxPermissions(_mActivity).requestEach(Manifest.permission.CALL_PHONE).subscribe {
                    if (it.granted) {
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"))
                        try {
                            _mActivity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Same permission and dial flow as the phone button, but without the outer try block.
        tvOnlineZiXun.click {
            RxPermissions(_mActivity).requestEach(Manifest.permission.CALL_PHONE).subscribe {
                if (it.granted) {
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"))
                    try {
                        _mActivity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                    DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                }
            }
        }

        tvVehicleHandoverGuide.click {
            // The query is appended with a question mark, so the stored address must not already
            // carry one; e.g. base G becomes G?type=1.
            var vehicleUrl = ApiUtils.getClauseAddressByKey(_mActivity, "handoverGuide")
            vehicleUrl += "?type=1"
            BusManager.getBus().post(StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("车辆交接指南",vehicleUrl,"",0.0,0.0,0,"",0,"","","",0,0)))
        }

        tvVehicleRegulation.click {
            val mPickVehicleTime: String
            val mReturnVehicleTime: String

            // The rule page's arguments come from the shared pickup and return state, checked in
            // order: a pickup shop, then a send point, then neither. In the shop case the return
            // org code comes from returnShopInfo. Missing codes become empty strings and missing
            // ids become 0.
            if (StorePickupAndReturnInfo.instance.pickShopInfo != null) {//网点 用车
                val mShopInfo = StorePickupAndReturnInfo.instance.pickShopInfo
                //开始租车时间
                mPickVehicleTime = StorePickupAndReturnInfo.instance.pickVehicleTime
                val mReturnShopInfo = StorePickupAndReturnInfo.instance.returnShopInfo
                //开始还车时间
                mReturnVehicleTime = StorePickupAndReturnInfo.instance.returnVehicleTime
                BusManager.getBus().post(StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance("CustomerServiceFragment", 1, mShopInfo?.operOrgCode?:"",
                        mShopInfo?.id?:0, CommonConfig.contractId, 0, "", mPickVehicleTime, mReturnShopInfo?.operOrgCode?:"",
                        mReturnVehicleTime)))
            }else if(StorePickupAndReturnInfo.instance.sendPoiInfo!=null){//接送点
                // Send-point case: the pickup side uses sendPoiInfo and the return side
                // takePoiInfo, with the same times and defaults as the shop case.
                val sendPoiInfo = StorePickupAndReturnInfo.instance.sendPoiInfo
                //开始租车时间
                mPickVehicleTime = StorePickupAndReturnInfo.instance.pickVehicleTime
                val mReturnShopInfo = StorePickupAndReturnInfo.instance.takePoiInfo
                //开始还车时间
                mReturnVehicleTime = StorePickupAndReturnInfo.instance.returnVehicleTime
                BusManager.getBus().post(StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance("CustomerServiceFragment", 1, sendPoiInfo?.operOrgCode?:"",
                        sendPoiInfo?.id?:0, CommonConfig.contractId, 0, "", mPickVehicleTime, mReturnShopInfo?.operOrgCode?:"",
                        mReturnVehicleTime)))
            }else {
                // With no pickup choice at all, only the contract id is passed, and every location
                // and time argument is empty or 0.
                BusManager.getBus().post(StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance("CustomerServiceFragment", 1, "",
                        0, CommonConfig.contractId, 0, "", "", "", "")))
            }

        }

        // 事故处理规则
        tvAccidentHand.click {
            // Uses context rather than _mActivity and appends a fixed localtion query. The key
            // emergency and the number 9 go to RouteUtils unchanged.
            var mUrl = ApiUtils.getClauseAddressByKey(context, "questionUrl")
            mUrl += "?localtion=emergency"
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(mUrl, "事故处理规则", "emergency", 9)))
        }

        // 其他意见建议
        tvOtherSuggest.click {
            // TextUtils.isEmpty also treats a null token as empty, so a missing or blank token
            // routes to login instead of the feedback page.
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                //跳登录
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)))
            } else { //跳意见反馈界面
                // Latitude and longitude come from the selected city, read with two separate
                // calls.
                BusManager.getBus().post(StartMainBrotherFragmentEvent(SuggestionFragment.newInstance("", MapUtil.getSelectCityLocation().latitude, MapUtil.getSelectCityLocation().longitude,"")))
            }
        }

        // Attached here because initRecycleList has already created the adapter. Builds the
        // question page URL from provisionUrl and the tapped node, e.g. base P and nodeId 12 give
        // P?localtion=12&new= followed by the value of ApiUtils.getRandomChar(). The node name
        // becomes the page title.
        questionDescAdapter?.setOnItemClickListener { adapter, _, position ->
            val localtion = nodeGroupsList[position].nodeId
            val title = nodeGroupsList[position].nodeName
            val webUrl = "$provisionUrl?localtion=$localtion&new=${ApiUtils.getRandomChar()}"
            BusManager.getBus().post(StartMainBrotherFragmentEvent(MyWebFragment.newInstance(webUrl, title,true,false)))
        }

    }

}
