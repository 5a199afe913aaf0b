/*
 * Shows one order's change history as a vertical list and lets a change-vehicle event close the
 * screen. initView reads the order number, vehicle number, rent method and source page from the
 * arguments, then reports a page view and asks the presenter for the history. The presenter
 * replies through setOrderHistory, which reverses the list and hands it to a new adapter. An
 * OrderRecordChangeEvent from the event bus posts a CheckCarEvent and pops this fragment.
 */
package com.telnerex.module_order.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_base.event.CheckCarEvent;
import com.telnerex.module_base.event.OrderRecordChangeEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.OrderRecordAdapter;
import com.telnerex.module_order.mvp.presenter.OrderRecordPresenter;
import com.telnerex.module_order.mvp.view.OrderRecordView;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OrderRecordFragment extends BaseMvpFragment<OrderRecordView,OrderRecordPresenter> implements OrderRecordView{

    private RecyclerView detail_history_rv;
    //订单编号
    private String orderSeq;
    private String vehicleNo;
    private int rentMethod;
    private int pageFrom;

    @Override
    public OrderRecordPresenter initPresenter() {
        return new OrderRecordPresenter(_mActivity, this);
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_history;
    }

    @Override
    public void initView(View view) {
        // Without arguments no page view is reported, and the history is queried with a null order
        // number.
        if (null != getArguments()) {
            orderSeq = getArguments().getString("orderSeq");
            vehicleNo = getArguments().getString("vehicleNo");
            // getInt yields 0 for a missing key, so rentMethod and pageFrom then default to 0.
            rentMethod = getArguments().getInt("rentMethod");
            pageFrom = getArguments().getInt("pageFrom");
            ToolsAnalysysBury.pageView(_mActivity,"订单记录",orderSeq);
        }
        detail_history_rv = view.findViewById(R.id.detail_history_rv);
        RelativeLayout detail_history_close = view.findViewById(R.id.detail_history_close);
        detail_history_rv.setLayoutManager(new LinearLayoutManager(_mActivity));
        detail_history_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The query runs only after the list and its layout manager are set up, so setOrderHistory
        // has a list to attach its adapter to.
        if (presenter!=null){
            presenter.queryOrderHistory(orderSeq);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastNoicon.getToastView(_mActivity,msg);
    }

    /**
     * Both progress callbacks are left empty, so no loading indicator is shown.
     */
    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void setOrderHistory(List<OrderHistoryInfo> list) {
        // Any exception inside is logged, and the list is then left without a new adapter.
        try {
            // A null or empty result leaves the list as it was.
            if (null != list && list.size() > 0) {
                List<OrderHistoryInfo> list2 = new ArrayList<>();
                // Copies in reverse without touching the input; for example [a, b, c] becomes [c,
                // b, a].
                for (int i = list.size() - 1; i >= 0; i--) {
                    list2.add(list.get(i));
                }
                if (list2.size() > 0){
                    SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd");
                    Date startDate = myFmt.parse(list2.get(0).getTime().substring(0,10));
                    Date endDate = myFmt.parse(myFmt.format(System.currentTimeMillis()));
                    long days = (endDate.getTime() - startDate.getTime()) / (60 * 60 * 24 * 1000);
                }
                // The adapter gets the reversed copy together with the vehicle number and source
                // page read from the arguments.
                OrderRecordAdapter adapter = new OrderRecordAdapter(_mActivity, list2,vehicleNo,pageFrom);
                detail_history_rv.setAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Subscribe
    public void changeVehicle(OrderRecordChangeEvent event){
        // Records the change-vehicle click, posts CheckCarEvent with 1 and the rent method, then
        // pops this fragment.
        ToolsAnalysysBury.btn_click(_mActivity,"订单记录",orderSeq,"换车");
        BusManager.getBus().post(new CheckCarEvent(1,rentMethod));
        pop();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }
}
