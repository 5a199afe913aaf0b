/*
 * Drives ModifyStoreOrderInfoFragment under Robolectric against a local StubServer. Before each
 * test, a phone number logs in with an SMS code read back from the stub, a contract is created
 * through StoreModel, and the stub's admin path sets that contract's status to 2. The test then
 * opens the page in a bare Fragmentation host and fetches a city's store through CommonVm. It
 * posts that store on the BusManager bus as a StoreMainShopEvent and checks the page's pick-up
 * store name and city. Because the main looper is paused, every asynchronous step is followed by
 * settle, and the stub's data is reset after each test.
 */
package com.telnerex.dalrebex_module_store.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel;
import com.telnerex.dalrebex_module_store.view.order.MainLooperAwait;
import com.telnerex.module_base.entity.CreateContractReq;
import com.telnerex.module_base.entity.CreateContractRes;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.event.StoreMainShopEvent;
import com.telnerex.module_base.viewmodule.CommonVm;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * The first page that modifies a store order: opened for an order awaiting pick-up, it takes the store
 * the store list hands back as the new pick-up and return store and shows it with its city.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ModifyStoreOrderInfoFragmentTest {
    /**
     * The stub's admin path sms/ plus this number returns the code issued to it, which the login
     * step needs.
     */
    private static final String PHONE = "13800138313";
    /**
     * One server is shared by every test in the class; it is started in startServer and stopped in
     * stopServer.
     */
    private static StubServer server;
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity is. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is in place when the window and its
            // views are created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The generated id is what loadRootFragment needs; the test reads it back as the only
            // child of android.R.id.content.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        // The app reaches the stub through this system property, so it must be set before bookACar
        // builds any view model or model.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property keeps a later test class from pointing at this stopped server.
        System.clearProperty("carsharing.server");
    }

    /**
     * Stays null until the test builds the activity, which is why reset checks it before tearing
     * it down.
     */
    private ActivityController<Host> screen;

    @Before
    public void bookACar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs the app's start-up setup by hand before any view model is created in this test.
        new EvStartupProviderConfig().create(app);
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        // Lets the SMS request finish so the stub holds a code before admin reads it.
        settle();
        // (?s) lets .* span line breaks, and the whole body is replaced by the captured digits, so
        // a body like {"code": "123456"} becomes 123456; if nothing matches, the body is passed
        // unchanged.
        login.loginByVerifyCode(PHONE, admin("GET", "sms/" + PHONE).replaceAll("(?s).*\"code\"\\s*:\\s*\"(\\d+)\".*", "$1"),
                2, 0, "anonymous", "1", "1");
        settle();
        // Marks the user verified on the stub before the contract is created.
        admin("POST", "users/" + PHONE + "/verified");
        // Pick-up is tomorrow and return the day after, both at 10:00; LocalDate.toString gives
        // the yyyy-MM-dd part of the timestamps.
        String day = LocalDate.now().plusDays(1).toString();
        String next = LocalDate.now().plusDays(2).toString();
        CreateContractReq req = new CreateContractReq(2001, 1001L, 1001L, 1001L, 1001L, day + " 10:00:00", next + " 10:00:00",
                0L, "", 0L, 0L, 0L, 2, "", "", "", "", "", -1L, 2, "", "", "", "", "", -1L, 0, 0L, "", 0L, 0, 0L, 0.0, 0L);
        HttpResult<CreateContractRes> created = MainLooperAwait.first(new StoreModel(app).createContract(req));
        // A store code of 0 is the success case; otherwise the server's message becomes the
        // failure text.
        assertEquals(created.getMessage(), Integer.valueOf(0), created.getStoreCode());
        // The created contract's id picks which contract the stub moves to status 2 before the
        // page opens.
        admin("POST", "contracts/" + created.getData().getContractId() + "/status/2");
    }

    @After
    public void reset() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
            // Idling runs the callbacks posted during destroy before the stub is reset.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clears the stub's users, codes and contracts so the next test books from scratch.
        admin("POST", "reset");
    }

    @Test
    public void theStoreChosenInTheListBecomesThePickUpStore() throws Exception {
        // setup takes the activity through create, start and resume.
        screen = Robolectric.buildActivity(Host.class).setup();
        Host host = screen.get();
        // The container is the FrameLayout that Host set as its content view.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        ModifyStoreOrderInfoFragment page = new ModifyStoreOrderInfoFragment();
        host.loadRootFragment(container, page);
        settle();

        // the store list page's data: the city's stores, nearest first
        CommonVm stores = new CommonVm(app);
        // Loads the stores of city 310100; the last assertion expects that city to read 上海.
        stores.getHubStoreByCity(310100, "");
        settle();
        StoreBaseInfoForApp store = stores.getStoreBaseInfoLiveData().getValue();
        // On failure, the message includes CommonVm's tip so a backend error is visible.
        assertNotNull("no store: " + stores.getMsgTip().getValue(), store);
        // Posts the chosen store on the bus the way the store list hands a store back, with 0 as
        // the event's first argument.
        BusManager.getBus().post(new StoreMainShopEvent(0, store));
        settle();

        View view = page.requireView();
        assertEquals(store.getStoreName(), ((TextView) view.findViewById(R.id.tvPickShopName)).getText().toString());
        // Stripping 市 lets both 上海 and 上海市 pass.
        assertEquals("上海", ((TextView) view.findViewById(R.id.tvPickCity)).getText().toString().replace("市", ""));
    }

    /** Network answers arrive on background threads; the screens' own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // Each of the 30 rounds sleeps 50 ms of real time for background network threads, then
        // advances the paused looper clock by 100 ms. That gives about 1.5 s of wall time and 3 s
        // of looper time for posted delays.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String admin(String method, String path) throws Exception {
        // Admin calls live under /__stub/ on the same server the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/" + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            // For POST, output is enabled and an empty body is written, since admin calls carry no
            // payload.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        // getInputStream throws on an error status, so a failed admin call fails the test.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes the whole body one token; an empty body returns "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
