/*
 * Builds the three linked levels of a rental time picker (dates, hours for each date and minutes
 * for each hour) and labels dates relative to today. getOptions1Items produces the date list,
 * getOptions2Items turns its size into one hour list per date, and getOptions3Items turns those
 * into one minute list per hour, so the three must be called in that order with the previous
 * result. The first date starts at the given hour and minute and the last date ends at the given
 * hour and minute, while middle dates cover whole days.
 */
package com.telnerex.dalrebex.vehicle.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ToDailyRentDateUtil {
    /**
     * DAY is 86,400,000 ms; defaultDatePattern formats the middle dates of the picker.
     */
    private static long  DAY = 24 * 60 * 60 * 1000;
    private static String defaultDatePattern = "yyyy-MM-dd HH:mm:ss";


    /**
     * 获取日期的天数   今天 、昨天、明天、周X
     */
    public static String getDay(String date_cc) {
        // Parses the yyyy-MM-dd prefix of date_cc and compares it with today's local midnight: a
        // difference of 0 is today, +DAY yesterday, -DAY tomorrow, and two days ahead is handed to
        // getWeek, which needs the full yyyy-MM-dd HH:mm:ss text; any other result is "未知".
        String dealdatastr = "未知";
        Long zeroDay = 0L;
        Long planDay = 0L;
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        // 整个格式化为0，取当天0时
        String currentZeroTimeStr = simpleDate.format(new Date(System.currentTimeMillis()));

        try {
            // 当前0点
            zeroDay = simpleDate.parse(currentZeroTimeStr).getTime();
            planDay = simpleDate.parse(date_cc).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Long lastReturnDay = zeroDay - planDay;

        if (lastReturnDay == 0L) {
            dealdatastr = "今天";
        } else if (lastReturnDay == DAY) {
            dealdatastr = "昨天";
        } else if (lastReturnDay == (-DAY)) {
            dealdatastr = "明天";
        } else if (lastReturnDay == (-DAY * 2)) {// 后天显示为星期X
            dealdatastr = getWeek(date_cc);
        } else {
            dealdatastr = "未知";
        }
        return dealdatastr;
    }

    /**
     * 根据日期，返回星期
     *
     * @param currentDate yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getWeek(String currentDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        int week = 0;
        try {
            date = simpleDateFormat.parse(currentDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // 获取星期
            week = cal.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 1表示周日, 2表示周一 ,以此类推
        if (week == 1) {
            return "周日";
        } else if (week == 2) {
            return "周一";
        } else if (week == 3) {
            return "周二";
        } else if (week == 4) {
            return "周三";
        } else if (week == 5) {
            return "周四";
        } else if (week == 6) {
            return "周五";
        } else if (week == 7) {
            return "周六";
        }
        // A parse failure leaves week at 0, which matches no branch and gives "".
        return "";

    }

    /**
     * 根据时间计算时效的日期
     * @param param
     * @return
     */
    public static String getPlanTime(String param) {
        String paramtime = "";
        // Reads month and day from positions 5-7 and 8-10 of a yyyy-MM-dd... string longer than 12
        // characters and returns "MM月dd日 " with a trailing space; shorter or empty input gives "".
        if (!TextUtils.isEmpty(param) && param.length() > 12) {
            paramtime = param.substring(5, 7) + "月" + param.substring(8, 10) + "日 ";
        }
        return paramtime;
    }

    /**
     * 获取picketView，第一层 日期 集
     *
     * @param startdate 开始日期
     * @param enddate   结束日期
     * @return
     */
    public static ArrayList<String> getOptions1Items(String startdate, String enddate) {

        // The first entry is startdate and the last is enddate, both unchanged; each entry in
        // between is a midnight of the following days formatted as yyyy-MM-dd 00:00:00, because
        // startTimeMill comes from parsing only the date part. A start on day D and an end on day
        // D+2 gives [startdate, D+1 00:00:00, enddate]; the same day gives only startdate, and an
        // unparseable startdate gives an empty list.
        ArrayList<String> options1Items = new ArrayList<>();

        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        // 开始日期
        long startTimeMill = 0L;
        try {
            startTimeMill = simpleDate.parse(startdate).getTime();
            String startdateStr = startdate.substring(0, 10);
            String enddateStr = enddate.substring(0, 10);
            long startdateMill = 0L;
            long enddateMill = 0L;

            try {
                startdateMill = simpleDate.parse(startdateStr).getTime();
                enddateMill = simpleDate.parse(enddateStr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Both values are midnights of the date parts, so the division counts calendar days
            // between them, and adding 1 includes both end days.
            long totalDay = (enddateMill - startdateMill) / DAY;// 取总的天数
            totalDay = totalDay + 1;// 总日期的天数

            for (long daycount = 0; daycount < totalDay; daycount++) {
                if (daycount == 0) {
                    options1Items.add(startdate); // 计划时间
                } else if (daycount == totalDay - 1) {
                    options1Items.add(enddate); // 最后的
                    // 计划时间
                } else {
                    // daycount DAY steps from the start midnight give the midnight of each middle
                    // day.
                    options1Items.add(getCustonFormatTime(startTimeMill + daycount * DAY, defaultDatePattern));
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
            options1Items = new ArrayList<>();
        }
        return options1Items;
    }

    /**
     * 获取picketView，第二层 小时 集
     *
     * @param options1Items 日期集
     * @param fisthour      开始时间
     * @param lasthour      结束时间
     * @return picketview 取时间二级滚轮
     */
    public static ArrayList<ArrayList<String>> getOptions2Items(ArrayList<String> options1Items, int fisthour, int lasthour) {
        // Returns one hour list per date: the first runs fisthour..23, middle ones run 00..23 and
        // the last runs 00..lasthour. With a single day only the first list is returned.
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        // 选项1
        ArrayList<String> options2Items_01 = new ArrayList<>();
        // 选项2
        ArrayList<String> options2Items_02 = new ArrayList<>();
        // 选项3
        ArrayList<String> options2Items_03 = new ArrayList<>();
        for (int i = 0; i < options1Items.size(); i++) {
            if (i == 0) {
                // Hours are zero-padded to two digits: a fisthour of 14 gives "14" through "23",
                // ten entries.
                for (int m = fisthour; m <= 23; m++) {
                    if (m < 10) {
                        options2Items_01.add("0" + m);
                    } else {
                        options2Items_01.add("" + m);
                    }
                }
                options2Items.add(options2Items_01);
            } else if (i == options1Items.size() - 1) {
                for (int hour = 0; hour <= lasthour; hour++) {
                    if (hour < 10) {
                        options2Items_03.add("0" + hour);
                    } else {
                        options2Items_03.add("" + hour);
                    }
                }
                options2Items.add(options2Items_03);
            } else {
                // A fresh list per middle date, so each middle date gets its own hour list object.
                options2Items_02 = new ArrayList<>();
                for (int hour = 0; hour <= 23; hour++) {
                    if (hour < 10) {
                        options2Items_02.add("0" + hour);
                    } else {
                        options2Items_02.add("" + hour);
                    }
                }
                options2Items.add(options2Items_02);
            }
        }
        return options2Items;
    }

    /**
     * 获取picketView，第三层 分钟 集
     *
     * @param fistMinute 开始分钟，一般是取开始时间的分钟
     * @param lastMinute 结束分钟，一般是取结束时间的分钟
     * @return
     */
    public static ArrayList<ArrayList<ArrayList<String>>> getOptions3Items(ArrayList<ArrayList<String>> options2Items, int fistMinute, int lastMinute) {
        // For every hour list it builds one minute list per hour: the first hour of the first date
        // starts at fistMinute, the last hour of the last date ends at lastMinute, and all others
        // run 00 to 59, zero-padded. With only one date the p == 0 branch applies, so lastMinute
        // is not used there. The nesting mirrors options2Items index for index, as the picker
        // expects.
        ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

        for (int p = 0; p < options2Items.size(); p++) {
            ArrayList<ArrayList<String>> options3items_01 = new ArrayList<>();

            for (int j = 0; j < options2Items.get(p).size(); j++) {
                ArrayList<String> options3items_02 = new ArrayList<>();
                if (p == 0) {
                    if (j == 0) {// 取计划的开始小时的开始分钟
                        for (int n = fistMinute; n <= 59; n++) {
                            if (n < 10) {
                                options3items_02.add("0" + n);
                            } else {
                                options3items_02.add("" + n);
                            }
                        }
                    } else {
                        for (int k = 0; k <= 59; k++) {
                            if (k < 10) {
                                options3items_02.add("0" + k);
                            } else {
                                options3items_02.add("" + k);
                            }
                        }
                    }
                } else if (p == options2Items.size() - 1) {
                    if (j == options2Items.get(p).size() - 1) {// 取计划的结束小时的结束分钟
                        for (int k = 0; k <= lastMinute; k++) {
                            if (k < 10) {
                                options3items_02.add("0" + k);
                            } else {
                                options3items_02.add("" + k);
                            }
                        }
                    } else {
                        for (int k = 0; k <= 59; k++) {
                            if (k < 10) {
                                options3items_02.add("0" + k);
                            } else {
                                options3items_02.add("" + k);
                            }
                        }
                    }
                } else {
                    for (int k = 0; k <= 59; k++) {
                        if (k < 10) {
                            options3items_02.add("0" + k);
                        } else {
                            options3items_02.add("" + k);
                        }
                    }
                }
                options3items_01.add(options3items_02);
            }
            options3Items.add(options3items_01);
        }
        return options3Items;
    }

    /**
     * 按照指定的格式，日期转字符串
     *
     * @param milSecond 时间毫秒数
     * @return
     */
    public static String getCustonFormatTime(long milSecond, String format) {
        // Formats epoch milliseconds in the default time zone with the given pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date(milSecond);
        return simpleDateFormat.format(date);

    }


}
