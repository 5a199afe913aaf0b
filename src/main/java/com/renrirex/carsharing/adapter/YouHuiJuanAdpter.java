/*
 * Feeds a ListView with coupon rows built from YouHuiJuanBean items. changData replaces the list
 * and triggers a refresh. getView reuses rows through a ViewHolder kept in the row tag and writes
 * the bean's origin, validity range and condition into the text views. It then has the shared
 * ImageLoader fetch the background image from the bean's URL with memory caching.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.YouHuiJuanBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class YouHuiJuanAdpter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list, so getCount returns 0 before changData is called.
	 */
	private ArrayList<YouHuiJuanBean> emptyList = new ArrayList<YouHuiJuanBean>();
	private ArrayList<YouHuiJuanBean> dataList;

	public YouHuiJuanAdpter(Context context) {
		this.context = context;
		dataList = emptyList;
	}

	/**
	 * Null leaves the current list in place; otherwise the passed list itself is kept, not a copy.
	 */
	public void changData(ArrayList<YouHuiJuanBean> dataList) {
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

	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
	.build();
			

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.youhuijuan, null);
			viewHolder.cardText2 = (TextView) convertView.findViewById(R.id.text_gift);
			viewHolder.cardText3 = (TextView) convertView.findViewById(R.id.text_time);
			viewHolder.cardText4 = (TextView) convertView.findViewById(R.id.text_rule);
			viewHolder.text_rule_top = (TextView) convertView.findViewById(R.id.text_rule_top);
			viewHolder.youhuijuan_bg =(ImageView) convertView.findViewById(R.id.youhuijuan_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Prefixing "" turns each value into text, so a null field shows as "null".
		viewHolder.cardText2.setText("" + dataList.get(position).getOrigin());
		viewHolder.cardText3.setText("" + dataList.get(position).getExpireDateFromTo());
		viewHolder.cardText4.setText("" + dataList.get(position).getCondition());
		// The same condition is written to both the rule text and the top rule text.
		viewHolder.text_rule_top.setText("" + dataList.get(position).getCondition());
		// Loads the image asynchronously into the recycled ImageView; the options keep decoded
		// images in memory so they can be reused when rows come back.
		ImageLoader.getInstance().displayImage(dataList.get(position).getImgUrl(),viewHolder.youhuijuan_bg,options);
		return convertView;

	}

	public static class ViewHolder {
		TextView cardText2;
		TextView cardText3;
		TextView cardText4;
		TextView text_rule_top;
		ImageView youhuijuan_bg;
	}
}
