/*
 * Hosts the Flutter invoice-record page inside a fragment and answers the calls that page sends
 * over its method channel: closing the page, placing a phone call once the call permission is
 * granted, opening the amount-detail and invoice-detail screens, and starting a resend. A resend
 * takes two steps. The "reinvoice" call stores invoiceSeq in a field and opens ReOpenDialog. A
 * later ReMailInvoiceEvent arrives at sendMail, which posts the resend request with that stored
 * value. When the server reports success, the Flutter page is told to "refresh"; otherwise a toast
 * shows the message.
 */
package com.telnerex.module_user.flutter.makeinvoice

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.event.ReMailInvoiceEvent
import com.telnerex.module_base.net.ApiService
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.ReOpenDialog
import com.telnerex.module_user.R
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe

class InvoiceRecordFlutterFragment : BaseFlutterFragment() {

    /**
     * These are passed to initFlutter together with the container view id; nothing here changes
     * route even though it is a var.
     */
    private var route = "/BillRecordView?"
    private val engineId = "/toBillRecordView"
    private val layoutRes = R.layout.fragment_flutter_invoice_record
    override val layoutId: Int get() = layoutRes
    /**
     * Stays empty until a "reinvoice" call arrives, so sendMail ignores earlier events; after that
     * it keeps the last value for every later event.
     */
    private var invoiceSeq = ""

    override fun initView(mRoot: View?) {
        super.initView(mRoot)
        initFlutter(route, engineId, R.id.fragment_flutter_invoice_record_container)
        // The handler is attached through a nullable channel, so it is only set when initFlutter
        // has produced a channel; methodChannel sees every call first, and method names not listed
        // below get nothing more.
        channel?.setMethodCallHandler { call, result ->
            methodChannel(call, result)
            when {
                call.method == "dimiss" -> {
                    pop()
                }
                call.method == "contact_customer_service" -> {
                    //拨打电话
                    try {
                        // The outer try only covers building and subscribing; the inner try around
                        // startActivity catches failures that happen later inside the subscriber.
                        RxPermissions(_mActivity)
                            .requestEach(Manifest.permission.CALL_PHONE)
                            .subscribe { permission ->
                                if (permission.granted) {
                                    // ACTION_CALL places the call straight away, which is why the
                                    // CALL_PHONE grant is checked first.
                                    val intent =
                                        Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                                    try {
                                        _mActivity.startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    // On refusal the user is told to grant the permission and is
                                    // sent to the app's settings page.
                                    Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG)
                                        .show()
                                    DeviceUtil.gotoAppDetailSetting(
                                        _mActivity,
                                        "com.renrirex.carsharing"
                                    )
                                }
                            }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                call.method == "invoice_amount_detail" -> {
                    (call.arguments as HashMap<*, *>).run {
                        // This local shadows the field, so an amount-detail call leaves the stored
                        // resend sequence unchanged.
                        val invoiceSeq = this["invoiceSeq"] as String
                        val invoiceAmount = this["invoiceAmount"] as Double
                        val invoiceContent = this["invoiceContent"] as String
                        val invoiceTypeDesc = this["invoiceTypeDesc"] as String
                        GoRouteUtils.goInvoiceAmountDetailActivity(invoiceSeq,invoiceAmount,invoiceContent,invoiceTypeDesc)
                    }
                }
                call.method == "reinvoice" -> {//重发
                    (call.arguments as HashMap<*, *>).run {
                        // isLinkOrders arrives as an Int; only the value 1 becomes true for the
                        // dialog, so 0 or 2 both give false.
                        val isLinkOrders = this["isLinkOrders"] as Int
                        val email = this["email"] as String
                        // This assigns the field rather than a local, so sendMail can use it
                        // later.
                        invoiceSeq = this["invoiceSeq"] as String
                        ReOpenDialog(context,isLinkOrders==1,email,true).show()
                    }
                }
                call.method == "view_invoice" -> {

                    (call.arguments as HashMap<*, *>).run {
                        val invoiceSeq = this["invoiceSeq"] as String
                        val pdfUrl = this["pdfUrl"] as String
                        RouteUtils.startInvoiceDetailActivity(context,pdfUrl,invoiceSeq)
                    }
                }
            }

        }
    }

    companion object {

        fun newInstance(): InvoiceRecordFlutterFragment {
            val bundle = Bundle()
            val fragment = InvoiceRecordFlutterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returning true makes the fragment take part in event-bus delivery, which sendMail depends
     * on.
     */
    override fun userEventBus(): Boolean {
        return true
    }
    @Subscribe
    fun sendMail(event:ReMailInvoiceEvent){
        // An empty sequence means no resend was started, so the event is dropped.
        if(!TextUtils.isEmpty(invoiceSeq)){
            sendInvoiceMail(invoiceSeq,event.email,event.chenckMail,event.isSend);
        }


    }
    /**
     * The two booleans become 1 or 0 flags; for example chenckMail=true and isSend=false send
     * changeMemberEmailFlag=1 and sendItineraryStatus=0.
     */
    private fun sendInvoiceMail(invoiceSeq:String,email:String,chenckMail:Boolean,isSend:Boolean){
        val hashMap = HashMap<String, Any>()
        hashMap["invoiceSeq"] = invoiceSeq
        hashMap["email"] = email
        if(chenckMail){
            hashMap["changeMemberEmailFlag"] = 1
        }else{
            hashMap["changeMemberEmailFlag"] = 0
        }
        if(isSend){
            hashMap["sendItineraryStatus"] = 1
        }else{
            hashMap["sendItineraryStatus"] = 0
        }
        // The request runs on the io scheduler and results come back on the main thread, so the
        // channel call and the toasts run on the UI thread.
        ApiUtils.getnewApiRequest().create(ApiService::class.java)
            .reMailInvoice(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                Tools.getGlobalHeaders(_mActivity),
                hashMap
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {

                // Code 0 counts as success and tells the Flutter page to reload; any other code
                // shows the server message when it is not empty.
                override fun _onNext(voidHttpResult: HttpResult<Void>?) {
                    if (voidHttpResult != null && voidHttpResult.code == 0) {
                        channel?.invokeMethod("refresh", "")
                    } else if (!TextUtils.isEmpty(voidHttpResult!!.message)) {
                        ToastUtil.showToast(voidHttpResult.message!!)
                    }
                }

                // An error with an empty message is dropped silently.
                override fun _onError(errorCode: Int, msg: String) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg)
                    }
                }
            })
    }
}
