/*
 * Shows a pull-to-refresh, paged list of orders linked to a deposit. initView binds the views,
 * wires the refresh and load-more listeners to the presenter with the orderSeq cursor, and makes
 * the first request. The presenter answers through setDepositRelatedOrders, which appends rows,
 * moves the cursor forward and switches between the list and the empty view. A tap on an item's
 * card calls getOrderInfoDetail, which picks a destination from the order's type and status. One
 * loading dialog is kept in loadingDialog until hideProgressDialog or onDestroyView clears it.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.MyOrderInfo
import com.telnerex.module_base.event.ShowOrderByOrderFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_base.widget.itemdecoration.SpaceItemDecoration
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.DepositRelatedOrdersAdapter
import com.telnerex.module_user.mvp.presenter.DepositRelatedOrdersPresenter
import com.telnerex.module_user.mvp.view.DepositRelatedOrdersView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class DepositRelatedOrdersFragment:BaseMvpFragment<DepositRelatedOrdersView,DepositRelatedOrdersPresenter>(),
    DepositRelatedOrdersView {
    private var iv_common_new_back:ImageView?=null
    private var tv_common_new_title:TextView?=null
    private var srl_drof_refresh:SmartRefreshLayout?=null
    private var rl_drof_empty:RelativeLayout?=null
    private var rv_drof_order:RecyclerView?=null
    private var loadingDialog: Dialog? = null
    /**
     * Created on first use. The item listener set in initView and setDepositRelatedOrders share
     * this one instance.
     */
    private val depositRelatedOrdersAdapter by lazy { DepositRelatedOrdersAdapter() }
    /**
     * 数据列表
     */
    var orderList = arrayListOf<MyOrderInfo>()
    /**
     * Paging cursor. An empty string asks for the first page. After a full page it holds the last
     * row's orderSeq.
     */
    private var orderSeq = ""
    override fun initPresenter(): DepositRelatedOrdersPresenter =DepositRelatedOrdersPresenter(_mActivity as Context,this)
    override fun getLayoutId(): Int =R.layout.fragment_deposit_related_orders

    override fun initView(view: View?) {
        srl_drof_refresh = view?.findViewById(R.id.srl_drof_refresh)
        rv_drof_order = view?.findViewById(R.id.rv_drof_order)
        rl_drof_empty = view?.findViewById(R.id.rl_drof_empty)
        iv_common_new_back= view?.findViewById(R.id.iv_common_new_back)
        tv_common_new_title= view?.findViewById(R.id.tv_common_new_title)
        srl_drof_refresh?.setEnableAutoLoadMore(true)
        srl_drof_refresh?.setEnableRefresh(true)
        srl_drof_refresh?.setEnableLoadMore(true)
        tv_common_new_title?.setText("关联订单")

        iv_common_new_back?.setOnClickListener {
            pop()
        }

        srl_drof_refresh?.setRefreshHeader(ClassicsHeader(_mActivity))
        srl_drof_refresh?.setRefreshFooter(ClassicsFooter(_mActivity))
        // Refresh re-enables load-more, which a short page may have turned off. It then clears the
        // list and the cursor before requesting, so the new first page is not appended to old
        // rows.
        srl_drof_refresh?.setOnRefreshListener {
            srl_drof_refresh?.setEnableLoadMore(true)
            orderList.clear()
            depositRelatedOrdersAdapter.notifyDataSetChanged()
            orderSeq = ""
            presenter?.getDepositRelatedOrders(orderSeq)
        }
        // Load-more sends the current cursor, so the presenter returns the rows after the last one
        // already shown.
        srl_drof_refresh?.setOnLoadMoreListener {
            presenter?.getDepositRelatedOrders(orderSeq)
        }
        rv_drof_order?.apply {
            this.layoutManager =LinearLayoutManager(_mActivity)
            this.addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 14f), 0))
            this.adapter=depositRelatedOrdersAdapter
        }
        depositRelatedOrdersAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id){
                R.id.cv_droa_content ->{
                    getOrderInfoDetail(position)
                }
            }
        }
        // First load, sent with the empty cursor.
        presenter?.getDepositRelatedOrders(orderSeq)
    }
    /**
     * 跳转订单详情
     * @param i 订单列表里面第几条数据
     */
    fun getOrderInfoDetail(i:Int) {
        // Fields are read by list position, so i must be a valid index into orderList.
        val orderStatus = orderList[i].orderStatus
        val orderType = orderList[i].orderType
        val hasAdvanceAmount = orderList[i].hasAdvanceAmount
        // Example: type 3 with status 5 opens the short-term page. Type 3 with status 1 does
        // nothing.
        if (orderType==3){
            //跳到短租详情页面
            if (orderStatus == 0||orderStatus == 5||orderStatus == 6){
                start(RouteUtils.getShortTermFragment(false, orderList[i].orderSeq,"","",0,"tab"))
            }
        }else{
            // && binds tighter than ||, so this reads (status 0 and hasAdvanceAmount 1) or status
            // 5 or status 6. Example: status 0 with hasAdvanceAmount 0 falls through, and no
            // branch below matches it either.
            if (orderStatus == 0 && hasAdvanceAmount == 1 || orderStatus == 5||orderStatus == 6){
                start(
                    RouteUtils.getOrderDetailFragment(
                        orderList[i].orderSeq ,
                        orderList[i].orderStatus.toString(),
                        orderList[i].pickupDateTime,
                        orderList[i].vehicleNo,
                        orderList[i].returnShopSeq.toString(),
                        null,
                        orderList[i].appealStatus.toString(),
                        orderList[i],
                        0,
                        null
                    )
                )
            } else {
                // For statuses 1 to 4, the back stack is popped to the main fragment. Then an
                // event carrying rentMethod is posted on the bus.
                if (  orderStatus == 1 || orderStatus == 2|| orderStatus == 3|| orderStatus == 4){
                    //跳到取车模块
                    if (fragmentManager !=null){
                        //跳到首页
                        fragmentManager!!.popBackStack(RouteUtils.getMainFragment().getId(), 0)

                    }
                    //跳到对应的取车fragment中
                    if (orderList[i] != null) {
                        BusManager.getBus()
                            .post(ShowOrderByOrderFragmentEvent(orderList[i].rentMethod))
                    }
                }
            }
        }
    }

    /**
     * Called by the presenter for both the first page and later pages. Both indicators are
     * finished first, so whichever one started stops.
     */
    override fun setDepositRelatedOrders(data: List<MyOrderInfo>) {
        srl_drof_refresh?.finishRefresh()
        srl_drof_refresh?.finishLoadMore()
        if (data.isNotEmpty()){
            orderList.addAll(data)
            // Gives the adapter the whole accumulated list, not only the new page.
            depositRelatedOrdersAdapter.setNewData(orderList)
            // A page under 10 rows is taken as the last page. Example: 7 rows turn off load-more
            // and leave the cursor as it was. 10 rows move the cursor to the tenth row's orderSeq.
            if (data.size < 10) {
                srl_drof_refresh?.setEnableLoadMore(false)
            } else {
                orderSeq = data.get(data.size - 1).getOrderSeq()
            }
            rl_drof_empty?.visibility = View.GONE
            rv_drof_order?.visibility = View.VISIBLE
        } else {
            //如果数据为空
            if (orderList.size == 0) {
                //订单数为空
                rl_drof_empty?.visibility = View.VISIBLE
                rv_drof_order?.visibility = View.GONE
            } else {
                //订单不为空
                rl_drof_empty?.visibility = View.GONE
                rv_drof_order?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Also finishes both indicators, so a failed request does not leave a spinner running.
     */
    override fun showMessage(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
        srl_drof_refresh?.finishRefresh()
        srl_drof_refresh?.finishLoadMore()
    }

    override fun showProgressDialog(msg: String) {
        // While a dialog exists, later calls are ignored, and that dialog keeps its first message.
        if (loadingDialog == null) {
            loadingDialog = CustomDialog().loadingDialog(_mActivity, msg)
            loadingDialog?.show()
        }
    }

    override fun hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            // Setting the field to null lets the next showProgressDialog create a new dialog.
            loadingDialog = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any open loading dialog when the view is destroyed.
        hideProgressDialog()
    }

}
