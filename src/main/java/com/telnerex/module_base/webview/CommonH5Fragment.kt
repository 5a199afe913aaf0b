/*
 * Shows a web page in the base bridge web view, placed inside llCommonView of fragment_common_h5.
 * newInstance stores the url and title in the arguments bundle, and initView copies them into
 * fields. getUrl returns an empty string until that copy has happened. A "goBack" handler
 * registered from JS goes back in web history, or pops this fragment when there is no history
 * left.
 */
package com.telnerex.module_base.webview

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.telnerex.module_base.R
import com.telnerex.module_base.base.BaseJsWebFragment

class CommonH5Fragment : BaseJsWebFragment() {
     /**
      * Stays empty when the arguments lack "url" or the stored value is null.
      */
     private var url: String = ""
     private var title: String = ""


    companion object {
        /**
         * The keys "url" and "title" must match the ones read back in initView.
         */
        fun newInstance(url: String, title: String): CommonH5Fragment {
            val fragment = CommonH5Fragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getUrl(): String {
      return url
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_h5
    }


    /**
     * requireView throws if it is called before the fragment's view exists.
     */
    override fun getWebViewParent(): View {
        return requireView().findViewById<LinearLayout>(R.id.llCommonView)
    }

    override fun callJs() {
        // The handler ignores both the data and the callback passed from JS, so the page gets no
        // reply.
        mBridgeWebView.registerHandler("goBack") { _, _ ->
            onBackPressed()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            url=it.getString("url")?:""
            title=it.getString("title")?:""
        }
    }

     /**
      * Steps back through the web view's own history first, so the fragment pops only once no
      * earlier page remains.
      */
     fun onBackPressed(){
         if(mBridgeWebView.canGoBack()){
             mBridgeWebView.goBack()
         }else{
             pop()
         }

    }
}
