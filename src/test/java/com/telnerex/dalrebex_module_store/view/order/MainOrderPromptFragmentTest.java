/*
 * Checks the current-order card against a local stub HTTP server. Before each test, the user logs
 * in with an SMS code read back from the stub's admin route, is marked verified, and a bound
 * MqttService is provided for the card. Each test creates a contract through StoreModel for
 * tomorrow at 10:00, waits for the answer with MainLooperAwait.first, loads
 * MainOrderPromptFragment into Host, and settles the paused main looper. Admin calls move the
 * contract to status 2, and pause/resume makes the card ask again. The second test registers on
 * the BusManager bus to collect the pages the card asks the home to open.
 */
package com.telnerex.dalrebex_module_store.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel;
import com.telnerex.module_base.base.BaseWebViewFragment;
import com.telnerex.module_base.entity.CreateContractReq;
import com.telnerex.module_base.entity.CreateContractRes;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

import org.eclipse.paho.android.service.MqttService;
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
 * The home's current-order card (with its entry to paying): the store home loads MainOrderPromptFragment, which
 * asks the backend for the user's current contract and shows the card of its state: a booked, unpaid order
 * shows the wait-for-payment card with its pick-up and return times and the amount due; paid, the wait-for-pick-up
 * card, which opens no deposit screen for a deposit still to guarantee.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainOrderPromptFragmentTest {
    /**
     * The account every test logs in with; the stub stores its SMS code and user under this
     * number.
     */
    private static final String PHONE = "13800138033";
    private static StubServer server;
    private Application app;

    /** The store home's container for the order card (a Fragmentation activity with one container). */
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
        // Makes the stub issue a code, which the next call reads back through the admin route.
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // The regex keeps only the digits of the "code" field; if nothing matches, replaceAll
        // returns the whole body unchanged and the login fails.
        login.loginByVerifyCode(PHONE, admin("GET", "sms/" + PHONE).replaceAll("(?s).*\"code\"\\s*:\\s*\"(\\d+)\".*", "$1"),
                2, 0, "anonymous", "1", "1");
        settle();
        admin("POST", "users/" + PHONE + "/verified");
        // The host's part: the push service the card binds to (paho's MqttService, declared in the manifest).
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                Robolectric.buildService(MqttService.class).create().get().onBind(new Intent(app, MqttService.class)));
    }

    @After
    public void reset() throws Exception {
        // Clears contracts and users on the stub so the next test starts without a current order.
        admin("POST", "reset");
    }

    @Test
    public void aBookedUnpaidOrderShowsTheWaitForPaymentCard() throws Exception {
        LocalDate day = LocalDate.now().plusDays(1);
        // BASIC_ISO_DATE gives yyyyMMdd, and "100000" appends 10:00:00 as HHmmss; the return time
        // is the same hour on the following day.
        String pick = day.format(DateTimeFormatter.BASIC_ISO_DATE) + "100000";
        String ret = day.plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "100000";
        // Only the pick-up and return times vary between tests; the other positional values are
        // the same in every contract built here.
        CreateContractReq req = new CreateContractReq(2001, 1001L, 1001L, 1001L, 1001L, pick, ret,
                0L, "", 0L, 0L, 0L, 2, "", "", "", "", "", -1L, 2, "", "", "", "", "", -1L, 0, 0L, "", 0L, 0, 0L, 0.0, 0L);
        HttpResult<CreateContractRes> created = MainLooperAwait.first(new StoreModel(app).createContract(req));
        // A store code of 0 counts as created; otherwise the server's message is the failure text.
        assertEquals(created.getMessage(), Integer.valueOf(0), created.getStoreCode());

        ActivityController<Host> shown = Robolectric.buildActivity(Host.class).setup();
        Host host = shown.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        MainOrderPromptFragment card = new MainOrderPromptFragment();
        host.loadRootFragment(container, card);
        settle();
        // Two settles of about a second each give the card's requests time to come back.
        settle();

        View root = card.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lyView).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.orderWaitPayView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.orderWaitPickupView).getVisibility());
        String times = text(root, R.id.tvPickAndReturnTime);
        // For example, month 3 and day 5 become "03月05日", matching the zero-padded date the card
        // shows.
        String pickDay = String.format("%02d月%02d日", day.getMonthValue(), day.getDayOfMonth());
        assertTrue(times, times.startsWith("取还车：" + pickDay) && times.contains("10:00"));
        String due = text(root, R.id.tvPaymentAmount);
        // The amount must carry the currency prefix and be non-zero, so a missing price fails.
        assertTrue("no amount due: " + due, due.startsWith("NT$") && !due.equals("NT$0.00"));

        // paid, awaiting pick-up with the deposit still to guarantee: the card asks the deposit state each time it
        // shows and leaves the guarantee to the order page, opening no deposit screen
        admin("POST", "contracts/" + created.getData().getContractId() + "/status/2");
        // Each pause/resume makes the card ask for the contract again; two rounds allow for a
        // reply that comes back late.
        for (int i = 0; i < 2; i++) {
            shown.pause().resume();
            settle();
            settle();
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.orderWaitPickupView).getVisibility());
        // Drains every activity the host started; an intent without a component passes, and none
        // may be a deposit activity.
        for (Intent next; (next = shadowOf(host).getNextStartedActivity()) != null; ) {
            assertTrue("the card opened " + next, next.getComponent() == null
                    || !next.getComponent().getClassName().endsWith("DepositActivity"));
        }
    }

    @Test
    public void aPaidOrderCardOpensNoGuidePageByItselfAndShowsTheStoreAddress() throws Exception {
        LocalDate day = LocalDate.now().plusDays(1);
        CreateContractReq req = new CreateContractReq(2001, 1001L, 1001L, 1001L, 1001L,
                day.format(DateTimeFormatter.BASIC_ISO_DATE) + "100000", day.plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "100000",
                0L, "", 0L, 0L, 0L, 2, "", "", "", "", "", -1L, 2, "", "", "", "", "", -1L, 0, 0L, "", 0L, 0, 0L, 0.0, 0L);
        HttpResult<CreateContractRes> created = MainLooperAwait.first(new StoreModel(app).createContract(req));
        // Moved to paid before the card loads, so it first shows the wait-for-pick-up state.
        admin("POST", "contracts/" + created.getData().getContractId() + "/status/2");
        BusManager.getBus().register(this); // stands for the home, which opens the pages the card asks for
        try {
            ActivityController<Host> shown = Robolectric.buildActivity(Host.class).setup();
            MainOrderPromptFragment card = new MainOrderPromptFragment();
            shown.get().loadRootFragment(((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0).getId(), card);
            // Three rounds of settling and resuming give the card repeated chances to open a page
            // by itself, which the loop below would catch.
            for (int i = 0; i < 3; i++) {
                settle();
                settle();
                shown.pause().resume();
            }
            assertEquals(View.VISIBLE, card.requireView().findViewById(R.id.orderWaitPickupView).getVisibility());
            for (Object page : opened) {
                assertFalse("the card opened the guide page by itself", page instanceof BaseWebViewFragment);
            }
            assertTrue(text(card.requireView(), R.id.tvPickupStoreAddress),
                    text(card.requireView(), R.id.tvPickupStoreAddress).startsWith("门店地址: "));
        } finally {
            BusManager.getBus().unregister(this);
        }
    }

    /**
     * JUnit makes a new instance for each test, so this list starts empty in each test.
     */
    private final List<Object> opened = new ArrayList<>();

    @Subscribe
    public void open(StartMainBrotherFragmentEvent event) {
        // Only the requested fragment is kept, which is what the guide-page check inspects.
        opened.add(event.fragment);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each round sleeps so that background threads can post their replies, then idles the paused
     * main looper to run them; about one second in total.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Calls the stub's /__stub/ admin routes; a POST writes an empty body because setDoOutput
     * needs an output stream to send.
     */
    private static String admin(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/" + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        // HttpURLConnection throws on an error status, so a rejected admin call fails the test
        // here.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole body; an empty body gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
