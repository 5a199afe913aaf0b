/*
 * Shows a read-only list of evaluation tag texts, one TextView per string.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluateLabDetailAdapter extends RecyclerView.Adapter<EvaluateLabDetailAdapter.Holder> {
    private List<String> labList = new ArrayList<>();
    private Context context;

    public EvaluateLabDetailAdapter(Context context) {
        this.context=context;
    }

    /**
     * Swaps the list without notifying, so the caller must call a notify method for the rows on
     * screen to change.
     */
    public void setData(List<String> labList){
        this.labList=labList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate_lab_detail, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Positions outside the list and empty strings are skipped without touching the text.
        if (labList.size() > 0 && labList.size() > position) {
            if (!TextUtils.isEmpty(labList.get(position))) {
                holder.tv_lab.setText(labList.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return labList.size();
    }


    /**
     * Holder for the single tag TextView found by R.id.tv_lab.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView tv_lab;
        public Holder(View itemView) {
            super(itemView);
            tv_lab = itemView.findViewById(R.id.tv_lab);
        }
    }
}
