/*
 * Robolectric tests of the store list page's map and search, run in a paused main looper against a
 * local StubServer. The server is started once for the class, and its base URL is published
 * through the carsharing.server property. Before each test, the app's startup configs run and the
 * carsharing.lat/lng properties are set to the FIX coordinates. Each test loads
 * RouteUtils.getStoreListFragment as the root of a Fragmentation Host. It drives the pages by
 * clicks, typed text or raw touches, then calls settle so network answers and delayed work land
 * before asserting. Every activity a test builds is kept in screens so that closeScreens can tear
 * it down.
 */
package com.telnerex.dalrebex_module_store.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.view.SelectStoreFragment;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.event.StoreMainShopEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.module_base.utils.RouteUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import org.junit.After;
import org.greenrobot.eventbus.Subscribe;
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
 * The store map: the store list's map button (the list as the booking card opens it) opens the map of the
 * city's stores. The location stand-in answers the fix of the settings carsharing.lat/lng; the map centres on it,
 * holds the backend's stores of the city as markers at their Baidu positions, and a tap on the store marker near the
 * user shows that store on the card and moves the map to it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreMapFragmentTest {
    /** Where the location stand-in puts the user: a few dozen metres from 人民广场门店 (31.236, 121.480). */
    private static final LatLng FIX = new LatLng(31.2355, 121.4795);
    /**
     * Shared by every test in the class; it is created in startServer and stopped in stopServer,
     * so tests must not stop it themselves.
     */
    private static StubServer server;
    /**
     * Each test adds the activity it builds here, so closeScreens destroys it even when an
     * assertion fails halfway through the test.
     */
    private final List<ActivityController<Host>> screens = new ArrayList<>();

    /** The main screen's container for started pages (a Fragmentation activity with one container). */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is applied before super.onCreate so that it is in force for everything the
            // activity and its fragments inflate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The generated id lets loadRootFragment target this container; the tests read the id
            // back as the first child of android.R.id.content.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port; the chosen one is read back through
        // server.port().
        server = StubServer.start(0);
        // The URL ends in a slash, so any path appended to it starts directly after the port.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that later test classes do not see a URL whose server has been stopped.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh Application, so both startup configs run again for
        // every test rather than once per class.
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
        // the home tab's LocationFragment gives the location SDK the user's consent before any page locates
        LocationClient.setAgreePrivacy(true);
        // The coordinates are stored as decimal strings, for example "31.2355", and are cleared
        // again in closeScreens.
        System.setProperty("carsharing.lat", String.valueOf(FIX.latitude));
        System.setProperty("carsharing.lng", String.valueOf(FIX.longitude));
    }

    @After
    public void closeScreens() {
        for (ActivityController<Host> screen : screens) {
            // The calls go in lifecycle order: pause, then stop, then destroy.
            screen.pause().stop().destroy();
        }
        // Runs what teardown posted to the main looper, so it cannot leak into the next test.
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("carsharing.lat");
        System.clearProperty("carsharing.lng");
    }

    @Test
    public void theStoreMapCentresOnTheFixHoldsTheCityStoresAndShowsATappedStore() throws Exception {
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        screens.add(screen);
        Host host = screen.get();
        // The FrameLayout that Host set as content is the only child of android.R.id.content.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        // as the booking card's 取车门店 opens the list (no store chosen yet)
        host.loadRootFragment(container, RouteUtils.getStoreListFragment(0, null, 0, "", "", "", "StoreRentFragment"));
        settle();
        ((SupportFragment) host.getTopFragment()).requireView().findViewById(R.id.ll_map).performClick();
        settle();

        assertTrue(host.getTopFragment() instanceof SelectStoreFragment);
        SelectStoreFragment page = (SelectStoreFragment) host.getTopFragment();
        // The map page is looked up among SelectStoreFragment's children, not on the host.
        StoreMapFragment mapPage = page.findChildFragment(StoreMapFragment.class);
        assertNotNull("no store map on the page", mapPage);
        TextureMapView mapView = (TextureMapView) mapPage.getView();
        BaiduMap map = mapView.getMap();

        // centred on the fix the location stand-in gave
        MapStatus status = map.getMapStatus();
        // The tolerance is 1e-6 degrees, far below the gap between FIX and the nearby store
        // (0.0005 degrees).
        assertEquals(FIX.latitude, status.target.latitude, 1e-6);
        assertEquals(FIX.longitude, status.target.longitude, 1e-6);

        // the city's stores of the backend, each a marker at its Baidu position carrying the store
        Map<String, String> stores = new TreeMap<>();
        Marker nearest = null;
        for (Marker m : markers(map)) {
            // Each marker carries its store in its extra Bundle under the key "bundle"; a marker
            // without one fails here with an exception.
            StoreBaseInfoForApp s = (StoreBaseInfoForApp) m.getExtraInfo().getSerializable("bundle");
            assertEquals(Double.parseDouble(s.getBaiduLatitude()), m.getPosition().latitude, 1e-9);
            assertEquals(Double.parseDouble(s.getBaiduLongitude()), m.getPosition().longitude, 1e-9);
            stores.put(s.getStoreName(), s.getBaiduLatitude() + "," + s.getBaiduLongitude());
            if ("人民广场门店".equals(s.getStoreName())) nearest = m;
        }
        // The coordinates are compared as the backend's strings, six decimals each, not as parsed
        // numbers.
        assertEquals("{人民广场门店=31.236000,121.480000, 陆家嘴门店=31.245000,121.506000}", stores.toString());

        // the user taps the store marker near him
        Point at = map.getProjection().toScreenLocation(nearest.getPosition());
        // The bounds are strict, so a point on the edge or outside the view fails before any tap
        // is sent.
        assertTrue("the nearby store is off the screen: " + at, at.x > 0 && at.x < mapView.getWidth() && at.y > 0 && at.y < mapView.getHeight());
        // The tap lands two pixels above the projected position.
        tap(mapView, at.x, at.y - 2);
        settle();

        assertEquals("人民广场门店", text(page, R.id.tv_shop_name));
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.ll_store_shop).getVisibility());
        assertEquals("设为取车门店", text(page, R.id.tv_set_shop));
        // After the tap the map target moves from FIX to the store's coordinates, 31.236 and
        // 121.480.
        status = map.getMapStatus();
        assertEquals(31.236, status.target.latitude, 1e-6);
        assertEquals(121.480, status.target.longitude, 1e-6);
        // The tap neither adds nor removes markers: the count stays at the two stores.
        assertEquals(2, markers(map).size());
    }

    /** Takes the store a page picks, as the booking card does. */
    public static class Picker {
        /**
         * Collects every StoreMainShopEvent delivered while the picker is registered on the bus.
         */
        final List<StoreMainShopEvent> picked = new ArrayList<>();

        @Subscribe
        public void onPick(StoreMainShopEvent event) {
            picked.add(event);
        }
    }

    /** The markers the map holds (the stand-in keeps its overlays as data). */
    @SuppressWarnings("unchecked")
    @Test
    public void aListedStoreOpensItsDetailAndTheSearchPicksAFoundStore() throws Exception {
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        screens.add(screen);
        Host host = screen.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        host.loadRootFragment(container, RouteUtils.getStoreListFragment(0, null, 0, "", "", "", "StoreRentFragment"));
        settle();
        View list = ((SupportFragment) host.getTopFragment()).requireView();
        // Measuring and laying out at 1080x1920 is what makes the RecyclerView create its row
        // views; without it, getChildCount would stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rv_strore_list);
        assertTrue("the store list shows no store", rows.getChildCount() > 0);

        // rl_dot in the first row opens the store detail page; back_ll then pops it so the list is
        // on top again.
        rows.getChildAt(0).findViewById(R.id.rl_dot).performClick();
        settle();
        assertTrue("no store detail: " + host.getTopFragment(), host.getTopFragment() instanceof StoreDetailFragment);
        ((SupportFragment) host.getTopFragment()).requireView().findViewById(R.id.back_ll).performClick();
        settle();

        list.findViewById(R.id.tv_search).performClick();
        settle();
        assertTrue("no store search: " + host.getTopFragment(), host.getTopFragment() instanceof StoreSearchPoiFragment);

        // a keyword finds the city's store whose name holds it; a tap on its row picks it
        View search = ((SupportFragment) host.getTopFragment()).requireView();
        ((TextView) search.findViewById(R.id.ed_search_poi)).setText("陆家嘴");
        // The settle lets the search for 陆家嘴 go out to the server and its answer reach the list.
        settle();
        search.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        search.layout(0, 0, 1080, 1920);
        androidx.recyclerview.widget.RecyclerView found = search.findViewById(R.id.rv_poi);
        // Exactly one row is expected: the city's only store whose name contains the keyword.
        assertEquals(1, found.getChildCount());
        View row = found.getChildAt(0);
        assertEquals("陆家嘴门店", ((TextView) row.findViewById(R.id.tv_poi_name)).getText().toString());
        Picker picker = new Picker();
        List<StoreMainShopEvent> picked = picker.picked;
        // The picker is registered only around the tap, and the finally removes it even on
        // failure, so no other test's events reach it.
        BusManager.getBus().register(picker);
        try {
            // The loop that follows climbs from the name view to its first clickable ancestor,
            // since the click handler may sit on the row rather than the text. It stops if it
            // reaches a parent that is not a View.
            View tapped = row.findViewById(R.id.tv_poi_name);
            while (!tapped.isClickable() && tapped.getParent() instanceof View) tapped = (View) tapped.getParent();
            tapped.performClick();
            settle();
        } finally {
            BusManager.getBus().unregister(picker);
        }
        // Exactly one pick is expected, so a tap that posts twice fails here.
        assertEquals(1, picked.size());
        assertEquals("陆家嘴门店", picked.get(0).storeBaseInfoForApp.getStoreName());
    }

    @Test
    public void typingOnBeforeTheStoreAnswerComesListsTheFoundStoreOnce() throws Exception {
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        screens.add(screen);
        Host host = screen.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        host.loadRootFragment(container, RouteUtils.getStoreListFragment(0, null, 0, "", "", "", "StoreRentFragment"));
        settle();
        ((SupportFragment) host.getTopFragment()).requireView().findViewById(R.id.tv_search).performClick();
        settle();

        // a second character typed while the store list for the first text is still on its way
        View search = ((SupportFragment) host.getTopFragment()).requireView();
        ((TextView) search.findViewById(R.id.ed_search_poi)).setText("陆家");
        ((TextView) search.findViewById(R.id.ed_search_poi)).setText("陆家嘴");
        settle();
        // One item proves that the later answers replace the list rather than add to it.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) search.findViewById(R.id.rv_poi)).getAdapter().getItemCount());
    }

    private static List<Marker> markers(BaiduMap map) throws ReflectiveOperationException {
        // The markers are read from BaiduMap's private overlays list through reflection; the
        // list's element type is not checked.
        java.lang.reflect.Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        List<Marker> out = new ArrayList<>();
        for (Object o : (List<Object>) f.get(map)) {
            // Overlays that are not Marker are skipped.
            if (o instanceof Marker) out.add((Marker) o);
        }
        return out;
    }

    private static void tap(View view, float x, float y) {
        // Both events share now as their down time; the up event is stamped 50 ms later, for a
        // short press.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // The events go back to MotionEvent's pool once both have been dispatched.
        down.recycle();
        up.recycle();
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView, and with a
     * NullPointerException if the id is not in the page's view.
     */
    private static String text(SupportFragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    /** Network answers arrive on background threads; the pages' own delays and the frames run on the clock. */
    private static void settle() throws InterruptedException {
        // Thirty rounds give background threads 1.5 s of real sleep in total and move the main
        // looper clock on by 3 s, running every task due in that time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
