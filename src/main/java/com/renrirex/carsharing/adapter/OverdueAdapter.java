/*
 * Lists entries, one row each, showing an expiry time and a coin amount suffixed with "E币",
 * recycling views through a ViewHolder. Two tip views are switched per row by its position in the
 * list, so the first and last rows each drop one tip and middle rows keep both. getItem returns
 * the position, not the entry.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.ChargeAccountInfo;
import com.telnerex.module_base.utils.Tools;

import java.util.List;

public class OverdueAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Held by reference, not copied. The size checks in getView read its current size on every
     * bind.
     */
    private List<ChargeAccountInfo> dataList;

    public OverdueAdapter(Context context, List<ChargeAccountInfo> dataList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount(){
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared across getView calls and reassigned on each one, so it only holds the holder of the
     * row being bound.
     */
    private ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){

            holder =new ViewHolder();
            convertView = mInflater.inflate(R.layout.overdue_item, null);

            holder.tv_datetime = (TextView) convertView.findViewById(R.id.tv_datetime);
            holder.tv_coinamount = (TextView) convertView.findViewById(R.id.tv_coinamount);
            holder.ebi_tip1 = convertView.findViewById(R.id.ebi_tip1);
            holder.ebi_tip2 = convertView.findViewById(R.id.ebi_tip2);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        holder.tv_datetime.setText(dataList.get(position).getExpireDateTime());
        // The amount is formatted by Tools.subZeroAndDot before the "E币" suffix is appended.
        holder.tv_coinamount.setText(Tools.subZeroAndDot(dataList.get(position).getCoinAmount())+"E币");

        // With a single row both ebi_tip1 and ebi_tip2 are hidden.
        if(dataList.size()==1){
            holder.ebi_tip1.setVisibility(View.INVISIBLE);
            holder.ebi_tip2.setVisibility(View.INVISIBLE);
        }else{
            // With three rows, position 0 shows only ebi_tip2, position 1 shows both, and position
            // 2 shows only ebi_tip1. INVISIBLE is used rather than GONE, so each row keeps its
            // layout space.
            if(position==0){
                holder.ebi_tip1.setVisibility(View.INVISIBLE);
                holder.ebi_tip2.setVisibility(View.VISIBLE);
            }else if(position==(dataList.size()-1)){
                holder.ebi_tip1.setVisibility(View.VISIBLE);
                holder.ebi_tip2.setVisibility(View.INVISIBLE);
            }else{
                holder.ebi_tip1.setVisibility(View.VISIBLE);
                holder.ebi_tip2.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }


    class ViewHolder
    {
        TextView tv_datetime;
        TextView tv_coinamount;
        View ebi_tip1;
        View ebi_tip2;

    }

}
