/*
 * Binds ChargeHistoryBean records to rows of a transaction-history list. Until changData supplies
 * a list, an empty placeholder keeps the list blank. getView reuses rows through a ViewHolder kept
 * in each view's tag. It shows a month header only when a row's time prefix differs from the row
 * above, and picks the title, text and icon from the record's type code. For type 9 rows with an
 * order sequence, tapping the order view posts a StartOrderDetailEvent on the shared bus.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.ChargeHistoryBean;
import com.telnerex.module_base.event.StartOrderDetailEvent;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 交易记录
 */
public class RechargeHistoryAdapter extends BaseAdapter {

    private Context context;

    /**
     * Placeholder that keeps dataList non-null before changData is called, so getCount returns 0
     * instead of throwing.
     */
    private ArrayList<ChargeHistoryBean> emptyList = new ArrayList<>();
    private ArrayList<ChargeHistoryBean> dataList;

    public RechargeHistoryAdapter(Context context){
        this.context = context;
        this.dataList = emptyList;
    }

    /**
     * A null argument is ignored and the current list stays. Otherwise the caller's list is stored
     * by reference and the view is told to rebind.
     */
    public void changData(ArrayList<ChargeHistoryBean> data){
        if (data != null){
            dataList = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever items are inserted or
        // removed before it.
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new row is inflated only when the list passes no recycled view. Otherwise the holder
        // attached with setTag is reused, so each bind below must reset every field it relies on.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.charge_history_rechare_view, null);
            holder.title_time = (TextView) view.findViewById(R.id.title_time);
            holder.content_title = (TextView) view.findViewById(R.id.content_title);
            holder.content_text = (TextView) view.findViewById(R.id.content_text);
            holder.content_time = (TextView) view.findViewById(R.id.content_time);
            holder.icon = (TextView) view.findViewById(R.id.recharge_img);
            holder.conent_order = (TextView) view.findViewById(R.id.conent_order);
            holder.title_layout = (LinearLayout) view.findViewById(R.id.title_layout);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // The first row always starts a month group, so its header is shown unconditionally.
        if (position == 0) {
            holder.title_time.setVisibility(View.VISIBLE);
            holder.title_layout.setVisibility(View.VISIBLE);
        } else {
            String month = dataList.get(position-1).getTime();
            String month2 = dataList.get(position).getTime();
            if (!TextUtils.isEmpty(month) && !TextUtils.isEmpty(month2)) {
                // The first six characters of the time (the year and month used in the header
                // below) decide grouping. An equal prefix means this row continues the previous
                // row's month, so its header is hidden.
                if (month.substring(0, 6).equals(month2.substring(0, 6))) {
                    holder.title_layout.setVisibility(View.GONE);
                } else {
                    holder.title_layout.setVisibility(View.VISIBLE);
                }
            }
        }

        String month = dataList.get(position).getTime();
        if (!TextUtils.isEmpty(month)){
            // The time is read by character position. For a 12-character value, characters 0-3 and
            // 4-5 give the header as year/month, and the row's time shows 4-5/6-7 with 8-9:10-11
            // on a second line.
            holder.title_time.setText(month.subSequence(0, 4)+"/"+month.subSequence(4, 6));

            holder.content_time.setText(month.substring(4, 6) +"/"+month.substring(6,8)+"\n"+month.substring(8,10)+":"+month.substring(10,12));
        } else {
            holder.title_time.setText("");
            holder.content_time.setText("");
        }

        // Hidden first on every bind because views are recycled. Only a type 9 row with a
        // non-empty order sequence makes it visible again.
        holder.conent_order.setVisibility(View.GONE);
        int type = dataList.get(position).getType();
        // Type codes: 0 is an E-coin top-up, 1 and 3 are deposit top-ups, 2 and 4 are
        // pre-authorisation requests, 5-7 are deductions from the deposit, 8 converts a
        // pre-authorisation into deposit, and 9 is an order refund in E-coins. Any other value
        // sets none of the three texts.
        if (type == 0){
            holder.content_text.setText("成功充值"+dataList.get(position).getAmount()+"E币");
            holder.content_title.setText("充E币");
            holder.icon.setText("E");
        }else if (type == 1){
            holder.content_text.setText("在线充值押金"+dataList.get(position).getAmount()+"元");
            holder.content_title.setText("押金");
            holder.icon.setText("押");
        }else if (type == 2){
            holder.content_text.setText("申请预授权"+dataList.get(position).getAmount()+"元");
            holder.content_title.setText("押金");
            holder.icon.setText("押");
        }
        else if (type == 3){
            holder.content_text.setText("在线充值押金"+dataList.get(position).getAmount()+"元");
            holder.content_title.setText("押金");
            holder.icon.setText("押");
        }
        else if (type == 4){
            holder.content_text.setText("申请预授权"+dataList.get(position).getAmount()+"元");
            holder.content_title.setText("押金");
            holder.icon.setText("押");
        }
        else if (type == 5){
            holder.content_text.setText("租车费用"+dataList.get(position).getAmount()+"元");
            holder.content_title.setText("押金扣除");
            holder.icon.setText("押");
        }
        else if (type == 6){
            holder.content_text.setText("违章违约金"+dataList.get(position).getAmount()+"元");
            holder.content_title.setText("押金扣除");
            holder.icon.setText("押");
        }
        else if (type == 7){
            holder.content_text.setText("维修赔偿"+dataList.get(position).getAmount()+"元");
            holder.content_title.setText("押金扣除");
            holder.icon.setText("押");
        }
        else if (type == 8){
            // This text is fixed and does not use the record's amount.
            holder.content_text.setText("1000元预授权转为1000元押金");
            holder.content_title.setText("预授权转押金");
            holder.icon.setText("押");
        }
        else if (type == 9){
            if (!TextUtils.isEmpty(dataList.get(position).getOrderSeq())) {
                holder.conent_order.setVisibility(View.VISIBLE);
            }
            // For refunds the description comes from getOilDesc and the amount moves into the
            // title, unlike the other types.
            holder.content_text.setText("" + dataList.get(position).getOilDesc());
            holder.content_title.setText("订单退还" + dataList.get(position).getAmount() + "E币");
            holder.icon.setText("E");
        }

        // A fresh listener is attached on every bind so it captures this row's position rather
        // than the one the recycled view last showed. The event is posted only if the row has an
        // order sequence, and the click is reported to Sensors Data tracking either way.
        holder.conent_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dataList.get(position).getOrderSeq())) {
                    BusManager.getBus().post(new StartOrderDetailEvent(dataList.get(position).getOrderSeq()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return view;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView title_time;
        TextView content_title;
        TextView content_text;
        TextView content_time;
        TextView icon;
        TextView conent_order;
        LinearLayout title_layout;
    }

}
