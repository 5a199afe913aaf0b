/*
 * Shows return-car photo slots built from a list of image paths. A non-empty path is loaded from
 * the network and shown with a close button. An empty path becomes a dashed add-photo tile. Taps
 * on the tile or the close button go to OnItemClick, and the caller then updates the list through
 * notifyData to redraw.
 */
package com.telnerex.module_order.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.RoundAngleImageView;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.loader.LoaderManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SelfHelpReturnCarAdapter extends RecyclerView.Adapter<SelfHelpReturnCarAdapter.ViewHoler> {

    private List<String> data = new ArrayList<>();
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Null is ignored. Otherwise the caller's list replaces the current one by reference and every
     * slot is rebound.
     */
    public void notifyData(List<String> data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_self_retuen_car_img, null);
        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(ViewHoler holer, int position) {
        String path = data.get(position);
        // Visibility and background are set in both branches because holders are recycled between
        // photo slots and placeholder slots. Background resource 0 removes the dashed frame.
        if (!TextUtils.isEmpty(path)) {
            LoaderManager.getLoader().loadFromNet(holer.photoImg, path);
            holer.takePhoto.setVisibility(View.GONE);
            holer.photoImg.setVisibility(View.VISIBLE);
            holer.photoClose.setVisibility(View.VISIBLE);
            holer.takePhoto.setBackgroundResource(0);
        } else {
            holer.takePhoto.setVisibility(View.VISIBLE);
            holer.photoImg.setVisibility(View.GONE);
            holer.photoClose.setVisibility(View.GONE);
            holer.takePhoto.setBackgroundResource(R.drawable.order_rect_xuxian);
        }

        // The label shows one less than the list size, so four entries show "3/6". A single entry
        // shows the upload prompt instead.
        if (data.size() == 1) {
            holer.takePhotoTv.setText("上传照片");
        } else {
            holer.takePhotoTv.setText((data.size() - 1) + "/6");
        }
        holer.takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is forwarded only when Tools.isFastClickView returns false. Analytics
                // tracking still runs for every click.
                if (!Tools.isFastClickView()) {
                    if (onItemClick != null) {
                        onItemClick.addPhototClickEvent();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holer.photoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    if (onItemClick != null) {
                        // Passes the position and path captured at bind time, so the caller can
                        // remove that exact entry.
                        onItemClick.deletePhototClickEvent(position, path);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHoler extends RecyclerView.ViewHolder {

        private LinearLayout takePhoto;
        private TextView takePhotoTv;
        private RoundAngleImageView photoImg;
        private ImageView photoClose;

        public ViewHoler(View view) {
            super(view);
            takePhoto = view.findViewById(R.id.take_photo);
            takePhotoTv = view.findViewById(R.id.take_photo_tv);
            photoImg = view.findViewById(R.id.photo_img);
            photoClose = view.findViewById(R.id.photo_close);
        }

    }

    /**
     * Callbacks for the add-photo tile and for deleting the photo at a given position.
     */
    public interface OnItemClick {
        void addPhototClickEvent();

        void deletePhototClickEvent(int position, String path);
    }

}
