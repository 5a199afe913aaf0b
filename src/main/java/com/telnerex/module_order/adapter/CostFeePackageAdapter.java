/*
 * Lists fee package entries in a RecyclerView. notifyData swaps in a new list and refreshes, and
 * each entry gets a row inflated from the fee package item layout. A null argument to notifyData
 * is ignored, so the current rows stay.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置费套餐
 *
 */

public class CostFeePackageAdapter extends RecyclerView.Adapter<CostFeePackageAdapter.Holder> {

    /**
     * Starts empty, so getItemCount returns zero until notifyData supplies a list. That list is
     * then kept by reference, not copied.
     */
    private List<FeePackage> detailInfos = new ArrayList<>();
    private Map<String, String> priceNum = new HashMap<>();
    private Context context;

    public CostFeePackageAdapter(Context context) {
        this.context = context;
    }

    public void notifyData(List<FeePackage> feePackages) {
        if (feePackages != null) {
            detailInfos = feePackages;
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the stored context against the parent, attachToRoot false, gives the row
        // the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cost_fee_package, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        return detailInfos.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

    }

    static class Holder extends RecyclerView.ViewHolder{
        private TextView orderFeeTimeTv;

        private TextView startPriceTv;

        private TextView orderFeeTitleTv;

        private TextView orderFeeDescTv;

        public Holder(View view) {
            super(view);

        }
    }

}
