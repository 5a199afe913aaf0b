/*
 * Covers cancelling store orders against a StubServer. Bookings and payments go through the app's
 * StoreModel and StoreOrderModel, and the stub's /__stub/ paths supply the SMS code and contract
 * records and a reset. Pages the order screens post as StartMainBrotherFragmentEvent are caught by
 * Brother, which starts them on a one-container Fragmentation host and keeps them, so find() can
 * reach the order page and the cancel-reason panel by type. Two tests click through to a cancel
 * and read the contract status back; the third checks the confirmation is gone after recreate().
 */
package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel;
import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel;
import com.telnerex.dalrebex_module_store.view.order.MainLooperAwait;
import com.telnerex.dalrebex_module_store.view.order.StoreOrderFragment;
import com.telnerex.dalrebex_module_store.view.order.StoreOrderWaitingForCarFragment;
import com.telnerex.dalrebex_module_store.view.order.StoreOrderWaitingForPaymentFragment;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.CreateContractReq;
import com.telnerex.module_base.entity.CreateContractRes;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * Cancelling a store order: a user holds two paid store orders; one, opened from the orders tab's 门店订单 page,
 * shows its awaiting-pick-up page; 取消订单 there, then 残忍取消订单 in the confirmation, brings the
 * cancel-reason panel (RouteUtils.cancelStoreOrderFragment → CancelOrderFragment); a reason and 确认 cancel that
 * order at the stand-in, the other one stays.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CancelOrderFragmentTest {
    private static final String PHONE = "13800138123";
    private static StubServer server;
    private Application app;
    /**
     * Set by each test and destroyed in closeScreens.
     */
    private ActivityController<Host> controller;
    /**
     * Registered on the default EventBus by each test and unregistered in closeScreens, so no
     * later post reaches a destroyed host.
     */
    private Brother brother;

    /** A Fragmentation activity with one container, as MainActivity is. */
    public static class Host extends SupportActivity {
        /** One id for every instance, so a recreated host takes back its fragments. */
        private static final int CONTAINER = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The static CONTAINER id is used on every creation. The third test passes it straight
            // to loadRootFragment and relies on the recreated host having the same id for its
            // restored fragments.
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    /** Does what the home fragment does with the pages the order screens post: starts them on top. */
    public static class Brother {
        final Host host;
        /**
         * Kept in the order the events arrived; find() reads it from the end.
         */
        final List<ISupportFragment> started = new ArrayList<>();

        Brother(Host host) {
            this.host = host;
        }

        /**
         * No thread mode is given, so EventBus delivers on the thread that posts.
         */
        @Subscribe
        public void onStart(StartMainBrotherFragmentEvent event) {
            started.add(event.fragment);
            host.start(event.fragment);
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
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // field() pulls the code out of the stub's SMS reply; for example {"code":"4821"} gives
        // 4821.
        login.loginByVerifyCode(PHONE, field(admin("GET", "sms/" + PHONE), "code"), 2, 0, "anonymous", "1", "1");
        for (int i = 0; i < 60 && ApiUtils.getToken(app).isEmpty(); i++) {
            settle(); // the login answer may take a while on a busy machine
        }
        admin("POST", "users/" + PHONE + "/verified");
    }

    @After
    public void closeScreens() throws Exception {
        // Brother is unregistered first, so nothing posted while the host is being destroyed
        // reaches it.
        if (brother != null) {
            EventBus.getDefault().unregister(brother);
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs after every test: each test books fresh orders for the same PHONE, and the first
        // test expects exactly two rows in the store list.
        admin("POST", "reset");
    }

    @Test
    public void cancellingOneOfTwoOrdersLeavesTheOther() throws Exception {
        // Starts 1 and 3 days ahead put the two one-day bookings on separate dates.
        String first = book(1);
        pay(first);
        String second = book(3);
        pay(second);

        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        brother = new Brother(host);
        // Registered before any click, since find() only sees fragments posted after registration.
        EventBus.getDefault().register(brother);
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
        host.loadRootFragment(container, tab);
        settle();
        MyOrderStoreFragment store = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MyOrderStoreFragment) {
                store = (MyOrderStoreFragment) f;
            }
        }
        assertNotNull("no store order page", store);
        ListView list = store.getView().findViewById(R.id.my_order_list);
        // Polls for up to 60 more settles, at most about 90 s of real time, until both rows are
        // present.
        for (int i = 0; i < 60 && rows(list) < 2; i++) {
            settle(); // the list's answer may take a while on a busy machine
        }
        assertEquals("both orders listed", 2, rows(list));
        // Row 0 is whichever order the list puts first, so the checks at the end count the
        // cancelled contract rather than naming it.
        row(list, 0).findViewById(R.id.my_order_ll).performClick();
        settle();
        // The order page is started through Brother, so it is found among the started fragments,
        // not in the host's fragment manager.
        StoreOrderFragment order = find(StoreOrderFragment.class);
        StoreOrderWaitingForCarFragment waiting = null;
        for (Fragment f : order.getChildFragmentManager().getFragments()) {
            if (f instanceof StoreOrderWaitingForCarFragment) {
                waiting = (StoreOrderWaitingForCarFragment) f;
            }
        }
        assertNotNull("no awaiting-pick-up page", waiting);
        waiting.requireView().findViewById(com.telnerex.dalrebex_module_store.R.id.tv_cancel_order).performClick();
        settle();
        // Looked up by tag in the host's fragment manager; null means the confirmation was never
        // shown.
        DialogFragment confirm = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ConfirmCancelOrderDialog");
        assertNotNull("no cancel confirmation", confirm);
        confirm.requireView().findViewById(com.telnerex.dalrebex_module_store.R.id.tvCancelOrder).performClick();
        settle();

        CancelOrderFragment reasons = find(CancelOrderFragment.class);
        ListView reasonList = reasons.requireView().findViewById(R.id.list_cancel_order);
        assertTrue("no reasons offered", rows(reasonList) > 0);
        View submit = reasons.requireView().findViewById(R.id.tv_cancel);
        // Confirm has to stay disabled until a reason is picked; the reason row's click is what
        // enables it.
        assertTrue("confirm enabled before a reason is picked", !submit.isEnabled());
        row(reasonList, 0).findViewById(R.id.ll_item_content).performClick();
        settle();
        assertTrue("a reason did not enable confirm", submit.isEnabled());
        submit.performClick();
        settle();

        String a = admin("GET", "contracts/" + first);
        String b = admin("GET", "contracts/" + second);
        // Counts status 7 across both contracts; for example, a = 7 and b = 2 gives 1 and passes
        // both this check and the next.
        int cancelled = ("7".equals(field(a, "status")) ? 1 : 0) + ("7".equals(field(b, "status")) ? 1 : 0);
        assertEquals("one order cancelled: " + a + "\n" + b, 1, cancelled);
        // Status 2 on either contract is taken as the remaining order still awaiting pick-up.
        assertTrue("the other order is still awaiting pick-up: " + a + "\n" + b,
                "2".equals(field(a, "status")) || "2".equals(field(b, "status")));
    }

    /**
     * An order not paid yet opens its awaiting-payment page; 取消订单 and the confirmation bring the cancel-reason panel
     * with the reasons the page asked the stand-in for, and 确认 cancels it.
     */
    @Test
    public void anUnpaidOrderIsCancelledWithAReason() throws Exception {
        // Never paid, so its list row shows 预付款 and its page is the awaiting-payment one.
        String unpaid = book(5);

        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        brother = new Brother(host);
        EventBus.getDefault().register(brother);
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
        host.loadRootFragment(container, tab);
        settle();
        MyOrderStoreFragment store = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MyOrderStoreFragment) {
                store = (MyOrderStoreFragment) f;
            }
        }
        ListView list = store.getView().findViewById(R.id.my_order_list);
        // Waits until at least one row is present; this test holds a single booking.
        for (int i = 0; i < 60 && rows(list) == 0; i++) {
            settle();
        }
        View toPay = null;
        // Stops at the first row whose texts contain 预付款; texts() reads hidden TextViews too.
        for (int i = 0; i < rows(list) && toPay == null; i++) {
            if (texts(row(list, i)).contains("预付款")) {
                toPay = row(list, i);
            }
        }
        assertNotNull("the unpaid order is not listed", toPay);
        toPay.findViewById(R.id.my_order_ll).performClick();
        settle();
        StoreOrderFragment order = find(StoreOrderFragment.class);
        StoreOrderWaitingForPaymentFragment waiting = null;
        for (Fragment f : order.getChildFragmentManager().getFragments()) {
            if (f instanceof StoreOrderWaitingForPaymentFragment) {
                waiting = (StoreOrderWaitingForPaymentFragment) f;
            }
        }
        assertNotNull("no awaiting-payment page", waiting);
        // The awaiting-payment page's cancel view and the dialog's button share the id name
        // tvCancelOrder, both in the store module's R.
        waiting.requireView().findViewById(com.telnerex.dalrebex_module_store.R.id.tvCancelOrder).performClick();
        settle();
        DialogFragment confirm = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ConfirmCancelOrderDialog");
        assertNotNull("no cancel confirmation", confirm);
        confirm.requireView().findViewById(com.telnerex.dalrebex_module_store.R.id.tvCancelOrder).performClick();
        settle();

        CancelOrderFragment reasons = find(CancelOrderFragment.class);
        ListView reasonList = reasons.requireView().findViewById(R.id.list_cancel_order);
        row(reasonList, 0).findViewById(R.id.ll_item_content).performClick();
        settle();
        reasons.requireView().findViewById(R.id.tv_cancel).performClick();
        settle();
        // Status 7 is what the first test counts as cancelled.
        assertEquals("7", field(admin("GET", "contracts/" + unpaid), "status"));
    }

    /** 取消订单 on an unpaid order's page shows the confirmation; the screen recreated meanwhile closes it. */
    @Test
    public void theCancelConfirmationClosesWhenTheScreenIsRecreated() throws Exception {
        book(5);
        controller = Robolectric.buildActivity(Host.class).setup();
        brother = new Brother(controller.get());
        EventBus.getDefault().register(brother);
        StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
        // Uses Host.CONTAINER directly; recreate() below relies on the new host creating a
        // container with the same id.
        controller.get().loadRootFragment(Host.CONTAINER, tab);
        settle();
        MyOrderStoreFragment store = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MyOrderStoreFragment) {
                store = (MyOrderStoreFragment) f;
            }
        }
        ListView list = store.getView().findViewById(R.id.my_order_list);
        for (int i = 0; i < 60 && rows(list) == 0; i++) {
            settle();
        }
        // Row 0 is this test's only booking, the unpaid one.
        row(list, 0).findViewById(R.id.my_order_ll).performClick();
        settle();
        // Child 0 of the order page is taken without a type check; for this unpaid order, it is
        // the page holding tvCancelOrder.
        Fragment waiting = find(StoreOrderFragment.class).getChildFragmentManager().getFragments().get(0);
        waiting.requireView().findViewById(com.telnerex.dalrebex_module_store.R.id.tvCancelOrder).performClick();
        settle();
        assertNotNull("no cancel confirmation", controller.get().getSupportFragmentManager().findFragmentByTag("ConfirmCancelOrderDialog"));

        // recreate() destroys the activity and builds it again from its saved state, and the
        // assertion expects no confirmation fragment in the new one.
        controller.recreate();
        settle();
        assertNull("the restored confirmation stays",
                controller.get().getSupportFragmentManager().findFragmentByTag("ConfirmCancelOrderDialog"));
    }

    private static String texts(View v) {
        // Every TextView's text counts, whether shown or not; a newline follows each child's text.
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private <T> T find(Class<T> type) {
        // Searches newest first, so if two pages of the same type were started, the later one is
        // returned.
        for (int i = brother.started.size() - 1; i >= 0; i--) {
            if (type.isInstance(brother.started.get(i))) {
                return (T) brother.started.get(i);
            }
        }
        // The failure message lists everything started, to show how far the flow got.
        throw new AssertionError("no " + type.getSimpleName() + " started; started: " + brother.started);
    }

    /** Books model 2001 at store 1001 from that many days ahead for a day, as the booking page does. */
    private String book(int daysAhead) throws InterruptedException {
        // ISO dates: daysAhead 1 gives tomorrow at 10:00:00 up to the day after at 10:00:00, one
        // day long.
        String day = LocalDate.now().plusDays(daysAhead).toString();
        String next = LocalDate.now().plusDays(daysAhead + 1).toString();
        CreateContractReq req = new CreateContractReq(2001, 1001L, 1001L, 1001L, 1001L, day + " 10:00:00", next + " 10:00:00",
                0L, "", 0L, 0L, 0L, 2, "", "", "", "", "", -1L, 2, "", "", "", "", "", -1L, 0, 0L, "", 0L, 0, 0L, 0.0, 0L);
        // Goes through the app's own StoreModel call; store code 0 is required, and the reply's
        // message serves as the failure text.
        HttpResult<CreateContractRes> created = MainLooperAwait.first(new StoreModel(app).createContract(req));
        assertEquals(created.getMessage(), Integer.valueOf(0), created.getStoreCode());
        return created.getData().getContractId();
    }

    /** Pays the booking's prepayment with E-coin, as the prepay page sends it. */
    private void pay(String contractId) throws Exception {
        // The stub's contract record supplies the amount and payOrderNo to pay against.
        String order = admin("GET", "contracts/" + contractId);
        ChargeAccountInput in = new ChargeAccountInput();
        in.setChargeType(12);
        in.setAgencyId("0");
        in.setPayType(3);
        in.setAmount("0");
        // The whole amount is paid as E-coin, with the cash amount set to "0".
        in.setEamount(field(order, "amount"));
        in.setOrderSeq(contractId);
        in.setSettlementOrderNo(field(order, "payOrderNo"));
        HttpResult<PayOrderRes> paid = MainLooperAwait.first(new StoreOrderModel(app).payStoreOrder(in));
        assertEquals(paid.getMessage(), Integer.valueOf(0), paid.getStoreCode());
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Counts data rows only: adapter items minus headers and footers, or 0 with no adapter.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // Shifted past the headers and created fresh from the adapter, then measured at 1080 wide
        // with a free height.
        View v = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return v;
    }

    private static String field(String json, String key) {
        // Matches the first "key": value anywhere in the text, quoted or not, up to a quote, comma
        // or closing brace; for {"status":7,"amount":"12.5"}, status gives 7 and amount gives
        // 12.5.
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        assertTrue("no " + key + " in " + json, m.find());
        return m.group(1);
    }

    /** Network answers arrive on background threads; the screens' own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // 30 steps of 50 ms real sleep and 100 ms looper time: 1.5 s of real time and 3 s on the
        // looper clock.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String admin(String method, String path) throws Exception {
        // Every admin path lives under /__stub/, so callers pass only the tail, such as
        // contracts/<id> or reset.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/" + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // An empty reply returns "" instead of throwing, so the POST calls work whether or not
            // the stub sends a body.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
