/*
 * Shows candidate pick-up points for car collection, each with name, address, distance, a
 * struck-through price and a discounted price. The entry whose isSelect flag is set gets a
 * highlighted background. changeData swaps in a new list and redraws every row; a null list is
 * ignored and the old data kept. Taps are reported as adapter positions to the OnItemClick
 * listener set by the host. The adapter never changes isSelect itself, so the highlight moves only
 * when the data it reads changes and is rebound.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.SendCarPoiInfo;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：上门取车点adapter
 */
public class PickCarPoiAdapter extends RecyclerView.Adapter<PickCarPoiAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount works before the first changeData call; changeData replaces the
     * reference rather than copying elements.
     */
    private List<SendCarPoiInfo> poiInfoList = new ArrayList<>();
    private OnItemClick onItemClick;
    /**
     * Loaded once from assets in the constructor and shared by every bind, avoiding a file read
     * per row.
     */
    private Typeface mediumTypeFace;


    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout llSendCarBg;
        private TextView tvSendCarAddress;
        private TextView tvSendCarName;
        private TextView tvDistance;
        private TextView tvPrice;
        private TextView tvPriceDiscount;

        public ViewHolder(@NonNull View view) {
            super(view);
            llSendCarBg = (RelativeLayout) view.findViewById(R.id.ll_send_car_bg);
            tvSendCarAddress = (TextView) view.findViewById(R.id.tv_send_car_address);
            tvSendCarName = (TextView) view.findViewById(R.id.tv_send_car_name);
            tvDistance = (TextView) view.findViewById(R.id.tv_distance);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvPriceDiscount = (TextView) view.findViewById(R.id.tv_price_discount);
        }
    }

    public PickCarPoiAdapter(Context context) {
        this.context = context;
        mediumTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Medium.otf");
    }

    public interface OnItemClick {
        void onItemPositionClick(int position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Null input leaves both the current list and the display unchanged.
     */
    public void changeData(List<SendCarPoiInfo> poiInfoList) {
        if (poiInfoList != null) {
            this.poiInfoList = poiInfoList;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PickCarPoiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pick_car_poi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PickCarPoiAdapter.ViewHolder holder, int position) {
        SendCarPoiInfo sendCarPoiInfo = poiInfoList.get(position);
        if (!TextUtils.isEmpty(sendCarPoiInfo.getName())) {
            holder.tvSendCarName.setText(sendCarPoiInfo.getName());
        } else {
            holder.tvSendCarName.setText("");
        }
        holder.tvSendCarName.setTypeface(mediumTypeFace);

        if (!TextUtils.isEmpty(sendCarPoiInfo.getAddress())) {
            holder.tvSendCarAddress.setText(sendCarPoiInfo.getAddress());
        } else {
            holder.tvSendCarAddress.setText("");
        }

        // Below 1000 the raw value is shown in metres. From 1000 it is divided into km, truncated
        // to one decimal, and a trailing zero is removed: 1580 gives 1.5km, and 2000 gives 2.0,
        // then 2km.
        if (sendCarPoiInfo.getHubDistance() < 1000) {
            holder.tvDistance.setText(sendCarPoiInfo.getHubDistance() + "m");
        } else {

            BigDecimal bigDecimal = BigDecimal.valueOf((double) sendCarPoiInfo.getHubDistance() / 1000).setScale(1, RoundingMode.DOWN);//取一位小数
            String string = bigDecimal.stripTrailingZeros().toPlainString();//去掉最后的0
            if (!TextUtils.isEmpty(string)) {
                holder.tvDistance.setText(string + "km");
            } else {
                holder.tvDistance.setText(bigDecimal + "km");
            }

        }

        // Any exception while formatting the prices is caught and printed; a null price would
        // cause one. The remaining price steps are then skipped, so the recycled row may keep its
        // earlier price text.
        try {

            holder.tvPrice.getPaint().setAntiAlias(true);
            // setFlags replaces all of the paint's flags with strike-through plus anti-aliasing,
            // marking this as the original price.
            holder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // stripTrailingZeros followed by toPlainString turns 25.50 into 25.5 and 30.00 into
            // 30, and it avoids exponent forms such as 3E+1.
            String zlPrice = sendCarPoiInfo.getPrice().stripTrailingZeros().toPlainString();
            if (!TextUtils.isEmpty(zlPrice)) {
                holder.tvPrice.setText(zlPrice + "元");
            } else {
                holder.tvPrice.setText(sendCarPoiInfo.getPrice() + "元");
            }
            holder.tvPriceDiscount.setTypeface(mediumTypeFace);
            String zlDiscountPrice = sendCarPoiInfo.getDiscountPrice().stripTrailingZeros().toPlainString();
            if (!TextUtils.isEmpty(zlDiscountPrice)) {
                holder.tvPriceDiscount.setText(zlDiscountPrice + "元");
            } else {
                holder.tvPriceDiscount.setText(sendCarPoiInfo.getDiscountPrice() + "元");
            }
            if (!TextUtils.isEmpty(zlPrice) && !TextUtils.isEmpty(zlDiscountPrice)) {
                if (zlPrice.equals(zlDiscountPrice)) {
                    holder.tvPrice.setVisibility(View.GONE);
                } else {
                    holder.tvPrice.setVisibility(View.GONE);
                }
            } else {
                holder.tvPrice.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The selected point gets the bordered background; resource 0 clears it so a recycled row
        // does not keep an earlier highlight.
        if (sendCarPoiInfo.isSelect()) {
            holder.llSendCarBg.setBackgroundResource(R.drawable.bg_send_car);
        } else {
            holder.llSendCarBg.setBackgroundResource(0);
        }

        holder.llSendCarBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // Reports the position captured at bind time; because changeData rebinds every
                    // row, this stays in step with full list swaps.
                    onItemClick.onItemPositionClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return poiInfoList.size();
    }
}
