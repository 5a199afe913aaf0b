/*
 * Lists parking charges grouped by shop: each row shows a shop name, and under it one line per
 * parking record with its title and price in yuan. The record lines are inflated into llParkAmount
 * on every bind, and a divider separates shops except under the last one. The list given to the
 * constructor is used by reference.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.ParkPriceItemDtoList;
import com.telnerex.module_base.entity.ParkRecordItemList;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;

import java.util.List;

/**
 * @类描述：费用明细停车场
 */
public class ParkItemAdapter extends RecyclerView.Adapter<ParkItemAdapter.ViewHolder>{

    private   Context context;
    /**
     * Shops in display order; each carries its own record list, which may be null or empty.
     */
    private List<ParkPriceItemDtoList> parkPriceItemDtoLists;

    public ParkItemAdapter(Context context,List<ParkPriceItemDtoList> parkPriceItemDtoLists) {
        this.context = context;
        this.parkPriceItemDtoLists =parkPriceItemDtoLists;
    }

    /**
     * Caches the shop name, the container for the per-record lines and the divider below the row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llPark;
        private TextView tvParkName;
        private LinearLayout llParkAmount;
        private View viewParkLine;



        public ViewHolder(@NonNull View view) {
            super(view);
            llPark = (LinearLayout) view.findViewById(R.id.ll_park);
            tvParkName = (TextView) view.findViewById(R.id.tv_park_name);
            llParkAmount = (LinearLayout) view.findViewById(R.id.ll_park_amount);
            viewParkLine = view.findViewById(R.id.view_park_line);
        }
    }


    @Override
    public ParkItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(context).inflate(R.layout.item_park_view,null);
        return new ParkItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParkItemAdapter.ViewHolder holder, int position) {
        if (!TextUtils.isEmpty(parkPriceItemDtoLists.get(position).getShopName())){
            holder.tvParkName.setText(parkPriceItemDtoLists.get(position).getShopName());
        } else {
            holder.tvParkName.setText("");
        }
        // May be null or empty; in that case the shop row shows only its name, with an empty
        // record container.
        List<ParkRecordItemList> parkRecordItemList = parkPriceItemDtoLists.get(position).getParkRecordItemList();

        // Child rows are rebuilt on each bind. Clearing first keeps a recycled row from
        // stacking the previous shop's records under the new ones, or showing them when this
        // shop has none.
        holder.llParkAmount.removeAllViews();
        if (parkRecordItemList!=null&&parkRecordItemList.size()>0){

            // One child view per record, in list order; two records produce two lines.
            for(int i = 0; i < parkRecordItemList.size(); i++){
                View v=LayoutInflater.from(context).inflate(R.layout.item_park_child_view,null);
                TextView tv_park_child_time = v.findViewById(R.id.tv_park_child_time);
                TextView tv_park_child_amount = v.findViewById(R.id.tv_park_child_amount);
                if (!TextUtils.isEmpty(parkRecordItemList.get(i).getTitle())) {
                    tv_park_child_time.setText(parkRecordItemList.get(i).getTitle());
                } else {
                    tv_park_child_time.setText("");
                }
                // The price is formatted by Tools.subZeroAndDot and then given the 元 suffix.
                tv_park_child_amount.setText(Tools.subZeroAndDot(parkRecordItemList.get(i).getPrice())+"元");
                holder.llParkAmount.addView(v);
            }

        }

        // The divider is hidden only under the last shop: with 3 shops, positions 0 and 1 show it
        // and position 2 hides it. The outer size check fails only for an empty list, where no row
        // is bound.
        if (parkPriceItemDtoLists.size()>=1){
            if (position==parkPriceItemDtoLists.size()-1){
                holder.viewParkLine.setVisibility(View.GONE);
            } else {
                holder.viewParkLine.setVisibility(View.VISIBLE);

            }
        } else {
            holder.viewParkLine.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        return parkPriceItemDtoLists.size();
    }
}
