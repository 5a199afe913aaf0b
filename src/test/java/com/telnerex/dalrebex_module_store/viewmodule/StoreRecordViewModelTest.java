/*
 * Runs a store rental through its checks during use, against a local stub server under Robolectric
 * with a paused main looper. Class setup starts the stub and points the carsharing.server property
 * at it. Each test's setup logs in with the SMS code read back from the stub and marks the user
 * verified on the stub. It then creates a contract through the store model and moves it to paid
 * and picked up with admin calls. The test asks the view model for the pre-return check and then
 * the hand-back option, settling the looper after each request, and the stub is reset after every
 * test.
 */
package com.telnerex.dalrebex_module_store.viewmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.entity.TakeRes;
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel;
import com.telnerex.dalrebex_module_store.view.order.MainLooperAwait;
import com.telnerex.dalrebex_module_store.view.order.StoreReturnVehicleOptType;
import com.telnerex.module_base.entity.CreateContractReq;
import com.telnerex.module_base.entity.CreateContractRes;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Scanner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * Using the car: once the store has handed the car over, the ongoing-order card's pre-return
 * check reports done and the hand-back lets a verified user return at the store without a face check.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreRecordViewModelTest {
    private static final String PHONE = "13800138077";
    /**
     * Static so the class hooks and admin() share the one stub across all tests of the class.
     */
    private static StubServer server;
    private Application app;
    /**
     * Set by each test's setup from the create answer; the test's view model calls and the admin
     * status calls use it.
     */
    private String contractId;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property keeps this stub's address from reaching later test classes in the
        // same JVM.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void takeACar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application, so the startup config runs again
        // against it in every setup.
        new EvStartupProviderConfig().create(app);
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        // With the looper paused, answers posted to the main thread run only when settle() idles
        // it.
        settle();
        // The regex takes the digits of the "code" field from the stub's SMS record, and (?s) lets
        // .* span line breaks. If nothing matches, replaceAll returns the whole body unchanged,
        // and the login then fails.
        login.loginByVerifyCode(PHONE, admin("GET", "sms/" + PHONE).replaceAll("(?s).*\"code\"\\s*:\\s*\"(\\d+)\".*", "$1"),
                2, 0, "anonymous", "1", "1");
        settle();
        // The hand-back result asserted below is the one for a verified user, so verification
        // happens before the contract exists.
        admin("POST", "users/" + PHONE + "/verified");

        // The dates are built from today so the rental window always lies ahead: it starts
        // tomorrow at 10:00 and ends the day after at 10:00, one day long.
        String day = LocalDate.now().plusDays(1).toString();
        String next = LocalDate.now().plusDays(2).toString();
        CreateContractReq req = new CreateContractReq(2001, 1001L, 1001L, 1001L, 1001L, day + " 10:00:00", next + " 10:00:00",
                0L, "", 0L, 0L, 0L, 2, "", "", "", "", "", -1L, 2, "", "", "", "", "", -1L, 0, 0L, "", 0L, 0, 0L, 0.0, 0L);
        HttpResult<CreateContractRes> created = MainLooperAwait.first(new StoreModel(app).createContract(req));
        // The server's message is the assertion text, so a failed create reports the server's
        // reason; store code 0 is taken as success.
        assertEquals(created.getMessage(), Integer.valueOf(0), created.getStoreCode());
        contractId = created.getData().getContractId();
        admin("POST", "contracts/" + contractId + "/status/2"); // paid (the payment has its own tests)
        // The pickup comes after the paid status; the car being handed over is the state both
        // checks in the test read.
        admin("POST", "contracts/" + contractId + "/pickup");
    }

    @After
    public void reset() throws Exception {
        // Resetting after every test gives the next test's login and contract a stub with no state
        // left from this one.
        admin("POST", "reset");
    }

    @Test
    public void aVerifiedUserHandsTheCarBackAtTheStore() throws Exception {
        StoreRecordViewModel vm = new StoreRecordViewModel(app);
        vm.isCompletedTuolai(contractId);
        settle();
        HttpResult<Boolean> check = vm.getMIsCompletedTuolaiRes().getValue();
        // The error LiveData goes into the message so that a missing answer shows what the view
        // model reported instead.
        assertNotNull("no check answer: " + vm.getErrorMsg().getValue(), check);
        assertEquals(Boolean.TRUE, check.getData());

        vm.take(contractId);
        settle();
        HttpResult<TakeRes> take = vm.getMTakeRes().getValue();
        assertNotNull("no take answer: " + vm.getErrorMsg().getValue(), take);
        // Integer.valueOf boxes the constant so it compares by value with the Integer the getter
        // returns.
        assertEquals(Integer.valueOf(StoreReturnVehicleOptType.OPT_STORE_RETURN_VEHICLE), take.getData().getStoreReturnVehicleOptType());
    }

    /**
     * Each of 20 rounds sleeps 50 ms so background network threads can post, then runs what they
     * posted on the paused main looper. That is about one second in all, and an answer arriving
     * later is missed.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sends a request to the stub's /__stub/ admin paths and returns the body. HttpURLConnection
     * throws on an error status, which fails the calling test.
     */
    private static String admin(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/" + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            // A POST is sent with an empty body, so the request carries a zero length.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes the whole stream a single token; an empty body returns "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
