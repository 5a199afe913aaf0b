/*
 * Drives the order screens under Robolectric against a local HTTP server started once for the
 * class, whose address reaches the app through the carsharing.server system property. Each test
 * logs in with an SMS code read back from the server's /__stub/sms endpoint, opens a page in the
 * Host activity through show, and then advances with settle, which mixes real sleeps (for replies
 * on background threads) with clock advances of the paused main looper. List rows are read by
 * asking the adapter for fresh, measured views instead of the ListView's laid-out children.
 * Results are checked either on screen or by querying the server's /__stub and API endpoints. The
 * controller field keeps the last activity so closeScreens can tear it down, and one test swaps
 * the server field for a second server with reduced data and restores it in finally.
 */
package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.PayItemDto;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.MyOrderAdapter;
import com.telnerex.module_order.adapter.OrderDetailPayItemAdapter;
import com.telnerex.module_order.dialog.ReturnCarDialog;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Outlet orders: the orders tab's 网点订单 page lists the outlet orders the stand-in holds,
 * and cancelling the one awaiting pick-up (its cancel button, then 确定) takes it off the list; the one in
 * use is returned through its return check.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyOrderFragmentTest {
    /**
     * Account used by most tests; the rating test logs in with its own number, so its
     * /__stub/outlet/.../settle call acts on that number's orders and not on this one's.
     */
    private static final String PHONE = "13800138116";
    /**
     * Shared by every test and helper through server.base() and server.port();
     * cancellingTheOnlyOrderShowsNoOrders replaces it for its run and puts the original back in
     * finally.
     */
    private static StubServer server;
    /** The height a list row may take at most (a phone screen). */
    private static final int SCREEN = 1920;
    private Application app;
    /**
     * Null until show is called; closeScreens checks it so tests that never open a page (the
     * adapter tests) skip teardown.
     */
    private ActivityController<Host> controller;

    /** A Fragmentation activity with one container, as MainActivity is for its tabs. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that AppCompat-based views inflated later
            // find an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The generated id is what show later reads back (first child of android.R.id.content)
            // and passes to loadRootFragment as the container.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    @BeforeClass
    public static void startServer() {
        // Port 0 leaves the choice of port to the server; every URL is then built from
        // server.port(), never from the 0 passed in.
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so a later class doesn't inherit the address of a server that is no longer
        // running.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        logIn(PHONE);
    }

    /**
     * Runs the app's startup setup, asks for a code, reads the code the server issued, then logs
     * in with it; each settle lets the preceding request finish before the next step depends on
     * it.
     */
    private void logIn(String phone) throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        // Without the settle that follows, issuedCode could query the server before the code
        // request has reached it.
        vm.getSMSVerifyCode(phone, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(phone, issuedCode(phone), 2, 0, "anonymous", "1", "1");
        settle();
        // A token stored by the login reply is the only sign of success checked here.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    /** The page ends as the system ends it, so it stays on no event bus. */
    @After
    public void closeScreens() {
        if (controller != null) {
            // Steps through the lifecycle in order so the page goes through its normal teardown
            // instead of staying alive between tests.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theOutletOrdersAreListedAndACancelledOneLeavesTheList() throws Exception {
        MyOrderFragment outlet = outletOrders();
        assertNotNull("no outlet order page", outlet);
        ListView list = outlet.getView().findViewById(R.id.my_order_list);
        // Counts only adapter rows, not header or footer views (see rows).
        assertEquals("outlet orders of the stand-in", 4, rows(list));
        String first = text(row(list, 0));
        assertTrue("order awaiting pick-up not first: " + first, first.contains("沪A·T0003") && first.contains("待取车"));
        // A row takes the height of its content, shows its cancel button's word and no rating button
        // for an order without a rescue.
        assertTrue("row fills the screen", row(list, 0).getMeasuredHeight() < SCREEN / 2);
        assertTrue("no cancel button: " + first, first.contains("取消订单"));
        assertFalse("rating shown for an order with no rescue: " + first, first.contains("去评价"));

        // The row is a detached view from row(), but its click listener is the one the adapter
        // bound, so the click reaches the page's cancel handling.
        row(list, 0).findViewById(R.id.order_cancel_btn).performClick();
        settle();
        // The cancel button is expected to raise a dialog; getLatestDialog returns the most
        // recently created one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation", confirm);
        // Confirming sends the cancel request; the settle after it lets the reply arrive and the
        // list reload.
        confirm.findViewById(R.id.btn_ok).performClick();
        settle();

        // Four rows before the cancel, one removed, leaves three.
        assertEquals(3, rows(list));
        for (int i = 0; i < rows(list); i++) {
            assertFalse("cancelled order still listed", text(row(list, i)).contains("沪A·T0003"));
        }

        // the order in use (now first) opens the return check from its 还车; the check's 还车 returns the car.
        row(list, 0).findViewById(R.id.order_return_btn).performClick();
        settle();
        TextView giveBack = ShadowDialog.getLatestDialog().findViewById(R.id.return_car_ok);
        assertEquals("还车", giveBack.getText().toString());
        giveBack.performClick();
        settle();
        // Reads the server's view of this account's outlet orders; the "\\A" delimiter makes the
        // whole response body a single token.
        String orders = new Scanner(new URL(server.base() + "/__stub/outlet/" + PHONE).openStream(), "UTF-8").useDelimiter("\\A").next();
        // Status 3 is the status whose row shows the return button (see
        // aReusedRowOfAFinishedOrderShowsNoStopOrReturnButton), so its absence means the in-use
        // order left that state.
        assertFalse("the car in use was not returned: " + orders, orders.contains("\"orderStatus\":3"));
    }

    /** Cancelling the only outlet order leaves the page showing no orders, not the cancelled one. */
    @Test
    public void cancellingTheOnlyOrderShowsNoOrders() throws Exception {
        // Reads the server's data file relative to the working directory and keeps only the orders
        // with orderStatus 2, giving a data set with a single order.
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        com.google.gson.JsonArray orders = data.getAsJsonObject("outlet").getAsJsonArray("orders");
        // Walks backwards so each removal leaves the indices still to visit unchanged; for
        // statuses [3, 2, 5], i = 2 removes 5, i = 1 keeps 2, i = 0 removes 3, leaving [2].
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).getAsJsonObject().get("orderStatus").getAsInt() != 2) {
                orders.remove(i);
            }
        }
        java.nio.file.Path file = java.nio.file.Files.createTempFile("data", ".json");
        java.nio.file.Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // Keeps the class's server so finally can restore it after this test's server stops.
        StubServer shared = server;
        // Set before the new server starts so it is in place when that server loads its data.
        System.setProperty("stub.data", file.toString());
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
        try {
            // Logs in again because the account now has to exist on the new server.
            logIn(PHONE);
            ListView list = outletOrders().getView().findViewById(R.id.my_order_list);
            assertEquals(1, rows(list));
            row(list, 0).findViewById(R.id.order_cancel_btn).performClick();
            settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            settle();
            // The list going GONE is the page's empty state; a visible list would still be showing
            // the cancelled row.
            assertEquals("the cancelled order is still shown", View.GONE, list.getVisibility());
        } finally {
            // Restores the server field and the property in finally so the remaining tests use the
            // shared server even if an assertion above failed.
            server.stop();
            server = shared;
            System.clearProperty("stub.data");
            System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /** The orders tab shown with 网点订单 chosen: its outlet order page. */
    private MyOrderFragment outletOrders() throws Exception {
        // Opens the orders tab, picks the 网点订单 option (the radio with id
        // user_coupon_list_not_use_radio), and returns the last MyOrderFragment among the tab's
        // child fragments, or null if none exists.
        StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
        show(tab);
        tab.getView().findViewById(R.id.user_coupon_list_not_use_radio).performClick();
        settle();
        MyOrderFragment outlet = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment) {
                outlet = (MyOrderFragment) f;
            }
        }
        return outlet;
    }

    /** The return check of the order in use, closed with back, no longer listens for return results. */
    @Test
    public void aClosedReturnCheckLeavesTheEventBus() throws Exception {
        MyOrderFragment outlet = outletOrders();
        ListView list = outlet.getView().findViewById(R.id.my_order_list);
        // Row 1 is the in-use order here because nothing has been cancelled yet; the first test
        // finds it at row 0 only after removing the order awaiting pick-up.
        row(list, 1).findViewById(R.id.order_return_btn).performClick();
        settle();
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue("no return check: " + check, check instanceof ReturnCarDialog && check.isShowing());
        // cancel() closes the dialog the way a back press does, which is the path being checked.
        check.cancel();
        settle();
        assertFalse("the closed return check is still on the bus", EventBus.getDefault().isRegistered(check));
    }

    /** The orders tab opened while the network is down still chooses its page, the outlet orders. */
    @Test
    public void theOrdersTabOpenedWithoutNetworkShowsTheOutletOrders() throws Exception {
        // Nothing listens on port 1, so every request the tab makes fails at once.
        System.setProperty("carsharing.server", "http://127.0.0.1:1/");
        StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
        try {
            show(tab);
            settle(); // the app tries a failed connection three times more, a second apart
            settle();
        } finally {
            // Restored in finally so a failure in show cannot leave later tests pointed at the
            // dead port.
            System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
        }
        assertTrue("网点订单 not chosen", ((android.widget.RadioButton) tab.getView().findViewById(R.id.user_coupon_list_not_use_radio)).isChecked());
        // indicator1 is checked alongside the radio as a second sign of which page the tab has
        // chosen.
        assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.indicator1).getVisibility());
    }

    /** A returned order's detail: its title bar holds only the bar's controls, the page its bill and 去支付. */
    @Test
    public void theReturnedOrdersDetailShowsItsBillUnderItsTitleBar() throws Exception {
        String orders = new Scanner(new URL(server.base() + "/__stub/outlet/" + PHONE).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The pattern requires orderSeq to appear immediately before orderStatus 5 in the JSON, so
        // it depends on the field order of the server's reply.
        java.util.regex.Matcher returned = java.util.regex.Pattern.compile("\"orderSeq\":\"(\\w+)\",\"orderStatus\":5").matcher(orders);
        assertTrue("no returned order: " + orders, returned.find());
        // Only the order number is given; every other argument is an empty string.
        Host host = show(RouteUtils.getOrderDetailFragment(returned.group(1), "", "", "", "", "", ""));

        // Keeps the last OrderDetailListFragment in the host's fragment manager, or null if there
        // is none.
        OrderDetailListFragment detail = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderDetailListFragment) {
                detail = (OrderDetailListFragment) f;
            }
        }
        assertNotNull("no order detail", detail);
        ViewGroup page = (ViewGroup) detail.getView();
        // Takes the page's first child as the title bar; the check below fails if page content was
        // placed inside it.
        ViewGroup bar = (ViewGroup) page.getChildAt(0);
        assertEquals("订单详情", ((TextView) bar.findViewById(R.id.title_tv)).getText().toString());
        assertTrue("the page's views sit in the title bar", bar.findViewById(R.id.order_detail_amount_tv) == null);
        // The expected amount is the bill total the server holds for that returned order.
        assertEquals("86.5", ((TextView) page.findViewById(R.id.order_detail_amount_tv)).getText().toString());
        TextView pay = page.findViewById(R.id.order_pay_detail_btn);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("去支付", pay.getText().toString());
    }

    /** A row the list reuses for an enterprise member's finished order keeps none of the in-use order's buttons. */
    @Test
    public void aReusedRowOfAFinishedOrderShowsNoStopOrReturnButton() {
        // Sets the orgUser flag to 1 (the value MyOrderGroundLockTest asserts after an enterprise
        // login), which the adapter reads to decide which buttons to show.
        ApiUtils.setSharedPreferencesValueInt(app, "orgUser", 1);
        MyOrderInfo order = new MyOrderInfo();
        order.setOrderSeq("1");
        order.setOrderStatus(3);
        MyOrderAdapter adapter = new MyOrderAdapter(app);
        adapter.setData(null, java.util.Collections.singletonList(order), 0);
        // A null convertView makes the adapter inflate a new row, which is then passed back below
        // to force reuse.
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_return_btn).getVisibility());

        // Changes the same order object, so the second getView binds status 6 into a row last
        // bound for status 3.
        order.setOrderStatus(6);
        adapter.getView(0, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.order_stop_btn).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.order_return_btn).getVisibility());
    }

    /** A fee row of the order's bill that the list reuses for a fee without details shows none of the earlier fee's lines. */
    @Test
    public void aReusedFeeRowOfAFeeWithoutDetailsShowsNoDetailLines() {
        // Two fees: the first has one detail line, the second has no details field at all.
        PayItemDto[] fees = new Gson().fromJson("[{\"title\":\"租车费\",\"price\":48,\"details\":[{\"title\":\"预付款\",\"price\":48}]},"
                + "{\"title\":\"违章费\",\"price\":20}]", PayItemDto[].class);
        RecyclerView.Adapter adapter = new OrderDetailPayItemAdapter(app, java.util.Arrays.asList(fees));
        // The FrameLayout only serves as a parent for inflation; 0 is the single view type used.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        ViewGroup lines = row.itemView.findViewById(R.id.detail_child_content);
        assertEquals(1, lines.getChildCount());

        // Rebinding the same holder to the fee without details must clear the line added for the
        // first fee.
        adapter.bindViewHolder(row, 1);
        assertEquals(0, lines.getChildCount());
    }

    /** A completed order's rating whose upload token was refused, sent again, submits its one photo once. */
    @Test
    public void aRatingSentAgainAfterAFailedUploadCarriesItsPhotoOnce() throws Exception {
        String phone = "13800138117";
        logIn(phone);
        // POST with no body to the server's settle endpoint, which is meant to give this account a
        // completed order.
        HttpURLConnection settle = (HttpURLConnection) new URL(server.base() + "/__stub/outlet/" + phone + "/settle").openConnection();
        settle.setRequestMethod("POST");
        assertEquals(200, settle.getResponseCode());
        String orders = new Scanner(new URL(server.base() + "/__stub/outlet/" + phone).openStream(), "UTF-8").useDelimiter("\\A").next();
        // As in the returned-order test, the pattern relies on orderSeq directly preceding
        // orderStatus, here 6.
        java.util.regex.Matcher done = java.util.regex.Pattern.compile("\"orderSeq\":\"(\\w+)\",\"orderStatus\":6").matcher(orders);
        assertTrue("no completed order: " + orders, done.find());
        Host host = show(RouteUtils.getOrderDetailFragment(done.group(1), "", "", "", "", "", ""));
        // The detail page is the top fragment after show.
        OrderDetailListFragment detail = (OrderDetailListFragment) host.getTopFragment();
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        // Three bytes are enough for a file to exist; its contents are never examined as an image.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        com.telnerex.takephoto.model.TImage image = new com.telnerex.takephoto.model.TImage(photo.getPath());
        // The compress path is set to the same file so the page has a path whichever one it reads.
        image.setCompressPath(photo.getPath());
        // Delivers the photo as a finished pick result, as if the photo picker had returned it.
        detail.takeSuccess(new com.telnerex.takephoto.model.TResult(java.util.Collections.singletonList(image)));
        ((ViewGroup) detail.getView().findViewById(R.id.rb_era_score1)).getChildAt(4).performClick();
        settle();

        String token = ApiUtils.getToken(app);
        // With the token replaced, the first submit's upload step is refused; the real token is
        // put back before the second submit.
        ApiUtils.setSharedPreferencesValue(app, "token", "expired");
        detail.getView().findViewById(R.id.tv_cenf_submit).performClick();
        settle();
        ApiUtils.setSharedPreferencesValue(app, "token", token);
        detail.getView().findViewById(R.id.tv_cenf_submit).performClick();
        settle();
        // Two settles give the retried upload and the rating submission time to complete.
        settle();

        // Finds the rating's id through the order detail API, then fetches the rating itself.
        java.util.regex.Matcher seq = java.util.regex.Pattern.compile("\"assessSeq\":(\\d+)")
                .matcher(post("/mas/api/queryOrderDetailInfo", "{\"orderSeq\":\"" + done.group(1) + "\"}"));
        assertTrue("not rated", seq.find());
        String rating = post("/mas/api/queryAssessById", "{\"assessSeq\":" + seq.group(1) + "}");
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts ".jpg"
        // occurrences: "a.jpg" gives ["a", ""], which counts 1, and a doubled photo list counts 2.
        assertEquals("photos submitted: " + rating, 1, rating.split("\\.jpg", -1).length - 1);
    }

    /**
     * POSTs a JSON body to the server with the app's current token in the token header and returns
     * the whole reply as one string.
     */
    private String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", ApiUtils.getToken(app));
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Opens the page in a host activity, as MainActivity holds its tabs. */
    private Host show(me.yokeyword.fragmentation.ISupportFragment page) throws InterruptedException {
        // setup() runs create, start and resume; the new controller replaces the field that
        // closeScreens will tear down.
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        // The container is the FrameLayout that Host added, found as the only child of
        // android.R.id.content.
        host.loadRootFragment(((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId(), page);
        settle();
        return host;
    }

    /**
     * Rows the adapter holds minus header and footer views; a list with no adapter yet counts 0.
     * For example, 5 adapter entries with one header and no footers give 4.
     */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Builds a fresh row view for the data position, shifted past any headers, and measures it at
     * a width of exactly 1080 and a height of at most SCREEN, so getMeasuredHeight reports the
     * content height.
     */
    private static View row(ListView list, int position) {
        View v = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SCREEN, View.MeasureSpec.AT_MOST));
        return v;
    }

    /**
     * Concatenates the text of every visible TextView under v, one child per line; a hidden view
     * or group contributes nothing, so hidden buttons' words never match.
     */
    private static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    /** Network answers arrive on background threads; the screen's own delays (up to 800 ms) run on the clock. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Asks the server for the code it issued to this number and extracts the first quoted run of
     * digits after "code", failing the test if there is none.
     */
    private static String issuedCode(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + phone).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String body = s.useDelimiter("\\A").next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
