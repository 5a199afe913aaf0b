/*
 * The host's part of the start (a stand-in for the phone, its user and its launcher; none of the app's logic is here).
 * It starts the backend stand-in on 127.0.0.1, points the app at it (System property carsharing.server), puts the
 * stand-in Bluetooth devices near the phone (the GroundLock of an outlet, -Dstart.groundLock=SHOPSEQ, else the
 * stand-in's first store; after a staff hand-over a BoxCar for the car), starts the app from the launcher activity of
 * its manifest under Robolectric on a phone-sized screen (411x891 dp), then applies the steps of System property `steps` (separated by ';'):
 *   tap:NAME              tap the shown view whose id is NAME, else the shown text equal to NAME (else containing it);
 *                         windows topmost first (dialogs, bottom sheets, popups over the activity); a list or scroll
 *                         view is scrolled down until NAME shows; a named container that is not clickable taps its
 *                         first shown clickable child (a banner's page); a row of a ListView/GridView gets its
 *                         item click; a view its list or scroll view holds out of sight is scrolled in first; a
 *                         disabled view is not clicked, nor one not (yet) on the screen (of no size, past the
 *                         window's edge, outside its list's or pager's bounds): the print says so and the run goes on
 *   touch:X,Y             a finger's tap at the point X,Y (pixels of the saved picture) of the topmost window: for
 *                         what a view draws itself (a calendar's days)             touch:1144,431
 *   type:NAME=TEXT        type TEXT into the field NAME (a container: its first field)   type:user_userName_cet=13800138000
 *   sms:NAME=PHONE        type the last SMS code the backend sent to PHONE into the field NAME (as above)
 *                                                                                  sms:verificationcodeview=13800138000
 *   back                  press back
 *   wait:SECONDS          let that much time pass (the app's timers, the network and the devices run meanwhile)
 *   restart               leave the app (its activities end) and start it again from the launcher; stored settings stay
 *   flutter:CH:METHOD=JSON the shown Flutter page calls METHOD on channel CH with the JSON arguments (optional);
 *                         prints what the app answered                            flutter:dalrebex_app:login
 *   answer:CH:METHOD=JSON the shown Flutter page answers the app's last call of METHOD on channel CH as its Dart side
 *                         would: success with the JSON value (optional)           answer:dalrebex_app:refreshIsCompany
 *   wheel:NAME=VALUE      a finger drags the shown wheel NAME until the item VALUE (its text, or its number before the
 *                         unit) rests in the middle; the wheel's own listeners hear it   wheel:returnhour=10
 *   swipe:NAME=DIRECTION  a finger swipes across the shown view NAME (a row), left (the default) or right, up, down
 *                                                                                  swipe:李四
 *   js:HANDLER=DATA       the shown H5 page calls the app's JS-bridge handler with DATA (optional); prints what the
 *                         app sent back to the page                               js:navigateToNative={"url":"06"}
 *   uni:EVENT=JSON        the shown uni-app page sends EVENT with the JSON data; prints the app's answers
 *                                                                                  uni:callPhone={"phoneNumber":"10086"}
 *   staff:ACTION=ORDER    store staff act on a store order through the backend stand-in's admin route
 *                         /__stub/contracts/ORDER/ACTION (pickup, return, return/2, penalty/200, car/box, status/6);
 *                         ORDER is the order number as the screen shows it, or newest (the default) staff:pickup
 *   admin:PATH            POST /__stub/PATH to the backend stand-in (e.g. publish a splash ad)   admin:welcome/7
 * As a phone and its user do: when the app crashes on its main thread it stops (its activities end) and the run goes
 * on; runtime permissions the app asks for are allowed (the answer reaches the app); an intent
 * for another app (dialer, browser, maps, settings) is printed and not opened; when an activity finishes, the one
 * below comes back (with the result it asked for). After the start and after each step it prints every shown window
 * (activity, top fragment, visible texts; dialogs and popups on top), the toasts shown meanwhile, each call the app sent
 * to the shown Flutter page with its arguments (the page's content), and saves a PNG of the
 * screen under target/start/. Run it as the README says: mvn test -Dtest=AppStart -Dsteps="…".
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServer;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi", shadows = PhoneCamera.class)
public class AppStart {
    private static StubServer server;
    private static boolean setLocDelay;

    /** An activity the runner opened, with the request code it was started for (-1: none). */
    private static final class Opened {
        final ActivityController<? extends Activity> c;
        final int requestCode;
        boolean resumed = true;
        /** The screen's orientation the activity was laid out for (turnScreen). */
        int orientation = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation;

        Opened(ActivityController<? extends Activity> c, int requestCode) {
            this.c = c;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Opened> stack = new ArrayDeque<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Object> reported = new java.util.HashSet<>();
    private final List<String> heard = new ArrayList<>();
    private final Map<Object, Integer> toDartPrinted = new IdentityHashMap<>();
    private Throwable crashed;
    private final List<GroundLock> locks = new ArrayList<>();
    private final List<BoxCar> cars = new ArrayList<>();
    private Application app;
    private Intent launch;
    private int toasts;
    private int shot;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 0));
        // the one server setting also names the stand-in's MQTT broker (the order messages)
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/?mqtt=" + server.mqttPort());
        // A phone's first location fix comes about a second after the request, after the home page's settings.
        setLocDelay = System.getProperty("carsharing.locDelay") == null;
        if (setLocDelay) System.setProperty("carsharing.locDelay", "1000");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("carsharing.server"); // a later test in this JVM sets its own
        if (setLocDelay) System.clearProperty("carsharing.locDelay");
    }

    /** The app's activities end as the system ends them, so none stays subscribed to its event bus for a later test. */
    @After
    public void endApp() {
        while (!stack.isEmpty()) end(stack.pop());
    }

    @Test
    public void run() throws Exception {
        walk(System.getProperty("steps", ""));
    }

    /** Starts the app from its launcher and applies the steps (separated by ;); gives the taps a finger missed. */
    protected List<String> walk(String steps) throws Exception {
        app = RuntimeEnvironment.getApplication();
        Gallery.install(app); // the phone's storage, media store, camera and gallery apps
        watchCrashes();
        launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) throw new IllegalStateException("the manifest names no launcher activity");
        launch.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        // A phone binds the app's services when asked; Robolectric hands back no binder, so the host binds the MQTT
        // library's service for the app.
        // a phone's alarms go off when due (the MQTT library's keep-alive pings to the broker)
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true);
        Intent mqtt = new Intent(app, org.eclipse.paho.android.service.MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(mqtt.getComponent(),
                Robolectric.buildService(org.eclipse.paho.android.service.MqttService.class).create().get().onBind(mqtt));
        // the phone stands at an outlet with a ground lock: -Dstart.groundLock (its shopSeq), else the first store of the
        // stand-in's data, where the start's location fix is
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/server/data.json"))), StandardCharsets.UTF_8);
        int outlet = Integer.getInteger("start.groundLock", JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("stores")
                .get(0).getAsJsonObject().get("shopSeq").getAsInt());
        GroundLock lock = new GroundLock(outlet, 7, "00:11:22:33:44:55");
        lock.placeNear(app);
        locks.add(lock);
        open(launch, -1);
        settle(Duration.ofMillis(500));
        print("start");
        List<String> missed = new ArrayList<>();
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            apply(step);
            for (String h : heard) if (h.startsWith("not tapped")) missed.add(h);
            print(step);
        }
        return missed;
    }

    private void apply(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        String[] kv = arg.split("=", 2);
        String value = kv.length > 1 ? kv[1] : "";
        switch (verb) {
            case "tap": {
                View named = find(arg), v = named;
                if (v == null) { // as a finger finds nothing there: said, and the run goes on
                    heard.add("not tapped: nothing shown is " + arg);
                    break;
                }
                named.requestRectangleOnScreen(new Rect(0, 0, named.getWidth(), named.getHeight()), true); // scrolled in first, as a finger does
                View child = v.isClickable() ? null : firstClickable(v);
                if (child != null) v = child;
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
                    v = (View) v.getParent();
                }
                if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) { // a row of a list: its item click
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolled in, as a finger does first
                    if (!onScreen(v)) {
                        heard.add("not tapped: " + arg + " is not shown (yet)");
                        break;
                    }
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                    settle(Duration.ofMillis(300));
                    break;
                }
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolled in, as a finger does first
                if (!onScreen(named) || !onScreen(v)) { // of no size, or outside its window or what its list, pager or scroll view shows
                    heard.add("not tapped: " + arg + " is not shown (yet)");
                    break;
                }
                if (!v.isEnabled()) { // a disabled control takes the touch and does nothing
                    heard.add("not tapped: " + arg + " is disabled");
                    break;
                }
                View cover = coverOf(v);
                if (cover != null) { // a finger there touches what lies over the control
                    heard.add("not tapped: " + arg + " is covered by " + name(cover));
                    break;
                }
                v.setPressed(true); // as under a finger: the view is pressed while its click runs
                v.performClick();
                v.setPressed(false);
                settle(Duration.ofMillis(300));
                break;
            }
            case "touch": {
                List<View> ws = windows();
                String[] xy = arg.split(",");
                float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
                long down = android.os.SystemClock.uptimeMillis();
                ws.get(ws.size() - 1).dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                ws.get(ws.size() - 1).dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                settle(Duration.ofMillis(300));
                break;
            }
            case "type":
            case "sms": {
                EditText field = field(kv[0]);
                if (field == null) throw new IllegalArgumentException("no shown field " + kv[0]);
                if (verb.equals("sms")) value = admin("GET", "sms/" + value).getAsJsonObject().get("code").getAsString();
                field.requestFocus();
                field.setText(value);
                settle(Duration.ofMillis(300));
                break;
            }
            case "back": { // the back key, to the topmost window: a dialog or popup closes first
                List<View> ws = windows();
                View w = ws.get(ws.size() - 1);
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) w.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                settle(Duration.ofMillis(300));
                break;
            }
            case "ids": { // the names a step can give: ids of the shown views of the topmost window, clickable ones marked *
                List<View> ws = windows(), shown = new ArrayList<>();
                collect(ws.get(ws.size() - 1), shown);
                StringBuilder names = new StringBuilder("ids:");
                for (View v : shown) {
                    if (v.getId() <= 0 || v.getWidth() == 0) continue;
                    try {
                        names.append(' ').append(app.getResources().getResourceEntryName(v.getId())).append(v.isClickable() ? "*" : "");
                    } catch (android.content.res.Resources.NotFoundException generated) {
                        // an id made at run time
                    }
                }
                heard.add(names.toString());
                break;
            }
            case "wait":
                settle(Duration.ofMillis((long) (Double.parseDouble(arg) * 1000)));
                break;
            case "restart":
                while (!stack.isEmpty()) end(stack.pop());
                settle(Duration.ofMillis(300));
                open(launch, -1);
                settle(Duration.ofMillis(500));
                break;
            case "flutter":
                flutter(kv[0].substring(0, kv[0].lastIndexOf(':')), kv[0].substring(kv[0].lastIndexOf(':') + 1), value);
                break;
            case "js":
                js(kv[0], kv.length > 1 ? value : null);
                break;
            case "answer": { // the shown Flutter page's Dart side answers the app's last call of the method
                if (kv[0].indexOf(':') < 0) throw new IllegalArgumentException("answer:CHANNEL:METHOD=JSON, not " + step);
                String ch = kv[0].substring(0, kv[0].lastIndexOf(':')), method = kv[0].substring(kv[0].lastIndexOf(':') + 1);
                Object result = value.isEmpty() ? null : plain(new Gson().fromJson(value, Object.class));
                io.flutter.embedding.engine.dart.DartExecutor dart = shownDart();
                if (dart == null) heard.add("not answered: no Flutter page shown");
                else if (dart.answerAsDart(ch, method, result)) heard.add("the Flutter page answered " + kv[0] + ": " + result);
                else heard.add("not answered: the app waits for no answer to " + kv[0]);
                settle(Duration.ofMillis(500));
                break;
            }
            case "wheel": {
                View wheel = find(kv[0]);
                if (wheel == null) heard.add("not turned: nothing shown is " + kv[0]);
                else turn(wheel, kv[0], value);
                break;
            }
            case "swipe": {
                View row = find(kv[0]);
                if (row == null || !onScreen(row)) {
                    heard.add("not swiped: nothing shown is " + kv[0]);
                    break;
                }
                swipe(row, value.isEmpty() ? "left" : value);
                break;
            }
            case "uni": {
                Activity a = top();
                if (!(a instanceof io.dcloud.AppActivity)) throw new IllegalArgumentException("no uni-app page shown");
                io.dcloud.feature.unimp.DCUniMPJSCallback answer = io.dcloud.feature.sdk.DCUniMPSDK.getInstance().sendUniMPEvent(
                        a.getIntent().getStringExtra(io.dcloud.AppActivity.EXTRA_APP_ID), kv[0],
                        value.isEmpty() ? null : com.alibaba.fastjson.JSON.parse(value));
                settle(Duration.ofMillis(500));
                heard.add("the app answered the uni-app page: " + answer.getAnswers());
                break;
            }
            case "staff": {
                String order = value.isEmpty() || value.equals("newest") ? null : value;
                String id = null;
                for (JsonElement c : admin("GET", "contracts").getAsJsonArray()) {
                    String cid = c.getAsJsonObject().get("contractId").getAsString();
                    if (order == null ? id == null || cid.compareTo(id) > 0 : order.contains(cid)) id = cid;
                }
                if (id == null) throw new IllegalArgumentException("no store order " + (order == null ? "yet" : order));
                JsonElement r;
                try {
                    r = admin("POST", "contracts/" + id + "/" + kv[0]);
                } catch (IllegalArgumentException refused) { // the backend refuses it for this order (e.g. not paid yet)
                    heard.add("staff " + kv[0] + " on " + id + " refused: " + refused.getMessage());
                    break;
                }
                heard.add("staff " + kv[0] + " on " + id + ": status " + r.getAsJsonObject().get("status") + ", car " + r.getAsJsonObject().get("vehicleNo"));
                String vin = r.getAsJsonObject().get("vin").getAsString();
                if (vin.length() >= 6 && reported.add("car " + vin)) { // the handed-over car stands by the phone; with a Bluetooth box it answers
                    BoxCar car = new BoxCar("DLB" + vin.substring(vin.length() - 6), String.format("00:11:22:33:46:%02X", cars.size()));
                    car.placeNear(app);
                    cars.add(car);
                }
                settle(Duration.ofMillis(300));
                break;
            }
            case "admin":
                heard.add("admin " + arg + ": " + admin("POST", arg));
                settle(Duration.ofMillis(300));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The Flutter page's side: a call on the app's handler of the shown page's engine; prints the answer. */
    private void flutter(String channel, String method, String json) throws Exception {
        io.flutter.embedding.engine.dart.DartExecutor dart = shownDart();
        if (dart == null) throw new IllegalArgumentException("no Flutter page shown");
        dart.callFromDart(channel, method, json.isEmpty() ? null : plain(new Gson().fromJson(json, Object.class)),
                new io.flutter.plugin.common.MethodChannel.Result() {
                    public void success(Object r) {
                        heard.add("the app answered the Flutter page: " + r);
                    }

                    public void error(String code, String message, Object details) {
                        heard.add("the app answered the Flutter page with error " + code + " " + message);
                    }

                    public void notImplemented() {
                        heard.add("the app does not handle " + channel + ":" + method);
                    }
                });
        settle(Duration.ofMillis(500));
    }

    /** The Dart side (engine messenger) of the shown Flutter page, or null. */
    private io.flutter.embedding.engine.dart.DartExecutor shownDart() {
        if (stack.isEmpty() || !(top() instanceof FragmentActivity)) return null;
        io.flutter.embedding.android.FlutterFragment page = shown(io.flutter.embedding.android.FlutterFragment.class,
                ((FragmentActivity) top()).getSupportFragmentManager().getFragments());
        if (page == null || page.getArguments() == null) return null;
        io.flutter.embedding.engine.FlutterEngine engine = io.flutter.embedding.engine.FlutterEngineCache.getInstance()
                .get(page.getArguments().getString("cached_engine_id"));
        return engine == null ? null : engine.getDartExecutor();
    }

    /** What the app hands the shown Flutter page (its content): each call sent to its Dart side, with the arguments, once. */
    private void flutterCalls() {
        io.flutter.embedding.engine.dart.DartExecutor dart = shownDart();
        if (dart == null) return;
        List<String> calls = dart.getCallsSentToDart();
        List<Object> args = dart.getArgumentsSentToDart();
        Integer from = toDartPrinted.get(dart);
        for (int i = from == null ? 0 : from; i < calls.size(); i++) {
            heard.add("the app called the Flutter page: " + calls.get(i) + (args.get(i) == null ? "" : " " + args.get(i)));
        }
        toDartPrinted.put(dart, calls.size());
    }

    /**
     * A phone's part when the app crashes on its main thread (an exception its own code leaves uncaught, e.g. in a
     * coroutine): the app stops, its activities end; the phone goes on (the print says so; restart starts it again).
     */
    private void watchCrashes() {
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashed = e);
    }

    private void stopApp() {
        heard.add("the app stopped (it crashed): " + crashed);
        crashed.printStackTrace();
        crashed = null;
        while (!stack.isEmpty()) {
            try {
                end(stack.pop());
            } catch (RuntimeException gone) {
                // the crashed app's activity ends as it can
            }
        }
    }

    /**
     * Whether a finger can reach the view: shown, of some size, and some of it inside its window and inside what each list,
     * pager or scroll view around it shows (a pager's next page is laid out beside the shown one).
     */
    private static boolean onScreen(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) return false;
        for (android.view.ViewParent p = v.getParent(); p instanceof ViewGroup; p = p.getParent()) {
            ViewGroup g = (ViewGroup) p;
            if (!(g instanceof androidx.recyclerview.widget.RecyclerView || g instanceof androidx.viewpager.widget.ViewPager || g instanceof AbsListView
                    || g instanceof android.widget.ScrollView || g instanceof androidx.core.widget.NestedScrollView || g instanceof android.widget.HorizontalScrollView)) continue;
            Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
            g.offsetDescendantRectToMyCoords(v, r);
            if (!Rect.intersects(r, new Rect(g.getScrollX(), g.getScrollY(), g.getScrollX() + g.getWidth(), g.getScrollY() + g.getHeight()))) return false;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return Rect.intersects(new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()), new Rect(0, 0, v.getRootView().getWidth(), v.getRootView().getHeight()));
    }

    /**
     * A finger's drag on a wheel until the item whose text is VALUE (or starts with the number VALUE, before its unit)
     * rests in the middle: the wheel moves and tells its own listeners, as under a finger.
     */
    private void turn(View wheel, String name, String value) throws Exception {
        List<String> items = new ArrayList<>();
        int current;
        float itemHeight;
        if (wheel instanceof com.telnerex.pickerview.wheel.WheelView) {
            com.telnerex.pickerview.wheel.WheelView w = (com.telnerex.pickerview.wheel.WheelView) wheel;
            for (int i = 0; w.getViewAdapter() != null && i < w.getViewAdapter().getItemsCount(); i++) items.add(w.getViewAdapter().getItemValue(i));
            current = w.getCurrentItem();
            Method h = com.telnerex.pickerview.wheel.WheelView.class.getDeclaredMethod("getItemHeight");
            h.setAccessible(true);
            itemHeight = (Float) h.invoke(w);
        } else if (wheel instanceof com.telnerex.wheelview.view.WheelView) {
            com.telnerex.wheelview.view.WheelView w = (com.telnerex.wheelview.view.WheelView) wheel;
            Field f = com.telnerex.wheelview.view.WheelView.class.getDeclaredField("items");
            f.setAccessible(true);
            for (Object o : (List<?>) f.get(w)) {
                items.add(o instanceof com.telnerex.wheelview.interfaces.IPickerViewData
                        ? ((com.telnerex.wheelview.interfaces.IPickerViewData) o).getPickerViewText() : String.valueOf(o));
            }
            current = w.getCurrentItem();
            itemHeight = w.getItemHeight();
        } else {
            heard.add("not turned: " + name + " is no wheel");
            return;
        }
        int target = items.indexOf(value);
        for (int i = 0; target < 0 && i < items.size(); i++) {
            String t = items.get(i);
            if (t != null && t.startsWith(value) && !value.isEmpty() && (t.length() == value.length() || !Character.isDigit(t.charAt(value.length())))) target = i;
        }
        if (target < 0) {
            heard.add("not turned: the wheel " + name + " shows no " + value + " (it holds " + items + ")");
            return;
        }
        // a finger moving up brings the later items to the middle
        drag(wheel, 0, -(target - current) * itemHeight, Math.max(1f, itemHeight / 4), true);
        settle(Duration.ofMillis(800));
        int now = wheel instanceof com.telnerex.pickerview.wheel.WheelView ? ((com.telnerex.pickerview.wheel.WheelView) wheel).getCurrentItem()
                : ((com.telnerex.wheelview.view.WheelView) wheel).getCurrentItem();
        heard.add("the wheel " + name + " turned to " + (now >= 0 && now < items.size() ? items.get(now) : "item " + now));
    }

    /** A finger's swipe across the view (from its middle, most of the window's width or height), then lifted at once. */
    private void swipe(View v, String direction) throws Exception {
        View root = v.getRootView();
        float dx = 0, dy = 0;
        switch (direction) {
            case "left": dx = -root.getWidth() * 0.6f; break;
            case "right": dx = root.getWidth() * 0.6f; break;
            case "up": dy = -root.getHeight() * 0.4f; break;
            case "down": dy = root.getHeight() * 0.4f; break;
            default: throw new IllegalArgumentException("swipe:NAME=left|right|up|down, not " + direction);
        }
        drag(v, dx, dy, 24, false);
        settle(Duration.ofMillis(500));
        heard.add("swiped " + direction + " across " + texts(v).trim());
    }

    /**
     * Touch events of a finger put down at the middle of the view and moved by (dx, dy) in steps of at most `step` pixels,
     * 16 ms apart, through the view's window as a touch goes; `rest`: the finger stays still before it is lifted (no fling).
     */
    private void drag(View v, float dx, float dy, float step, boolean rest) throws Exception {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        int steps = Math.max(2, (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) / step));
        long down = android.os.SystemClock.uptimeMillis(), t = down;
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            t += 16;
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t, android.view.MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps, 0));
        }
        if (rest) {
            t += 300;
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t, android.view.MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        t += rest ? 300 : 16;
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Flutter's codec gives whole numbers as Integer/Long and maps as HashMap; Gson reads every number as Double, maps as its own. */
    @SuppressWarnings("unchecked")
    private static Object plain(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            double d = (Double) o;
            return d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE ? (Object) (int) d : (Object) (long) d;
        }
        if (o instanceof Map) {
            Map<Object, Object> m = new java.util.HashMap<>((Map<Object, Object>) o);
            for (Map.Entry<Object, Object> e : m.entrySet()) e.setValue(plain(e.getValue()));
            return m;
        }
        if (o instanceof List) ((List<Object>) o).replaceAll(AppStart::plain);
        return o;
    }

    /** The H5 page's side: the page's bridge script calls an app handler, through the page's interface. */
    private void js(String handler, String data) throws Exception {
        com.github.lzyzsd.jsbridge.BridgeWebView web = null;
        for (View w : windows()) {
            List<View> shown = new ArrayList<>();
            collect(w, shown);
            for (View v : shown) if (v instanceof com.github.lzyzsd.jsbridge.BridgeWebView) web = (com.github.lzyzsd.jsbridge.BridgeWebView) v;
            if (web != null) break;
        }
        if (web == null) throw new IllegalArgumentException("no H5 page shown");
        JSONObject m = new JSONObject().put("handlerName", handler).put("callbackId", "page_cb_" + shot);
        if (data != null) m.put("data", data);
        String before = shadowOf((WebView) web).getLastEvaluatedJavascript();
        Object channel = shadowOf((WebView) web).getJavascriptInterface("AndroidJsBridge");
        Method post = channel.getClass().getDeclaredMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(channel, m.toString());
        settle(Duration.ofMillis(500));
        String after = shadowOf((WebView) web).getLastEvaluatedJavascript();
        if (after != null && !after.equals(before)) heard.add("the app sent the H5 page: " + after);
    }

    /** Lets time pass in small slices: the main looper's clock moves on, background work (network) and the devices run. */
    private void settle(Duration d) throws Exception {
        long left = Math.max(d.toMillis(), 50);
        while (left > 0) {
            long slice = Math.min(left, 100);
            Thread.sleep(slice);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
            if (crashed != null) stopApp();
            for (GroundLock l : locks) {
                l.run(app);
                if (l.isLowered() && reported.add(l)) heard.add("the ground lock " + l.name() + " went down");
            }
            for (BoxCar c : cars) {
                c.run(app);
                if (reported.add(c.commands().size() + "@" + c)) heard.add("the car's doors are now " + (c.door() == 1 ? "open" : "locked"));
            }
            follow();
            flutterCalls();
            left -= slice;
        }
    }

    /** What the phone does meanwhile: opens what the app started, answers permission requests, drops finished activities. */
    private void follow() throws Exception {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>(); // Robolectric hands them back last first
        for (ShadowActivity.IntentForResult next; !stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the same starts, in Robolectric's second list
        }
        for (ShadowActivity.IntentForResult next : started) open(next.intent, next.requestCode);
        for (Opened o : stack) {
            ShadowActivity.PermissionsRequest asked = shadowOf(o.c.get()).getLastRequestedPermission();
            if (asked == null || !answered.add(asked)) continue;
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            heard.add("the user allowed " + String.join(", ", asked.requestedPermissions));
            o.c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        boolean dropped = false;
        for (Opened o : new ArrayList<>(stack)) {
            if (!o.c.get().isFinishing()) continue;
            boolean wasTop = o == stack.peek();
            stack.remove(o);
            end(o);
            dropped = true;
            Opened below = stack.peek();
            if (wasTop && below != null && o.requestCode >= 0) {
                ShadowActivity done = shadowOf(o.c.get());
                shadowOf(below.c.get()).callOnActivityResult(o.requestCode, done.getResultCode(), done.getResultIntent());
            }
        }
        Opened top = stack.peek();
        if (dropped && top != null && !top.resumed) {
            top.c.restart().resume().postResume();
            top.resumed = true;
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Field text = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            Object said = text.get(Shadow.extract(shown.get(toasts)));
            if (said == null && shown.get(toasts).getView() != null) said = texts(shown.get(toasts).getView());
            heard.add("toast: " + said);
        }
        turnScreen();
        PhoneCamera.surfaces(stack.isEmpty() ? null : top().getWindow().getDecorView()); // the shown screen's camera previews
        heard.addAll(PhoneCamera.said());
    }

    /** The user turns the phone as the shown activity asks: landscape for one that asks for it, else upright. An
     *  activity laid out for the other orientation gets the change (made again when it does not handle it). */
    private void turnScreen() {
        Opened o = stack.peek();
        if (o == null || o.c.get().isFinishing()) return;
        int asked = o.c.get().getRequestedOrientation();
        int wanted = asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                ? android.content.res.Configuration.ORIENTATION_LANDSCAPE : android.content.res.Configuration.ORIENTATION_PORTRAIT;
        boolean land = wanted == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        if (app.getResources().getConfiguration().orientation != wanted) {
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            heard.add("the user turned the phone to " + (land ? "landscape" : "portrait"));
        }
        if (o.orientation != wanted) {
            o.orientation = wanted;
            o.c.configurationChange();
            if (!o.c.get().getWindow().getDecorView().isAttachedToWindow()) o.c.visible(); // made again: shown
        }
    }

    /** The phone's camera or gallery app (Gallery) takes or picks a picture for INTENT and answers the asking activity. */
    private boolean pictureApp(Intent intent) {
        Gallery.Answer a;
        try {
            a = Gallery.answer(app, intent, heard);
        } catch (Exception e) {
            throw new IllegalStateException("the phone's picture app failed", e);
        }
        if (a == null) return false;
        Opened o = stack.peek();
        if (o.resumed) o.c.pause().stop(); // under the other app's screen meanwhile
        shadowOf(o.c.get()).receiveResult(intent, a.code, a.data);
        o.c.restart().resume().postResume();
        o.resumed = true;
        return true;
    }

    private static void end(Opened o) {
        if (o.resumed) o.c.pause().stop();
        o.c.destroy();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
            if (r != null && r.activityInfo != null && r.activityInfo.packageName.equals(app.getPackageName())) {
                intent = new Intent(intent).setClassName(app.getPackageName(), r.activityInfo.name);
            }
        }
        Class<? extends Activity> cls = null;
        try {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app started a missing activity " + intent.getComponent(), e);
        }
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && !stack.isEmpty()) {
            // the system's permission dialog: the user allows; the answer goes back to the asking activity (or fragment)
            String[] asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(app).grantPermissions(asked);
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            heard.add("the user allowed " + String.join(", ", asked));
            Activity asker = asker(intent);
            answered.add(shadowOf(asker).getLastRequestedPermission()); // answered here once, not again by follow()
            shadowOf(asker).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
            return;
        }
        if (cls == null && !stack.isEmpty() && pictureApp(intent)) return;
        if (cls == null) { // another app's screen: the phone would open it; the start names it and stays in the app
            heard.add("outside the app (not opened): " + intent.toUri(0));
            return;
        }
        Opened below = stack.peek();
        if (below != null && below.resumed && !below.c.get().isFinishing()) {
            below.c.pause().stop();
            below.resumed = false;
        }
        heard.add("opened " + cls.getName());
        stack.push(new Opened(Robolectric.buildActivity(cls, intent).setup(), requestCode));
    }

    /** The activity that asked for the permissions of INTENT: by its own request, or by one of its (framework) fragments'. */
    private Activity asker(Intent intent) throws Exception {
        Object instrumentation = Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        Method target = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
        target.setAccessible(true);
        Object t = target.invoke(instrumentation, intent);
        Field f = t.getClass().getDeclaredField("target");
        f.setAccessible(true);
        String who = ((String) f.get(t)).substring("@android:requestPermissions:".length());
        for (Opened o : stack) { // top first
            Activity a = o.c.get();
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            if (who.isEmpty() ? asked != null && !answered.contains(asked)
                    : a.getFragmentManager().getClass().getMethod("findFragmentByWho", String.class).invoke(a.getFragmentManager(), who) != null) return a;
        }
        return top();
    }

    private Activity top() {
        if (stack.isEmpty()) throw new IllegalStateException("the app is closed (restart starts it again)");
        return stack.peek().c.get();
    }

    /** The shown windows of the top activity, bottom first: its own, then its dialogs, bottom sheets and popups. */
    @SuppressWarnings("unchecked")
    private List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object g = global.getMethod("getInstance").invoke(null);
        Field f = global.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> all = new ArrayList<>((List<View>) f.get(g));
        View own = top().getWindow().getDecorView();
        int from = all.indexOf(own);
        List<View> out = new ArrayList<>();
        out.add(own);
        for (int i = from + 1; i < all.size(); i++) if (all.get(i).isShown() && from >= 0) out.add(all.get(i));
        return out;
    }

    /** A shown view by id, else by its whole text, else by part of its text; topmost window first; scrolls lists down. */
    private View find(String name) throws Exception {
        for (int round = 0; round < 12; round++) {
            List<View> ws = windows(), reached = new ArrayList<>();
            for (int i = ws.size() - 1; i >= 0; i--) { // a touch reaches the windows below only past windows that are not modal
                reached.add(ws.get(i));
                int flags = ((WindowManager.LayoutParams) ws.get(i).getLayoutParams()).flags;
                if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) == 0) break;
            }
            for (View w : reached) {
                View v = findIn(w, name);
                if (v != null) return v;
            }
            boolean moved = false; // not shown yet: scroll the lists and scroll views further down, as a thumb does
            for (View w : reached) {
                List<View> shown = new ArrayList<>();
                collect(w, shown);
                for (View v : shown) {
                    if (!v.canScrollVertically(1) || !(v instanceof ViewGroup)) continue;
                    if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight() / 2);
                    else v.scrollBy(0, v.getHeight() / 2);
                    moved = true;
                }
                if (moved) break;
            }
            if (!moved) return null;
            settle(Duration.ofMillis(100));
        }
        return null;
    }

    private View findIn(View root, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        List<java.util.function.Predicate<View>> ways = java.util.Arrays.asList(
                v -> id != 0 && v.getId() == id,
                v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(name),
                v -> v instanceof TextView && ((TextView) v).getText().toString().contains(name));
        for (java.util.function.Predicate<View> way : ways) { // one a finger reaches (a pager's shown page) before one it doesn't
            View any = null;
            for (View v : shown) {
                if (!way.test(v)) continue;
                if (onScreen(v)) return v;
                if (any == null) any = v;
            }
            if (any != null) return any;
        }
        return null;
    }

    private EditText field(String name) throws Exception {
        View v = find(name);
        if (v instanceof EditText || v == null) return (EditText) v;
        List<View> inside = new ArrayList<>();
        collect(v, inside);
        for (View e : inside) if (e instanceof EditText) return (EditText) e;
        return null;
    }

    /**
     * What a finger's touch in the middle of the shown part of the view reaches instead of it (a view laid over it, or
     * its window when nothing there takes the touch); null when the touch reaches the view. The touch is cancelled.
     */
    private static View coverOf(View v) throws Exception {
        Rect shown = new Rect();
        if (!v.getGlobalVisibleRect(shown)) return v.getRootView();
        View root = v.getRootView(), reached = null;
        long down = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
        root.dispatchTouchEvent(e);
        Field target = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        target.setAccessible(true);
        for (View g = root; g instanceof ViewGroup; ) { // the views the touch went down through, to the one that took it
            Object t = target.get(g);
            if (t == null) break;
            Field child = t.getClass().getDeclaredField("child");
            child.setAccessible(true);
            g = reached = (View) child.get(t);
            if (g == v) break;
        }
        e.setAction(android.view.MotionEvent.ACTION_CANCEL);
        root.dispatchTouchEvent(e);
        e.recycle();
        return reached == v ? null : reached == null ? root : reached;
    }

    private String name(View v) {
        try {
            if (v.getId() > 0) return app.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException generated) {
            // an id made at run time
        }
        return v.getClass().getSimpleName();
    }

    private static View firstClickable(View v) {
        List<View> inside = new ArrayList<>();
        collect(v, inside);
        for (View c : inside) if (c != v && c.isClickable() && onScreen(c)) return c; // a pager's shown page first
        for (View c : inside) if (c != v && c.isClickable()) return c;
        return null;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            int from = 0; // a page opened over others (a started fragment) hides them: the user sees the top one only
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.getVisibility() == View.VISIBLE && g.getWidth() > 0 && c.getLeft() <= 0 && c.getTop() <= 0 && c.getRight() >= g.getWidth()
                        && c.getBottom() >= g.getHeight() && c.getBackground() != null && c.getBackground().getOpacity() == PixelFormat.OPAQUE) from = i;
            }
            for (int i = from; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static String texts(View root) {
        StringBuilder s = new StringBuilder();
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        for (View v : shown) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                s.append(" [").append(((TextView) v).getText().toString().replace('\n', ' ')).append(']');
            } else if (v instanceof WebView) {
                s.append(" [web page ").append(shadowOf((WebView) v).getLastLoadedUrl()).append(']');
            } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
                s.append(" [(").append(((EditText) v).getHint()).append(")]");
            }
        }
        return s.toString();
    }

    private void print(String step) throws Exception {
        StringBuilder s = new StringBuilder("=== after ").append(step).append('\n');
        for (String h : heard) s.append("phone: ").append(h).append('\n');
        heard.clear();
        if (stack.isEmpty()) {
            System.out.println(s.append("the app is closed"));
            return;
        }
        Activity a = top();
        s.append("activity: ").append(a.getClass().getName()).append('\n');
        if (a instanceof FragmentActivity) s.append("fragment: ").append(topFragment(((FragmentActivity) a).getSupportFragmentManager().getFragments())).append('\n');
        List<View> ws = windows();
        s.append("texts:").append(texts(ws.get(0)));
        View screen = ws.get(0).getRootView();
        Bitmap b = null;
        Canvas canvas = null;
        if (screen.getWidth() > 0 && screen.getHeight() > 0) {
            b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(b);
            screen.draw(canvas);
        }
        for (View w : ws.subList(1, ws.size())) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) w.getLayoutParams();
            s.append("\nwindow on top (").append(p.getTitle()).append("):").append(texts(w));
            if (canvas == null || w.getWidth() == 0) continue;
            if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (p.dimAmount * 255), 0, 0, 0));
            int h = Gravity.getAbsoluteGravity(p.gravity, 0);
            int x = (h & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? p.x
                    : (h & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? b.getWidth() - w.getWidth() - p.x : (b.getWidth() - w.getWidth()) / 2 + p.x;
            int y = (h & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? p.y
                    : (h & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? b.getHeight() - w.getHeight() - p.y : (b.getHeight() - w.getHeight()) / 2 + p.y;
            canvas.save();
            canvas.translate(x, y);
            w.draw(canvas);
            canvas.restore();
        }
        if (b != null) {
            File dir = new File("target/start");
            dir.mkdirs();
            File png = new File(dir, String.format("%02d.png", shot++));
            try (FileOutputStream out = new FileOutputStream(png)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            s.append("\npicture: ").append(png.getPath());
        }
        System.out.println(s);
    }

    private static String topFragment(List<Fragment> fragments) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.isVisible()) {
                String child = topFragment(f.getChildFragmentManager().getFragments());
                return f.getClass().getName() + (child.equals("-") ? "" : " > " + child);
            }
        }
        return "-";
    }

    private static <T extends Fragment> T shown(Class<T> type, List<Fragment> fragments) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (!f.isVisible()) continue;
            if (type.isInstance(f)) return type.cast(f);
            T inner = shown(type, f.getChildFragmentManager().getFragments());
            if (inner != null) return inner;
        }
        return null;
    }

    /** The backend stand-in's admin routes (/__stub/…), as the store's staff and the tests use them. */
    private static JsonElement admin(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/" + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        boolean ok = c.getResponseCode() < 400;
        try (InputStream in = ok ? c.getInputStream() : c.getErrorStream()) {
            String body = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
            if (!ok) throw new IllegalArgumentException("/__stub/" + path + " answered " + c.getResponseCode() + ": " + body);
            return JsonParser.parseString(body);
        }
    }
}
