/*
 * Runs the full MainActivity under Robolectric with location permission, against a local
 * StubServer. The test also reads the server's data file, stubs/server/data.json, to work out
 * expected results. After an SMS-code login, each test waits for the home page to fill
 * CommonConfig.distributionInfo, then finds the StoreRentFragment booking card by a depth-first
 * search of fragment managers. The first test matches the card's store to the nearest store in the
 * data file, compares the car list's models with the first category that store stocks, and opens
 * the store calendar from the time row. The second test toggles the card's delivery options and
 * checks the car list's arguments for both legs.
 */
package com.telnerex.dalrebex_module_store.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrirex.carsharing.R;
import com.telnerex.dalrebex.vehicle.view.adapter.StoreVehicleModelAdapter;
import com.telnerex.dalrebex.vehicle.view.fragment.CarListFragment;
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.entity.GoodsVehicleModelCategoryItem;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;
import java.util.TreeSet;

import org.junit.After;
import org.junit.AfterClass;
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
 * Browsing car models from the home booking card (StoreRentFragment): with the located store on the card, 立即选车 opens the car
 * list with the stand-in's models of that store; tapping the card's time opens the store calendar.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreRentCardTest {
    /**
     * This number's SMS code is read back from the stub to log in.
     */
    private static final String PHONE = "13900139086";
    private static StubServer server;
    /**
     * Kept in a field so closeScreen can destroy it after each test.
     */
    private ActivityController<MainActivity> screen;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
        // Set with the server property before any activity starts, and cleared with it in
        // stopServer.
        System.setProperty("carsharing.locDelay", "1000");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("carsharing.server");
        System.clearProperty("carsharing.locDelay");
    }

    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void chooseCarOpensTheStoresModelsAndTheTimeOpensTheCalendar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(app);
        // Both permissions are granted before setup, so the activity may locate as soon as it
        // starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Clearing it makes the wait below see this screen's answer and not one left over in
        // static state from an earlier test.
        CommonConfig.distributionInfo = null;
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = screen.get();
        // the home's static page answers while the phone still locates (carsharing.locDelay), then the fix comes
        for (int i = 0; i < 1200 && CommonConfig.distributionInfo == null; i++) { // up to a minute: a busy machine answers the first call late
            Thread.sleep(50);
            // idle runs only the work already due and does not move the clock, so each 50 ms real
            // sleep gives background calls a chance to post back.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the home's static page did not answer", CommonConfig.distributionInfo);
        // The extra 3 s of looper time covers the delayed location fix and the store lookup that
        // follows it.
        settle(Duration.ofSeconds(3));
        StoreRentFragment card = find(main.getSupportFragmentManager());
        assertNotNull("no booking card on the home tab", card);
        JsonObject data = data();
        // The expected store is computed from the data file for city 310100 at the same point
        // StoreRentFragmentTest passes as the card's coordinates.
        JsonObject store = nearestStore(data, 310100, 31.2304153, 121.473701);
        assertEquals("the card's located store", store.get("storeName").getAsString(),
                ((TextView) card.requireView().findViewById(R.id.tvPickShopName)).getText().toString());

        card.requireView().findViewById(R.id.btnChooseVehicle).performClick();
        settle(Duration.ofSeconds(3));
        assertTrue("the car list did not open: " + main.getTopFragment(), main.getTopFragment() instanceof CarListFragment);
        RecyclerView cars = ((Fragment) main.getTopFragment()).requireView().findViewById(R.id.view_car_detail);
        TreeSet<String> shown = new TreeSet<>();
        // Collecting the names into a TreeSet makes the comparison ignore order and duplicates.
        for (GoodsVehicleModelCategoryItem item : ((StoreVehicleModelAdapter) cars.getAdapter()).getListPricePackages()) {
            shown.add(item.getGoodsModelName());
        }
        // under its first tab: the models of the first car category the store stocks
        TreeSet<String> expected = null;
        // The loop keeps the first category whose stocked set is non-empty; after that, the
        // short-circuit stops calling stockedModels. For example, with categories A, B and C,
        // where A stocks nothing at the store and B stocks two models, expected ends as B's two
        // names.
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (expected == null || expected.isEmpty()) expected = stockedModels(data, store, c.getAsString());
        }
        assertEquals(expected, shown);
        // the rows bind as the list shows them, each with its model's tags
        cars.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        cars.layout(0, 0, 1080, 4000);
        assertTrue("no car rows laid out", cars.getChildCount() > 0);

        // Back pops the car list so the card is on top again for the time-row check.
        main.onBackPressed();
        settle(Duration.ofSeconds(2));
        // the time row holds the times it shows
        assertNotNull("the time row does not wrap its times",
                card.requireView().findViewById(R.id.ry_choose_time).findViewById(R.id.tv_month));
        card.requireView().findViewById(R.id.ry_choose_time).performClick();
        settle(Duration.ofSeconds(2));
        assertTrue("the calendar did not open: " + main.getTopFragment(), main.getTopFragment() instanceof CalendarStoreFragment);
    }

    /**
     * 送车上门 takes the place where the user is as the send point; after 门店取车 and 跨点还车 off, 上门送/取车
     * keeps that point, with no take point of its own yet: 立即选车 opens the car list with it for both legs.
     */
    @Test
    public void sameSpotDeliveryAfterASendOnlyPointOpensTheCarListWithThatPointBothWays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        CommonConfig.distributionInfo = null;
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = screen.get();
        // Same wait as in the first test, but without asserting that the answer arrived.
        for (int i = 0; i < 1200 && CommonConfig.distributionInfo == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle(Duration.ofSeconds(3));
        View card = find(main.getSupportFragmentManager()).requireView();
        // Cross-point is tapped before send-car; tap fails if a view is not shown at that moment.
        tap(card, R.id.btnCrossPoint);
        tap(card, R.id.cbSendCar);
        settle(Duration.ofSeconds(2));
        // The send point comes from the located position.
        String point = ((TextView) card.findViewById(R.id.tvPickShopName)).getText().toString();
        assertEquals("the send point", "人民广场", point);
        // Switching back to store pick-up and turning cross-point off, then choosing on-site
        // delivery, must keep the earlier point.
        tap(card, R.id.tvPickByStore);
        tap(card, R.id.btnCrossPoint);
        tap(card, R.id.cbSAT);
        settle(Duration.ofSeconds(2));
        assertEquals(point, ((TextView) card.findViewById(R.id.tvPickShopName)).getText().toString());

        tap(card, R.id.btnChooseVehicle);
        settle(Duration.ofSeconds(3));
        assertTrue("the car list did not open: " + main.getTopFragment(), main.getTopFragment() instanceof CarListFragment);
        // requireArguments throws if the car list was opened without arguments.
        android.os.Bundle args = ((Fragment) main.getTopFragment()).requireArguments();
        // Both legs must carry the same SendPickUpInfo: the store name, delivery service id 8101,
        // and the send point as the POI name.
        for (String leg : new String[] {"pickShopInfo", "returnShopInfo"}) {
            SendPickUpInfo p = (SendPickUpInfo) args.getSerializable(leg);
            assertEquals(leg, "人民广场门店", p.getStoreName());
            assertEquals(leg, 8101L, p.getDeliveryServiceId());
            assertEquals(leg, point, p.getPoiName());
        }
    }

    /** Taps a view of the card the user can see. */
    private static void tap(View card, int id) {
        View v = card.findViewById(id);
        // isShown is true only when the view and all its ancestors are visible, so a hidden option
        // fails here and is not clicked.
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        // Runs the click's posted work without moving the clock; callers settle when delays
        // matter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StoreRentFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof StoreRentFragment) return (StoreRentFragment) f;
            // Searches depth first, and only into fragments that are added, since
            // getChildFragmentManager throws on a fragment that is not attached.
            StoreRentFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static JsonObject data() throws Exception {
        // Walks up from the working directory until a folder holds stubs/server/data.json. If none
        // does, dir becomes null and the read below fails on the relative path.
        File dir = new File("").getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/data.json").exists()) dir = dir.getParentFile();
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "stubs/server/data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The data file's store of the city nearest to the place. */
    private static JsonObject nearestStore(JsonObject data, long cityId, double lat, double lng) {
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            // Only stores of the requested city count; the method returns null if there are none.
            if (s.get("cityId").getAsLong() != cityId) continue;
            double dy = s.get("baiduLatitude").getAsDouble() - lat;
            // The longitude gap is scaled by cos(latitude) so both axes are in comparable units;
            // at 31.23 degrees the factor is about 0.855, so 0.01 degrees of longitude counts as
            // 0.00855.
            double dx = (s.get("baiduLongitude").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            // Squared distances are compared directly with no square root, and strict < keeps the
            // first of equally near stores.
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = s;
            }
        }
        return best;
    }

    /** The names of the models of a category the data file stocks at the store. */
    private static TreeSet<String> stockedModels(JsonObject data, JsonObject store, String category) {
        // stock maps a model id, as a string, to its count at the store.
        JsonObject stock = store.getAsJsonObject("stock");
        TreeSet<String> names = new TreeSet<>();
        for (JsonElement e : data.getAsJsonArray("models")) {
            JsonObject m = e.getAsJsonObject();
            JsonElement n = stock.get(m.get("goodsModelId").getAsString());
            // A model counts only if its id is in stock with a count above 0 and its category
            // equals the requested one; missing ids give null and are skipped.
            if (n != null && n.getAsInt() > 0 && category.equals(m.get("category").getAsString())) {
                names.add(m.get("goodsModelName").getAsString());
            }
        }
        return names;
    }

    /**
     * Same SMS-code login as in the other tests; the last assertion checks that a token was
     * stored.
     */
    private static void logIn(Application app) throws Exception {
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle(Duration.ofSeconds(1));
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        String code;
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(s.useDelimiter("\\A").next());
            if (!m.find()) throw new AssertionError("no SMS code issued");
            code = m.group(1);
        }
        vm.loginByVerifyCode(PHONE, code, 2, 0, "anonymous", "1", "1");
        settle(Duration.ofSeconds(1));
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    private static void settle(Duration d) throws InterruptedException {
        // Each round sleeps 50 ms of real time and advances the looper 50 ms; the number of rounds
        // is the duration divided by 50, rounded up.
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
