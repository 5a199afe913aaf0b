/*
 * Hosts StoreRentFragment alone in a bare Fragmentation activity against a local StubServer,
 * without logging in. The test gets a city's store through CommonVm and posts it on the BusManager
 * bus as a StoreMainShopEvent. It then checks the card's pick-up and return names, the calendar
 * left in CommonConfig.earliestOrderCalendarRes, and the storecache shared preferences. A second
 * card shows an empty name until LoadStoreCacheDataEvent is posted. Every screen started is
 * recorded in screens, so closeScreens can destroy all of them.
 */
package com.telnerex.dalrebex_module_store.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.event.LoadStoreCacheDataEvent;
import com.telnerex.module_base.event.StoreMainShopEvent;
import com.telnerex.module_base.viewmodule.CommonVm;
import com.telnerex.mylibrary.event.BusManager;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * Picking a store on the home booking card (StoreRentFragment): a store chosen in the store list becomes the
 * pickup and return store, the card's presenter asks the backend for that store's booking calendar,
 * and the booking is kept, so the next start of the card shows the same store again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreRentFragmentTest {
    private static StubServer server;
    private Application app;

    /** The store home's container for the booking card (a Fragmentation activity with one container). */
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

    /**
     * A test can start several cards, so each controller is kept here for teardown.
     */
    private final java.util.List<ActivityController<Host>> screens = new java.util.ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<Host> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs the callbacks posted while destroying, before the next test.
        shadowOf(Looper.getMainLooper()).idle();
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
        // Runs the app's start-up setup before each test, ahead of any view model.
        new EvStartupProviderConfig().create(app);
    }

    @Test
    public void aStoreChosenInTheListIsShownAskedForItsCalendarAndKeptForTheNextStart() throws Exception {
        // The store list shows the city's stores from the backend; the user picks the first one.
        CommonVm vm = new CommonVm(app);
        // Loads the stores of city 310100, the same city as the card's coordinates.
        vm.getHubStoreByCity(310100, "");
        settle();
        StoreBaseInfoForApp store = vm.getStoreBaseInfoLiveData().getValue();
        assertNotNull("no store; message: " + vm.getMsgTip().getValue(), store);

        // Cleared so the assertion below proves that this card's request filled it.
        CommonConfig.earliestOrderCalendarRes = null;
        StoreRentFragment card = startCard();
        // The same event the store list posts, with 0 as its first argument.
        BusManager.getBus().post(new StoreMainShopEvent(0, store));
        settle();

        assertEquals(store.getStoreName(), text(card, R.id.tvPickShopName));
        assertEquals(store.getStoreName(), text(card, R.id.tvReturnShopName));
        assertNotNull("the presenter got no calendar from the backend", CommonConfig.earliestOrderCalendarRes);
        assertEquals(store.getId(), CommonConfig.earliestOrderCalendarRes.getStoreId());
        // The storecache preferences hold the booking under pickShopInfo, and the store's name
        // must appear in that stored text.
        String kept = app.getSharedPreferences("storecache", Context.MODE_PRIVATE).getString("pickShopInfo", "");
        assertTrue("the chosen store is not kept: " + kept, kept.contains(store.getStoreName()));

        // Next start of the card: it reads the kept booking back.
        StoreRentFragment next = startCard();
        // A fresh card starts empty, because the kept booking is read only when
        // LoadStoreCacheDataEvent arrives.
        assertEquals("", text(next, R.id.tvPickShopName));
        BusManager.getBus().post(new LoadStoreCacheDataEvent());
        settle();
        assertEquals(store.getStoreName(), text(next, R.id.tvPickShopName));
    }

    private StoreRentFragment startCard() throws InterruptedException {
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        screens.add(screen);
        Host host = screen.get();
        // The container is the FrameLayout that Host set as its content view.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        Bundle args = new Bundle();
        // The card reads its position from these arguments, which must be set before
        // loadRootFragment.
        args.putDouble("longitude", 121.473701);
        args.putDouble("latitude", 31.2304153);
        StoreRentFragment card = new StoreRentFragment();
        card.setArguments(args);
        host.loadRootFragment(container, card);
        settle();
        return card;
    }

    private static String text(StoreRentFragment card, int id) {
        return ((TextView) card.requireView().findViewById(id)).getText().toString();
    }

    private static void settle() throws InterruptedException {
        // Each of the 20 rounds sleeps 50 ms and then idles without moving the clock, giving about
        // 1 s for network replies. Unlike settle in the other tests, tasks posted with a delay do
        // not run here.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
