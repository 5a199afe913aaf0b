/*
 * Shows deduction rules in a RecyclerView, one row per RuleAmountInfo. Each row has a name, a yuan
 * amount, a yuan deposit and the joined car-model names. changData replaces the whole list and
 * redraws every row. The Holder looks up the four text views once per row view.
 */
package com.telnerex.module_vehicle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.RuleAmountInfo;
import com.telnerex.module_vehicle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The deduction rules of the long-rent rule screen: per rule its description, amount (yuan),
 * deposit (yuan) and the car models it applies to.
 */
public class RuleAmountAdapter extends RecyclerView.Adapter<RuleAmountAdapter.Holder> {

    /**
     * Owned by the adapter: changData copies entries into it, so the caller's list can change
     * later without affecting the rows.
     */
    private final List<RuleAmountInfo> data = new ArrayList<>();

    /**
     * A null list clears the rows instead of failing.
     */
    public void changData(List<RuleAmountInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_item_rule_amount, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RuleAmountInfo info = data.get(position);
        holder.name.setText(info.getBannerName());
        // The amount and the deposit are placed into formatted string resources, so the text
        // layout lives in the resources.
        holder.amount.setText(holder.itemView.getContext().getString(R.string.vehicle_rule_amount_yuan, info.getBannerAmount()));
        holder.deposit.setText(holder.itemView.getContext().getString(R.string.vehicle_rule_deposit_yuan, info.getVehicleDeposit()));
        List<String> models = info.getVehicleModelNameList();
        // For example, ["A", "B"] shows as "A、B". A null list blanks the field, which also clears
        // any text left from a recycled row.
        holder.models.setText(models == null ? "" : android.text.TextUtils.join("、", models));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the four TextViews so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView amount;
        final TextView deposit;
        final TextView models;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_rule_amount_name);
            amount = itemView.findViewById(R.id.tv_rule_amount_value);
            deposit = itemView.findViewById(R.id.tv_rule_amount_deposit);
            models = itemView.findViewById(R.id.tv_rule_amount_models);
        }
    }
}
