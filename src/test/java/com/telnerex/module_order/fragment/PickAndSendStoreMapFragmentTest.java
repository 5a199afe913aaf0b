package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.view.main.StoreRentFragment;
import com.telnerex.dalrebex_module_store.viewmodule.StoreMainViewModule;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_order.R;
import com.telnerex.module_order.dialog.SendCarDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import me.yokeyword.fragmentation.ISupportFragment;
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
 * The door-to-door delivery address from the home booking card (StoreRentFragment): 上门送取 is chosen, the card
 * opens its delivery map (PickAndSendStoreMapFragment, with the delivering stores' areas from the backend), the
 * address search finds a place through the Baidu search stand-in, and picking it asks the backend whether it lies in
 * a store's delivery area: inside, the address (with that store) becomes the booking's; outside, the app refuses it
 * with its "not served" dialog.
 *
 * The card's own handler that opens the map (initEventLambda9, which picks the route from the card's mode) is bound to
 * no view in the given code, so the test calls it as the click would.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PickAndSendStoreMapFragmentTest {
    private static StubServer server;
    private Application app;
    private ActivityController<Host> controller;
    private Host host;
    private Brother brother;

    /** The main screen's container that sub-pages are pushed into (a Fragmentation activity). */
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

    /** Does what the home fragment does with the pages the card posts: starts them on top. */
    public static class Brother {
        final Host host;
        final List<ISupportFragment> opened = new ArrayList<>();

        Brother(Host host) {
            this.host = host;
        }

        @Subscribe
        public void onStart(StartMainBrotherFragmentEvent event) {
            opened.add(event.fragment);
            host.start(event.fragment);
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
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the user's city on the card: 上海市
        MapUtil.setSelectCity("上海市");
        MapUtil.setSelectCityId(310100);
        MapUtil.setSelectCityLocation(null);
        freshBookingCache();
    }

    @After
    public void closeScreen() {
        if (brother != null) {
            EventBus.getDefault().unregister(brother);
        }
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        freshBookingCache();
    }

    /**
     * The app keeps the booking being made in one in-memory object for the life of its process (the card writes its
     * mode there before opening the map): as at a fresh start, before and after each test.
     */
    private static void freshBookingCache() {
        StorePickupAndReturnInfo booking = StorePickupAndReturnInfo.Companion.getInstance();
        booking.setPickShopInfo(null);
        booking.setReturnShopInfo(null);
        booking.setSendPoiInfo(null);
        booking.setTakePoiInfo(null);
        booking.setPickUpVehicleInfo(new SendPickUpInfo());
        booking.setReturnVehicleInfo(new SendPickUpInfo());
        booking.setPickAndReturnStore(true);
        booking.setPickByStore(false);
        booking.setReturnByStore(false);
        booking.setSendAndTake(false);
        booking.setSendVehicle(false);
        booking.setTakeVehicle(false);
        booking.setPickVehicleTime("");
        booking.setReturnVehicleTime("");
        booking.setPlanUseDay(1);
        booking.setEarliestOrderCalendarRes(null);
        booking.setSelectPlanUseDay(0);
        booking.setCrossStoreOpen(false);
    }

    @Test
    public void aSearchedAddressInsideAStoresAreaBecomesTheBookingsDeliveryAddress() throws Exception {
        StoreRentFragment card = openDeliveryMap();
        PickAndSendStoreMapFragment map = (PickAndSendStoreMapFragment) brother.opened.get(0);
        // the map centre (the city's centre) lies in 人民广场门店's area: the places there are listed
        assertEquals("人民广场", rowText((RecyclerView) map.requireView().findViewById(R.id.rv_poi), 0, R.id.tv_send_car_name));

        PickAndSendSearchPoiFragment search = search(map, "外滩");
        RecyclerView found = search.requireView().findViewById(R.id.rv_poi);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("外滩观景平台", rowText(found, 0, R.id.tv_poi_name));
        row(found, 0).findViewById(R.id.ll_search_poi).performClick();
        settle();

        // the backend placed the point in 人民广场门店's area; map and search closed, the card holds the address
        assertTrue("the card is not on top again", host.getTopFragment() == card);
        assertEquals("外滩观景平台", ((TextView) card.requireView().findViewById(
                com.telnerex.dalrebex_module_store.R.id.tvPickShopName)).getText().toString());
        SendPickUpInfo send = poi(card, "sendPoiInfo");
        assertNotNull(send);
        assertEquals(1001L, send.getId());
        assertEquals("人民广场门店", send.getStoreName());
        assertEquals(8101L, send.getDeliveryServiceId());
        assertEquals(31.24, send.getBaidu_lat(), 1e-9);
        assertEquals(send, poi(card, "takePoiInfo"));
    }

    @Test
    public void anAddressOutsideEveryDeliveryAreaIsRefused() throws Exception {
        StoreRentFragment card = openDeliveryMap();
        PickAndSendStoreMapFragment map = (PickAndSendStoreMapFragment) brother.opened.get(0);
        Object before = poi(card, "sendPoiInfo");
        String shown = ((TextView) card.requireView().findViewById(
                com.telnerex.dalrebex_module_store.R.id.tvPickShopName)).getText().toString();

        PickAndSendSearchPoiFragment search = search(map, "机场");
        RecyclerView found = search.requireView().findViewById(R.id.rv_poi);
        assertEquals("浦东国际机场", rowText(found, 0, R.id.tv_poi_name));
        row(found, 0).findViewById(R.id.ll_search_poi).performClick();
        settle();

        // the backend finds no store delivering there: the search stays open with the "not served" dialog
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("send_car");
        assertTrue("no refusal dialog", dialog instanceof SendCarDialog);
        assertEquals("已选地址不支持送车上门服务", ((TextView) dialog.requireView().findViewById(R.id.tv_desc)).getText().toString());
        assertTrue(host.getTopFragment() == search);
        assertSame("the refused address became the delivery address", before, poi(card, "sendPoiInfo"));
        assertEquals(shown, ((TextView) card.requireView().findViewById(
                com.telnerex.dalrebex_module_store.R.id.tvPickShopName)).getText().toString());
    }

    /** The booking card with 上门送取 chosen, and the delivery map it opens. */
    private StoreRentFragment openDeliveryMap() throws Exception {
        // the store home's start-up call: the backend says the city rents from stores (the card's store mode)
        new StoreMainViewModule().pageStaticInterface(app, true);
        settle();
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        brother = new Brother(host);
        EventBus.getDefault().register(brother);
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        Bundle args = new Bundle();
        args.putDouble("longitude", 121.473701);
        args.putDouble("latitude", 31.2304153);
        StoreRentFragment card = new StoreRentFragment();
        card.setArguments(args);
        host.loadRootFragment(container, card);
        settle();

        card.requireView().findViewById(com.telnerex.dalrebex_module_store.R.id.cbSAT).performClick();
        Method open = StoreRentFragment.class.getDeclaredMethod("initEventLambda9", StoreRentFragment.class, Unit.class);
        open.setAccessible(true);
        open.invoke(card, card, Unit.INSTANCE);
        settle();
        assertEquals(1, brother.opened.size());
        assertTrue("the delivery map is not open: " + brother.opened.get(0), brother.opened.get(0) instanceof PickAndSendStoreMapFragment);
        return card;
    }

    /** Opens the map's address search and types a keyword. */
    private PickAndSendSearchPoiFragment search(PickAndSendStoreMapFragment map, String keyword) throws Exception {
        map.requireView().findViewById(R.id.ll_send_car_select_address).performClick();
        settle();
        assertTrue(host.getTopFragment() instanceof PickAndSendSearchPoiFragment);
        PickAndSendSearchPoiFragment search = (PickAndSendSearchPoiFragment) host.getTopFragment();
        ((EditText) search.requireView().findViewById(R.id.ed_search_poi)).setText(keyword);
        settle();
        return search;
    }

    private static SendPickUpInfo poi(StoreRentFragment card, String name) throws Exception {
        Field f = StoreRentFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return (SendPickUpInfo) f.get(card);
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Network answers arrive on background threads; the screens' own delays run on the clock. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
