/*
 * Renders a month-grid date picker for a pickup-and-return booking, where each cell is a
 * DateEntity whose date is a yyyyMMdd integer, so plain integer comparison follows calendar order.
 * The date is compared against the pickup window (minPickTime to maxPickTime), the blocked span
 * after pickup (up to dailyEntranceDaysNum) and the cutoff maxReturnTime. startTime and endTime
 * hold the selection, with zero meaning unset, and give three states: nothing picked, pickup
 * picked, or both picked. onBindViewHolder derives colours, labels, holiday text and range
 * backgrounds from that state. The click listener advances the state and reports "start", "end" or
 * "resetStart" to the ItemTypeClickListener, while setEndTime and resetData replace the bounds
 * from outside and repaint every row.
 */
package com.telnerex.dalrebex.vehicle.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.calendar.calendar.DateEntity;
import com.telnerex.module_base.calendar.interfaces.ItemTypeClickListener;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarAppointmentAdapter extends RecyclerView.Adapter<CalendarAppointmentAdapter.ViewHolder> {

    /**
     * Used for colours, drawables, the font asset and toasts.
     */
    private Context mContext;
    /**
     * Cells in grid order; a bind position indexes straight into this list, which resetData can
     * replace.
     */
    private ArrayList<DateEntity> mDateEntityList;
    /**
     * Selected pickup date as yyyyMMdd, 0 when none; changed by the constructor, setEndTime,
     * resetData and by clicks.
     */
    private int startTime=0;
    /**
     * Selected return date as yyyyMMdd, 0 when none; a nonzero value together with a nonzero
     * startTime is the "both picked" state.
     */
    private int endTime=0;
    /**
     * dailyEntranceDaysNum is the last date of the span after pickup whose cells are greyed and
     * whose clicks are ignored. maxReturnTime is exclusive: clicks on dates at or after it do
     * nothing.
     */
    private int dailyEntranceDaysNum = 0,maxReturnTime;
    /**
     * Reassigned on every bind rather than loaded once.
     */
    private Typeface boldTypeFace = null;
    /**
     * Inclusive pickup window in yyyyMMdd.
     */
    private int minPickTime,maxPickTime,minDaysNum = 0;
    /**
     * Optional; every report below is null-checked before it is called.
     */
    private ItemTypeClickListener itemTypeClickListener;

    /**
     * dailyEntranceDaysNum is not a parameter here, so it stays 0 until setEndTime or resetData.
     * Until then, with a nonzero startTime and a zero endTime, the blocked-span test in
     * onBindViewHolder matches no date.
     */
    public CalendarAppointmentAdapter(Context mContext, ArrayList<DateEntity> mDateEntityList,int minPickTime,int maxPickTime,int maxReturnTime,int startTime,int endTime,int minDaysNum) {
        this.mContext = mContext;
        this.mDateEntityList = mDateEntityList;
        this.minPickTime = minPickTime;
        this.maxPickTime = maxPickTime;
        this.maxReturnTime = maxReturnTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.minDaysNum = minDaysNum;
    }

    /**
     * Parameter names differ from the fields they set: startDate goes to startTime, endMaxDate to
     * dailyEntranceDaysNum and etime to endTime. A full notify is needed because any bound can
     * change the colour of any cell.
     */
    public void setEndTime(int startDate, int endMaxDate, int maxReturnTime, int etime){
        this.startTime = startDate;
        this.dailyEntranceDaysNum = endMaxDate;
        this.maxReturnTime = maxReturnTime;
        this.endTime = etime;

        notifyDataSetChanged();
    }

    /**
     * Same field mapping as setEndTime, plus a new cell list; the pickup window stays as the
     * constructor set it.
     */
    public void resetData(ArrayList<DateEntity> mDateEntityList,int startDate, int endMaxDate, int maxReturnTime,int etime){
        this.mDateEntityList = mDateEntityList;
        this.startTime = startDate;
        this.dailyEntranceDaysNum = endMaxDate;
        this.maxReturnTime = maxReturnTime;
        this.endTime = etime;

        notifyDataSetChanged();
    }

    public void setItemTypeClickListener(ItemTypeClickListener itemTypeClickListener) {
        this.itemTypeClickListener = itemTypeClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_appointment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position) {

        // The bold font is created from assets on each bind and applied to the day number.
        boldTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Bold.otf");
        holder.tv_ca_time.setTypeface(boldTypeFace);
        // Each row keeps its own holder; views are not reset between binds, so the branches below
        // must set every property they depend on.
        holder.setIsRecyclable(false);

        final  DateEntity entity = mDateEntityList.get(position);

        // For today's cell in the displayed month, "今天" (today) is shown unless the holiday map
        // has an entry for this date. In that case the holiday text view is shown instead.
        if (entity.isNowDate == true && entity.isSelfMonthDate == true){

            if (CommonConfig.holidayMap == null){
                holder.tv_ca_day.setText("今天");
                holder.tv_ca_day.setVisibility(View.VISIBLE);
            }else {
                if (CommonConfig.holidayMap.get(entity.date) != null) {
                    holder.tv_ca_day.setVisibility(View.GONE);
                    holder.tv_ca_holiday.setVisibility(View.VISIBLE);
                }else {
                    holder.tv_ca_day.setText("今天");
                    holder.tv_ca_day.setVisibility(View.VISIBLE);
                }
            }
            holder.tv_ca_time.setText(String.valueOf(entity.day));

        }else {
            holder.tv_ca_time.setText(String.valueOf(entity.day));
           // Other dates show holiday text only when the map exists and holds an entry keyed by
           // the yyyyMMdd date.
           if (CommonConfig.holidayMap != null && CommonConfig.holidayMap.get(entity.date) != null){
               holder.tv_ca_day.setVisibility(View.GONE);
               holder.tv_ca_holiday.setVisibility(View.VISIBLE);
           }
        }

        if(entity.date == 20210107){
            Log.e("entity.day","entity.day");
        }

        // Making tv_ca_day visible here undoes the holiday hiding done above; the selection pass
        // further down repeats the holiday check for the selected states.
        if (entity.isSelfMonthDate) {
            holder.ll_ca_content.setVisibility(View.VISIBLE);
            holder.tv_ca_day.setVisibility(View.VISIBLE);
            //  未选择取车日期，取车范围内的日期可选择
            if (startTime == 0 && endTime ==0) {
                // With nothing picked, only window dates get dark text. Example: with window
                // 20210105 to 20210204, 20210110 is dark and 20210301 is white.
                if (entity.date >= minPickTime && entity.date <= maxPickTime){
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                }else {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            } else if(startTime != 0 && endTime ==0){
                // 已选取车日期进来-->假如续租时间不能选择当天，在续租开始时间往前推最小租期时间段不可点击
                if (entity.date >= startTime && entity.date <= dailyEntranceDaysNum ){
                    // 当前日期是否在取车时间和可续租开始日之间,改为不可点击
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_C0C9CC));
                    // Pickup picked: the pickup date through dailyEntranceDaysNum is greyed as
                    // unselectable.
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_C0C9CC));
                }else if (entity.date >= minPickTime && entity.date < startTime){
                    // 该日期大于等于最小可取车日期，并且小于已选取车日期，可重新选择取车时间
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                } else if(entity.date > dailyEntranceDaysNum && entity.date < maxReturnTime ) {
                    // 该日期大于可续租开始日时间并且小于最大续租日时间，可以选择
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    // Example: minPickTime 20210105, startTime 20210110, dailyEntranceDaysNum
                    // 20210112, maxReturnTime 20210301. Dates 10 to 12 are grey, 5 to 9 are dark
                    // as new pickup choices, 20210113 to 20210228 are dark as return choices, and
                    // 20210301 is white.
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                }else{
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }else if(startTime != 0 && endTime != 0){
                //  已选取还车日期进来-->重新选取取车时间：在续租日范围内的可重选，不在续租日范围内的不允许选择
                if (entity.date >= startTime && entity.date <= endTime ){
                    // Both picked: the chosen span, earlier window dates and dates after the
                    // return but before the cutoff all stay dark.
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                }else if (entity.date >= minPickTime && entity.date < startTime){
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                }else if (entity.date < maxReturnTime && entity.date > endTime){
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                } else{
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    // In this state, dates outside those spans are hidden entirely, not only
                    // whitened.
                    holder.ll_ca_content.setVisibility(View.GONE);
                    holder.tv_ca_day.setVisibility(View.GONE);
                }
            }else {
                // Reached only when startTime is 0 but endTime is not; the cell is hidden.
                holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.ll_ca_content.setVisibility(View.GONE);
                holder.tv_ca_day.setVisibility(View.GONE);
            }
        }else{
            // Days belonging to neighbouring months are hidden; their clicks fall straight to the
            // final tracking call.
            holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.ll_ca_content.setVisibility(View.GONE);
            holder.tv_ca_day.setVisibility(View.GONE);
        }

        // entity and position are captured at bind time. Clicks change startTime and endTime
        // without notifying the adapter, so rows repaint only when the adapter is next notified.
        // Every exit path calls trackViewOnClick exactly once.
        holder.ll_ca_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (entity.isSelfMonthDate){
                    // Checked before the state branches, so dates at or past the cutoff are
                    // ignored in every state.
                    if (entity.date >= maxReturnTime){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // With both dates picked, a click inside the pickup window starts over: it
                    // becomes the new pickup, the return is cleared, and "resetStart" is reported.
                    if (startTime > 0 && endTime > 0){
                        if (entity.date >= minPickTime && entity.date <= maxPickTime){
                            startTime = entity.date;
                            endTime = 0;
                            if (itemTypeClickListener != null){
                                itemTypeClickListener.onItemClick(view,position,startTime,"resetStart");
                            }
                        }else if (entity.date > maxPickTime && entity.date < maxReturnTime ){
                            // Shows "cannot book more than N days ahead", where N is the inclusive
                            // length of the pickup window. For example, 20210101 to 20210131 gives
                            // 31.
                            ToastNoicon.getToastView(mContext, "不可提前"+(getTotalDay(maxPickTime+"000000",minPickTime+"000000"))+"天以上预定");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    //  点击取车时间
                    if (startTime == 0 && endTime == 0) {

                        //  首次点击时判断是否在取车最小时间之内和取车最大时间外
                        if (entity.date >= minPickTime && entity.date <= maxPickTime){
                            // First pickup choice must lie inside the window; the listener gets
                            // "start" with the chosen date.
                            startTime = entity.date;
                            if (itemTypeClickListener != null){
                                itemTypeClickListener.onItemClick(view,position,startTime,"start");
                            }
                        }else{
                            // Toast asks the user to choose a pickup date inside the pickup range.
                            ToastNoicon.getToastView(mContext, "请在取车范围内选择取车时间" );
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // Pickup picked: this click either moves the pickup earlier, is ignored, or
                    // sets the return date.
                    if (startTime != 0 && endTime == 0){
                        // 点击还车时间,假如续租时间不能选择当天，在续租开始时间往前推最小租期时间段不可点击
                        if (entity.date < minPickTime){
                            // Dates before the pickup window are ignored.
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }else{
                            // 该日期大于等于最小可取车日期，并且小于已选取车日期，可重新选择取车时间
                            if (entity.date >= minPickTime && entity.date < startTime){
                                // An earlier window date replaces the pickup and reports
                                // "resetStart".
                                startTime = entity.date;
                                endTime =0;
                                if (itemTypeClickListener != null){
                                    itemTypeClickListener.onItemClick(view,position,startTime,"resetStart");
                                }
                            }else if (entity.date >= startTime && entity.date <= dailyEntranceDaysNum){
                                // Dates in the blocked span after pickup are ignored.
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }else if(entity.date >= maxReturnTime){
                                ToastNoicon.getToastView(mContext, "不可选择" );

                            }else {
                                // Any remaining date lies after dailyEntranceDaysNum and before
                                // maxReturnTime. For example, 20210115 with the numbers above
                                // becomes the return date and is reported as "end".
                                endTime = entity.date;
                                if (itemTypeClickListener != null){
                                    itemTypeClickListener.onItemClick(view,position,endTime,"end");
                                }
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Decoration pass: it runs after the colour pass and overrides it for the pickup cell, the
        // return cell and the cells between them.
        if (entity.isSelfMonthDate){
            //  已选择取车时间，判断日期和取车日期相同，则显示圆点图标，改为取车文字
            if (startTime != 0 && endTime == 0){
                // The pickup cell gets the dot, white text and the label "取车" (pickup).
                if (startTime == entity.date) {
                    holder.image_record.setVisibility(View.VISIBLE);
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_day.setText("取车");
                    holder.tv_ca_holiday.setVisibility(View.GONE);
                }else{
                    //  判断是否有节假日文案展示
                    if (CommonConfig.holidayMap != null && CommonConfig.holidayMap.get(entity.date) != null) {
                        // Non-pickup cells with a holiday entry swap the day label for the holiday
                        // text again.
                        holder.tv_ca_day.setVisibility(View.GONE);
                        holder.tv_ca_holiday.setVisibility(View.VISIBLE);
                    }
                }
            }
            //  预计还车日确定后的
            else if (startTime != 0 && endTime != 0){
                //  已选择还车时间，判断日期和起始日期相同，则改为正蓝色色背景，改为取车文字
                //  日期和结束相同的，改为背景色和圆点图标展示
                if (startTime == entity.date){
                    // Pickup cell once both dates exist: same label and dot as above, plus a range
                    // background.
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_day.setText("取车");
                    holder.tv_ca_holiday.setVisibility(View.GONE);
                    holder.image_record.setVisibility(View.VISIBLE);
                    //  如果起始时间和预计还车日期相差等于一天，只改变背景色，不展示取车圆点图标
                    if (isNextDay(startTime, endTime)){
                        // When the return falls on the next day, for example 20210131 and
                        // 20210201, pickup gets range_left_bg and the dot is made INVISIBLE, which
                        // keeps its layout space.
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.range_left_bg));
                        holder.image_record.setVisibility(View.INVISIBLE);
                    }else{
                        if (entity.weekDay == 0)
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomleft_bg));
                        else
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomleft_bg));
                    }

                }else if (endTime == entity.date){

                    // Return cell gets white text, the label "还车" (return) and the dot.
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_day.setText("还车");
                    holder.image_record.setVisibility(View.VISIBLE);
                    holder.tv_ca_holiday.setVisibility(View.GONE);
                    if (isNextDay(startTime, endTime)){
                        // Next-day return uses the right-end background, the same drawable the
                        // other branch applies.
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomright_bg));
                    }else{
                        if (entity.weekDay == 6)
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomright_bg));
                        else
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomright_bg));
                    }

                }else if (entity.date > startTime && entity.date < endTime){
                    //   日期在取车日期和结束日期之间，改为浅蓝色背景

                    //  判断是否有节假日文案展示
                    if (CommonConfig.holidayMap != null && CommonConfig.holidayMap.get(entity.date) != null) {
                        holder.tv_ca_day.setVisibility(View.GONE);
                        holder.tv_ca_holiday.setVisibility(View.VISIBLE);
                    }

                    // Cells strictly between pickup and return are checked in this order: weekDay
                    // 6 gets the right cap, weekDay 0 the left cap, then month ends the right cap,
                    // the 1st the left cap, and all others the middle band. Because weekday is
                    // checked first, a 31st with weekDay 0 gets the left cap.
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    if (entity.weekDay == 6){
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomright_bg));
                        holder.image_record.setBackground(mContext.getResources().getDrawable(R.drawable.range_right_bg));
                        holder.image_record.setVisibility(View.VISIBLE);
                    }
                    else if (entity.weekDay == 0) {
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomleft_bg));
                        holder.image_record.setBackground(mContext.getResources().getDrawable(R.drawable.range_left_bg));
                        holder.image_record.setVisibility(View.VISIBLE);
                    }
                    else if (entity.day == 31 ){
                        //  31号为月末，显示右侧半圆弧背景
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomright_bg));
                        holder.image_record.setBackground(mContext.getResources().getDrawable(R.drawable.range_right_bg));
                        holder.image_record.setVisibility(View.VISIBLE);
                    }
                    else if (entity.day == 30 ) {
                        //  日期数为30号，并且为4,6,9,11月份时为月末，显示半圆弧背景
                        if (entity.month == 4 || entity.month == 6 || entity.month == 9 || entity.month == 11)
                        {
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomright_bg));
                            holder.image_record.setBackground(mContext.getResources().getDrawable(R.drawable.range_right_bg));
                            holder.image_record.setVisibility(View.VISIBLE);
                        }
                        else holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.range_middle_bg));
                    }
                    else if (entity.day == 29 ){
                        //  当前日期为29号并且月份数为2时候，判断是否是闰年，是的话则直接显示半圆弧背景形状
                        if (entity.month == 2 && isLeapYear(entity.year)){
                            // For example, 2024 is a leap year, so 20240229 gets the right cap; in
                            // 2023 the 28th does, through the next branch.
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomright_bg));
                            holder.image_record.setBackground(mContext.getResources().getDrawable(R.drawable.range_right_bg));
                            holder.image_record.setVisibility(View.VISIBLE);
                        }
                        else holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.range_middle_bg));
                    }
                    else if (entity.day == 28 && entity.month == 2 && !isLeapYear(entity.year)){
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomright_bg));
                        holder.image_record.setBackground(mContext.getResources().getDrawable(R.drawable.range_right_bg));
                        holder.image_record.setVisibility(View.VISIBLE);
                    }
                    else if (entity.day == 1 ){
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomleft_bg));
                        holder.image_record.setBackground(mContext.getResources().getDrawable(R.drawable.range_left_bg));
                        holder.image_record.setVisibility(View.VISIBLE);
                    }
                    else{
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.range_middle_bg));
                    }
                }else {

                    // Own-month dates outside the selected span lose any earlier range background.
                    holder.ll_ca_content.setBackgroundDrawable(null);
                }
            }else {

                // In the other states no range is drawn, so the background is cleared.
                holder.ll_ca_content.setBackgroundDrawable(null);
            }

        }else {

            // Neighbouring-month days never show a range background.
            holder.ll_ca_content.setBackgroundDrawable(null);
        }
    }

    /**
     * 判断闰年
     */
    public static boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, while 1900 and 2023 are not.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Parses startDate as yyyyMMdd, adds one day through Calendar so month and year rollover work,
     * and compares the result with endDate. For example, 20211231 and 20220101 give true. Any
     * parse failure yields false.
     */
    private static boolean isNextDay(int startDate, int endDate) {
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
            Calendar c = Calendar.getInstance();
            c.setTime(sd.parse(String.valueOf(startDate)));
            c.add(Calendar.DAY_OF_MONTH, 1);
            return Integer.parseInt(sd.format(c.getTime())) == endDate;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both arguments are yyyyMMddHHmmss strings. The result is the first date minus the second in
     * whole days plus one, so the count is inclusive. For example, 20210131000000 and
     * 20210101000000 give "31". A parse failure returns an empty string.
     */
    public  static  String getTotalDay(String startTime,String endTime)
    {
        // 按照yyyyMMddHHmmss格式解析日期
        DateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
        String total = "";
        try {
            // 把字符串转换为日期类型
            Date d1 = sd.parse(startTime);
            Date d2 = sd.parse(endTime);
            long diff = d1.getTime() - d2.getTime();
            // Integer division truncates the millisecond difference to whole days before the
            // inclusive one is added.
            long days = diff / (1000 * 60 * 60 * 24) + 1;
            total = String.valueOf(days);
        } catch (Exception e) {
        }

        return total;
    }

    @Override
    public int getItemCount() {
        // One row per DateEntity, including neighbouring-month filler days.
        return mDateEntityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so no holder is shared between positions.
        return position;
    }

    /**
     * Looks up the row's five views once, when the holder is created; onBindViewHolder then only
     * changes their text, colours, visibility and backgrounds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout ll_ca_content;
        private TextView tv_ca_day,tv_ca_time,tv_ca_holiday;
        private ImageView image_record;

        public ViewHolder(View view) {
            super(view);
            ll_ca_content = (LinearLayout) view.findViewById(R.id.ll_ca_content);
            tv_ca_day = (TextView) view.findViewById(R.id.tv_ca_day);
            tv_ca_time = (TextView) view.findViewById(R.id.tv_ca_time);
            image_record = (ImageView) view.findViewById(R.id.image_record);
            tv_ca_holiday = (TextView) view.findViewById(R.id.tv_ca_holiday);
        }
    }

}
