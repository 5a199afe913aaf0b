/*
 * Shows the price lines of a renewal payment. setData flattens the rent entries, then the
 * service-fee entries, of a RenewPayPriceDetail into one list, and each row binds a title and
 * content text from that list. Rows appear only after setData, since the list starts empty.
 * Tapping a row's info icon posts a ClickPackageEvent on the shared bus, carrying that entry's
 * title type.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.RenewPayPriceDetail;
import com.telnerex.module_base.entity.ServiceAmount;
import com.telnerex.module_base.event.ClickPackageEvent;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AdvanceServiceFeeAdapter extends RecyclerView.Adapter<AdvanceServiceFeeAdapter.ViewHolder> {

    private Context context;
    /**
     * Created once, so getItemCount returns zero instead of failing before any data arrives. It is
     * refilled in place on every setData call.
     */
    private List<ServiceAmount> serviceAmountList = new ArrayList<>();
    private RenewPayPriceDetail renewPayPriceDetail;

    public AdvanceServiceFeeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param renewPayPriceDetail
     */
    public void setData(RenewPayPriceDetail renewPayPriceDetail) {
        this.renewPayPriceDetail = renewPayPriceDetail;

        // Clearing first makes a second call replace the rows instead of appending to them. A null
        // detail leaves the list empty, so no rows show.
        serviceAmountList.clear();
        if (renewPayPriceDetail != null) {
            //租金
            if (renewPayPriceDetail.getRealRentAmountList() != null && renewPayPriceDetail.getRealRentAmountList().size() > 0) {
                // Rent entries are added before service-fee entries, so rent rows come first. For
                // example, two rent entries and one fee give rent at positions 0 and 1 and the fee
                // at position 2.
                for (int i = 0; i < renewPayPriceDetail.getRealRentAmountList().size(); i++) {
                    serviceAmountList.add(renewPayPriceDetail.getRealRentAmountList().get(i));
                }
            }
            //服务费
            if (renewPayPriceDetail.getServiceAmountList() != null && renewPayPriceDetail.getServiceAmountList().size() > 0) {
                for (int i = 0; i < renewPayPriceDetail.getServiceAmountList().size(); i++) {
                    serviceAmountList.add(renewPayPriceDetail.getServiceAmountList().get(i));
                }
            }
        }
        // The whole list is refreshed because the number and order of rows can change completely
        // between calls.
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public AdvanceServiceFeeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advance_service_fee, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdvanceServiceFeeAdapter.ViewHolder holder, final int position) {
        // getItemCount returns this same list's size, so any position that gets bound is a valid
        // index here.
        if (serviceAmountList != null && serviceAmountList.size() > 0) {
            holder.tv_title.setText(serviceAmountList.get(position).getTitle());
            holder.service_amount.setText(serviceAmountList.get(position).getContent());

            if (serviceAmountList.get(position).getTitleType() == 0) {
                holder.img_info.setVisibility(View.GONE);
            } else {
                holder.img_info.setVisibility(View.GONE);
            }

            // A new listener is set on each bind. It captures this bind's position and reads the
            // entry only when tapped, posting that entry's title type.
            holder.img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusManager.getBus().post(new ClickPackageEvent(serviceAmountList.get(position).getTitleType()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return serviceAmountList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView service_amount;
        ImageView img_info;

        public ViewHolder(View view) {
            super(view);

            tv_title = (TextView) view.findViewById(R.id.tv_title);
            img_info = (ImageView) view.findViewById(R.id.img_info);
            service_amount = (TextView) view.findViewById(R.id.service_amount);
        }

    }
}
