/*
 * Shows evaluation photos in a RecyclerView, loading each string in picList with Glide into the
 * row's ImageView.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluatePicAdapter extends RecyclerView.Adapter<EvaluatePicAdapter.Holder> {
    private List<String> picList = new ArrayList<>();
    private Context context;

    public EvaluatePicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws every row, so the new photos appear without further calls.
     */
    public void setData(List<String> picList) {
        this.picList = picList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate_pic, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Only in-range positions with a non-empty string start a load; Glide.with(context) ties
        // the request to that context.
        if (picList.size() > 0 && picList.size() > position) {
            if (!TextUtils.isEmpty(picList.get(position))) {
                Glide.with(context).load(picList.get(position)).into(holder.img_pic);
            }
        }
    }

    @Override
    public int getItemCount() {
        return picList.size();
    }


    /**
     * Holds the one ImageView a photo is loaded into.
     */
    class Holder extends RecyclerView.ViewHolder {
        private ImageView img_pic;
        public Holder(View itemView) {
            super(itemView);
            img_pic = itemView.findViewById(R.id.img_pic);
        }
    }
}
