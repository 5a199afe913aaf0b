/*
 * Renders selectable evaluation tags from CancelContent items, where isCheck of 1 means selected.
 * Each tap toggles one tag in place on the shared list, with at most three selected at once. It
 * then rebinds all rows and reports the new count, and whether the cap blocked the tap, through
 * SetBtnEnable. getIds and getContent read the selected items to build joined strings.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SendCarEvaluateAdapter extends RecyclerView.Adapter<SendCarEvaluateAdapter.ViewHolder> {

    private Context context;
    private List<CancelContent> cancelContents = new ArrayList<>();
    /**
     * Public, and also settable through setSetBtnEnable; while it is null, tap results are not
     * reported.
     */
    public SetBtnEnable setBtnEnable;

    public SendCarEvaluateAdapter(Context context) {
        this.context = context;
    }

    public void setSetBtnEnable(SetBtnEnable setBtnEnable) {
        this.setBtnEnable = setBtnEnable;
    }

    /**
     * Null is ignored. Otherwise the list is stored by reference, so selections made by taps also
     * change the caller's objects.
     */
    public void setData(List<CancelContent> cancelContents) {
        if (cancelContents != null) {
            this.cancelContents = cancelContents;
            notifyDataSetChanged();
        }
    }

    @Override
    public SendCarEvaluateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_car_evaluate, parent, false);
        // Create a new ViewHolder, and initialize some attributes
        return new SendCarEvaluateAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SendCarEvaluateAdapter.ViewHolder holder, int position) {
        CancelContent cancelContent = cancelContents.get(position);

        if (cancelContent.getIsCheck() == 1) {
            holder.tvSendEvaluate.setBackgroundResource(R.drawable.order_send_lable_check);
            holder.tvSendEvaluate.setTextColor(context.getResources().getColor(R.color.color_38B43C));
        } else {
            holder.tvSendEvaluate.setBackgroundResource(R.drawable.order_send_lable_uncheck);
            holder.tvSendEvaluate.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        holder.tvSendEvaluate.setText(cancelContent.getContent());
        holder.tvSendEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set only when the tapped tag was unselected and three were already selected; in
                // that case no selection changes.
                boolean maxContent = false;//已选标签达到3个上限

                // The first pass counts selections before the tap, which decides whether a new one
                // may be added.
                int checkNum = 0;
                for (int i = 0; i < cancelContents.size(); i++) {
                    if (cancelContents.get(i).getIsCheck() == 1) {
                        checkNum++;
                    }
                }
                // The second pass toggles the tapped item when it reaches its index and counts
                // afterwards, so nowCheckNum reflects the new state. For example, with two
                // selected, tapping an unselected tag reports 3 and false. Tapping a fourth tag
                // then reports 3 and true.
                int nowCheckNum = 0;
                for (int i = 0; i < cancelContents.size(); i++) {
                    if (position == i) {
                        if (cancelContents.get(position).getIsCheck() == 1) {
                            cancelContents.get(position).setIsCheck(0);
                        } else {
                            if (checkNum < 3) {
                                cancelContents.get(position).setIsCheck(1);
                            } else {
                                maxContent = true;
                            }

                        }
                    }
                    if (cancelContents.get(i).getIsCheck() == 1) {
                        nowCheckNum++;
                    }
                }

                // Rebinds every row so each tag's background and text color match its new state.
                notifyDataSetChanged();
                if (setBtnEnable != null) {
                    setBtnEnable.enable(nowCheckNum, maxContent);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cancelContents.size();
    }

    /**
     * Appends a comma after each selected id, so ids 4 and 7 give "4,7,". trim removes only
     * whitespace, so the trailing comma stays, and no selection gives an empty string.
     */
    public String getIds() {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < cancelContents.size(); i++) {
            if (cancelContents.get(i).getIsCheck() == 1) {
                ids.append(cancelContents.get(i).getId());
                ids.append(",");
            }
        }
        return ids.toString().trim();
    }

    /**
     * Works like getIds but joins the tag texts with "_", again keeping the trailing separator.
     */
    public String getContent() {
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < cancelContents.size(); i++) {
            if (cancelContents.get(i).getIsCheck() == 1) {
                content.append(cancelContents.get(i).getContent());
                content.append("_");
            }
        }
        return content.toString().trim();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSendEvaluate;

        public ViewHolder(View view) {
            super(view);
            tvSendEvaluate = view.findViewById(R.id.tv_send_evaluate);
        }

    }

    public interface SetBtnEnable {
        void enable(int checkNum, boolean maxContent);
    }

}
