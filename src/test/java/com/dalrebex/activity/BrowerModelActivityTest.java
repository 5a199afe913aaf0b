/*
 * Walks the guest path under Robolectric with a paused main looper. Each screen is built from the
 * Intent that the previous one started: open sets it up and records its controller, and settle
 * lets background work and posted messages run between steps. One local server serves the whole
 * class, and its address reaches the app through the carsharing.server system property, set before
 * any activity is built. The Flutter side is reached only through FlutterEngineCache entries keyed
 * by page name, whose DartExecutor lets the test call in as Dart and read the calls sent back.
 */
package com.dalrebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalrebex.fragment.BrowerModeFragment;
import com.renrirex.carsharing.R;
import com.telnerex.dalrebex_module_store.view.flutter.BrowerModelMainFlutterFragment;
import com.telnerex.dalrebex_module_store.view.flutter.BrowerModelVehicleFlutterFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import me.yokeyword.fragmentation.SupportActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * Browsing as a guest from the launcher: on a first run the rules screen's 不同意 opens the
 * browse-mode choice, whose browse button opens BrowerModelActivity on the Flutter browse page;
 * the page's "brower_main_vehicle" call on the dalrebex_app channel opens the car list page,
 * which hands the picked times to its Flutter side.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BrowerModelActivityTest {
    /**
     * Started with port 0, so the URL is built from port() rather than from the number passed in.
     */
    private static StubServer server;
    /**
     * Holds every controller handed to open, so teardown reaches screens the app itself already
     * marked finishing as well as live ones.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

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

    /**
     * Takes each recorded activity through pause, stop and destroy in the order the system uses,
     * so nothing a screen registered outlives this test.
     */
    @After
    public void closeActivities() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void disagreeThenBrowseOpensTheGuestPageWhoseChannelOpensTheCarList() throws Exception {
        Activity splash = open(Robolectric.buildActivity(AppStartActivity.class));
        // Two seconds is 40 rounds of settle, long enough for the splash countdown to start the
        // rules screen.
        settle(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened nothing", next);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());

        // Cast because getTopFragment is needed to see which fragment the rules screen shows.
        SupportActivity rules = (SupportActivity) open(Robolectric.buildActivity(PermissionActivity.class, next));
        settle(Duration.ofMillis(500));
        View disagree = rules.findViewById(R.id.tv_mcd_cancel);
        assertTrue("no disagree shown", disagree != null && disagree.isShown());
        // Disagree does not start a new activity; the browse choice appears as the top fragment
        // inside the same rules screen.
        disagree.performClick();
        settle(Duration.ofMillis(500));
        assertTrue("browse choice not shown: " + rules.getTopFragment(), rules.getTopFragment() instanceof BrowerModeFragment);

        rules.findViewById(R.id.btn_model_browse).performClick();
        settle(Duration.ofMillis(300));
        Intent browse = shadowOf(rules).getNextStartedActivity();
        assertNotNull("browse opened nothing", browse);
        assertEquals(BrowerModelActivity.class.getName(), browse.getComponent().getClassName());
        // Browse both starts the guest screen and finishes the rules screen.
        assertTrue(rules.isFinishing());

        BrowerModelActivity guest = open(Robolectric.buildActivity(BrowerModelActivity.class, browse));
        settle(Duration.ofMillis(500));
        assertTrue("guest page not shown: " + guest.getTopFragment(), guest.getTopFragment() instanceof BrowerModelMainFlutterFragment);

        // the Flutter page asks for the car list of the picked rental period
        Map<String, Object> period = new HashMap<>();
        // The keys follow what the Flutter page sends; useDay 2 matches the 16th to the 18th.
        period.put("pickMonth", "12月16日");
        period.put("pickWeek", "周三");
        period.put("pickTime", "10:00");
        period.put("returnMonth", "12月18日");
        period.put("returnWeek", "周五");
        period.put("returnTime", "10:00");
        period.put("useDay", 2);
        // Acts as the Dart page invoking method brower_main_vehicle on channel dalrebex_app with
        // the period as arguments; the main browse fragment must already have cached its engine
        // under this key, or get returns null.
        FlutterEngineCache.getInstance().get("toEVBrowseModelMainView").getDartExecutor()
                .callFromDart("dalrebex_app", "brower_main_vehicle", period, null);
        settle(Duration.ofMillis(500));

        assertTrue("car list not shown: " + guest.getTopFragment(), guest.getTopFragment() instanceof BrowerModelVehicleFlutterFragment);
        // The car list page uses its own engine, cached under a second key.
        DartExecutor list = FlutterEngineCache.getInstance().get("toEVBrowseModelVehicleView").getDartExecutor();
        // Each sent call is read as "channel: method", so this checks that vehicle_data went out
        // on dalrebex_app.
        assertTrue("the car list page did not hand the period to Flutter: " + list.getCallsSentToDart(),
                list.getCallsSentToDart().contains("dalrebex_app: vehicle_data"));
        assertTrue(list.getHandledChannels().contains("dalrebex_app"));
    }

    private <T extends Activity> T open(ActivityController<T> c) {
        opened.add(c);
        return c.setup().get();
    }

    /**
     * Each round sleeps 50 ms of real time, then moves the paused main looper's clock on by 50 ms,
     * so background threads can post and the looper runs what they posted. The total is rounded up
     * to a multiple of 50: 120 ms gives three rounds, and zero gives none.
     */
    private static void settle(Duration d) throws InterruptedException {
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
