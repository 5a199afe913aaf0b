/*
 * Hosts the Flutter invoice title list and opens native editors for it. The channel handler pops
 * on "dimiss" and opens AddInvoiceFlutterFragment on "add_edit_invoice". On "edit_invoice" it
 * serialises the title map to JSON and opens the personal or the company editor. Each editor gets
 * a callback that asks this screen's Flutter page to run refresh_bill_title. A RefreshBillEvent of
 * type 1, posted by the add screen, triggers the same refresh.
 */
package com.telnerex.module_user.flutter.makeinvoice

import android.os.Bundle
import android.view.View

import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.event.RefreshBillEvent
import com.telnerex.module_user.R
import com.google.gson.Gson

import org.greenrobot.eventbus.Subscribe

class InvoiceManagerFlutterFragment : BaseFlutterFragment() {


    companion object {
        fun newInstance(): InvoiceManagerFlutterFragment {
            val args = Bundle()
            val fragment = InvoiceManagerFlutterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var route: String = "/BillTitleView?"

    private val engineId: String = "/toBillTitleView"

    override val layoutId: Int get() = R.layout.fragment_user_flutter_invoice_manager

    override fun userEventBus(): Boolean = true

    override fun initView(view: View?) {
        super.initView(view)

        initFlutter(route, engineId, R.id.fragment_user_flutter_invoice_manager_container)

        getChannel()?.setMethodCallHandler { call, result ->
            methodChannel(call, result)
            if (call.method == "dimiss") {
                pop()
            } else if (call.method == "edit_invoice") {
                // Expects the call arguments to be a map holding an Int titleType; any other shape
                // makes the casts throw inside the handler.
                val map = call.arguments as java.util.HashMap<*, *>
                // titleType 1 opens the personal title editor, anything else the company one
                if (map["titleType"] as Int == 1) {
                    // The whole map, not only selected fields, becomes JSON and goes to the
                    // editor, which forwards it to its own Flutter page.
                    val gson = Gson().toJson(map)
                    // The lambda captures this fragment's channel, so this list is refreshed when
                    // the editor reports a save or delete.
                    start(EditPersonFlutterFragment.newInstance(gson) {
                        getChannel()?.invokeMethod("refresh_bill_title", "")
                    })
                } else {
                    val gson = Gson().toJson(map)
                    start(EditCompanyFlutterFragment.newInstance(gson) {
                        getChannel()?.invokeMethod("refresh_bill_title", "")
                    })
                }
            } else if (call.method == "add_edit_invoice") {
                start(AddInvoiceFlutterFragment.newInstance())
            }
        }
    }

    @Subscribe
    fun refresh(refreshBillEvent: RefreshBillEvent) {
        if (refreshBillEvent.refreshType == 1) {
            getChannel()?.invokeMethod("refresh_bill_title", "")
        }
    }
}
