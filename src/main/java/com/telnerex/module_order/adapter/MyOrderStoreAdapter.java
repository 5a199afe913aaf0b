/*
 * Backs a list of a store's rental contracts. setData stores the contracts, the current-store
 * response and a review status, then asks the list to redraw. getView inflates or reuses a row,
 * caches its child views in a ViewHolder, then calls setViewData and btnClick. Both of those work
 * through the shared viewHolder field that getView has just set, so they only make sense when
 * called from getView, and setViewData must run before btnClick. setViewData turns each
 * ContractInfo's numeric status codes and flags into texts, colors and visibilities, and btnClick
 * turns taps into events posted on the BusManager bus.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telnerex.module_base.entity.ContractInfo;
import com.telnerex.module_base.entity.ContractTravelStoreInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.event.MyOrderEvent;
import com.telnerex.module_base.event.MyOrderStoreEvent;
import com.telnerex.module_base.keyboard.utils.ResUtil;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.MediumBoldTextView;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyOrderStoreAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before setData is called. After setData it
     * holds the caller's list reference, so that list must not be null: getCount, getItem and
     * getView all index into it.
     */
    private List<ContractInfo> orderInfoList = new ArrayList<>();
    /**
     * Holder of the row currently being bound. getView assigns it on every call, and setViewData
     * and btnClick read it instead of taking it as a parameter, so those two methods must run
     * right after that assignment.
     */
    private ViewHolder viewHolder;
    private LayoutInflater mInflater = null;
    private Context context;
    private boolean is2Day = true;
    /**
     * The current-store response. Within this class it is read only in the status 3 branch of
     * setViewData, where its pay statuses and contract id decide whether a row shows a renewal
     * prepayment line.
     */
    private SearchCurrentStoreContractRes orderList = null;
    private int reviewStatus;

    public MyOrderStoreAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all three inputs at once and triggers a redraw of every visible row. Each row then
     * re-reads orderInfoList and orderList in getView.
     */
    public void setData(SearchCurrentStoreContractRes orderList, List<ContractInfo> list,
                         int reviewStatus) {
        this.orderList = orderList;
        this.orderInfoList = list;
        this.reviewStatus = reviewStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id, so ids are not stable when the list contents
        // change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: the child views are looked up once per inflated row and stored
        // in the view's tag. Recycled rows skip the lookups and reuse the cached references.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.itme_my_order_store, null);
            viewHolder.cancel_order_rl = (RelativeLayout) convertView
                    .findViewById(R.id.cancel_order_rl);
            viewHolder.ll_mosa_number = (LinearLayout) convertView.findViewById(R.id.ll_mosa_number);
            viewHolder.tb_enterprise = (ToggleButton) convertView
                    .findViewById(R.id.tb_enterprise);
            viewHolder.my_order_ll = (LinearLayout) convertView.findViewById(R.id.my_order_ll);
            viewHolder.brand_tv = (TextView) convertView.findViewById(R.id.brand_tv);
            viewHolder.tvOrderType = (TextView)convertView.findViewById(R.id.tvOrderType);
            viewHolder.order_status_tv = (TextView) convertView.findViewById(R.id.order_status_tv);
            viewHolder.img_next = (ImageView) convertView.findViewById(R.id.img_next);
            viewHolder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
            viewHolder.tv_vehicle_status = convertView.findViewById(R.id.tv_vehicle_status);
            viewHolder.order_amount_tv = (MediumBoldTextView) convertView.findViewById(R.id.order_amount_tv);
            viewHolder.order_amount_tv_unit = (MediumBoldTextView) convertView.findViewById(R.id.order_amount_tv_unit);
            viewHolder.get_car_time_tv = (TextView) convertView.findViewById(R.id.get_car_time_tv);
            viewHolder.get_car_shop_tv = (TextView) convertView.findViewById(R.id.get_car_shop_tv);
            viewHolder.order_icon_center = (ImageView) convertView.findViewById(R.id.order_icon_center);
            viewHolder.back_car_ll = (LinearLayout) convertView.findViewById(R.id.back_car_ll);
            viewHolder.back_car_time_tv = (TextView) convertView.findViewById(R.id.back_car_time_tv);
            viewHolder.back_car_shop_tv = (TextView) convertView.findViewById(R.id.back_car_shop_tv);
            viewHolder.order_operation_ll = (LinearLayout) convertView.findViewById(R.id.order_operation_ll);
            viewHolder.btn_moa_evaluate = (Button) convertView.findViewById(R.id.btn_moa_evaluate);
            viewHolder.order_pay_btn = (Button) convertView.findViewById(R.id.order_pay_btn);
            viewHolder.order_rescue_btn = (Button) convertView.findViewById(R.id.order_rescue_btn);
            viewHolder.tv_will_pay_amount = (TextView) convertView.findViewById(R.id.tv_will_pay_amount);
            viewHolder.order_status_ll = (LinearLayout) convertView.findViewById(R.id.order_status_ll);
            viewHolder.order_bill_return_status_tv = (TextView) convertView.findViewById(R.id.order_bill_return_status_tv);
            viewHolder.order_restrict_flat = (TextView) convertView.findViewById(R.id.order_restrict_flat);
            viewHolder.order_illinfo_type_tv = (TextView) convertView.findViewById(R.id.order_illinfo_type_tv);
            viewHolder.v_mosa_bottom_space = convertView.findViewById(R.id.v_mosa_bottom_space);
            viewHolder.tv_evaluate_num = (TextView) convertView.findViewById(R.id.tv_evaluate_num);
            viewHolder.tv_to_evaluate = (TextView) convertView.findViewById(R.id.tv_to_evaluate);
            viewHolder.view_evaluate = convertView.findViewById(R.id.view_evaluate);
            viewHolder.rl_evaluate = (RelativeLayout) convertView.findViewById(R.id.rl_evaluate);
            viewHolder.tv_recoveryTaskState = (TextView) convertView.findViewById(R.id.tv_recoveryTaskState);
            viewHolder.tv_lab = (TextView) convertView.findViewById(R.id.tv_lab);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Data is fetched by position on every bind, so a recycled view always shows the item for
        // its new position.
        ContractInfo orderInfo = orderInfoList.get(position);
        setViewData(orderInfo, position);
        btnClick(orderInfo, position);
        return convertView;
    }

    /**
     * 设置条目数据
     */
    private void setViewData(final ContractInfo orderInfo, int position) {
        // The cancelled-orders switch row lives inside the first list item only. Every other
        // position hides it, so the switch appears once at the top.
        if (position == 0) {
            viewHolder.cancel_order_rl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cancel_order_rl.setVisibility(View.GONE);
        }
        // Extra bottom spacing is shown only under the last row, where position equals size minus
        // one.
        if (orderInfoList.size() - 1 == position) {
            viewHolder.v_mosa_bottom_space.setVisibility(View.VISIBLE);
        } else {
            viewHolder.v_mosa_bottom_space.setVisibility(View.GONE);
        }
        // The old listener is removed before setChecked. Otherwise the programmatic check would
        // fire the listener from a previous bind, writing the preference and posting an event.
        // btnClick installs a fresh listener afterwards.
        viewHolder.tb_enterprise.setOnCheckedChangeListener(null);
        // The switch state is re-read on every bind and compared with "1", the same value the
        // switch's listener stores when it is checked.
        if (ApiUtils.getDisplayStoreStatus(context).equals("1")) {
            viewHolder.tb_enterprise.setChecked(true);
        } else {
            viewHolder.tb_enterprise.setChecked(false);
        }
        if (orderInfo.getGoodsModelName() != null) {
            viewHolder.brand_tv.setText(orderInfo.getGoodsModelName());
        } else {
            viewHolder.brand_tv.setText("");
        }
        //isSeparate 1.自己下单 2.分单
        if (orderInfo.getIsSeparate() == 1) {
            viewHolder.tvOrderType.setVisibility(View.GONE);
        } else {
            viewHolder.tvOrderType.setVisibility(View.VISIBLE);
            if (orderInfo.getCurrentUserRole() == 1) {
                viewHolder.tvOrderType.setText("代人下单");
            } else if (orderInfo.getCurrentUserRole() == 2) {
                viewHolder.tvOrderType.setText("他人下单");
            } else {
                viewHolder.tvOrderType.setVisibility(View.GONE);
            }
        }
        if (orderInfo.getOrderDistributionType() == 2) {
            viewHolder.tv_lab.setVisibility(View.GONE);
        } else {
            viewHolder.tv_lab.setVisibility(View.VISIBLE);
        }

        // These lines restore the default size, colors and visibilities before the status branches
        // run. A recycled view that last showed a cancelled row, in small text and muted colors,
        // would otherwise carry that look into this row.
        viewHolder.order_icon_center.setVisibility(View.VISIBLE);
        viewHolder.brand_tv.setTextSize(14);
        viewHolder.brand_tv.setTextColor(context.getResources().getColor(R.color.grayleft));
        viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.gray1));
        viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.gray1));
        viewHolder.get_car_time_tv.setTextColor(context.getResources().getColor(R.color.gray1));
        viewHolder.get_car_shop_tv.setTextColor(context.getResources().getColor(R.color.gray1));
        viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.gray1));
        viewHolder.back_car_time_tv.setTextColor(context.getResources().getColor(R.color.gray1));
        viewHolder.back_car_shop_tv.setTextColor(context.getResources().getColor(R.color.gray1));

        // The arrow and the prepayment line start hidden. Each status branch below turns them on
        // only where it needs them.
        viewHolder.img_next.setVisibility(View.GONE);
        viewHolder.tv_will_pay_amount.setVisibility(View.GONE);
        if (orderInfo.getContractStatus() == 7) {//7 已取消
            viewHolder.order_status_tv.setText("已取消");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            //小字号
            viewHolder.brand_tv.setTextSize(12);
            viewHolder.brand_tv
                    .setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.tv_car_number.setTextColor(
                    context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.get_car_time_tv
                    .setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.get_car_shop_tv
                    .setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.back_car_time_tv
                    .setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.back_car_shop_tv
                    .setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            // A cancelled row gets the arrow only when it has an advance amount, which matches the
            // click rule in btnClick that opens only those cancelled rows.
            if (orderInfo.getHasAdvanceAmount() == 1) {
                viewHolder.img_next.setVisibility(View.VISIBLE);
            }
        } else if (orderInfo.getContractStatus() == 1) {//1 已预约
            viewHolder.img_next.setVisibility(View.VISIBLE);
            viewHolder.tv_will_pay_amount.setVisibility(View.GONE);
            //待支付金额不为空
            if (orderInfo.getWaitPayAMount() != null
                    && !TextUtils.isEmpty(orderInfo.getWaitPayAMount())) {
                if (new BigDecimal(orderInfo.getWaitPayAMount()).compareTo(BigDecimal.ZERO) == 1) {
                    viewHolder.order_status_tv.setText("已预约");
                    //预付款
                    viewHolder.tv_will_pay_amount.setVisibility(View.VISIBLE);
                    viewHolder.tv_will_pay_amount
                            .setText("预付款 ¥" + orderInfo.getWaitPayAMount());
                } else {
                    viewHolder.order_status_tv.setText("待取车");
                }
            } else {
                viewHolder.order_status_tv.setText("待取车");
            }
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.color_48D391));
        } else if (orderInfo.getContractStatus() == 2) {//2 待取车
            viewHolder.order_status_tv.setText("待取车");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.color_48D391));
            viewHolder.img_next.setVisibility(View.VISIBLE);
            viewHolder.tv_will_pay_amount.setVisibility(View.GONE);
        } else if (orderInfo.getContractStatus() == 3) {//3 已取车
            viewHolder.order_status_tv.setText("已取车");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.color_48D391));
            viewHolder.img_next.setVisibility(View.VISIBLE);
            // The text set just above is always replaced here: an unReturn flag of 1 shows the
            // timeout text and color, and anything else shows the in-use text.
            if (orderInfo.getUnReturn() == 1) {
                viewHolder.order_status_tv.setText("已超时");
                viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.order_timeout));
            } else {
                viewHolder.order_status_tv.setText("用车中");
                viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.color_48D391));
            }
            // A renewal prepayment line appears when the contract has a wait-pay amount. It is
            // hidden only when the current-store response has a base-service or model-change
            // payment with payStatus 1 and this row is that same contract. In every other case it
            // shows "续租预付款 ¥" plus the amount.
            if (orderInfo.getWaitPayAMount() != null && !orderInfo.getWaitPayAMount().equals("")) {
                if ((orderList.getBaserServiceInfo() != null
                        && orderList.getBaserServiceInfo().getPayStatus() == 1)
                        || (orderList.getModifyGoodsModelInfo() != null
                        && orderList.getModifyGoodsModelInfo().getPayStatus() == 1)) {
                    //同一订单
                    if (orderInfo.getContractId().equals(orderList.getContractId())) {
                        viewHolder.tv_will_pay_amount.setVisibility(View.GONE);
                        viewHolder.tv_will_pay_amount.setText("");
                    } else {//不同一订单
                        //续租预付款
                        viewHolder.tv_will_pay_amount.setVisibility(View.VISIBLE);
                        viewHolder.tv_will_pay_amount
                                .setText("续租预付款 ¥" + orderInfo.getWaitPayAMount());
                        // When the order was placed by someone else and the current role is 2, the
                        // text says the orderer must pay. If buyerFeeAuth is also 2, the amount is
                        // dropped from the text.
                        if (orderInfo.getIsSeparate() == 2
                                && orderInfo.getCurrentUserRole() == 2) {
                            viewHolder.tv_will_pay_amount.setText("待下单人支付续租预付款 ¥" + orderInfo.getWaitPayAMount());
                            if (orderInfo.getBuyerFeeAuth() == 2) {
                                viewHolder.tv_will_pay_amount.setText("待下单人支付续租预付款");
                            }
                        }
                    }
                } else {
                    //续租预付款
                    viewHolder.tv_will_pay_amount.setVisibility(View.VISIBLE);
                    viewHolder.tv_will_pay_amount.setText("续租预付款 ¥" + orderInfo.getWaitPayAMount());
                    if (orderInfo.getIsSeparate() == 2 && orderInfo.getCurrentUserRole() == 2) {
                        viewHolder.tv_will_pay_amount.setText("待下单人支付续租预付款 ¥" + orderInfo.getWaitPayAMount());
                        if (orderInfo.getBuyerFeeAuth() == 2) {
                            viewHolder.tv_will_pay_amount.setText("待下单人支付续租预付款");
                        }
                    }
                }
            } else {
                viewHolder.tv_will_pay_amount.setVisibility(View.GONE);
                viewHolder.tv_will_pay_amount.setText("");
            }


        } else if (orderInfo.getContractStatus() == 4) {//4 收车中
            viewHolder.order_status_tv.setText("收车中");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.color_48D391));
            viewHolder.tv_will_pay_amount.setVisibility(View.GONE);
        }
        //aomountType = 1 待付款 5 待支付 或者 已还车
        else if (orderInfo.getContractStatus() == 5) {
            // For status 5, amountType 1 shows the awaiting-payment text and any other value shows
            // the returned text. Both cases show the arrow and use the same color.
            if (orderInfo.getAmountType() == 1) {
                viewHolder.img_next.setVisibility(View.VISIBLE);
                viewHolder.order_status_tv.setText("待支付");
                viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.color_48D391));
            } else {
                viewHolder.img_next.setVisibility(View.VISIBLE);
                viewHolder.order_status_tv.setText("已还车");
                viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.color_48D391));
            }
        } else if (orderInfo.getContractStatus() == 6) {//6 已完成
            viewHolder.tv_will_pay_amount.setVisibility(View.GONE);
            viewHolder.img_next.setVisibility(View.VISIBLE);
            viewHolder.order_status_tv.setText("已完成");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.user_textcolor));
        }

        // Collects per-vehicle status fragments as HTML. It stays empty unless the contract has
        // travel entries, which are processed further down.
        StringBuffer cartype = new StringBuffer();

        // A total amount is shown only for status 5 and 6. An empty realAmount displays "0" rather
        // than blank, and every other status clears the amount and hides its unit.
        if (orderInfo.getContractStatus() == 5 || orderInfo.getContractStatus() == 6) {
            //总金额
            if (TextUtils.isEmpty(orderInfo.getRealAmount())) {
                viewHolder.order_amount_tv.setText("0");
            } else {
                viewHolder.order_amount_tv.setText(orderInfo.getRealAmount());
            }
            viewHolder.order_amount_tv.setTextColor(context.getResources().getColor(R.color.color333333));
            viewHolder.order_amount_tv_unit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.order_amount_tv.setText("");
            viewHolder.order_amount_tv_unit.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(orderInfo.getPickUpDateTime())) {
            viewHolder.get_car_time_tv.setText("");
        } else {
            // Only the first two elements of the formatted result are used, joined by two spaces.
            String[] getTimes = Tools.getDateFormatsss(orderInfo.getPickUpDateTime());
            viewHolder.get_car_time_tv.setText(getTimes[0] + "  " + getTimes[1]);
        }
        // When the send-vehicle service flag is 1, the pickup place comes from the send-vehicle
        // order's planned point, and otherwise from the store name. The return place just below
        // follows the same pattern with the Smqc flag and the planned return point.
        if (orderInfo.getIsSendVehService() == 1) {
            if (orderInfo.getSendVehOrderInfo() != null && !TextUtils.isEmpty(orderInfo.getSendVehOrderInfo().getPlanPickPointName())) {
                viewHolder.get_car_shop_tv.setText(orderInfo.getSendVehOrderInfo().getPlanPickPointName());
            } else {
                viewHolder.get_car_shop_tv.setText("");
            }
        } else {
            if (TextUtils.isEmpty(orderInfo.getPickUpStoreName())) {
                viewHolder.get_car_shop_tv.setText("");
            } else {
                viewHolder.get_car_shop_tv.setText(orderInfo.getPickUpStoreName());
            }
        }
        if (orderInfo.getIsSmqcService() == 1) {
            if (orderInfo.getPickUpVehOrderInfo() != null && !TextUtils.isEmpty(orderInfo.getPickUpVehOrderInfo().getPlanReturnPointName())) {
                viewHolder.back_car_shop_tv.setText(orderInfo.getPickUpVehOrderInfo().getPlanReturnPointName());
            } else {
                viewHolder.back_car_shop_tv.setText("");
            }
        } else {
            if (TextUtils.isEmpty(orderInfo.getReturnStoreName())) {
                viewHolder.back_car_shop_tv.setText("");
            } else {
                viewHolder.back_car_shop_tv.setText(orderInfo.getReturnStoreName());
            }
        }
        // Both branches format the return time the same way as the pickup time. They differ only
        // in how they set the center icon.
        if (orderInfo.getContractStatus() >= 5) {
            viewHolder.order_icon_center.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(orderInfo.getReturnDateTime())) {
                viewHolder.back_car_time_tv.setText("");
            } else {
                String[] backTimes = Tools.getDateFormatsss(orderInfo.getReturnDateTime());
                viewHolder.back_car_time_tv.setText(backTimes[0] + "  " + backTimes[1]);
            }
        } else {
            //预计还车时间
            viewHolder.order_icon_center.setVisibility(View.GONE);
            if (TextUtils.isEmpty(orderInfo.getReturnDateTime())) {
                viewHolder.back_car_time_tv.setText("");
            } else {
                String[] backTimes = Tools.getDateFormatsss(orderInfo.getReturnDateTime());
                viewHolder.back_car_time_tv.setText(backTimes[0] + "  " + backTimes[1]);
            }
            if (orderInfo.getContractStatus() == 7) {//7 已取消
                viewHolder.order_icon_center.setVisibility(View.GONE);
            } else {
                viewHolder.order_icon_center.setVisibility(View.VISIBLE);
            }

        }

        // Each indicator here is driven by its own flag alone. amountType 1 shows the
        // pending-payment tag whatever the contract status is.
        if (orderInfo.getIsReturnFail() == 1) {
            viewHolder.order_bill_return_status_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.order_bill_return_status_tv.setVisibility(View.GONE);
        }
        if (orderInfo.getAmountType() == 1) {
            viewHolder.order_illinfo_type_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.order_illinfo_type_tv.setVisibility(View.GONE);
        }
        //获取是否有救援工单列表,如果有救援工单显示救援信息
        if (orderInfo.getContractTravelInfo() != null && orderInfo.getContractTravelInfo().size() > 0) {
            if (orderInfo.getContractTravelInfo().get(0).getTaskOrderStatus() == -1
                    || orderInfo.getContractTravelInfo().get(0).getTaskOrderStatus() == 0) {
                viewHolder.order_rescue_btn.setVisibility(View.GONE);
            } else {
                viewHolder.order_rescue_btn.setVisibility(View.VISIBLE);
                int appraiseScore = orderInfo.getContractTravelInfo().get(0).getAppraiseScore();
                if (appraiseScore != 2) {
                    viewHolder.tv_to_evaluate
                            .setText("去评价");
                    viewHolder.tv_to_evaluate.setTextColor(ResUtil.getResources().getColor(R.color.color_38B43C));
                    viewHolder.tv_to_evaluate.setBackgroundResource(R.drawable.base_stroke_38b43c_12);

                } else if (appraiseScore == 2) {
                    viewHolder.tv_to_evaluate.setText("查看评价");
                    viewHolder.tv_to_evaluate.setTextColor(ResUtil.getResources().getColor(R.color.color_666666));
                    viewHolder.tv_to_evaluate.setBackgroundResource(R.drawable.base_stroke_666666_12);
                }
            }
        } else {
            viewHolder.order_rescue_btn.setVisibility(View.GONE);
        }

        // With no travel entries, the plate comes from the contract's own vehicleNo and the
        // vehicle-status line is hidden.
        if (orderInfo.getContractTravelInfo() == null || orderInfo.getContractTravelInfo().size() == 0) {
            viewHolder.tv_vehicle_status.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(orderInfo.getVehicleNo())) {
                viewHolder.tv_car_number.setVisibility(View.VISIBLE);
                viewHolder.tv_car_number.setText(orderInfo.getVehicleNo());
            } else {
                viewHolder.tv_car_number.setVisibility(View.GONE);
            }
        } else {
            List<ContractTravelStoreInfo> carInfoList = orderInfo.getContractTravelInfo();
            String carInfo = "";
            // Builds one HTML line per travel entry, with "<br>" between entries but not after the
            // last. An entry with orderTag 1 gets a risk prefix, and any other entry gets its
            // plate in a colored font tag. For example, entries A with tag 1 and B with tag 0 give
            // a risk-prefixed A, then a line break, then B in the plain color.
            for (int k = 0; k < carInfoList.size(); k++) {
                if (k < carInfoList.size() - 1) {
                    carInfo = orderInfo.getContractTravelInfo().get(k).getOrderTag() == 1 ?  carInfo + "<font color='#FF4A45'>风险  </font>" + orderInfo.getContractTravelInfo().get(k).getVehicleNo() + "<br>" : carInfo + "<font color='#888888'>" + orderInfo.getContractTravelInfo().get(k).getVehicleNo() + "</font>"+"<br>" ;
                } else {
                    carInfo = orderInfo.getContractTravelInfo().get(k).getOrderTag() == 1 ? carInfo + "<font color='#FF4A45'>风险  </font>" + orderInfo.getContractTravelInfo().get(k).getVehicleNo() : carInfo + "<font color='#888888'>" + orderInfo.getContractTravelInfo().get(k).getVehicleNo() + "</font>";
                }
                // Records whether this entry already wrote a vehicle-condition text. Only then is
                // the " | " separator put in front of the rescue status.
                boolean hasException = false;

                if (orderInfo.getContractTravelInfo().get(k).getVehicleConditionStatus() == 1) {
                    hasException = true;
                    cartype.append("车况异常");
                } else if (orderInfo.getContractTravelInfo().get(k).getVehicleConditionStatus() == 2) {
                    hasException = true;
                    cartype.append("车损确认中");
                }
                //救援工单状态
                switch (orderInfo.getContractTravelInfo().get(k).getTaskOrderStatus()) {
                    case 0:
                    break;
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 7:
                        if (hasException) cartype.append(" | ");
                    cartype.append("救援进行中");
                    break;
                    case 3:
                        if (orderInfo.getContractTravelInfo().get(k).getAppraiseScore() == 0) {
                            if (hasException) cartype.append(" | ");
                            cartype.append("救援待评价");
                        } else if(orderInfo.getContractTravelInfo().get(k).getAppraiseScore() == -1){
                            if (hasException) cartype.append("<font color='#BEBEBE'>" + " | " + "</font>");
                            cartype.append("<font color='#BEBEBE'>" + "救援超时未评价" + "</font>");
                        }else
                        {
                            if (hasException) cartype.append("<font color='#BEBEBE'>" + " | " + "</font>");
                            cartype.append("<font color='#BEBEBE'>" + "救援已评价" + "</font>");
                        }
                        break;
                    case 6:
                        if(hasException) cartype.append("<font color='#BEBEBE'>" + " | " + "</font>");
                        cartype.append("<font color='#BEBEBE'>" + "救援已取消"+"</font>");
                        break;
                }
                // The status fragments also get one line break per entry, including for entries
                // that added no text. This keeps the status lines in step with the plate lines.
                if (k < carInfoList.size() - 1) {
                    cartype.append("<br/>");
                }
            }
            if (TextUtils.isEmpty(carInfo)) {
                viewHolder.tv_car_number.setVisibility(View.GONE);
            } else {
                viewHolder.tv_car_number.setVisibility(View.VISIBLE);
                viewHolder.tv_car_number.setText(Html.fromHtml(carInfo) );
            }

            // The line breaks are removed before the emptiness test, so entries that contributed
            // no status text still hide the view. For example, two silent entries leave only
            // "<br/>", which strips to empty.
            if(TextUtils.isEmpty(cartype.toString().replace("<br/>", ""))){
                viewHolder.tv_vehicle_status.setVisibility(View.GONE);
            }else {
                viewHolder.tv_vehicle_status.setVisibility(View.VISIBLE);
                viewHolder.tv_vehicle_status.setText(Html.fromHtml( cartype.toString()));
            }
        }
        // For appraiseOrder 2, a completed contract's status changes to awaiting evaluation. The
        // exception is a separate order where the current role is 1: there the button is hidden
        // and the completed text and color are restored.
        if (orderInfo.getAppraiseOrder() == 2) {
            viewHolder.btn_moa_evaluate.setVisibility(View.VISIBLE);
            viewHolder.btn_moa_evaluate.setText("评价最高送"+orderInfo.getAppraiseCredit()+"积分");
            if (orderInfo.getContractStatus() == 6) {//6 已完成
                viewHolder.order_status_tv.setText("待评价");
                viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.color_48D391));
                if (orderInfo.getIsSeparate() == 2
                        && orderInfo.getCurrentUserRole() == 1) {
                    viewHolder.btn_moa_evaluate.setVisibility(View.GONE);
                    viewHolder.order_status_tv.setText("已完成");
                    viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.user_textcolor));
                }
            }

        } else {
            viewHolder.btn_moa_evaluate.setVisibility(View.GONE);
        }
        // The pay button shows for status 5 or for any non-empty wait-pay amount. The check right
        // after this one must stay below it, because it hides the button for role 2 on a separate
        // order whatever was set here.
        if (orderInfo.getContractStatus() == 5) {
            viewHolder.order_pay_btn.setVisibility(View.VISIBLE);
        } else {
            if (orderInfo.getWaitPayAMount() != null && !orderInfo.getWaitPayAMount().equals("")) {
                viewHolder.order_pay_btn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.order_pay_btn.setVisibility(View.GONE);
            }
        }
        if (orderInfo.getIsSeparate() == 2
                && orderInfo.getCurrentUserRole() == 2) {
            viewHolder.order_pay_btn.setVisibility(View.GONE);
        }

        //如果救援或者评价或者支付按钮有一个展示,按钮行展示
        if ((orderInfo.getContractTravelInfo() != null && orderInfo.getContractTravelInfo().size() > 0)
                || orderInfo.getAppraiseOrder() == 2
                || (orderInfo.getWaitPayAMount() != null && !orderInfo.getWaitPayAMount().equals(""))
                || viewHolder.order_pay_btn.getVisibility() == View.VISIBLE) {
            viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
        } else {
            viewHolder.order_operation_ll.setVisibility(View.GONE);
        }
        //核损状态   1	核损中，3	已核损
        if (orderInfo.getRecoveryTaskState() == 1) {
            viewHolder.tv_recoveryTaskState.setText("核损中");
            viewHolder.tv_recoveryTaskState.setTextColor(context.getResources().getColor(R.color.color_FFB246));
        } else if (orderInfo.getRecoveryTaskState() == 2) {
            viewHolder.tv_recoveryTaskState.setText("");
            viewHolder.tv_recoveryTaskState.setTextColor(context.getResources().getColor(R.color.color_662C4155));
        } else if (orderInfo.getRecoveryTaskState() == 3) {
            viewHolder.tv_recoveryTaskState.setText("已核损");
            viewHolder.tv_recoveryTaskState.setTextColor(context.getResources().getColor(R.color.color_FFB246));
        } else {
            viewHolder.tv_recoveryTaskState.setText("");
        }
        //他人下单且 buyerFeeAuth 为 2 时隐藏金额信息
        if (orderInfo.getIsSeparate() == 2
                && orderInfo.getCurrentUserRole() == 2
                && orderInfo.getBuyerFeeAuth() == 2) {
            viewHolder.order_illinfo_type_tv.setVisibility(View.GONE);
            viewHolder.order_amount_tv.setText("");
            viewHolder.order_amount_tv_unit.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定条目点击事件，position :点击项
     */
    private void btnClick(final ContractInfo orderInfo, final int position) {
        viewHolder.my_order_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A cancelled contract opens details only when it has an advance amount. All other
                // cancelled rows return early, after recording the click, without posting.
                if (orderInfo.getContractStatus() == 7) {// 已取消
                    if (orderInfo.getHasAdvanceAmount() == 1) {//待退款 显示去详情  其余不跳
                    } else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }

                // Rapid repeat taps are filtered out, so only taps that pass the fast-click check
                // post code 0 with the contract. The click is still recorded either way.
                if (!Tools.isFastClickView()) {
                    BusManager.getBus().post(new MyOrderStoreEvent(0, orderInfo));
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.order_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay, rescue and switch listeners post the same event type with codes 1, 2
                // and 3 respectively, each carrying the contract.
                BusManager.getBus().post(new MyOrderStoreEvent(1, orderInfo));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewHolder.tv_to_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other listeners, this one posts a MyOrderEvent with code 8 and the
                // row position instead of the contract object.
                BusManager.getBus().post(new MyOrderEvent(8, position));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewHolder.order_rescue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusManager.getBus().post(new MyOrderStoreEvent(2, orderInfo));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewHolder.tb_enterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores "1" when checked and "2" when unchecked under the showCancelOrderStore
                // key, then posts code 3. Because setViewData cleared the listener before calling
                // setChecked, this runs only for changes made by the user.
                if (isChecked){
                    ApiUtils.setSharedPreferencesValue(context, "showCancelOrderStore", "1");
                }else{
                    ApiUtils.setSharedPreferencesValue(context, "showCancelOrderStore", "2");
                }
                BusManager.getBus().post(new MyOrderStoreEvent(3, orderInfo));
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }


    /**
     * Cached child views of one inflated row, stored in that row's tag so each view is looked up
     * only once.
     */
    static class ViewHolder {
        public LinearLayout ll_mosa_number;//门店取消订单布局
        public ToggleButton tb_enterprise;//是否显示门店取消订单开关
        public RelativeLayout cancel_order_rl;//是否显示门店取消订单列表
        public LinearLayout my_order_ll;
        public TextView brand_tv;//品牌
        public TextView tvOrderType;//下单类型
        public TextView order_status_tv;//订单状态
        public ImageView img_next;//下一个箭头
        public TextView tv_car_number;//车牌号
        public TextView tv_vehicle_status;//车辆状态 各种异常
        public MediumBoldTextView order_amount_tv;//交易费用
        public MediumBoldTextView order_amount_tv_unit;//交易费用单位元
        public TextView get_car_time_tv;//取车时间
        public TextView get_car_shop_tv;//取车门店
        public ImageView order_icon_center;
        public LinearLayout back_car_ll;
        public TextView back_car_time_tv;//还车时间
        public TextView back_car_shop_tv;//还车门店
        public LinearLayout order_operation_ll;
        public Button btn_moa_evaluate;//去评价
        public Button order_pay_btn;//支付
        public Button order_rescue_btn;//救援
        public TextView tv_will_pay_amount;//预付款
        public LinearLayout order_status_ll;//订单信息
        public TextView order_bill_return_status_tv;
        public TextView order_restrict_flat;
        public TextView order_illinfo_type_tv;//待支付
        public TextView tv_evaluate_num;//评价数量
        public TextView tv_to_evaluate;//去评价
        public RelativeLayout rl_evaluate;//评价
        public View view_evaluate;//评价分割线
        public View v_mosa_bottom_space;//底部空间
        public TextView tv_recoveryTaskState;//核损状态
        public TextView tv_lab;
    }
}
