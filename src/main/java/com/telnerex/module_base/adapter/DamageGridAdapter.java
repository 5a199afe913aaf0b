/*
 * Shows damage pictures in a RecyclerView, each with a thumbnail, a description and a close icon.
 * changeData replaces the whole list. A tap on a close icon reports that item's checkbox_position
 * to the registered DeletePic callback; this adapter never removes the item itself.
 */
package com.telnerex.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.CarDamageInfo;
import com.telnerex.module_base.widget.RoundAngleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DamageGridAdapter extends RecyclerView.Adapter<DamageGridAdapter.GridHolder> {

    private Context context;
    /**
     * This starts empty, so the count is 0 until changeData runs. changeData keeps the given
     * reference, and getItemCount calls size() on it, so the list passed in must not be null.
     */
    private List<CarDamageInfo> pictureList = new ArrayList<>();
    private DeletePic deletePic;

    public DamageGridAdapter(Context context) {
        this.context = context;
    }

    public void setDeletePic(DeletePic deletePic) {
        this.deletePic = deletePic;
    }

    public void changeData(List<CarDamageInfo> pictureList) {
        this.pictureList = pictureList;
        notifyDataSetChanged();
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so layout params from the item root are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.damage_grid_item, null);
        return new GridHolder(view);
    }

    @Override
    public void onBindViewHolder(GridHolder holder, final int position) {
        // A new random UUID signature on every bind gives Glide a new cache key each time. The
        // file at getPicPath is therefore reloaded on each bind rather than served from cache.
        Glide.with(context).load(pictureList.get(position).getPicPath()).signature(new StringSignature(UUID.randomUUID().toString())).into(holder.damageItemIv);
        holder.damageItemTextTv.setText(pictureList.get(position).getDesc());

        holder.damageItemCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletePic != null) {
                    // The callback gets the item's own checkbox_position, not the adapter
                    // position. The position used here is captured at bind time, so it is only
                    // correct until the list changes and the row is bound again.
                    deletePic.deletePosition(pictureList.get(position).getCheckbox_position());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return pictureList.size();
    }

    class GridHolder extends RecyclerView.ViewHolder {
        private ImageView damageItemCloseIv;
        private RoundAngleImageView damageItemIv;
        private TextView damageItemTextTv;

        public GridHolder(View itemView) {
            super(itemView);
            damageItemIv = itemView.findViewById(R.id.damage_item_iv);
            damageItemCloseIv = itemView.findViewById(R.id.damage_item_close_iv);
            damageItemTextTv = itemView.findViewById(R.id.damage_item_text_tv);
            // Rounded corners of 4 are applied once per holder, not on each bind.
            damageItemIv.setRound(4, 4);
        }
    }

    /**
     * Implemented by the owner to delete a picture. It receives the checkbox_position stored in
     * the tapped CarDamageInfo.
     */
    public interface DeletePic {
        void deletePosition(int checkbox_position);
    }
}
