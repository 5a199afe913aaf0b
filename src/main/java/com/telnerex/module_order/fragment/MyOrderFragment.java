/*
 * Shows the user's order list and sends each order action to a presenter, refreshing the list
 * after payments, rescues and other screens post bus events. initView binds the views, shows a
 * loading dialog after 300 ms and runs the first query after 800 ms. The presenter answers through
 * the MyOrderView callbacks: setOrderList, hasNodata, loadFail and the net-error methods. List
 * actions arrive as MyOrderEvent and go to the presenter, except operation 10, which first asks
 * DepositVM. The DepositVM observer then posts a new MyOrderEvent that comes back through
 * operationOrder. The fields position, myOrderInfoList, isRefresh, needPop and payStatus carry
 * state between these callbacks.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.LockBluetooh;
import com.telnerex.module_base.bluetooh.Message0005;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.dialog.DialogHasTitleTowButton;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.QueryFailContanctIdRefreshEvent;
import com.telnerex.module_base.entity.ReturnVehicle;
import com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes;
import com.telnerex.module_base.event.AdvancePayCancleEvent;
import com.telnerex.module_base.event.AdvancePayEvent;
import com.telnerex.module_base.event.DialogHasTitleTowButtonEvent;
import com.telnerex.module_base.event.MyOrderEvent;
import com.telnerex.module_base.event.MyOrderListPaySuccessEvent;
import com.telnerex.module_base.event.MyOrderReturnEvent;
import com.telnerex.module_base.event.NewRefreshOrderEvent;
import com.telnerex.module_base.event.OrderCardEvent;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.RescueEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.event.ShowReturnCarEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.WebPayFinishEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.viewmodule.DepositVM;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.CustomRefreshHeader;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.MyOrderAdapter;
import com.telnerex.module_order.dialog.MyOrderListPayRemindedDialog;
import com.telnerex.module_order.dialog.ReturnCarDialog;
import com.telnerex.module_order.mvp.presenter.MyOrderPersenter;
import com.telnerex.module_order.mvp.view.MyOrderView;
import com.telnerex.mylibrary.event.BusManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyOrderFragment extends BaseMvpFragment<MyOrderView, MyOrderPersenter> implements MyOrderView {

    private LinearLayout ll_no_order;
    private ToggleButton tb_enterprise;

    private ListView myOrderList;

    private View net_error_view;
    private View footview;
    private SmartRefreshLayout messageSRL;

    private Boolean moreDate;
    /**
     * Picks the query code for pull-to-refresh: hasNodata sets it true, so the next refresh sends
     * 0. setOrderList and loadFail set it false, so the next refresh sends 1.
     */
    private Boolean isRefresh;

    private MyOrderAdapter myOrderAdapter;

    private RelativeLayout cancelOrderRl;

    /**
     * Created lazily by showProgressDialog and set back to null by hideProgressDialog; custom is
     * also overwritten by controlLock.
     */
    private Dialog customDialog = null;
    private CustomDialog custom = null;

    private MyOrderListPayRemindedDialog payRemindedDialog = null;

    private LinearLayout textView_loading;
    private ReturnCarDialog returnCarDialog;

    private ClassicsFooter footer;

    /**
     * Set by billPay and read once in onResume, which pops to the user menu only when payStatus is
     * 0.
     */
    private boolean needPop = false;
    private int payStatus;
    private Dialog openCustomDialog;
    private DialogHasTitleTowButton cancelDialog;
    private TextView baseReloadTv;
    private DepositVM depositVM;
    /**
     * Stays -1 until the first MyOrderEvent. The deposit observer posts its follow-up events with
     * this position.
     */
    private int position =-1;
    /**
     * The latest list from setOrderList. Operation 10 indexes into it by event.position, so a
     * position must refer to that list.
     */
    private List<MyOrderInfo> myOrderInfoList;

    public MyOrderFragment() {
        // Both flags start false, so the first pull-to-refresh sends query code 1 unless hasNodata
        // has already run.
        isRefresh = moreDate = false;
    }

    @Override
    public MyOrderPersenter initPresenter() {
        return new MyOrderPersenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    public void initView(View view) {
        // 是否显示已取消订单
        if (ApiUtils.getDisplayStatus(_mActivity).equals("1")){
            //统计页面
            ToolsAnalysysBury.pageView(_mActivity, "我的订单", "显示已取消订单");
        }else {
            //统计页面
            ToolsAnalysysBury.pageView(_mActivity, "我的订单", "");
        }
        // Inflated without a parent so setOrderList can add it to the ListView as a footer, and
        // remove it again, as needed.
        footview = LayoutInflater.from(_mActivity).inflate(R.layout.order_finish_message_title, null);

        ll_no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
        tb_enterprise = (ToggleButton) view.findViewById(R.id.tb_enterprise);
        net_error_view = view.findViewById(R.id.net_error_view);
        cancelOrderRl = (RelativeLayout) view.findViewById(R.id.cancel_order_rl);
        baseReloadTv = (TextView) view.findViewById(R.id.base_reload_tv);

        // Runs before initEvent attaches the checked-change listener, so setting the toggle here
        // does not save the preference or start a query.
        if (ApiUtils.getDisplayStatus(_mActivity).equals("1")){
            tb_enterprise.setChecked(true);
        }else {
            tb_enterprise.setChecked(false);
        }

        textView_loading = (LinearLayout) view.findViewById(R.id.textView_loading);
        myOrderList = (ListView) view.findViewById(R.id.my_order_list);
        //下拉刷新view
        messageSRL = view.findViewById(R.id.user_message_srl);
        messageSRL.setRefreshHeader(new CustomRefreshHeader(_mActivity,null));
        //上拉加载布局
        footer = new ClassicsFooter(_mActivity);
        footer.REFRESH_FOOTER_LOADING = "加载中...";
        footer.REFRESH_FOOTER_FINISH = "";
        messageSRL.setRefreshFooter(footer);

        myOrderAdapter = new MyOrderAdapter(_mActivity);
        myOrderList.setAdapter(myOrderAdapter);

        // The presenter is checked only when the two runnables are scheduled. The dialog appears
        // after 300 ms and the first query (code 0) is sent after 800 ms.
        if (presenter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog("");;
                }
            }, 300);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.queryCurrentOrderInfo(0);
                }
            }, 800);
        }
        // Called after the views are bound and the toggle is set, because the listeners need
        // messageSRL, tb_enterprise and baseReloadTv.
        initEvent();
        initDepositData();
    }

    /**
     * observe(this, ...) ties the observer to this fragment's lifecycle. Each deposit result
     * becomes another MyOrderEvent for the stored position, which operationOrder forwards to the
     * presenter.
     */
    private void initDepositData(){
        depositVM = new DepositVM(_mActivity);
        depositVM.getDepositStateResp().observe(this, new Observer<QueryContractDepositStateRes>() {
            @Override
            public void onChanged(QueryContractDepositStateRes data) {
                // A null result is ignored, with no toast and no follow-up event.
                if (data==null){
                    return;
                }
                if (data.getDepositInfo()!=null){
                    // Only a deposit status of exactly 2 posts operation 7. A null or other status
                    // shows the deposit toast and posts operation 5 instead.
                    if (data.getDepositInfo().getDepositStatus()!=null&&data.getDepositInfo().getDepositStatus()==2){
                        BusManager.getBus().post(new MyOrderEvent(7,position));
                    }else{
                        ToastNoicon.getToastView(_mActivity,"请先完成订单押⾦担保");
                        BusManager.getBus().post(new MyOrderEvent(5,position));
                    }
                }else{
                    // With no deposit info, only a toast is shown and no event is posted.
                    ToastNoicon.getToastView(_mActivity,"未查询到担保信息");
                }
            }
        });
    }

    private void initEvent() {
        // Pull-to-refresh sends 0 after hasNodata has run and 1 otherwise.
        messageSRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (presenter != null) {
                    if (isRefresh) {
                        if (presenter != null) {
                            presenter.queryCurrentOrderInfo(0);
                        }
                    } else {
                        presenter.queryCurrentOrderInfo(1);
                    }
                }
            }
        });
        // Load-more always sends 2, the same value setOrderList checks before it adds the footer
        // line.
        messageSRL.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.queryCurrentOrderInfo(2);
            }
        });

        // Saves "1" or "0" under showCancelOrder and then reloads with code 0. Each user toggle,
        // and each programmatic change from operationOrder, triggers a new query.
        tb_enterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 打点
                ToolsAnalysysBury.element_click("订单列表", "按钮", "显示已取消订单","", "", "");
                if (isChecked){
                    ApiUtils.setSharedPreferencesValue(_mActivity, "showCancelOrder", "1");
                }else{
                    ApiUtils.setSharedPreferencesValue(_mActivity, "showCancelOrder", "0");
                }

                presenter.queryCurrentOrderInfo(0);

            }
        });

        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button on the network-error view runs the same full query, code 0.
                presenter.queryCurrentOrderInfo(0);
            }
        });

    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped, so the presenter can pass an empty string without
        // showing a toast.
        if (!TextUtils.isEmpty(message)) {
            ToastNoicon.getToastView(_mActivity, message);
        }
    }

    @Override
    public void showProgressDialog(String text) { //对话框
        // While a dialog exists it is reused, so repeated calls do not stack dialogs. Once
        // hideProgressDialog clears it, the next call builds a new one.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            // Both references are cleared so the next showProgressDialog builds a new dialog.
            custom = null;
            customDialog = null;
        }
    }

    @Override
    public void setOrderList(List<OrderInfo> orderInfoList,List<MyOrderInfo> orderInfoNewList,int type,int listSize,int countAllOrderNumber) {
        myOrderInfoList=orderInfoNewList;
        isRefresh = false;
        // The footer is removed first so repeated pages never stack more than one copy of it.
        myOrderList.removeFooterView(footview);
        // Ten items is the threshold. For example, listSize 7 marks no more data, and the footer
        // line is added only when type is 2. listSize 10 re-enables load-more.
        if (listSize < 10) {
            //数据不满
            if (type == 2) {
                //显示底线
                myOrderList.addFooterView(footview);
            }
            //加载完
            messageSRL.setNoMoreData(true);
            messageSRL.finishLoadMoreWithNoMoreData();
        } else {
            messageSRL.setNoMoreData(false);
        }
        // After the data is set, the loading and empty views are hidden and the list is shown.
        if (null != myOrderAdapter) {
            myOrderAdapter.setData(orderInfoList,orderInfoNewList,countAllOrderNumber);
        }
        textView_loading.setVisibility(View.GONE);

        ll_no_order.setVisibility(View.GONE);
        myOrderList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hasNodata() {
        // With no orders, isRefresh is set so the next pull-to-refresh sends code 0. Load-more is
        // disabled, the empty and loading views are shown, and the progress dialog is closed.
        isRefresh = true;
        messageSRL.setNoMoreData(true);
        messageSRL.finishLoadMoreWithNoMoreData();
        ll_no_order.setVisibility(View.VISIBLE);
        myOrderList.setVisibility(View.GONE);
        textView_loading.setVisibility(View.VISIBLE);
        hideProgressDialog();
    }

    @Override
    public void loadFail(int totalSize) {
        // On failure only isRefresh is reset and a network-error toast is shown; the list and
        // views are left as they are.
        isRefresh = false;
        ToastNoicon.getToastView(_mActivity, _mActivity.getResources().getString(R.string.net_work_error));
    }

    @Override
    public void setServiceDialog(ReturnVehicle model) {
        // The dialog is rebuilt on every call so that it shows the amounts from the current model.
        // onDestroyView dismisses and clears the latest instance.
        if (payRemindedDialog != null) {
            payRemindedDialog.dismiss();
        }
        payRemindedDialog = new MyOrderListPayRemindedDialog(_mActivity, "",
                model.getReturnVehAmount()+"", model.getCrossDistrictAmount(), model.getReduceCrossDistrictAmount());
        payRemindedDialog.show();
    }

    @Override
    public void startComplaint(String orderSeq) {
        RouteUtils.startComplaint(_mActivity, orderSeq);
    }

    @Override
    public void hideLoadProgress() {
        if (messageSRL != null) {
            // finishLoadMore(0) ends the load-more animation with no delay, so one call stops both
            // the header and the footer.
            messageSRL.finishRefresh();
            messageSRL.finishLoadMore(0);
        }
    }

    @Override
    public void showRefreshProgress() {
        if (messageSRL != null) {
            messageSRL.autoRefresh();
        }
    }

    @Override
    public void showNetErrorView() {
        // The empty container and the error view are both shown, and the list and loading view are
        // hidden.
        ll_no_order.setVisibility(View.VISIBLE);
        net_error_view.setVisibility(View.VISIBLE);
        myOrderList.setVisibility(View.GONE);
        textView_loading.setVisibility(View.GONE);
    }

    @Override
    public void hideNetErrorView() {
        net_error_view.setVisibility(View.GONE);
    }

    @Override
    public void isNetErrorVisible() {
        // The toast is skipped while the error view is visible, so the user is not shown the same
        // network error twice.
        if (net_error_view.getVisibility() == View.VISIBLE) {
            return;
        }
        showMessage(_mActivity.getResources().getString(R.string.net_work_error));
    }

    /**
     * 退回到主界面正在租车
     */
    @Override
    public void popFragment(MyOrderInfo myOrderInfo) {
        // popBackStack with flags 0 pops every entry above the main fragment's entry and keeps
        // that entry.
        getParentFragment().getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
        if (myOrderInfo != null) {
            // Errors from the city switch, such as parseInt failing on a non-numeric city id, are
            // swallowed so the back-stack pop still stands.
            try {
                gotoOldOrder(myOrderInfo);
            } catch (Exception e) { }
        }
    }

    private void gotoOldOrder(MyOrderInfo orderInfo) {
        // 切换城市给一个新的城市
        if (!TextUtils.isEmpty(orderInfo.getPickUpCityId())) {
            // An empty pick-up city id posts nothing. Otherwise the id is compared with each city
            // stored in the local database.
            int cityId = Integer.parseInt(orderInfo.getPickUpCityId());
            // 定位城市
            ArrayList<CityBean> all = new CityInfoHelper(_mActivity).queryAll();
            AllCityBean location = new AllCityBean();
            if (all.size() > 0) {
                // The whole list is scanned and the last matching city wins. If no city matches,
                // an empty AllCityBean is still posted.
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getCityId() == cityId) {
                        location.setCity(all.get(i).getCityName());
                        location.setLatitude(ComUtility.objectToDouble(all.get(i).getLatitude()));
                        location.setLongitude(ComUtility.objectToDouble(all.get(i).getLongitude()));
                        location.setCityId(all.get(i).getCityId());
                    }
                }
            }
            BusManager.getBus().post(new SelectCityEvent(location, 0, true));
        }
    }

    /**
     * 进入短租
     */
    @Override
    public void startShort(String orderSeq, String city) {
        // Opening a screen here means posting a StartMainBrotherFragmentEvent with the target
        // fragment, here the short-term fragment for this order.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getShortTermFragment(false, orderSeq, "", "", 0, "")));
    }

    /**
     * 进入订单详情
     */
    @Override
    public void startOrderInfo(String orderSeq, String vehicleProvinceName, String vehicleCityName,
                               String regionId, String vehicleName, String vehicleImageUrl,
                               String vehicleNo, MyOrderInfo myOrderInfo,int from,OrderInfo orderInfo) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getOrderDetailFragment(orderSeq, vehicleProvinceName,vehicleCityName,regionId,vehicleName,vehicleImageUrl,vehicleNo,myOrderInfo,from,orderInfo)));
    }

    @Override
    public void cancelOrderDialog() {
        // Built once and reused. Its last argument, 2, matches the operation that cancelOrder
        // checks before it cancels the order.
        if (cancelDialog == null)

        {
            cancelDialog = new DialogHasTitleTowButton(_mActivity, "提示", "您确认要取消该订单吗？", "取消", "确定", 2);
        }
        cancelDialog.show();
    }

    @Override
    public void controlLock(Message0005 message0005) {
        // Each call builds a new loading dialog and keeps it in openCustomDialog so onDestroyView
        // can dismiss it. It is handed, with a new Handler, to LockBluetooh.
        custom = new CustomDialog();
        openCustomDialog = custom.loadingDialog(_mActivity, "正在申请车位，请稍候");
        new LockBluetooh(_mActivity, new Handler(), openCustomDialog, message0005);
    }

    @Override
    public void showBackCarDialog() {
        if (returnCarDialog == null) {
            returnCarDialog = new ReturnCarDialog(_mActivity);
        }
        returnCarDialog.show();
    }

    @Override
    public void startOrderPay(String orderSeq, String merchantCityId, String settlementNo,  MyOrderInfo myOrderInfo,OrderInfo orderInfo) {
        // The coupon flag is reset before either payment screen opens.
        OrderConstants.isNotUseCoupons = false;
        // Rent methods 2 and 3 open the payOrderFragment route and first copy the card-coupon
        // choice from myOrderInfo. Any other rent method opens MyOrderListPayFragment.
        if (orderInfo.rentMethod ==2 || orderInfo.rentMethod == 3) {
            if (myOrderInfo!= null&&orderInfo!=null)
            {
                orderInfo.setCanChooseCardCoupon(myOrderInfo.getCanChooseCardCoupon());
            }
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.payOrderFragment(orderSeq,merchantCityId,settlementNo,orderInfo)));
        } else { //原来的
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(orderSeq,merchantCityId,settlementNo,myOrderInfo,orderInfo)));
        }
    }

    @Override
    public void startReportLocation(String orderSeq, int from) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.returnReportLocationFragment(orderSeq, from)));
    }

    @Override
    public void startReportLocation(String orderSeq, int from, int orderType, int rentMethod) {
        // This overload also passes the order type and rent method to the report-location route.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.returnReportLocationFragment(orderSeq, from, orderType, rentMethod)));
    }

    @Override
    public void startRescueView(MyOrderInfo myOrderInfo) {
        // The evaluation screen receives the order's sequence and its rescue assessment.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RescueEvaluateFragment.Companion.newInstance(myOrderInfo.getOrderSeq(), myOrderInfo.getRescueAssess())));
    }

    @Override
    public void startNewRescueView(MyOrderInfo myOrderInfo) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getRoadRescueFragment(myOrderInfo.getOrderSeq())));
    }

    @Subscribe
    public void paySuccess(PayFinishEvent event) {
        if (presenter != null) {
            presenter.queryCurrentOrderInfo(0);
        }
    }

    @Subscribe
    public void operationOrder(MyOrderEvent event) {
        // The position is stored first so the deposit observer can post follow-up events for the
        // same row.
        this.position=event.position;
        if (event.operation==10){
            // Operation 10 only starts the deposit query. The observer in initDepositData turns
            // the result into operation 7 or 5.
            depositVM.queryContractDepositState(myOrderInfoList.get(event.position).getOrderSeq());
        }else{
            // Operation 0 syncs the toggle with the display status. A change fires the toggle
            // listener, which saves the preference and queries again.
            if (event.operation == 0) {
                if (ApiUtils.getDisplayStatus(_mActivity).equals("1")){
                    tb_enterprise.setChecked(true);
                }else {
                    tb_enterprise.setChecked(false);
                }
            }
            presenter.operationOrder(event);
        }

    }

    @Subscribe
    public void refreshOrder(OrderCardEvent event) {
        presenter.queryCurrentOrderInfo(0);
    }

    @Subscribe
    public void refreshOrder(RescueEvent event) {
        if (presenter != null) {
            presenter.queryCurrentOrderInfo(0);
        }
    }

    @Subscribe
    public void cancelOrder(DialogHasTitleTowButtonEvent event) {
        // 点击了确认取消
        if (event.operation == 2) { // 取消
            // Only operation 2 cancels the order through the presenter; other dialog events are
            // ignored.
            presenter.cancleVehicleOrder();
        }
    }

    //判断是否有还车弹框
    @Subscribe
    public void returnMyOrder(MyOrderReturnEvent eventBus) {
        // Sends 0 to returnMyOrder, while showPop sends 1 for the same presenter call.
        presenter.returnMyOrder(0);
    }

    @Subscribe
    public void chargeResult(MyOrderListPaySuccessEvent event) {
        // After a payment the list reloads with code 1, and the user screen is told to refresh its
        // data.
        presenter.getMyOrderList(1);
        // 刷新userFragment
        BusManager.getBus().post(new RefreshUserFragmentData());
    }

    @Subscribe
    public void chargeResult(WebPayFinishEvent event) {
        presenter.getMyOrderList(1);
        // 刷新userFragment
        BusManager.getBus().post(new RefreshUserFragmentData());
    }

    @Subscribe
    public void billPay(AdvancePayEvent event) {
        if (event != null) {
            // needPop and payStatus are recorded for onResume. For offline payment the fragment
            // also pops to the user menu at once, when that fragment is in the stack.
            needPop = true;
            payStatus = event.payStatus;
            if (!event.isOnlinePay) {
                if (findFragment(RouteUtils.getUserMenuFragment().getClass()) != null) {
                    popTo(RouteUtils.getUserMenuFragment().getClass(), true);
                }
            }
        }
    }

    @Subscribe
    public void billCanclePay(AdvancePayCancleEvent event) { //订单详情，关闭支付页面，刷新订单列表
        // The event is ignored when it is null or when there is no presenter.
        if (event == null || presenter == null) {
            return;
        }
        presenter.queryCurrentOrderInfo(0);
    }

    @Subscribe
    public void showPop(ShowReturnCarEvent event) { // 显示还车弹窗
        // Only the flag "showpop" asks the presenter for the return-car prompt; other flags do
        // nothing.
        if (event.flag.equals("showpop")) {
            presenter.returnMyOrder(1);
        }
    }

    @Subscribe
    public void failQuery(QueryFailContanctIdRefreshEvent event) { //订单详情查询状态为3时，刷新订单列表
        presenter.queryCurrentOrderInfo(0);
    }

    @Override
    protected boolean userEventBus() {
        // Returns true for the base class; the @Subscribe handlers below handle this fragment's
        // events.
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Each dialog is dismissed and set to null so no dialog outlives the view.
        // NewRefreshOrderEvent is posted last.
        super.onDestroyView();
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (returnCarDialog != null) {
            returnCarDialog.dismiss();
            returnCarDialog = null;
        }
        if (payRemindedDialog != null) {
            payRemindedDialog.dismiss();
            payRemindedDialog = null;
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (openCustomDialog != null) {
            openCustomDialog.dismiss();
            openCustomDialog = null;
        }
        BusManager.getBus().post(new NewRefreshOrderEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // needPop is cleared before payStatus is checked, so each billPay causes at most one pop
        // here, and only when payStatus is 0.
        if (needPop) {
            needPop = false;
            if (payStatus == 0) {
                if (findFragment(RouteUtils.getUserMenuFragment().getClass()) != null) {
                    popTo(RouteUtils.getUserMenuFragment().getClass(), true);
                }
            }
        }
    }
}
