/*
 * Checks in Robolectric, against a local HTTP server started once per class, that a renewal
 * prepayment due on an outlet order in use is shown and paid from the order list, and that
 * instalment rows keep their margins when they are reused. The @Before login repeats settle()
 * until a token is stored, and @After unregisters the EventBus subscriber and tears down the host
 * activity that the test recorded in its fields. Brother starts every page posted as
 * StartMainBrotherFragmentEvent on the host and records all of them in order. The server's
 * inspection path is read through admin() both to pick the order in use before the screens open
 * and to confirm afterwards that nothing is due.
 */
package com.telnerex.module_order.fragment;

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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.HuaBeiInfo;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.ChoiceFlowerStageAdapter;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

import stubserver.StubServer;

/**
 * Prepaying a renewal of an outlet order: the order in use, whose prepayment falls short of the rent to its
 * planned return, shows its renewal prepayment and 去支付 on the 网点订单 page, which opens the prepayment page
 * with the stand-in's amount; paying it by E-coin settles it, and the list shows no prepayment due.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderAdvanceFragmentTest {
    private static final String PHONE = "13800138124";
    private static StubServer server;
    private Application app;
    /**
     * Kept in a field so closeScreens can take the activity through its lifecycle even when the
     * test fails partway.
     */
    private ActivityController<Host> controller;
    /**
     * Kept in a field so closeScreens can unregister it; it stays null in tests that never open
     * screens.
     */
    private Brother brother;

    /** A Fragmentation activity with one container, as MainActivity is. */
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

    /** Does what the home fragment does with the pages the order screens post: starts them on top. */
    public static class Brother {
        final Host host;
        /**
         * Every started page is kept in order, so the test can find the prepayment page even if
         * other pages were started after it.
         */
        final List<ISupportFragment> started = new ArrayList<>();

        Brother(Host host) {
            this.host = host;
        }

        @Subscribe
        public void onStart(StartMainBrotherFragmentEvent event) {
            started.add(event.fragment);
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
        // This runs before the view model is built, so the app's startup setup is in place for the
        // login requests.
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        // The code request must reach the server before issuedCode() reads it back.
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        // The token is checked before each round, so the loop stops as soon as one is stored; at
        // most 60 extra rounds of about 1.5 s each add up to roughly 90 s.
        for (int i = 0; i < 60 && ApiUtils.getToken(app).isEmpty(); i++) {
            settle(); // the login answer may take a while on a busy machine
        }
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @After
    public void closeScreens() {
        // Skipped in the instalment test, which registers nothing.
        if (brother != null) {
            EventBus.getDefault().unregister(brother);
        }
        if (controller != null) {
            // Pause, stop and destroy are called in the lifecycle order so the host's fragments
            // are torn down before the next test builds a new activity.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theRenewalPrepaymentDueIsPaidFromTheList() throws Exception {
        String inUse = null;
        // The order list is read from the server before any screen opens, so the test knows which
        // orderSeq it will pay.
        for (JsonElement e : JsonParser.parseString(admin("GET", "/__stub/outlet/" + PHONE)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // Status 3 is the order this test treats as in use; if several have it, the last one
            // wins.
            if (o.get("orderStatus").getAsInt() == 3) {
                inUse = o.get("orderSeq").getAsString();
            }
        }
        assertNotNull("no order in use", inUse);

        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        brother = new Brother(host);
        EventBus.getDefault().register(brother);
        // This is the FrameLayout from Host.onCreate, whose generated id is used to place the root
        // fragment.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
        host.loadRootFragment(container, tab);
        settle();
        // This radio switches the tab to its outlet-order child, whose list is filled only after
        // the next settle().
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
        View row = null;
        for (int i = 0; i < rows(list); i++) {
            View r = row(list, i);
            // Each row is built fresh from the adapter; if the plate appears more than once, the
            // last matching row is kept.
            if (text(r).contains("沪A·D0002")) {
                row = r;
            }
        }
        assertNotNull("the order in use is not listed", row);
        // The row's text is the failure message, so a mismatch shows what the row actually
        // displayed.
        assertTrue(text(row), text(row).contains("续租预付款 ¥88"));
        TextView pay = row.findViewById(R.id.order_xuzu);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("去支付", pay.getText().toString());
        pay.performClick();
        settle();

        OrderAdvanceFragment page = null;
        // The started list is searched by type, so pages started before or after do not matter; if
        // there are several, the last one wins.
        for (ISupportFragment f : brother.started) {
            if (f instanceof OrderAdvanceFragment) {
                page = (OrderAdvanceFragment) f;
            }
        }
        assertNotNull("no prepayment page; started: " + brother.started, page);
        View v = page.requireView();
        // The page takes its amount from the server's renewal due, so this figure matches the 88
        // on the list row.
        assertEquals("88", ((TextView) v.findViewById(R.id.advance_amount)).getText().toString());
        assertEquals("-88元", ((TextView) v.findViewById(R.id.tv_ebi_deduct)).getText().toString());
        // Worked example: 88 due minus the 88 taken from E-coin leaves 0 to pay in real money.
        assertEquals("0", ((TextView) v.findViewById(R.id.order_confirm_pay_amount)).getText().toString());

        v.findViewById(R.id.order_confirm_pay_btn).performClick();
        settle();

        for (JsonElement e : JsonParser.parseString(admin("GET", "/__stub/outlet/" + PHONE)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("orderSeq").getAsString().equals(inUse)) {
                // A delta of 0 requires renewalDue to be exactly 0 for the order that was paid.
                assertEquals("the renewal prepayment is still due", 0, o.get("renewalDue").getAsDouble(), 0);
            }
        }
    }

    /** Scrolling a long instalment list, the first row's view reused for a later count loses the first row's top margin. */
    @Test
    public void aReusedFirstInstalmentRowKeepsOnlyTheRowMargins() {
        List<HuaBeiInfo> plans = new ArrayList<>();
        // 24 plans give a list much taller than the 600 px viewport, so scrolling has to recycle
        // row views.
        for (int n = 1; n <= 24; n++) {
            plans.add(new HuaBeiInfo(n, java.math.BigDecimal.valueOf(567), java.math.BigDecimal.ZERO, null));
        }
        ChoiceFlowerStageAdapter adapter = new ChoiceFlowerStageAdapter(3);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        adapter.setNewData(plans);
        // With exact bounds of 1080 by 600 px, only the rows that fit are attached, and layout
        // runs once before any margin is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // Child 0 after the first layout is position 0, the only row expected to carry a top
        // margin.
        ViewGroup.MarginLayoutParams first = (ViewGroup.MarginLayoutParams) list.getChildAt(0).getLayoutParams();
        int side = first.leftMargin;
        assertTrue(side > 0);
        // The first row's top margin is expected to equal its side margin; that side value is the
        // reference for every later row.
        assertEquals(side, first.topMargin);

        // 100 steps of 30 px scroll 3000 px, enough for views that first showed position 0 to be
        // rebound to later positions.
        for (int step = 0; step < 100; step++) {
            list.scrollBy(0, 30);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Only positions after the first are checked, because position 0 keeps its top
                // margin by design of this test.
                if (list.getChildViewHolder(row).getLayoutPosition() > 0) {
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
                    assertEquals("row " + list.getChildViewHolder(row).getLayoutPosition(), 0, margins.topMargin);
                    assertEquals(side, margins.leftMargin);
                    assertEquals(side, margins.rightMargin);
                }
            }
        }
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // This counts only data rows. For example, an adapter count of 7 with one header and one
        // footer gives 5; with no adapter it gives 0.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // Header views are skipped, and a null convertView means a new row view is built for every
        // call.
        View v = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return v;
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
        // About 1.5 s of wall time in total, while the paused looper's clock moves forward 3 s.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String admin(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            // A POST is sent with an empty body, which still needs output enabled and the stream
            // opened.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // Unlike next() alone, hasNext() turns an empty response into "" instead of throwing.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    private static String issuedCode() throws Exception {
        // This captures the digits of the first quoted "code" value in the SMS record for this
        // phone.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"")
                .matcher(admin("GET", "/__stub/sms/" + PHONE));
        if (!m.find()) throw new AssertionError("no code issued");
        return m.group(1);
    }
}
