/*
 * Hosts the Flutter screen for adding an invoice title inside a native fragment and turns its
 * channel calls into navigation. initView starts Flutter with a fixed route and engine id. It then
 * installs a handler that first passes every call to the inherited methodChannel and afterwards
 * reacts to "dimiss" and "submit_success". After a successful submit the fragment pops itself and
 * posts RefreshBillEvent(1), which InvoiceManagerFlutterFragment answers by refreshing its title
 * list. While the fragment is resumed, a keyboard listener tells Flutter to drop focus whenever
 * the soft keyboard closes.
 */
package com.telnerex.module_user.flutter.makeinvoice

import android.os.Bundle
import android.view.View

import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.event.RefreshBillEvent
import com.telnerex.module_user.R
import com.telnerex.mylibrary.event.BusManager

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class AddInvoiceFlutterFragment : BaseFlutterFragment() {

    companion object {
        fun newInstance(): AddInvoiceFlutterFragment {
            val args = Bundle()
            val fragment = AddInvoiceFlutterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var unregistrar: Unregistrar? = null

    private var route: String = "/AddInvoiceTitleView?"

    private val engineId: String = "/toAddInvoiceTitleView"

    override val layoutId: Int get() = R.layout.fragment_user_flutter_add_invoice

    override fun initView(view: View?) {
        super.initView(view)


        initFlutter(route, engineId, R.id.fragment_user_flutter_add_invoice_container)

        getChannel()?.setMethodCallHandler { call, result ->
            methodChannel(call, result)
            if (call.method == "dimiss") {
                pop()
            } else if (call.method == "submit_success") {
                pop()
                // Type 1 is the value the title manager screen listens for;
                // InvoiceMainFlutterFragment reacts only to type 0, so it ignores this event.
                BusManager.getBus().post(RefreshBillEvent(1))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // A new listener is registered on every resume and released in onPause, so these two
            // calls must stay paired or listeners would pile up.
            unregistrar = KeyboardVisibilityEvent.registerEventListener(activity) { isOpen ->
                // Clear the Flutter input focus once the keyboard is hidden
                if (!isOpen) getChannel()?.invokeMethod("clean_focus", "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // unregistrar stays null if registration failed, and the safe call then does nothing.
            unregistrar?.unregister()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
