/*
 * Takes a logged-in user from the outlet order tab to the payment channel chooser against a local
 * stub server. It then checks that paying through the first channel changes neither the bill nor
 * the E-coin balance. Setup runs both startup configs, initialises the order module service for
 * this application and logs in with the stub's SMS code. The test opens the order tab in a
 * Fragmentation host, switches it to the outlet list, finds the order by its plate text and clicks
 * pay. It turns the E-coin deduction off, opens the chooser, checks its amount and rows, and
 * confirms. Last, it reads the outlet order from the stub and the balance through EbVM. The host
 * starts every page posted to BusManager's bus as a StartMainBrotherFragmentEvent, and each test
 * ends by destroying it.
 */
package com.telnerex.module_base.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.R;
import com.telnerex.module_order.fragment.MyOrderFragment;
import com.telnerex.module_order.fragment.MyOrderListPayFragment;
import com.telnerex.module_order.fragment.StoreAndOutletOrderFragment;
import com.telnerex.module_user.viewmodule.EbVM;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

import com.telnerex.mylibrary.event.BusManager;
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
 * Choosing a payment channel: on the pay page of the returned outlet order, with the E-coin deduction turned
 * off, 确认支付 opens the channel chooser with the whole bill and a row per channel, each with its channel's icon; the
 * server's first channel (支付宝) is chosen and paid
 * through its app, which pays nothing here: the bill stays unpaid and the E-coin balance stays whole. (Paying the bill
 * by E-coin, which lowers the balance, is MyOrderListPayFragmentTest.)
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayMethodsFragmentTest {
    private static final String PHONE = "13800138475";
    private static StubServer server;
    private Application app;
    /**
     * Kept in a field so that closeScreen() can destroy the activity even when the test fails
     * midway.
     */
    private ActivityController<Host> controller;

    /** A Fragmentation activity with one container that starts the pages posted to it, as MainActivity's main page does. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            // Registering in onCreate and unregistering in onDestroy ties the subscription to the
            // activity's life, so a destroyed host does not start pages.
            BusManager.getBus().register(this);
        }

        @Subscribe
        public void startBrother(StartMainBrotherFragmentEvent event) {
            // start() pushes the posted fragment above the current top, which getTopFragment()
            // then returns.
            start(event.fragment);
        }

        @Override
        protected void onDestroy() {
            BusManager.getBus().unregister(this);
            super.onDestroy();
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
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
        // ARouter keeps its providers for the life of the JVM, here across the tests' applications: this test's
        // application is the one the pay service works in, as in a fresh app process
        RouteUtils.getOrderModuleService().init(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        // A non-empty stored token shows the login finished before any screen makes its own
        // requests.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @After
    public void closeScreen() {
        // The controller is null when the test failed before building the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
            // Idling runs the destroy callbacks before the next test starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aThirdPartyChannelLeavesTheBillUnpaid() throws Exception {
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
        host.loadRootFragment(container, tab);
        settle();
        // This radio switches the tab to the outlet order list; its order fragment is then looked
        // up among the tab's child fragments, and the last match wins.
        tab.getView().findViewById(R.id.user_coupon_list_not_use_radio).performClick();
        settle();
        MyOrderFragment outlet = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment) {
                outlet = (MyOrderFragment) f;
            }
        }
        ListView list = outlet.getView().findViewById(R.id.my_order_list);
        // Rows are built from the adapter rather than taken from the ListView's children, and
        // every row whose text shows the plate has its pay button clicked.
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            if (text(row).contains("沪A·S0002")) {
                row.findViewById(R.id.order_pay_btn).performClick();
            }
        }
        settle();
        assertTrue("no pay page: " + host.getTopFragment(), host.getTopFragment() instanceof MyOrderListPayFragment);
        View page = ((Fragment) host.getTopFragment()).getView();
        // This toggle turns the E-coin deduction off, so the amount shown next is the whole bill
        // of 86.5; the float parse is compared within 0.001.
        page.findViewById(R.id.order_tbn_ebi).performClick();
        settle();
        assertEquals(86.5f, Float.parseFloat(((TextView) page.findViewById(R.id.tv_real_payment_amount)).getText().toString()), 0.001f);
        page.findViewById(R.id.btn_pay).performClick();
        settle();

        assertTrue("no channel chooser: " + host.getTopFragment(), host.getTopFragment() instanceof PayMethodsFragment);
        View chooser = ((PayMethodsFragment) host.getTopFragment()).getView();
        assertEquals(86.5f, Float.parseFloat(((TextView) chooser.findViewById(com.telnerex.module_base.R.id.base_charge_amount)).getText().toString()), 0.001f);
        assertEquals("确认支付", ((TextView) chooser.findViewById(com.telnerex.module_base.R.id.tv_user_charge)).getText().toString());
        // a row per channel, each with its channel's icon
        RecyclerView channels = chooser.findViewById(com.telnerex.module_base.R.id.recyclerView);
        // getChildCount counts only laid-out rows, so this expects all three channel rows on
        // screen.
        assertEquals(3, channels.getChildCount());
        String[] names = {"payment_alipay", "payment_wechat", "payment_unionpay"};
        for (int i = 0; i < names.length; i++) {
            ImageView icon = channels.getChildAt(i).findViewById(com.telnerex.module_base.R.id.pay_icon);
            // Icons are checked in the server's channel order by content description, and a
            // positive height shows each icon was laid out with a size.
            assertEquals(names[i], icon.getContentDescription());
            assertTrue(icon.getHeight() > 0);
        }
        // This confirms with the chosen channel, which is the server's first.
        chooser.findViewById(com.telnerex.module_base.R.id.tv_user_charge).performClick();
        settle();

        String outletState = get("/__stub/outlet/" + PHONE);
        // The bill counts as paid when the stub's outlet record shows orderStatus 6, and (?s) lets
        // the match span line breaks.
        assertFalse("bill paid: " + outletState, outletState.matches("(?s).*\"orderStatus\"\\s*:\\s*6.*"));
        EbVM wallet = new EbVM();
        wallet.queryUserAccount("上海市");
        settle();
        // A balance of 1000 means no E-coin was taken by the third-party payment.
        assertEquals(1000f, wallet.getUserAccountResp().getValue().getTotalCoinAmount(), 0.001f);
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The adapter's count includes header and footer views, so they are subtracted; a missing
        // adapter counts as no rows.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // The position is shifted past the headers. The row is built fresh with no recycled view
        // and measured at an exact 1080 px width with unbounded height.
        View v = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return v;
    }

    /**
     * Collects the text of a view tree: visible TextViews give their text, hidden ones and other
     * leaf views give "", and children are joined with line breaks. Visibility is checked only on
     * the TextViews themselves, not on the groups around them.
     */
    private static String text(View v) {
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

    /** Network answers arrive on background threads; the screens' own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // 30 rounds of 50 ms real sleep plus 100 ms of clock give about 1.5 s real and 3 s clock
        // time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter reads the whole body as one token; an empty body makes next() throw
            // NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode() throws Exception {
        // Takes the digits of the "code" field from the stub's SMS record for this phone and fails
        // if there are none.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(get("/__stub/sms/" + PHONE));
        if (!m.find()) throw new AssertionError("no code");
        return m.group(1);
    }
}
