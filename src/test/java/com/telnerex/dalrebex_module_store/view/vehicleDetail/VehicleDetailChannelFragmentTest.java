/*
 * Robolectric tests of the channel order page, VehicleDetailChannelFragment, against a local
 * StubServer in a paused main looper. Before each test a user logs in by SMS code, with the code
 * read back from the server's /__stub/sms route. openChannelPage loads CarListFragment with a
 * RentVehicleInfo for three days and taps the first model. The page opens through Brother, which
 * starts posted fragments on the Host. The tests check the page's tv_amount against prices worked
 * out from the server's stubs/server/data.json. Two of them first replace the quote's services
 * through a Gson round trip and read private page fields by reflection.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex.vehicle.view.fragment.CarListFragment;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.entity.CarInsuranceInfo;
import com.telnerex.module_base.entity.GetPriceDetailForDistributionRes;
import com.telnerex.module_base.entity.RentVehicleInfo;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.event.BusManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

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
 * A channel order: in the channel car list (RouteUtils.getCarChannelListFragment's arguments: a
 * RentVehicleInfo, no store) a model's detail tap opens the channel order page, which shows the backend's
 * distribution price for the model and the rental days.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VehicleDetailChannelFragmentTest {
    /**
     * The login phone number; issuedCode reads the code the server issued for it.
     */
    private static final String PHONE = "13800138071";
    private static StubServer server;
    /**
     * Set only by openChannelPage; closeScreen skips teardown while it is still null.
     */
    private ActivityController<Host> controller;
    /**
     * Also set in openChannelPage; it stays registered on BusManager's bus until closeScreen
     * removes it.
     */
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

    /** Does what the home fragment does with the pages posted to it: starts them on top. */
    public static class Brother {
        final Host host;

        Brother(Host host) {
            this.host = host;
        }

        @Subscribe
        public void onStart(StartMainBrotherFragmentEvent event) {
            // Pushes the posted page on top of the host; openChannelPage relies on this to find
            // the channel page as the top fragment.
            host.start(event.fragment);
        }
    }

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port, and the URL is built from the chosen one.
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that later classes do not see the stopped server's URL.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs per test, since each Robolectric test has its own Application.
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        // The code must be issued and recorded before issuedCode asks for it; otherwise issuedCode
        // throws "no SMS code issued".
        settle(Duration.ofSeconds(1));
        login.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle(Duration.ofSeconds(1));
    }

    @After
    public void closeScreen() {
        if (brother != null) {
            // Unregistered first, so the bus keeps no reference to this test's Host after the test
            // ends.
            BusManager.getBus().unregister(brother);
        }
        if (controller != null) {
            controller.pause().stop().destroy();
            // Runs the work that destroying the activity posted before the next test starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theChannelDetailShowsTheDistributionPrice() throws Exception {
        VehicleDetailChannelFragment page = openChannelPage();

        // The shown amount is parsed as a BigDecimal below; any text that is not a plain number
        // fails the test.
        String shown = ((TextView) page.requireView().findViewById(R.id.tv_amount)).getText().toString();
        String model = ((TextView) page.requireView().findViewById(R.id.nbtv_vdf_car_name)).getText().toString();
        JsonObject mdl = null;
        // The model is matched by its shown name; if several entries share a name, the last one
        // wins.
        for (JsonElement e : data().getAsJsonArray("models")) {
            if (model.equals(e.getAsJsonObject().get("goodsModelName").getAsString())) mdl = e.getAsJsonObject();
        }
        assertNotNull("no such model in the data file: " + model, mdl);
        // three days of the model's daily price plus three days of the required guarantee service
        BigDecimal day = new BigDecimal(mdl.get("dailyPrice").getAsString());
        // Stays zero when no service is required; when several are required, the last one's
        // dailyFee is used.
        BigDecimal service = BigDecimal.ZERO;
        for (JsonElement e : data().getAsJsonArray("services")) {
            if (e.getAsJsonObject().get("required").getAsInt() == 1) service = new BigDecimal(e.getAsJsonObject().get("dailyFee").getAsString());
        }
        // compareTo ignores scale, so "360" and "360.00" match. For example, a daily price of 100
        // and a fee of 20 give (100 + 20) × 3 = 360.
        assertEquals(0, day.add(service).multiply(BigDecimal.valueOf(3)).compareTo(new BigDecimal(shown)));
    }

    /** A quote with two services, 优享 (4) and 限行 (35): the one shown chosen is the one the order is made with. */
    @Test
    public void theServiceShownChosenIsTheOneOrdered() throws Exception {
        VehicleDetailChannelFragment page = openChannelPage();
        Gson gson = new Gson();
        // The page's current quote is turned into a JsonObject so that only carInsuranceInfo is
        // replaced and every other field is kept.
        JsonObject quote = gson.toJsonTree(field(page, "priceDetailForDistribution")).getAsJsonObject();
        quote.add("carInsuranceInfo", JsonParser.parseString("[{\"serviceName\":\"优享保障服务\",\"serviceType\":4},"
                + "{\"serviceName\":\"限行处理\",\"serviceType\":35}]"));
        // The page's handler is called directly, as if the server had answered with this quote.
        page.getPriceDetailForDistribution(gson.fromJson(quote, GetPriceDetailForDistributionRes.class));

        @SuppressWarnings("unchecked")
        List<CarInsuranceInfo> services = (List<CarInsuranceInfo>) field(page, "carInsuranceInfo");
        assertTrue("优享 is not shown chosen", services.get(0).getChecked());
        // selectAddServiceType holds the chosen service's type, which must be 优享's 4 and not 限行's
        // 35.
        assertEquals(4, field(page, "selectAddServiceType"));
    }

    /** Of 优享 (4) and 限行 (35), the chosen 优享 tapped again is given up: the price is the rent alone. */
    @Test
    public void givingUpTheOnlyChosenServicePricesTheRentAlone() throws Exception {
        VehicleDetailChannelFragment page = openChannelPage();
        Gson gson = new Gson();
        JsonObject quote = gson.toJsonTree(field(page, "priceDetailForDistribution")).getAsJsonObject();
        quote.add("carInsuranceInfo", JsonParser.parseString("[{\"serviceName\":\"优享保障服务\",\"serviceType\":4},"
                + "{\"serviceName\":\"限行处理\",\"serviceType\":35}]"));
        page.getPriceDetailForDistribution(gson.fromJson(quote, GetPriceDetailForDistributionRes.class));
        // The settle lets the service list bind its rows; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        settle(Duration.ofSeconds(1));

        RecyclerView services = page.requireView().findViewById(R.id.rv_base_service);
        // Taps row 0, the 优享 service that is shown chosen.
        services.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_base_service_bg).performClick();
        settle(Duration.ofSeconds(2));

        String model = ((TextView) page.requireView().findViewById(R.id.nbtv_vdf_car_name)).getText().toString();
        BigDecimal day = null;
        for (JsonElement e : data().getAsJsonArray("models")) {
            if (model.equals(e.getAsJsonObject().get("goodsModelName").getAsString())) day = new BigDecimal(e.getAsJsonObject().get("dailyPrice").getAsString());
        }
        String shown = ((TextView) page.requireView().findViewById(R.id.tv_amount)).getText().toString();
        // With the service given up, the amount must be the daily rent × 3 alone; day stays null,
        // and this line throws, if the model is not in the data file.
        assertEquals(0, day.multiply(BigDecimal.valueOf(3)).compareTo(new BigDecimal(shown)));
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the page's own class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Opens the channel order page of the channel car list's first model. */
    private VehicleDetailChannelFragment openChannelPage() throws Exception {
        // BASIC_ISO_DATE gives an eight-digit date, to which "100000" adds 10:00:00. Pick-up is
        // tomorrow and return is four days out, the three days that setDays("3") and the ×3 checks
        // assume.
        String take = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "100000";
        String back = LocalDate.now().plusDays(4).format(DateTimeFormatter.BASIC_ISO_DATE) + "100000";
        RentVehicleInfo rent = new RentVehicleInfo();
        rent.setPickTime(take);
        rent.setReturnTime(back);
        rent.setDays("3");
        rent.setPickCity("上海市");
        rent.setPickCityCode("310100");
        rent.setPickPoiName("人民广场");
        rent.setPickPoinAddress("黄浦区人民大道");
        rent.setPickPoilatitude("31.2304153");
        rent.setPickPoilongitude("121.473701");
        rent.setReturnCity("上海市");
        rent.setReturnCityCode("310100");
        rent.setReturnPoiName("人民广场");
        rent.setReturnPoinAddress("黄浦区人民大道");
        rent.setReturnPoilatitude("31.2304153");
        rent.setReturnPoilongitude("121.473701");

        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        brother = new Brother(host);
        BusManager.getBus().register(brother);
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        // RouteUtils.getCarChannelListFragment's arguments
        Bundle args = new Bundle();
        // "rentVehicleInfo" is the key the list reads its rental from; no store is put into the
        // arguments.
        args.putSerializable("rentVehicleInfo", rent);
        CarListFragment list = new CarListFragment();
        list.setArguments(args);
        host.loadRootFragment(container, list);
        settle(Duration.ofSeconds(2));

        // a tap on the first model's row (channel rows post ChooseCarEvent 12 with the row's codes)
        RecyclerView cars = list.requireView().findViewById(com.telnerex.dalrebex.vehicle.R.id.view_car_detail);
        // The list must already hold rows from the server's answer after the two-second settle.
        assertTrue("the channel car list is empty", cars.getAdapter().getItemCount() > 0);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) cars.getAdapter();
        // The row holder is created and bound by hand for position 0, so the click works without
        // the RecyclerView being laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(cars, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // ll_vehicle_content is the tapped part of the row; the page it posts arrives through
        // Brother.
        row.itemView.findViewById(com.telnerex.dalrebex.vehicle.R.id.ll_vehicle_content).performClick();
        settle(Duration.ofSeconds(2));
        assertTrue("the channel order page did not open: " + host.getTopFragment(),
                host.getTopFragment() instanceof VehicleDetailChannelFragment);
        return (VehicleDetailChannelFragment) host.getTopFragment();
    }

    private static JsonObject data() throws Exception {
        // The search starts at the working directory and walks up through the parents until
        // stubs/server/data.json is found.
        File dir = new File("").getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/data.json").exists()) dir = dir.getParentFile();
        // The file is read as UTF-8 and parsed again on each call, so the tests see its current
        // contents.
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "stubs/server/data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String issuedCode() throws Exception {
        // The connection uses GET by default, so no request method is set.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\A" delimiter makes the Scanner return the whole body as one token, from which
            // the digits of the "code" field are taken.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(s.useDelimiter("\\A").next());
            if (!m.find()) throw new AssertionError("no SMS code issued");
            return m.group(1);
        }
    }

    private static void settle(Duration d) throws InterruptedException {
        // Each 50 ms round sleeps in real time and moves the main looper clock on by 50 ms, so 1 s
        // takes 20 rounds. A duration that is not a multiple of 50 rounds up: 120 ms gives 3
        // rounds.
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
