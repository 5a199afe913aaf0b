/*
 * Binds a list of RenAmountItem charges to rows of item_store_record_detail in a RecyclerView,
 * showing each package's name, amount and fee description. onBindViewHolder picks one of three
 * cases per row. A package of type 2 gets an arrow, an optional early-bird icon and a click that
 * posts a ShowStoreRecordDialogEvent on the shared BusManager bus. Any other package shows its
 * description and a plain amount, and an item with no package is cleared. The adapter keeps the
 * caller's list as given and never calls notify on it, so the caller owns changes to it.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.entity.PackageInfoNew;
import com.telnerex.module_base.entity.RenAmountItem;
import com.telnerex.module_base.event.ShowStoreRecordDialogEvent;
import com.telnerex.mylibrary.event.BusManager;

import java.util.List;

public class StoreRecordVehicleAdapter extends RecyclerView.Adapter<StoreRecordVehicleAdapter.ViewHolder> {

    /**
     * Held by reference: getItemCount calls size() on it and onBindViewHolder reads it directly,
     * so it must be non-null and must not change unless the caller notifies the adapter.
     */
    private List<RenAmountItem>  serviceAmountItems;
    private Context context;

    public StoreRecordVehicleAdapter(Context context, List<RenAmountItem> serviceAmountItems) {
        this.context = context;
        this.serviceAmountItems = serviceAmountItems;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_record_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RenAmountItem renAmountItem = serviceAmountItems.get(position);

        // An empty or null description clears the text, so a recycled row shows nothing left over
        // from an earlier item.
        if (!TextUtils.isEmpty(renAmountItem.getFeeDesc()))
        holder.tvRecordMsg.setText(renAmountItem.getFeeDesc());
        else holder.tvRecordMsg.setText("");
        PackageInfoNew packageNameNew = renAmountItem.getPackageInfo();
        if (packageNameNew != null) {
            // Appending "" turns the name into a String, so a null name is shown as the text
            // "null".
            holder.tvRecordName.setText(packageNameNew.getPackageName() + "");
            // Type 2 packages are the only clickable rows: they show the bare amount and the
            // arrow, and they hide the description line.
            if(packageNameNew.getPackageType()== 2){
                holder.tvRecordPrice.setText(renAmountItem.getAmount() + "");
                holder.ivRecordArrow.setVisibility(View.VISIBLE);
                holder.tvRecordMsg.setVisibility(View.GONE);
                // The early-bird icon follows the int flag and shows only for 1; any other value
                // hides it, which also resets a recycled row.
                if (renAmountItem.isUseEarlyBird()==1){
                    holder.iv_zaoniao.setVisibility(View.VISIBLE);
                }else {
                    holder.iv_zaoniao.setVisibility(View.GONE);
                }
                //点击做日租明细
                holder.rlRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Posts 0, the package and the early-bird flag turned into a boolean;
                        // whatever subscribes to ShowStoreRecordDialogEvent on the bus handles the
                        // detail, and this adapter keeps no reference to it.
                        BusManager.getBus().post(new ShowStoreRecordDialogEvent(0, packageNameNew,renAmountItem.isUseEarlyBird()==1));

                    }
                });
            }else {
                // Holders are reused, so the listener must be cleared here, or a row once bound as
                // type 2 would still post the event when tapped.
                holder.rlRecord.setOnClickListener(null);
                holder.iv_zaoniao.setVisibility(View.GONE);
                holder.ivRecordArrow.setVisibility(View.GONE);
                holder.tvRecordMsg.setVisibility(View.VISIBLE);
                // Only an exact match of the package name with this literal gets the "退" prefix:
                // an amount of 200 shows as "退200", while any other name shows "200".
                if ("上笔预付款".equals(packageNameNew.getPackageName()+"")){
                    holder.tvRecordPrice.setText("退" + renAmountItem.getAmount() + "");
                }else {
                    holder.tvRecordPrice.setText(renAmountItem.getAmount() + "");
                }
            }
        } else {
            // With no package, the name, price, click and both icons are reset; the description
            // set above stays as bound.
            holder.tvRecordName.setText("");
            holder.tvRecordPrice.setText("");
            holder.rlRecord.setOnClickListener(null);
            holder.iv_zaoniao.setVisibility(View.GONE);
            holder.ivRecordArrow.setVisibility(View.GONE);
        }

    }




    @Override
    public int getItemCount() {
        return serviceAmountItems.size();
    }




    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlRecord;
        private TextView tvRecordName;
        private TextView tvRecordYuan;
        private TextView tvRecordPrice;
        private ImageView iv_zaoniao;
        private ImageView  ivRecordArrow;
        private TextView tvRecordMsg;



        /**
         * Each child view is looked up once, when the row is created, so binding never searches
         * the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rlRecord=itemView.findViewById(R.id.rl_record);
            tvRecordName=itemView.findViewById(R.id.tv_record_name);
            iv_zaoniao=itemView.findViewById(R.id.iv_zaoniao);
            ivRecordArrow=itemView.findViewById(R.id.iv_record_arrow);
            tvRecordMsg=itemView.findViewById(R.id.tv_record_msg);
            tvRecordPrice=itemView.findViewById(R.id.tv_record_price);
            tvRecordYuan=itemView.findViewById(R.id.tv_record_yuan);

        }


    }
}
