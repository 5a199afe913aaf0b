/*
 * Horizontal pair of wheels, hours then minutes, built in code by both constructors. A change on
 * the hour wheel passes the current item indexes of both wheels to the registered
 * OnChangeListener, while minute changes report nothing. setOnChangeListener must be called before
 * the hour wheel can change, because the callback is invoked without a null check. Callers can
 * also read the selections directly through the getters.
 */
package com.renrirex.carsharing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 自定义时间控件
 */
public class MyTimePicker extends LinearLayout {

	private Calendar calendar = Calendar.getInstance();
	private boolean isHourOfDay = true;

	public WheelView hours;
	public WheelView mins;

	private OnChangeListener onChangeListener;
	
	// Scrolling listeners
	private OnWheelChangedListener onHoursChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Passes item indexes, not hour or minute values, and the minute index is whatever is
			// currently selected.
			onChangeListener.onChange(hours.getCurrentItem(), mins.getCurrentItem());
		}
	};

	// Scrolling listeners
	private OnWheelChangedListener onMinsChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}
	};
	
	public MyTimePicker(Context context) {
		super(context);
		init(context);
	}
	
	public MyTimePicker(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}
	
	/**
	 * Each wheel is 200 pixels wide and shows five items, and a 20-pixel right margin separates
	 * the hours from the minutes. Only the minute wheel is cyclic, so it wraps from its last item
	 * to its first.
	 */
	private void init(Context context){
		hours = new WheelView(context);
		LinearLayout.LayoutParams lparams_hours = new LinearLayout.LayoutParams(200, LayoutParams.WRAP_CONTENT);
		lparams_hours.setMargins(0, 0, 20, 0);			// 分钟和小时之间有一段空隙
		hours.setLayoutParams(lparams_hours);
		
		hours.setVisibleItems(5);
		hours.addChangingListener(onHoursChangedListener);
		addView(hours);

		mins = new WheelView(context);
		LinearLayout.LayoutParams lparams_mins = new LinearLayout.LayoutParams(200, LayoutParams.FILL_PARENT);
		mins.setLayoutParams(lparams_mins);
		mins.setVisibleItems(5);
		mins.setCyclic(true);
		mins.addChangingListener(onMinsChangedListener);
		addView(mins);
	}
	
	public void setOnChangeListener(OnChangeListener onChangeListener){
		this.onChangeListener = onChangeListener;
	}
	
	/**
	 * Returns the selected index of the hour wheel.
	 */
	public int getHoursItem(){
		int hoursItem = hours.getCurrentItem();
		return hoursItem;
	}
	
	public int getMinsItem(){
		int minsItem = mins.getCurrentItem();
		return minsItem;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Receives the current hour and minute item indexes.
	 */
	public interface OnChangeListener{
		public void onChange(int hourItem, int minItem);
	}
}
