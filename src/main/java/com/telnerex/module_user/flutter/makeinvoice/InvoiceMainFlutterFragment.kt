/*
 * Hosts the Flutter invoice home screen and routes its channel calls to native screens. initView
 * switches the activity window to pan mode, starts Flutter, and installs a handler that first
 * gives each call to the inherited methodChannel. The handler then picks one branch by method
 * name: pop, open an invoice form, the record list or the title manager, open an H5 page, or place
 * a phone call. Unknown method names get nothing beyond methodChannel. A RefreshBillEvent with
 * type 0 makes the fragment ask Flutter to reload the page.
 */
package com.telnerex.module_user.flutter.makeinvoice

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.event.RefreshBillEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_user.R
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil

import org.greenrobot.eventbus.Subscribe

class InvoiceMainFlutterFragment : BaseFlutterFragment() {


    companion object {
        fun newInstance(): InvoiceMainFlutterFragment {
            val args = Bundle()
            val fragment = InvoiceMainFlutterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var route: String = "/IssueInvoiceView?"

    private val engineId: String = "/toIssueInvoiceView"

    override val layoutId: Int get() = R.layout.fragment_user_flutter_invoice_main
    override fun userEventBus(): Boolean = true

    override fun initView(view: View?) {
        super.initView(view)
        // The mode is set on the activity's window, not on the fragment, so it stays in effect for
        // the whole activity after this screen is left; nothing here resets it.
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        initFlutter(route, engineId, R.id.fragment_user_flutter_invoice_main_container)

        getChannel()?.setMethodCallHandler { call, result ->
            methodChannel(call, result)
            // Branches are tested in order and at most one runs per call. rent_car,
            // violation_dedit and other_fees open RentCarAndECoinFlutterFragment with codes 1 to
            // 3, and travel_card, zhekou_card and suixiang_card open OtherInvoiceFlutterFragment
            // with codes 4 to 6, passed through unchanged.
            if (call.method == "dimiss") {
                pop()
            } else if (call.method == "rent_car") {
                //租车发票
                start(RentCarAndECoinFlutterFragment.newInstance(1))
            } else if (call.method == "travel_card") {
                //旅游卡发票
                start(OtherInvoiceFlutterFragment.newInstance(4))
            } else if (call.method == "violation_dedit") {
                //违章冲抵
                start(RentCarAndECoinFlutterFragment.newInstance(2))
            } else if (call.method == "other_fees") {
                //其他费用
                start(RentCarAndECoinFlutterFragment.newInstance(3))
            } else if (call.method == "zhekou_card") {
                //折扣卡发票
                start(OtherInvoiceFlutterFragment.newInstance(5))
            } else if (call.method == "suixiang_card") {
                //随香卡发票
                start(OtherInvoiceFlutterFragment.newInstance(6))
            } else if (call.method == "issue_invoice_history") {
                start(InvoiceRecordFlutterFragment.newInstance())
            } else if (call.method == "issue_invoice_state") {
                RouteUtils.startH5Activity(_mActivity, "发票说明", "", "")
            } else if (call.method == "invoice_title_manager") {
                start(InvoiceManagerFlutterFragment.newInstance())
            } else if (call.method == "make_phone") {
                try {
                    val rxPermission = RxPermissions(_mActivity)
                    // requestEach emits one result per requested permission, here exactly one for
                    // CALL_PHONE, and the subscriber handles both the granted and the refused
                    // case.
                    rxPermission.requestEach(Manifest.permission.CALL_PHONE)
                            .subscribe { permission ->
                                if (permission.granted) {
                                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                                    // If startActivity fails, for example because no app handles
                                    // ACTION_CALL, the exception is printed and the call is
                                    // dropped.
                                    try {
                                        _mActivity.startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    // On refusal the user is told and sent to an app detail
                                    // settings page to grant the permission by hand.
                                    Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                                    DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                                }
                            }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Type 0 reloads this page; type 1 events, posted after a title is added, are left to
     * InvoiceManagerFlutterFragment.
     */
    @Subscribe
    fun refresh(refreshBillEvent: RefreshBillEvent) {
        if (refreshBillEvent.refreshType == 0) {
            getChannel()?.invokeMethod("refresh_page", "")
        }
    }
}
