/*
 * Shows each ApplyDrawBackDtoNew refund application as a row of itme_deposit_back, with a labelled
 * amount, a status text and color, the apply time, and cancel and bank-info buttons. Rows are
 * recycled through a ViewHolder tag. Each bind rewrites the visibility of every optional view so a
 * recycled row carries no state from its previous item. The buttons post DepositEventBus events
 * ("abortReturnDeposit", "bankInfo", "look_bankInfo") on the default EventBus with the row's trade
 * sequence or type, for a subscriber elsewhere to handle.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.ui.DepositBaMoreActivity;
import com.renrirex.isv.app.domain.DepositEventBus;
import com.telnerex.module_base.entity.ApplyDrawBackDtoNew;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DepositBackAdapter extends BaseAdapter {
    private Context context;
    private List<ApplyDrawBackDtoNew> applyDrawBackDtoList=new ArrayList<>();
    private LayoutInflater mInflater = null;
    private DepositBaMoreActivity depositBaMoreActivity;


    /**
     * Shared across getView calls and reassigned on each bind, so it only holds the holder of the
     * row being bound.
     */
    ViewHolder viewHolder=null;
    public DepositBackAdapter(Context mContext) {
        this.context = mContext;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without notifying, so notifyDataSetChanged must follow for the
     * list to redraw. Passing null makes getCount throw.
     */
    public void setDate(List<ApplyDrawBackDtoNew> applyDrawBackDtoList){
        this.applyDrawBackDtoList = applyDrawBackDtoList;
    }

    @Override
    public int getCount() {
        return applyDrawBackDtoList.size();
    }

    @Override
    public Object getItem(int position) {
        return applyDrawBackDtoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.itme_deposit_back, null);
            viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.backtime = (TextView) convertView.findViewById(R.id.backtime);
            viewHolder.backtimeTip = (TextView) convertView.findViewById(R.id.backtime_tip);
            viewHolder.bankinfo = (TextView) convertView.findViewById(R.id.bankinfo);
            viewHolder.cancel = (TextView) convertView.findViewById(R.id.cancel);
            viewHolder.look_bank = (TextView) convertView.findViewById(R.id.look_bank);
            viewHolder.backfailmessage = (TextView) convertView.findViewById(R.id.backfailmessage);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Type 1 gets the base-deposit prefix; any other type gets the vehicle-deposit prefix. The
        // amount span is built the same way in both branches: if the formatted amount is "800",
        // "800元" has indexes 0 to 2 at 20sp and index 3 at 12sp. The prefix is concatenated in
        // front and keeps the TextView's default size.
        if(applyDrawBackDtoList.get(position).getType() == 1){
            SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(applyDrawBackDtoList.get(position).getAmount()) + "元");
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.amount.setText(TextUtils.concat("基础押金 ", spannableString));
        }else{
            SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(applyDrawBackDtoList.get(position).getAmount()) + "元");
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.amount.setText(TextUtils.concat("车辆押金 ", spannableString));
        }

        // look_bank appears only when hasAccount is 1, while cancel is made visible in both
        // branches.
        if(applyDrawBackDtoList.get(position).getHasAccount() == 1){
            viewHolder.look_bank.setVisibility(View.VISIBLE);
            viewHolder.cancel.setVisibility(View.VISIBLE);
        }else{
            viewHolder.look_bank.setVisibility(View.GONE);
            viewHolder.cancel.setVisibility(View.VISIBLE);
        }


        // Status 1 gets the first status text and color. Every other status, including 0, is shown
        // as the failure state.
        if(applyDrawBackDtoList.get(position).getStatus()==1){
            viewHolder.status.setText("退押中");
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.backing));
            viewHolder.bankinfo.setVisibility(View.GONE);
            // The refund-date tip is visible only for type 1 rows, but its text is set on every
            // status-1 row.
            if(applyDrawBackDtoList.get(position).getType()==1){
                viewHolder.backtimeTip.setVisibility(View.VISIBLE);
            }else {
                viewHolder.backtimeTip.setVisibility(View.GONE);
            }
            viewHolder.backtimeTip.setText(applyDrawBackDtoList.get(position).getRefundDate()+"");
            viewHolder.backfailmessage.setVisibility(View.GONE);
        }else{
            viewHolder.status.setText("退押失败");
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.back_fail));

            viewHolder.bankinfo.setVisibility(View.VISIBLE);
            viewHolder.backtimeTip.setVisibility(View.GONE);
            // When the failure reason is empty, the text is cleared as well as hidden, so a
            // recycled row can't show an earlier row's reason.
            if(!TextUtils.isEmpty(applyDrawBackDtoList.get(position).getReturnFailReason())){
                viewHolder.backfailmessage.setText(applyDrawBackDtoList.get(position).getReturnFailReason());
                viewHolder.backfailmessage.setVisibility(View.VISIBLE);
            }else {
                viewHolder.backfailmessage.setText("");
                viewHolder.backfailmessage.setVisibility(View.GONE);
            }

        }
        // getApplyTime must be non-null, since replaceAll is called on it directly. Every hyphen
        // in the time becomes a slash.
        viewHolder.backtime.setText("申请退还时间：" + applyDrawBackDtoList.get(position).getApplyTime().replaceAll("-", "/") );

        // Listeners are replaced on each bind, so the captured position always matches the row the
        // view currently shows.
        viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DepositEventBus("abortReturnDeposit", applyDrawBackDtoList.get(position).getOutTradeSeq()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.bankinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row's type as a String, not a trade sequence, so the subscriber can
                // only tell base-deposit rows from vehicle-deposit rows.
                EventBus.getDefault().post(new DepositEventBus("bankInfo", applyDrawBackDtoList.get(position).getType() + ""));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        viewHolder.look_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is skipped when Tools.isFastClickView reports a rapid repeat tap, but
                // the analytics call below still runs for every tap.
                if (!Tools.isFastClickView()){//防止连续点击
                    EventBus.getDefault().post(new DepositEventBus("look_bankInfo", applyDrawBackDtoList.get(position).getType() + ""));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        return convertView;
    }
    static  class ViewHolder {
        public TextView amount;
        public TextView status;
        public TextView backtime;
        public TextView backtimeTip;
        public TextView bankinfo;
        public TextView cancel;
        public TextView look_bank;
        public TextView backfailmessage;
    }
}
