/*
 * Shows a pull-to-refresh order list that the presenter fills, with a footer row for loading
 * already-processed orders. The presenter does the querying and calls back through the view
 * methods here to set the adapter, switch between the empty, list and network-error layouts, and
 * drive the refresh header as its progress indicator. The flag passed to the presenter's query
 * separates a normal reload (0) from loading processed orders (1). EventBus events trigger a plain
 * refresh, the processed-orders load, or navigation to a detail screen chosen by the clicked
 * item's risk order type.
 */
package com.telnerex.module_order.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.decoration.MyDecoration;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.event.RefreshViolationEvent;
import com.telnerex.module_base.event.ViolationItemClickEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.telnerex.module_order.event.LookFinishViolationEvent;
import com.telnerex.module_order.mvp.presenter.ViolationListPresenter;
import com.telnerex.module_order.mvp.view.ViolationListView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing ANSAutoPageTracker is what registerPageUrl and registerPageProperties at the end of
 * the class serve.
 */
public class ViolationListFragment extends BaseMvpFragment<ViolationListView, ViolationListPresenter> implements ViolationListView, ANSAutoPageTracker {

    private SmartRefreshLayout violationSRL;
    private RecyclerView violationRV;
    private LinearLayout violationLL;
    private LinearLayout violationEmptyLL;
    private LinearLayout violationFinishLL;
    private TextView violationFinishTV;
    private ProgressBar loadingFinishPB;
    private View net_error_view;
    private TextView baseReloadTv;
    /**
     * Optional message read from the arguments and shown once as a toast when the view is built.
     */
    private String msg;

    /**
     * Details of the last clicked item, kept as fields and overwritten on each click, then used to
     * build the detail fragment.
     */
    private String riskOrderSeq;
    private int riskOrderType;

    /**
     * Stays -1 until an item click supplies a real value.
     */
    private int illegalSeq = -1;

    /**
     * The message goes into the arguments Bundle rather than a field, so it is still there when
     * initView reads it.
     */
    public static ViolationListFragment newInstance(String msg){
        ViolationListFragment fragment = new ViolationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg",msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No arguments are set, so msg stays null and initView shows no toast.
     */
    public static ViolationListFragment newInstance() {
        return new ViolationListFragment();
    }

    @Override
    public ViolationListPresenter initPresenter() {
        return new ViolationListPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_violation_list;
    }

    @Override
    public void initView(View view) {
        // Arguments are null when the fragment came from the no-argument factory.
        if(getArguments() != null){
            msg = getArguments().getString("msg");
        }
        ToolsAnalysysBury.trackViewScreen (_mActivity,"违章/维修赔偿/逾期查询", "", "ViolationListFragment");
        if(!TextUtils.isEmpty(msg)){
            ToastUtil.showToast(msg);
        }
        violationSRL = (SmartRefreshLayout)view.findViewById(R.id.order_violation_srl);
        violationRV = (RecyclerView)view.findViewById(R.id.order_violation_recyclerView);
        violationLL = (LinearLayout)view.findViewById(R.id.order_violation_ll);
        violationEmptyLL = (LinearLayout)view.findViewById(R.id.oder_violation_empty_ll);
        violationFinishLL = (LinearLayout)view.findViewById(R.id.show_finish_violation_ll);
        violationFinishTV = (TextView)view.findViewById(R.id.order_show_finish_tv);
        loadingFinishPB = (ProgressBar)view.findViewById(R.id.order_loading_pb);
        net_error_view = view.findViewById(R.id.net_error_view);
        baseReloadTv = (TextView)view.findViewById(R.id.base_reload_tv);

        violationSRL.setRefreshHeader(new ClassicsHeader(_mActivity));
        violationRV.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The divider height is 10dp converted to pixels for the current screen density.
        violationRV.addItemDecoration(new MyDecoration(_mActivity, LinearLayoutManager.VERTICAL,
                R.color.order_item_violation_gray, Tools.dip2px(_mActivity,10), 0));


        violationSRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling down always reloads with flag 0, never the processed-orders load.
                onRefreshData(0);
            }
        });

        violationFinishLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Loading processed orders needs the network. When offline it shows a toast and
                // returns without querying. The click is still tracked on both paths.
                if(presenter != null && !presenter.checkNetAvailable()){
                    showMessage(_mActivity.getResources().getString(R.string.net_work_error));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                onRefreshData(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefreshData(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The first load runs only after every listener is attached.
        onRefreshData(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        violationRV.setAdapter(adapter);
    }

    @Override
    public void showMessage(String msg) {
        if(!TextUtils.isEmpty(msg)){
            ToastNoicon.getToastView(_mActivity,msg);
        }
    }

    /**
     * The title is ignored. The refresh header's animation takes the place of a dialog. The null
     * checks guard calls made before initView has found the layout.
     */
    @Override
    public void showProgressDialog(String title) {
        if(violationSRL != null){
            violationSRL.autoRefresh();
        }
    }

    @Override
    public void hideProgressDialog() {
        if(violationSRL != null){
            violationSRL.finishRefresh();
        }
    }

    /**
     * showEmpty and showSuccess each make the empty layout and the list mutually exclusive.
     */
    @Override
    public void showEmpty() {
        violationEmptyLL.setVisibility(View.VISIBLE);
        violationRV.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess() {
        violationEmptyLL.setVisibility(View.GONE);
        violationRV.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
    }

    /**
     * While processed orders load, the footer swaps its text for a spinner.
     */
    @Override
    public void showLoadingFinishViolationView() {
        violationFinishLL.setVisibility(View.VISIBLE);
        violationFinishTV.setVisibility(View.GONE);
        loadingFinishPB.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the list and the empty layout, so only the error view remains.
     */
    @Override
    public void showNetErrorView() {
        net_error_view.setVisibility(View.VISIBLE);
        violationEmptyLL.setVisibility(View.GONE);
        violationRV.setVisibility(View.GONE);
    }

    @Override
    public void hideNetErrorView() {
        net_error_view.setVisibility(View.GONE);
    }

    /**
     * Toasts the network error only when the full-screen error view is not already showing, so the
     * user gets one notice rather than two.
     */
    @Override
    public void isNetErrorVisible() {
        if(net_error_view.getVisibility() == View.VISIBLE){
            return;
        }else{
            showMessage(_mActivity.getResources().getString(R.string.net_work_error));
        }
    }

    @Override
    public void hideLookViolationView() {
        violationFinishLL.setVisibility(View.GONE);
    }

    @Override
    public void showFinishViolationView() {
        violationFinishLL.setVisibility(View.VISIBLE);
        violationFinishTV.setVisibility(View.VISIBLE);
        loadingFinishPB.setVisibility(View.GONE);
        // Two separate getDrawable calls give the left and right sides their own Drawable objects,
        // each with its own bounds.
        Drawable leftDrawable = _mActivity.getResources().getDrawable(R.drawable.order_violation_title_line);
        Drawable rightDrawable = _mActivity.getResources().getDrawable(R.drawable.order_violation_title_line);
        /**
         * 这一步必须要做,否则不会显示.
         */
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        violationFinishTV.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        violationFinishTV.setText("暂无已处理订单记录");
        // Disabling the footer stops further taps from starting another processed-orders load once
        // the text reports there are none.
        violationFinishLL.setEnabled(false);
    }

    @Override
    public void showLookViolationView() {
        violationFinishLL.setVisibility(View.VISIBLE);
        violationFinishTV.setVisibility(View.VISIBLE);
        loadingFinishPB.setVisibility(View.GONE);
        // The arrow icon and the enabled footer invite a tap that runs onRefreshData(1).
        Drawable rightDrawable = _mActivity.getResources().getDrawable(R.drawable.order_icon_arrow_d);
        /**
         * 这一步必须要做,否则不会显示.
         */
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        violationFinishTV.setCompoundDrawables(null, null, rightDrawable, null);
        violationFinishTV.setText("点击查看已处理订单");
        violationFinishLL.setEnabled(true);
    }

    @Subscribe
    public void violationItemClick(ViolationItemClickEvent event){
        if(event != null){
            if(event.violation == null){
                return;
            }
            // Items whose isTitle is -1 are ignored, so tapping them opens nothing.
            if(event.violation.getIsTitle() == -1){
                return;
            }
            if(event.violation != null){
                this.riskOrderSeq = event.violation.getRiskOrderSeq();
                this.riskOrderType = event.violation.getRiskOrderType();
                this.illegalSeq = event.violation.getIllegalSeq();
            }

            // Routing by type: 0 opens the traffic breach screen with riskOrderSeq and illegalSeq,
            // 1 and 3 both open the compensation screen with that type as the second argument, and
            // 2 opens the illegal-info screen with illegalSeq and the order sequence. Any other
            // type only updates the fields.
            if(riskOrderType == 0){
                start(TrafficBreachContractFragment.newInstance(riskOrderSeq,illegalSeq));
            }else if(riskOrderType == 1){
                start(MaintenanceCompensationFragment.newInstance(riskOrderSeq,1));
            }else if(riskOrderType == 2){
                start(IllegalInfoFragment.newInstance(illegalSeq, event.violation.getOrderSeq()));
            }else if(riskOrderType == 3){
                start(MaintenanceCompensationFragment.newInstance(riskOrderSeq,3));
            }
        }
    }

    /**
     * With no presenter, the request is silently dropped.
     */
    private void onRefreshData(int flag){
        if(presenter != null){
            presenter.queryIllegalAndRiskOrderList(flag);
        }
    }

    /**
     * This overload calls the presenter's flagless query and is reached only through
     * RefreshViolationEvent.
     */
    private void onRefreshData(){
        if(presenter != null){
            presenter.queryIllegalAndRiskOrderList();
        }
    }

    @Subscribe
    public void refreshData(RefreshViolationEvent event){
        onRefreshData();
    }

    /**
     * Applies the same offline check as a footer tap before loading processed orders with flag 1.
     */
    @Subscribe
    public void lookFinishViolation(LookFinishViolationEvent event){
        if(presenter != null && !presenter.checkNetAvailable()){
            showMessage(_mActivity.getResources().getString(R.string.net_work_error));
            return;
        }
        onRefreshData(1);
    }

    @Override
    protected String getToolbarTitle() {
        return "违章/逾期/其它订单";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    /**
     * Returns a new map on each call, holding the page name and an empty description.
     */
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "违章/维修赔偿/逾期查询");
        map.put("desc", "");
        return map;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

}
