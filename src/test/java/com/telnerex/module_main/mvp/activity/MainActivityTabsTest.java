package com.telnerex.module_main.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.renrirex.carsharing.R;
import com.telnerex.dalrebex.vehicle.view.adapter.StoreVehicleModelAdapter;
import com.telnerex.dalrebex.vehicle.view.fragment.CarListFragment;
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreFragment;
import com.telnerex.dalrebex_module_store.view.main.ModifyStorePickupAndReturnInfoFragment;
import com.telnerex.dalrebex_module_store.view.main.StoreModeAllCityNewFragment;
import com.telnerex.dalrebex_module_store.view.store.StoreListFragment;
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleDetailFragment;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.entity.GoodsVehicleModelCategoryItem;
import com.telnerex.module_base.entity.storerent.QuickLinksConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_main.mvp.fragment.CustomerServiceFragment;
import com.telnerex.module_main.mvp.fragment.HomePageFragment;
import com.telnerex.module_order.fragment.StoreAndOutletOrderFragment;
import com.telnerex.module_user.fragment.PersonalCenterFragment;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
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
 * The home tab and the tab bar: the main screen, opened as "agree" on the rules opens it, shows on its home tab the
 * stand-in's banner and, on its booking card, the stand-in's store nearest to the located place; each of the four
 * tabs shows its page; the home's "新能源专区" quick link opens the car list of that store with the data file's models,
 * and, after a city, a store and two days are chosen on the list's booking page, a model booked
 * from there shows the stand-in's price and becomes the order the stand-in lists.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTabsTest {
    private static final String PHONE = "13900139082";
    private static StubServer server;
    private ActivityController<MainActivity> screen;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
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
    public void homeShowsBannerAndLocatedStoreAndEachTabSwitches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(app);
        // the user lets the app locate the phone
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // a fresh start: the booking mode (the static page's distributionInfo) is not known yet
        CommonConfig.distributionInfo = null;
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = screen.get();
        // As on a phone, the home's static page answers while the phone still locates (the fix takes a second,
        // carsharing.locDelay): the looper's clock stands still until that answer is in, then the fix comes.
        for (int i = 0; i < 1200 && CommonConfig.distributionInfo == null; i++) { // up to a minute: a busy machine answers the first call late
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the home's static page did not answer", CommonConfig.distributionInfo);
        settle(Duration.ofSeconds(3));
        assertTrue("top: " + main.getTopFragment(), main.getTopFragment() instanceof HomePageFragment);

        Banner banner = main.findViewById(R.id.bannerFreeCardAndLongRent);
        assertTrue("no banner shown on the home tab", banner != null && banner.isShown());
        assertNotNull("the banner shows no page", currentPage(banner));

        JsonObject data = data();
        JsonObject store = nearestStore(data, 310100, 31.2304153, 121.473701);
        TextView pickStore = main.findViewById(R.id.tvPickShopName);
        assertEquals("the booking card's pick-up store", store.get("storeName").getAsString(), pickStore.getText().toString());
        assertEquals("the booking card's return store", store.get("storeName").getAsString(),
                ((TextView) main.findViewById(R.id.tvReturnShopName)).getText().toString());

        int[] tabs = {R.id.main_rb2, R.id.main_rb3, R.id.main_rb4, R.id.main_rb1};
        Class<?>[] pages = {StoreAndOutletOrderFragment.class, CustomerServiceFragment.class,
                PersonalCenterFragment.class, HomePageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle(Duration.ofSeconds(2));
            Object top = main.getTopFragment();
            assertTrue("tab " + i + " shows " + top, pages[i].isInstance(top));
            assertTrue("tab " + i + " page not shown", ((Fragment) top).requireView().isShown());
        }

        // back on the home tab: the quick link 新能源专区 opens the car list for the card's store and times
        tapQuickLink(main.findViewById(R.id.rcvJinGangWei), 5);
        settle(Duration.ofSeconds(3));
        assertTrue("the car list did not open: " + main.getTopFragment(), main.getTopFragment() instanceof CarListFragment);
        CarListFragment list = (CarListFragment) main.getTopFragment();
        RecyclerView cars = list.requireView().findViewById(R.id.view_car_detail);
        TreeSet<String> shown = new TreeSet<>();
        for (GoodsVehicleModelCategoryItem item : ((StoreVehicleModelAdapter) cars.getAdapter()).getListPricePackages()) {
            shown.add(item.getGoodsModelName());
        }
        // under its first tab: the models of the first car category the store stocks (no 新能源 category in the data)
        String firstCategory = null;
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (firstCategory == null && !stockedModels(data, store, c.getAsString()).isEmpty()) firstCategory = c.getAsString();
        }
        assertEquals(stockedModels(data, store, firstCategory), shown);

        // on the car list's time panel (the booking's store and times page): a city, a store of
        // it, two days in the store calendar; 选车 goes back to the list for them
        list.requireView().findViewById(R.id.cl_aclf_time).performClick();
        settle(Duration.ofSeconds(2));
        assertTrue("the booking page did not open: " + main.getTopFragment(),
                main.getTopFragment() instanceof ModifyStorePickupAndReturnInfoFragment);
        ModifyStorePickupAndReturnInfoFragment booking = (ModifyStorePickupAndReturnInfoFragment) main.getTopFragment();
        booking.requireView().findViewById(R.id.tvPickCity).performClick();
        settle(Duration.ofSeconds(2));
        assertTrue("the city page did not open: " + main.getTopFragment(), main.getTopFragment() instanceof StoreModeAllCityNewFragment);
        JsonObject city = data.getAsJsonArray("cities").get(0).getAsJsonObject();
        tapCity(((Fragment) main.getTopFragment()).requireView().findViewById(R.id.country_lvcountry), city.get("abbrCityName").getAsString());
        settle(Duration.ofSeconds(3));
        assertTrue("the store list did not open: " + main.getTopFragment(), main.getTopFragment() instanceof StoreListFragment);
        JsonObject other = null;
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (other == null && s.get("cityId").getAsLong() == city.get("cityId").getAsLong() && s != store
                    && s.get("id").getAsLong() != store.get("id").getAsLong()) other = s;
        }
        String otherName = other.get("storeName").getAsString();
        View storePage = ((Fragment) main.getTopFragment()).requireView();
        storePage.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        storePage.layout(0, 0, 1080, 1920);
        assertTrue("the store list shows no store on the screen",
                ((RecyclerView) storePage.findViewById(R.id.rv_strore_list)).getChildCount() > 0);
        tapRow(storePage.findViewById(R.id.rv_strore_list), R.id.ll_store_item,
                item -> otherName.equals(((StoreBaseInfoForApp) item).getStoreName()));
        settle(Duration.ofSeconds(3));
        assertTrue("not back on the booking page: " + main.getTopFragment(), main.getTopFragment() == booking);
        assertEquals(otherName, ((TextView) booking.requireView().findViewById(R.id.tvPickShopName)).getText().toString());
        assertEquals(otherName, ((TextView) booking.requireView().findViewById(R.id.tvReturnShopName)).getText().toString());

        booking.requireView().findViewById(R.id.ry_choose_time).performClick();
        settle(Duration.ofSeconds(2));
        assertTrue("the calendar did not open: " + main.getTopFragment(), main.getTopFragment() instanceof CalendarStoreFragment);
        CalendarStoreFragment calendar = (CalendarStoreFragment) main.getTopFragment();
        LocalDate pickDay = LocalDate.now().plusDays(3);
        LocalDate backDay = LocalDate.now().plusDays(5);
        RecyclerView days = calendar.requireView().findViewById(R.id.rv_ca_calendar);
        tapDay(days, pickDay);
        settle(Duration.ofMillis(500));
        tapDay(days, backDay);
        settle(Duration.ofMillis(500));
        calendar.requireView().findViewById(R.id.tv_ca_submit).performClick();
        settle(Duration.ofSeconds(2));
        assertTrue("not back on the booking page: " + main.getTopFragment(), main.getTopFragment() == booking);

        booking.requireView().findViewById(R.id.btnChooseVehicle).performClick();
        settle(Duration.ofSeconds(3));
        assertTrue("not back on the car list: " + main.getTopFragment(), main.getTopFragment() == list);
        store = other;
        shown.clear();
        for (GoodsVehicleModelCategoryItem item : ((StoreVehicleModelAdapter) cars.getAdapter()).getListPricePackages()) {
            shown.add(item.getGoodsModelName());
        }
        firstCategory = null;
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (firstCategory == null && !stockedModels(data, store, c.getAsString()).isEmpty()) firstCategory = c.getAsString();
        }
        assertEquals("the car list for the chosen store", stockedModels(data, store, firstCategory), shown);

        // the first model's detail (the row's ChooseCarEvent 1) opens the order page for the card's store and times,
        // which shows the stand-in's price; 立即预定, declining the extra services (不购买), creates the order
        StoreVehicleModelAdapter rows = (StoreVehicleModelAdapter) cars.getAdapter();
        // the row's booking info with its first price entry (its store model), as the row's tap builds it
        com.telnerex.module_base.entity.GoodsVehicleModel model = rows.getBookInfo(0, rows.getListPricePackages().get(0).getCategoryItemCapacity().get(0));
        com.telnerex.mylibrary.event.BusManager.getBus().post(new com.telnerex.module_base.event.ChooseCarEvent(1, 0, model));
        settle(Duration.ofSeconds(3));
        assertTrue("the order page did not open: " + main.getTopFragment(), main.getTopFragment() instanceof VehicleDetailFragment);
        VehicleDetailFragment page = (VehicleDetailFragment) main.getTopFragment();
        String shownPrice = ((TextView) page.requireView().findViewById(R.id.tv_amount)).getText().toString();
        page.requireView().findViewById(R.id.sdv_store_home_cancel).performClick();
        settle(Duration.ofSeconds(2));
        View noBuy = main.findViewById(R.id.tvNoBuy);
        assertNotNull("the extra-service offer did not open", noBuy);
        noBuy.performClick();
        settle(Duration.ofSeconds(3));
        // the main screen's home stays; its order card opens the new order's prepayment page over it
        assertTrue("after booking: " + main.getTopFragment(), main.getTopFragment()
                instanceof com.telnerex.dalrebex_module_store.view.order.StoreOrderAdvanceFragment);
        assertNotNull("the home fragment went", main.findFragment(HomePageFragment.class));
        JsonObject mine = null;
        for (JsonElement e : JsonParser.parseString(admin("GET", "/__stub/contracts")).getAsJsonArray()) {
            if (PHONE.equals(e.getAsJsonObject().get("phone").getAsString())) mine = e.getAsJsonObject();
        }
        assertNotNull("the stand-in lists no order of the user", mine);
        assertEquals(model.getGoodsModelId(), mine.get("goodsModelId").getAsInt());
        assertEquals(store.get("id").getAsLong(), mine.get("pickStoreId").getAsLong());
        assertTrue("pick-up " + mine.get("pickTime"), digits(mine.get("pickTime").getAsString()).startsWith(pickDay.format(DateTimeFormatter.BASIC_ISO_DATE)));
        assertTrue("return " + mine.get("returnTime"), digits(mine.get("returnTime").getAsString()).startsWith(backDay.format(DateTimeFormatter.BASIC_ISO_DATE)));
        assertEquals(0, new java.math.BigDecimal(mine.get("amount").getAsString()).compareTo(new java.math.BigDecimal(shownPrice)));
    }

    private static String digits(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    /** Taps the city in the city page's letter list (a row per letter, its cities in a grid), as the user does. */
    private static void tapCity(android.widget.ListView letters, String name) {
        for (int i = 0; i < letters.getAdapter().getCount(); i++) {
            View row = letters.getAdapter().getView(i, null, letters);
            RecyclerView grid = row.findViewById(R.id.recyclerViewCity);
            com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter();
            for (Object item : adapter.getData()) {
                if (name.equals(((com.telnerex.module_base.entity.GroupMemberBean) item).getName())) {
                    tapRow(grid, 0, it -> it == item);
                    return;
                }
            }
        }
        throw new AssertionError("no city " + name + " in the letter list");
    }

    /** Taps the shown row (or its child view) of the first item that matches, as the user does. */
    private static void tapRow(RecyclerView rows, int childId, java.util.function.Predicate<Object> match) {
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
        throw new AssertionError("no such row shown among " + adapter.getData().size());
    }

    /**
     * Taps a day cell of the store calendar: the shown cells follow each other day by day from today's ("今天") on;
     * each shows its day of the month.
     */
    @SuppressWarnings("unchecked")
    private static void tapDay(RecyclerView days, LocalDate day) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) days.getAdapter();
        LocalDate at = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(days, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View cell = holder.itemView.findViewById(R.id.ll_ca_content);
            TextView label = holder.itemView.findViewById(R.id.tv_ca_day);
            TextView number = holder.itemView.findViewById(R.id.tv_ca_time);
            if (at == null) {
                // today's cell: labelled 今天 (late at night the calendar hides it once a day is picked), else the
                // first shown cell with today's day of the month
                if ("今天".contentEquals(label.getText()) || cell.getVisibility() == View.VISIBLE
                        && String.valueOf(LocalDate.now().getDayOfMonth()).equals(number.getText().toString().trim())) at = LocalDate.now();
                else continue;
            } else if (cell.getVisibility() != View.VISIBLE) {
                continue;
            } else {
                at = at.plusDays(1);
            }
            if (at.equals(day)) {
                cell.performClick();
                return;
            }
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < Math.min(adapter.getItemCount(), 12); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(days, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View cell = holder.itemView.findViewById(R.id.ll_ca_content);
            shown.append(cell == null ? "-" : cell.getVisibility()).append(':')
                    .append(cell == null ? "" : ((TextView) holder.itemView.findViewById(R.id.tv_ca_day)).getText()).append('/')
                    .append(cell == null ? "" : ((TextView) holder.itemView.findViewById(R.id.tv_ca_time)).getText()).append(' ');
        }
        throw new AssertionError("no cell for " + day + " among " + adapter.getItemCount() + ": " + shown);
    }

    private static String admin(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (java.io.OutputStream o = c.getOutputStream()) {
                o.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Taps the quick link (金刚区) row of the link type, as the user does. */
    private static void tapQuickLink(RecyclerView links, int linkType) {
        if (links.getChildCount() == 0) {
            links.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            links.layout(0, 0, 1080, links.getMeasuredHeight());
        }
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) links.getAdapter();
        for (int i = 0; i < links.getChildCount(); i++) {
            View row = links.getChildAt(i);
            int position = links.getChildAdapterPosition(row);
            if (((QuickLinksConfig) adapter.getData().get(position)).getLinkType() == linkType) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no quick link of type " + linkType + " shown");
    }

    private static JsonObject data() throws Exception {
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

    /** The names of the models of a category the data file stocks at the store. */
    private static TreeSet<String> stockedModels(JsonObject data, JsonObject store, String category) {
        JsonObject stock = store.getAsJsonObject("stock");
        TreeSet<String> names = new TreeSet<>();
        for (JsonElement e : data.getAsJsonArray("models")) {
            JsonObject m = e.getAsJsonObject();
            JsonElement n = stock.get(m.get("goodsModelId").getAsString());
            if (n != null && n.getAsInt() > 0 && category.equals(m.get("category").getAsString())) {
                names.add(m.get("goodsModelName").getAsString());
            }
        }
        return names;
    }


    /** The page the banner's pager shows (its pages are the pager's children). */
    private static View currentPage(Banner banner) {
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        if (pager.getChildCount() == 0) {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 300);
        }
        return pager.getChildCount() == 0 ? null : pager.getChildAt(0);
    }

    private static void logIn(Application app) throws Exception {
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle(Duration.ofSeconds(1));
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle(Duration.ofSeconds(1));
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
        // the staff's step: identity and driving licence checked
        admin("POST", "/__stub/users/" + PHONE + "/verified");
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(s.useDelimiter("\\A").next());
            if (!m.find()) throw new AssertionError("no SMS code issued");
            return m.group(1);
        }
    }

    private static void settle(Duration d) throws InterruptedException {
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
