/*
 * Feeds a ListView with recharge-history rows built from ChargeHistoryBean items. changData swaps
 * in a new list and asks the view to refresh, and getCount, getItem and getView all read that same
 * list. getView reuses rows through a ViewHolder stored in the row's tag. It shows a month header
 * only when a row's time prefix differs from the row above, and it picks the label texts from the
 * item's type.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.ChargeHistoryBean;

import java.util.ArrayList;

public class RechargeHistoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared empty list, so getCount returns 0 and no null check is needed before changData
	 * supplies real data.
	 */
	private ArrayList<ChargeHistoryBean> emptyList = new ArrayList<ChargeHistoryBean>();
	private ArrayList<ChargeHistoryBean> dataList;

	public RechargeHistoryAdapter(Context context) {
		this.context = context;
		dataList = emptyList;
	}

	/**
	 * A null argument is ignored and the previous list kept; otherwise the caller's list itself is
	 * kept, not a copy.
	 */
	public void changData(ArrayList<ChargeHistoryBean> dataList) {
		if (dataList != null) {
			this.dataList = dataList;
			this.notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// On a row's first use this inflates it and caches its views in a ViewHolder; recycled
		// rows take the holder back from their tag instead of calling findViewById again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rechare_view, null);
			viewHolder.title_time = (TextView) convertView.findViewById(R.id.title_time);
			viewHolder.content_title = (TextView) convertView.findViewById(R.id.content_title);
			viewHolder.content_text = (TextView) convertView.findViewById(R.id.content_text);
			viewHolder.content_time = (TextView) convertView.findViewById(R.id.content_time);
			viewHolder.icon = (TextView) convertView.findViewById(R.id.recharge_img);
			viewHolder.title_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The first row always shows the header. Later rows hide it when the first six characters
		// of their time equal those of the previous row, so consecutive items with the same prefix
		// form one group.
		if (position == 0) {
			viewHolder.title_time.setVisibility(View.VISIBLE);
			viewHolder.title_layout.setVisibility(View.VISIBLE);
		} else {
			String time1 = dataList.get(position - 1).getTime();
			String time2 = dataList.get(position).getTime();
			if (!TextUtils.isEmpty(time1) && !TextUtils.isEmpty(time2)) {
				if (time1.substring(0, 6).equals(time2.substring(0, 6))) {
					viewHolder.title_layout.setVisibility(View.GONE);
				} else {
					viewHolder.title_layout.setVisibility(View.VISIBLE);
				}
			}
		}
		String time = dataList.get(position).getTime();
		if (!TextUtils.isEmpty(time)) {
			// The time string needs at least twelve characters: "123456789012" gives the header
			// "1234/56" and the content time "56/78" over "90:12".
			viewHolder.title_time.setText(time.subSequence(0, 4) + "/" + time.subSequence(4, 6));
			viewHolder.content_time.setText(time.substring(4, 6) + "/" + time.substring(6, 8) + "\n" + time.substring(8, 10) + ":" + time.substring(10, 12));
		}
		// Types 0 to 4 set the title, icon letter and text; types 1 and 3 show the item's amount,
		// while 2 and 4 show fixed sums.
		int type = dataList.get(position).getType();
		if (type == 0) {
			viewHolder.content_text.setText("成功充值" + dataList.get(position).getAmount() + "E币");
			viewHolder.content_title.setText("充E币");
			viewHolder.icon.setText("E");
		} else if (type == 1) {
			viewHolder.content_text.setText("在线充值押金" + dataList.get(position).getAmount() + "元");
			viewHolder.content_title.setText("押金");
			viewHolder.icon.setText("押");
		} else if (type == 2) {
			viewHolder.content_text.setText("申请预授权1000.00元");
			viewHolder.content_title.setText("押金");
			viewHolder.icon.setText("押");
		} else if (type == 3) {
			viewHolder.content_text.setText("在线充值押金" + dataList.get(position).getAmount() + "元");
			viewHolder.content_title.setText("押金");
			viewHolder.icon.setText("押");
		} else if (type == 4) {
			viewHolder.content_text.setText("申请预授权3000.00元");
			viewHolder.content_title.setText("押金");
			viewHolder.icon.setText("押");
		}
		return convertView;
	}

	class ViewHolder {
		TextView title_time;
		TextView content_title;
		TextView content_text;
		TextView content_time;
		TextView icon;
		LinearLayout title_layout;
	}
}
