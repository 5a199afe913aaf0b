/*
 * Shows a year-to-minute wheel picker limited to a time window, checks the chosen minute against
 * that window and reports it as a ReturnTimeEvent tagged with the caller's type. newInstance
 * stores the bounds as "yyyy-MM-dd HH:mm" strings. initView reads them back, and initTimePicker
 * builds the picker and shows it. The confirm button calls returnData, which runs onTimeSelect. A
 * valid choice dismisses the picker, and the event is posted one second later. Every dismissal,
 * whether from confirm, close or a tap outside, ends in pop(), so the fragment lasts only as long
 * as the picker.
 */
package com.telnerex.module_vehicle.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telnerex.module_base.anim.PullDownAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.ReturnTimeEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PickerViewTimeFragment extends BaseFragment {

    /**
     * An empty startDate makes the picker start at the current time. An empty endDate makes it end
     * 30 days after the start.
     */
    public static PickerViewTimeFragment newInstance(int type, String title, String message, String startDate, String endDate) {
        PickerViewTimeFragment current = new PickerViewTimeFragment();
        Bundle bd = new Bundle();
        bd.putInt("type", type);
        bd.putString("title", title);
        bd.putString("message", message);
        bd.putString("startDate", startDate);
        bd.putString("endDate", endDate);
        current.setArguments(bd);
        return current;
    }

    private LinearLayout pickerViewLL;
    private TimePickerView pvTime;

    private String startTimes;
    private String endTimes;
    private String title;
    private String message;
    private int type;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new PullDownAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_pickerview_time;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Empty-string defaults let the TextUtils.isEmpty checks in initTimePicker pick the
            // fallbacks. A value stored as null is also replaced by the default.
            this.type = arguments.getInt("type", 0);
            this.title = arguments.getString("title", "");
            this.message = arguments.getString("message", "");
            this.startTimes = arguments.getString("startDate", "");
            this.endTimes = arguments.getString("endDate", "");
        }
        pickerViewLL = (LinearLayout) view.findViewById(R.id.picker_view_ll);

        initTimePicker();
    }

    private void initTimePicker() {
        final Calendar startCalendar;//开始时间
        final Calendar endCalendar;//结束时间
        // If the string does not match the pattern, getStringOfDate returns null, and that null
        // goes on to the builder.
        if (!TextUtils.isEmpty(startTimes)) {
            startCalendar = getStringOfDate(startTimes);
        } else {
            startCalendar = Calendar.getInstance();
        }

        if (!TextUtils.isEmpty(endTimes)) {
            endCalendar = getStringOfDate(endTimes);
        } else {
            // With no end given, the base is the start string or, if that was empty, the current
            // time formatted to the same pattern, which drops the seconds. A start at 09:15
            // therefore gives an end 30 days later at 09:15.
            String baseTime = TextUtils.isEmpty(startTimes)
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(startCalendar.getTime()) : startTimes;
            endCalendar = getStringOfDate(getAfterTime(baseTime));
        }

        // setType shows the year, month, day, hour and minute wheels and hides seconds. setDate
        // and setRangDate both use startCalendar, so the wheels open at the earliest allowed
        // minute and cannot scroll past endCalendar. setOutSideCancelable lets a tap outside
        // dismiss the picker, which also pops this fragment.
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String format = simpleDateFormat.format(date);
                    // A result of -1 from Tools.compare_date is treated as earlier than the start,
                    // and 1 as later than the end. Either case shows a toast and returns, leaving
                    // the picker open for another choice.
                    if(Tools.compare_date(format,startTimes) == -1){
                        ToastUtil.showToast("还车时间不能早于业务开始时间！");
                        return;
                    }
                    if(Tools.compare_date(format,endTimes) == 1){
                        ToastUtil.showToast("订单只支持30天内的用车哦");
                        return;
                    }
                    // The event carries the display pattern from getTime, not the "yyyy-MM-dd
                    // HH:mm" pattern used for the bounds.
                    final String time = getTime(date);
                    // Dismissing fires the OnDismissListener, which pops this fragment before the
                    // delayed post runs.
                    pvTime.dismiss();
                    // Handler() binds to the looper of the calling thread, here the picker's
                    // callback thread. type is read from this fragment instance when the runnable
                    // fires 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusManager.getBus().post(new ReturnTimeEvent(type, time));
                        }
                    }, 1000);
                } catch (Exception e) {
                    // Any exception from formatting or comparing is only logged, and the picker
                    // stays open.
                    e.printStackTrace();
                }
            }
        }).setLayoutRes(R.layout.pickerview_vehicle_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tv_picker_view_title = (TextView) v.findViewById(R.id.tv_picker_view_title);
                final TextView tv_picker_view_message = (TextView) v.findViewById(R.id.tv_picker_view_message);
                final TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
                final ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);

                // title and message are filled from the arguments, with empty strings when they
                // were absent.
                tv_picker_view_title.setText(title);
                tv_picker_view_message.setText(message);

                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData reads the current wheel values and passes them to
                        // onTimeSelect above.
                        pvTime.returnData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.argb(150, 237, 237, 237))
                .setDate(startCalendar)
                .setRangDate(startCalendar, endCalendar)
                .setDecorView(null)
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .build();

        pvTime.show(pickerViewLL,true);
        // This listener is the only place that pops this fragment.
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                pop();
            }
        });
    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return format.format(date);
    }

    /**
     * Calendar.DATE arithmetic rolls across month and year ends, so the 20th of a 31-day month
     * plus 30 days gives the 19th of the next month. If the start does not parse, cal is null, and
     * add throws a NullPointerException. That exception is caught here, and the method returns an
     * empty string, which getStringOfDate then turns into null.
     */
    private String getAfterTime(String startTime) {
        String afterDateStr = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar cal = getStringOfDate(startTime);
        try {
            // 在开始时间上加上30天，作为结束时间
            cal.add(Calendar.DATE, 30);
            Date afterDate = cal.getTime();
            afterDateStr = sdf.format(afterDate);
            System.out.println("afterDateStr:" + afterDateStr);
        } catch (Exception e) {
            e.printStackTrace();
            afterDateStr = "";
        }
        return afterDateStr;
    }

    /**
     * Returns null when parsing fails. SimpleDateFormat is lenient by default and parse reads only
     * a matching prefix, so out-of-range fields roll over and trailing text is ignored.
     */
    private Calendar getStringOfDate(String beginTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = null;
        try {
            Date startTimeDate = sdf.parse(beginTime);
            calendar = Calendar.getInstance();
            calendar.setTime(startTimeDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }


}
