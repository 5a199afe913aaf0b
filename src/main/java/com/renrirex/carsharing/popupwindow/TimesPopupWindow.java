/*
 * Shows a bottom popup with a wheel of pickup times in five-minute steps, built from the server's
 * clock rather than the device's. The constructor inflates the layout and requests the server
 * time; GetSystemTimeCallback then turns that time into a 30-minute window, fills the wheel
 * through TimeListAdapter and sets selDate. Scrolling the wheel updates selDate and the date
 * label. The OK button sends selDate to the caller's Handler and closes the popup. The
 * current-date button repeats the server request, which rebuilds the wheel.
 */
package com.renrirex.carsharing.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.rest.GetSystemTime;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.widget.OnWheelScrollListener;
import com.renrirex.carsharing.widget.WheelView;
import com.renrirex.carsharing.widget.adapter.AbstractWheelTextAdapter;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.SystemTimeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimesPopupWindow extends PopupWindow {

    private Button btnOK;
    private Button btnCurrDate;
    /**
     * Caller-supplied Handler that receives the chosen time when OK is pressed.
     */
    private Handler handle;
    public Activity activity;
    private View mMenuView;
    private TextView tv;

    private WheelView hours;
    private boolean timeChanged = false;
    private boolean timeScrolled = false;
    /**
     * Full "yyyy-MM-dd HH:mm" string of the selected wheel entry; it holds its initial value until
     * the first server-time response arrives.
     */
    private String selDate = "";

    /**
     * Shared by every static helper here; it has no seconds field, so parsed times always have
     * zero seconds and milliseconds.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    /**
     * Full date strings, index-aligned with the wheel items, which show only the time part.
     */
    private List<String> dateList = new ArrayList<String>();
    private boolean flag = false;

    public TimesPopupWindow(Activity context, View.OnClickListener itemsOnClick, Handler handler) {
        super(context);
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        handle = handler;
        mMenuView = inflater.inflate(R.layout.choose_time, null);
        btnOK = (Button) mMenuView.findViewById(R.id.okTimeBtn);
        btnCurrDate = (Button) mMenuView.findViewById(R.id.currentDate);
        tv = (TextView) mMenuView.findViewById(R.id.dateText);
        hours = (WheelView) mMenuView.findViewById(R.id.hour);
        SystemTimeBean systemTime = new SystemTimeBean();
        RestApp app = (RestApp) context.getApplication();
        // The request is sent before the content view is set; the wheel stays empty until the
        // callback fills it.
        GetSystemTime getSystemTime = new GetSystemTime(app, handler);
        //获取当前系统时间
        getSystemTime.getSystemTime(systemTime, new GetSystemTimeCallback(), context);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Top edge of the visible panel; an ACTION_UP above it, on the dimmed area, closes
                // the popup, and returning true consumes every touch.
                int height = mMenuView.findViewById(R.id.times_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("选择日期:", selDate);
                // The receiver gets what = 1 and the full date-time string in obj.
                Message msg = new Message();
                msg.obj = selDate;
                msg.what = 1;
                handle.sendMessage(msg);
                dismiss();

            }
        });

        ViewGroup.LayoutParams lp = btnOK.getLayoutParams();
        // Width works out to 972 times the scale factor and height to 142 times it.
        lp.width = (int) (20 * 48.6f * Field.getScale());
        lp.height = (int) (142.0f * Field.getScale());
        btnOK.setLayoutParams(lp);

        btnCurrDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks the server again so the wheel restarts from the current time; each response
                // adds another scroll listener to the same wheel.
                SystemTimeBean systemTime = new SystemTimeBean();
                RestApp app = (RestApp) activity.getApplication();
                GetSystemTime getSystemTime = new GetSystemTime(app,
                        handle);
                getSystemTime.getSystemTime(systemTime,
                        new GetSystemTimeCallback(), activity);

            }
        });

    }

    private class GetSystemTimeCallback implements RestCallback<SystemTimeBean> {

        @Override
        public void onServiceDone(SystemTimeBean ret, Object parameter) {
            // Converts the server value, which carries seconds, to minute precision. If that
            // conversion fails it yields an empty result, FORMATTER.parse then throws, and the
            // toast path returns before touching the wheel.
            String currentDateStr = ret.getSystemTime();
            String currentTime = getFormatDate(currentDateStr, "yyyyMMddHHmmss",
                    "yyyy-MM-dd HH:mm");

            Calendar startDay = Calendar.getInstance();
            Calendar endDay = Calendar.getInstance();
            try {
                startDay.setTime(FORMATTER.parse(currentTime));
                // The window ends 30 minutes after the start. Because 31 consecutive minutes
                // always include a multiple of five, dateList is never empty and get(0) below has
                // an entry.
                endDay.setTime(FORMATTER.parse(addDateMinut(currentTime, 30)));
            } catch (ParseException e) {

                e.printStackTrace();
                Toast.makeText(activity, R.string.onexception, Toast.LENGTH_SHORT).show();
                return;
            }

            // Note that getDateForTwoHour advances startDay itself while walking the window.
            dateList = getDateForTwoHour(startDay, endDay);

            String[] timeStr = new String[dateList.size()];
            for (int i = 0; i < dateList.size(); i++) {
                String time = dateList.get(i);
                // Index 11 skips the "yyyy-MM-dd " prefix, so "… 10:05" becomes "10:05" for
                // display.
                timeStr[i] = time.substring(11, time.length());
            }
            selDate = dateList.get(0);

            hours.setViewAdapter(new TimeListAdapter(activity, timeStr));
            hours.setCurrentItem(0);

            OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                    timeScrolled = true;
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    timeScrolled = false;
                    timeChanged = true;
                    // Maps the wheel position back to the full date string in the parallel
                    // dateList.
                    int selIndex = hours
                            .getCurrentItem();
                    selDate = dateList.get(selIndex);
                    tv.setText(selDate);
                    timeChanged = false;
                }
            };

            hours.addScrollingListener(scrolledListener);
            tv.setText(selDate);

        }

        @Override
        public void onException(String arg0, Object arg1) {
            Toast.makeText(activity, R.string.onexception, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Wheel adapter over a fixed string array; each item inflates tempitem and puts its text into
     * tempValue.
     */
    private class TimeListAdapter extends AbstractWheelTextAdapter {

        String[] list;

        protected TimeListAdapter(Context context, String[] list) {
            super(context, R.layout.tempitem, 0);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return list.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return new StringBuilder(String.valueOf(list[index])).toString();
        }
    }

    /**
     * Parses day with FORMATTER, adds x minutes through Calendar so hour and day rollover are
     * handled, and reformats. An unparseable day gives an empty result instead of throwing.
     */
    public static String addDateMinut(String day, int x) {// 返回时间
        SimpleDateFormat format = FORMATTER;
        Date date = null;
        try {
            date = format.parse(day);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (date == null)
            return "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MINUTE, x);
        date = cal.getTime();
        cal = null;
        return format.format(date);
    }

    /**
     * Walks minute by minute from startDay until it equals endDay, keeping each time whose minute
     * is a multiple of five, then checks endDay itself. For example, 10:03 to 10:33 gives 10:05
     * through 10:30 (six entries), and 10:00 to 10:30 gives seven. The walk ends only because both
     * calendars hold whole minutes. It returns null unless startDay is strictly earlier.
     */
    private static List<String> getDateForTwoHour(Calendar startDay,
                                                  Calendar endDay) {
        if (startDay.compareTo(endDay) < 0) {
            List<String> dateList = new ArrayList<String>();
            Calendar currentPrintDay = startDay;
            // Exact equality is the stop test, so an end that is not a whole number of minutes
            // after the start would never be reached.
            while (currentPrintDay.compareTo(endDay) != 0) {
                int min = currentPrintDay.get(Calendar.MINUTE);

                if (min % 5 == 0) {
                    dateList.add(FORMATTER.format(currentPrintDay.getTime()));
                }
                currentPrintDay.add(Calendar.MINUTE, 1);
            }
            System.out.println("最后一次");
            int min = currentPrintDay.get(Calendar.MINUTE);
            if (min % 5 == 0) {
                dateList.add(FORMATTER.format(currentPrintDay.getTime()));
            }
            return dateList;
        } else {
            return null;
        }
    }

    /**
     * Reformats sourceDate from sourceType to newType, returning an empty result for null or empty
     * input or for any parse error.
     */
    public static String getFormatDate(String sourceDate, String sourceType,
                                       String newType) {
        String reVal = "";
        try {
            SimpleDateFormat sdfFrom = new SimpleDateFormat(sourceType);
            SimpleDateFormat sdfTo = new SimpleDateFormat(newType);
            if (sourceDate == null || sourceDate.equals(""))
                return "";
            Date dDate = sdfFrom.parse(sourceDate);
            // The round trip rejects input that lenient parsing would accept by rolling over, such
            // as month 13, as well as input that differs in padding or has trailing characters.
            if (sdfFrom.format(dDate).equals(sourceDate)) {
                return sdfTo.format(dDate);
            } else {
                return "";
            }
        } catch (Exception exp) {
        }
        return reVal;
    }
}
