/*
 * Shows day-rent fee entries in a RecyclerView, one row per DayRentAmountDetail. notifyData swaps
 * in a new backing list and redraws every row. onBindViewHolder picks the title from the entry's
 * type (1 or 2), formats the amount and a unit-price-times-days line, and puts a click listener on
 * the title. That listener opens the matching explanation page through RouteUtils. Both fonts are
 * loaded from assets once in the constructor, and each holder applies the regular one to its
 * amount view.
 */
package com.telnerex.dalrebex.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.order.R;
import com.telnerex.module_base.entity.DayRentAmountDetail;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class UserRealTimeDayRentFeeItemAdapter extends RecyclerView.Adapter<UserRealTimeDayRentFeeItemAdapter.Holder> {

    /**
     * Starts as an empty list so getItemCount returns 0 until notifyData supplies data.
     */
    private List<DayRentAmountDetail> list = new ArrayList<>();
    private Context context;
    private Typeface mediumTypeFace = null;//DIN-Medium字体
    private Typeface regularTypeFace = null;//DIN-Regular字体

    public UserRealTimeDayRentFeeItemAdapter(Context context){
        this.context = context;
        mediumTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Medium.otf");
        regularTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf");
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyData(List<DayRentAmountDetail> dayRentAmountDetailList){
        // A null argument is ignored: the current list stays and no redraw happens.
        if(null != dayRentAmountDetailList){
            this.list = dayRentAmountDetailList;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_real_time_item_day_rent, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        int type = list.get(position).getType();
        // Type values other than 1 or 2 leave the title text as it already was on this holder.
        if(type==1){
            holder.day_rent_title.setText("日租服务费");
        }else if(type==2){
            holder.day_rent_title.setText("畅行服务费");
        }

        holder.day_rent_amount.setText(Tools.subZeroAndDot(list.get(position).getPrice()) + "元");
        // Builds unit price, then 元/天*, then the day count, then 天; for a unit text of 50 and 3
        // days this gives 50元/天*3天.
        String totalCost = Tools.subZeroAndDot(list.get(position).getUnitPrice()) + "元/天*"
                + list.get(position).getDay() + "天";
        holder.day_rent_cost.setText(totalCost);

        // The listener is set again on each bind and captures this row's type, so a recycled
        // holder opens the page for its current row.
        holder.day_rent_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1){
                    RouteUtils.startProvisionExpActivity(context, "", "日租服务费说明", "?localtion=LJYCRZJFSM");
                }else if(type == 2){
                    RouteUtils.startProvisionExpActivity(context, "", "畅行服务费说明","?localtion=rizuchangxingfuwufei");
                }
                // Reports the click to Sensors analytics after the page request, whatever the
                // type.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder{
        private TextView day_rent_title;
        private TextView day_rent_amount;
        private TextView day_rent_cost;

        public Holder(@NonNull View itemView) {
            super(itemView);
            day_rent_title = itemView.findViewById(R.id.day_rent_title);
            day_rent_amount = itemView.findViewById(R.id.day_rent_amount);
            // Only the amount view gets the regular DIN face; the title and cost keep their layout
            // fonts.
            day_rent_amount.setTypeface(regularTypeFace);
            day_rent_cost = itemView.findViewById(R.id.day_rent_cost);
        }
    }
}
