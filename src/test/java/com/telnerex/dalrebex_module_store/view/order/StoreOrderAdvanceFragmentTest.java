/*
 * Drives the store-order prepay screen end to end under Robolectric against a local StubServer.
 * startServer points the carsharing.server property at the stub for the whole class. orderACar
 * then logs a user in with the SMS code read back through the stub's admin endpoints and creates a
 * contract through StoreModel, and reset clears the stub after each test. Host is a bare
 * Fragmentation activity with one container, and Brother listens on the default EventBus so it can
 * start and record the pages the screen posts. The looper is paused, so settle must run after each
 * asynchronous step before its results are read.
 */
package com.telnerex.dalrebex_module_store.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.TextView;

import com.dalrebex.BaseApplication;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel;
import com.telnerex.module_base.entity.CreateContractReq;
import com.telnerex.module_base.entity.CreateContractRes;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * Paying a store order, on the prepay screen the store home opens for an unpaid order: it shows the
 * prepayment the backend asks for with the user's E-coin set against it; 确认支付 with nothing left for a payment
 * app pays it by E-coin, the backend marks the order paid, and the screen gives way to the city tip page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreOrderAdvanceFragmentTest {
    /**
     * Phone number every test logs in with; the stub's SMS record for this number is where the
     * verification code is read back from.
     */
    private static final String PHONE = "13800138533";
    /**
     * One stub for the whole class, so contract state carries across tests unless the admin reset
     * endpoint clears it.
     */
    private static StubServer server;
    private Application app;
    /**
     * Contract created in orderACar; both tests open the prepay screen for it.
     */
    private String contractId;

    /** A Fragmentation activity with one container, as MainActivity is. */
    public static class Host extends SupportActivity {
        /** One id for every instance, so a recreated host takes back its fragments. */
        private static final int CONTAINER = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is applied before super.onCreate so the AppCompat-based activity has it
            // when it builds its window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            // This FrameLayout is the only child of the content view, which is how the first test
            // finds the container id again.
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    /** Does what the home fragment does with the pages the order screens post: starts them on top. */
    public static class Brother {
        final Host host;
        /**
         * Most recent page posted, or null until an event arrives; tests read it to learn which
         * page a click opened.
         */
        ISupportFragment last;

        Brother(Host host) {
            this.host = host;
        }

        /**
         * Receives events only while registered on EventBus.getDefault(); the first test
         * unregisters it in a finally block so it never stays subscribed after the test ends.
         */
        @Subscribe
        public void onStart(StartMainBrotherFragmentEvent event) {
            last = event.fragment;
            host.start(event.fragment);
        }
    }

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the stub choose a free port, and server.port() reports the port it chose.
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the property does not carry over into other test classes run in the same JVM.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void orderACar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs the app's startup configuration against the Robolectric application before the
        // login view model is built.
        new EvStartupProviderConfig().create(app);
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // The regex keeps only the digits of the stub's "code" field, and (?s) lets .* span line
        // breaks; for example {"code":"123456"} yields 123456.
        login.loginByVerifyCode(PHONE, admin("GET", "sms/" + PHONE).replaceAll("(?s).*\"code\"\\s*:\\s*\"(\\d+)\".*", "$1"),
                2, 0, "anonymous", "1", "1");
        settle();
        // The stub marks the user verified before the contract is created.
        admin("POST", "users/" + PHONE + "/verified");
        // The rental runs from tomorrow 10:00 to the day after at 10:00, so it is one day long and
        // always in the future whatever day the test runs.
        String day = LocalDate.now().plusDays(1).toString();
        String next = LocalDate.now().plusDays(2).toString();
        CreateContractReq req = new CreateContractReq(2001, 1001L, 1001L, 1001L, 1001L, day + " 10:00:00", next + " 10:00:00",
                0L, "", 0L, 0L, 0L, 2, "", "", "", "", "", -1L, 2, "", "", "", "", "", -1L, 0, 0L, "", 0L, 0, 0L, 0.0, 0L);
        HttpResult<CreateContractRes> created = MainLooperAwait.first(new StoreModel(app).createContract(req));
        // Store code 0 is required, with the backend's message as the failure text.
        assertEquals(created.getMessage(), Integer.valueOf(0), created.getStoreCode());
        contractId = created.getData().getContractId();
    }

    @After
    public void reset() throws Exception {
        // The stub is shared by both tests, so its state is cleared after each one.
        admin("POST", "reset");
    }

    @Test
    public void eCoinCoversThePrepaymentAndPaysTheOrder() throws Exception {
        // setup() takes the activity through create, start and resume, so its container exists
        // before a fragment is loaded into it.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Brother brother = new Brother(host);
        // Registered before the page loads so that the tip page posted after payment is caught.
        EventBus.getDefault().register(brother);
        try {
            int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
            StoreOrderAdvanceFragment page = StoreOrderAdvanceFragment.Companion.newInstance(contractId, 0);
            host.loadRootFragment(container, page);
            settle();
            View view = page.requireView();

            // The other expected values follow from the prepayment shown: if it reads 200, the
            // E-coin line must read -200元, nothing may be left to pay, and the third-party payment
            // frame must be hidden.
            String total = text(view, R.id.advanceAmount);
            assertTrue("no prepayment shown: " + total, Double.parseDouble(total) > 0);
            assertEquals("-" + total + "元", text(view, R.id.tvEbiDeduct));
            assertEquals("0", text(view, R.id.orderConfirmPayAmount));
            assertEquals(View.GONE, view.findViewById(R.id.flThirdPayment).getVisibility());
            // Checked before paying, so the later assertion proves that the click recorded the
            // payment.
            assertFalse(admin("GET", "contracts/" + contractId).contains("\"paid\":\"" + total + "\""));

            view.findViewById(R.id.orderConfirmPayBtn).performClick();
            settle();

            String order = admin("GET", "contracts/" + contractId);
            assertTrue(order, order.contains("\"paid\":\"" + total + "\""));
            // The screen hands over by posting the tip page, which Brother records as last.
            assertTrue("no tip page: " + brother.last, brother.last instanceof StoreCityTipFragment);
        } finally {
            EventBus.getDefault().unregister(brother);
        }
    }

    @Test
    public void theGiveUpModifyDialogClosesWhenTheScreenIsRecreated() throws Exception {
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        screen.get().loadRootFragment(Host.CONTAINER, StoreOrderAdvanceFragment.Companion.newInstance(contractId, 1));
        settle();
        // The back press raises the give-up dialog, which is then looked up by its tag.
        screen.get().onBackPressed();
        settle();
        assertNotNull("no give-up dialog", screen.get().getSupportFragmentManager().findFragmentByTag("GiveUpModifyOrderDialog"));

        // recreate destroys the activity and rebuilds it from saved state; the static CONTAINER id
        // lets restored fragments find their container, and the dialog must not come back among
        // them.
        screen.recreate();
        settle();
        assertNull("the restored dialog stays", screen.get().getSupportFragmentManager().findFragmentByTag("GiveUpModifyOrderDialog"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void settle() throws InterruptedException {
        // The paused looper runs posted tasks only when asked, so each of 20 rounds waits 50 ms
        // for background network work and then runs every main-looper task that is due, about one
        // second in total.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String admin(String method, String path) throws Exception {
        // The stub's admin endpoints sit under /__stub/ on its base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/" + path).openConnection();
        c.setRequestMethod(method);
        // POST sends an empty body, so the request goes out with content.
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole response as one token; an empty
            // response gives "" because hasNext is false.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
