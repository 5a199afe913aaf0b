/*
 * Logs in against a local StubServer with the SMS code the server issued, and checks the returned
 * account and the stored token. It also checks that any other code sets the error flag and gives
 * no user. The server is started once per class on a free port, and its address is passed in the
 * carsharing.server property. startApp runs the app startup before each test, and each
 * asynchronous call is followed by settle() because the main looper is paused.
 */
package com.telnerex.module_user.viewmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.LoginResponse;
import com.telnerex.module_base.utils.ApiUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

/** Logging in with phone and SMS code: the code the server issued logs in; a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginViewModuleTest {
    /**
     * Only this phone's code is read back through the stub's SMS endpoint.
     */
    private static final String PHONE = "13800138000";
    private static StubServer server;
    private Application app;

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
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test so that every LoginViewModule is built on an app that has been
        // through startup.
        new EvStartupProviderConfig().create(app);
    }

    @Test
    public void theIssuedCodeLogsInAndKeepsTheToken() throws Exception {
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // 0 is the value the view-model posts once the server has accepted the code request.
        assertEquals(Integer.valueOf(0), vm.getSendCodeResp().getValue());

        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();

        // Only a successful login posts a LoginResponse here, so null means the login failed or
        // its answer had not arrived yet.
        LoginResponse user = vm.getStartMainActivity().getValue();
        assertNotNull("login gave no user", user);
        assertEquals(PHONE, user.getAccount());
        assertTrue("no token kept", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // The wrong code is picked so it can never equal the issued one: if the server issued
        // 000000, the test sends 111111; otherwise it sends 000000.
        String wrong = issuedCode().equals("000000") ? "111111" : "000000";

        vm.loginByVerifyCode(PHONE, wrong, 2, 0, "anonymous", "1", "1");
        settle();

        // The refusal shows up as a TRUE error flag, not as an exception.
        assertEquals(Boolean.TRUE, vm.getErrorCode().getValue());
        // No user value means the app would not move on to the main screen.
        assertNull(vm.getStartMainActivity().getValue());
    }

    /** The login answer is delayed on a background scheduler and posted to the main thread. */
    private static void settle() throws InterruptedException {
        // About one second of real time in total; each round lets background work finish and then
        // drains the paused main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // Reads the whole response at once, because "\A" matches only at the start of input.
            String body = s.useDelimiter("\\A").next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
