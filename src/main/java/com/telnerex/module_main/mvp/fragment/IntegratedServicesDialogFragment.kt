/*
 * Shows a bottom-anchored dialog with a three-column grid of service shortcuts and a feedback
 * line, and turns each tap into navigation in the host screen. The order number, VIN, vehicle
 * number and unread count come in through the Bundle built by newInstance and are read back in
 * onCreateView, together with the current map location. Which tiles appear, and in what order,
 * depends on CommonConfig.isStoreModule. Each tap is dispatched by comparing the tile's title
 * string. Most destinations close the dialog and post events on the BusManager bus so the host
 * opens the target fragment. Camera and phone actions ask for a runtime permission first, and the
 * fault, suggestion and feedback actions need a non-empty token or they go to login instead.
 */
package com.telnerex.module_main.mvp.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.IntegratedServicesAdapter
import com.telnerex.dalrebex_module_store.entity.IntegratedServicesInfo
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.event.ResverMainMoreEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.OrderConstants
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.Permission
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil

import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.SupportFragment

class IntegratedServicesDialogFragment : BaseDialogFragment() {

    /**
     * Set once in onCreateView from MapUtil and 0.0 until then. They are passed to the web view,
     * charge fault, suggestion and feedback fragments, so those get the position captured when the
     * dialog's view was built, not a live one.
     */
    private var currentLatitude = 0.0
    private var currentLongitude = 0.0
    /**
     * Chooses both the colour and the wording of the feedback line; only a value above zero shows
     * a count.
     */
    private var unReadCount = 0
    private var vehicleNo = ""
    private var orderSeq = ""
    private var vin = ""
    private var orderVehicleType = 1
    private var brandType = 0

    companion object {
        /**
         * Each value goes into the arguments Bundle under a key equal to its parameter name.
         * onCreateView reads the same keys back, so renaming a key on one side only makes the
         * fragment silently fall back to the defaults "", 0 or 1.
         */
        fun newInstance(
            orderSeq: String,
            vin: String,
            vehicleNo: String,
            unReadCount: Int,
            orderVehicleType: Int,
            brandType: Int
        ): IntegratedServicesDialogFragment {
            val integratedServicesDialogFragment = IntegratedServicesDialogFragment()
            val bundle = Bundle()
            bundle.putString("orderSeq", orderSeq)
            bundle.putString("vin", vin)
            bundle.putString("vehicleNo", vehicleNo)
            bundle.putInt("unReadCount", unReadCount)
            bundle.putInt("orderVehicleType", orderVehicleType)
            bundle.putInt("brandType", brandType)
            integratedServicesDialogFragment.arguments = bundle
            return integratedServicesDialogFragment
        }
    }

    /**
     * The window settings are applied on every start: a transparent background so the inflated
     * layout's own background shows, full width with content height, and anchored to the bottom.
     * Tapping outside or pressing back dismisses the dialog.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.dialog_fragment_integrated_services, container, false)
        // When arguments are null, the fields keep their initial values.
        arguments?.let {
            orderSeq = it.getString("orderSeq", "")
            vin = it.getString("vin", "")
            vehicleNo = it.getString("vehicleNo", "")
            unReadCount = it.getInt("unReadCount", 0)
            orderVehicleType = it.getInt("orderVehicleType", 1)
            brandType = it.getInt("brandType", 0)
        }
        //获取当前位置相关信息
        val currentLocation: LatLng = MapUtil.getCurrentLocation()
        currentLatitude = currentLocation.latitude
        currentLongitude = currentLocation.longitude
        val rv_gisd_integrated_services: RecyclerView? = view.findViewById(R.id.rv_isdf_integrated_services)
        val tv_gisd_message: TextView? = view.findViewById(R.id.tv_isdf_message)
        // For example, 3 unread replies give red text reading "3个未读回复". Zero or a negative count
        // gives the grey "暂无反馈".
        if (unReadCount > 0) {
            tv_gisd_message?.setTextColor(_mActivity.resources.getColor(R.color.color_EF2727))
            tv_gisd_message?.text = Html.fromHtml("$unReadCount" + "个未读回复")
        } else {
            tv_gisd_message?.setTextColor(_mActivity.resources.getColor(R.color.color_992c4155))
            tv_gisd_message?.text = "暂无反馈"
        }

        // Insertion order is grid order. Seven tiles in three columns fill rows of 3, 3 and 1. The
        // store variant puts "事故处理" first and moves scan and emergency rescue to the end with
        // false as the third constructor argument, which only IntegratedServicesAdapter
        // interprets.
        val integratedServicesList: MutableList<IntegratedServicesInfo> = mutableListOf()
        if (!CommonConfig.isStoreModule) {
            integratedServicesList.add(0, IntegratedServicesInfo("扫一扫", R.drawable.main_icon_scan_new, true))
            integratedServicesList.add(1, IntegratedServicesInfo("客服", R.drawable.main_icon_telephone_hotline_new, true))
            integratedServicesList.add(2, IntegratedServicesInfo("常见问题", R.drawable.main_icon_common_problems_new, true))
            integratedServicesList.add(3, IntegratedServicesInfo("紧急救援", R.drawable.main_icon_emergency_rescue_new, true))
            integratedServicesList.add(4, IntegratedServicesInfo("车辆故障", R.drawable.main_icon_vehicle_fault_new, true))
            integratedServicesList.add(5, IntegratedServicesInfo("充电桩故障", R.drawable.main_icon_charge_fault_new, true))
            integratedServicesList.add(6, IntegratedServicesInfo("其他建议", R.drawable.main_icon_other_suggestions_new, true))
        } else {
            integratedServicesList.add(0, IntegratedServicesInfo("事故处理", R.drawable.main_icon_emergency_rescue_new, true))
            integratedServicesList.add(1, IntegratedServicesInfo("客服", R.drawable.main_icon_telephone_hotline_new, true))
            integratedServicesList.add(2, IntegratedServicesInfo("常见问题", R.drawable.main_icon_common_problems_new, true))
            integratedServicesList.add(3, IntegratedServicesInfo("车辆故障", R.drawable.main_icon_vehicle_fault_new, true))
            integratedServicesList.add(4, IntegratedServicesInfo("其他建议", R.drawable.main_icon_other_suggestions_new, true))
            integratedServicesList.add(5, IntegratedServicesInfo("扫一扫", R.drawable.main_icon_scan_new, false))
            integratedServicesList.add(6, IntegratedServicesInfo("紧急救援", R.drawable.main_icon_emergency_rescue_new, false))
        }
        val integratedServicesAdapter = IntegratedServicesAdapter(integratedServicesList)
        rv_gisd_integrated_services?.apply {
            layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            // The spacing of 20 dp is converted to pixels for the current screen, and its column
            // count of 3 must match the GridLayoutManager span count.
            addItemDecoration(GridSpaceItemDecoration(3, AutoSizeUtils.dp2px(context, 20f), 0))
            adapter = integratedServicesAdapter
        }
        // Only clicks on the child view cl_isa_content are handled. Dispatch compares titles, so
        // changing a title in the list without changing its branch below leaves that tile doing
        // nothing.
        integratedServicesAdapter.setOnItemChildClickListener { _, viewChild, position ->
            when (viewChild.id) {
                R.id.cl_isa_content -> {
                    if (integratedServicesList[position].title == "扫一扫") {

                        ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "扫一扫")

                        // requestEach emits one Permission result for each requested permission,
                        // here just the camera.
                        RxPermissions(context as Activity)
                            .requestEach(Manifest.permission.CAMERA)
                            .subscribe { permission ->
                                when {
                                    permission.granted -> {
                                        // The scanner opens only when external storage is mounted;
                                        // otherwise nothing happens and the dialog stays open.
                                        if (Environment.getExternalStorageState() ==
                                            Environment.MEDIA_MOUNTED) {
                                            RouteUtils.startScan(context, orderSeq, vin)
                                            dismissAllowingStateLoss()
                                        }
                                    }
                                    // A denial that can still be asked again does nothing, so
                                    // tapping the tile again will ask again.
                                    permission.shouldShowRequestPermissionRationale -> { // Denied permission without ask never again
                                    }
                                    else -> { // Denied permission with ask never again
                                        // On a permanent denial, the user gets a toast and is sent
                                        // to the app's detail settings page to grant the camera
                                        // permission by hand.
                                        ToastUtil.showToast("请授权相机权限！")
                                        DeviceUtil.gotoAppDetailSetting(context, "com.renrirex.carsharing")
                                    }
                                }
                            }
                    } else if (integratedServicesList[position].title == "事故处理") {

                        ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "事故处理")

                        // This branch dismisses right away instead of going through navigate, so
                        // it has no 50 ms delay. It opens the configured questionUrl with the
                        // emergency query appended, using the same title and arguments as the
                        // "紧急救援" branch.
                        dismissAllowingStateLoss()
                        BusManager.getBus().post(ResverMainMoreEvent())
                        val questionUrl = ApiUtils.getClauseAddressByKey(context, "questionUrl")
                        val url = "${questionUrl}" + "?localtion=emergency"
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url, "事故处理规则","emergency",9)))
                    } else if (integratedServicesList[position].title == "客服") {

                        try {
                            ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "电话客服")

                            // Unlike the camera branch, this one has no separate rationale case.
                            // Any refusal, even one that could be asked again, shows the toast and
                            // opens settings.
                            RxPermissions(_mActivity)
                                .requestEach(Manifest.permission.CALL_PHONE)
                                .subscribe { permission: Permission ->
                                    when {
                                        permission.granted -> {
                                            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"))
                                            // If starting the call fails, the error is only
                                            // printed; the dialog is dismissed either way.
                                            try {
                                                _mActivity.startActivity(intent)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            dismissAllowingStateLoss()
                                        }
                                        else -> {
                                            Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                                            DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                                        }
                                    }
                                }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (integratedServicesList[position].title == "常见问题") {

                        ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "常见问题")

                        // The web page gets the question URL plus the vehicle number, order number
                        // and captured location. The remaining arguments are fixed zeros and empty
                        // strings.
                        val navigation_fragment: SupportFragment = BaseWebViewFragment.newInstance(
                            "常见问题",
                            ApiUtils.getClauseAddressByKey(context, "questionUrl"),
                            vehicleNo,
                            currentLatitude,
                            currentLongitude,
                            0,
                            orderSeq,
                            0,
                            "",
                            "",
                            ""
                        )
                        // navigate both closes this dialog and opens the page, so this branch
                        // needs no dismiss of its own.
                        navigate(navigation_fragment)
                    } else if (integratedServicesList[position].title == "紧急救援") {

                        ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "紧急救援")

                        dismissAllowingStateLoss()
                        BusManager.getBus().post(ResverMainMoreEvent())
                        val questionUrl = ApiUtils.getClauseAddressByKey(context, "questionUrl")
                        val url = "${questionUrl}" + "?localtion=emergency"
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url, "事故处理规则","emergency",9)))
                    } else if (integratedServicesList[position].title == "车辆故障") {
                        // A null or empty token sends the user to login. The return comes before
                        // btn_click, so no analytics event is recorded for a logged-out tap.
                        if (ApiUtils.getToken(context).isNullOrEmpty()) {
                            toLogin()
                            return@setOnItemChildClickListener
                        }

                        ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "车辆故障")

                        // OrderConstants is shared static state, and it is set to 1 before the
                        // damage fragment is built.
                        OrderConstants.damage_animal_type = 1
                        val navigation_fragment: SupportFragment =
                            RouteUtils.getNewDamageFragment(1, 5, "", vehicleNo, "")
                        navigate(navigation_fragment)
                    } else if (integratedServicesList[position].title == "充电桩故障") {
                        if (ApiUtils.getToken(context).isNullOrEmpty()) {
                            toLogin()
                            return@setOnItemChildClickListener
                        }

                        ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "充电桩故障")

                        // Reset to 0 before opening the charge fault page. The suggestion and
                        // feedback paths reset it the same way.
                        ApiUtils.setSharedPreferencesValueInt(context, "vehicleFaultType", 0)
                        navigate(ChargeFaultFragment.newInstance(currentLatitude, currentLongitude, 0))
                    } else if (integratedServicesList[position].title == "其他建议") {
                        if (ApiUtils.getToken(context).isNullOrEmpty()) {
                            toLogin()
                            return@setOnItemChildClickListener
                        }

                        ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "其他建议")

                        ApiUtils.setSharedPreferencesValueInt(context, "vehicleFaultType", 0)
                        navigate(SuggestionFragment.newInstance(vehicleNo, currentLatitude, currentLongitude, orderSeq))
                    }
                }
            }
        }
        // This hands the adapter the same list it was constructed with, after the click listener
        // is in place.
        integratedServicesAdapter.setNewData(integratedServicesList)
        // The feedback line also requires a token. It calls navigate and then dismisses at once,
        // so the dialog closes immediately and the delayed dismiss inside navigate finds it
        // already closed.
        tv_gisd_message?.setOnClickListener {
            if (ApiUtils.getToken(context).isNullOrEmpty()) {
                toLogin()
                return@setOnClickListener
            }
            ApiUtils.setSharedPreferencesValueInt(context, "vehicleFaultType", 0)
            navigate(MyFeedBackRecordFragment.newInstance(vehicleNo, currentLatitude, currentLongitude))
            dismissAllowingStateLoss()
        }
        return view
    }

    //跳转fragment并关掉对话框fragment
    private  fun navigate(fragment: SupportFragment) {
        // A Handler built with no Looper uses the calling thread's looper, which here is the main
        // thread running the click. Inside the 50 ms delayed block, the dialog is closed, then
        // ResverMainMoreEvent is posted, then the fragment-start event, in the same order the
        // direct branches use. The posted runnable is never removed, so it still runs if the
        // fragment goes away within the delay.
        Handler().postDelayed({
            dismissAllowingStateLoss()
            BusManager.getBus().post(ResverMainMoreEvent())
            BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
        }, 50)
    }

    //登录
    private fun toLogin() {
        // Unlike navigate, this closes at once with no delay and posts no ResverMainMoreEvent,
        // only the login fragment start with false as its argument.
        dismissAllowingStateLoss()
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)))
    }
}
