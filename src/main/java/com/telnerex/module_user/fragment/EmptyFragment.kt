/*
 * Shows a placeholder page whose title and empty-state text depend on the "typePage" argument, and
 * records an analytics page view with the stored selected city. A value of 1 gives the
 * card-purchase page and 2 gives the activity-center page. Any other value keeps the layout's own
 * text and sends no page view. The back button pops the fragment in every case, and the
 * presenter's progress and message callbacks do nothing.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.EmptyPresenter
import com.telnerex.module_user.mvp.view.EmptyView
import com.telnerex.mylibrary.util.BLUtils

class EmptyFragment : BaseMvpFragment<EmptyView, EmptyPresenter>(),EmptyView {

    override fun initView(view: View) {
    }

    private var typePage=1

    override fun initPresenter(): EmptyPresenter {
        return EmptyPresenter(_mActivity,this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_empty

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt returns 0 for a missing key in a non-null bundle, which selects neither page. The
        // ?:1 default applies only when arguments itself is null.
        typePage = arguments?.getInt("typePage")?:1

        if (typePage==1){
            requireView().findViewById<ComTitleView>(R.id.title_page).setTitle("特惠购卡")
            requireView().findViewById<TextView>(R.id.tv_empty_desc).text="暂无卡券售卖，敬请期待"
            ToolsAnalysysBury.pageview("特惠购卡", BLUtils.getStringValue(context, "select_city", "上海市"))
        }else if (typePage==2){
            requireView().findViewById<ComTitleView>(R.id.title_page).setTitle("活动中心")
            requireView().findViewById<TextView>(R.id.tv_empty_desc).text="暂无进行中的活动，敬请期待"

            ToolsAnalysysBury.pageview("活动中心", BLUtils.getStringValue(context, "select_city", "上海市"))
        }

        requireView().findViewById<ComTitleView>(R.id.title_page).setBackClick {
            pop()
        }

    }

    override fun showProgressDialog(msg: String?) {
    }

    override fun showMessage(msg: String?) {
    }

    override fun hideProgressDialog() {
    }

}
