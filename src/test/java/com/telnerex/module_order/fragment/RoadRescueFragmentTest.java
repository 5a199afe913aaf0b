/*
 * Logs a test user in through the SMS code flow against a local StubServer, then loads the rescue
 * page for that user's in-use order into a Fragmentation activity and checks the single rescue
 * task row before and after a five-star rating. The BeforeClass hook points the app at the stub
 * through the carsharing.server system property before any test or start-up config runs. The
 * stub's /__stub endpoints are read over plain HTTP to learn the issued SMS code and the order
 * sequence, and settle() follows every step that waits on the network or on main-looper delays.
 */
package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.RatingBar;

/**
 * Road rescue: the rescue page of the order in use, opened as the outlet order list opens it, shows its
 * finished tyre change; five stars rate it, and the page then shows it rated.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoadRescueFragmentTest {
    /**
     * Each test class logs in with its own number; the stub's /__stub/sms/ and /__stub/outlet/
     * paths are looked up by it.
     */
    private static final String PHONE = "13800138166";
    /**
     * Shared by every test in the class: started once before the first and stopped after the last.
     */
    private static StubServer server;
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity is. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the AppCompat views the pages inflate
            // find an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The generated id is what the test reads back from the content view's first child and
            // passes to loadRootFragment.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        // Port 0 lets the system pick a free port; the base URL ends with a slash.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that a later class in the same JVM does not reach this stopped server.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        // The code is issued first and read back from the stub by issuedCode(); the settle()
        // between them lets the request reach the stub.
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        // A non-empty token is the sign the login answer was handled; an empty one fails here,
        // before any page is opened.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void theFinishedRescueIsShownAndRated() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        // as MyOrderFragment.startNewRescueView opens it
        host.loadRootFragment(container, RouteUtils.getRoadRescueFragment(orderInUse()));
        settle();

        assertTrue(host.getTopFragment() instanceof RoadRescueFragment);
        RecyclerView list = ((RoadRescueFragment) host.getTopFragment()).getView().findViewById(R.id.rv_road_rescue);
        assertEquals(1, list.getAdapter().getItemCount());
        // Rows only become children after a layout pass, which layout() forces at 1080 by 1920.
        View task = layout(list).getChildAt(0);
        assertEquals("沪A·D0002 | 左前轮爆胎", ((TextView) task.findViewById(R.id.tv_vehicle_num)).getText().toString());
        assertEquals("评价本次救援服务", ((TextView) task.findViewById(R.id.tv_raodrescue_evaluate_title)).getText().toString());

        RatingBar stars = task.findViewById(R.id.rb_era_score1);
        // The star at index 4 is the fifth.
        stars.getChildAt(4).performClick();
        settle();

        // The row is fetched again after a fresh layout, since the adapter may have rebound or
        // replaced it once the rating was handled.
        task = layout(list).getChildAt(0);
        assertEquals("已评价本次救援服务", ((TextView) task.findViewById(R.id.tv_raodrescue_evaluate_title)).getText().toString());
    }

    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // Each of the 30 rounds sleeps 50 ms of real time so background threads can post their
        // results, then moves the paused main looper 100 ms ahead: about 1.5 s real and 3 s of
        // looper time in all.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // makes it throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** The user's outlet order in use, from the staff page. */
    private static String orderInUse() throws Exception {
        // Takes the first orderSeq of word characters that is directly followed by orderStatus 3;
        // \b keeps 30 or 31 from matching, and a body listing orderStatus before orderSeq is not
        // matched.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"orderSeq\"\\s*:\\s*\"(\\w+)\",\\s*\"orderStatus\"\\s*:\\s*3\\b")
                .matcher(get("/__stub/outlet/" + PHONE));
        if (!m.find()) throw new AssertionError("no order in use");
        return m.group(1);
    }

    private static String issuedCode() throws Exception {
        // The code is the first quoted run of digits under "code".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(get("/__stub/sms/" + PHONE));
        if (!m.find()) throw new AssertionError("no code");
        return m.group(1);
    }
}
