/*
 * Embeds a Flutter page in this fragment by passing the route, the engine id and a container view
 * id to initFlutter. It then answers calls from Dart over the channel: "dimiss" pops,
 * "next_action" opens MakeInvoiceFlutterFragment with three invoice values, and
 * "contact_customer_service" places a phone call once CALL_PHONE is granted. After the handler is
 * set, the "type" argument is sent to Dart as JSON. A RefreshBillEvent with refreshType 0 pops the
 * page.
 */
package com.telnerex.module_user.flutter.makeinvoice

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.event.RefreshBillEvent
import com.telnerex.module_user.R
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.google.gson.Gson

import org.greenrobot.eventbus.Subscribe

class OtherInvoiceFlutterFragment : BaseFlutterFragment() {
    private var route = "/VoilationPenaltyInvoiceView?"
    private val engineId = "/toVoilationPenaltyInvoiceView"
    private val layoutRes = R.layout.fragment_user_flutter_other_invoice

    companion object{
        /**
         * The type is stored under "type" and read back in initView, so building the fragment this
         * way is what gives Dart a real type; otherwise it falls back to 0.
         */
        fun newInstance(type: Int): OtherInvoiceFlutterFragment {
            val bundle = Bundle()
            bundle.putInt("type",type)
            val fragment = OtherInvoiceFlutterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layoutId: Int get() {
        return layoutRes
    }

    override fun initView(view: View?) {
        super.initView(view)
        initFlutter(route,engineId,R.id.fragment_user_flutter_other_invoice_container)
        // Every call is passed to the base class's methodChannel first and then matched by name;
        // any name not listed here gets nothing further.
        channel?.setMethodCallHandler { methodCall, result ->
            methodChannel(methodCall, result)
            if (methodCall.method == "dimiss") {
                pop()
            } else if(methodCall.method == "next_action") {
                // The arguments must be a map whose three keys all hold Strings, or a cast throws;
                // empty strings fill the five remaining parameters of newInstance.
                val map = methodCall.arguments as HashMap<*, *>
                val invoiceAmount = map["invoiceAmount"] as String
                val invoiceContentType = map["invoiceContentType"] as String
                val transactionNo = map["transactionNo"] as String
                start(MakeInvoiceFlutterFragment.newInstance(invoiceAmount,invoiceContentType,transactionNo,"","","","",""))
            } else if(methodCall.method == "contact_customer_service") {
                try {
                    // ACTION_CALL dials directly, so CALL_PHONE is requested first; if it is
                    // denied, a long toast is shown and the app details settings page is opened.
                    RxPermissions(_mActivity).requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe { permission ->
                            if (permission.granted) {
                                val intent =
                                    Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                                // startActivity can still throw, for example when no activity
                                // handles the intent, so the error is printed rather than crashing
                                // the handler.
                                try {
                                    _mActivity.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                                DeviceUtil.gotoAppDetailSetting(
                                    _mActivity,
                                    "com.example.carsharing"
                                )
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // With no arguments, type is 0; for newInstance(2), Dart receives the JSON string
        // {"type":"2"} rather than a map.
        var type = arguments?.get("type") ?: 0
        val mapType: HashMap<String, String> = HashMap()
        mapType["type"] = type.toString()
        val gson = Gson().toJson(mapType)
        channel?.invokeMethod("invoce_type",gson)
    }

    @Subscribe
    fun refresh(refreshBillEvent: RefreshBillEvent){
        // Only refreshType 0 closes this page; every other value is ignored.
        when(refreshBillEvent.refreshType){
            0 -> {
                pop()
            }
        }
    }

    /**
     * Returns true to the base class; refresh only receives events while this fragment is
     * registered with EventBus.
     */
    override fun userEventBus(): Boolean {
        return true
    }
}
