/*
 * Shows the user's feedback history as a vertical list, and swaps in an empty-state layout when
 * there is nothing to show. The fragment passes itself to FeedBackPresenter as its FeedBackView.
 * In onViewCreated it prepares the RecyclerView and then asks the presenter for the list. Results
 * come back through querySuccess, setNoData or showMessage. The same title string serves as the
 * analytics page name, the screen-tracking name and the toolbar title.
 */
package com.telnerex.module_main.mvp.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.analysys.ANSAutoPageTracker
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_main.R
import com.telnerex.module_main.mvp.adapter.FeedBackRecordAdapter
import com.telnerex.module_main.mvp.entity.FeedBackInfo
import com.telnerex.module_main.mvp.presenter.FeedBackPresenter
import com.telnerex.module_main.mvp.view.FeedBackView
import com.telnerex.mylibrary.util.ToastUtil
import kotlinx.android.synthetic.main.main_module_fragment_feedbackrecord.*

class MyFeedBackRecordFragment : BaseMvpFragment<FeedBackView, FeedBackPresenter>(), FeedBackView,
    ANSAutoPageTracker {
    // Page properties reported for automatic page tracking; the page name matches the toolbar
    // title, so both refer to the same screen.
    override fun registerPageProperties(): Map<String, Any?> {
        val properties = HashMap<String, Any?>()
        properties["page_name"] = "反馈记录"
        properties["desc"] = ""
        return properties
    }

    override fun registerPageUrl(): String {
        return ""
    }

    // Null until the first querySuccess; each later successful result replaces it with a new
    // adapter over that result's list.
    private var feedBackRecordAdapter: FeedBackRecordAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.main_module_fragment_feedbackrecord
    }

    override fun initPresenter(): FeedBackPresenter {
        return FeedBackPresenter(activity as Context, this)
    }

    override fun initView(view: View) {

    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getToolbarTitle(): String {
        return "反馈记录"
    }

    // The RecyclerView is configured before the query starts, so a result delivered to
    // querySuccess lands in a list that already has its layout manager.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolsAnalysysBury.trackViewScreen(_mActivity, "反馈记录", "", "MyFeedBackRecordFragment")
        initAdapter()
        presenter?.queryProblemFeedbackList()
    }

    // Sets only size, scrolling and layout; no adapter is attached here, because the data exists
    // only once querySuccess runs. Nested scrolling is switched off, and fixed size lets the view
    // skip re-measuring itself when item contents change.
    private fun initAdapter() {
        rv_feedback_list?.setHasFixedSize(true)
        rv_feedback_list?.isNestedScrollingEnabled = false
        rv_feedback_list?.itemAnimator = DefaultItemAnimator()
        val mLayoutManager = LinearLayoutManager(activity as Context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_feedback_list?.layoutManager = mLayoutManager
    }

    // Shows the list and hides the empty-state layout before binding the received items.
    override fun querySuccess(list: List<FeedBackInfo>) {
        rv_feedback_list.visibility = View.VISIBLE
        noFeedBackLL.visibility = View.GONE
        feedBackRecordAdapter = FeedBackRecordAdapter(activity as Context, list)
        rv_feedback_list?.adapter = feedBackRecordAdapter
    }

    // The inverse of querySuccess: hides the list and reveals the empty-state layout.
    override fun setNoData() {
        rv_feedback_list.visibility = View.GONE
        noFeedBackLL.visibility = View.VISIBLE
    }

    override fun showProgressDialog(msg: String?) {

    }

    override fun hideProgressDialog() {

    }

    override fun showMessage(msg: String?) {
        ToastUtil.showToast(msg)
    }

    companion object {
        /**
         * 新建实例
         *
         * @param vehicleNo 车辆编号
         * @param latitude  纬度
         * @param longitude 经度
         */
        fun newInstance(
            vehicleNo: String?,
            latitude: Double,
            longitude: Double
        ): MyFeedBackRecordFragment {
            // Each argument goes into the Bundle under a key equal to its parameter name; a null
            // vehicleNo is stored as null.
            val args = Bundle()
            args.putString("vehicleNo", vehicleNo)
            args.putDouble("latitude", latitude)
            args.putDouble("longitude", longitude)
            val fragment =
                MyFeedBackRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
