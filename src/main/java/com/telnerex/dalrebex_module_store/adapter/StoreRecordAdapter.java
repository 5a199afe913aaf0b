/*
 * Binds a list of rental-contract periods into store record cards, one row per RentContractItem.
 * Each row shows a time range with a coloured title, a total, and optional fee sections. changData
 * swaps in the list and a status value that onBindViewHolder reads for every row. onBindViewHolder
 * builds nested vertical lists through StoreRecordVehicleAdapter, StoreRecordServiceAdapter and
 * StoreRecordDisCountAdapter, and inflates shared-card detail rows by hand. Taps on the
 * shared-card name and on routed discount rows become ShowStoreRecordDialogEvent posts on the
 * BusManager bus, with type 3, 1 or 2 and the matching id or info object.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.entity.DiscountAmount;
import com.telnerex.module_base.entity.DiscountAmountItem;
import com.telnerex.module_base.entity.OilAmount;
import com.telnerex.module_base.entity.PackageInfoNew;
import com.telnerex.module_base.entity.PreCardInfo;
import com.telnerex.module_base.entity.PreCouponInfo;
import com.telnerex.module_base.entity.RefundPrepayInfo;
import com.telnerex.module_base.entity.RenAmountItem;
import com.telnerex.module_base.entity.RentAmount;
import com.telnerex.module_base.entity.RentContractItem;
import com.telnerex.module_base.entity.StoreRecordServiceAmount;
import com.telnerex.module_base.entity.StoreRecordServiceAmountItem;
import com.telnerex.module_base.event.ShowStoreRecordDialogEvent;
import com.telnerex.module_base.storebean.AccompanyingCardAmount;
import com.telnerex.module_base.storebean.AccompanyingCardAmountItem;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreRecordAdapter extends RecyclerView.Adapter<StoreRecordAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference from changData rather than copied, so edits the caller makes to that list
     * appear after the next refresh. It starts empty so getItemCount returns 0 before any data
     * arrives.
     */
    private List<RentContractItem> rentContractItems = new ArrayList<>();
    /**
     * Shared by every row: when it equals 6, every title gets the same background and the
     * time-based colouring below is skipped.
     */
    private int status ;
    public StoreRecordAdapter(Context context) {
        this.context = context;
    }
    /**
     * A null list is ignored, which keeps both the old rows and the old status. Otherwise the
     * whole list is redrawn, because notifyDataSetChanged carries no per-item change information.
     */
    public void changData(List<RentContractItem> rentContractItems,int status) {
        if (rentContractItems!=null) {
            this.rentContractItems = rentContractItems;
            this.status = status;
            notifyDataSetChanged();
        }
    }


    /**
     * Caches every view of item_store_record once per inflated row, so binding does not repeat
     * findViewById. The same holder is reused for other positions, which is why onBindViewHolder
     * resets visibility before each optional section.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItemTitle;
        private TextView tvRecordTime;
        private TextView tv_record_back;
        private TextView tvRecordCost;
        private TextView tvRecordUnit;
        private RecyclerView rvVehicleFee;
        private RecyclerView rvServiceFee;
        private View viewRecordLine;
        private RecyclerView rvDiscount;
        private LinearLayout llItemRecord;
        private TextView tvRecordName;
        private TextView tvRecordMsg;
        private TextView tvRecordPrice;
        private LinearLayout llSharedCard;
        private TextView tvSharedCardName;
        private ImageView ivSharedCard;
        private TextView tvSharedCardAmount;
        private TextView tvSharedCardHint;
        //卡距明细
        private LinearLayout llCardDistanceContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            llItemTitle = itemView.findViewById(R.id.ll_item_title);
            tvRecordTime = itemView.findViewById(R.id.tv_record_time);
            tv_record_back = itemView.findViewById(R.id.tv_record_back);
            tvRecordCost = itemView.findViewById(R.id.tv_record_cost);
            tvRecordUnit = itemView.findViewById(R.id.tv_record_unit);
            rvVehicleFee = itemView.findViewById(R.id.rv_vehicle_fee);
            rvServiceFee = itemView.findViewById(R.id.rv_service_fee);
            viewRecordLine = itemView.findViewById(R.id.view_record_line);
            rvDiscount = itemView.findViewById(R.id.rv_discount);
            llItemRecord = itemView.findViewById(R.id.ll_item_record);
            tvRecordName = itemView.findViewById(R.id.tv_record_name);
            tvRecordMsg = itemView.findViewById(R.id.tv_record_msg);
            tvRecordPrice = itemView.findViewById(R.id.tv_record_price);
            llSharedCard = itemView.findViewById(R.id.llSharedCard);
            tvSharedCardName = itemView.findViewById(R.id.tvSharedCardName);
            ivSharedCard = itemView.findViewById(R.id.ivSharedCard);
            tvSharedCardAmount = itemView.findViewById(R.id.tvSharedCardAmount);
            tvSharedCardHint = itemView.findViewById(R.id.tvSharedCardHint);
            llCardDistanceContainer = itemView.findViewById(R.id.ll_card_distance_container);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the layout params from the XML apply.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_record, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RentContractItem rentContractItem = rentContractItems.get(position);
        // Both times must be non-empty; if either is missing, the time text is cleared and the
        // title background is not touched in this bind.
        if (!TextUtils.isEmpty(rentContractItem.getStartTime()) && !TextUtils.isEmpty(rentContractItem.getEndTime())) {
            holder.tvRecordTime.setText(rentContractItem.getStartTime() + "-" + rentContractItem.getEndTime());

            String START_TIME = rentContractItem.getStartTime();
            String END_TIME = rentContractItem.getEndTime();

            // Slices characters 4-5, 6-7, 8-9 and 10-11 into a month/day hour:minute label,
            // skipping the first four characters and everything after the twelfth. Each string
            // needs at least 12 characters or substring throws StringIndexOutOfBoundsException.
            String startTime = START_TIME.substring(4, 6) + "/" + START_TIME.substring(6, 8) + " " + START_TIME.substring(8, 10) + ":" + START_TIME.substring(10, 12);
            String endTime = END_TIME.substring(4, 6) + "/" + END_TIME.substring(6, 8) + " " + END_TIME.substring(8, 10) + ":" + END_TIME.substring(10, 12);
            // This replaces the raw text set just above, and the current-period branch replaces it
            // again.
            holder.tvRecordTime.setText(startTime + "-" + endTime);

            if (status == 6) {
                holder.llItemTitle.setBackgroundResource(R.drawable.base_right_f4f5f6_corners_18);
            } else {
                if (rentContractItem.getPeriodStatus() == 1) {
                    //表示当前
                    holder.llItemTitle.setBackgroundResource(R.drawable.base_right_38b43c_corners_18);
                    // A period flagged current shows its start and an open-ended label instead of
                    // its end time, and uses the same background as an in-progress period below.
                    holder.tvRecordTime.setText(startTime + "-当前时间");
                } else {
                    try {
                        // Formatting and then re-parsing the current time through the same pattern
                        // drops the milliseconds, so the comparisons below work at whole-second
                        // precision.
                        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date datenow = sf.parse(sf.format(new Date()));
                        // Three cases by clock. Past the end uses the same background as status 6,
                        // before the start gets its own drawable, and anything in between,
                        // including exactly equal times, gets the current-period drawable.
                        if (datenow.getTime() > DateUtil.getDate(END_TIME).getTime()) {
                            holder.llItemTitle.setBackgroundResource(R.drawable.base_right_f4f5f6_corners_18);
                        } else if (datenow.getTime() < DateUtil.getDate(START_TIME).getTime()) {
                            holder.llItemTitle.setBackgroundResource(R.drawable.base_right_3cbd3f_corners_18);
                        } else {
                            holder.llItemTitle.setBackgroundResource(R.drawable.base_right_38b43c_corners_18);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        } else {
            holder.tvRecordTime.setText("");
        }
        //total
        Typeface typeFace1 = Typeface.createFromAsset(context.getAssets(),
                "fonts/DINPro-Bold.otf");//从assets目录中加载字体文件

        // Typeface.createFromAsset runs on every bind above, and the bold face is applied only to
        // the total amount.
        holder.tvRecordCost.setTypeface(typeFace1);
        // The sign of the total decides the display. A value of 0 or more is shown as is with the
        // back label hidden. A negative one has its minus sign removed and shows tv_record_back,
        // so "-35.00" appears as "35.00" with that label visible. An empty total clears the text
        // and hides the label.
        if (!TextUtils.isEmpty(rentContractItem.getTotalAmount()) && ComUtility.objectToFloat(rentContractItem.getTotalAmount()) >= 0) {
            holder.tvRecordCost.setText("" + rentContractItem.getTotalAmount());
            holder.tv_record_back.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(rentContractItem.getTotalAmount()) && ComUtility.objectToFloat(rentContractItem.getTotalAmount()) < 0) {
            holder.tvRecordCost.setText("" + rentContractItem.getTotalAmount().replace("-", ""));
            holder.tv_record_back.setVisibility(View.VISIBLE);
        } else {
            holder.tvRecordCost.setText("");
            holder.tv_record_back.setVisibility(View.GONE);
        }
        //租车费用
        RentAmount rent = rentContractItem.getRent();
        RefundPrepayInfo refundPrepayInfo = rentContractItem.getRefundPrepayInfo();
        // Hidden first because the holder may come from a row that showed fees; it becomes visible
        // only when there is at least one rent item.
        holder.rvVehicleFee.setVisibility(View.GONE);
        if (rent != null) {
            List<RenAmountItem> rentAmountItem = rent.getRentAmountItem();
            if (rentAmountItem != null && rentAmountItem.size() > 0) {
                holder.rvVehicleFee.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.rvVehicleFee.setLayoutManager(layoutManager1);
                if (refundPrepayInfo != null) {
                    // Copies the list before appending, so the refund row is not written into the
                    // entity's own list. Without the copy, every rebind of this position would add
                    // another refund row.
                    rentAmountItem = new ArrayList<>(rentAmountItem);
                    // The refund title fills both the package info name and the row name, the hour
                    // count gets the 小时 suffix, and the amount is passed as text.
                    PackageInfoNew packageInfoNew = new PackageInfoNew(-1L, -1, refundPrepayInfo.getTitle() + "", 0, "", "", "", "", 0, 0, "", "", "", "", 0, 0, "");
                    rentAmountItem.add(new RenAmountItem(refundPrepayInfo.getTitle() + "", refundPrepayInfo.getHour() + "小时", refundPrepayInfo.getAmount() + "", -1, packageInfoNew, 0, 0, null, ""));//添加退款数据
                }
                // A new layout manager and adapter are created on each bind, so nothing from the
                // previous row's list survives recycling.
                StoreRecordVehicleAdapter storeRecordVehicleAdapter = new StoreRecordVehicleAdapter(context, rentAmountItem);
                holder.rvVehicleFee.setAdapter(storeRecordVehicleAdapter);

            }
        } else {
            holder.rvVehicleFee.setVisibility(View.GONE);
        }
        //燃油费
        OilAmount oil = rentContractItem.getOil();
        // Fuel uses fixed views rather than a nested list. For example, unit price 7.5 and
        // difference 10 show as 7.5元/升*10升; the price text is getOilAmount as given, not computed
        // here.
        if (oil != null) {
            holder.llItemRecord.setVisibility(View.VISIBLE);
            holder.tvRecordName.setText("燃油费");
            holder.tvRecordMsg.setText(oil.getOilUnitPrice() + "元/升*" + oil.getOilDiff() + "升");
            holder.tvRecordPrice.setText(oil.getOilAmount());
        } else {
            holder.llItemRecord.setVisibility(View.GONE);
        }
        //服务费
        StoreRecordServiceAmount service = rentContractItem.getService();
        // Same reset-then-show pattern as the rent list; a service object with a null or empty
        // item list leaves the list hidden.
        holder.rvServiceFee.setVisibility(View.GONE);
        if (service != null) {
            List<StoreRecordServiceAmountItem> discountAmountItem = service.getServiceAmountItem();
            if (discountAmountItem != null && discountAmountItem.size() > 0) {
                holder.rvServiceFee.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.rvServiceFee.setLayoutManager(layoutManager1);
                StoreRecordServiceAdapter storeRecordServiceAdapter = new StoreRecordServiceAdapter(context, discountAmountItem);
                holder.rvServiceFee.setAdapter(storeRecordServiceAdapter);

            }
        } else {
            holder.rvServiceFee.setVisibility(View.GONE);
        }
        //随享卡
        final AccompanyingCardAmount accompanyingCardAmount = rentContractItem.getAccompanyingCardAmount();
        // The divider and the card-distance container are reset here because both the shared-card
        // and discount sections can turn the divider on. The container would otherwise keep rows
        // inflated for an earlier position.
        holder.viewRecordLine.setVisibility(View.GONE);
        holder.llCardDistanceContainer.removeAllViews();
        if (accompanyingCardAmount != null) {
            holder.viewRecordLine.setVisibility(View.VISIBLE);
            holder.llSharedCard.setVisibility(View.VISIBLE);
            holder.ivSharedCard.setVisibility(View.VISIBLE);
            //名称
            holder.tvSharedCardName.setText("随享卡(抵扣" + accompanyingCardAmount.getUseDay() + "天)");
            //金额
            holder.tvSharedCardAmount.setText("-" + accompanyingCardAmount.getTotalAmount() + " 元");
            //随享卡描述
            holder.tvSharedCardHint.setText("减免车辆租金" + accompanyingCardAmount.getRentAmount() + "元、服务费" + accompanyingCardAmount.getServiceAmount() + "元");

            // Each item becomes one inflated row with its title and a minus-prefixed amount,
            // appended in list order. A null or empty item list leaves the container empty while
            // the rest of the card still shows.
            if (accompanyingCardAmount.getAccompanyingCardAmountItem() != null && accompanyingCardAmount.getAccompanyingCardAmountItem().size() > 0) {
                for (int index = 0; index < accompanyingCardAmount.getAccompanyingCardAmountItem().size(); index++) {
                    AccompanyingCardAmountItem item = accompanyingCardAmount.getAccompanyingCardAmountItem().get(index);
                    // Inflated with a null parent, so the row's root layout params from XML are
                    // not applied and the container supplies default ones.
                    View cardDistanceView = LayoutInflater.from(context).inflate(R.layout.item_vehicle_store_advance_shared_amount, null);
                    //卡距描述
                    TextView cardDistanceTitle = cardDistanceView.findViewById(R.id.tv_shared_title);
                    TextView cardDistanceAmount = cardDistanceView.findViewById(R.id.tv_shared_amount);

                    cardDistanceTitle.setText(item.getTitle());
                    cardDistanceAmount.setText("-" + item.getAmount());

                    holder.llCardDistanceContainer.addView(cardDistanceView);
                }
            }
            // The listener is replaced on every bind, so it always captures this row's card
            // object, and the posted id is read from it at tap time.
            holder.tvSharedCardName.setOnClickListener(view -> {
                //发送事件，类型3为随享卡
                BusManager.getBus().post(new ShowStoreRecordDialogEvent(3, accompanyingCardAmount.getAccompanyingCardId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

        } else {
            // Without card data, only the card block hides; the divider stays as reset above
            // unless the discount section shows it.
            holder.llSharedCard.setVisibility(View.GONE);
        }
        //折扣
        DiscountAmount discountAmount = rentContractItem.getDiscount();
        holder.rvDiscount.setVisibility(View.GONE);
        if (discountAmount != null) {
            List<DiscountAmountItem> discountAmountItem = discountAmount.getDiscountAmountItem();
            // A discount object whose item list is null or empty keeps the list hidden. In that
            // case the store exemption amount is not shown either, because it is only added inside
            // this branch or when the discount object is null.
            if (discountAmountItem != null && discountAmountItem.size() > 0) {
                holder.viewRecordLine.setVisibility(View.VISIBLE);
                holder.rvDiscount.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.rvDiscount.setLayoutManager(layoutManager1);
                // Copied before adding the 门店减免 row for the same reason as the refund row: the
                // entity's list stays untouched across rebinds.
                if (!TextUtils.isEmpty(rentContractItem.getModifyGoodsModelExemptionAmount())){
                    discountAmountItem = new ArrayList<>(discountAmountItem);
                    discountAmountItem.add(new DiscountAmountItem("门店减免",rentContractItem.getModifyGoodsModelExemptionAmount(),0));
                }
                StoreRecordDisCountAdapter storeRecordDisCountAdapter = new StoreRecordDisCountAdapter(context, discountAmountItem);
                holder.rvDiscount.setAdapter(storeRecordDisCountAdapter);
                // Discount row taps come back through this callback. Each posts a dialog event
                // only when the matching info object exists, so a tap with no coupon or card info
                // does nothing.
                storeRecordDisCountAdapter.setRecordDisCountEvent(new StoreRecordDisCountAdapter.RecordDisCountEvent() {
                    @Override
                    public void clickCoupons() {
                        PreCouponInfo preCouponInfo = rentContractItem.getPreCouponInfo();
                        if (preCouponInfo != null){
                            //发送事件，类型1为优惠券
                            BusManager.getBus().post(new ShowStoreRecordDialogEvent(1,preCouponInfo));
                        }
                    }

                    @Override
                    public void clickCardInfo() {
                        PreCardInfo preCardInfo  = rentContractItem.getPreCardInfo();
                        if (preCardInfo != null){
                            //发送事件，类型2为会员卡
                            BusManager.getBus().post(new ShowStoreRecordDialogEvent(2,preCardInfo.getUserCardNo()));
                        }
                    }
                });
            }
        } else {
            // With no discount object, a non-empty exemption amount alone still shows the list as
            // a single 门店减免 row. No click callback is set, so taps on it post no event.
            if (!TextUtils.isEmpty(rentContractItem.getModifyGoodsModelExemptionAmount())){
                holder.viewRecordLine.setVisibility(View.VISIBLE);
                holder.rvDiscount.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.rvDiscount.setLayoutManager(layoutManager1);
                List<DiscountAmountItem> discountAmountItems = new ArrayList<>();
                discountAmountItems.add(new DiscountAmountItem("门店减免",rentContractItem.getModifyGoodsModelExemptionAmount(),0));
                StoreRecordDisCountAdapter storeRecordDisCountAdapter = new StoreRecordDisCountAdapter(context, discountAmountItems);
                holder.rvDiscount.setAdapter(storeRecordDisCountAdapter);
            }else {
                holder.rvDiscount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list last passed to changData, or 0 before any call.
        return rentContractItems.size();
    }
}
