/*
 * Shows the user's picked photos from a shared TImage list and, while there are fewer than five,
 * one extra "add photo" cell after them. getItemCount and getItemViewType use the same below-five
 * rule, so the add cell always sits at index images.size(). Photo cells load the local original
 * file with Glide and send taps on their close icon to itemClickListener. The add cell sends its
 * taps to takeItemClickListener and shows how many of five are used. The adapter keeps the
 * caller's list reference, so a caller changes that list and then notifies the adapter.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.surface.RoundImageView;
import com.telnerex.takephoto.model.TImage;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.List;

/*
 * des :   上传图片adapter
 * */
public class CarEvaluateNativeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TImage> images;
    /**
     * View type values; getItemViewType returns them and onCreateViewHolder compares against them
     * to pick a layout.
     */
    private int ITEM_TYPE_IMAGE = 1;//图片
    private int ITEM_TYPE_UPLOAD = 2;//上传图片

    private OnItemClickListener itemClickListener;
    /**
     * Receives taps on the add cell. It is kept apart from itemClickListener, which only receives
     * close taps on photo cells.
     */
    private OnItemClickListener takeItemClickListener;

    public void setTakeItemClickListener(OnItemClickListener takeItemClickListener) {
        this.takeItemClickListener = takeItemClickListener;
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public CarEvaluateNativeAdapter(Context context, List<TImage> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Below five images, the position equal to images.size() is the add cell. For example, with 3
     * images positions 0 to 2 are photos and position 3 is the add cell. At five or more images
     * every position is a photo.
     */
    @Override
    public int getItemViewType(int position) {
        //判断出需要展示类型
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than ITEM_TYPE_IMAGE gets the add-cell layout. onBindViewHolder then
        // tells the two cases apart by holder class, not by view type.
        if (viewType == ITEM_TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_order_car_evaluate_native4, parent, false);
            return new OneViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_order_car_evaluate_native3, parent, false);
            return new TwoViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // A OneViewHolder only appears at positions below images.size(), so images.get(position)
        // stays in range here.
        if (holder instanceof OneViewHolder) {//上传图片
            // No Glide load is started for a null original path.
            if (images.get(position).getOriginalPath() != null) {
                Glide.with(context).load(new File(images.get(position).getOriginalPath())).into(((OneViewHolder) holder).iv_cena_pic);
            }

            ((OneViewHolder) holder).iv_cena_pic_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position handed on is the one captured when this cell was bound.
                        itemClickListener.onItemClick(v, position);
                    }
                    // The analytics call runs whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {//上传键
            ((TwoViewHolder) holder).ll_sf_take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (takeItemClickListener != null) {
                        takeItemClickListener.onItemClick(v, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // With 3 images the label reads "3/5". With an empty list the upload prompt text is
            // shown instead of "0/5".
            if (images.size() != 0) {
                ((TwoViewHolder) holder).tv_cenf_pic_num.setText(images.size() + "/5");
            } else {
                ((TwoViewHolder) holder).tv_cenf_pic_num.setText("上传照片");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Mirrors getItemViewType: 3 images give 4 items, 5 give 5, and 7 give 7.
        if (images.size() < 5) {
            return images.size() + 1;
        } else {
            return images.size();
        }
    }


    private class OneViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView), so itemView is already set when these
         * lookups happen.
         */
        private ImageView iv_cena_pic_close = itemView.findViewById(R.id.iv_cena_pic_close);
        private RoundImageView iv_cena_pic = itemView.findViewById(R.id.iv_cena_pic);

        public OneViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class TwoViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_cenf_pic_num = itemView.findViewById(R.id.tv_cenf_pic_num);
        private LinearLayout ll_sf_take_photo = itemView.findViewById(R.id.ll_sf_take_photo);

        public TwoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by both listeners; position is the adapter position captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
