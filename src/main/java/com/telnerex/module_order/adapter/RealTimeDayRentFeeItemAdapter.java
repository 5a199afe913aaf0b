/*
 * Shows one row per day-rent fee entry in a RecyclerView. Each row has a title chosen by the
 * entry's type, the total price, and a line of unit price times days. Tapping the title opens an
 * explanation page for that fee type. Callers pass the entries through notifyData, which replaces
 * the backing list and redraws every row, and onBindViewHolder then reads each entry by position.
 * The font loaded in the constructor is shared by every Holder, which applies it to the amount
 * text.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.DayRentAmountDetail;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RealTimeDayRentFeeItemAdapter extends RecyclerView.Adapter<RealTimeDayRentFeeItemAdapter.Holder> {
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before the first notifyData call; after that it
     * refers to the caller's list itself rather than a copy.
     */
    private List<DayRentAmountDetail> list = new ArrayList<>();
    /**
     * Loaded once from the app assets in the constructor and reused by every row instead of being
     * loaded per Holder.
     */
    private Typeface regularTypeFace = null;

    public RealTimeDayRentFeeItemAdapter(Context context) {
        this.context = context;

        regularTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf");
    }

    /**
     * A null list is ignored and leaves the current rows in place. Any other list, including an
     * empty one, replaces the data and triggers a full redraw, since no change ranges are
     * computed.
     */
    public void notifyData(List<DayRentAmountDetail> list) {
        if (list == null) return;
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RealTimeDayRentFeeItemAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.real_time_item_day_rent, null);
        return new Holder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RealTimeDayRentFeeItemAdapter.Holder holder, int position) {
        // Type 1 and type 2 pick both the title here and the explanation page opened on click; the
        // local is effectively final, so the listener below can capture it.
        int type = list.get(position).getType();
        if (type == 1) {
            holder.day_rent_title.setText("日租服务费");
        } else if (type == 2) {
            holder.day_rent_title.setText("畅行服务费");
        }
        holder.day_rent_amount.setText(Tools.subZeroAndDot(list.get(position).getPrice()) + "元");
        // Builds text of the form unit price, then 元/天*, then the day count, then 天; the unit
        // price goes through the same formatter as the total, while the day count is appended
        // as-is.
        String cost = Tools.subZeroAndDot(list.get(position).getUnitPrice()) + "元/天*" + list.get(position).getDay() + "天";
        holder.day_rent_cost.setText(cost);
        // A new listener is set on each bind, replacing the one from the row's earlier position,
        // so a recycled title opens the page for its current type.
        holder.day_rent_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    RouteUtils.startProvisionExpActivity(context, "", "日租服务费说明", "?localtion=LJYCRZJFSM");
                } else if (type == 2) {
                    RouteUtils.startProvisionExpActivity(context, "", "畅行服务费说明", "?localtion=rizuchangxingfuwufei");
                }
                // Runs after the type check, so the click is reported to the analytics helper
                // whatever the type value is.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Declared as an inner non-static class so its constructor can read the adapter's shared
     * typeface.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView day_rent_title;
        private TextView day_rent_amount;
        private TextView day_rent_cost;

        /**
         * The three text views are looked up once per created holder, so binding only has to set
         * text.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);

            day_rent_title = itemView.findViewById(R.id.day_rent_title);

            day_rent_amount = itemView.findViewById(R.id.day_rent_amount);
            day_rent_amount.setTypeface(regularTypeFace);

            day_rent_cost = itemView.findViewById(R.id.day_rent_cost);
        }
    }

    private void setRightDrawable(TextView textView) {
        Drawable right = context.getResources().getDrawable(R.drawable.service_fee_icon);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        textView.setCompoundDrawables(null, null, right, null);
        textView.setCompoundDrawablePadding(Tools.dip2px(context, 4));
    }

    private List<DayRentAmountDetail> setData(){
        List<DayRentAmountDetail> listData = new ArrayList<>();
        DayRentAmountDetail d1 = new DayRentAmountDetail(1, 3, 50.50f, 3, "");
        DayRentAmountDetail d2 = new DayRentAmountDetail(2, 1, 10, 1, "baidu");
        listData.add(d1);
        listData.add(d2);
        return listData;
    }
}
