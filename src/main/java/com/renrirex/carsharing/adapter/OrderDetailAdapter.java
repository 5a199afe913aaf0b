/*
 * Draws a vertical progress timeline for an order, one row per OrderInfo message, with top
 * connector, middle marker and bottom connector images around the text. The first row gets a
 * hidden top line and a marker chosen by its message, middle rows show both connectors, and the
 * last row from position 2 on drops its bottom line to end the chain. Data arrive through
 * changData, which swaps in the new list reference and refreshes.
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
import com.renrirex.isv.app.domain.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OrderDetailAdapter
 * @Description: 我的界面订单详情的进度界面
 * 
 */

public class OrderDetailAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Placeholder so getCount returns 0 before any data is set, instead of working on a null list.
	 */
	private List<OrderInfo> emptyList = new ArrayList<OrderInfo>();
	private List<OrderInfo> dataList;

	public OrderDetailAdapter(Context context) {
		this.context = context;
		dataList = this.emptyList;
	}

	/**
	 * @Title: changData
	 * @Description: 填充数据
	 * @param newDataList
	 */
	public void changData(List<OrderInfo> newDataList) {
		// A null list is ignored and the previous rows stay shown.
		if (newDataList != null) {
			dataList = newDataList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_detail_view, null);
			viewHolder.order_detail_top = (ImageView) convertView
					.findViewById(R.id.order_detail_top);
			viewHolder.order_detail_middle = (ImageView) convertView
					.findViewById(R.id.order_detail_middle);
			viewHolder.order_detail_bottom = (ImageView) convertView
					.findViewById(R.id.order_detail_bottom);
			viewHolder.order_detail_content = (TextView) convertView
					.findViewById(R.id.order_detail_content);
			viewHolder.order_detail_time = (TextView) convertView
					.findViewById(R.id.order_detail_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with "" turns a null message into the text "null" rather than throwing,
		// but the equals check just below still needs a non-null message.
		viewHolder.order_detail_content.setText(""
				+ dataList.get(position).getMessage());
		if (dataList.get(position).getMessage().equals("无违章")) {
			viewHolder.order_detail_time.setText("");
		} else {
			// Keeps the first 16 characters of the update time; a shorter string throws
			// StringIndexOutOfBoundsException.
			viewHolder.order_detail_time.setText(""
					+ dataList.get(position).getUpdatedTime().substring(0, 16));
		}

		if (position == 0) {
			// INVISIBLE rather than GONE keeps the top slot's space so the first marker lines up
			// with the markers below.
			viewHolder.order_detail_top.setVisibility(View.INVISIBLE);
			viewHolder.order_detail_middle.setVisibility(View.VISIBLE);

			// The "无违章" message gets the checked marker and any other message the in-progress
			// circle; the bottom line is the same in both cases.
			if (dataList.get(position).getMessage().equals("无违章")) {
				viewHolder.order_detail_middle
						.setImageResource(R.drawable.new_chose1);
				viewHolder.order_detail_bottom
						.setImageResource(R.drawable.new_vertical_line_green1);
			} else {
				viewHolder.order_detail_middle
						.setImageResource(R.drawable.circle_process);
				viewHolder.order_detail_bottom
						.setImageResource(R.drawable.new_vertical_line_green1);
			}

			// The bottom connector stays visible even when this is the only row.
			viewHolder.order_detail_bottom.setVisibility(View.VISIBLE);
			viewHolder.order_detail_top
					.setImageResource(R.drawable.new_dash_line1);
			// Only the first row uses the green text colour; every later branch resets it to
			// textcolor, which a recycled first-row view depends on.
			viewHolder.order_detail_content.setTextColor(context.getResources()
					.getColor(R.color.detail_green));
		} else if (position == 1) {
			// The second row draws a connector above, and below unless it is the last row.
			viewHolder.order_detail_top.setVisibility(View.VISIBLE);
			viewHolder.order_detail_top
					.setImageResource(R.drawable.new_vertical_line_green1);
			viewHolder.order_detail_middle.setVisibility(View.VISIBLE);
			viewHolder.order_detail_middle
					.setImageResource(R.drawable.new_chose1);
			viewHolder.order_detail_bottom
					.setVisibility(position == dataList.size() - 1 ? View.GONE
							: View.VISIBLE);
			viewHolder.order_detail_bottom
					.setImageResource(R.drawable.new_vertical_line_green1);
			viewHolder.order_detail_content.setTextColor(context.getResources()
					.getColor(R.color.textcolor));
		} else {
			// Rows from position 2 on are handled here; row 1 checks for being last above.
			// GONE removes the bottom line and its space, which ends the timeline.
			if (position == dataList.size() - 1) {
				viewHolder.order_detail_top.setVisibility(View.VISIBLE);
				viewHolder.order_detail_top
						.setImageResource(R.drawable.new_vertical_line_green1);
				viewHolder.order_detail_middle.setVisibility(View.VISIBLE);
				viewHolder.order_detail_middle
						.setImageResource(R.drawable.new_chose1);
				viewHolder.order_detail_bottom.setVisibility(View.GONE);
				viewHolder.order_detail_content
						.setTextColor(context.getResources().getColor(
								R.color.textcolor));
			} else {
				// Middle rows show both connectors so the line runs through them.
				viewHolder.order_detail_top.setVisibility(View.VISIBLE);
				viewHolder.order_detail_top
						.setImageResource(R.drawable.new_vertical_line_green1);
				viewHolder.order_detail_middle
						.setImageResource(R.drawable.new_chose1);
				viewHolder.order_detail_bottom.setVisibility(View.VISIBLE);
				viewHolder.order_detail_bottom
						.setImageResource(R.drawable.new_vertical_line_green1);
				viewHolder.order_detail_content
						.setTextColor(context.getResources().getColor(
								R.color.textcolor));
			}
		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; it is stored as the row's tag.
	 */
	public static class ViewHolder {
		ImageView order_detail_top;
		ImageView order_detail_middle;
		ImageView order_detail_bottom;
		TextView order_detail_content;
		TextView order_detail_time;// 没有违章的时候为空
	}
}
