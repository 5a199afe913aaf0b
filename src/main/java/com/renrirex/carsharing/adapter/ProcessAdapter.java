/*
 * Shows courier tracking steps as a vertical timeline, one row per Courier with its status and
 * time beside a dot and line images. Row 0 gets its own dot and no full-length line, and every
 * later row gets the other dot with the full line. changData swaps in a new list reference and
 * refreshes; before that the adapter shows an empty list.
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
import com.renrirex.isv.app.domain.Courier;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流资讯界面的适配器
 *
 */
public class ProcessAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater = null;
	private List<Courier> emptyList = new ArrayList<Courier>();
	private List<Courier> dataList;

	public ProcessAdapter(Context context) {
		this.context = context;
		dataList = this.emptyList;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * @Title: changData
	 * @Description: 填充数据
	 * @param newDataList
	 */
	public void changData(List<Courier> newDataList) {
		// Null is ignored, keeping the current rows.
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
		// Returns the boxed position, not the Courier; read dataList for the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.process_view, null);
			holder.process_title = (TextView) convertView
					.findViewById(R.id.progress_text);
			holder.process_time = (TextView) convertView
					.findViewById(R.id.progress_time);
			holder.vertical_line_half = (ImageView) convertView
					.findViewById(R.id.vertical_line_half);
			holder.vertical_dot = (ImageView) convertView
					.findViewById(R.id.vertical_dot);
			holder.vertical_line_total = (ImageView) convertView
					.findViewById(R.id.vertical_line_total);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set all three visibilities because a recycled row may come from the other
		// branch.
		if (position == 0) {
			holder.vertical_line_half.setVisibility(View.VISIBLE);
			holder.vertical_dot.setVisibility(View.VISIBLE);
			holder.vertical_dot.setImageResource(R.drawable.icon_kuaidi);
			// Row 0 hides the full-length line and keeps only the half line.
			holder.vertical_line_total.setVisibility(View.GONE);
		} else {
			holder.vertical_line_half.setVisibility(View.VISIBLE);
			holder.vertical_dot.setVisibility(View.VISIBLE);
			holder.vertical_dot.setImageResource(R.drawable.icon_kuaidic);
			holder.vertical_line_total.setVisibility(View.VISIBLE);
		}

		// Status and time come straight from the Courier with no formatting applied.
		holder.process_title.setText(dataList.get(position).getStatus());
		holder.process_time.setText(dataList.get(position).getTime());

		return convertView;
	}

	class ViewHolder {

		public TextView process_time;
		public TextView process_title;
		ImageView vertical_line_half;
		ImageView vertical_dot;
		ImageView vertical_line_total;
	}

}
