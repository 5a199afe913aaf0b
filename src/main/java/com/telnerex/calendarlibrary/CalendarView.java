package com.telnerex.calendarlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.calendarlibrary.model.CalendarDay;
import com.telnerex.calendarlibrary.model.CalendarPrice;
import com.telnerex.calendarlibrary.model.CalendarRestTime;
import com.telnerex.calendarlibrary.model.CalendarSelectDay;
import com.telnerex.calendarlibrary.model.RentDayPriceCalendar;
import com.telnerex.calendarlibrary.utils.PriceConverter;
import com.telnerex.calendarlibrary.utils.Utils;

import java.util.Calendar;
import java.util.Date;

/**
 * A vertical list of months between a start and an end time. Each month shows the title view its
 * callback makes and a grid of days; tapping a day that can be chosen updates the
 * {@link CalendarSelectDay} and tells the listener.
 * <p>
 * Choosing: with a rent mode ({@link #setIsDayRent} 3 or more, or {@link #setRent}) the first day
 * stays as given (chosen or default first day) and a tap chooses the last day, at least
 * {@link #setUseDay} days after the first; otherwise a tap chooses one day, which becomes both
 * first and last. Days outside the time range, days covered by a shop rest period
 * ({@link PriceConverter#calendarRestTimes}) and the view-only days of the selection cannot be
 * chosen.
 */
public class CalendarView extends RecyclerView {

    /** Receives the selection after each tap that chose a day. */
    public interface OnCalendarSelectDayListener<K> {
        void onCalendarSelectDay(CalendarSelectDay<K> calendarSelectDay);
    }

    /** Makes the title view shown above a month; date is the first day of that month. */
    public interface MonthTitleViewCallBack {
        View getMonthTitleView(int position, Date date);
    }

    private long startTime;
    private long endTime;
    private CalendarSelectDay<CalendarDay> calendarSelectDay = new CalendarSelectDay<>();
    private OnCalendarSelectDayListener<CalendarDay> onCalendarSelectDayListener;
    private MonthTitleViewCallBack monthTitleViewCallBack;
    /** 0: no price; 1: price of {@link PriceConverter#getPrice}; 2: day price of {@link PriceConverter#getDayPrice}. */
    private int hasPrice;
    private int isDayRent;
    private boolean rent;
    private boolean firstDontSelect;
    private boolean canSelectLastDay = true;
    private int useDay;
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setAdapter(adapter);
        long now = System.currentTimeMillis();
        startTime = now;
        endTime = now;
    }

    public void setStartAndEndTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = Math.max(startTime, endTime);
    }

    public void setCalendarSelectDay(CalendarSelectDay<CalendarDay> calendarSelectDay) {
        this.calendarSelectDay = calendarSelectDay == null ? new CalendarSelectDay<CalendarDay>() : calendarSelectDay;
    }

    public void setOnCalendarSelectDayListener(OnCalendarSelectDayListener<CalendarDay> listener) {
        this.onCalendarSelectDayListener = listener;
    }

    public void setMonthTitleViewCallBack(MonthTitleViewCallBack callBack) {
        this.monthTitleViewCallBack = callBack;
    }

    public void setHasPrice(int hasPrice) {
        this.hasPrice = hasPrice;
    }

    public void setIsDayRent(int isDayRent) {
        this.isDayRent = isDayRent;
    }

    public void setRent(boolean rent) {
        this.rent = rent;
    }

    /** Whether the last day of the range (the end time's day) can be picked; true unless set. */
    public void canSelectLastDay(boolean canSelectLastDay) {
        this.canSelectLastDay = canSelectLastDay;
    }

    public void setFirstDontSelect(boolean firstDontSelect) {
        this.firstDontSelect = firstDontSelect;
    }

    public void setUseDay(int useDay) {
        this.useDay = useDay;
    }

    /** Rebuilds the months from the current settings. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private boolean isRangeMode() {
        return rent || isDayRent >= 3;
    }

    private static CalendarDay dayOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static CalendarDay plusDays(CalendarDay day, int days) {
        return new CalendarDay(day.getYear(), day.getMonth(), day.getDay() + days);
    }

    private int monthCount() {
        CalendarDay first = dayOf(startTime);
        CalendarDay last = dayOf(endTime);
        return (last.getYear() - first.getYear()) * 12 + last.getMonth() - first.getMonth() + 1;
    }

    private CalendarDay shownFirst() {
        CalendarDay first = calendarSelectDay.getFirstSelectDay();
        return first != null ? first : calendarSelectDay.getDefaultFirstSelectDay();
    }

    private CalendarDay shownLast() {
        CalendarDay last = calendarSelectDay.getLastSelectDay();
        return last != null ? last : calendarSelectDay.getDefaultLastSelectDay();
    }

    private boolean isViewOnly(CalendarDay day) {
        CalendarDay from = calendarSelectDay.getOnlySeeFirstSelectDay();
        CalendarDay to = calendarSelectDay.getOnlyseeLastSelectDay();
        return from != null && to != null && day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
    }

    /** Whether shop rest periods cover the whole opening hours of a day. */
    private static boolean isRestDay(CalendarDay day) {
        if (PriceConverter.calendarRestTimes == null || PriceConverter.calendarRestTimes.isEmpty()) {
            return false;
        }
        String date = PriceConverter.formatDate("yyyyMMdd", day.toDate());
        String open = date + hhmm(PriceConverter.calendarShopOpenTime, "0000") + "00";
        String close = date + hhmm(PriceConverter.calendarShopCloseTime, "2359") + "00";
        for (CalendarRestTime rest : PriceConverter.calendarRestTimes) {
            if (rest.getRestStartTime() == null || rest.getRestEndTime() == null) {
                continue;
            }
            if (rest.getRestStartTime().compareTo(open) <= 0 && rest.getRestEndTime().compareTo(close) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static String hhmm(String time, String fallback) {
        if (time == null) {
            return fallback;
        }
        String digits = time.replace(":", "").trim();
        if (digits.length() < 4) {
            return fallback;
        }
        return digits.substring(0, 4);
    }

    private boolean isSelectable(CalendarDay day) {
        CalendarDay start = dayOf(startTime);
        CalendarDay end = dayOf(endTime);
        if (day.compareTo(start) < 0 || day.compareTo(end) > 0) {
            return false;
        }
        if (firstDontSelect && day.equals(start)) {
            return false;
        }
        if (!canSelectLastDay && day.equals(end)) {
            return false;
        }
        if (isViewOnly(day) || isRestDay(day)) {
            return false;
        }
        if (isRangeMode()) {
            CalendarDay first = shownFirst();
            if (first != null && day.compareTo(plusDays(first, Math.max(0, useDay))) < 0
                    && !(useDay <= 0 && day.equals(first))) {
                return false;
            }
        }
        return true;
    }

    private void onDayTapped(CalendarDay day) {
        if (!isSelectable(day)) {
            return;
        }
        if (isRangeMode()) {
            if (calendarSelectDay.getFirstSelectDay() == null) {
                calendarSelectDay.setFirstSelectDay(shownFirst());
            }
            calendarSelectDay.setLastSelectDay(day);
        } else {
            calendarSelectDay.setFirstSelectDay(day);
            calendarSelectDay.setLastSelectDay(day);
        }
        if (onCalendarSelectDayListener != null) {
            onCalendarSelectDayListener.onCalendarSelectDay(calendarSelectDay);
        }
        adapter.notifyDataSetChanged();
    }

    private String priceText(CalendarDay day) {
        if (hasPrice == 1) {
            CalendarPrice price = PriceConverter.getPrice(day.getYear(), day.getMonth(), day.getDay());
            return price == null ? null : "¥" + price.getFloatDayPrice();
        }
        if (hasPrice == 2) {
            RentDayPriceCalendar price = PriceConverter.getDayPrice(day.getYear(), day.getMonth(), day.getDay());
            return price == null ? null : "¥" + price.getDurationPrice();
        }
        return null;
    }

    private class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout item = (LinearLayout) holder.itemView;
            item.removeAllViews();
            CalendarDay startDay = dayOf(startTime);
            CalendarDay firstOfMonth = new CalendarDay(startDay.getYear(), startDay.getMonth() + position, 1);
            View title = monthTitleViewCallBack == null ? null
                    : monthTitleViewCallBack.getMonthTitleView(position, firstOfMonth.toDate());
            if (title == null) {
                TextView text = new TextView(item.getContext());
                text.setText(PriceConverter.formatDate("yyyy-MM", firstOfMonth.toDate()));
                int pad = Utils.dip2px(item.getContext(), 12);
                text.setPadding(pad, pad, pad, pad);
                title = text;
            }
            if (title.getParent() instanceof ViewGroup) {
                ((ViewGroup) title.getParent()).removeView(title);
            }
            item.addView(title);
            item.addView(new MonthView(item.getContext(), firstOfMonth),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public int getItemCount() {
            return Math.max(0, monthCount());
        }
    }

    /** The day grid of one month, a week a row starting on Sunday. */
    private class MonthView extends View {

        private final CalendarDay firstOfMonth;
        private final int daysInMonth;
        private final int offset;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector detector;

        MonthView(Context context, CalendarDay firstOfMonth) {
            super(context);
            this.firstOfMonth = firstOfMonth;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(firstOfMonth.toDate());
            daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            paint.setTextAlign(Paint.Align.CENTER);
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    CalendarDay day = dayAt(e.getX(), e.getY());
                    if (day != null) {
                        onDayTapped(day);
                    }
                    return true;
                }
            });
        }

        private int rows() {
            return (offset + daysInMonth + 6) / 7;
        }

        private float cellHeight() {
            return Utils.dip2px(getContext(), 52);
        }

        CalendarDay dayAt(float x, float y) {
            int column = (int) (x / (getWidth() / 7f));
            int row = (int) (y / cellHeight());
            int dayOfMonth = row * 7 + column - offset + 1;
            if (column < 0 || column > 6 || dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                return null;
            }
            return new CalendarDay(firstOfMonth.getYear(), firstOfMonth.getMonth(), dayOfMonth);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (cellHeight() * rows()));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return detector.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            float cellHeight = cellHeight();
            CalendarDay first = shownFirst();
            CalendarDay last = shownLast();
            float dayText = Utils.sp2px(getContext(), 15);
            float priceSize = Utils.sp2px(getContext(), 10);
            for (int d = 1; d <= daysInMonth; d++) {
                CalendarDay day = new CalendarDay(firstOfMonth.getYear(), firstOfMonth.getMonth(), d);
                int cell = offset + d - 1;
                float left = (cell % 7) * cellWidth;
                float top = (cell / 7) * cellHeight;
                boolean isEnd = day.equals(first) || day.equals(last);
                boolean inRange = first != null && last != null && day.compareTo(first) > 0 && day.compareTo(last) < 0;
                if (isEnd || inRange || isViewOnly(day)) {
                    paint.setColor(isEnd ? 0xFF38B43C : 0x3338B43C);
                    canvas.drawRect(left + 2, top + 2, left + cellWidth - 2, top + cellHeight - 2, paint);
                }
                boolean selectable = isSelectable(day);
                paint.setColor(isEnd ? 0xFFFFFFFF : (selectable ? 0xFF2C4155 : 0xFFC0C0C0));
                paint.setTextSize(dayText);
                canvas.drawText(String.valueOf(d), left + cellWidth / 2, top + cellHeight / 2, paint);
                String price = priceText(day);
                if (price != null) {
                    paint.setTextSize(priceSize);
                    canvas.drawText(price, left + cellWidth / 2, top + cellHeight / 2 + priceSize * 1.4f, paint);
                }
            }
        }
    }
}
