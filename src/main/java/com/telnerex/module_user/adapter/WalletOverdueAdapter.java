/*
 * Shows ChargeAccount entries as list rows, each with its expiry time and E-coin amount. The list
 * is passed once to the constructor, held as given, and never replaced. getView reuses rows
 * through a ViewHolder stored in the view tag. It sets two tip views visible or invisible
 * according to whether the row is the only, first, last or a middle row.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnerex.module_base.entity.ChargeAccount;
import com.telnerex.module_user.R;

import java.util.List;

/**
 * 钱包
 * E币失效
 */
public class WalletOverdueAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;

    private List<ChargeAccount> dataList;

    private Context context;

    public WalletOverdueAdapter(Context context, List<ChargeAccount> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number itself, not the ChargeAccount at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared between calls and overwritten on each getView, so it only refers to the row currently
     * being bound.
     */
    private ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.base_overdue_item, null);
            holder.tv_datetime = (TextView) convertView.findViewById(R.id.tv_datetime);
            holder.tv_coinamount = (TextView) convertView.findViewById(R.id.tv_coinamount);
            holder.ebi_tip1 = convertView.findViewById(R.id.ebi_tip1);
            holder.ebi_tip2 = convertView.findViewById(R.id.ebi_tip2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_datetime.setText(dataList.get(position).getExpireDateTime());

        // Formatted to two decimals, followed by a space and the unit, so 12.5 is shown as "12.50
        // E币".
        holder.tv_coinamount.setText(String.format("%.2f ",dataList.get(position).getCoinAmount())+"E币");

        // With one entry, both ebi_tip1 and ebi_tip2 are hidden. With several
        // entries, the first row hides tip1, the last row hides tip2, and middle rows show both.
        if (dataList.size() == 1){
            holder.ebi_tip1.setVisibility(View.INVISIBLE);
            holder.ebi_tip2.setVisibility(View.INVISIBLE);
        }else {
            if (position == 0){
                holder.ebi_tip1.setVisibility(View.INVISIBLE);
                holder.ebi_tip2.setVisibility(View.VISIBLE);
            }else if (position == dataList.size() - 1){
                holder.ebi_tip1.setVisibility(View.VISIBLE);
                holder.ebi_tip2.setVisibility(View.INVISIBLE);
            }else {
                holder.ebi_tip1.setVisibility(View.VISIBLE);
                holder.ebi_tip2.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up only when the row is first inflated.
     */
    class ViewHolder {
        TextView tv_datetime;
        TextView tv_coinamount;
        View ebi_tip1;
        View ebi_tip2;
    }
}
