/*
 * Hosts the Flutter editor for a company invoice title, seeds it with a JSON string given at
 * creation, and reports back through a callback. newInstance stores the JSON in the arguments
 * bundle and sets the callback directly on the instance. initView starts Flutter, installs the
 * channel handler and only then sends the JSON to Flutter. A save or delete from Flutter pops the
 * fragment and runs the callback, while "dimiss" only pops. A keyboard listener held between
 * onResume and onPause clears Flutter focus when the keyboard hides.
 */
package com.telnerex.module_user.flutter.makeinvoice

import android.os.Bundle
import android.text.TextUtils

import android.view.View

import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_user.R

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class EditCompanyFlutterFragment : BaseFlutterFragment() {

    private var unregistrar: Unregistrar? = null
    /**
     * Set only by newInstance and not kept in the bundle, so it is unset on an instance built any
     * other way, such as one the system recreates; this is why every use checks isInitialized
     * first.
     */
    private lateinit var callback: () -> Unit

    private var route: String = "/EditEnterpriseTitleView?"

    private val engineId: String = "/toEditEnterpriseTitleView"

    override val layoutId: Int get() = R.layout.fragment_user_flutter_edit_company

    companion object {
        fun newInstance(json: String, callback: () -> Unit): EditCompanyFlutterFragment {
            val args = Bundle()
            args.putString("json", json)
            val fragment = EditCompanyFlutterFragment()
            fragment.callback = callback
            fragment.arguments = args
            return fragment
        }
    }

    private var json = ""
    override fun initView(view: View?) {
        super.initView(view)
        initFlutter(route, engineId, R.id.fragment_user_flutter_edit_company_container)

        getChannel()?.setMethodCallHandler { call, result ->
            methodChannel(call, result)
            if (call.method == "dimiss") {
                pop()
            } else if (call.method == "save_enterprise_title_refresh") {
                pop()
                if (::callback.isInitialized) callback.invoke()
            } else if (call.method == "delete_enterprise_title_refresh") {
                pop()
                if (::callback.isInitialized) callback.invoke()
            }
        }

        // Read after the handler is installed; a missing or empty json skips the
        // edit_enterprise_invoice_title call, so Flutter receives no title data.
        json = arguments?.getString("json") ?: ""
        if (!TextUtils.isEmpty(json)) {
            getChannel()?.invokeMethod("edit_enterprise_invoice_title", json)
        }

    }

    override fun onResume() {
        super.onResume()
        try {
            // Registered on every resume and released in onPause; the pairing keeps at most one
            // listener from this fragment active.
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
            unregistrar?.unregister()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
