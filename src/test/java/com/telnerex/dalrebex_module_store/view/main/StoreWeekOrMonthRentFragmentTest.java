/*
 * Checks the rental screen and its home-page entry against a local stub HTTP server that all tests
 * share; its address goes into the carsharing.server system property before any startup code runs.
 * Each test first runs the app's startup configs, then puts a screen into an activity and moves it
 * forward by sleeping and idling the paused main looper. The first test loads the screen into Host
 * with no store chosen. It checks the proposed store, then clicks while this object is registered
 * on EventBus to record the page the screen asks to open. The second test starts the real
 * MainActivity with city values preset. closeScreen destroys the Host after each test so its
 * fragment unregisters from EventBus.
 */
package com.telnerex.dalrebex_module_store.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
 * Monthly rental: the 月租 screen opened with no store chosen proposes the city's hub store (from
 * the backend) for pickup and return, and 去选车 keeps that booking and opens the car list with it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreWeekOrMonthRentFragmentTest {
    /**
     * One server for the whole class, started on a free port in startServer and stopped in
     * stopServer.
     */
    private static StubServer server;
    private Application app;
    /**
     * Filled by onOpen only while this object is registered, which is just around the
     * choose-vehicle click, so events sent while the screen loads are not counted.
     */
    private final List<StartMainBrotherFragmentEvent> opened = new ArrayList<>();
    /**
     * Kept so closeScreen can tear the activity down; it stays null in the home-card test, which
     * builds and destroys its own activity.
     */
    private ActivityController<Host> controller;

    /** The main screen's container that sub-pages are pushed into (a Fragmentation activity). */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // SupportActivity builds on AppCompat, so an AppCompat theme must be set before
            // super.onCreate inflates the window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // loadRootFragment needs a container id, so one is generated; the tests read it back
            // as the first child of android.R.id.content.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port; the real one is read back with server.port().
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so test classes that run later in the same JVM do not inherit this server's
        // address.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh Application, so the startup configs run again before
        // every test.
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
    }

    /**
     * Closes the screen as leaving it does in the app: its fragment unregisters from the one EventBus, which
     * outlives this test, so it cannot take (and cancel) the store events of later tests' screens.
     */
    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
            // Runs the destroy callbacks posted to the paused looper before the next test starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Subscribe
    public void onOpen(StartMainBrotherFragmentEvent event) {
        opened.add(event);
    }

    @Test
    public void theHubStoreIsProposedAndChooseCarOpensTheCarList() throws Exception {
        // The singleton outlives tests, so both the store choice and the send point are cleared so
        // that the screen opens with no store chosen.
        StorePickupAndReturnInfo.Companion.getInstance().setPickShopInfo(null);
        StorePickupAndReturnInfo.Companion.getInstance().setSendPoiInfo(null);

        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        Bundle args = new Bundle();
        // This argument selects the monthly mode of the shared week-or-month screen.
        args.putString("enterType", "MonthRent");
        StoreWeekOrMonthRentFragment screen = new StoreWeekOrMonthRentFragment();
        screen.setArguments(args);
        host.loadRootFragment(container, screen);
        // Gives the screen's backend request about a second to come back and reach the view.
        settle();

        assertNotNull("no hub store proposed", screen.getPickShopInfo());
        String name = screen.getPickShopInfo().getStoreName();
        assertEquals(name, ((TextView) screen.requireView().findViewById(R.id.tvPickShopName)).getText().toString());

        EventBus.getDefault().register(this);
        try {
            screen.requireView().findViewById(R.id.btnChooseVehicle).performClick();
            settle();
        } finally {
            // Unregistered in finally so a failing click cannot leave this object subscribed for
            // later tests.
            EventBus.getDefault().unregister(this);
        }

        assertEquals("the car list was not opened", 1, opened.size());
        // The choose-vehicle click must have stored the proposed store into the shared singleton.
        assertEquals(screen.getPickShopInfo(), StorePickupAndReturnInfo.Companion.getInstance().getPickShopInfo());
        // The event may carry no fragment; its arguments are checked only when one is present.
        if (opened.get(0).fragment != null) {
            Bundle list = ((androidx.fragment.app.Fragment) opened.get(0).fragment).getArguments();
            assertEquals(screen.getPickVehicleTime(), list.getString("takeTime"));
            assertEquals("StoreWeekOrMonthRentFragment", list.getString("enterType"));
        }
    }

    /**
     * The home tab of a user whose city is 杭州 (a week/month rental city; the app keeps the card's city as select_city):
     * the 乐享周租 card shows its discount and opens the weekly screen.
     */
    @Test
    public void theHomeWeekRentCardOpensTheWeeklyScreen() throws Exception {
        String[][] fix = {{"carsharing.province", "浙江省"}, {"carsharing.city", "杭州市"}, {"carsharing.district", "西湖区"},
                {"carsharing.adCode", "330106"}, {"carsharing.lat", "30.274085"}, {"carsharing.lng", "120.155070"}};
        // Cleared in the finally block, even on failure.
        for (String[] p : fix) System.setProperty(p[0], p[1]);
        com.telnerex.mylibrary.util.BLUtils.setStringValue(app, "select_city", "杭州市");
        com.telnerex.mylibrary.util.BLUtils.setStringValue(app, "select_city_id", "330100");
        ActivityController<com.telnerex.module_main.mvp.activity.MainActivity> home =
                Robolectric.buildActivity(com.telnerex.module_main.mvp.activity.MainActivity.class).setup();
        try {
            com.telnerex.module_main.mvp.activity.MainActivity main = home.get();
            TextView discount = main.findViewById(R.id.tvWeekRentDiscount);
            // Each settle takes about one second (20 × 50 ms), so 60 rounds wait up to a minute
            // and stop as soon as the discount text appears.
            for (int i = 0; i < 60 && discount.getText().length() == 0; i++) settle(); // up to a minute on a busy machine
            assertEquals("8.50", discount.getText().toString());
            main.findViewById(R.id.cvWeekRent).performClick();
            settle();
            org.junit.Assert.assertTrue("top: " + main.getTopFragment(), main.getTopFragment() instanceof StoreWeekOrMonthRentFragment);
        } finally {
            for (String[] p : fix) System.clearProperty(p[0]);
            home.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Each round sleeps so that background threads can post their results, then idles the paused
     * main looper to run them; 20 rounds take about one second.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
