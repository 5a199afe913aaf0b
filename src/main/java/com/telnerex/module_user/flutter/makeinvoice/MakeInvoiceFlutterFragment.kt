/*
 * Hosts the Flutter make-invoice page and feeds it the starting data. In initView it attaches the
 * channel handler and then sends one JSON string built from the fragment arguments and the stored
 * user info under "get_make_invoice_info". The handler closes the page on "dimiss". On
 * "submit_success" it closes the page and posts RefreshBillEvent(0). On "tell_phone" it opens the
 * dialer once the call permission is granted. While the fragment is resumed, a keyboard listener
 * sends "clean_focus" each time the keyboard closes. It is registered in onResume and removed in
 * onPause.
 */
package com.telnerex.module_user.flutter.makeinvoice

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.event.RefreshBillEvent
import com.telnerex.module_user.R
import com.telnerex.module_user.fragment.PersonalCenterFragment
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.Permission
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.google.gson.Gson

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class MakeInvoiceFlutterFragment : BaseFlutterFragment() {
    private var route = "/MakeInvoiceView?"
    private val engineId = "/toMakeInvoiceView"
    private val layoutRes = R.layout.fragment_user_flutter_make_invoice
    override val layoutId: Int get() = layoutRes

    override fun initView(mRoot: View?) {
        super.initView(mRoot)
        initFlutter(route, engineId, R.id.fragment_user_flutter_make_invoice_container)
        // The handler is set before get_make_invoice_info is sent further down, so calls that the
        // Flutter side makes in reply have a handler.
        channel?.setMethodCallHandler { call, result ->
            methodChannel(call, result)
            when {
                call.method == "dimiss" -> {
                    pop()
                }
                call.method == "submit_success" -> {
                    // The page is popped first, then RefreshBillEvent(0) is posted so other
                    // screens can reload their bill data.
                    pop()
                    BusManager.getBus().post(RefreshBillEvent(0))
                }
                // ACTION_DIAL only opens the dialer with the number filled in;
                // FLAG_ACTIVITY_NEW_TASK is set on the intent before it starts.
                call.method == "tell_phone" -> {
                    //拨打电话
                    RxPermissions(_mActivity)
                        .requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe { permission: Permission ->
                            if (permission.granted) {
                                val phone = "4000000000"
                                if (!TextUtils.isEmpty(phone)) {
                                    val intent =
                                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    try {
                                        startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                            }
                        }
                }
            }

        }

        // Missing arguments become "", except payType, whose !! makes it required;
        // PersonalCenterFragment.flutterUserInfo, its mobilePhone and its email must all be
        // non-null before this screen opens, or initView throws.
        val map = HashMap<String, String>()
        map["invoiceAmount"] = arguments?.getString("invoiceAmount") ?: ""
        map["invoiceContentType"] =arguments?.getString("invoiceContentType") ?: ""
        map["transactionNo"] = arguments?.getString("transactionNo") ?: ""
        map["mobilePhone"] = PersonalCenterFragment.flutterUserInfo!!.mobilePhone!!
        map["email"] = PersonalCenterFragment.flutterUserInfo!!.email!!
        map["payType"] = arguments?.getString("payType")!!
        map["contractIds"] = arguments?.getString("contractIds") ?: ""
        map["contractTypes"] = arguments?.getString("contractTypes") ?: ""
        map["riskOrderSeq"] = arguments?.getString("riskOrderSeq") ?: ""
        map["separateAccountsFlag"] = arguments?.getString("separateAccountsFlag") ?: ""
        // Gson turns the map into one JSON object string, for example
        // {"invoiceAmount":"12.5","payType":"1",...}, which is sent as a single argument.
        val result = Gson().toJson(map)
        channel?.invokeMethod("get_make_invoice_info", result)
    }

    override fun onResume() {
        super.onResume()
        try {
            // A new listener is registered on every resume and stored in unregistrar, so onPause
            // can remove the current one; if registration throws, the error is only printed.
            unregistrar = KeyboardVisibilityEvent.registerEventListener(activity) { isOpen ->
                Log.e("dukerDev", "键盘展开：$isOpen")
                // Only a closing keyboard is forwarded, so the Flutter page can drop focus;
                // opening is only logged.
                if (!isOpen) {
                    channel?.invokeMethod("clean_focus", "")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // unregistrar is null before the first successful registration, and the safe call then
            // skips the removal.
            unregistrar?.unregister()//onPause中注销
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private var unregistrar: Unregistrar? = null
    companion object {
        /**
         * The bundle keys must match the names initView reads back; payType in particular must be
         * set, because initView requires it.
         */
        fun newInstance(
            invoiceAmount: String,
            invoiceContentType: String,
            transactionNo: String,
            payType: String,
            contractIds: String,
            contractTypes: String,
            riskOrderSeq: String,
            separateAccountsFlag: String,
        ): MakeInvoiceFlutterFragment {
            val bundle = Bundle()
            bundle.putString("invoiceAmount", invoiceAmount)
            bundle.putString("invoiceContentType", invoiceContentType)
            bundle.putString("transactionNo", transactionNo)
            bundle.putString("payType", payType)
            bundle.putString("contractIds", contractIds)
            bundle.putString("contractTypes", contractTypes)
            bundle.putString("riskOrderSeq", riskOrderSeq)
            bundle.putString("separateAccountsFlag", separateAccountsFlag)
            val fragment = MakeInvoiceFlutterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
