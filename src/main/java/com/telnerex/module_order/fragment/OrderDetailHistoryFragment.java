/*
 * Shows an order's usage history as a vertical list, in the reverse of the order in which the
 * records were passed. newInstance stores the list in the arguments bundle. initView reads it
 * back, copies it back to front and hands the copy to DetailHistoryAdapter, while the close button
 * pops back. Any failure while reading or processing the list is caught and logged, and the list
 * is then left without an adapter.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.DetailHistoryAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 用车历史
 */
public class OrderDetailHistoryFragment extends BaseFragment{
    RecyclerView detail_history_rv;
    private RelativeLayout detailHistoryClose;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    public static OrderDetailHistoryFragment newInstance(List<OrderHistoryInfo> orderHistoryInfos){
        OrderDetailHistoryFragment fragment = new OrderDetailHistoryFragment();
        Bundle bundle = new Bundle();
        // The list is cast to Serializable, so the caller must pass a serializable implementation
        // such as ArrayList or null; any other list makes this cast throw.
        bundle.putSerializable("orderHistoryInfos", (Serializable) orderHistoryInfos);
                fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_history;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        view.setBackgroundColor(getResources().getColor(R.color.white_alpha));
        detail_history_rv = view.findViewById(R.id.detail_history_rv);
        detail_history_rv.setLayoutManager(new LinearLayoutManager(_mActivity));

        detailHistoryClose = view.findViewById(R.id.detail_history_close);
        detailHistoryClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        try {
            if (getArguments() != null) {
                List<OrderHistoryInfo> list = (List<OrderHistoryInfo>) getArguments().getSerializable("orderHistoryInfos");
                // A null or empty list leaves the RecyclerView without an adapter, so nothing is
                // shown.
                if (list!=null&&list.size()>0){
                    List<OrderHistoryInfo> orderHistoryInfos = new ArrayList<>();
                    if (list.size()>0){
                        // The entries are copied back to front into a new list, so the argument
                        // list is unchanged: [A, B, C] becomes [C, B, A].
                        for (int i=list.size()-1;i>=0;i--){
                            orderHistoryInfos.add(list.get(i));
                        }
                    }
                    //计算日期差
                    if (orderHistoryInfos.size()>0){
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // Takes the first ten characters of the first entry's time, which after
                        // the reversal is the last record passed in. A time shorter than ten
                        // characters, or one not in yyyy-MM-dd form, throws, and the catch below
                        // then skips setting the adapter.
                        String time = orderHistoryInfos.get(0).getTime().substring(0,10);
                        Date time1 = format.parse(time);
                        Date currentTime = new Date();
                        // Today is formatted and parsed again to drop the time of day, so both
                        // dates fall at midnight and the difference counts whole days. Dates three
                        // days apart give 259,200,000 ms, which divided by 1000, 60, 60 and 24
                        // gives 3.
                        String time2 = format.format(currentTime.getTime());
                        Date date2 = format.parse(time2);
                        Long diffDay = (date2.getTime()-time1.getTime())/1000/60/60/24;
                    }

                    DetailHistoryAdapter historyAdapter = new DetailHistoryAdapter(orderHistoryInfos);
                    detail_history_rv.setAdapter(historyAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
