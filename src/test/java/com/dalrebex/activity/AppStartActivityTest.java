package com.dalrebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.renrirex.carsharing.R;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.fragment.HomePageFragment;

import java.time.Duration;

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
 * Through the launcher: a first run goes from the splash to the member rules and
 * privacy screen; "agree" opens the main screen on its home tab; the next launch goes from the
 * splash straight to the main screen, once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartActivityTest {
    private static StubServer server;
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

    /** Activities end as the system ends them, so none of them stays subscribed to the app's event bus. */
    @After
    public void closeActivities() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void firstRunAsksForTheRulesThenAgreeOpensTheMainScreen() throws Exception {
        Activity splash = open(Robolectric.buildActivity(AppStartActivity.class));
        settle(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened nothing", next);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity rules = open(Robolectric.buildActivity(PermissionActivity.class, next));
        settle(Duration.ofMillis(500));
        View agree = rules.findViewById(R.id.btn_mcd_agree);
        assertTrue("no agree button shown", agree != null && agree.isShown());
        agree.performClick();
        settle(Duration.ofMillis(300));
        Intent main = shadowOf(rules).getNextStartedActivity();
        assertNotNull("agree opened nothing", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity home = open(Robolectric.buildActivity(MainActivity.class, main));
        settle(Duration.ofSeconds(2));
        assertTrue(home.getTopFragment() instanceof HomePageFragment);
        assertTrue(home.findViewById(R.id.main_rg).isShown());

        // the next launch (no ad published): the splash goes straight to the main screen, once; it ends as the
        // system ends a finished activity, and its countdown with it
        ActivityController<AppStartActivity> launch = Robolectric.buildActivity(AppStartActivity.class);
        Activity again = open(launch);
        settle(Duration.ofMillis(500));
        Intent after = shadowOf(again).getNextStartedActivity();
        assertNotNull("the second splash opened nothing", after);
        assertEquals(MainActivity.class.getName(), after.getComponent().getClassName());
        assertTrue(again.isFinishing());
        opened.remove(launch);
        launch.pause().stop().destroy();
        settle(Duration.ofSeconds(3));
        assertNull("the splash opened the main screen twice", shadowOf(again).getNextStartedActivity());
    }

    private <T extends Activity> T open(ActivityController<T> c) {
        opened.add(c);
        return c.setup().get();
    }

    /** The splash countdown and the network run on background threads; the main looper's clock follows real time. */
    private static void settle(Duration d) throws InterruptedException {
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
