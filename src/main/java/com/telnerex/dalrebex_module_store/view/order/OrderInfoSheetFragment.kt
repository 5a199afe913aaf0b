package com.telnerex.dalrebex_module_store.view.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet of the ongoing store order showing one H5 page (fee detail, services, rescue,
 * guarantee ...). The address comes from the caller; the contract id is added as a query value.
 */
class OrderInfoSheetFragment : BottomSheetDialogFragment() {

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_CONTRACT_ID = "contractId"

        fun newInstance(url: String, contractId: String?): OrderInfoSheetFragment {
            val fragment = OrderInfoSheetFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_URL, url)
                putString(KEY_CONTRACT_ID, contractId)
            }
            return fragment
        }

        /** The page address with the contract id appended ("…?contractId=…" or "…&contractId=…"). */
        fun pageUrl(url: String, contractId: String?): String {
            if (contractId.isNullOrEmpty() || url.isEmpty()) return url
            val separator = if (url.contains("?")) "&" else "?"
            return "$url${separator}contractId=$contractId"
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        root.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (resources.displayMetrics.heightPixels * 0.7f).toInt()))
        val url = pageUrl(arguments?.getString(KEY_URL) ?: "", arguments?.getString(KEY_CONTRACT_ID))
        if (url.isNotEmpty()) webView.loadUrl(url)
        return root
    }
}
