/*
 * Drives the store booking flow end to end under Robolectric against a local StubServer. Setup
 * logs a user in with the SMS code the server issued and marks that user verified through the
 * server's admin paths. Each test then loads a hub store for a city and opens its car list in a
 * Host activity. Posting a ChooseCarEvent for a row is expected to leave the order page on top of
 * Host. One test books that model and reads the created contract back from the server. The other
 * toggles a service box and compares the page's two prices. Because the main looper is paused,
 * every asynchronous step is followed by settle().
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex.vehicle.view.adapter.StoreVehicleModelAdapter;
import com.telnerex.dalrebex.vehicle.view.fragment.CarListFragment;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.mvp.presenter.CommonStoreMainVM;
import com.telnerex.module_base.entity.GoodsVehicleModel;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.storerent.PickupReturnVehicleInfo;
import com.telnerex.module_base.event.ChooseCarEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.viewmodule.CommonVm;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * Placing a store rental order: the model chosen in the car list opens the order page (through
 * the car list's own handler and RouteUtils), and "立即预定" creates the contract for that model, store
 * and times through the page's presenter.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VehicleDetailFragmentTest {
    /**
     * The login phone. The server's SMS code, verified flag and contracts are all looked up by it,
     * so the booking test skips contracts made for any other phone.
     */
    private static final String PHONE = "13800138033";
    /**
     * Started once for the class and shared by both tests. Its address goes into the
     * carsharing.server system property before any test's setup runs.
     */
    private static StubServer server;
    private Application app;
    /**
     * Set by showCarList and torn down by closeScreen. It stays null in a test that never opened a
     * screen, and closeScreen checks for that.
     */
    private ActivityController<Host> screen;

    /**
     * The main activity's container in which the car list and the order page are started; like the
     * main screen it starts the pages posted with StartMainBrotherFragmentEvent.
     */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme has to be set before super.onCreate so that it applies to the window that
            // AppCompat views are inflated into.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The container needs an id so fragments can be loaded into it. showCarList reads this
            // id back as the container's first child.
            container.setId(View.generateViewId());
            setContentView(container);
            // Registering makes startBrother receive bus events. onDestroy unregisters, so a
            // destroyed Host from one test is not left on the bus for the next.
            BusManager.getBus().register(this);
        }

        @Override
        protected void onDestroy() {
            BusManager.getBus().unregister(this);
            super.onDestroy();
        }

        @Subscribe
        public void startBrother(StartMainBrotherFragmentEvent event) {
            // Pushes the posted fragment onto this activity's fragment stack, which makes it what
            // getTopFragment returns.
            start(event.fragment);
        }
    }

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server choose any free port, which port() then reports.
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property keeps this server's address from leaking into later test classes.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both startup configs are created by hand, in this order, before any view model is built.
        new EvStartupProviderConfig().create(app);
        new com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig().create(app);
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        // The code request must reach the server before issuedCode reads it back, so the looper is
        // settled in between.
        settle();
        login.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        // Settled again so the login result is delivered before the verified flag is set and
        // before the tests call the store view models.
        settle();
        // the staff's step: identity and driving licence checked
        admin("POST", "/__stub/users/" + PHONE + "/verified");
    }

    @After
    public void closeScreen() {
        if (screen != null) {
            // Running the lifecycle down to destroy triggers Host.onDestroy, which takes the
            // activity off the bus.
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    @Test
    public void bookingTheFirstListedModelCreatesItsContract() throws Exception {
        CommonVm vm = new CommonVm(app);
        vm.getHubStoreByCity(310100, "");
        // The store arrives on the view model's LiveData only after settle. If it is still null,
        // the assertion message carries the view model's tip.
        settle();
        StoreBaseInfoForApp store = vm.getStoreBaseInfoLiveData().getValue();
        assertNotNull("no store; message: " + vm.getMsgTip().getValue(), store);
        // LocalDate.toString gives yyyy-MM-dd, so take reads as that date plus " 10:00:00". It is
        // compared verbatim with the contract's pickTime later.
        String take = LocalDate.now().plusDays(1) + " 10:00:00";
        String back = LocalDate.now().plusDays(3) + " 10:00:00";
        CarListFragment list = showCarList(store, take, back);
        Host host = screen.get();
        // The list's id comes from the vehicle module's R, not this module's R.
        RecyclerView cars = list.requireView().findViewById(com.telnerex.dalrebex.vehicle.R.id.view_car_detail);
        StoreVehicleModelAdapter adapter = (StoreVehicleModelAdapter) cars.getAdapter();
        assertTrue("the car list is empty", adapter.getItemCount() > 0);
        // the row's booking info with its first price entry (its store model), as the row's tap builds it
        GoodsVehicleModel model = adapter.getBookInfo(0, adapter.getListPricePackages().get(0).getCategoryItemCapacity().get(0));

        // the row's detail tap (StoreVehicleModelAdapter): ChooseCarEvent 1 with the row's booking info;
        // the car list's handler starts RouteUtils.getStoreVehicleDetailFragment on the main screen
        BusManager.getBus().post(new ChooseCarEvent(1, 0, model));
        settle();
        // The page is checked before it is cast, so a wrong top fragment fails the assertion
        // rather than throwing ClassCastException.
        assertTrue("the order page did not open: " + host.getTopFragment(), host.getTopFragment() instanceof VehicleDetailFragment);
        VehicleDetailFragment page = (VehicleDetailFragment) host.getTopFragment();

        // The shown price is read before booking so it can be compared with the amount the server
        // stores for the contract.
        String shownPrice = ((android.widget.TextView) page.requireView().findViewById(R.id.tv_amount)).getText().toString();

        // 立即预定; the page offers the extra services first, the user declines them (不购买)
        page.requireView().findViewById(R.id.sdv_store_home_cancel).performClick();
        settle();
        // Looked up through the host rather than the page view, so it is found wherever in the
        // activity's views the offer is attached.
        View noBuy = host.findViewById(R.id.tvNoBuy);
        assertNotNull("the extra-service offer did not open", noBuy);
        noBuy.performClick();
        settle();

        // The server's contract list has no per-user filter, so the loop keeps the last entry
        // whose phone matches. mine stays null if none does.
        JsonArray contracts = JsonParser.parseString(admin("GET", "/__stub/contracts")).getAsJsonArray();
        JsonObject mine = null;
        for (JsonElement e : contracts) {
            if (PHONE.equals(e.getAsJsonObject().get("phone").getAsString())) mine = e.getAsJsonObject();
        }
        assertNotNull("no contract created: " + contracts, mine);
        // Model, store and both times must match what the car list was opened with, proving the
        // booking carried them through.
        assertEquals(model.getGoodsModelId(), mine.get("goodsModelId").getAsInt());
        assertEquals(store.getId(), mine.get("pickStoreId").getAsLong());
        assertEquals(take, mine.get("pickTime").getAsString());
        assertEquals(back, mine.get("returnTime").getAsString());
        // the page showed the stand-in's price of this booking
        assertEquals(0, new java.math.BigDecimal(mine.get("amount").getAsString()).compareTo(new java.math.BigDecimal(shownPrice)));
    }

    /** The electric car's charge-care-free box ticked and unticked: the total without the service is the page's price. */
    @Test
    public void untickingTheChargeCareFreeServiceShowsThePriceWithoutIt() throws Exception {
        // Store setup repeats the first test without its null check. A missing store therefore
        // surfaces inside showCarList instead.
        CommonVm vm = new CommonVm(app);
        vm.getHubStoreByCity(310100, "");
        settle();
        StoreBaseInfoForApp store = vm.getStoreBaseInfoLiveData().getValue();
        CarListFragment list = showCarList(store, LocalDate.now().plusDays(1) + " 10:00:00", LocalDate.now().plusDays(3) + " 10:00:00");
        Host host = screen.get();
        StoreVehicleModelAdapter adapter = (StoreVehicleModelAdapter) ((RecyclerView) list.requireView()
                .findViewById(com.telnerex.dalrebex.vehicle.R.id.view_car_detail)).getAdapter();
        int row = 0;
        while (!"示例电动车".equals(adapter.getListPricePackages().get(row).getGoodsModelName())) row++;
        BusManager.getBus().post(new ChooseCarEvent(1, 0, adapter.getBookInfo(row, adapter.getListPricePackages().get(row).getCategoryItemCapacity().get(0))));
        settle();
        VehicleDetailFragment page = (VehicleDetailFragment) host.getTopFragment();

        View box = page.requireView().findViewById(R.id.cbChargeCareFree);
        // Two clicks toggle the box and then toggle it back, leaving it in its starting state.
        // Both price views are then read.
        box.performClick();
        box.performClick();
        settle();
        String price = ((android.widget.TextView) page.requireView().findViewById(R.id.tv_amount)).getText().toString();
        String total = ((android.widget.TextView) page.requireView().findViewById(R.id.tvTotalPrices)).getText().toString();
        // compareTo ignores scale, so "12.0" and "12.00" count as equal, where BigDecimal.equals
        // would not.
        assertEquals(0, new java.math.BigDecimal(price).compareTo(new java.math.BigDecimal(total)));
    }

    /** The store's car list for the booking from take to back, shown on a new screen. */
    private CarListFragment showCarList(StoreBaseInfoForApp store, String take, String back) throws Exception {
        // appStoreCheckGroup checks the store and times. Its result on getGotoVehicleLiveData
        // supplies the shop infos and the day count the list needs.
        CommonStoreMainVM storeVm = new CommonStoreMainVM(app);
        storeVm.appStoreCheckGroup(store, take, back, "");
        settle();
        PickupReturnVehicleInfo booking = storeVm.getGotoVehicleLiveData().getValue();
        assertNotNull(booking);

        // setup() takes the activity through create, start and resume, so the container exists
        // before a fragment is loaded.
        screen = Robolectric.buildActivity(Host.class).setup();
        Host host = screen.get();
        // The content view's first child is the FrameLayout made in Host.onCreate. Its generated
        // id is read back here.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        Bundle listArgs = new Bundle();
        listArgs.putSerializable("pickShopInfo", booking.getPickUpVehicleInfo());
        listArgs.putSerializable("returnShopInfo", booking.getReturnVehicleInfo());
        listArgs.putString("takeTime", take);
        listArgs.putString("returnTime", back);
        listArgs.putInt("totalDay", booking.getSelectPlanUseDay());
        listArgs.putSerializable("pickStoreInfo", store);
        CarListFragment list = new CarListFragment();
        list.setArguments(listArgs);
        // Loads the list as the root fragment of that container. After settle its view and adapter
        // exist for the caller to read.
        host.loadRootFragment(container, list);
        settle();
        return list;
    }

    private static String admin(String method, String path) throws Exception {
        // Paths here are passed whole, including the /__stub/ prefix.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            // setDoOutput is required before getOutputStream. Each POST sends the body "{}".
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole body as one token. An empty body
            // makes next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Twenty rounds of a 50 ms sleep followed by an idle take at least one second. The sleeps give
     * network threads time to post results, and the idles run them on the paused main looper. For
     * example, a reply posted 120 ms in is run by the third idle, after 150 ms.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String issuedCode() throws Exception {
        String body = admin("GET", "/__stub/sms/" + PHONE);
        // Captures the digits of a "code":"digits" pair anywhere in the body. The first match
        // wins.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
        // Throws AssertionError when the body has no code, so setup fails before any login is
        // attempted.
        if (!m.find()) throw new AssertionError("no code in " + body);
        return m.group(1);
    }
}
