/*
 * Adapts a list of shop labels into cells for a map popup's RecyclerView. The label count read at
 * construction picks the cell width: a single label wraps its content, while two or more get a
 * fixed 80dp width each. Each holder shows a title, a description and an optional unit. The icon
 * is shown only when the label has a non-zero icon resource.
 */
package com.telnerex.module_base.map;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.ShopLabel;
import com.telnerex.module_base.utils.Tools;

import java.util.List;

public class MapPopupWindowAdapter extends RecyclerView.Adapter<MapPopupWindowAdapter.HoldView> {
    private Context context;
    private List<ShopLabel> shopLabels;
    private int size;

    public MapPopupWindowAdapter(Context context, List<ShopLabel> shopLabels) {
        Log.e("RedPacketEvent","MapPopupWindowAdapter");
        this.shopLabels = shopLabels;
        this.context = context;
        // Captured once; if the list later changes size, the width rule in onCreateViewHolder
        // still uses this count, while getItemCount reads the live list.
        size =shopLabels == null ? 0:shopLabels.size();
    }

    @NonNull
    @Override
    public HoldView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_item_shop_popup_window, parent, false);
        HoldView holdView = new HoldView(view);
        LinearLayout.LayoutParams layoutParams;
        // One label wraps its own content, so the cell is only as wide as its text.
        if(size == 1){
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            // Each of several labels gets an equal fixed width of 80dp, converted to pixels by
            // Tools.dip2px.
            layoutParams = new LinearLayout.LayoutParams(Tools.dip2px(context,80.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        holdView.containerLL.setLayoutParams(layoutParams);
        return holdView;
    }

    @Override
    public void onBindViewHolder(@NonNull HoldView holder, int position) {
        holder.setData(shopLabels, position);
    }


    @Override
    public int getItemCount() {
        return shopLabels == null ? 0 : shopLabels.size();
    }

    /**
     * Caches the five child views once per inflated cell so that binding does not repeat
     * findViewById.
     */
    static class HoldView extends RecyclerView.ViewHolder {
        private LinearLayout containerLL;
        private ImageView iconIV;
        private TextView titleTV;
        private TextView desTV;
        private TextView unitTV;

        public HoldView(@NonNull View view) {
            super(view);
            containerLL = view.findViewById(R.id.base_ly_shop1);
            iconIV = view.findViewById(R.id.base_shop_icon1);
            titleTV = view.findViewById(R.id.base_shop_text1);
            desTV = view.findViewById(R.id.base_shop_text_count1);
            unitTV = view.findViewById(R.id.base_shop_text_count2);
        }

        public void setData(List<ShopLabel> shopLabels, int position) {
            ShopLabel shopLabel = shopLabels.get(position);
            // A zero resource id means no icon, so the icon view is hidden and takes no space; a
            // recycled holder gets it back as VISIBLE in the else branch.
            if (shopLabel.getIconRes() == 0) {
                iconIV.setVisibility(View.GONE);
                // Concatenating with "" turns a null title or description into the text "null",
                // whereas a null unit becomes an empty string below.
                titleTV.setText("" + shopLabel.getTitle());
                desTV.setText("" + shopLabel.getDes());
                unitTV.setText(shopLabel.getUnit() == null ? "" : shopLabel.getUnit());
            } else {
                iconIV.setVisibility(View.VISIBLE);
                titleTV.setText("" + shopLabel.getTitle());
                desTV.setText("" + shopLabel.getDes());
                iconIV.setImageResource(shopLabel.getIconRes());
                unitTV.setText(shopLabel.getUnit() == null ? "" : shopLabel.getUnit());
            }
        }
    }
}
