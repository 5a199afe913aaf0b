/*
 * Shows an order's fee breakdown: the paid amount, a list of charge items, a collapsible list of
 * payment methods and, when present, a list of refunds. newInstance packs the order number, the
 * amount, the three lists, a fuel detail and a parking-price list into the arguments. initView
 * unpacks them, fills each list through its adapter and hides any section whose list is null or
 * empty. initEvent then wires the close button and the payment-methods header, whose clicks toggle
 * that list and rotate an arrow, with expands tracking the current state.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.DayRentFuelDetail;
import com.telnerex.module_base.entity.ParkPriceItemDto;
import com.telnerex.module_base.entity.PayItemDetails;
import com.telnerex.module_base.entity.PayItemDto;
import com.telnerex.module_base.utils.TextBoldUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.OrderDetailDrawBackAdapter;
import com.telnerex.module_order.adapter.OrderDetailPayItemAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 费用明细
 */
public class OrderDetailItemFragment extends BaseFragment implements ANSAutoPageTracker {
    private RecyclerView recycle_detail_item;
    private OrderDetailPayItemAdapter orderDetailPayItemAdapter;
    private OrderDetailPayItemAdapter orderDetailPayWayAdapter;
    private LinearLayout detail_payway_ll;
    private RecyclerView recycle_detail_payway;
    private LinearLayout detail_drawback_title_ll;
    private RecyclerView recycle_detail_drawback;
    private OrderDetailDrawBackAdapter orderDetailDrawBackAdapter;
    private TextView detail_item_amount;
    private TextView detail_item_amount_yuan;
    private ImageView orderDetailItemCloseImg;
    /**
     * False while the payment-method list is hidden. initView hides that list, so the flag and the
     * list start in agreement, and each header click flips both.
     */
    private boolean expands = false;
    /**
     * Passed to the charge-item adapter together with the parking-price list.
     */
    private DayRentFuelDetail dayRentFuelDetail;

    private TextView detail_real_amount;
    private TextView tv_reducte;
    private TextView detail_total_amount;
    private ImageView iv_arrow;
    private LinearLayout ll_total;
    private String orderSeq;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {

        return new DefaultVerticalAnimator();
    }

    /**
     * The three List parameters are cast to Serializable, so each must be a serializable
     * implementation or null; parkPriceItemDtoList is already typed as ArrayList and needs no
     * cast.
     */
    public static OrderDetailItemFragment newInstance(String orderSeq, float actualAmount, List<PayItemDto> orderPayItems, List<PayItemDto> orderPayWays, List<PayItemDetails> orderReturnMoneys,DayRentFuelDetail dayRentFuelDetail,ArrayList<ParkPriceItemDto> parkPriceItemDtoList){

        OrderDetailItemFragment fragment = new OrderDetailItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq",orderSeq);
        bundle.putFloat("amount",actualAmount);
        bundle.putSerializable("payitem", (Serializable) orderPayItems);
        bundle.putSerializable("payway", (Serializable) orderPayWays);
        bundle.putSerializable("drawback", (Serializable) orderReturnMoneys);
        bundle.putSerializable("dayRentFuelDetail", dayRentFuelDetail);
        bundle.putSerializable("parkPriceItemDtoList", parkPriceItemDtoList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId(){
        return R.layout.fragment_detail_item;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        recycle_detail_item = view.findViewById(R.id.recycle_detail_item);
        detail_payway_ll = view.findViewById(R.id.detail_payway_ll);
        recycle_detail_payway = view.findViewById(R.id.recycle_detail_payway);
        detail_drawback_title_ll = view.findViewById(R.id.detail_drawback_title_ll);
        ll_total = view.findViewById(R.id.ll_total);
        recycle_detail_drawback = view.findViewById(R.id.recycle_detail_drawback);
        orderDetailItemCloseImg = view.findViewById(R.id.order_detail_close_btn);
        detail_item_amount = view.findViewById(R.id.detail_item_amount);
        detail_item_amount_yuan = view.findViewById(R.id.detail_item_amount_yuan);
        detail_total_amount = view.findViewById(R.id.detail_total_amount);
        detail_real_amount = view.findViewById(R.id.detail_real_amount);
        tv_reducte = view.findViewById(R.id.tv_reducte);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        // Without arguments no data is shown and orderSeq stays null, which the string
        // concatenation in the tracking calls turns into the text "null".
        if (getArguments() != null) {
           orderSeq = getArguments().getString("orderSeq");
            // Everything below shares one try. An exception in one section skips the sections
            // after it, while tracking and initEvent still run.
            try {
                float amount = getArguments().getFloat("amount");
                // The same amount fills both the headline and the real-amount field through
                // Tools.subZeroAndDot, while the total line below uses Tools.getDecimalF.
                detail_item_amount.setText(Tools.subZeroAndDot(amount));
                detail_real_amount.setText(Tools.subZeroAndDot(amount));
                TextBoldUtil.setTextBold(detail_item_amount,true);
                TextBoldUtil.setTextBold(detail_item_amount_yuan,true);
                List<PayItemDto> payitem = (List<PayItemDto>) getArguments().getSerializable("payitem");
                dayRentFuelDetail = (DayRentFuelDetail) getArguments().getSerializable("dayRentFuelDetail");
                List<ParkPriceItemDto> parkPriceItemDtoList = (List<ParkPriceItemDto>) getArguments().getSerializable("parkPriceItemDtoList");
                // The total line is filled only when there are charge items; with none, the item
                // list is hidden and the total keeps whatever text the layout gives it.
                if (payitem != null && payitem.size() > 0) {
                    recycle_detail_item.setLayoutManager(new LinearLayoutManager(_mActivity));
                    orderDetailPayItemAdapter = new OrderDetailPayItemAdapter(_mActivity,payitem,dayRentFuelDetail,parkPriceItemDtoList);
                    recycle_detail_item.setAdapter(orderDetailPayItemAdapter);
                    detail_total_amount.setText("合计  " + Tools.getDecimalF(amount));
                }else{
                    recycle_detail_item.setVisibility(View.GONE);
                }
                List<PayItemDto> payway = (List<PayItemDto>) getArguments().getSerializable("payway");
                if (payway != null && payway.size() > 0) {
                    recycle_detail_payway.setLayoutManager(new LinearLayoutManager(_mActivity));
                    // This adapter uses the two-argument constructor, so it gets no fuel or
                    // parking data.
                    orderDetailPayWayAdapter = new OrderDetailPayItemAdapter(_mActivity,payway);
                    recycle_detail_payway.setAdapter(orderDetailPayWayAdapter);
                    // The payment-method list starts hidden even when it has rows, matching
                    // expands being false; with no rows the whole section, header included, is
                    // hidden.
                    recycle_detail_payway.setVisibility(View.GONE);
                }else{
                    detail_payway_ll.setVisibility(View.GONE);
                }
                List<PayItemDetails> drawback = (List<PayItemDetails>) getArguments().getSerializable("drawback");
                if (drawback != null && drawback.size() > 0) {
                    recycle_detail_drawback.setLayoutManager(new LinearLayoutManager(_mActivity));
                    orderDetailDrawBackAdapter = new OrderDetailDrawBackAdapter(_mActivity,drawback);
                    recycle_detail_drawback.setAdapter(orderDetailDrawBackAdapter);
                }else{
                    detail_drawback_title_ll.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tracking runs after argument parsing so that orderSeq can serve as the description, the
        // same value registerPageProperties sends.
        ToolsAnalysysBury.trackViewScreen(_mActivity,"费用明细",""+orderSeq,"OrderDetailItemFragment");
        initEvent();
    }

    private void initEvent() {
        orderDetailItemCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Order matters here: setArrowAnimal reads expands before it is flipped. The first click
        // shows the list and rotates the arrow from 0 to 180, and the next click hides it and
        // rotates from -180 to 0.
        detail_payway_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expands) {
                    recycle_detail_payway.setVisibility(View.GONE);
                } else {
                    recycle_detail_payway.setVisibility(View.VISIBLE);
                }
                setArrowAnimal();
                expands = !expands;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    //重写registerPageProperties()方法，注册页面
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.put("page_name", "费用明细");
        propertiesMap.put("desc", ""+orderSeq);
        return propertiesMap;
    }
    @Override
    public String registerPageUrl() {
        // No page URL is given to the tracker for this page.
        return null;
    }
    private void setArrowAnimal() {
        // -180 and 180 are the same orientation, so the collapse animation starts where the expand
        // animation stopped. setFillAfter keeps the arrow at its end angle after the 500 ms run
        // instead of letting it snap back to 0.
        if (expands) {
            RotateAnimation rotateAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setFillAfter(true);

            iv_arrow.startAnimation(rotateAnimation);
        } else {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setFillAfter(true);

            iv_arrow.startAnimation(rotateAnimation);
        }
    }
}
