/*
 * Opens the activity centre through RouteUtils in a bare Host activity and checks it against a
 * local StubServer started once per class. The test waits with settle for the list to load, checks
 * the item count, lays the RecyclerView out by hand so its rows exist, and taps the first row's
 * icon to open the pinned activity's page.
 */
package com.telnerex.module_user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;

import java.time.Duration;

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

/**
 * The activity centre: opened through its route as the home page's ad does, it lists the activities running in
 * the user's city (the nationwide ones and Shanghai's, not Hangzhou's), and the pinned in-app one opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewUserActivityCenterFragmentTest {
    /**
     * Shared by the class; started before all tests and stopped after them.
     */
    private static StubServer server;
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity's main page is. */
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
        // Points carsharing.server at this server, port 0 having let it take any free port.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("carsharing.server");
    }

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's Application is fresh per test, so the startup configs run again here.
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
    }

    @Test
    public void theCitysActivitiesAreListedAndThePinnedOneOpens() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        // Taken from the route as the app does, so the check below is on the fragment type the
        // route yields.
        host.loadRootFragment(container, RouteUtils.getNewUserActivityCenterFragment());
        settle();

        assertTrue(host.getTopFragment() instanceof NewUserActivityCenterFragment);
        View page = ((NewUserActivityCenterFragment) host.getTopFragment()).getView();
        RecyclerView list = page.findViewById(R.id.activity_center_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The adapter's count is read before any layout; it reflects the data loaded during
        // settle, not rows on screen.
        assertEquals("two nationwide activities and Shanghai's", 3, list.getAdapter().getItemCount());
        // A RecyclerView creates row views only during layout, and nothing lays it out here, so it
        // is measured and laid out by hand at 1080 × 1920; without this getChildAt(0) returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Child 0 is the top row after layout, which the test takes to be the pinned activity.
        list.getChildAt(0).findViewById(R.id.activity_center_icon).performClick();
        settle();

        // On failure the message names the fragment that is on top instead.
        assertTrue("the pinned activity's page did not open: " + host.getTopFragment(),
                host.getTopFragment() instanceof LittleRedRidingHoodFragment);
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // Thirty rounds: about 1.5 s of real time for background replies and 3 s of looper clock
        // for the page's delays.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
