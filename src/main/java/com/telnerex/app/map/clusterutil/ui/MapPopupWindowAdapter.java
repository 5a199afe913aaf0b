/*
 * Binds a list of InfoWindowLabel entries to the rows of a RecyclerView shown in a map popup. The
 * constructor stores the list and records its size once. onCreateViewHolder uses that size to
 * choose the row width, and onBindViewHolder passes the list and position to the holder, which
 * fills in the title, description, unit and optional icon.
 */
package com.telnerex.app.map.clusterutil.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.app.map.R;
import com.telnerex.app.map.clusterutil.entity.InfoWindowLabel;

import java.util.List;

/**
 * 描述: map_popwindow 要展示的网点信息
 */
public class MapPopupWindowAdapter extends RecyclerView.Adapter<MapPopupWindowAdapter.HoldView> {
    private List<InfoWindowLabel> shopLabels;
    private Context context ;
    /**
     * Set only in the constructor, so later changes to the list do not affect the width choice,
     * while getItemCount reads the list each time.
     */
    private int size;
    public MapPopupWindowAdapter(Context context, List<InfoWindowLabel> shopLabels ){
        this.shopLabels=shopLabels;
        this.context=context;
        this.size=shopLabels==null?0:shopLabels.size();
    }

    @Override
    public HoldView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.map_infowindow_item,parent,false);
        HoldView holdView=new HoldView(view);
        LinearLayout.LayoutParams llLP;
        // A single entry wraps its content, and two or more entries each get the fixed width from
        // map_info_window_item_width.
        if (size == 1){
            llLP= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            int dimen=parent.getContext().getResources().getDimensionPixelOffset(R.dimen.map_info_window_item_width);
            llLP= new LinearLayout.LayoutParams(dimen,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The params go on containerLL, the inner map_ly_shop1 layout, not on the inflated root
        // view.
        holdView.containerLL.setLayoutParams(llLP);
        return holdView;
    }

    @Override
    public void onBindViewHolder(HoldView holder, int position) {
        holder.setData(shopLabels,position);
    }

    @Override
    public int getItemCount() {
        return shopLabels==null?0:shopLabels.size();
    }

    static class HoldView extends RecyclerView.ViewHolder {
        private LinearLayout containerLL;
        private ImageView iconIV;
        private TextView titleTV, desTV;
        private TextView unitTV;
        public HoldView(View itemView) {
            super(itemView);
            containerLL= (LinearLayout) itemView.findViewById(R.id.map_ly_shop1);
            iconIV = (ImageView) itemView.findViewById(R.id.map_shop_icon1);
            titleTV = (TextView) itemView.findViewById(R.id.map_shop_text1);
            desTV = (TextView) itemView.findViewById(R.id.map_shop_text_count1);
            unitTV= (TextView) itemView.findViewById(R.id.map_shop_text_count2);
        }

        public void setData(List<InfoWindowLabel> shopLabels, int position) {

            InfoWindowLabel bean = shopLabels.get(position);
           // An icon resource of 0 means the row has no icon, so the image is hidden. The "" +
           // concatenation shows a null title or description as the text "null".
           if(bean.getIconRes()==0){
               iconIV.setVisibility(View.GONE);
               titleTV.setText("" + bean.getTitle());
               desTV.setText("" + bean.getDes());
               // A null unit shows as empty text instead.
               String unit=bean.getUnit()==null?"":bean.getUnit();
               unitTV.setText(unit);
           }else{
               // Visibility is set in both branches because a recycled holder may keep its state
               // from an earlier row.
               iconIV.setVisibility(View.VISIBLE);
               titleTV.setText("" + bean.getTitle());
               desTV.setText("" + bean.getDes());
               iconIV.setImageResource(bean.getIconRes());
               String unit=bean.getUnit()==null?"":bean.getUnit();
               unitTV.setText(unit);
           }
        }
    }
}
