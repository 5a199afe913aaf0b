/*
 * Exercises the member H5 pages' JS bridge without running any page script. The test finds the
 * BridgeWebView inside a page and looks up the "AndroidJsBridge" object that Robolectric recorded
 * for it. It then calls that object's postMessage reflectively with a JSON message naming a
 * handler and its data. One test starts on the me tab, opens the points page, asks it for the
 * member centre with navigateToNative "06", checks the URL the centre loaded, and closes it with
 * goBack. The other sends handleAppointment with status 60000 from the red packet page and expects
 * the deposit page. Login, the shared stub server and settle() work the same way across the class.
 */
package com.telnerex.module_user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.flutter.DepositAmountFlutterFragment;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

import org.json.JSONObject;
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

import stubserver.StubServer;

/**
 * The member centre through H5 and the JS bridge: on the me tab, 积分 opens the points page; its page asks the
 * app over the bridge for the member centre (navigateToNative "06"), which opens on the address the server's clause
 * list names (memberUserCenter) and loads it; that page's goBack call closes it again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BusinessIntegralH5FragmentTest {
    /**
     * Used for the login and to build the /__stub/sms/ path of its code.
     */
    private static final String PHONE = "13800138473";
    private static StubServer server;
    private Application app;
    /**
     * Kept in a field so that closeScreen can destroy the host after each test.
     */
    private ActivityController<Host> controller;

    /** A Fragmentation activity with one container, as MainActivity is. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the AppCompat theme covers the views inflated later.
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
        // The app's requests and the test's own stub lookups both go to this address.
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
        LoginViewModule vm = new LoginViewModule(app);
        // settle() lets the code request arrive before issuedCode() reads the stub's record.
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        // A token must exist before the me tab and the H5 pages open.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @After
    public void closeScreen() {
        if (controller != null) {
            // The destroy is followed by idle() so that callbacks posted during teardown run
            // before the next test.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void thePointsPageOpensTheMemberCentreOfTheServersAddress() throws Exception {
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        // The container's generated id, found as the first child of the content view.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        PersonalCenterFragment me = new PersonalCenterFragment();
        host.loadRootFragment(container, me);
        settle();
        // The points entry on the me tab; after settle() the points page should be on top.
        me.getView().findViewById(R.id.ll_integral_mall).performClick();
        settle();
        assertTrue("no points page: " + host.getTopFragment(), host.getTopFragment() instanceof BusinessIntegralH5Fragment);

        // The bridge sits somewhere inside the page's view tree, so webView() searches it.
        BridgeWebView points = webView(((BusinessIntegralH5Fragment) host.getTopFragment()).getView());
        // The data is a JSON string nested as a string value:
        // {"handlerName":"navigateToNative","data":"{\"url\":\"06\"}"}.
        pageCalls(points, "navigateToNative", "{\"url\":\"06\"}");
        settle();

        assertTrue("no member centre: " + host.getTopFragment(), host.getTopFragment() instanceof TaskCenterFragment);
        BridgeWebView centre = webView(((TaskCenterFragment) host.getTopFragment()).getView());
        // getLastLoadedUrl records the last loadUrl call, so this shows the centre loaded the
        // stub's memberUserCenter address.
        assertEquals(server.base() + "/h5/memberUserCenter", shadowOf((WebView) centre).getLastLoadedUrl());

        // With null data the message carries only handlerName.
        pageCalls(centre, "goBack", null);
        settle();
        // After goBack, the points page is on top again.
        assertTrue("goBack did not close the member centre: " + host.getTopFragment(),
                host.getTopFragment() instanceof BusinessIntegralH5Fragment);
    }

    @Test
    public void theRedPacketPageOpensTheDepositPageWhenTheBookingAsksForTheDeposit() throws Exception {
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        // Here the red packet page is loaded directly as the root rather than reached from the me
        // tab.
        host.loadRootFragment(container, UserHongBaoFragment.newInstance());
        settle();
        BridgeWebView page = webView(((UserHongBaoFragment) host.getTopFragment()).getView());
        // As in the first test, the data is a JSON string inside the message, not a nested object.
        pageCalls(page, "handleAppointment", "{\"status\":60000,\"message\":\"请先缴纳押金\"}");
        settle();
        assertTrue("no deposit page: " + host.getTopFragment(), host.getTopFragment() instanceof DepositAmountFlutterFragment);
    }

    /** What the page's bridge script sends: a call of one of the app's handlers, through the page's interface. */
    private static void pageCalls(BridgeWebView web, String handler, String data) throws Exception {
        JSONObject m = new JSONObject();
        m.put("handlerName", handler);
        if (data != null) m.put("data", data);
        // Robolectric returns the object registered under that name with addJavascriptInterface,
        // or null when none was added.
        Object channel = shadowOf((WebView) web).getJavascriptInterface("AndroidJsBridge");
        assertNotNull("no bridge on the page", channel);
        // getDeclaredMethod finds only methods declared by that exact class, and setAccessible
        // allows the call even if the class is not public. An exception thrown inside arrives
        // wrapped in InvocationTargetException.
        Method post = channel.getClass().getDeclaredMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(channel, m.toString());
    }

    private static BridgeWebView webView(View v) {
        // Depth-first search that returns the first BridgeWebView found, or null when the tree
        // holds none.
        if (v instanceof BridgeWebView) return (BridgeWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BridgeWebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // 30 rounds of a 50 ms real sleep plus 100 ms of looper clock: about 1.5 s of wall time
        // and 3 s of simulated time per call.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String body = s.useDelimiter("\\A").next();
            // Takes the first quoted all-digit "code" value from the body; the body is put in the
            // failure message when there is none.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
