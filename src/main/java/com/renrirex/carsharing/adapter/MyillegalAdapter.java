/*
 * Lists orders with traffic violations, one row per OrderInfo, showing a car picture chosen by
 * model name, the plate number, the pickup and return stores and times, and an amount chosen by
 * payment status. setData must be called before the list asks for its count, because the list
 * starts null, and it does not refresh the view, so the caller has to call notifyDataSetChanged.
 * Every row gets the same red violation status.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.isv.app.domain.OrderInfo;

import java.util.List;

/**
 * 违章记录界面 适配器
 *
 */
public class MyillegalAdapter extends BaseAdapter {
/**
 * Rows to show; null until setData is called.
 */
private List<OrderInfo> data;
	private LayoutInflater inflater;
	private Context mContext;
	
	public MyillegalAdapter(Context mContext){
		this.mContext=mContext;
		inflater=LayoutInflater.from(mContext);
	}
	/**
	 * Stores the reference only; no refresh is triggered here.
	 */
	public void setData(List<OrderInfo> data) {
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=new ViewHolder();
		if(convertView==null){
			convertView=inflater.inflate(R.layout.illegal_item, parent,false);
			holder.recordNum=(TextView) convertView.findViewById(R.id.recordNum);
			holder.record_pay=(TextView)convertView.findViewById(R.id.record_pay);
			holder.pay_status=(TextView) convertView.findViewById(R.id.pay_status);
			holder.time_go=(TextView) convertView.findViewById(R.id.time_go);
			holder.date_go=(TextView) convertView.findViewById(R.id.date_go);
			holder.address_pick=(TextView) convertView.findViewById(R.id.address_pick);
			holder.time_return=(TextView) convertView.findViewById(R.id.time_return);
			holder.date_return=(TextView) convertView.findViewById(R.id.date_return);
			holder.address_back=(TextView) convertView.findViewById(R.id.address_back);
			holder.car_img=(ImageView) convertView.findViewById(R.id.car_img);
			holder.order_icon=(ImageView) convertView.findViewById(R.id.order_icon);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		
		String vehicleModelName=data.get(position).getVehicleModelName();
		int paymentStatus=data.get(position).getPaymentStatus();
		
		// Model names must match exactly; any other name clears the image here.
		if(vehicleModelName.equals("奇瑞EQ")){
			holder.car_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_eq));
		}else if(vehicleModelName.equals("荣威E50")){
			holder.car_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_e50));
		}else if(vehicleModelName.equals("之诺1E")){
			holder.car_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_zhinuo_blue));
		}else if(vehicleModelName.equals("普力马EV")){
			holder.car_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.orderhaima));
		}else{
			holder.car_img.setImageDrawable(null);
		}
		holder.recordNum.setText(data.get(position).getVehicleNo());

		String addrPick=data.get(position).getPickupStoreName();
		// Names of 10 or more characters are cut to their first 6 plus "...", so a 12-character
		// name shows 6 characters and a 9-character one shows in full.
		if(addrPick.length()>=10){
			addrPick=addrPick.substring(0, 6)+"...";
			holder.address_pick.setText(addrPick);
		}else{
			holder.address_pick.setText(addrPick);
		}

		String addrReturn=data.get(position).getReturnStoreName();
		if(addrReturn.length()>=10){
			addrReturn=addrReturn.substring(0, 6)+"...";
			holder.address_back.setText(addrReturn);
		}else{
			holder.address_back.setText(addrReturn);
		}
		
		// Element 0 of the returned array fills the date view and element 1 the time view.
		String times[]=Tools.getDateFormats(data.get(position).getPickupDateTime());
		holder.time_go.setText(times[1]);
		holder.date_go.setText(times[0]);
		
		// A null result clears the return date and time text.
		String timesReturn[]=Tools.getDateFormats(data.get(position).getReturnDateTime());
		if(timesReturn==null||timesReturn.equals("")){
			holder.time_return.setText("");
			holder.date_return.setText("");
		}else{
			holder.time_return.setText(timesReturn[1]);
			holder.date_return.setText(timesReturn[0]);
		}
		holder.order_icon.setImageResource(R.drawable.icon_location);
		/*
		 * 金额按支付状态显示：
		 * 支付状态为5时显示订单金额加保险费用
		 * 支付状态为6时显示billTime加amount
		 * 其他状态清空金额
		 */
		if(paymentStatus==5){
			// Both amounts are stored as strings and parsed here, so a non-numeric value throws
			// NumberFormatException; e.g. 30 and 5.5 give 35.5.
			float insur_money=Tools.add(Float.parseFloat(data.get(position).getOrderAmount()),Float.parseFloat(data.get(position).getInsuranceAmount()));
			// Formats to two decimals with a trailing space, e.g. "￥35.50 ".
			SpannableString msp = new SpannableString("￥"+String.format("%.2f ",Double.valueOf(insur_money)));
			// The currency sign, character 0, is drawn at 13 and the digits after it at 17; the
			// true flag makes both sizes density-independent units.
			msp.setSpan(new AbsoluteSizeSpan(13,true), 0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);     
	        msp.setSpan(new AbsoluteSizeSpan(17,true), 1,msp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			holder.record_pay.setText(msp);
		}else if(paymentStatus==6){
			// billTime is already a float while amount goes through ComUtility.objectToFloat
			// before the sum; the formatting then matches status 5.
			float total=Tools.add(data.get(position).getBillTime(),ComUtility.objectToFloat(data.get(position).getAmount()));
			SpannableString msp = new SpannableString("￥"+String.format("%.2f ", Double.valueOf(total)));
			msp.setSpan(new AbsoluteSizeSpan(13,true), 0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);     
	        msp.setSpan(new AbsoluteSizeSpan(17,true), 1,msp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			holder.record_pay.setText(msp);
		}else{
			// Rows are recycled, so other statuses must clear any amount left by an earlier row.
			holder.record_pay.setText("");
		}
		// The status text and red colour are the same for every row, whatever its payment status.
		holder.pay_status.setText("有违章");
		holder.pay_status.setTextColor((holder.pay_status.getResources().getColor(R.color.red)));
		return convertView;
	}
	/**
	 * Holds the row's child views on the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHolder{
		public TextView recordNum;
		public TextView record_pay;
		public TextView pay_status;
		public TextView time_go;
		public TextView date_go;
		public TextView address_pick;
		public TextView time_return;
		public TextView date_return;
		public ImageView car_img;
		public ImageView order_icon;
		public TextView address_back;
	}

}
