/*
 * Checks that tapping 降地锁 on an enterprise member's in-use outlet order sends a lower command over
 * Bluetooth to a GroundLock placed near the app, and that the page then shows the space. Before
 * each test the account is marked as an enterprise member on the local HTTP server, logged in by
 * SMS code, and checked for the orgUser flag. The test opens the orders tab in Host, switches to
 * 网点订单, finds the row by its plate, and clicks its stop button. settle advances the paused main
 * looper and also lets the lock process traffic on each round. Afterwards the lock's recorded
 * commands, its lowered state and the latest dialog's text are checked.
 */
package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import start.GroundLock;
import stubserver.StubServer;

/**
 * The ground lock: an enterprise member's outlet order in use shows 降地锁 on the orders tab's 网点订单 page;
 * tapping it sends the lower command over Bluetooth to the outlet's ground lock (the device stand-in), which
 * lowers, and the page shows the space it found.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyOrderGroundLockTest {
    private static final String PHONE = "13800138121";
    private static StubServer server;
    private Application app;
    private ActivityController<Host> controller;
    private GroundLock lock;

    /** A Fragmentation activity with one container, as MainActivity is for its tabs. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        // Marked before login so the login reply carries the enterprise flag that the final
        // assertion checks.
        admin("POST", "/__stub/users/" + PHONE + "/enterprise");
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        // Settles up to 60 more times, stopping as soon as a token is stored, so a fast login
        // costs one round and a slow one up to about two minutes of real time.
        for (int i = 0; i < 60 && ApiUtils.getToken(app).isEmpty(); i++) {
            settle(); // the login answer may take a while on a busy machine
        }
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
        assertEquals("not an enterprise member", 1, ApiUtils.getOrgUser(app));
    }

    @After
    public void closeScreens() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void lowerTheGroundLockOfTheOrderInUse() throws Exception {
        // The 7 given here reappears in the text the dialog must show, 车位号7.
        lock = new GroundLock(51002, 7, "00:11:22:33:44:55");
        // The lock is placed before the activity exists, so it is already present when the page
        // looks for it.
        lock.placeNear(app);

        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        // The id of the FrameLayout that Host added, used as the fragment container.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
        host.loadRootFragment(container, tab);
        settle();
        tab.getView().findViewById(R.id.user_coupon_list_not_use_radio).performClick();
        settle();
        MyOrderFragment outlet = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment) {
                outlet = (MyOrderFragment) f;
            }
        }
        assertNotNull("no outlet order page", outlet);
        ListView list = outlet.getView().findViewById(R.id.my_order_list);
        View inUse = null;
        // Keeps the last row whose visible text contains the order's plate.
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            if (text(row).contains("沪A·D0002")) {
                inUse = row;
            }
        }
        assertNotNull("the order in use is not listed", inUse);
        View stop = inUse.findViewById(R.id.order_stop_btn);
        assertEquals("no ground-lock button on the order in use", View.VISIBLE, stop.getVisibility());

        stop.performClick();
        settle();

        List<GroundLock.Command> got = lock.commands();
        // The plate is encoded in GB2312, cut to its first 8 bytes and decoded again, to match the
        // plate field the lock records from the command.
        String plate = new String("沪A·D0002".getBytes(Charset.forName("GB2312")), 0, 8, Charset.forName("GB2312"));
        boolean lowerForTheCar = false;
        for (GroundLock.Command c : got) {
            // Accumulates over all recorded commands: any command with control 1 and the matching
            // plate is enough.
            lowerForTheCar |= c.control == 1 && c.plate.equals(plate);
        }
        assertTrue("no lower command for the order's car; the lock got " + got, lowerForTheCar);
        assertTrue("the lock did not go down", lock.isLowered());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        // Reads all visible text in the dialog's window, since the space number may sit in any of
        // its views.
        assertTrue("no space shown: " + text(shown.getWindow().getDecorView()),
                text(shown.getWindow().getDecorView()).contains("车位号7"));
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        View v = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        // The height is unspecified here, so rows measure at their full content height.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return v;
    }

    /**
     * Concatenates visible TextView text, one child per line; unlike the other class's helper, a
     * hidden group's children are still visited.
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock, the lock answers meanwhile. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (lock != null) {
                lock.run(app);
            }
        }
    }

    /**
     * Sends an HTTP request to the server and returns the whole reply body; for POST the output
     * stream is opened and closed at once, sending an empty body.
     */
    private static String admin(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Extracts the first quoted run of digits after "code" from the server's SMS record for PHONE,
     * failing the test if none was issued.
     */
    private static String issuedCode() throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"")
                .matcher(admin("GET", "/__stub/sms/" + PHONE));
        if (!m.find()) throw new AssertionError("no code issued");
        return m.group(1);
    }
}
