/*
 * Binds a list of violation and risk-order records into a RecyclerView whose rows are either
 * section headers or detail cards, with each record's getIsTitle value serving as its view type.
 * onCreateViewHolder inflates a layout per type, and one ViewHolder class serves every layout;
 * setData then routes the record to the bind path for that kind of row. Detail cards branch again
 * on getRiskOrderType to choose which blocks are visible and how amounts and statuses read. Taps
 * do not navigate directly: header and card clicks post events on the shared bus for other code to
 * handle.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.Violation;
import com.telnerex.module_base.event.ViolationItemClickEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.event.LookFinishViolationEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.loader.LoaderManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ViolationAdapter extends RecyclerView.Adapter<ViolationAdapter.ViewHolder> {
    /**
     * Stays null until setDatas is first called; getItemCount reports zero in that state, so the
     * other callbacks are never asked for a position before data arrives.
     */
    private List<Violation> datas;

    /**
     * Keeps the caller's list reference rather than a copy, then requests a full rebind, so every
     * visible row is redrawn even if only one record changed.
     */
    public void setDatas(List<Violation> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * The record's isTitle flag is the view type: -1, -2 and -3 mark header rows and 0 marks an
     * ordinary record, which is what onCreateViewHolder and setData both switch on.
     */
    @Override
    public int getItemViewType(int position) {
        return this.datas.get(position).getIsTitle();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type -1 gets the plain title layout, while -2 and -3 share the finished-violation header
        // layout and differ only in how setData fills it; 0 and any other value fall through to
        // the record card layout.
        if (viewType == -1)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_violation_title, parent, false);
        else if (viewType == -2)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_finish_violation_title, parent, false);
        else if (viewType == -3)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_finish_violation_title, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_violation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The adapter position is passed along, but the bind paths take everything they show from
        // the record itself.
        holder.setData(this.datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Guards the state before setDatas has run, so an empty list and a never-set list both
        // yield an empty RecyclerView.
        return null == this.datas ? 0 : this.datas.size();
    }

    /**
     * One holder class is inflated over several layouts, so it looks up every view it might need;
     * which fields are usable depends on the layout chosen for the row's view type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private LinearLayout violationLL;
        private LinearLayout violationScoreLL;
        private LinearLayout violationModeLL;
        private LinearLayout violationPriceLL;
        private LinearLayout violationModelPicLL;
        private ImageView violationModelIV;
        private TextView violationTypeTV;
        private TextView violationStatusTV;
        private TextView violationScoreTV;
        private TextView violationPriceTV;
        private TextView violationAddressTV;
        private TextView violationTimeTV;
        private ImageView violationTypeIV;
        private TextView modeTV;
        private RelativeLayout violationWxRL;
        private LinearLayout violationWzLL;
        private TextView pickTimeTV;
        private TextView pickAdTV;
        private TextView returnTimeTV;
        private TextView returnAdTV;
        private LinearLayout violationFinishLL;
        private TextView violationFinishTV;
        private ProgressBar loadingFinishPB;
        private View lineViolationStatus;
        private TextView illegaViolationStatusTv;

        /**
         * findViewById returns null for any id missing from the inflated layout, so the bind paths
         * below must touch only views that the row's own layout contains.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.violationLL = itemView.findViewById(R.id.order_violation_container_ll);
            this.violationScoreLL = itemView.findViewById(R.id.order_score_ll);
            this.violationModeLL = itemView.findViewById(R.id.order_violation_mode_ll);
            this.violationPriceLL = itemView.findViewById(R.id.order_violation_price_ll);
            this.violationModelPicLL = itemView.findViewById(R.id.order_model_ll);
            this.violationModelIV = itemView.findViewById(R.id.order_vehicle_model_pic);
            this.violationTypeTV = itemView.findViewById(R.id.order_violation_type_tv);
            this.violationStatusTV = itemView.findViewById(R.id.order_violation_status_tv);
            this.violationScoreTV = itemView.findViewById(R.id.order_violation_score_tv);
            this.violationPriceTV = itemView.findViewById(R.id.order_violation_price_tv);
            this.violationAddressTV = itemView.findViewById(R.id.order_violation_address_tv);
            this.violationTimeTV = itemView.findViewById(R.id.order_violation_time_tv);
            this.violationTypeIV = itemView.findViewById(R.id.order_violation_ic);
            this.modeTV = itemView.findViewById(R.id.order_violation_mode_tv);
            this.violationWxRL = itemView.findViewById(R.id.order_wx_rl);
            this.violationWzLL = itemView.findViewById(R.id.order_violation_wz_ll);
            this.pickTimeTV = itemView.findViewById(R.id.order_violation_pick_time_tv);
            this.pickAdTV = itemView.findViewById(R.id.order_violation_pick_ad_tv);
            this.returnTimeTV = itemView.findViewById(R.id.order_violation_return_time_tv);
            this.returnAdTV = itemView.findViewById(R.id.order_violation_return_ad_tv);
            this.violationFinishLL = itemView.findViewById(R.id.show_finish_violation_ll);
            this.violationFinishTV = itemView.findViewById(R.id.order_show_finish_tv);
            this.loadingFinishPB = itemView.findViewById(R.id.order_loading_pb);
            this.lineViolationStatus = itemView.findViewById(R.id.line_violation_status);
            this.illegaViolationStatusTv = itemView.findViewById(R.id.illega_violation_status_tv);
        }

        /**
         * Type -1 rows need no binding and keep their static layout; any value other than 0, -2 or
         * -3 is likewise left unbound.
         */
        public void setData(final Violation violation, int position) {
            int isTitle = violation.getIsTitle();
            if (isTitle == 0)
                this.setViolationData(violation, position);
            else if (isTitle == -2)
                this.showLookViolationView();
            else if (isTitle == -3)
                this.showFinishViolationView();
        }

        /**
         * 显示暂无已处理违章记录
         */
        private void showFinishViolationView() {
            // The progress bar is hidden so the header shows as a finished state rather than a
            // loading one.
            this.violationFinishLL.setVisibility(View.VISIBLE);
            this.violationFinishTV.setVisibility(View.VISIBLE);
            this.loadingFinishPB.setVisibility(View.GONE);
            Drawable drawableStart = this.context.getResources().getDrawable(R.drawable.order_violation_title_line);
            Drawable drawableEnd = this.context.getResources().getDrawable(R.drawable.order_violation_title_line);
            // setCompoundDrawables draws nothing useful unless bounds are set, so each drawable is
            // sized to its own minimum width and height first.
            drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
            drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());
            this.violationFinishTV.setCompoundDrawables(drawableStart, null, drawableEnd, null);
            // Shows "no processed violation records yet" between two decorative line drawables.
            this.violationFinishTV.setText("暂无已处理违章记录");
            // Disabling the container means a click listener left over from an earlier "look"
            // binding of this recycled holder no longer fires.
            this.violationFinishLL.setEnabled(false);
        }

        /**
         * 显示查看已处理订单的入口
         */
        private void showLookViolationView() {
            // Shares the container with the empty-state header above, so it sets visibility,
            // drawables and enabled state again rather than relying on what the recycled view last
            // showed.
            this.violationFinishLL.setVisibility(View.VISIBLE);
            this.violationFinishTV.setVisibility(View.VISIBLE);
            this.loadingFinishPB.setVisibility(View.GONE);
            Drawable drawableEnd = this.context.getResources().getDrawable(R.drawable.order_icon_arrow_d);
            drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());
            // Only an end arrow is shown here; the start slot is cleared so the line drawable from
            // the empty-state header does not persist.
            this.violationFinishTV.setCompoundDrawables(null, null, drawableEnd, null);
            this.violationFinishTV.setText("点击查看已处理订单");
            // Re-enables the container in case this holder was last bound as the disabled
            // empty-state header.
            this.violationFinishLL.setEnabled(true);
            this.violationFinishLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter only announces the tap; whoever subscribes to this event on the
                    // bus decides what to load or open.
                    BusManager.getBus().post(new LookFinishViolationEvent());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * 设置违章条目的数据
         *
         * @param violation 数据实体
         * @param position  下标
         */
        private void setViolationData(final Violation violation, int position) {
            final int riskOrderType = violation.getRiskOrderType();
            String violationText = "";
            // Both extra status views start hidden because holders are reused; only the type 2
            // branch turns them back on, so no other row type inherits a penalty line.
            this.lineViolationStatus.setVisibility(View.GONE);
            this.illegaViolationStatusTv.setVisibility(View.GONE);
            // Type 0 is a traffic violation card showing points, fine, place and time, with the
            // vehicle and rental blocks hidden.
            if (riskOrderType == 0) {
                int illegalPoint = violation.getIllegalPoint();
                int illegalAmount = violation.getIllegalAmount();
                String illegalPlace = violation.getIllegalPlace();
                String illegalTime = violation.getIllegalTime();
                this.violationScoreLL.setVisibility(View.VISIBLE);
                this.violationPriceLL.setVisibility(View.VISIBLE);
                this.violationWzLL.setVisibility(View.VISIBLE);
                this.violationModelPicLL.setVisibility(View.GONE);
                this.violationModeLL.setVisibility(View.GONE);
                this.violationWxRL.setVisibility(View.GONE);
                this.violationTypeIV.setImageResource(R.drawable.order_violation_g_ic);
                // Appending an empty string turns the int into text; passing the int itself to
                // setText would treat it as a string resource id.
                this.violationScoreTV.setText(illegalPoint + "");
                this.violationPriceTV.setText(illegalAmount + "");
                this.violationAddressTV.setText(illegalPlace);
                this.violationTimeTV.setText(illegalTime);
                int riskOrderStatus = violation.getRiskOrderStatus();
                // Only statuses 0 (unpaid, red, labelled as a violation penalty) and 1 (paid,
                // normal colour) change the status text and colour.
                if (riskOrderStatus == 0) {
                    this.violationStatusTV.setText("待支付" + "违章违约金" + violation.getAmount() + "元");
                    this.violationStatusTV.setTextColor(this.violationStatusTV.getContext().getResources().getColor(R.color.violation_red));
                } else if (riskOrderStatus == 1) {
                    this.violationStatusTV.setText("已支付" + violation.getAmount() + "元");
                    this.violationStatusTV.setTextColor(this.violationStatusTV.getContext().getResources().getColor(R.color.textcolor));
                }
                violationText = "违章违约金";
            } else if (riskOrderType == 1 || riskOrderType == 3) {
                String vehicleModelName;
                String vehicleModelPic;
                String pickupDateTime;
                String returnDateTime;
                String pickupShopName;
                String returnShopName;
                if (riskOrderType == 1) {
                    this.violationTypeIV.setImageResource(R.drawable.order_violtion_wx_ic);
                    int amountType = violation.getAmountType();
                    // amountType 0 to 4 each select a specific "other order" charge label; any
                    // other value falls back to the plain repair compensation label.
                    if (amountType == 0)
                        violationText = "其它订单-维修赔偿";
                    else if (amountType == 1)
                        violationText = "其它订单-拖车费";
                    else if (amountType == 2)
                        violationText = "其它订单-停车费";
                    else if (amountType == 3)
                        violationText = "其它订单-加速折旧费";
                    else if (amountType == 4)
                        violationText = "其它订单-保险上浮费";
                    else
                        violationText = "维修赔偿";
                } else if (riskOrderType == 3) {
                    this.violationTypeIV.setImageResource(R.drawable.order_icon_yqzc);
                    violationText = "逾期租车费";
                }
                vehicleModelName = violation.getVehicleModelName();
                // Null names become empty strings so the text views show blank instead of the word
                // "null" after concatenation.
                if (null == vehicleModelName)
                    vehicleModelName = "";
                vehicleModelPic = violation.getVehicleModelPic();
                pickupDateTime = violation.getPickupDateTime();
                returnDateTime = violation.getReturnDateTime();
                // Times arrive as 14-digit yyyyMMddHHmmss stamps and are reformatted as
                // hour:minute followed by month/day.
                pickupDateTime = Tools.getFormatDate(pickupDateTime, "yyyyMMddHHmmss", "HH:mm MM/dd");
                returnDateTime = Tools.getFormatDate(returnDateTime, "yyyyMMddHHmmss", "HH:mm MM/dd");
                pickupShopName = violation.getPickupShopName();
                returnShopName = violation.getReturnShopName();
                if (null == pickupShopName)
                    pickupShopName = "";
                if (returnShopName == null)
                    returnShopName = "";
                this.violationScoreLL.setVisibility(View.GONE);
                this.violationPriceLL.setVisibility(View.GONE);
                this.violationWzLL.setVisibility(View.GONE);
                this.violationModelPicLL.setVisibility(View.VISIBLE);
                this.violationModeLL.setVisibility(View.VISIBLE);
                this.violationWxRL.setVisibility(View.VISIBLE);
                // A null or empty picture URL skips the network load call entirely.
                if (null != vehicleModelPic && !vehicleModelPic.isEmpty())
                    LoaderManager.getLoader().loadFromNet(this.violationModelIV, vehicleModelPic);
                this.modeTV.setText(vehicleModelName + "");
                this.pickTimeTV.setText(pickupDateTime);
                this.returnTimeTV.setText(returnDateTime);
                // A planned pick-up point name takes priority; the shop name is only a fallback,
                // and it can be empty because of the null guard above.
                if (!TextUtils.isEmpty(violation.getPlanPickPointName())) {
                    this.pickAdTV.setText(violation.getPlanPickPointName());
                } else {
                    this.pickAdTV.setText(pickupShopName);
                }
                // Return places follow the same rule as pick-up: a planned point name first, then
                // the guarded shop name.
                if (!TextUtils.isEmpty(violation.getPlanReturnPointName())) {
                    this.returnAdTV.setText(violation.getPlanReturnPointName());
                } else {
                    this.returnAdTV.setText(returnShopName);
                }
                int riskOrderStatus = violation.getRiskOrderStatus();
                // Same two-state status as type 0, but the unpaid text omits the violation-penalty
                // wording.
                if (riskOrderStatus == 0) {
                    this.violationStatusTV.setText("待支付" + violation.getAmount() + "元");
                    this.violationStatusTV.setTextColor(this.violationStatusTV.getContext().getResources().getColor(R.color.violation_red));
                } else if (riskOrderStatus == 1) {
                    this.violationStatusTV.setText("已支付" + violation.getAmount() + "元");
                    this.violationStatusTV.setTextColor(this.violationStatusTV.getContext().getResources().getColor(R.color.textcolor));
                }
            } else if (riskOrderType == 2) {
                int illegalPoint = violation.getIllegalPoint();
                int illegalAmount = violation.getIllegalAmount();
                String illegalPlace = violation.getIllegalPlace();
                String illegalTime = violation.getIllegalTime();
                this.violationScoreLL.setVisibility(View.VISIBLE);
                this.violationPriceLL.setVisibility(View.VISIBLE);
                this.violationWzLL.setVisibility(View.VISIBLE);
                this.violationModelPicLL.setVisibility(View.GONE);
                this.violationModeLL.setVisibility(View.GONE);
                this.violationWxRL.setVisibility(View.GONE);
                this.violationTypeIV.setImageResource(R.drawable.order_violation_g_ic);
                this.violationScoreTV.setText(illegalPoint + "");
                this.violationPriceTV.setText(illegalAmount + "");
                this.violationAddressTV.setText(illegalPlace);
                // Drops the last three characters and swaps dashes for slashes, so text shaped
                // like "yyyy-MM-dd HH:mm:ss" shows as "yyyy/MM/dd HH:mm". A null time or one
                // shorter than three characters throws, is caught, and leaves the time view
                // unchanged.
                try {
                    illegalTime = illegalTime.substring(0, illegalTime.length() - 3);
                    illegalTime = illegalTime.replace("-", "/");
                    this.violationTimeTV.setText(illegalTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                violation.getIllegalStatus();
                int itemVoucherStatus = violation.getVoucherStatus();
                // Red is the default; only statuses 3 (in progress) and 2 (handled) override it,
                // so 0, 1 and 4 stay red.
                this.violationStatusTV.setTextColor(this.violationStatusTV.getContext().getResources().getColor(R.color.violation_red));
                // Voucher statuses 0 and 1 both read as unhandled; a status outside 0 to 4 leaves
                // whatever text the view already had.
                if (itemVoucherStatus == 0 || itemVoucherStatus == 1) {
                    this.violationStatusTV.setText("违章未处理");
                } else if (itemVoucherStatus == 3) {
                    this.violationStatusTV.setText("违章处理中");
                    this.violationStatusTV.setTextColor(this.violationStatusTV.getContext().getResources().getColor(R.color.text_shop_view1));
                } else if (itemVoucherStatus == 4) {
                    this.violationStatusTV.setText("审核未通过");
                } else if (itemVoucherStatus == 2) {
                    this.violationStatusTV.setText("违章已处理");
                    this.violationStatusTV.setTextColor(this.violationStatusTV.getContext().getResources().getColor(R.color.textcolor));
                }
                // breakPromise 1 means a penalty exists, shown on the second status line with its
                // own unpaid or paid state.
                if (violation.getBreakPromise() == 1) {
                    this.lineViolationStatus.setVisibility(View.VISIBLE);
                    this.illegaViolationStatusTv.setVisibility(View.VISIBLE);
                    int riskOrderStatus = violation.getRiskOrderStatus();
                    if (riskOrderStatus == 0) {
                        this.illegaViolationStatusTv.setText("待支付" + "违章违约金" + violation.getAmount() + "元");
                        this.illegaViolationStatusTv.setTextColor(illegaViolationStatusTv.getContext().getResources().getColor(R.color.violation_red));
                    } else if (riskOrderStatus == 1) {
                        this.illegaViolationStatusTv.setTextColor(illegaViolationStatusTv.getContext().getResources().getColor(R.color.textcolor));
                        // For a paid penalty, payWay 1 reads as paid by the user and any other
                        // value as deducted.
                        if (violation.getPayWay() == 1) {
                            this.illegaViolationStatusTv.setText("已支付" + "违章违约金" + violation.getAmount() + "元");
                        } else {
                            this.illegaViolationStatusTv.setText("违约金已扣除" + violation.getAmount() + "元");
                        }
                    }
                } else {
                    // 需要显示违约金
                    if (violation.getWyMoneyGenerated() == 0 && !TextUtils.isEmpty(violation.getAmount()) && ComUtility.objectToFloat(violation.getAmount()) > 0F) {
                        this.lineViolationStatus.setVisibility(View.VISIBLE);
                        this.illegaViolationStatusTv.setVisibility(View.VISIBLE);
                        this.illegaViolationStatusTv.setText("违章违约金累计中" + violation.getAmount() + "元");
                    }
                }
                violationText = "有违章";
            }
            // Risk types other than 0 to 3 leave violationText empty, so the title is blanked
            // rather than left over from a previous binding.
            this.violationTypeTV.setText(violationText);
            // The listener is replaced on every bind so it captures the current record; a recycled
            // holder would otherwise post the event for the record it showed before.
            this.violationLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusManager.getBus().post(new ViolationItemClickEvent(violation));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
