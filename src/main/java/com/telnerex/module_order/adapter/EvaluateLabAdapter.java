/*
 * Shows selectable evaluation tags as chips whose look follows each TagDetail's isClick flag. Taps
 * do not change that flag here. Each tap posts a ClickEvaluateEvent on the bus with the tapped
 * tag's id and the number of tags currently marked clicked. Any change in selection therefore has
 * to come from outside and reach the adapter through setData, which redraws every row.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.TagDetail;
import com.telnerex.module_base.event.ClickEvaluateEvent;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class EvaluateLabAdapter extends RecyclerView.Adapter<EvaluateLabAdapter.Holder> {
    private List<TagDetail> tagDetailList = new ArrayList<>();
    private Context context;

    public EvaluateLabAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws all rows.
     */
    public void setData(List<TagDetail> tagDetailList) {
        this.tagDetailList = tagDetailList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate_lab, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Binds nothing for a null list or a position outside it.
        if (tagDetailList != null && tagDetailList.size() > 0 && tagDetailList.size() > position) {

            TagDetail tagDetail = tagDetailList.get(position);
            // Clicked tags get the click background and color_38B43C text; others, including a
            // null tag, get the plain background and color_333333 text.
            if (tagDetail!=null && tagDetail.isClick()){
                holder.tv_lab.setBackgroundResource(R.drawable.base_evaluate_lab_click_bg);
                holder.tv_lab.setTextColor(context.getResources().getColor(R.color.color_38B43C));
            }else {
                holder.tv_lab.setBackgroundResource(R.drawable.base_0d2c4155_shape_4);
                holder.tv_lab.setTextColor(context.getResources().getColor(R.color.color_333333));
            }

            if (tagDetail!=null && !TextUtils.isEmpty(tagDetail.getContent())) {
                holder.tv_lab.setText(tagDetail.getContent());
            }

            holder.tv_lab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts the tags marked clicked at tap time, e.g. three tags with two marked
                    // gives index 2. The loop's tagDetail exists only inside the loop, so the
                    // event carries the id of this row's bound tag.
                    int index = 0;
                    for (int i = 0; i <tagDetailList.size() ; i++) {
                        TagDetail tagDetail = tagDetailList.get(i);
                        if (tagDetail.isClick()){
                            index=index+1;
                        }
                    }
                    BusManager.getBus().post(new ClickEvaluateEvent(tagDetail.getId(),index));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tagDetailList.size();
    }


    class Holder extends RecyclerView.ViewHolder {
        private TextView tv_lab;
        public Holder(View itemView) {
            super(itemView);
            tv_lab = itemView.findViewById(R.id.tv_lab);
        }
    }
}
