package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.module_base.webview.MyWebFragment
import me.yokeyword.fragmentation.SupportFragment

/**
 * An agreement or guide page of the store order screens: the H5 page at url under the given
 * title, shown in the app's web fragment.
 */
object FragmentAgreeView {
    fun getInstance(title: String, url: String): SupportFragment {
        return MyWebFragment.newInstance(url, title)
    }
}
