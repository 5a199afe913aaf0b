/*
 * Checks, against a local StubServer, that a logged-in user's E-coin account reads 1000 and that a
 * recharge order from UserModuleService is accepted with code 0. It also checks that afterwards
 * the balance is still 1000 and the E-coin history is still empty. The server starts once per
 * class, and its address is published in a system property before any test builds the app. Each
 * test first logs in by SMS: it asks for a code, reads the issued code back from the server, and
 * logs in with it. The looper is paused, so every asynchronous call is followed by settle().
 */
package com.telnerex.module_user.viewmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeHistoryBean;
import com.telnerex.module_base.entity.UserAccount;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.UserModuleService;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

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
 * Recharging the E-coin wallet: the E-coin page's view-model shows the stand-in's balance; a recharge
 * order placed through the user module's pay service for a third-party channel stays unpaid, so the balance and
 * the E-coin history do not change.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EbVMTest {
    /**
     * Used both to request the SMS code and to look it up again, so the code read back belongs to
     * the phone that logs in.
     */
    private static final String PHONE = "13800138013";
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the operating system pick a free port, which port() then reports.
        server = StubServer.start(0);
        // Set before logIn runs the startup config, so the app is built with this server's
        // address.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so a later test class in the same JVM does not see the address of this stopped
        // server.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs the app startup on this Application before any view-model or service is created.
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        // The code has to be issued before issuedCode() asks the server for it; without this
        // settle the lookup can find no code.
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        // An empty token would mean the login answer never arrived or was refused, and every later
        // call would run logged out.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void theBalanceIsTheStandInsAndAThirdPartyRechargeStaysUnpaid() throws Exception {
        EbVM vm = new EbVM();
        vm.queryUserAccount("上海市");
        settle();
        // Reads the LiveData value directly; it is null if the account query has not answered
        // within settle().
        UserAccount before = vm.getUserAccountResp().getValue();
        assertNotNull("no account", before);
        assertEquals(1000f, before.getTotalCoinAmount(), 0.001f);

        UserModuleService pay = new UserModuleService();
        pay.init(app);
        ChargeAccountInput input = new ChargeAccountInput();
        input.setChargeType(1);
        input.setPayType(1);
        input.setAmount("100");
        input.setCity("上海市");
        // A one-element array because the lambda can only capture an effectively final local; it
        // carries the result back to the test thread.
        final HttpResult<?>[] answer = new HttpResult<?>[1];
        // If the error is raised off the test thread, the AssertionError may not fail the test,
        // but answer[0] then stays null and the next assertion fails.
        pay.rechargeECoin(input).subscribe(r -> answer[0] = r, e -> { throw new AssertionError(e); });
        settle();
        assertNotNull("no recharge order", answer[0]);
        assertEquals(0, answer[0].getCode());

        // Both queries are sent before a single settle, so the two answers arrive in the same
        // waiting window.
        vm.queryUserAccount("上海市");
        vm.queryEbDetail();
        settle();
        assertEquals(1000f, vm.getUserAccountResp().getValue().getTotalCoinAmount(), 0.001f);
        List<ChargeHistoryBean> history = vm.getEbDetailResp().getValue();
        // Null and empty are both accepted, since an answer with no entries may leave the LiveData
        // unset.
        assertTrue("an unpaid recharge shows in the E-coin history", history == null || history.isEmpty());
    }

    /**
     * Twenty rounds of a 50 ms sleep give about one second of real time for background threads to
     * finish. Each idle() then runs what they posted to the paused main looper. An answer slower
     * than that leaves stale LiveData values.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The "\A" delimiter makes next() return the whole body. The regex takes the first quoted
     * all-digit "code" value, so a body of {"code":"123456"} yields 123456. A numeric, unquoted
     * code does not match and raises the AssertionError.
     */
    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String body = s.useDelimiter("\\A").next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
