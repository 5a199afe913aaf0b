/*
 * Renders a month-grid calendar in a RecyclerView, one DateEntity per cell, where the user picks a
 * pick-up day and then a return day; all days are yyyyMMdd integers. The constructor works out the
 * last normally styled day (calendarUnclickTime) and the booking limit (maxPickTime), and copies
 * the merchant rest periods from CommonConfig into restTimeList. onBindViewHolder styles each cell
 * in two passes: first by which range it falls in for the current stage, then with the start, end
 * and in-between highlight. A click changes startTime or endTime in place and reports an action
 * tag ("start", "end", "resetStart") to ItemTypeClickListener. setEndTime and resetData push back
 * new bounds and redraw every cell; the stage is chosen by whether startTime and endTime are zero.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.calendar.calendar.DateEntity;
import com.telnerex.module_base.calendar.interfaces.ItemTypeClickListener;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.RestTime;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateNewUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarStroeAdapter extends RecyclerView.Adapter<CalendarStroeAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<DateEntity> mDateEntityList;
    /**
     * Bounds of the selectable days as yyyyMMdd ints. Comparing them as numbers matches calendar
     * order because the eight-digit width is fixed. calendarEndTime is replaced later by
     * setEndTime (with maxReturnTime) and by resetData.
     */
    private int calendarStartTime/*日历的开始时间*/, calendarEndTime/*日历的结束时间*/;
    /**
     * 取车、还车的时间范围
     */
    private int maxReturnTime, startTime = 0, endTime = 0/*取车、还车的当前选择日*/;

    /**
     * Used in two ways: as the hour offset added to minCalendarTime for maxPickTime, and as the
     * argument to DateNewUtil.getUseDay for the "cannot book ahead" toast.
     */
    private int maxReserveTime;

    /**
     * Number of days added to the start day to get calendarUnclickTime; it is also shown in the
     * "over the maximum rental period" toast.
     */
    private int canRentCarTime;
    /**
     * Lower edge of the greyed band drawn before calendarStartTime once a start is chosen, and the
     * base from which maxPickTime is derived.
     */
    private int minCalendarTime;
    /**
     * Last day drawn in the normal dark colours. Days after it, up to calendarEndTime, are drawn
     * grey. It is always capped at calendarEndTime after each recomputation.
     */
    private int calendarUnclickTime;//不可点击时间
    /**
     * Stays 0 until setEndTime or resetData sets it. A click on a day equal to it is handled as a
     * same-day return, and the range startTime..this value is drawn in the C0C9CC colour.
     */
    private int dailyEntranceDaysNum = 0;//每日的时间
    /**
     * Only checked once both days are chosen: a new start click on a later day shows a toast
     * instead of resetting the selection.
     */
    private int maxPickTime;

    /**
     * Rest periods as digit strings of at least 14 characters, yyyyMMddHHmmss first. They are
     * filled only in the constructor and read by currentDayIsClose.
     */
    private List<RestTime> restTimeList = new ArrayList<>();

    /**
     * Only resetData changes this. When it is 0, a click on the dailyEntranceDaysNum day sets it
     * as the return day; any other value makes that click do nothing.
     */
    private int realDailyEntranceDaysNum = 0;//每日的时间

    /**
     * Loaded again from assets on every bind, so this field only holds the latest instance.
     */
    private Typeface boldTypeFace = null;//设置字体

    public CalendarStroeAdapter(Context context, ArrayList<DateEntity> dateEntityList,
                                int calendarStartTime, int calendarEndTime, int maxReturnTime,
                                int startTime, int endTime, int maxReserveTime, int canRentCarTime,
                                int minCalendarTime, String shopOpenTime, String shopCloseTime) {
        mContext = context;
        this.mDateEntityList = dateEntityList;
        this.calendarStartTime = calendarStartTime;
        this.calendarEndTime = calendarEndTime;
        this.maxReturnTime = maxReturnTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.maxReserveTime = maxReserveTime;
        this.canRentCarTime = canRentCarTime;
        this.minCalendarTime = minCalendarTime;

        // The start day plus canRentCarTime days, as a yyyyMMdd string. It goes through
        // Integer.parseInt, so the helper's result must be all digits. For example, canRentCarTime
        // 30 puts the boundary thirty days after calendarStartTime, unless that passes
        // calendarEndTime.
        calendarUnclickTime = Integer.parseInt(DateNewUtil.afterDayByStr(calendarStartTime + "", canRentCarTime, "yyyyMMdd"));

        if (calendarUnclickTime > calendarEndTime) {
            calendarUnclickTime = calendarEndTime;
        }

        // Uses the hour-based helper with maxReserveTime and a yyyyMMdd pattern, so the result is
        // a day-level int compared directly with dateEntity.date in the click handler.
        maxPickTime = Integer.parseInt(DateNewUtil.afterHourByStr(minCalendarTime + "", maxReserveTime, "yyyyMMdd"));

        // Kept as strings; only currentDayIsClose reads them, converting them to integers and
        // comparing them with the time-of-day part of each rest period.
        this.shopOpenTime = shopOpenTime;
        this.shopCloseTime = shopCloseTime;

        //商家休息日期处理
        if (CommonConfig.earliestOrderCalendarRes != null) {
            // The rest periods are read from the global CommonConfig once, here, so later changes
            // to that object do not reach this adapter.
            List<RestTime> rtList = CommonConfig.earliestOrderCalendarRes.getRestTime();
            if (rtList != null && rtList.size() > 0) {
                for (int i = 0; i < rtList.size(); i++) {

                    // Removing '-', ' ' and ':' turns a "yyyy-MM-dd HH:mm:ss" style value into 14
                    // digits, the shape that currentDayIsClose slices with substring(0, 8) and
                    // substring(8, 14).
                    String restStartTime = rtList.get(i).getRestStartTime().replace("-", "").replace(" ", "").replace(":", "");
                    String restEndTime = rtList.get(i).getRestEndTime().replace("-", "").replace(" ", "").replace(":", "");

                    // Entries shorter than 14 characters after stripping are dropped here, so the
                    // substring calls in currentDayIsClose stay in range.
                    if (!TextUtils.isEmpty(restStartTime) && !TextUtils.isEmpty(restEndTime)
                            && restStartTime.length() >= 14 && restEndTime.length() >= 14) {
                        restTimeList.add(new RestTime(restStartTime, restEndTime));
                    }

                }
            }
        }

    }

    /**
     * start 传递回来的数值！
     * @param startTime
     * @param dailyEntranceDaysNum
     * @param maxReturnTime
     * @param endTime
     * @param minCalendarTime
     */
    public void setEndTime(int startTime, int dailyEntranceDaysNum, int maxReturnTime, int endTime, int minCalendarTime) {
        // Applies values pushed back after a start is picked. maxReturnTime also becomes
        // calendarEndTime, so the grey band after calendarUnclickTime ends at the last allowed
        // return day.
        this.startTime = startTime;
        this.dailyEntranceDaysNum = dailyEntranceDaysNum;
        this.maxReturnTime = maxReturnTime;
        calendarEndTime = maxReturnTime;
        this.endTime = endTime;
        this.minCalendarTime = minCalendarTime;

        // Measured from the chosen startTime, not from calendarStartTime as in the constructor, so
        // the dark band runs canRentCarTime days past the pick-up day.
        calendarUnclickTime = Integer.parseInt(DateNewUtil.afterDayByStr(startTime + "", canRentCarTime, "yyyyMMdd"));
        if (calendarUnclickTime > calendarEndTime) {
            calendarUnclickTime = calendarEndTime;
        }

        // Every cell's colours depend on these fields, so the whole list is rebound rather than
        // only the changed positions.
        notifyDataSetChanged();
    }

    //全部传递回来的参数
    public void resetData(int startTime, int dailyEntranceDaysNum, int calendarEndTime, int endTime, int minCalendarTime, int realDailyEntranceDaysNum) {

        // Replaces all selection state at once. Unlike setEndTime, calendarEndTime comes from the
        // caller and maxReturnTime is derived here.
        this.startTime = startTime;
        this.dailyEntranceDaysNum = dailyEntranceDaysNum;
        this.calendarEndTime = calendarEndTime;
        this.endTime = endTime;
        this.minCalendarTime = minCalendarTime;

        calendarUnclickTime = Integer.parseInt(DateNewUtil.afterDayByStr(startTime + "", canRentCarTime, "yyyyMMdd"));
        // maxReturnTime takes the uncapped value, startTime plus canRentCarTime days, before the
        // cap below. It can therefore be later than calendarEndTime, which the return click
        // compares against.
        maxReturnTime = calendarUnclickTime;

        if (calendarUnclickTime > calendarEndTime) {
            calendarUnclickTime = calendarEndTime;
        }

        this.realDailyEntranceDaysNum = realDailyEntranceDaysNum;

        notifyDataSetChanged();
    }

    /**
     * May be null; every call site in the click handler checks for null before calling it.
     */
    private ItemTypeClickListener itemTypeClickListener;

    //时间选择监听
    public void setItemTypeClickListener(ItemTypeClickListener itemTypeClickListenerr) {
        itemTypeClickListener = itemTypeClickListenerr;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView keeps a separate pool per position
        // and never hands a holder bound for one day to another day.
        return position;
    }

    @Override
    public CalendarStroeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_store, parent, false);
        return new CalendarStroeAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // mDateEntityList is held by reference from the constructor, so its size at each layout
        // pass decides the cell count.
        return mDateEntityList.size();
    }

    /**
     * The open and close times must each be at least 6 characters. If either is empty or shorter,
     * currentDayIsClose skips every rest period and always returns false.
     */
    private String shopOpenTime = "";//: 开始营业时间
    private String shopCloseTime = "";//: 结束营业时间

    //当前日期，商家是否关门
    private boolean currentDayIsClose(int currentDay) {

        // Returns true as soon as any rest period covers currentDay. Whether the first and last
        // days of a period count depends on where the rest starts and ends relative to the shop
        // hours.
        if (restTimeList != null && restTimeList.size() > 0) {
            for (int i = 0; i < restTimeList.size(); i++) {
                RestTime rt = restTimeList.get(i);
                String restStartTime = rt.getRestStartTime();
                String restEndTime = rt.getRestEndTime();

                if (!TextUtils.isEmpty(restStartTime) && !TextUtils.isEmpty(restEndTime)
                        && restStartTime.length() >= 14 && restEndTime.length() >= 14) {

                    // The first 8 digits are the day, comparable with currentDay. The next 6
                    // digits are the time of day, compared with the shop hours as plain integers.
                    int startTime = ComUtility.objectToInteger(restStartTime.substring(0, 8));//year/month/day
                    int endTime = ComUtility.objectToInteger(restEndTime.substring(0, 8));

                    int startHour = ComUtility.objectToInteger(restStartTime.substring(8, 14));//hour/minute
                    int endHour = ComUtility.objectToInteger(restEndTime.substring(8, 14));

                    // Checked inside the loop, so invalid shop hours skip every entry, not just
                    // this one.
                    if (TextUtils.isEmpty(shopOpenTime) || TextUtils.isEmpty(shopCloseTime)
                            || shopOpenTime.length() < 6 || shopCloseTime.length() < 6) {
                        continue;
                    }
                    //开始日期比较是否满足，如果当前开始时间小于商家开始营业时间，若满足当前时间>=开始时间则true
                    //                        满足开始时间<当前时间则true
                    boolean canByOperation1 = currentDay > startTime;
                    // A rest that begins before opening time closes the whole start day, so that
                    // day counts (>=). Otherwise the shop was open for part of it, and only later
                    // days count. Example: rest from day D at 200000 with opening 90000 leaves D
                    // open.
                    if (startHour < ComUtility.objectToInteger(shopOpenTime)) {
                        canByOperation1 = currentDay >= startTime;
                    }

                    //结束日期比较是否满足，如果当前结束时间大于商家结束营业时间，若满足当前时间<=结束时间则true
                    //                        满足结束时间<当前时间则true
                    boolean canByOperation2 = currentDay < endTime;
                    // The same rule at the other end. Continuing the example, if the rest ends on
                    // D+2 at 100000 and closing is 210000, then 100000 is not greater than
                    // closing, so D+2 stays open and only D+1 returns true.
                    if (endHour > ComUtility.objectToInteger(shopCloseTime)) {
                        canByOperation2 = currentDay <= endTime;
                    }

                    if (canByOperation1 && canByOperation2) {
                        return true;
                    }

                }

            }
        }

        // Also reached when there are no rest periods, so such days are always clickable.
        return false;
    }

    @Override
    public void onBindViewHolder(CalendarStroeAdapter.ViewHolder holder, final int position) {
        // The font file is read from assets again on every bind.
        boldTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Bold.otf");//设置字体

        holder.tv_ca_time.setTypeface(boldTypeFace);
        // With setIsRecyclable(false) and per-position view types, each cell keeps its own views.
        // This matters because several branches below set a visibility or background without
        // restoring it in the other branches.
        holder.setIsRecyclable(false);

        final DateEntity dateEntity = mDateEntityList.get(position);

        //处理周末或者节假日样式
        if (dateEntity.isNowDate && dateEntity.isSelfMonthDate) {
            // The cell for today shows the holiday label instead of the day caption when
            // holidayMap has an entry for the date; otherwise it shows "今天".
            if (CommonConfig.holidayMap != null) {
                if (CommonConfig.holidayMap.get(dateEntity.date) != null) {
                    holder.tv_ca_day.setVisibility(View.GONE);
                    holder.tv_ca_holiday.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_ca_day.setText("今天");
                    holder.tv_ca_day.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_ca_day.setText("今天");
                holder.tv_ca_day.setVisibility(View.VISIBLE);
            }
            holder.tv_ca_time.setText(String.valueOf(dateEntity.day));
        } else {

            holder.tv_ca_time.setText(String.valueOf(dateEntity.day));
            // In this branch the holidayMap lookup has no null check before it, so the try block
            // catches whatever it throws and only prints the stack trace.
            try {
                // For days other than today, the holiday marker appears only when distributionType
                // is 1.
                if (CommonConfig.holidayMap.get(dateEntity.date) != null && CommonConfig.distributionType == 1) {//延时出车，周末和节假日显示为叉叉
                    holder.tv_ca_day.setVisibility(View.GONE);
                    holder.tv_ca_holiday.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** 设置上半部分日历空白处理**/
        if (dateEntity.isSelfMonthDate) {//如果是本月，设置背景色
            // First pass: text colours by range. Inside each stage the first matching range wins,
            // so the order of the conditions matters.
            holder.ll_ca_content.setVisibility(View.VISIBLE);
            holder.tv_ca_day.setVisibility(View.VISIBLE);
            //之前没有选择时间点
            if (startTime == 0 && endTime == 0) {
                // Nothing chosen yet: calendarStartTime..calendarUnclickTime is dark, the rest up
                // to calendarEndTime is grey, and any other day is white.
                if (dateEntity.date >= calendarStartTime && dateEntity.date <= calendarUnclickTime) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));

                } else if (dateEntity.date > calendarUnclickTime && dateEntity.date <= calendarEndTime) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                } else {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                }

            } else if (startTime != 0 && endTime == 0) {//之前选择了取车时间，没有选择还车时间
                // Only a start is chosen. Until setEndTime supplies dailyEntranceDaysNum it is 0,
                // so the startTime..dailyEntranceDaysNum range is empty and the start day falls
                // into a later branch.
                if (dateEntity.date >= minCalendarTime && dateEntity.date < calendarStartTime) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                } else if (dateEntity.date >= startTime && dateEntity.date <= dailyEntranceDaysNum) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_C0C9CC));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_C0C9CC));
                } else if (dateEntity.date >= calendarStartTime && dateEntity.date < startTime) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                } else if (dateEntity.date > dailyEntranceDaysNum && dateEntity.date <= calendarUnclickTime) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                } else if (dateEntity.date > calendarUnclickTime && dateEntity.date <= calendarEndTime) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                } else {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                }


            } else if (startTime != 0 && endTime != 0) {//都选择了时间
                // Both days are chosen. Days between them and days up to calendarUnclickTime are
                // dark; a day that matches no range has its content and caption hidden entirely.
                if (dateEntity.date >= minCalendarTime && dateEntity.date < calendarStartTime) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                } else if (dateEntity.date >= startTime && dateEntity.date <= endTime) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                } else if (dateEntity.date >= calendarStartTime && dateEntity.date < startTime) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                } else if (dateEntity.date <= calendarUnclickTime && dateEntity.date > endTime) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                } else if (dateEntity.date > calendarUnclickTime && dateEntity.date <= calendarEndTime) {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                } else {
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.ll_ca_content.setVisibility(View.GONE);
                    holder.tv_ca_day.setVisibility(View.GONE);
                }
            } else {//有一个数据不合法，全部置空
                // Reached only when endTime is set while startTime is 0; the cell is then hidden.
                holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.ll_ca_content.setVisibility(View.GONE);
                holder.tv_ca_day.setVisibility(View.GONE);
            }

        } else {
            // Padding cells from the neighbouring months are blanked and hidden.
            holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.ll_ca_content.setVisibility(View.GONE);
            holder.tv_ca_day.setVisibility(View.GONE);
        }

        // The listener captures dateEntity and position, but it reads startTime and endTime when
        // the click happens, so it acts on the latest selection.
        holder.ll_ca_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on padding cells only reach the tracking call at the end.
                if (dateEntity.isSelfMonthDate) {//点击日历
                    //首先判断当前日期该商家是否可以使用
                    if (currentDayIsClose(dateEntity.date)) {
                        // Tracked before the early return, so every click is tracked exactly once.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // With both days already set, a click starts a new selection: the clicked day
                    // becomes the start and endTime is cleared.
                    if (startTime > 0 && endTime > 0) {//都有值，点击重置开始时间
                        // maxPickTime is minCalendarTime plus maxReserveTime hours. Days beyond it
                        // produce a toast and leave the selection unchanged.
                        if (dateEntity.date > maxPickTime) {
                            String afterDay = DateNewUtil.getUseDay(maxReserveTime);
                            ToastNoicon.getToastView(mContext, "不可提前" + afterDay + "预定");
                        } else if (dateEntity.date < calendarStartTime) {

                        } else {
                            // Nothing is rebound here; the cells show the new state only after a
                            // later notifyDataSetChanged, such as the one in setEndTime or
                            // resetData.
                            startTime = dateEntity.date;
                            endTime = 0;
                            if (itemTypeClickListener != null) {
                                itemTypeClickListener.onItemClick(v, position, startTime, "resetStart");
                            }
                        }
                    } else if (startTime == 0 && endTime == 0) {//点击设置开始时间
                        // The first pick must fall within calendarStartTime..calendarEndTime;
                        // otherwise a toast asks for a day inside the pick-up range.
                        if (dateEntity.date < calendarStartTime || dateEntity.date > calendarEndTime) {
                            ToastNoicon.getToastView(mContext, "请在取车范围内选择取车时间");
                        } else {
                            startTime = dateEntity.date;
                            if (itemTypeClickListener != null) {
                                itemTypeClickListener.onItemClick(v, position, startTime, "start");
                            }
                        }
                    } else if (startTime != 0 && endTime == 0) {//有开始时间，点击设置结束时间
                        // A day equal to dailyEntranceDaysNum is the same-day return. It is
                        // accepted only when realDailyEntranceDaysNum is 0; otherwise the click is
                        // dropped silently.
                        if (dateEntity.date == dailyEntranceDaysNum) {//取当日 还当日
                            if (realDailyEntranceDaysNum == 0) {// 0 可以点击  1 不可点击 提前关店
                                endTime = dateEntity.date;
                                if (itemTypeClickListener != null) {
                                    itemTypeClickListener.onItemClick(v, position, endTime, "end");
                                }
                            }
                        } else if (dateEntity.date < calendarStartTime) {

                        } else if (dateEntity.date <= dailyEntranceDaysNum) {//取次日 还之后
                            // For days up to dailyEntranceDaysNum, only a day at or before the
                            // current start moves the start; later days in that range are ignored.
                            if (dateEntity.date <= startTime) {
                                startTime = dateEntity.date;
                                endTime = 0;
                                if (itemTypeClickListener != null) {
                                    itemTypeClickListener.onItemClick(v, position, startTime, "resetStart");
                                }
                            }
                        } else {
                            // Example: with dailyEntranceDaysNum still 0, every day from
                            // calendarStartTime onward lands here. A day earlier than the start
                            // moves the start, a day past maxReturnTime shows the canRentCarTime
                            // toast, and any other day becomes the return day.
                            if (dateEntity.date >= calendarStartTime && dateEntity.date < startTime) {
                                startTime = dateEntity.date;
                                endTime = 0;
                                if (itemTypeClickListener != null) {
                                    itemTypeClickListener.onItemClick(v, position, startTime, "resetStart");
                                }
                            } else if (dateEntity.date > maxReturnTime) {
                                ToastNoicon.getToastView(mContext, "超过最大租期" + canRentCarTime + "天");
                            } else {
                                endTime = dateEntity.date;
                                if (itemTypeClickListener != null) {
                                    itemTypeClickListener.onItemClick(v, position, endTime, "end");
                                }
                            }
                        }
                    }


                }
                // Tracks every click that was not already tracked by the closed-day return above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        /**设置上半部分日历选择后的状态值 start**/
        if (dateEntity.isSelfMonthDate) {//如果是本月，设置背景色
            // Second pass: overlays the selection highlight on top of the colours set in the first
            // pass.
            if (startTime != 0 && endTime == 0) {//之前选择了开始时间，没有结束时间
                if (startTime == dateEntity.date) {
                    holder.image_record.setVisibility(View.VISIBLE);
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_day.setText("取车");
                    holder.tv_ca_holiday.setVisibility(View.GONE);
                } else {
                    // Guarded by a null check here, unlike the lookup in the first block.
                    if (CommonConfig.holidayMap != null && CommonConfig.holidayMap.get(dateEntity.date) != null
                            && CommonConfig.distributionType == 1) {//延时出车品质 周末和节假日状态
                        holder.tv_ca_day.setVisibility(View.GONE);
                        holder.tv_ca_holiday.setVisibility(View.VISIBLE);
                    }
                }

                //点击取车 就看不此日之前的了
                if (currentDayIsClose(dateEntity.date)) {
                    // Closed days are greyed even when the first pass drew them dark, so the user
                    // can see they will not accept a click.
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                }
            } else if (startTime != 0 && endTime != 0) {//都选择了时间
                // The start cell gets white text, the "取车" caption and the marker image; when
                // start and end are the same day the caption becomes "取/还车".
                if (startTime == dateEntity.date) {//开始日期,不用分开算，也是重合-作废
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_day.setText("取车");
                    if (startTime == endTime) {//同一天，要特殊处理
                        holder.tv_ca_day.setText("取/还车");
                    }
                    holder.image_record.setVisibility(View.VISIBLE);
                    holder.tv_ca_holiday.setVisibility(View.GONE);
                    //当开始日期和结束日期刚好相邻
                    if ("2".equals(getTotalDay(endTime + "000000", startTime + "000000"))) {
                        // Adjacent days use a pair of half-rounded shapes that join into one
                        // block, and the start marker is made invisible.
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_48d391_left_corner4));
                        holder.image_record.setVisibility(View.INVISIBLE);
                    } else {
                        // Both branches set the same drawable, so weekDay does not change the
                        // result here.
                        if (dateEntity.weekDay == 0) {//每周结束的最后一天
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomleft_bg));
                        } else {
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomleft_bg));
                        }
                        // Overrides the drawable set just above with a fully rounded shape when
                        // start and end coincide.
                        if (startTime == endTime) {//同一天，要特殊处理
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_48d391_corner4));
                        }
                    }
                } else if (endTime == dateEntity.date) {//结束日期
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_day.setText("还车");
                    holder.image_record.setVisibility(View.VISIBLE);
                    holder.tv_ca_holiday.setVisibility(View.GONE);
                    //当开始日期和结束日期刚好相邻
                    if ("2".equals(getTotalDay(endTime + "000000", startTime + "000000"))) {
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_48d391_right_corner4));
                    } else {
                        // weekDay 6 gets the right-side drawable. weekDay 0 and the first day of a
                        // month keep whatever background they already had.
                        if (dateEntity.weekDay == 6) {//周一开始的第一天
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomright_bg));
                        } else if (dateEntity.weekDay == 0 || dateEntity.day == 1) {//每周结束的最后一天或者每月的最后一天 //都不显示了
                        } else {
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.iv_bottomright_bg));
                        }
                    }
                } else if (dateEntity.date > startTime && dateEntity.date < endTime) {//开始结束中间日期
                    holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    if (dateEntity.weekDay == 6) {//周一开始的第一天
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_9948d391_right_corner4));
                    } else if (dateEntity.weekDay == 0) {//每周结束的最后一天
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_9948d391_left_corner4));
                    } else if (dateEntity.day == 31) {//每月的第31天 (第31天圆角，其他都是方形)
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_9948d391_right_corner4));
                    } else if (dateEntity.day == 30) {//每月的第30天 (第30天圆角，其他都是方形)
                        // Day 30 is a month end only in April, June, September and November; in
                        // other months it gets the flat fill.
                        if (dateEntity.month == 4 || dateEntity.month == 6 || dateEntity.month == 9 || dateEntity.month == 11) {
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_9948d391_right_corner4));
                        } else {
                            // parseColor reads #AARRGGBB, so 0x99 is the alpha of the flat fill
                            // used between the rounded ends.
                            holder.ll_ca_content.setBackgroundColor(Color.parseColor("#9948D391"));
                        }
                    } else if (dateEntity.day == 29) {//每月的第29天 (第29天圆角，其他都是方形)
                        // Day 29 ends February only in a leap year; for example, February of a
                        // year divisible by 100 but not by 400 has 28 days.
                        if (dateEntity.month == 2 && isLeapYear(dateEntity.year) == true) {
                            holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_9948d391_right_corner4));
                        } else {
                            holder.ll_ca_content.setBackgroundColor(Color.parseColor("#9948D391"));
                        }
                    } else if (dateEntity.day == 28 && dateEntity.month == 2 && !isLeapYear(dateEntity.year)) {//平年2月28日为月末
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_9948d391_right_corner4));
                    } else if (dateEntity.day == 1) {//每月第一天
                        holder.ll_ca_content.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_9948d391_left_corner4));
                    } else {
                        holder.ll_ca_content.setBackgroundColor(Color.parseColor("#9948D391"));
                    }


                } else {
                    //点击还车也要注意
                    holder.ll_ca_content.setBackgroundDrawable(null);
                    // Days outside the selection lose any background, and closed days are greyed.
                    if (currentDayIsClose(dateEntity.date)) {
                        holder.tv_ca_day.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                        holder.tv_ca_time.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
                    }
                }
            } else {//都不满足
                // The no-selection stage and the end-without-start stage leave every in-month cell
                // without a background.
                holder.ll_ca_content.setBackgroundDrawable(null);
            }
        } else {
            // Padding cells never carry a selection background.
            holder.ll_ca_content.setBackgroundDrawable(null);
        }
        /**设置上半部分日历选择后的状态值 end**/
    }

    /**
     * Gregorian rule: 2000 is a leap year (divisible by 400), 1900 is not (divisible by 100 but
     * not by 400), and 2024 is (divisible by 4 only).
     */
    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Returns (startTime − endTime) in whole days plus one, as a string. The callers pass the
     * return day first so the result is positive. On a parse failure the exception is swallowed
     * and an empty string is returned, which never equals "2".
     */
    public static String getTotalDay(String startTime, String endTime) {
        String betweenDay = "";
        // The pattern needs 14 digits, which is why callers append "000000" to the yyyyMMdd ints.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date startD = dateFormat.parse(startTime);
            Date endD = dateFormat.parse(endTime);

            // Integer division truncates, so both inputs sitting at midnight give an exact day
            // count; for the same day the result is "1".
            betweenDay = ((startD.getTime() - endD.getTime()) / (1000 * 60 * 60 * 24) + 1) + "";
        } catch (Exception e) {
        }

        return betweenDay;
    }


    /**
     * Holds the five views of item_calendar_store. The fields are private, but the enclosing
     * adapter reads them directly because this is an inner class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ca_time;
        private LinearLayout ll_ca_content;
        private TextView tv_ca_day;
        private ImageView image_record;
        private TextView tv_ca_holiday;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_ca_content = (LinearLayout) itemView.findViewById(R.id.ll_ca_content);//内容区域
            tv_ca_day = (TextView) itemView.findViewById(R.id.tv_ca_day);//取车、还车文字显示
            tv_ca_time = (TextView) itemView.findViewById(R.id.tv_ca_time);//日历中的时间显示
            image_record = (ImageView) itemView.findViewById(R.id.image_record);//取车、还车的背景显示
            // Shown in place of tv_ca_day on holiday cells and hidden again on the start and end
            // cells.
            tv_ca_holiday = (TextView) itemView.findViewById(R.id.tv_ca_holiday);
        }
    }

}
