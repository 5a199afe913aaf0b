// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClient). There is no positioning service: every fix
// is the place given by settings (System properties, read at each fix), delivered on the main thread to the registered
// listeners: once after start() and after each requestLocation(), and every scanSpan ms while started when the span is
// 1000 ms or more. Settings (coordinates are bd09ll; the defaults are People's Square, Shanghai):
//   carsharing.lat, carsharing.lng, carsharing.radius (m), carsharing.province, carsharing.city, carsharing.cityCode
//   (Baidu city code), carsharing.district, carsharing.street, carsharing.streetNumber, carsharing.adCode,
//   carsharing.address, carsharing.locationDescribe; carsharing.locType (default 161, a network fix).
package com.baidu.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
    private static volatile boolean agreePrivacy;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final List<BDLocationListener> oldListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (!started || option.getScanSpan() < 1000) return;
            deliver();
            main.postDelayed(this, option.getScanSpan());
        }
    };

    /** As the SDK: refuses to be made before the user has agreed to the privacy terms. */
    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("LocationClient: the privacy agreement has not been accepted (LocationClient.setAgreePrivacy)");
        }
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? new LocationClientOption(option) : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !oldListeners.contains(listener)) oldListeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        // setting carsharing.locDelay: the ms the first fix takes after start(), as a phone needs a moment to locate
        // (default 0: at once)
        main.postDelayed(() -> {
            if (started) deliver();
        }, (long) number("carsharing.locDelay", 0));
        if (option.getScanSpan() >= 1000) main.postDelayed(repeat, option.getScanSpan());
    }

    public void stop() {
        started = false;
        main.removeCallbacks(repeat);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix; answered only while started, as the SDK. */
    public int requestLocation() {
        if (!started) return 1;
        main.post(() -> {
            if (started) deliver();
        });
        return 0;
    }

    /** Foreground locating only changes how the real service runs; the notification is not shown. */
    public void enableLocInForeground(int id, Notification notification) {
    }

    /** The page-side helper of the SDK is not present; nothing is injected into the web view. */
    public void enableAssistantLocation(WebView webView) {
    }

    private void deliver() {
        BDLocation location = currentFix(option);
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
        for (BDLocationListener l : new ArrayList<>(oldListeners)) l.onReceiveLocation(location);
    }

    private static BDLocation currentFix(LocationClientOption option) {
        BDLocation location = new BDLocation();
        double lat = number("carsharing.lat", 31.2304153);
        double lng = number("carsharing.lng", 121.473701);
        float radius = (float) number("carsharing.radius", 30);
        int locType = (int) number("carsharing.locType", BDLocation.TypeNetWorkLocation);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        location.set(locType, lat, lng, radius, option.getCoorType(), time);
        if (option.isNeedAddress()) {
            String province = System.getProperty("carsharing.province", "上海市");
            String city = System.getProperty("carsharing.city", "上海市");
            String district = System.getProperty("carsharing.district", "黄浦区");
            String street = System.getProperty("carsharing.street", "人民大道");
            String number = System.getProperty("carsharing.streetNumber", "");
            location.setAddress(province, city, System.getProperty("carsharing.cityCode", "289"), district,
                    System.getProperty("carsharing.adCode", "310101"),
                    System.getProperty("carsharing.address", "中国" + province + (city.equals(province) ? "" : city) + district + street + number));
        }
        if (option.isNeedLocationDescribe()) {
            location.setLocationDescribe(System.getProperty("carsharing.locationDescribe", "在人民广场附近"));
        }
        return location;
    }

    private static double number(String key, double fallback) {
        String v = System.getProperty(key);
        if (v == null || v.trim().isEmpty()) return fallback;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
