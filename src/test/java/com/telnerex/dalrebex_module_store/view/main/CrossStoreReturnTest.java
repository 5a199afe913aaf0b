/*
 * Runs the cross-store return booking end to end on the real MainActivity under Robolectric,
 * against a local stub server whose address and a location delay are passed in as system
 * properties. The test logs in through the SMS flow and waits for the home page's first config
 * load. It then works out from the server's data.json which store should be the pickup for a fixed
 * city and point, and which other store of that city to return to. It drives the booking card,
 * store list, car list and order page by taps and one posted ChooseCarEvent, then reads the
 * server's contract list to check the goods model and both store ids. Every step is followed by
 * settle(), since the main looper is paused.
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
import com.telnerex.dalrebex_module_store.view.store.StoreListFragment;
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleDetailFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.fragment.HomePageFragment;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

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
 * A return at another store: on the home booking card the cross-store return (跨门店还车) is turned on,
 * another store of the city is chosen for the return, and the order booked from the car list carries both stores.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrossStoreReturnTest {
    /**
     * Used for login, for the SMS and verified admin paths, and to pick this user's order out of
     * the server's contract list.
     */
    private static final String PHONE = "13900139087";
    private static StubServer server;
    /**
     * Kept so closeScreen can take the activity through pause, stop and destroy; it stays null if
     * the test fails before building it.
     */
    private ActivityController<MainActivity> screen;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
        // Set together with the server address and cleared together with it after the class.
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
    public void crossStoreReturnBooksAnOrderWithTwoStores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Cleared so the wait below only ends once this activity's own load sets it again.
        CommonConfig.distributionInfo = null;
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = screen.get();
        // Polls every 50 ms, running the looper's due work each time, for at most 1200 rounds,
        // about 60 s.
        for (int i = 0; i < 1200 && CommonConfig.distributionInfo == null; i++) { // up to a minute: a busy machine answers the first call late
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the home's static page did not answer", CommonConfig.distributionInfo);
        settle(Duration.ofSeconds(3));
        // The booking card sits nested inside the home fragments, so find searches child managers
        // too.
        StoreRentFragment card = find(main.getSupportFragmentManager());
        assertNotNull("no booking card on the home tab", card);
        JsonObject data = data();
        // The pickup store the card is expected to show: the store of city 310100 nearest this
        // point, by nearestStore's measure.
        JsonObject store = nearestStore(data, 310100, 31.2304153, 121.473701);
        JsonObject other = null;
        // Takes the first store in file order in the same city with a different id; if the city
        // has only one store, other stays null and reading its name throws.
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (other == null && s.get("cityId").getAsLong() == store.get("cityId").getAsLong()
                    && s.get("id").getAsLong() != store.get("id").getAsLong()) other = s;
        }
        String otherName = other.get("storeName").getAsString();

        // 跨门店还车 on: the return row shows, then its store opens the store list for the return side
        card.requireView().findViewById(R.id.btnCrossPoint).performClick();
        // The return row appears only after the looper runs the toggle's work.
        settle(Duration.ofSeconds(1));
        assertTrue("the return row is not shown", card.requireView().findViewById(R.id.clReturnView).isShown());
        card.requireView().findViewById(R.id.tvReturnShopName).performClick();
        settle(Duration.ofSeconds(3));
        assertTrue("the store list did not open: " + main.getTopFragment(), main.getTopFragment() instanceof StoreListFragment);
        // Picks the return store by its name among the rows the store list shows.
        tapRow(((Fragment) main.getTopFragment()).requireView().findViewById(R.id.rv_strore_list), R.id.ll_store_item,
                item -> otherName.equals(((StoreBaseInfoForApp) item).getStoreName()));
        settle(Duration.ofSeconds(3));
        // Choosing a store returns to the home page, and the card then shows both stores.
        assertTrue("not back on the home: " + main.getTopFragment(), main.getTopFragment() instanceof HomePageFragment);
        assertEquals(store.get("storeName").getAsString(),
                ((TextView) card.requireView().findViewById(R.id.tvPickShopName)).getText().toString());
        assertEquals(otherName, ((TextView) card.requireView().findViewById(R.id.tvReturnShopName)).getText().toString());

        // 立即选车, then the first model's order page (as the row's ChooseCarEvent 1 opens it); 立即预定, 不购买
        card.requireView().findViewById(R.id.btnChooseVehicle).performClick();
        // The car list opens with the stores chosen on the card.
        settle(Duration.ofSeconds(3));
        assertTrue("the car list did not open: " + main.getTopFragment(), main.getTopFragment() instanceof CarListFragment);
        RecyclerView cars = ((Fragment) main.getTopFragment()).requireView().findViewById(R.id.view_car_detail);
        StoreVehicleModelAdapter rows = (StoreVehicleModelAdapter) cars.getAdapter();
        // the row's booking info with its first price entry (its store model), as the row's tap builds it
        com.telnerex.module_base.entity.GoodsVehicleModel model = rows.getBookInfo(0, rows.getListPricePackages().get(0).getCategoryItemCapacity().get(0));
        // Posted on the same bus the row uses, so the order page opens as it would after a tap.
        com.telnerex.mylibrary.event.BusManager.getBus().post(new com.telnerex.module_base.event.ChooseCarEvent(1, 0, model));
        settle(Duration.ofSeconds(3));
        assertTrue("the order page did not open: " + main.getTopFragment(), main.getTopFragment() instanceof VehicleDetailFragment);
        VehicleDetailFragment page = (VehicleDetailFragment) main.getTopFragment();
        // This tap is the 立即预定 step on the order page.
        page.requireView().findViewById(R.id.sdv_store_home_cancel).performClick();
        settle(Duration.ofSeconds(2));
        // Looked up on the whole activity window rather than the page's view, so the offer is
        // found outside the page's own view tree.
        View noBuy = main.findViewById(R.id.tvNoBuy);
        assertNotNull("the extra-service offer did not open", noBuy);
        noBuy.performClick();
        settle(Duration.ofSeconds(3));
        JsonObject mine = null;
        // If several contracts carry this phone, the last one in the list is kept.
        for (JsonElement e : JsonParser.parseString(admin("GET", "/__stub/contracts")).getAsJsonArray()) {
            if (PHONE.equals(e.getAsJsonObject().get("phone").getAsString())) mine = e.getAsJsonObject();
        }
        assertNotNull("the stand-in lists no order of the user", mine);
        // The booked order must carry the chosen model, the nearest store as pickup and the other
        // store as return.
        assertEquals(model.getGoodsModelId(), mine.get("goodsModelId").getAsInt());
        assertEquals(store.get("id").getAsLong(), mine.get("pickStoreId").getAsLong());
        assertEquals(other.get("id").getAsLong(), mine.get("returnStoreId").getAsLong());
    }

    /**
     * Depth-first through each manager's fragments and, for added ones, their child managers;
     * returns the first StoreRentFragment met, or null.
     */
    private static StoreRentFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof StoreRentFragment) return (StoreRentFragment) f;
            StoreRentFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }


    /** Taps the shown row (or its child view) of the first item that matches, as the user does. */
    private static void tapRow(RecyclerView rows, int childId, java.util.function.Predicate<Object> match) {
        // If no rows exist yet, the list is laid out at 1080 wide and up to 2000 high so rows are
        // created. Only laid-out rows are checked, positions outside the adapter's data are
        // skipped, and a childId of 0 taps the row itself.
        if (rows.getChildCount() == 0) {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        }
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            int position = rows.getChildAdapterPosition(row);
            if (position >= 0 && position < adapter.getData().size() && match.test(adapter.getData().get(position))) {
                (childId == 0 ? row : row.findViewById(childId)).performClick();
                return;
            }
        }
        // Reached when no shown row matches; the message gives the adapter's data size.
        throw new AssertionError("no such row shown among " + adapter.getData().size());
    }

    private static String admin(String method, String path) throws Exception {
        // Unlike issuedCode, the path passed in carries its own /__stub/ prefix.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (java.io.OutputStream o = c.getOutputStream()) {
                // A POST sends "{}" as its body.
                o.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // An empty body makes next() throw, so every admin call here is expected to answer
            // with content.
            return s.useDelimiter("\\A").next();
        }
    }

    private static JsonObject data() throws Exception {
        File dir = new File("").getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/data.json").exists()) dir = dir.getParentFile();
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "stubs/server/data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The data file's store of the city nearest to the place. */
    private static JsonObject nearestStore(JsonObject data, long cityId, double lat, double lng) {
        // Squared distance on a flat approximation: the longitude difference is scaled by
        // cos(latitude), so at latitude 60 (cos 0.5) 0.2° of longitude weighs like 0.1° of
        // latitude. Returns null if the city has no store; on a tie the earlier store stays.
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("cityId").getAsLong() != cityId) continue;
            double dy = s.get("baiduLatitude").getAsDouble() - lat;
            double dx = (s.get("baiduLongitude").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = s;
            }
        }
        return best;
    }

    private static void logIn(Application app) throws Exception {
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle(Duration.ofSeconds(1));
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle(Duration.ofSeconds(1));
        // A non-empty stored token is taken as proof the login succeeded.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
        // the staff's step: identity and driving licence checked
        admin("POST", "/__stub/users/" + PHONE + "/verified");
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // Takes the digits of the first "code" field in the server's SMS record for this
            // number.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(s.useDelimiter("\\A").next());
            if (!m.find()) throw new AssertionError("no SMS code issued");
            return m.group(1);
        }
    }

    private static void settle(Duration d) throws InterruptedException {
        // Rounds of 50 ms real sleep plus 50 ms of looper clock until d is used up: 3 s gives 60
        // rounds, and a length that is not a multiple of 50 ms rounds up, so 120 ms runs 3 rounds.
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }}
