/*
 * Shows company log entries in a RecyclerView. Each entry's isTitle value chooses its row layout:
 * 1 inflates a title layout and any other value a log content layout. changeData only swaps the
 * list reference and does not notify, so the caller has to trigger a refresh itself. Binding fills
 * time, message, expiry and amount for content rows only; title rows keep their inflated content.
 */
package com.telnerex.module_user.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.CompanyConsumeInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 企业信息日志
 */
public class EnterpriseLogAdapter extends RecyclerView.Adapter<EnterpriseLogAdapter.Holder> {
    /**
     * Null until changeData is called. getItemCount then returns 0, and both getItemViewType and
     * onBindViewHolder check for null.
     */
    private List<CompanyConsumeInfo> list = null;

    public void changeData(List<CompanyConsumeInfo> data) {
        this.list = data;
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null) {
            return 0;
        }
        CompanyConsumeInfo info = list.get(position);
        // The raw isTitle value becomes the view type. onCreateViewHolder tests only for 1, so any
        // other value gets the content layout.
        return info.getIsTitle();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_finish_message_title, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_fragment_log_content, parent, false);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // With no list the holder gets null, and setData leaves the row unchanged.
        if (list == null) {
            holder.setData(null);
        } else {
            holder.setData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tvLogTime;
        private TextView tvLogTitle;
        private TextView tvLogContent;
        private TextView tvLogAmount;

        private Holder(View itemView) {
            super(itemView);
            tvLogTime = itemView.findViewById(R.id.log_general_timestamp);
            tvLogTitle = itemView.findViewById(R.id.log_general_msg);
            tvLogContent = itemView.findViewById(R.id.log_credit_time_limit);
            tvLogAmount = itemView.findViewById(R.id.log_payment_amount);
        }


        /**
         * Skips a null model and title entries (isTitle 1), so only content rows have their text
         * set.
         */
        private void setData(CompanyConsumeInfo model) {
            if (model != null && model.getIsTitle() != 1) {
                setLogData(model);
            }
        }

        private void setLogData(CompanyConsumeInfo model) {
            if (!TextUtils.isEmpty(model.getOperateTime())) {
                // Dashes become dots, so "yyyy-MM-dd" text shows as "yyyy.MM.dd". An empty time
                // clears the view for reused holders.
                tvLogTime.setText("" + model.getOperateTime().replace("-", "."));
            } else {
                tvLogTime.setText("");
            }
            if (!TextUtils.isEmpty(model.getContent())) {
                tvLogTitle.setText("" + model.getContent());
            } else {
                tvLogTitle.setText("");
            }

            // The expiry must match "yyyy-MM-dd HH:mm:ss". It is reformatted to a Chinese
            // year-month-day date behind the "有效期至" prefix. On a ParseException the stack trace is
            // printed and the view's visibility and text are left as they were.
            if (!TextUtils.isEmpty(model.getExpiredTime())) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sdf1.parse(model.getExpiredTime());
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
                    String end = sdf2.format(date);
                    tvLogContent.setVisibility(View.VISIBLE);
                    tvLogContent.setText("有效期至"+end);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else {
                tvLogContent.setVisibility(View.GONE);
            }

            // The amount is shown only for operateType 5. A zero amount displays the literal "-0";
            // any other value is formatted by Tools.getDecimalF.
            if(model.getOperateType()==5){
                tvLogAmount.setVisibility(View.VISIBLE);
                if(model.getAmount()!=0){
                    tvLogAmount.setText("" + Tools.getDecimalF(model.getAmount()));
                }else {
                    tvLogAmount.setText("-0");
                }

            }else {
                tvLogAmount.setVisibility(View.GONE);
            }

        }

    }


}
