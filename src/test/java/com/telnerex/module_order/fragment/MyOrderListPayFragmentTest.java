/*
 * Drives the outlet order screens end to end in Robolectric against a local HTTP server that is
 * started once per class. Each test logs in by SMS code, hosts StoreAndOutletOrderFragment in a
 * bare Fragmentation activity, switches to the outlet list and clicks rows that it builds straight
 * from the list adapter. Brother catches the pages the screens post as
 * StartMainBrotherFragmentEvent, starts them on the host and keeps the last one, so assertions
 * read that fragment's views. Because the looper is paused, every click or request is followed by
 * settle(). Results are checked on screen, then through the server's inspection paths and the
 * wallet view model.
 */
package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.ParkPriceItemDtoList;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.webview.CustomerServiceFragment;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.ParkItemAdapter;
import com.telnerex.module_user.viewmodule.EbVM;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * Paying an outlet bill: from the 网点订单 list, 去支付 on the returned order opens its pay page, which
 * shows the stand-in's bill with the E-coin balance taken off; 确认支付 pays it by E-coin, so the order leaves
 * the unpaid state and the balance drops by the bill; 去支付 on a returned order whose return asked for photos
 * not yet sent opens the return report instead.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyOrderListPayFragmentTest {
    /**
     * Each test class logs in with its own number, and the server's inspection paths are keyed by
     * it, so this class reads only its own orders and SMS codes.
     */
    private static final String PHONE = "13800138126";
    /**
     * Shared by every test in the class and stopped only once in stopServer, so state written by
     * one test is still there for the next unless it is reset.
     */
    private static StubServer server;
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity is for its tabs. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // A generated id is needed because loadRootFragment places fragments by container id;
            // the tests find this id again as the first child of android.R.id.content.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    /** Does what HomePageFragment does with the sub-pages the order pages post: starts them on top. */
    public static class Brother {
        final Host host;
        /**
         * Overwritten by every event, so after a click it holds the page opened most recently; it
         * is still null if no page has been posted.
         */
        ISupportFragment last;

        Brother(Host host) {
            this.host = host;
        }

        @Subscribe
        public void onStart(StartMainBrotherFragmentEvent event) {
            last = event.fragment;
            // Without this start the posted page would never be attached, and getView() on it
            // would return null.
            host.start(event.fragment);
        }
    }

    @BeforeClass
    public static void startServer() {
        // The base URL is built from server.port(), so it follows whatever port the server reports
        // rather than a fixed one.
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // The property is cleared so the URL of a server that is now stopped does not stay set for
        // later test classes in the same JVM.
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
        // The code request has to reach the server before issuedCode() reads it back; otherwise
        // the lookup finds no code and throws.
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        // An empty token means the login answer did not arrive within one settle() and was not
        // stored.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void theReturnedOrdersBillIsPaidByECoin() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Brother brother = new Brother(host);
        EventBus.getDefault().register(brother);
        try {
            // This is the FrameLayout from Host.onCreate, the only child of the content view.
            int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
            StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
            host.loadRootFragment(container, tab);
            settle();
            // This radio switches the tab to its outlet-order child; the list is read only after
            // settle() lets that page load its orders.
            tab.getView().findViewById(R.id.user_coupon_list_not_use_radio).performClick();
            settle();
            MyOrderFragment outlet = null;
            // The fragment is found by type among the tab's children; if several match, the last
            // one wins.
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof MyOrderFragment) {
                    outlet = (MyOrderFragment) f;
                }
            }
            assertNotNull("no outlet order page", outlet);
            ListView list = outlet.getView().findViewById(R.id.my_order_list);
            int unpaid = -1;
            // Each row is searched for the plate in its visible text; if the plate appears twice,
            // the index of the last match is kept.
            for (int i = 0; i < rows(list); i++) {
                if (text(row(list, i)).contains("沪A·S0002")) {
                    unpaid = i;
                }
            }
            assertTrue("returned order not listed", unpaid >= 0);

            // Only brother.last tells whether this click opened the pay page, because the click
            // goes through the EventBus.
            row(list, unpaid).findViewById(R.id.order_pay_btn).performClick();
            settle();
            assertTrue("no pay page: " + brother.last, brother.last instanceof MyOrderListPayFragment);
            View page = ((Fragment) brother.last).getView();
            assertNotNull(page);
            // 86.5 owed, all of it taken from the 1000 E-coin the page ticks by itself
            assertEquals("0", ((TextView) page.findViewById(R.id.tv_real_payment_amount)).getText().toString());
            TextView pay = page.findViewById(R.id.btn_pay);
            assertEquals("确认支付", pay.getText().toString());

            // No assertion follows here directly; the payment is checked against the server and
            // the wallet after the finally block.
            pay.performClick();
            settle();

            // the reserved daily rental's return asked for photos not yet sent: its 去支付 opens the return report
            // with its photo slots and 提交
            for (int i = 0; i < rows(list); i++) {
                if (text(row(list, i)).contains("沪A·E0004")) {
                    row(list, i).findViewById(R.id.order_pay_btn).performClick();
                }
            }
            settle();
            assertTrue("no return report: " + brother.last, brother.last instanceof ReportLocationFragment);
            View report = ((Fragment) brother.last).getView();
            View slot = report.findViewById(R.id.report_car_left_img);
            // The slot is measured by hand at up to 1080 px wide; a height of 0 would mean the
            // slot is gone or empty and so cannot be tapped.
            slot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            assertTrue("no photo slot to tap", slot.getMeasuredHeight() > 0);
            assertEquals("提交", ((TextView) report.findViewById(R.id.report_submit_photo_tv)).getText().toString());
        } finally {
            // The subscriber is unregistered even when an assertion fails; otherwise it would stay
            // on the default EventBus and start pages on a stale host in later tests.
            EventBus.getDefault().unregister(brother);
        }
        String outletState = get("/__stub/outlet/" + PHONE);
        // With (?s) the match spans line breaks, and the test passes if status 6 appears anywhere
        // in the JSON returned for this phone.
        assertTrue("bill not paid: " + outletState, outletState.matches("(?s).*\"orderStatus\"\\s*:\\s*6.*"));
        EbVM wallet = new EbVM();
        wallet.queryUserAccount("上海市");
        settle();
        // 1000 E-coin minus the 86.5 bill leaves 913.5; the float is compared within 0.001.
        assertEquals(913.5f, wallet.getUserAccountResp().getValue().getTotalCoinAmount(), 0.001f);
    }

    /** On the unpaid bill's pay page, the fee-detail popup's 联系客服 closes the popup and opens customer service. */
    @Test
    public void theFeePopupsServiceLinkClosesThePopup() throws Exception {
        // The server state left by the first test is reset by this POST, and the body is closed
        // unread.
        HttpURLConnection reset = (HttpURLConnection) new URL(server.base() + "/__stub/reset").openConnection();
        reset.setRequestMethod("POST");
        reset.getInputStream().close();
        // The @Before login ran before the reset, so logIn is run again to act against the state
        // after the reset.
        logIn();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Brother brother = new Brother(host);
        EventBus.getDefault().register(brother);
        try {
            int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
            StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
            host.loadRootFragment(container, tab);
            settle();
            tab.getView().findViewById(R.id.user_coupon_list_not_use_radio).performClick();
            settle();
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof MyOrderFragment) {
                    ListView list = f.getView().findViewById(R.id.my_order_list);
                    for (int i = 0; i < rows(list); i++) {
                        if (text(row(list, i)).contains("沪A·S0002")) {
                            row(list, i).findViewById(R.id.order_pay_btn).performClick();
                        }
                    }
                }
            }
            settle();
            assertTrue("no pay page: " + brother.last, brother.last instanceof MyOrderListPayFragment);
            ListView fees = ((Fragment) brother.last).getView().findViewById(R.id.order_fee_detail_listview);
            // Row 0 of the fee list is built fresh by row(), and clicking it should open the popup
            // that the next line fetches from the application shadow.
            fees.performItemClick(row(fees, 0), 0, 0);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue("no fee-detail popup", popup != null && popup.isShowing());
            popup.getContentView().findViewById(R.id.ry_service).performClick();
            settle();
            assertTrue("no customer service: " + host.getTopFragment(), host.getTopFragment() instanceof CustomerServiceFragment);
            // The popup object is kept from before the click, so this reads whether that same
            // window was dismissed.
            assertFalse("the fee-detail popup still covers customer service", popup.isShowing());
        } finally {
            EventBus.getDefault().unregister(brother);
        }
    }

    /** A shop row of the bill's parking list that the list reuses for a shop without records shows none of the earlier shop's records. */
    @Test
    public void aReusedParkingRowOfAShopWithoutRecordsShowsNoRecords() {
        // The second shop has no parkRecordItemList key, so Gson leaves that field unset for it.
        ParkPriceItemDtoList[] shops = new Gson().fromJson("[{\"shopName\":\"西湖停车场\",\"parkRecordItemList\":[{\"title\":\"2小时\",\"price\":10}]},"
                + "{\"shopName\":\"人民广场停车场\"}]", ParkPriceItemDtoList[].class);
        RecyclerView.Adapter adapter = new ParkItemAdapter(app, java.util.Arrays.asList(shops));
        // The holder is made once and then bound twice, the way a RecyclerView reuses a row during
        // scrolling.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        ViewGroup records = row.itemView.findViewById(R.id.ll_park_amount);
        // Shop 0 has one record, so one child view is expected.
        assertEquals(1, records.getChildCount());

        adapter.bindViewHolder(row, 1);
        // The same holder now shows shop 1, which has no records; any child left here would be a
        // record carried over from shop 0.
        assertEquals(0, records.getChildCount());
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // This counts only data rows. For example, an adapter count of 7 with one header and one
        // footer gives 5; a list with no adapter yet gives 0.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // Header views are skipped, and convertView is null, so a new row view is built each time
        // instead of reading attached children.
        View v = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        // The row is measured at an exact width of 1080 px and unbounded height before its text is
        // read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return v;
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            // Only the TextView's own visibility is checked, so the text of a visible TextView
            // inside a hidden layout is still counted.
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // A newline follows every child, so texts from separate views cannot run together
                // into a false match.
                sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    /** Network answers arrive on background threads; the screens' own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // 30 rounds of a 50 ms real sleep take about 1.5 s of wall time and advance the paused
        // looper's clock by 3 s, which covers background replies and posted delays.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes the whole body a single token; an empty body makes next()
            // throw.
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode() throws Exception {
        String body = get("/__stub/sms/" + PHONE);
        // This captures the digits of a quoted "code" value; if several are present, the first one
        // wins.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
        if (!m.find()) throw new AssertionError("no code in " + body);
        return m.group(1);
    }
}
