/*
 * Shows up to five picked photos, followed by an upload tile while fewer than five are held.
 * getItemViewType, getItemCount and onBindViewHolder share one rule: the upload tile sits at index
 * images.size(), so photos fill positions 0 to size-1. Each photo's delete icon reports through
 * itemClickListener, and the upload tile reports through takeItemClickListener, both with the
 * bound position. The images list is kept by reference, so changes to it show only after the
 * adapter is notified.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnerex.module_order.R;
import com.telnerex.takephoto.model.TImage;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.List;

/**
 * @Description 原生评价适配器
 */
public class CarEvaluateNativeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder treats every value other
     * than the image code as the upload tile.
     */
    private int ITEM_TYPE_IMAGE = 1; //图片
    private int ITEM_TYPE_UPLOAD = 2; //上传

    private List<TImage> images;
    private Context context;
    private OnItemClickListener itemClickListener; //删除点击
    private OnItemClickListener takeItemClickListener; //拍照点击

    public void setTakeItemClickListener(OnItemClickListener itemClickListener) {
        this.takeItemClickListener = itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CarEvaluateNativeAdapter(Context context, List<TImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 images, positions 0 to 2 are photos and position 3 is the upload tile.
        // With 5 images there is no upload slot and every position is a photo.
        if (images.size() < 5) {
            if (position == images.size()) {
                return ITEM_TYPE_UPLOAD;
            } else {
                return ITEM_TYPE_IMAGE;
            }
        } else {
            return ITEM_TYPE_IMAGE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == ITEM_TYPE_IMAGE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_car_evaluate_native, viewGroup, false);
            return new OneViewHolder(view);
        } else {
            View view_back = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_car_evaluate_native2, viewGroup, false);
            return new TwoViewHolder(view_back);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof OneViewHolder) {
            // Glide loads the local file only when an original path is set; otherwise the image
            // view is left as it was.
            if (images.get(position).getOriginalPath() != null) {
                Glide.with(context).load(new File(images.get(position).getOriginalPath())).into(((OneViewHolder) viewHolder).iv_cena_pic);
            }
            ((OneViewHolder) viewHolder).iv_cena_pic_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete taps pass the bound position. With no listener set, the tap is only
                    // tracked.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            ((TwoViewHolder) viewHolder).ll_sf_take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (takeItemClickListener != null) {
                        takeItemClickListener.onItemClick(view, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Left-to-right evaluation adds the numbers before concatenating, so 2 images give the
            // text "3/5". With no images the tile shows the upload text instead of a count.
            if (images.size() != 0) {
                ((TwoViewHolder) viewHolder).tv_cenf_pic_num.setText(images.size() + 1 + "/5");
            } else {
                ((TwoViewHolder) viewHolder).tv_cenf_pic_num.setText("上传照片");
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the upload tile while below the cap of five. For example, 4 images
        // give 5 items, and 5 images also give 5.
        if (images.size() < 5) {
            return images.size() + 1;
        } else {
            return images.size();
        }
    }

    /**
     * Holder for the upload tile, used for every position that getItemViewType does not mark as a
     * photo.
     */
    private class TwoViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_cenf_pic_num; // 几分之几
        private LinearLayout ll_sf_take_photo; // 拍照

        TwoViewHolder(View itemView) {
            super(itemView);
            tv_cenf_pic_num = (TextView) itemView.findViewById(R.id.tv_cenf_pic_num);
            ll_sf_take_photo = (LinearLayout) itemView.findViewById(R.id.ll_sf_take_photo);
        }
    }

    /**
     * Holder for one photo tile, with the picture and its delete icon.
     */
    private class OneViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_cena_pic_close; // 删除
        private ImageView iv_cena_pic; // 图

        OneViewHolder(View itemView) {
            super(itemView);
            iv_cena_pic_close = (ImageView) itemView.findViewById(R.id.iv_cena_pic_close);
            iv_cena_pic = (ImageView) itemView.findViewById(R.id.iv_cena_pic);

        }
    }

}
