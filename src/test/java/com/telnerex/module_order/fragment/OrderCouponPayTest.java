/*
 * Checks in Robolectric, against a local HTTP server started once per class, that a coupon picked
 * for an outlet bill lowers the amount paid. Before each test the user logs in by SMS code and
 * redeems a coupon through the API. In the test, the pay page's coupon row records a
 * start-for-result, and the test builds CouponsListActivity from that intent, picks the coupon and
 * hands the result back to Host.onActivityResult by hand. Host turns that result into a
 * CouponEvent on the EventBus, which the pay page uses to reprice. The paid bill is then checked
 * on the server and in the E-coin balance, and tearDown destroys the coupon activity before the
 * host.
 */
package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.event.CouponEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.CouponsListActivity;
import com.telnerex.module_user.viewmodule.EbVM;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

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
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Paying an outlet bill with a coupon: on the returned order's pay page the coupon row opens the app's coupon list, where the
 * coupon the user holds (OUTLET10, 10 off bills of 50 or more) is picked; the page then shows the stand-in's
 * recalculated bill (86.5 - 10), and paying it by E-coin settles the order for that amount.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderCouponPayTest {
    private static final String PHONE = "13800138127";
    private static StubServer server;
    private Application app;
    /**
     * Both controllers are kept so tearDown can destroy the activities even after a failed
     * assertion.
     */
    private ActivityController<Host> hostController;
    private ActivityController<CouponsListActivity> couponController;

    /** A Fragmentation activity with one container; hands the coupon list's result on as MainActivity does. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only request 20 with result 21 is forwarded; the test asserts the request code, and
            // the coupon list's own result code must be 21 for the page to hear of the pick.
            if (data != null && requestCode == 20 && resultCode == 21) {
                // The picked coupon's sequence is read from the "CouponSeq" extra and posted for
                // the pay page to apply.
                EventBus.getDefault().post(new CouponEvent(data.getExtras().getString("CouponSeq")));
            }
        }
    }

    /** Does what HomePageFragment does with the sub-pages the order pages post: starts them on top. */
    public static class Brother {
        final Host host;
        /**
         * Overwritten on each event, so it holds the page opened most recently, or null if none.
         */
        ISupportFragment last;

        Brother(Host host) {
            this.host = host;
        }

        @Subscribe
        public void onStart(StartMainBrotherFragmentEvent event) {
            last = event.fragment;
            host.start(event.fragment);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        // The base URL is built from server.port(), so it follows whatever port the server
        // reports.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        // The code request must reach the server before issuedCode() reads it back.
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
        // the coupon the stand-in holds for the user
        String redeemed = post("/api/exchangeCoupon", "{\"exchangeCode\":\"OUTLET10\"}", ApiUtils.getToken(app));
        // A "code" of 0 anywhere in the reply is taken as a successful redemption.
        assertTrue(redeemed, redeemed.matches("(?s).*\"code\"\\s*:\\s*0.*"));
    }

    @After
    public void tearDown() {
        if (couponController != null) {
            // The coupon activity was started on top of the host, so it is destroyed first.
            couponController.pause().stop().destroy();
        }
        if (hostController != null) {
            hostController.pause().stop().destroy();
        }
    }

    @Test
    public void aCouponTakesItsAmountOffTheBillAndTheRestIsPaid() throws Exception {
        hostController = Robolectric.buildActivity(Host.class).setup();
        Host host = hostController.get();
        Brother brother = new Brother(host);
        EventBus.getDefault().register(brother);
        try {
            // This is the FrameLayout from Host.onCreate, whose generated id receives the root
            // fragment.
            int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
            StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
            host.loadRootFragment(container, tab);
            settle();
            // This radio switches the tab to its outlet-order child, whose list is filled only
            // after settle().
            tab.getView().findViewById(R.id.user_coupon_list_not_use_radio).performClick();
            settle();
            MyOrderFragment outlet = null;
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof MyOrderFragment) {
                    outlet = (MyOrderFragment) f;
                }
            }
            assertNotNull("no outlet order page", outlet);
            ListView list = outlet.getView().findViewById(R.id.my_order_list);
            View unpaid = null;
            // Header and footer views are excluded, so i counts data rows only, and the header
            // count is added back when asking the adapter for a view.
            for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount(); i++) {
                // A null convertView means each row view is newly built; the last row that matches
                // the plate is kept.
                View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
                if (text(row).contains("沪A·S0002")) {
                    unpaid = row;
                }
            }
            assertNotNull("returned order not listed", unpaid);
            unpaid.findViewById(R.id.order_pay_btn).performClick();
            settle();
            assertTrue("no pay page: " + brother.last, brother.last instanceof MyOrderListPayFragment);
            View page = ((Fragment) brother.last).getView();
            // The page must already count the redeemed coupon before it is picked.
            assertEquals("1张可用", ((TextView) page.findViewById(R.id.order_tv_have_coupons)).getText().toString());

            // the coupon row opens the coupon list for this order; its one coupon is picked
            page.findViewById(R.id.order_ly_coupons).performClick();
            // Robolectric only records the start, so the test launches the coupon list itself from
            // the recorded intent.
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            assertNotNull("no coupon list", started);
            assertEquals(20, started.requestCode);
            // The recorded intent is passed on, so the list opens with the extras the pay page
            // gave it.
            couponController = Robolectric.buildActivity(CouponsListActivity.class, started.intent).setup();
            CouponsListActivity coupons = couponController.get();
            settle();
            ListView couponList = coupons.findViewById(R.id.order_coupons_listView);
            // The view at the first data position after any headers is the only coupon the user
            // holds.
            View first = couponList.getAdapter().getView(couponList.getHeaderViewsCount(), null, couponList);
            assertTrue(text(first), text(first).contains("网点租车券"));
            first.findViewById(R.id.order_coupons_rl).performClick();
            settle();
            // Picking the coupon should finish the list, which leaves its result code and intent
            // on the shadow.
            assertTrue("coupon list still open", coupons.isFinishing());
            // The result is handed back by hand, because the recorded start never routes it to the
            // host.
            host.onActivityResult(started.requestCode, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
            settle();
            assertEquals("-10元", ((TextView) page.findViewById(R.id.order_tv_have_coupons)).getText().toString());

            // without E-coin the page asks for the recalculated bill; with it, E-coin covers it all
            TextView real = page.findViewById(R.id.tv_real_payment_amount);
            // The page turns E-coin on by itself, so this first click turns it off and shows the
            // bill to pay in money.
            page.findViewById(R.id.order_tbn_ebi).performClick();
            settle();
            // Worked example: 86.5 minus the 10 coupon gives 76.50.
            assertEquals("76.50", real.getText().toString());
            page.findViewById(R.id.order_tbn_ebi).performClick();
            settle();
            // With E-coin on again, all 76.50 comes from the balance and 0 is left to pay.
            assertEquals("0", real.getText().toString());

            page.findViewById(R.id.btn_pay).performClick();
            settle();
        } finally {
            // Unregistered even on failure, so this subscriber does not start pages on a stale
            // host in later tests.
            EventBus.getDefault().unregister(brother);
        }
        String outletState = get("/__stub/outlet/" + PHONE);
        // With (?s) the match spans line breaks; status 6 anywhere in this phone's outlet JSON
        // passes.
        assertTrue("bill not paid: " + outletState, outletState.matches("(?s).*\"orderStatus\"\\s*:\\s*6.*"));
        EbVM wallet = new EbVM();
        wallet.queryUserAccount("上海市");
        settle();
        // Worked example: 1000 E-coin minus 76.5 paid leaves 923.5, compared within 0.001.
        assertEquals(923.5f, wallet.getUserAccountResp().getValue().getTotalCoinAmount(), 0.001f);
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            // Only this TextView's own visibility counts; a visible TextView inside a hidden
            // layout still adds its text.
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // A newline follows every child, so texts from separate views cannot join into a
                // false match.
                sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    /** Network answers arrive on background threads; the screens' own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // About 1.5 s of wall time, while the paused looper's clock moves forward 3 s.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter reads the whole body as one token; an empty body makes next()
            // throw.
            return s.useDelimiter("\\A").next();
        }
    }

    private static String post(String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The session token goes in the "token" request header.
        c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter reads the whole reply as one token; an empty reply makes next()
            // throw.
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode() throws Exception {
        String body = get("/__stub/sms/" + PHONE);
        // This captures the digits of the first quoted "code" value in the SMS record for this
        // phone.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
        if (!m.find()) throw new AssertionError("no code in " + body);
        return m.group(1);
    }
}
