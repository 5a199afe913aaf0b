/*
 * Checks that tapping the invite row in the new-user activity centre starts the uni-app activity
 * with the invite page path, and that the started activity then shows that path. The stub server
 * is started once for the class and its address is put in a system property. Each test runs the
 * startup configs, and closeScreens destroys whatever activities the test built. The flow runs
 * from the host activity to SDK initialisation, then the activity-centre fragment and a row built
 * and clicked by hand. After that come the intent Robolectric captured and a second activity built
 * from it, whose text is read back.
 */
package com.telnerex.module_user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;

import java.time.Duration;

import io.dcloud.AppActivity;
import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;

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

import stubserver.StubServer;

/**
 * Inviting friends: in the activity centre, the 邀请好友 activity opens the uni-app invite page
 * (pages/personCenter/inviteFriends) through the uni-MP stand-in, which shows that page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InviteFriendsUniAppTest {
    private static StubServer server;
    private Application app;
    /**
     * Both controllers are kept as fields so closeScreens can destroy them even when an assertion
     * fails part way; either may still be null then.
     */
    private ActivityController<Host> controller;
    private ActivityController<AppActivity> uniApp;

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
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
    }

    @After
    public void closeScreens() {
        // Torn down in reverse of the order built: first the uni-app activity, then the host that
        // started it.
        if (uniApp != null) {
            uniApp.pause().stop().destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs what the lifecycle calls posted to the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInviteActivityOpensTheUniAppInvitePage() throws Exception {
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        // as MainActivity does when it starts
        DCUniMPSDK.getInstance().initialize(host, new DCSDKInitConfig.Builder().build(), null);
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        host.loadRootFragment(container, RouteUtils.getNewUserActivityCenterFragment());
        settle();

        // The fragment is read from the top of the host's stack rather than kept from the
        // RouteUtils call.
        View page = ((NewUserActivityCenterFragment) host.getTopFragment()).getView();
        RecyclerView list = page.findViewById(R.id.activity_center_list);
        // the stand-in lists the pinned activity first, then 邀请好友 (data.json "activities"); its row as the list binds it
        RecyclerView.Adapter adapter = list.getAdapter();
        // The row is created and bound by hand at position 1 instead of waiting for the list to
        // lay out, so the test does not depend on layout having run.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        View invite = holder.itemView;
        invite.findViewById(R.id.activity_center_icon).performClick();
        settle();

        // Robolectric records started intents instead of launching them; getNextStartedActivity
        // returns the oldest one not yet read, or null if there is none.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing opened", started);
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pages/personCenter/inviteFriends", started.getStringExtra(AppActivity.EXTRA_PATH));
        // The captured intent is replayed into a Robolectric activity, which is how the test can
        // see what the invite page shows.
        uniApp = Robolectric.buildActivity(AppActivity.class, started).setup();
        settle();
        // The whole window's text is searched, so the check passes wherever the path appears in
        // the page.
        assertTrue("the invite page is not shown", texts(uniApp.get().getWindow().getDecorView()).contains("pages/personCenter/inviteFriends"));
    }

    /**
     * Collects the text of every TextView under v, depth first, one per line: a FrameLayout
     * holding TextViews "a" and "b" gives "a\nb\n".
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // 30 rounds of a 50 ms real sleep and 100 ms of looper time: about 1.5 s of real time and
        // 3 s of simulated clock.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
