/*
 * Builds a full page in code: a title with the plate, which closes the page on tap, then either
 * the H5 return guide or a plain text naming the parking spot. The text appears when no guide
 * address is configured. The guide address comes from the clause key returnGuideUrl and gets the
 * spot code, spot id and plate as query parameters, under the same keys the arguments use.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.module_base.utils.ApiUtils
import me.yokeyword.fragmentation.SupportFragment

/**
 * Return guide of the contract's parking spot: the H5 guide page (clause "returnGuideUrl") opened
 * for the spot code, its id and the car's plate.
 */
class ReturnGuideDetailFragment : SupportFragment() {

    companion object {
        private const val KEY_CUPD_CODE = "cupdCode"
        private const val KEY_PLATE_NO = "plateNo"
        private const val KEY_CUPD_ID = "cupdId"

        fun newInstance(cupdCode: String?, plateNo: String?, cupdId: Int): ReturnGuideDetailFragment {
            val fragment = ReturnGuideDetailFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_CUPD_CODE, cupdCode)
                putString(KEY_PLATE_NO, plateNo)
                putInt(KEY_CUPD_ID, cupdId)
            }
            return fragment
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        // The opaque background and the clickable root keep taps from falling through to the
        // fragment underneath.
        root.setBackgroundColor(0xFFFFFFFF.toInt())
        root.isClickable = true
        val padding = (resources.displayMetrics.density * 12).toInt()
        val title = TextView(requireContext()).apply {
            text = "还车指引  ${args?.getString(KEY_PLATE_NO) ?: ""}"
            gravity = Gravity.CENTER_VERTICAL
            textSize = 17f
            setPadding(padding, padding, padding, padding)
            // Tapping the title is the way back: pop() removes this fragment from the stack.
            setOnClickListener { pop() }
        }
        root.addView(title)
        val base = ApiUtils.getClauseAddressByKey(requireContext(), "returnGuideUrl")
        // With an empty clause address there is no page to load, so only the spot code is shown as
        // text.
        if (base.isEmpty()) {
            root.addView(TextView(requireContext()).apply {
                text = "车位 ${args?.getString(KEY_CUPD_CODE) ?: ""}：请将车辆停入该车位后还车"
                setPadding(padding, padding, padding, padding)
            })
            return root
        }
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        // Height 0 with weight 1 lets the WebView fill the space the title leaves.
        root.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // Uri.Builder percent-encodes each value. For example, code A12 and id 5 append
        // ?cupdCode=A12&cupdId=5&plateNo=… to the base address.
        val url = Uri.parse(base).buildUpon()
            .appendQueryParameter(KEY_CUPD_CODE, args?.getString(KEY_CUPD_CODE) ?: "")
            .appendQueryParameter(KEY_CUPD_ID, (args?.getInt(KEY_CUPD_ID) ?: 0).toString())
            .appendQueryParameter(KEY_PLATE_NO, args?.getString(KEY_PLATE_NO) ?: "")
            .build().toString()
        webView.loadUrl(url)
        return root
    }
}
