/*
 * Checks an outlet order's appeal state and the complaint page it opens, against a StubServer.
 * @Before logs in through LoginViewModule. The test fetches clause addresses through
 * StoreMainViewModule, picks the returned order from the stub's outlet list and files an appeal
 * for it, then hosts StoreAndOutletOrderFragment in a one-container Fragmentation activity. The
 * order's row must read 申诉待处理, its click must start ComplaintActivity with the orderSeq, and that
 * activity, built from the captured intent, must load the clause URL. Every controller is recorded
 * so @After can destroy it.
 */
package com.telnerex.module_order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.viewmodule.StoreMainViewModule;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.telnerex.module_order.fragment.MyOrderFragment;
import com.telnerex.module_order.fragment.StoreAndOutletOrderFragment;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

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
 * Complaints: an outlet order with an appeal pending shows 申诉待处理 on the orders tab's 网点订单 page;
 * tapping it opens the complaint page, which loads the user-appeal clause address the home page fetched from
 * the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ComplaintActivityTest {
    private static final String PHONE = "13800138122";
    private static StubServer server;
    private Application app;
    /**
     * Every controller the test builds is added here so closeScreens can destroy it even when an
     * assertion stops the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A Fragmentation activity with one container, as MainActivity is for its tabs. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, so the theme is in place before any view is created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // A generated id; the test reads it back from the content view's first child to load
            // fragments into it.
            container.setId(View.generateViewId());
            setContentView(container);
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
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs the app's start-up provider config on the test Application before any view-model is
        // built.
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        for (int i = 0; i < 60 && ApiUtils.getToken(app).isEmpty(); i++) {
            settle(); // the login answer may take a while on a busy machine
        }
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void thePendingAppealOpensTheComplaintPage() throws Exception {
        // the home page's start-up call brings the clause addresses
        new StoreMainViewModule().pageStaticInterface(app, true);
        settle();

        // staff file the user's appeal against his returned order
        String returned = null;
        // The stub's outlet orders for PHONE; if several have status 5 and plate 沪A·S0002, the
        // last one is kept.
        for (JsonElement e : JsonParser.parseString(admin("GET", "/__stub/outlet/" + PHONE)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("orderStatus").getAsInt() == 5 && o.get("vehicleNo").getAsString().equals("沪A·S0002")) {
                returned = o.get("orderSeq").getAsString();
            }
        }
        assertNotNull("no returned order", returned);
        // The appeal is filed before the order list is loaded, so the row is built from the
        // appealed state; the POST carries an empty body.
        admin("POST", "/__stub/outlet/" + PHONE + "/" + returned + "/appeal");

        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        opened.add(c);
        Host host = c.get();
        // The container is the content view's only child, and its id is what loadRootFragment
        // needs.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
        host.loadRootFragment(container, tab);
        settle();
        // This radio switches the tab to its outlet order page, which is one of the tab's child
        // fragments.
        tab.getView().findViewById(R.id.user_coupon_list_not_use_radio).performClick();
        settle();
        MyOrderFragment outlet = null;
        // If more than one MyOrderFragment is among the tab's children, the last one is kept.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment) {
                outlet = (MyOrderFragment) f;
            }
        }
        assertNotNull("no outlet order page", outlet);
        ListView list = outlet.getView().findViewById(R.id.my_order_list);
        View appealed = null;
        // Rows are built from the adapter one by one, not taken from the screen, so rows beyond
        // the visible area are searched too; the last row naming the plate is kept.
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            if (text(row).contains("沪A·S0002")) {
                appealed = row;
            }
        }
        assertNotNull("the returned order is not listed", appealed);
        TextView status = appealed.findViewById(R.id.btn_complaint_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("申诉待处理", status.getText().toString());

        status.performClick();
        settle();
        // Robolectric records the started intent instead of launching the activity; the intent is
        // checked here and then used to build the page by hand.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("the appeal opened nothing", next);
        assertEquals(ComplaintActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(returned, next.getStringExtra("orderSeq"));

        // Built from the captured intent, so the page receives orderSeq exactly as the list sent
        // it.
        ActivityController<ComplaintActivity> page = Robolectric.buildActivity(ComplaintActivity.class, next).setup();
        opened.add(page);
        settle();
        WebView web = page.get().findViewById(R.id.order_complaint_webview);
        // The loaded URL has to be the clause address from the start-up call, which is the stub's
        // base plus /h5/userAppeal.
        assertEquals(server.base() + "/h5/userAppeal", shadowOf(web).getLastLoadedUrl());
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Counts data rows only: for example, 5 adapter items with 1 header and 0 footers give 4;
        // no adapter gives 0.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // The position is shifted past the headers. A null convertView makes the adapter create a
        // fresh view, which is measured at 1080 wide with a free height so its children get sizes.
        View v = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return v;
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            // Only the TextView's own visibility is checked; a hidden label counts as empty, so
            // its text cannot match the plate search.
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // A newline follows each child's text, so two visible labels "A" and "B" give
                // "A\nB\n"; views that are neither TextView nor ViewGroup add nothing.
                sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // 30 steps of 50 ms real sleep and 100 ms looper time: 1.5 s of real time and 3 s on the
        // main looper's clock, so the screens' own delays run ahead of wall time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String admin(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod(method);
        // A POST gets an empty body: the output stream is opened and closed without writing.
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // Reads the whole reply; an empty reply makes next() throw.
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode() throws Exception {
        // Takes the first "code":"<digits>" pair from the stub's SMS reply.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"")
                .matcher(admin("GET", "/__stub/sms/" + PHONE));
        if (!m.find()) throw new AssertionError("no code issued");
        return m.group(1);
    }
}
