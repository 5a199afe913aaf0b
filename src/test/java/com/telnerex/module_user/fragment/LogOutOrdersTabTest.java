/*
 * Walks the main screen through logout, then checks that the orders tab asks for a login with a
 * new login page. The test first logs in by SMS so that a token exists, then builds MainActivity
 * and opens the me tab and its settings. It triggers the Flutter page's call through the cached
 * engine, confirms the dialog and checks that the token is empty. The stub server lives for the
 * whole class through a system property, and closeScreen destroys the activity after each test.
 */
package com.telnerex.module_user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import io.flutter.embedding.engine.FlutterEngineCache;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Logging out, on the main screen: 我的 ▸ 设置 ▸ 退出当前账号 ▸ 确认 clears the token, and once the login page it
 * opens is left, the orders tab asks for a login again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LogOutOrdersTabTest {
    /**
     * Used both for the login and for looking up the SMS code at the stub.
     */
    private static final String PHONE = "13800138477";
    private static StubServer server;
    /**
     * Null until the test builds MainActivity, which is why closeScreen checks it.
     */
    private ActivityController<MainActivity> screen;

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

    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
            // Runs the tasks the teardown posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void afterLoggingOutTheOrdersTabAsksForLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        // Logout can only be judged if a token existed first.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);

        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        settle();
        // Tabs are clicked by id; the assertion after each click names the page that should now be
        // on top.
        main.findViewById(com.telnerex.module_main.R.id.main_rb4).performClick();
        settle();
        assertTrue("no me tab: " + main.getTopFragment(), main.getTopFragment() instanceof PersonalCenterFragment);
        ((PersonalCenterFragment) main.getTopFragment()).getView().findViewById(com.telnerex.module_user.R.id.tvSetting).performClick();
        settle();
        assertTrue("no settings: " + main.getTopFragment(), main.getTopFragment() instanceof UserSettingFlutterFragment);

        // the Flutter page's 退出当前账号 calls "login" on the dalrebex_app channel
        FlutterEngineCache.getInstance().get("toSetting").getDartExecutor().callFromDart("dalrebex_app", "login", null, null);
        settle();
        // getLatestDialog returns the most recently shown dialog, so the confirmation must be the
        // last one opened.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation", ask);
        TextView confirm = ask.findViewById(com.telnerex.module_base.R.id.tv_deposit_cancle);
        confirm.performClick();
        settle();
        // Exactly empty, not just changed: confirming must clear the stored token.
        assertEquals("", ApiUtils.getToken(app));
        assertTrue("no login page: " + main.getTopFragment(), main.getTopFragment() instanceof NewLoginFragment);
        // Kept so the test can show later that the orders tab opens a new login page rather than
        // this one left on the stack.
        Object firstLogin = main.getTopFragment();

        // Back leaves the first login page before the orders tab is tried.
        main.onBackPressed();
        settle();
        main.findViewById(com.telnerex.module_main.R.id.main_rb2).performClick();
        settle();
        assertTrue("the orders tab did not ask for login: " + main.getTopFragment(), main.getTopFragment() instanceof NewLoginFragment);
        // Same type but a different instance, which proves the orders tab itself asked for the
        // login.
        assertNotSame(firstLogin, main.getTopFragment());
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // 30 rounds of a 50 ms real sleep and 100 ms of looper time: about 1.5 s real and 3 s
        // simulated.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter reads the whole body, and the pattern captures the digits of the
            // "code" field with any spacing around the colon.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(s.useDelimiter("\\A").next());
            if (!m.find()) throw new AssertionError("no SMS code issued");
            return m.group(1);
        }
    }
}
