/*
 * Gathers stateless formatting helpers and a few pieces of static UI state used across the app.
 * Money and distance helpers pass every input through decimal(), which turns null, blank, "null"
 * or unparsable text into zero, and then round HALF_UP in BigDecimal. Date helpers parse through
 * parseAny, which picks candidate formats by text length and returns null on failure, so each
 * caller decides its own fallback. Click throttles, the keyboard layout listener and its root view
 * are static fields: only one keyboard listener is active at a time, and each throttle is shared
 * by all callers.
 */
package com.telnerex.module_base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.FilterShopList;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.pay.PayMethod;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tmall.ultraviewpager.UltraViewPager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small helpers shared by all modules: units, money and date text, device checks, pictures,
 * click throttling, input method.
 */
public class Tools {

    /**
     * Pattern of the compact timestamps; parseAny tries it first.
     */
    private static final String TIME_FORMAT = "yyyyMMddHHmmss";

    // ------------------------------------------------------------ units and screen

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The int overload and the dp2px and dipTpx variants all end in the float dip2px, so they give
     * the same result.
     */
    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dp2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int dipTpx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dipTpx(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reads the metrics of the WindowManager's default display, and falls back to the resources'
     * metrics when there is no WindowManager.
     */
    public static int getDisplayMetricsHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; returns 0 when that
        // resource is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // ------------------------------------------------------------ money

    private static BigDecimal decimal(Object value) {
        // Every money and distance helper goes through here, so bad input becomes zero instead of
        // an exception.
        if (value == null) {
            return BigDecimal.ZERO;
        }
        // Parsing the text of the value keeps the short decimal form: a float 0.1f becomes "0.1"
        // and then BigDecimal("0.1"), not the long binary expansion of the float.
        String text = String.valueOf(value).trim();
        // The text "null" counts as empty too.
        if (text.isEmpty() || "null".equals(text)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            // Text such as "12元" also ends up as zero rather than an error.
            return BigDecimal.ZERO;
        }
    }

    public static float add(float a, float b) {
        // The sum is taken on the decimal texts and only then turned back into a float, so the
        // result is the float nearest to the exact decimal sum.
        return decimal(a).add(decimal(b)).floatValue();
    }

    public static float sub(float a, float b) {
        return decimal(a).subtract(decimal(b)).floatValue();
    }

    public static float multiply(float a, float b) {
        return decimal(a).multiply(decimal(b)).floatValue();
    }

    public static float multiply(float a, int b) {
        // The int goes straight into BigDecimal; it needs no text detour.
        return decimal(a).multiply(new BigDecimal(b)).floatValue();
    }

    /** a / b with up to two decimals, trailing zeros dropped ("8.5"). */
    public static String division(Object a, Object b) {
        BigDecimal divisor = decimal(b);
        // A zero, empty or unreadable divisor yields "0" instead of an ArithmeticException.
        if (divisor.signum() == 0) {
            return "0";
        }
        // Rounds to two places before trimming: 17 / 2 gives "8.50" and then "8.5"; 10 / 3 gives
        // "3.33".
        return subZeroAndDot(decimal(a).divide(divisor, 2, RoundingMode.HALF_UP).toPlainString());
    }

    /** a / b with one decimal ("8.5", "9.0"). */
    public static String division1(Object a, Object b) {
        BigDecimal divisor = decimal(b);
        if (divisor.signum() == 0) {
            return "0";
        }
        // Keeps the single decimal even when it is zero: 18 / 2 gives "9.0".
        return decimal(a).divide(divisor, 1, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount (number or number text) with two decimals ("12.50"). */
    public static String getDecimalF(Object value) {
        // 12.5 becomes "12.50"; the text "1.005" rounds half up to "1.01".
        return decimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** No decimals ("13"). */
    public static String getDecimalInt(float value) {
        // Rounds half up: 12.5 gives "13", 12.4 gives "12".
        return decimal(value).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /** One decimal ("1.5"). */
    public static String getDecimalOneZero(float value) {
        // DecimalFormat rounds HALF_EVEN by default and uses the default locale's decimal
        // separator, unlike the BigDecimal helpers above.
        return new DecimalFormat("0.0").format(value);
    }

    /** A number (or number text) as BigDecimal, 0 for nothing. */
    public static BigDecimal getBigDecimal(Object value) {
        return decimal(value);
    }

    /** Drops trailing zeros and a trailing dot: "12.50" -> "12.5", "3.00" -> "3". */
    public static String subZeroAndDot(Object value) {
        if (value == null) {
            return "";
        }
        // A Number first goes through BigDecimal, so 1.0E10f is written "10000000000" rather than
        // in exponent form; any other value uses its own text.
        String s = value instanceof Number ? decimal(value).toPlainString() : String.valueOf(value);
        // Only text with a dot after its first character is trimmed, so "100" keeps its zeros.
        if (s.indexOf('.') > 0) {
            // The lazy 0+? anchored at the end still removes the whole run of trailing zeros:
            // "3.00" becomes "3.", and the next line drops the dot.
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /** As subZeroAndDot, but keeps one decimal for halves: "12.50" -> "12.5", "3.00" -> "3". */
    public static String subZeroAndDotNew(String s) {
        // Delegates unchanged, so it returns exactly what subZeroAndDot returns.
        return subZeroAndDot(s);
    }

    /** The amount without trailing zeros (2.0 -> 2, 12.50 -> 12.5). */
    public static BigDecimal removeAmtLastZero(BigDecimal amount) {
        if (amount == null) {
            return null;
        }
        // Going through toPlainString rebuilds a value with no exponent: 100.00 strips to 1E+2 but
        // comes back as 100.
        return new BigDecimal(amount.stripTrailingZeros().toPlainString());
    }

    /** Integer part and two-decimal part ("" when .00) of an amount. */
    public static String[] setScale(float value) {
        // 12.5 gives {"12", "50"}; 3 gives {"3", ""}.
        String text = decimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
        int dot = text.indexOf('.');
        String whole = dot >= 0 ? text.substring(0, dot) : text;
        String part = dot >= 0 ? text.substring(dot + 1) : "";
        if ("00".equals(part)) {
            part = "";
        }
        return new String[]{whole, part};
    }

    /** Distance in metres as km text with two decimals ("1.25km"), metres below 1 km ("800m"). */
    public static String getKilometre(int metres) {
        // Below 1000 the metres are shown as they are, including zero and negative values.
        if (metres < 1000) {
            return metres + "m";
        }
        // 1250 m gives "1.25km"; 1999 m rounds to "2.00km".
        return decimal(metres).divide(new BigDecimal(1000), 2, RoundingMode.HALF_UP).toPlainString() + "km";
    }

    /** Distance in metres (any number) as km with one decimal ("1.3km"). */
    public static String getKilometre2(Object metres) {
        // One decimal, half up: 1250 gives "1.3km" and 950 gives "1.0km"; unlike getKilometre,
        // there is no metre form.
        return decimal(metres).divide(new BigDecimal(1000), 1, RoundingMode.HALF_UP).toPlainString() + "km";
    }

    /** Distance in metres as km with two decimals, no unit ("1.25"). */
    public static String getKilometres(int metres) {
        // Same rounding as getKilometre, but it never switches to metres: 800 gives "0.80".
        return decimal(metres).divide(new BigDecimal(1000), 2, RoundingMode.HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------ versions and text

    /** -1, 0 or 1 as version v1 (e.g. "5.11.2") is below, equal to or above v2. */
    public static int compareToVersion(String v1, String v2) {
        // An empty version sorts before any non-empty one.
        if (TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2)) {
            return 0;
        }
        if (TextUtils.isEmpty(v1)) {
            return -1;
        }
        if (TextUtils.isEmpty(v2)) {
            return 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Non-digits are stripped from each part, so "2-beta" counts as 2. A part missing on
            // one side counts as 0, so "5.11" equals "5.11.0".
            int x = i < a.length ? ComUtility.objectToInteger(a[i].replaceAll("\\D", "")) : 0;
            int y = i < b.length ? ComUtility.objectToInteger(b[i].replaceAll("\\D", "")) : 0;
            // Parts compare as numbers, not text: "5.9" against "5.11" compares 9 with 11, so 5.9
            // is lower.
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /** Full-width form of the text, so mixed Chinese / Latin lines wrap evenly. */
    public static String ToDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ordinary space, and the full-width forms
            // U+FF01 to U+FF5E move down by 65248 to their ASCII counterparts (full-width '１'
            // becomes '1'); every other character stays.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /** "上海市" -> "上海". */
    public static String formatCityName(String cityName) {
        if (cityName == null) {
            return "";
        }
        // Only one trailing 市 is removed; other suffixes stay.
        return cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
    }

    public static boolean isChineseWord(String text) {
        // Accepts only CJK ideographs from U+4E00 to U+9FA5 plus the two middle-dot characters; an
        // empty string fails because of the +.
        return text != null && Pattern.matches("^[\\u4e00-\\u9fa5·•]+$", text);
    }

    public static boolean isEmail(String text) {
        // Checks only the shape: a local part of letters, digits and ._%+-, a domain containing a
        // dot, and a final part of two or more letters.
        return text != null && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", text);
    }

    /** 13812345678 -> 138****5678. */
    public static String mobileEncrypt(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile == null ? "" : mobile;
        }
        // Keeps the first three and the last four characters. Any length of 11 or more is
        // accepted, and the middle is always written as exactly four stars.
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** An 11-digit phone as the phone fields show it, "138 0013 8000" (callers strip the spaces before sending). */
    public static String phoneSubSequence(String phone) {
        // Only text of exactly 11 characters is split 3-4-4; any other text comes back unchanged.
        if (phone == null || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /** Shows the first and last characters of an id and stars between. */
    public static String hideId(String id) {
        // Two characters or fewer are returned as they are, since there is no middle to hide.
        if (id == null || id.length() <= 2) {
            return id == null ? "" : id;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(id.charAt(0));
        for (int i = 1; i < id.length() - 1; i++) {
            sb.append('*');
        }
        sb.append(id.charAt(id.length() - 1));
        return sb.toString();
    }

    /** An id card or phone number with the middle hidden (first 3 and last 4 shown). */
    public static String idCardSubSequence(String text) {
        if (text == null) {
            return "";
        }
        // Text of seven characters or fewer has no middle to hide and comes back whole; an
        // 18-character id "123456789012345678" gives "123***********5678".
        if (text.length() <= 7) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, 3));
        for (int i = 3; i < text.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - 4)).toString();
    }

    /** An id number with its letters upper-cased and blanks removed. */
    public static String reNo(String idNo) {
        // Only ordinary spaces are removed. Locale.ROOT keeps upper-casing the same under every
        // device locale, including Turkish, where 'i' would otherwise become a dotted capital.
        return idNo == null ? "" : idNo.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    public static String listToString(List<?> list) {
        if (list == null) {
            return "";
        }
        // Elements are joined with commas and no spaces through StringBuilder.append, so a null
        // element appears as "null". The comma depends on the builder's length, so leading empty
        // elements leave no comma: ["", "a"] gives "a".
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(o);
        }
        return sb.toString();
    }

    /** The user message of a return-car failure reason (the reason itself when it is not a code). */
    public static String getReturnErrorMsg(Object reason) {
        // Null or empty text gives the generic retry message.
        if (reason == null || TextUtils.isEmpty(String.valueOf(reason))) {
            return "还车失败，请稍后重试";
        }
        // A numeric reason is treated as a code and wrapped in the generic message; any other
        // object's text is shown as it is.
        if (reason instanceof Number) {
            return "还车失败(" + reason + ")，请稍后重试";
        }
        return String.valueOf(reason);
    }

    /** Message of a face-check result code of the liveness SDK. */
    public static String getFaceFailReason(int resultCode) {
        // Only the listed codes have their own messages; any other code shows in brackets in the
        // default message.
        switch (resultCode) {
            case 0:
                return "人脸识别成功";
            case -1:
                return "人脸识别已取消";
            case 1:
                return "未检测到人脸";
            case 2:
                return "人脸识别超时";
            case 3:
                return "活体检测未通过";
            default:
                return "人脸识别失败(" + resultCode + ")";
        }
    }

    // ------------------------------------------------------------ spans

    private static SpannableString numberSpan(String number, String format, int color, boolean bold) {
        String num = number == null ? "" : number;
        // With a null format, the number is the whole text. Otherwise the format must hold one %s,
        // because String.format throws on a pattern that does not fit a single string argument.
        String text = format == null ? num : String.format(format, num);
        SpannableString span = new SpannableString(text);
        // The span covers the first place the number occurs in the formatted text, so if the fixed
        // part of the format contains the same characters earlier, that earlier spot is styled
        // instead.
        int start = text.indexOf(num);
        if (start >= 0 && !num.isEmpty()) {
            // The size 18 is in dp (the true flag), so the enlarged number scales with screen
            // density.
            span.setSpan(new AbsoluteSizeSpan(18, true), start, start + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), start, start + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A color of 0 means no color span.
            if (color != 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /** format ("%s天") with the number written larger. */
    public static SpannableString getSpannableText(String number, String format) {
        return numberSpan(number, format, 0, true);
    }

    public static SpannableString getSpannableText2(String number, String format) {
        // Same as getSpannableText, with the number also colored #EF2727.
        return numberSpan(number, format, Color.parseColor("#EF2727"), true);
    }

    /** Price and its description: "12元/天" with the price larger. */
    public static SpannableString getSpannableText3(String price, String desc) {
        // The price fills %s and desc follows it: price "12" with desc "元/天" gives "12元/天", with
        // "12" enlarged and bold.
        return numberSpan(price, "%s" + (desc == null ? "" : desc), 0, true);
    }

    public static SpannableString getSpannableTextNew(String number, String format) {
        return numberSpan(number, format, 0, true);
    }

    public static SpannableString getSpannableOneText(String number) {
        return numberSpan(number, "%s", 0, true);
    }

    // ------------------------------------------------------------ dates

    private static Date parse(String text, String format) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // A fresh SimpleDateFormat on each call means no instance is shared between threads,
            // and Locale.CHINA keeps parsing independent of the device locale. The format is
            // lenient by default, so an out-of-range month or day rolls over rather than failing.
            return new SimpleDateFormat(format, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A date of the known formats: yyyyMMddHHmmss, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm, yyyy-MM-dd. */
    private static Date parseAny(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String t = text.trim();
        String[] formats = {TIME_FORMAT, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyyMMddHHmm", "yyyy-MM-dd", "yyyyMMdd"};
        for (String f : formats) {
            // Only patterns whose length equals the text's length are tried. 14-character text is
            // read as yyyyMMddHHmmss, 12 as yyyyMMddHHmm, 10 as yyyy-MM-dd and 8 as yyyyMMdd. The
            // two 19-character patterns are tried in list order.
            if (f.replace("'", "").length() == t.length()) {
                // A failed parse with one same-length pattern falls through to the next one.
                Date d = parse(t, f);
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    public static String getFormatDate(String date, String fromFormat, String toFormat) {
        Date d = parse(date, fromFormat);
        // Any parse failure gives empty text, never an exception.
        return d == null ? "" : new SimpleDateFormat(toFormat, Locale.CHINA).format(d);
    }

    /** Whether the time (yyyyMMddHHmmss) has passed. */
    public static boolean getAfterDate(String time) {
        Date d = parseAny(time);
        // Accepts every format parseAny knows; unreadable text counts as not passed.
        return d != null && new Date().after(d);
    }

    /** Whether payTime lies between start and end (all "MM/dd HH:mm"). */
    public static boolean getBetweenDate(String payTime, String start, String end) {
        // The pattern has no year, so all three times fall in the same year and only month, day
        // and time are compared; both ends are inclusive, and a start after the end gives false.
        Date p = parse(payTime, "MM/dd HH:mm");
        Date s = parse(start, "MM/dd HH:mm");
        Date e = parse(end, "MM/dd HH:mm");
        return p != null && s != null && e != null && !p.before(s) && !p.after(e);
    }

    /** Rental length between two times as "N天M小时" ("" when a time is missing). */
    public static String dateDiff(String start, String end) {
        Date s = parseAny(start);
        Date e = parseAny(end);
        if (s == null || e == null) {
            return "";
        }
        // A negative span clamps to zero, and seconds are dropped by the integer division. 1590
        // minutes is 1 day (1440), 2 hours and 30 minutes, giving "1天2小时30分钟".
        long minutes = Math.max(0, (e.getTime() - s.getTime()) / 60000);
        long days = minutes / (24 * 60);
        long hours = (minutes % (24 * 60)) / 60;
        long mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (mins > 0) {
            sb.append(mins).append("分钟");
        }
        // Zero parts are left out; a span under one minute gives "0天".
        return sb.length() == 0 ? "0天" : sb.toString();
    }

    /** Rental days between two times, a started day counting as one. */
    public static int getDays(String start, String end) {
        Date s = parseAny(start);
        Date e = parseAny(end);
        if (s == null || e == null) {
            return 0;
        }
        long minutes = Math.max(0, (e.getTime() - s.getTime()) / 60000);
        // Ceiling division by the minutes in a day: 1441 minutes gives 2 days, 1440 gives 1, and 0
        // gives 0.
        return (int) ((minutes + 24 * 60 - 1) / (24 * 60));
    }

    /** Whether the two times are more than a day apart. */
    public static boolean getDistanceTwoDays(String start, String end) {
        Date s = parseAny(start);
        Date e = parseAny(end);
        // Requires strictly more than 24 hours; exactly one day apart gives false.
        return s != null && e != null && e.getTime() - s.getTime() > 24L * 3600 * 1000;
    }

    /** Whether end is less than minutes after start. */
    public static boolean isLessThanGivenTime(String start, String end, int minutes) {
        Date s = parseAny(start);
        Date e = parseAny(end);
        // minutes * 60000L is computed as a long, so large minute counts do not overflow an int;
        // an end before the start gives true.
        return s != null && e != null && e.getTime() - s.getTime() < minutes * 60000L;
    }

    /** 1, 0 or -1 as date1 is after, equal to or before date2 (yyyy-MM-dd HH:mm:ss or yyyyMMddHHmmss). */
    public static int compare_date(String date1, String date2) {
        Date d1 = parseAny(date1);
        Date d2 = parseAny(date2);
        if (d1 == null || d2 == null) {
            // Unreadable text on either side compares as equal.
            return 0;
        }
        return Long.compare(d1.getTime(), d2.getTime());
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Uses the default time zone; the year check keeps the same day number in different years
        // from matching.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether two times (Date or time text) fall on the same day. */
    public static boolean isSameDate(Object date1, Object date2) {
        // Any object that is not a Date is read through its text, so a Long is parsed as date
        // text, not as epoch milliseconds.
        Date d1 = date1 instanceof Date ? (Date) date1 : parseAny(date1 == null ? null : String.valueOf(date1));
        Date d2 = date2 instanceof Date ? (Date) date2 : parseAny(date2 == null ? null : String.valueOf(date2));
        return d1 != null && d2 != null && isSameDay(d1.getTime(), d2.getTime());
    }

    /** Date and weekday of a time: ["MM月dd日", "周一"]. */
    public static String[] getDateFormats(String time) {
        Date d = parseAny(time);
        if (d == null) {
            return new String[]{"", ""};
        }
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes weeks
        // starting at 周日.
        return new String[]{new SimpleDateFormat("MM月dd日", Locale.CHINA).format(d), weeks[c.get(Calendar.DAY_OF_WEEK) - 1]};
    }

    /** A time as "yyyy-MM-dd HH:mm". */
    /** A time as {date "yyyy-MM-dd", time "HH:mm"}; {the text, ""} when it cannot be read. */
    public static String[] getDateFormatsss(String time) {
        Date d = parseAny(time);
        if (d == null) {
            // Unreadable text is returned unchanged in the date slot, with an empty time slot.
            return new String[]{time == null ? "" : time, ""};
        }
        return new String[]{new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d), new SimpleDateFormat("HH:mm", Locale.CHINA).format(d)};
    }

    public static Date getStringToDate(String time) {
        Date d = parseAny(time);
        // Falls back to the current time, so callers cannot tell bad input from now.
        return d == null ? new Date() : d;
    }

    /** A time (yyyyMMddHHmmss ...) in epoch milliseconds, now when it cannot be read. */
    public static long stringToData3(String time) {
        return getStringToDate(time).getTime();
    }

    /** Sale start as "MM月dd日 HH:mm". */
    public static String getSaleTime(String time) {
        Date d = parseAny(time);
        return d == null ? "" : new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(d);
    }

    /** Minutes as "X小时Y分钟". */
    public static String formatMinutesTime(Object minutesText) {
        // longValue drops fractions: "90.9" counts as 90 minutes and gives "1小时30分钟". 60 gives
        // "1小时", and 0 gives "0分钟".
        long minutes = decimal(minutesText).longValue();
        long hours = minutes / 60;
        long mins = minutes % 60;
        if (hours > 0) {
            return hours + "小时" + (mins > 0 ? mins + "分钟" : "");
        }
        return mins + "分钟";
    }

    /** Minutes as "N天X小时Y分钟". */
    public static String formatDay(Object minutesText) {
        long minutes = decimal(minutesText).longValue();
        long days = minutes / (24 * 60);
        // The remainder under a day goes through formatMinutesTime: 1500 minutes is 1 day plus 60
        // minutes, which gives "1天1小时".
        String rest = formatMinutesTime(String.valueOf(minutes % (24 * 60)));
        return days > 0 ? days + "天" + rest : rest;
    }

    /** Days (may be fractional, "1.5") as "N天" / "N天X小时". */
    public static String formatDaysTime(Object daysText) {
        BigDecimal days = decimal(daysText);
        long whole = days.longValue();
        // The fraction of a day becomes hours, rounded half up: 1.5 gives 12 hours, "1天12小时"; 2
        // gives "2天".
        long hours = days.subtract(new BigDecimal(whole)).multiply(new BigDecimal(24)).setScale(0, RoundingMode.HALF_UP).longValue();
        return whole + "天" + (hours > 0 ? hours + "小时" : "");
    }

    /** Hours text ("2") of a content that holds hours. */
    public static String strToHours(String content) {
        if (content == null) {
            return "";
        }
        // Trailing zeros go: "2.50" gives "2.5小时"; text that is not a number is kept as it is,
        // with 小时 added.
        return subZeroAndDot(content) + "小时";
    }

    /** Today as yyyyMMdd. */
    public static String getTime() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** Tomorrow as yyyyMMdd. */
    public static String getNextDate() {
        Calendar c = Calendar.getInstance();
        // Calendar adds the day with month and year rollover.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime());
    }

    /** Now to the millisecond: yyyyMMddHHmmssSSS. */
    public static String getTimemm() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /** Whether time (HHmm or yyyyMMddHHmmss) is within the opening hours open..close (HHmm). */
    public static boolean judgeIsSetBiddingTime(String time, String open, String close) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(open) || TextUtils.isEmpty(close)) {
            return false;
        }
        // Text of 12 or more characters is taken to start with yyyyMMddHHmm, and its HHmm is cut
        // from positions 8 to 12; shorter text is read as HHmm or HH:mm.
        String hhmm = time.length() >= 12 ? time.substring(8, 12) : time.replace(":", "");
        int t = ComUtility.objectToInteger(hhmm);
        int o = ComUtility.objectToInteger(open.replace(":", ""));
        int c = ComUtility.objectToInteger(close.replace(":", ""));
        // For ordinary hours such as 0800 to 2200, the time must lie within both bounds. When open
        // is later than close, as in 2200 to 0600, the range crosses midnight and either side
        // matches. Both bounds are inclusive.
        if (o <= c) {
            return t >= o && t <= c;
        }
        return t >= o || t <= c;
    }

    /** Opening hours of a shop: "24" when open all day, else "HH:mm-HH:mm". */
    public static String getBusinessTime(ShopInfo shopInfo) {
        if (shopInfo == null) {
            return "";
        }
        String open = shopInfo.getShopOpenTime();
        String close = shopInfo.getShopCloseTime();
        if (TextUtils.isEmpty(open) || TextUtils.isEmpty(close)) {
            // A missing open or close time is treated as open all day.
            return "24";
        }
        String o = open.replace(":", "");
        String c = close.replace(":", "");
        // Equal times, or 0000 to 2400 or 2359, also count as all day.
        if (o.equals(c) || ("0000".equals(o) && ("2400".equals(c) || "2359".equals(c)))) {
            return "24";
        }
        return hhmm(o) + "-" + hhmm(c);
    }

    private static String hhmm(String t) {
        // Only four-digit times get a colon; anything else is returned as it is.
        return t.length() == 4 ? t.substring(0, 2) + ":" + t.substring(2) : t;
    }

    // ------------------------------------------------------------ request helpers

    public static Map<String, Object> getGlobalHeaders(Context context) {
        return ApiUtils.getGlobalHeader(context);
    }

    /** The version query of an absolute upload address: "?Release=...&no=...". */
    public static String getRelease(Context context) {
        return "?Release=" + AppInfoUtil.getAppReleaseVersionName(context) + "&no=" + AppInfoUtil.getAppPreVersionName(context);
    }

    /** Signature handed to the H5 pages: MD5 of token, authId and the day. */
    public static String getSignToH5(Context context) {
        // Token, authId and today's yyyyMMdd are concatenated, so the signature changes every day.
        String source = ApiUtils.getToken(context) + ApiUtils.getAuthId(context) + getTime();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(source.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte becomes two lower-case hex digits, giving 32 characters; & 0xff
                // turns a negative byte into its 0 to 255 value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure yields an empty signature rather than an exception.
            return "";
        }
    }

    /** The shop-list filter the user saved (screening table) as the request of the shop search. */
    public static FilterShopList getScreen(Context context, int brandType, String orderSeq) {
        // The saved screening row is used without a null check, so select must return an object.
        Screening screening = ScreenHelper.getInstance(context).select();
        FilterShopList filter = new FilterShopList();
        filter.setOrderSeq(orderSeq);
        // A missing car type is sent as empty text.
        filter.setModelList(screening.getCarType() == null ? "" : screening.getCarType());
        filter.setCarFilter(screening.getCarFilter());
        filter.setOrderType(screening.getOrderType());
        // Numeric filter flags are converted with ComUtility.objectToInteger from whatever type
        // Screening stores them in.
        filter.setTimeShop(ComUtility.objectToInteger(screening.getTimeShop()));
        filter.setDayShop(ComUtility.objectToInteger(screening.getDayShop()));
        filter.setStack(ComUtility.objectToInteger(screening.getHasStack()));
        filter.setDotType(ComUtility.objectToInteger(screening.getCooperatePark()));
        filter.setFreeServiceCharge(ComUtility.objectToInteger(screening.getPayFee()));
        filter.setNotInternalLimit(ComUtility.objectToInteger(screening.getInside()));
        filter.setOnlyReturnShop(brandType);
        return filter;
    }

    // ------------------------------------------------------------ device state

    public static boolean BleIsOpen(Context context) {
        // A null adapter means the device has no Bluetooth, which is reported as off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void enableBluetooth(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Request code 1 comes back to the Activity's onActivityResult; a failure to open the
            // system dialog is only printed.
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the app's notification settings. */
    public static void gotoSet(Context context) {
        Intent intent = new Intent();
        // From Android 8.0, the app's notification settings page opens directly; older versions
        // open the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets a context that is not an Activity start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkAliPayInstalled(Context context) {
        // Checks whether any installed app handles the alipays scheme, not whether a given package
        // is present.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // Either GPS or network location counts as enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isLocationPermissionEnabled(Context context) {
        // Fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the location permission is missing. */
    public static boolean lacksPermissions(Context context) {
        return !isLocationPermissionEnabled(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the app has no visible process (runs in the background). */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            // Without process information, the app is reported as in the background.
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            // Only the process named like the package is checked. Any importance other than
            // FOREGROUND, including visible, counts as background.
            if (p.processName.equals(context.getPackageName())) {
                return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No process with the package name also counts as background.
        return true;
    }

    /** Opens the dialer with the number. */
    public static void dial(String phone, Context context) {
        if (TextUtils.isEmpty(phone) || context == null) {
            return;
        }
        // ACTION_DIAL only fills in the dialer, so it needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------ clicks

    private static long lastClick;
    /**
     * Each throttle keeps its own timestamp, starting at 0, so the first call to any throttle is
     * never fast.
     */
    private static long lastClickView;
    private static long lastDoubleClick;
    private static long lastNotFast;

    /** true when called again within 1 s. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The timestamp moves on every call, so a steady series of taps less than a second apart
        // keeps returning true.
        boolean fast = now - lastClick < 1000;
        lastClick = now;
        return fast;
    }

    /** true when called again within 1 s. */
    public static boolean isFastClickView() {
        long now = System.currentTimeMillis();
        // Uses a timestamp separate from isFastClick, so the two throttles do not block each
        // other.
        boolean fast = now - lastClickView < 1000;
        lastClickView = now;
        return fast;
    }

    /** true when called again within 0.5 s. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Same rule with a half-second window and its own timestamp.
        boolean fast = now - lastDoubleClick < 500;
        lastDoubleClick = now;
        return fast;
    }

    /** true when the last accepted call is more than 1 s ago (and accepts this one). */
    public static boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        // Unlike isFastClick, only accepted calls move the timestamp, so rejected taps do not
        // extend the wait.
        if (now - lastNotFast >= 1000) {
            lastNotFast = now;
            return true;
        }
        return false;
    }

    /** Disables the view for one second against double taps. */
    public static void setUnDoubleClick(final View view) {
        disableFor(view, 1000);
    }

    /** Disables the view for four seconds. */
    public static void setUnDoubleClick4(final View view) {
        disableFor(view, 4000);
    }

    private static void disableFor(final View view, long millis) {
        // A null view does nothing.
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        // Posting through the view runs the re-enable on its UI thread after millis, whatever the
        // view's state is by then.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    // ------------------------------------------------------------ input method and layout

    public static void hideInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Hiding works through the window token, so any view attached to the window will do.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view supplies the window token.
            view = activity.getWindow().getDecorView();
        }
        hideInput(view, activity);
    }

    public static void showInput(View view, Context context) {
        if (view == null) {
            return;
        }
        // The view is made focusable and given focus first, as showSoftInput acts on a focused
        // view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Only one listener and root view are held; a new buttonBeyondKeyboardLayout call removes the
     * previous listener first.
     */
    private static ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private static View keyboardRoot;

    /**
     * Scrolls root up while the soft keyboard covers button, so the button stays visible; undone by
     * onDestroyTreeObserver.
     */
    public static void buttonBeyondKeyboardLayout(Activity activity, final View root, final View button, String tag) {
        if (root == null || button == null) {
            return;
        }
        // Removes any earlier listener before registering, so listeners do not pile up on older
        // roots.
        onDestroyTreeObserver();
        keyboardRoot = root;
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                android.graphics.Rect rect = new android.graphics.Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // invisible is the part of the root view's height below the visible frame, and
                // more than a quarter is taken as the keyboard being open. With a 2000 px root and
                // a frame bottom of 1200, 800 is more than 500, so the keyboard counts as open.
                int invisible = root.getRootView().getHeight() - rect.bottom;
                if (invisible > root.getRootView().getHeight() / 4) {
                    int[] location = new int[2];
                    button.getLocationInWindow(location);
                    // Measures how far the button's bottom lies below the visible frame, in window
                    // coordinates: a top of 1150 plus a height of 100, minus 1200, gives 50 px to
                    // scroll.
                    int scroll = location[1] + button.getHeight() - rect.bottom;
                    if (scroll > 0) {
                        root.scrollTo(0, root.getScrollY() + scroll);
                    }
                } else {
                    // When the keyboard is gone, the root scrolls back to the top.
                    root.scrollTo(0, 0);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    public static void onDestroyTreeObserver() {
        if (keyboardRoot != null && keyboardListener != null) {
            // Besides detaching the listener, this drops the static references to the root view
            // and the listener.
            keyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardRoot = null;
        keyboardListener = null;
    }

    public static void moveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int position) {
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // When the target is at or above the first visible item, scrollToPosition brings it into
        // view.
        if (position <= first) {
            recyclerView.scrollToPosition(position);
        } else if (position <= last) {
            // When the target is on screen, getChildAt is indexed from the first visible item, and
            // scrolling by the child's top moves it to the top of the list.
            View child = recyclerView.getChildAt(position - first);
            if (child != null) {
                recyclerView.scrollBy(0, child.getTop());
            }
        } else {
            // When the target is below the visible items, scrollToPosition brings it into view.
            recyclerView.scrollToPosition(position);
        }
    }

    /** Sets the page-change duration of an UltraViewPager's inner ViewPager. */
    public static void setUltraViewPagerDuration(UltraViewPager pager, final int duration) {
        if (pager == null || pager.getViewPager() == null) {
            return;
        }
        try {
            // Reflects on ViewPager's private mScroller field; if the field is missing, the
            // exception is printed and the duration stays unchanged.
            Field field = androidx.viewpager.widget.ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Scroller scroller = new Scroller(pager.getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int d) {
                    // Both startScroll overloads ignore the requested duration and use the fixed
                    // one.
                    super.startScroll(startX, startY, dx, dy, duration);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            };
            field.set(pager.getViewPager(), scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------ pictures and files

    public static Bitmap convertViewToBitmap(View view) {
        // A view that is not yet laid out has width 0, so the measured size is used instead, at
        // least 1 px, since createBitmap rejects 0.
        int w = view.getWidth() > 0 ? view.getWidth() : Math.max(1, view.getMeasuredWidth());
        int h = view.getHeight() > 0 ? view.getHeight() : Math.max(1, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            // A null bitmap gives an empty array rather than null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return out.toByteArray();
    }

    /** Saves the bitmap as a JPEG in the app's picture folder and returns the file. */
    public static File saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(ApiUtils.getSdcardPath(context), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the current time in milliseconds; the file is returned even when
        // nothing was written to it.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        if (bitmap == null) {
            return file;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps full JPEG quality for the saved picture.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /** Adds the picture file to the media store, so galleries show it. */
    public static void insertPhoto(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Creates a new media row and then copies the file's bytes into its output stream.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri);
                     InputStream in = new java.io.FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at the end, which ends the loop; a null output stream copies
                    // nothing.
                    while (out != null && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Downloads a picture (call off the main thread); null on failure. */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 15 s between reads; a timeout is caught and gives null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The inner try closes the stream before this disconnect runs.
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0 && options.outWidth > reqWidth) {
            // The larger of the two rounded ratios wins: a 4000x3000 picture for 1000x1000 gives 4
            // and 3, so 4.
            sample = Math.max(sample, Math.round((float) options.outWidth / reqWidth));
        }
        if (reqHeight > 0 && options.outHeight > reqHeight) {
            sample = Math.max(sample, Math.round((float) options.outHeight / reqHeight));
        }
        options.inSampleSize = sample;
        // The second pass decodes the pixels with the chosen sampling.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Scales the picture at src to fit maxWidth x maxHeight and writes it as a JPEG to dst. */
    public static void compressPhoto(String src, float maxWidth, float maxHeight, String dst) {
        // Sampling reduces only by whole factors; an unreadable source writes nothing.
        Bitmap bitmap = decodeSampledBitmapFromResource(src, (int) maxWidth, (int) maxHeight);
        if (bitmap == null) {
            return;
        }
        compressBmpToFile1(bitmap, new File(dst));
    }

    /** Writes the bitmap as a JPEG of at most about 300 KB. */
    public static void compressBmpToFile1(Bitmap bmp, File file) {
        if (bmp == null || file == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 from 90 while the size exceeds 300 KB and stops at 20, so the file
        // may stay above 300 KB. The KB count uses integer division, so anything under 301 KB
        // passes.
        while (baos.toByteArray().length / 1024 > 300 && quality > 20) {
            baos.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties a folder (its files and sub-folders go; the folder stays, as the photo pages create it and
     * then write into it), or deletes a file.
     */
    public static void deleteFileFromPath(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are emptied recursively and then deleted; the folder itself is kept.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileFromPath(child);
                    // For a sub-folder, the recursive call has emptied it first, so delete can
                    // remove it.
                    child.delete();
                }
            }
            return;
        }
        file.delete();
    }

    public static boolean copyApkFromAssets(Context context, String fileName, String path) {
        try (InputStream in = context.getAssets().open(fileName);
             FileOutputStream out = new FileOutputStream(new File(path))) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks; any failure returns false, and a partly written file stays.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** File path of a content / file / document Uri (picked picture or video). */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris from the system picker are resolved through their provider; other content
        // Uris are queried directly, and file Uris give their path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
                // storage directory plus "/DCIM/a.jpg"; other volumes give null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The document id must be a number here; a non-numeric id gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return dataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                // "image:42" looks up row 42 in the image table; unknown types give null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    return dataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                }
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return dataColumn(context, uri, null, null);
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor; the result is null when the query finds no row or
        // fails.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ------------------------------------------------------------ payment analytics

    private static void track(String event, JSONObject properties) {
        try {
            // Tracking errors are caught and printed here, so they do not reach the payment code.
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reports the chosen payment method of a charge. */
    public static void reportDataToAnalysys(Context context, ChargeAccountInput cai, PayMethod payMethod) {
        try {
            JSONObject p = new JSONObject();
            if (cai != null) {
                // Order fields are added only when cai is given, and payment_method only when
                // payMethod is given.
                p.put("order_id", cai.getOrderSeq());
                p.put("payment_amount", cai.getAmount());
                p.put("charge_type", cai.getChargeType());
            }
            if (payMethod != null) {
                p.put("payment_method", payMethod.getName());
            }
            track("pay_method", p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reports a charge request (result null: the request failed). */
    public static void reportPayData(Context context, Object result, ChargeAccountInput cai) {
        try {
            JSONObject p = new JSONObject();
            if (cai != null) {
                p.put("order_id", cai.getOrderSeq());
                p.put("payment_amount", cai.getAmount());
                p.put("pay_type", cai.getPayType());
            }
            // Success means only that a result object came back.
            p.put("is_success", result != null);
            track("pay_data", p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reports the result of a payment: state 1 success, 2 failure, with the payment app's status. */
    public static void reportPayResult(Context context, ChargeAccountInput cai, String reason, int state, String resultStatus) {
        try {
            JSONObject p = new JSONObject();
            if (cai != null) {
                p.put("order_id", cai.getOrderSeq());
                p.put("payment_amount", cai.getAmount());
                p.put("pay_type", cai.getPayType());
            }
            // Only state 1 is reported as success; any other value counts as failure.
            p.put("is_success", state == 1);
            p.put("fail_reason", reason);
            p.put("result_status", resultStatus);
            track("pay_result", p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
