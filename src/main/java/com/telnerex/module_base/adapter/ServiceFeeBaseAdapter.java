/*
 * List adapter that shows one service fee per row with its name and amount description. A row
 * whose fee has a non-empty description link gets a 12dp icon to the right of the title, and
 * tapping the title opens an explanation page through RouteUtils. Rows without a link have that
 * icon and click listener cleared, because ListView reuses row views.
 */
package com.telnerex.module_base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.OrderServiceFeeInfo;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ServiceFeeBaseAdapter extends BaseAdapter{
	/**
	 * This starts empty. setDate stores the reference as given, and getCount calls size() on it,
	 * so null must not be passed.
	 */
	private List<OrderServiceFeeInfo> stringList=new ArrayList<>();
	private LayoutInflater mInflater = null;
	/**
	 * One holder field is reassigned on every getView call, so it is only valid within that call.
	 */
	private ViewHolder viewHolder;
	private Context context;

	static class ViewHolder {
		public TextView tv_service_title;
		public TextView tv_old_price;
		public TextView tv_insurance;
	}
	public ServiceFeeBaseAdapter(Context context){
		this.context=context;
		mInflater = LayoutInflater.from(context);
	}

	public void setDate(List<OrderServiceFeeInfo> strList){
		this.stringList=strList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stringList.size();
	}

	@Override
	public Object getItem(int position) {
		return stringList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_service_fee_base, null);
			viewHolder.tv_service_title = (TextView)convertView.findViewById(R.id.tv_service_title);
			viewHolder.tv_old_price = (TextView)convertView.findViewById(R.id.tv_old_price);
			viewHolder.tv_insurance = (TextView)convertView.findViewById(R.id.tv_insurance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_service_title.setText(stringList.get(position).getFeeName());
		viewHolder.tv_insurance.setText(stringList.get(position).getFeeAmountDesc());
		// Both null and "" count as no link.
		if (stringList.get(position).getDescriptionLink()!=null && !stringList.get(position).getDescriptionLink().equals("")){
			// The icon is 12dp square, converted to pixels.
			setRightDrawable(R.drawable.service_fee_icon, Tools.dip2px(context,12), Tools.dip2px(context,12), viewHolder.tv_service_title);
			viewHolder.tv_service_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The link is appended unencoded after "?localtion=", so a link "abc" yields
					// "?localtion=abc". The first argument is empty and the title is fixed.
					RouteUtils.startProvisionExpActivity(context,"","服务费说明","?localtion="+stringList.get(position).getDescriptionLink());
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}else {
			// This clearing is needed because a recycled row may still carry the icon and listener
			// from a linked fee.
			viewHolder.tv_service_title.setCompoundDrawables(null,null,null,null);
			viewHolder.tv_service_title.setOnClickListener(null);
		}
		return convertView;
	}
	private void setRightDrawable(int rightDrawable, int wight, int height, TextView tv_service_title) {
		Drawable rightDrawable1 = context.getResources().getDrawable(rightDrawable);
		// Bounds must be set here because setCompoundDrawables does not size the drawable itself.
		rightDrawable1.setBounds(0,0,wight,height);
		tv_service_title.setCompoundDrawables(null,null,rightDrawable1,null);
	}
}
