/*
 * Shows evaluation tags from a TagDetail list as text chips, styled as selected or unselected by
 * each tag's isClick flag. A tap does not change any flag here. It counts the tags currently
 * marked selected and passes the tapped tag's id with that count to the
 * VehicleElevationTagCallBack. To restyle, the callback owner has to update the flags and call
 * setData again, which replaces the list and refreshes every row.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.interfaces.VehicleElevationTagCallBack;
import com.telnerex.module_base.entity.TagDetail;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆评价标签适配器
 *
 */
public class EvaluateLabAdapter extends RecyclerView.Adapter<EvaluateLabAdapter.Holder> {
   /**
    * Starts as an empty list so getItemCount works before setData is called.
    */
   private List<TagDetail> tagDetailList=new ArrayList<>();
   private VehicleElevationTagCallBack callBack;
    private Context context;

    public EvaluateLabAdapter(Context context) {
        this.context = context;
    }

    public void setCallBack(VehicleElevationTagCallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(List<TagDetail> tagDetailList) {
        this.tagDetailList = tagDetailList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate_lab, null);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int position) {
        // A position outside the list leaves the holder as it was.
        if (tagDetailList!=null&&tagDetailList.size()>0&&tagDetailList.size()>position){
            final TagDetail tagDetail = tagDetailList.get(position);
            // Both branches set background and text colour, so a recycled chip does not keep the
            // previous tag's style.
            if (tagDetail!=null&&tagDetail.isClick()){
                holder.tv_lab.setBackgroundResource(R.drawable.store_evaluate_lab_click_bg);
                holder.tv_lab.setTextColor(context.getResources().getColor(R.color.color_38B43C));
            }else {
                holder.tv_lab.setBackgroundResource(R.drawable.base_0d2c4155_shape_4);
                holder.tv_lab.setTextColor(context.getResources().getColor(R.color.color_992c4155));
            }
            // Null or empty content skips setText, so the chip keeps whatever text it had before.
            if (tagDetail!=null&& !TextUtils.isEmpty(tagDetail.getContent())){
                holder.tv_lab.setText(tagDetail.getContent());
            }
            holder.tv_lab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The count reflects state before the callback runs. With 2 of 5 tags selected,
                   // 2 is passed whether or not the tapped tag is one of them.
                   int isClickNum=0;
                    for (int i = 0; i <tagDetailList.size() ; i++) {
                        if (tagDetailList.get(i).isClick()){
                            isClickNum++;
                        }
                    }
                    if (callBack!=null){
                        callBack.setVehicleElevationTagCallBack(tagDetail.getId(),isClickNum);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tagDetailList.size();
    }

    class Holder extends RecyclerView.ViewHolder{
        private TextView tv_lab;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tv_lab=itemView.findViewById(R.id.tv_lab);
        }
    }
}
