/*
 * Hosts the Flutter editor for a personal invoice title, working like the company editor but
 * without keyboard tracking. newInstance puts the JSON in the arguments and keeps the callback on
 * the instance. initView starts Flutter, installs the handler and then pushes the JSON through
 * "request_params". "submit_success" and "delete_success" both pop the fragment and then run the
 * callback, while "dimiss" only pops.
 */
package com.telnerex.module_user.flutter.makeinvoice

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_user.R

class EditPersonFlutterFragment : BaseFlutterFragment() {

    /**
     * Not restored along with the arguments, so it is unset on any instance not made by
     * newInstance; the handler checks isInitialized before each call.
     */
    private lateinit var callback: () -> Unit

    companion object {
        fun newInstance(json: String, callback: () -> Unit): EditPersonFlutterFragment {
            val args = Bundle()
            args.putString("json", json)
            val fragment = EditPersonFlutterFragment()
            fragment.callback = callback
            fragment.arguments = args
            return fragment
        }
    }

    private var route: String = "/EditInvoiceTitleView?"

    private val engineId: String = "/toEditInvoiceTitleView"

    override val layoutId: Int get() = R.layout.fragment_flutter_edit_person

    private var json = ""
    override fun initView(view: View?) {
        super.initView(view)
        initFlutter(route, engineId, R.id.fragment_flutter_edit_person_container)

        getChannel()?.setMethodCallHandler { call, result ->
            methodChannel(call, result)
            if (call.method == "dimiss") {
                pop()
            } else if (call.method == "submit_success") {
                pop()
                if (::callback.isInitialized) callback.invoke()
            } else if (call.method == "delete_success") {
                pop()
                if (::callback.isInitialized) callback.invoke()
            }
        }

        // An empty or missing json means nothing is sent to Flutter, so the page opens without
        // preset data.
        json = arguments?.getString("json") ?: ""
        if (!TextUtils.isEmpty(json)) {
            getChannel()?.invokeMethod("request_params", json)
        }
    }

}
