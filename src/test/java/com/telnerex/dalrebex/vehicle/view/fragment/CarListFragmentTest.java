/*
 * Logs in against the stub server before each test, then looks up a store for city 310100 and has
 * the store view model check pickup and return times one and three days ahead. CarListFragment is
 * then started in a bare SupportActivity host with arguments built from that check. The expected
 * tabs and models are worked out separately from the server's data.json, which is found by walking
 * up from the working directory, and compared with the fragment's two adapters. Here settle()
 * idles the paused looper without moving its clock forward.
 */
package com.telnerex.dalrebex.vehicle.view.fragment;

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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.view.adapter.StoreVehicleModelAdapter;
import com.telnerex.dalrebex_module_store.mvp.presenter.CommonStoreMainVM;
import com.telnerex.module_base.entity.GoodsVehicleModelCategoryItem;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.storerent.PickupReturnVehicleInfo;
import com.telnerex.module_base.viewmodule.CommonVm;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TreeSet;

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
 * Browsing car models: for the store and times the booking card checked, the car list asks the
 * backend for the models, shows one tab per car category the store stocks and, under the first tab,
 * the models of that category.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CarListFragmentTest {
    /**
     * Both the code request and the stub read-back use this number, so they must match.
     */
    private static final String PHONE = "13800138032";
    private static StubServer server;
    private Application app;
    /**
     * Null when no screen was built or after closeScreen has taken it down.
     */
    private ActivityController<Host> screen;

    /** The main activity's container in which the car list is started. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate so that the activity's views are
            // built with it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // A fragment container needs an id; a generated one avoids clashing with any id in the
            // layouts.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        // Set before any test runs; the trailing slash makes it a complete base address.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so a later test class in the same JVM does not inherit an address whose server
        // has stopped.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs the app's startup setup on the Robolectric application before the view models are
        // built.
        new EvStartupProviderConfig().create(app);
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // The code comes from the stub server, so it matches what the server issued for PHONE.
        login.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
    }

    /** Closes the screen, so its car list leaves the event bus and cannot answer later tests' events. */
    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
            // Runs whatever the teardown posted to the paused looper before the next test starts.
            shadowOf(Looper.getMainLooper()).idle();
            screen = null;
        }
    }

    @Test
    public void listsTheModelsTheStoreStocks() throws Exception {
        CommonVm vm = new CommonVm(app);
        vm.getHubStoreByCity(310100, "");
        settle();
        StoreBaseInfoForApp store = vm.getStoreBaseInfoLiveData().getValue();
        // Shows the view model's message on failure, since that is the only clue to why no store
        // came back.
        assertNotNull("no store; message: " + vm.getMsgTip().getValue(), store);

        // The booking card (BrandDetailFragment, SelectCityBrandCarFragment) checks the store and times,
        // then starts the car list with RouteUtils.getCarListFragment's arguments.
        String take = LocalDate.now().plusDays(1) + " 10:00:00";
        // LocalDate prints as yyyy-MM-dd, so both times read as that date followed by 10:00:00,
        // two days apart.
        String back = LocalDate.now().plusDays(3) + " 10:00:00";
        CommonStoreMainVM storeVm = new CommonStoreMainVM(app);
        storeVm.appStoreCheckGroup(store, take, back, "");
        settle();
        // Set only when the check lets the booking go on; a null here means the check stopped it.
        PickupReturnVehicleInfo booking = storeVm.getGotoVehicleLiveData().getValue();
        assertNotNull("the booking card did not go on to the car list", booking);

        Bundle args = new Bundle();
        args.putSerializable("pickShopInfo", booking.getPickUpVehicleInfo());
        args.putSerializable("returnShopInfo", booking.getReturnVehicleInfo());
        args.putString("takeTime", booking.getPickVehicleTime());
        args.putString("returnTime", booking.getReturnVehicleTime());
        args.putInt("totalDay", booking.getSelectPlanUseDay());
        args.putSerializable("pickStoreInfo", booking.getPickShopInfo());
        args.putString("enterType", "BrandDetailFragment");
        CarListFragment list = new CarListFragment();
        list.setArguments(args);
        screen = Robolectric.buildActivity(Host.class).setup();
        Host host = screen.get();
        // The first child of the content view is the FrameLayout that Host set as its content, so
        // its generated id is the container.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        host.loadRootFragment(container, list);
        // Gives the fragment's requests to the stub server time to answer before the adapters are
        // read.
        settle();

        JsonObject data = data();
        List<String> categories = stockedCategories(data, store.getId());
        RecyclerView tabs = list.requireView().findViewById(R.id.view_car_type);
        // One tab for each category in which the store has stock.
        assertEquals(categories.size(), tabs.getAdapter().getItemCount());
        RecyclerView cars = list.requireView().findViewById(R.id.view_car_detail);
        StoreVehicleModelAdapter adapter = (StoreVehicleModelAdapter) cars.getAdapter();
        // Names go into a sorted set, so neither order nor duplicate names affect the comparison.
        TreeSet<String> shown = new TreeSet<>();
        for (GoodsVehicleModelCategoryItem item : adapter.getListPricePackages()) {
            shown.add(item.getGoodsModelName());
        }
        // The models shown under the first tab must be exactly the stocked models of the first
        // stocked category.
        assertEquals(stockedModels(data, store.getId(), categories.get(0)), shown);

        // Each row is bound as the list shows it: the model's name and its tag (the stand-in tags a
        // model with its category).
        cars.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A RecyclerView only creates view holders after layout; without this measure and layout,
        // findViewHolderForAdapterPosition(0) would be null.
        cars.layout(0, 0, 1080, 4000);
        View row = cars.findViewHolderForAdapterPosition(0).itemView;
        String rowText = text(row);
        assertTrue(rowText, rowText.contains(adapter.getListPricePackages().get(0).getGoodsModelName()));
        assertTrue(rowText, rowText.contains(categories.get(0)));
    }

    /** The visible texts under a view, one a line. */
    private static String text(View v) {
        // A view that is INVISIBLE or GONE adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            // Children are visited depth first, so the texts come out in view-tree order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static JsonObject data() throws Exception {
        File dir = new File("").getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/data.json").exists()) dir = dir.getParentFile();
        // If no directory up to the root has the file, dir ends up null, the path is resolved
        // relative to the working directory, and the read throws.
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "stubs/server/data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject stock(JsonObject data, long storeId) {
        JsonObject stock = null;
        for (JsonElement e : data.getAsJsonArray("stores")) {
            // The last store with the id wins; when none has it, the method returns null.
            if (e.getAsJsonObject().get("id").getAsLong() == storeId) stock = e.getAsJsonObject().getAsJsonObject("stock");
        }
        return stock;
    }

    /** The car categories (in the data file's order) of which the store stocks a model. */
    private static List<String> stockedCategories(JsonObject data, long storeId) {
        List<String> out = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            // A category counts only when at least one of its models is in stock at the store.
            if (!stockedModels(data, storeId, c.getAsString()).isEmpty()) out.add(c.getAsString());
        }
        return out;
    }

    /** The names of the models of a category the data file stocks at the store. */
    private static TreeSet<String> stockedModels(JsonObject data, long storeId, String category) {
        JsonObject stock = stock(data, storeId);
        TreeSet<String> names = new TreeSet<>();
        for (JsonElement e : data.getAsJsonArray("models")) {
            JsonObject m = e.getAsJsonObject();
            // Stock entries are keyed by the model's goodsModelId as a string; a model is counted
            // only when its entry exists, is above zero, and its category matches.
            JsonElement n = stock.get(m.get("goodsModelId").getAsString());
            if (n != null && n.getAsInt() > 0 && category.equals(m.get("category").getAsString())) {
                names.add(m.get("goodsModelName").getAsString());
            }
        }
        return names;
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of a 50 ms real sleep, each followed by idle(), which runs only tasks
        // already due: about 1 s of wall time for network threads to answer.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String body = s.useDelimiter("\\A").next();
            // Takes the first "code" with a quoted digit value and puts the whole body in the
            // failure message when there is none.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
