/*
 * Lists service fee rows for an appointment, each labelled by its type and shown with a check
 * icon. A row is priced either as a flat fee (type 3) or as a daily price times a whole number of
 * rent days. initData stores the rows and days as given. setData first copies each row's
 * checkStatus into its ischeck field, so ischeck starts equal to checkStatus. Taps change no data
 * here: they post a ClickServiceEvent on the BusManager bus, with code 1 for the label or 2 for
 * the check icon plus the row position, for a subscriber to act on.
 */
package com.telnerex.dalrebex.vehicle.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.entity.DayRentAmountInfo;
import com.telnerex.module_base.event.ClickServiceEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

public class NewAppointmentServiceFeeAdapter extends RecyclerView.Adapter<NewAppointmentServiceFeeAdapter.ViewHolder> {
    private Context context;
    /**
     * Null until initData or setData runs, and getItemCount reads its size, so one of them must
     * run first.
     */
    private List<DayRentAmountInfo> dayRentAmountDetail;
    /**
     * May be fractional. Pricing rounds it with Math.round, and a value of exactly 1 hides the
     * breakdown text.
     */
    private float rentDay;

    public NewAppointmentServiceFeeAdapter(Context context) {
        this.context = context;
    }

    public void initData(List<DayRentAmountInfo> dayRentAmountDetail, float rentDay) {
        this.dayRentAmountDetail = dayRentAmountDetail;
        this.rentDay = rentDay;
        notifyDataSetChanged();
    }

    /**
     * ischeck is reset from checkStatus for every row here; initData leaves it as the rows already
     * carry it.
     */
    public void setData(List<DayRentAmountInfo> dayRentAmountDetail, Float rentDays) {
        this.dayRentAmountDetail = dayRentAmountDetail;
        if (dayRentAmountDetail != null && dayRentAmountDetail.size() > 0) {
            for (int i = 0; i < dayRentAmountDetail.size(); i++) {
                dayRentAmountDetail.get(i).setIscheck(dayRentAmountDetail.get(i).getCheckStatus());
            }
        }
        this.rentDay = rentDays;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_fee_new_appoint, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DayRentAmountInfo dayRentAmountInfo = dayRentAmountDetail.get(position);
        if (dayRentAmountInfo != null) {
            // The type picks the label; types other than 1 to 3 set no label text.
            if (dayRentAmountInfo.getType() == 1) {
                holder.changxing_service.setText("日租服务费");
            } else if (dayRentAmountInfo.getType() == 2) {
                holder.changxing_service.setText("畅行服务费");
            } else if (dayRentAmountInfo.getType() == 3) {
                holder.changxing_service.setText("车辆整备费");
            }

            // Type 3 shows only its unit price as a flat fee and never the per-day breakdown; a
            // null price shows "0元".
            if (dayRentAmountInfo.getType() == 3) {//车辆整备费
                holder.tv_changxingAmount_unit.setVisibility(View.GONE);
                if (dayRentAmountInfo.getUnitPrice() != null) {
                    holder.tv_changxingAmount.setText(dayRentAmountInfo.getUnitPrice().stripTrailingZeros().toPlainString() + "元");
                } else {
                    holder.tv_changxingAmount.setText("0元");
                }
            } else {
                holder.tv_changxingAmount_unit.setVisibility(View.VISIBLE);

                if (dayRentAmountInfo.getUnitPrice() != null) {
                    if (rentDay == 1) {
                        holder.tv_changxingAmount_unit.setVisibility(View.GONE);
                    } else {
                        // The breakdown uses the unit price's plain string form without stripping
                        // zeros, so 30.00 over 2 days reads "30.00元/天*2天" while the total below
                        // reads "60元".
                        String unitPrice = dayRentAmountInfo.getUnitPrice() + "元/天" + "*" + Math.round(rentDay) + "天";
                        holder.tv_changxingAmount_unit.setText(unitPrice);
                        holder.tv_changxingAmount_unit.setVisibility(View.VISIBLE);
                    }
                    // Days are rounded with Math.round, so 2.5 days count as 3: 30 × 3 gives
                    // "90元". A null unit price hides the breakdown and shows "0元".
                    BigDecimal d = dayRentAmountInfo.getUnitPrice().multiply(new BigDecimal(Math.round(rentDay)));
                    holder.tv_changxingAmount.setText(d.stripTrailingZeros().toPlainString() + "元");
                } else {
                    holder.tv_changxingAmount_unit.setVisibility(View.GONE);
                    holder.tv_changxingAmount.setText("0元");
                }
            }

            // A check status of 2 hides the icon; 0 gets the unchosen drawable and any other value
            // the checked one.
            if (dayRentAmountInfo.getCheckStatus() == 2) {
                holder.changxing_fee_checkbox.setVisibility(View.GONE);
            } else {
                holder.changxing_fee_checkbox.setVisibility(View.VISIBLE);
                if (dayRentAmountInfo.getCheckStatus() == 0) {
                    holder.changxing_fee_checkbox.setBackground(context.getResources().getDrawable(R.drawable.base_pay_method_chose));
                } else {
                    holder.changxing_fee_checkbox.setBackground(context.getResources().getDrawable(R.drawable.base_pay_method_check));
                }
            }

            // ischeck is applied after checkStatus, so an ischeck of 0 or 1 replaces the drawable
            // just chosen, and other values keep it. A hidden icon still gets the drawable but
            // stays gone.
            if (dayRentAmountInfo.getIscheck() == 0) {
                holder.changxing_fee_checkbox.setBackground(context.getResources().getDrawable(R.drawable.base_pay_method_chose));
            } else if (dayRentAmountInfo.getIscheck() == 1) {
                holder.changxing_fee_checkbox.setBackground(context.getResources().getDrawable(R.drawable.base_pay_method_check));
            }
        }

        // The listeners are set outside the null check, so a null row still posts events. Each
        // event carries the position captured at bind time.
        holder.changxing_fee_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusManager.getBus().post(new ClickServiceEvent(2, position));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        holder.changxing_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusManager.getBus().post(new ClickServiceEvent(1, position));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dayRentAmountDetail.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView changxing_service, tv_changxingAmount_unit, tv_changxingAmount;
        ImageView changxing_fee_checkbox;

        public ViewHolder(View view) {
            super(view);
            changxing_service = view.findViewById(R.id.changxing_service);
            tv_changxingAmount_unit = view.findViewById(R.id.tv_changxingAmount_unit);
            tv_changxingAmount = view.findViewById(R.id.tv_changxingAmount);
            changxing_fee_checkbox = view.findViewById(R.id.changxing_fee_checkbox);
        }

    }

}
