/*
 * Shows GroupMemberBean entries as a list in which the first entry of each sort-letter group also
 * shows that letter as a header. changeData sets the list. onBindViewHolder compares each row with
 * the first row carrying the same letter, which getPositionForSection finds by a linear scan.
 * Clicks on the name go to a listener stored statically.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SortGroupMemberAdapter extends RecyclerView.Adapter<SortGroupMemberAdapter.Holder> {
    private List<GroupMemberBean> list = null;
    /**
     * Because this field is static, one listener is shared by every instance and stays in place
     * for adapters created later.
     */
    private static OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public SortGroupMemberAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public int getCount() {
        return this.list.size();
    }

    public static void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the given reference without copying it. getItemCount treats a null list as zero rows.
     */
    public void changeData(List<GroupMemberBean> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_violation_group_member, parent, false);
        return new Holder(itemView);
    }

    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.setData(list,position);
        GroupMemberBean mContent = list.get(position);
        // The header shows when this row is the first whose letter matches its own. For example,
        // with sort letters A, A, B, rows 0 and 2 show "A" and "B" and row 1 hides the header.
        if (position == this.getPositionForSection(this.getSectionForPosition(position))) {
            holder.type_count_tv.setVisibility(View.VISIBLE);
            holder.type_count_tv.setText(mContent.getSortLetters());

        } else {
            holder.type_count_tv.setVisibility(View.GONE);
        }
        //内容
        holder.tv_filter_type.setText(list.get(position).getName());

        // A click handler is attached only when a listener is set at bind time, so rows bound
        // while none is registered get no new handler.
        if (mOnItemClickListener!=null){
            holder.tv_filter_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    //根据position获取该item视图的字母char值
    public int getSectionForPosition(int position) {
        // Returns the first character of the sort letters as its char code, e.g. 'B' gives 66.
        return list.get(position).getSortLetters().charAt(0);

    }

    //根据item视图的字母char值获取该char值视图中第一item的position
    public int getPositionForSection(int sectionIndex) {
        // The scan runs from the top, so the earliest match wins, and each bind costs up to one
        // pass over the list.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        // -1 means that no entry's uppercased first letter equals the given code.
        return -1;
    }


    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_filter_type, type_count_tv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tv_filter_type = itemView.findViewById(R.id.title);
            type_count_tv = itemView.findViewById(R.id.catalog);
        }
        public void setData(List<GroupMemberBean> list, int position){

        }
    }
    public interface OnItemClickListener{
        void onItemClick(int pos);
    }

}
