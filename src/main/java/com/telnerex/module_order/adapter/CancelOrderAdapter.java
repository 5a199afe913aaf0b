/*
 * Backs an AdapterView list of cancellation reasons, each row showing the reason text and an icon
 * that reflects its check flag. Tapping a row does not change any flag here. It posts a
 * ChooseCancelOrderEvent with the row's position on the shared bus. The icon changes only after
 * the list's flags change and the adapter is refreshed, for example through setData.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.event.ChooseCancelOrderEvent;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 取消订单原因列表
 */
public class CancelOrderAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns zero before setData. setData then replaces it by reference.
     */
    private List<CancelContent> cancelContentList = new ArrayList<>();
    /**
     * Used as scratch by getView; during a bind it points at the holder of the row being bound.
     */
    private ViewHolder viewHolder;
    private LayoutInflater mInflater = null;
    private Context context;

    public CancelOrderAdapter(Context context) {
        this.context = context;

        // The inflater is created once from the constructor's context and reused for every new
        // row.
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据
     *
     * @param cancelContentList
     */
    public void setData(List<CancelContent> cancelContentList) {
        // The list is kept by reference, not copied. A null list is not guarded, so getCount would
        // throw a NullPointerException.
        this.cancelContentList = cancelContentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cancelContentList.size();
    }

    @Override
    public Object getItem(int position) {
        return cancelContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row's place in the list, not the reason
        // itself.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A null convertView means no recycled row is available. The holder is then built once and
        // stored in the view's tag, so later binds skip the findViewById lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_cancel_order, null);
            viewHolder.ll_item_content = (LinearLayout) view.findViewById(R.id.ll_item_content);
            viewHolder.img_ischeck = (ImageView) view.findViewById(R.id.img_ischeck);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Flag 0 shows the new_check drawable and any other value shows new_chose1. For example,
        // flags 0 and 1 give the two different icons.
        if (cancelContentList.get(position).getIsCheck() == 0) {
            viewHolder.img_ischeck.setImageResource(R.drawable.new_check);
        } else {
            viewHolder.img_ischeck.setImageResource(R.drawable.new_chose1);
        }
        viewHolder.tv_content.setText(cancelContentList.get(position).getContent());
        // The listener is reset on every bind, so a recycled row reports its current position and
        // not the one it was created for.
        viewHolder.ll_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusManager.getBus().post(new ChooseCancelOrderEvent(position));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    static class ViewHolder {
        public LinearLayout ll_item_content;
        public ImageView img_ischeck;
        public TextView tv_content;
    }
}
