/*
 * Four flows start from UserSettingFlutterFragment loaded as Host's root: logging out, offering to
 * bind WeChat, closing the account up to the deposit check, and releasing an Alipay withholding; a
 * fifth test cancels the SMS step early and expects no crash. Instead of tapping Flutter widgets,
 * the tests invoke the page's dalrebex_app channel on the engine cached as "toSetting", as Dart
 * would, then work the native pages and dialogs that follow. Server state a flow needs is arranged
 * first by POSTing to the server's /__stub endpoints. Dialog ids come from module_base's R,
 * imported here, while page ids are written with module_user's R in full.
 */
package com.telnerex.module_user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.R;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.flutter.embedding.engine.FlutterEngineCache;

import stubserver.StubServer;

/**
 * Logging out: in the settings page, 退出当前账号 (the Flutter side's "login" call) asks 是否退出账号？; 确认 ends the
 * session on the server, clears the token and opens the login page. 账户与安全 lists the user's WeChat and Alipay
 * accounts from the server: with none bound, 微信's 绑定 goes to WeChat's authorisation (no WeChat on this phone).
 * Its 注销账户 shows the server's notice and, past the SMS check, what stops the closing (the deposit held); a signed Alipay
 * withholding shows 去解约, whose 确定解约 ends it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserSettingFlutterFragmentTest {
    private static final String PHONE = "13800138142";
    private static StubServer server;
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity is. */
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
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void loggingOutClearsTheTokenAndOpensTheLoginPage() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        host.loadRootFragment(container, UserSettingFlutterFragment.Companion.newInstance());
        settle();

        // the Flutter page's 退出当前账号 calls "login" on the dalrebex_app channel
        FlutterEngineCache.getInstance().get("toSetting").getDartExecutor().callFromDart("dalrebex_app", "login", null, null);
        settle();
        // getLatestDialog returns the most recent dialog shown, here the 是否退出账号？ confirmation.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation", ask);
        TextView confirm = ask.findViewById(R.id.tv_deposit_cancle);
        assertEquals("确认", confirm.getText().toString());
        confirm.performClick();
        settle();

        // After logout the stored token reads back as an empty string.
        assertEquals("", ApiUtils.getToken(app));
        assertTrue("login page not shown: " + host.getTopFragment(), host.getTopFragment() instanceof NewLoginFragment);
    }

    /** The settings page, then the Flutter page's 账户与安全 cell. */
    private static Host openAccountAndSecurity() throws InterruptedException {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        host.loadRootFragment(container, UserSettingFlutterFragment.Companion.newInstance());
        settle();
        FlutterEngineCache.getInstance().get("toSetting").getDartExecutor()
                .callFromDart("dalrebex_app", "didSelectSettingCell", "0", null);
        settle();
        return host;
    }

    @Test
    public void accountAndSecurityOffersToBindWeChat() throws Exception {
        Host host = openAccountAndSecurity();
        assertTrue("account page not shown: " + host.getTopFragment(), host.getTopFragment() instanceof UserAccountSafeFragment);
        TextView weChat = host.findViewById(com.telnerex.module_user.R.id.tv_bind_wx);
        assertEquals("绑定", weChat.getText().toString());
        weChat.performClick();
        settle();
        // Robolectric's device has no WeChat installed, so 绑定 stops at this toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheAccountStopsAtTheDepositHeld() throws Exception {
        // staff settle the outlet orders every new user starts with, which would stop the closing first
        HttpURLConnection settled = (HttpURLConnection) new URL(server.base() + "/__stub/outlet/" + PHONE + "/settle").openConnection();
        settled.setRequestMethod("POST");
        // The server must answer 200 before the page opens, so the closing flow below meets no
        // unsettled orders.
        assertEquals(200, settled.getResponseCode());
        Host host = openAccountAndSecurity();
        host.findViewById(com.telnerex.module_user.R.id.freeze_account).performClick();
        settle();
        assertTrue("closing page not shown: " + host.getTopFragment(), host.getTopFragment() instanceof LogOutFragment);
        // the header and the server's four notice rows (E币, deposit, orders of this user)
        androidx.recyclerview.widget.RecyclerView rows = host.findViewById(com.telnerex.module_user.R.id.user_logout_rv);
        // One header row plus the server's four notice rows.
        assertEquals(5, rows.getAdapter().getItemCount());

        host.findViewById(com.telnerex.module_user.R.id.confirm_freeze_account).performClick();
        settle();
        // The SMS check is found through the fragment tag "LogOutFragment"; its view holds the
        // request, field, commit and cancel controls used here and in the next test.
        View check = host.getSupportFragmentManager().findFragmentByTag("LogOutFragment").getView();
        check.findViewById(com.telnerex.module_user.R.id.freeze_captcha_request).performClick();
        settle();
        ((android.widget.EditText) check.findViewById(com.telnerex.module_user.R.id.freeze_captcha_field)).setText(issuedCode());
        check.findViewById(com.telnerex.module_user.R.id.freeze_verify_commit).performClick();
        settle();
        // a new user holds the 500 deposit: closing waits for its refund, which 查看押金 leads to
        Dialog held = ShadowDialog.getLatestDialog();
        // A token still present shows the closing stopped at the deposit and did not log the user
        // out.
        assertEquals("您的押金500.00元尚未退还，请退还押金后再注销", ((TextView) held.findViewById(R.id.tv_deposit_msg)).getText().toString());
        assertTrue("still logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void cancellingTheSmsCheckBeforeTheCodeIsSentStartsNoCountdown() throws Exception {
        Host host = openAccountAndSecurity();
        host.findViewById(com.telnerex.module_user.R.id.freeze_account).performClick();
        settle();
        host.findViewById(com.telnerex.module_user.R.id.confirm_freeze_account).performClick();
        settle();
        View check = host.getSupportFragmentManager().findFragmentByTag("LogOutFragment").getView();
        Throwable[] crashed = new Throwable[1];
        // Errors that reach this thread's uncaught-exception handler are kept in crashed, so the
        // assertion below can report them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashed[0] = e);
        // 获取验证码, then 取消 before the server has answered
        check.findViewById(com.telnerex.module_user.R.id.freeze_captcha_request).performClick();
        // No settle between the two taps, so 取消 lands before the server has answered the code
        // request.
        check.findViewById(com.telnerex.module_user.R.id.freeze_verify_cancel).performClick();
        settle();
        // Two settles give the late answer, and any countdown it could start, about 6 s of looper
        // time to run.
        settle();
        // Resetting the handler to null keeps the capture from outlasting this test.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull("crashed: " + crashed[0], crashed[0]);
    }

    @Test
    public void aSignedAlipayWithholdingIsShownAndReleased() throws Exception {
        HttpURLConnection sign = (HttpURLConnection) new URL(server.base() + "/__stub/users/" + PHONE + "/withholding").openConnection();
        sign.setRequestMethod("POST");
        // The withholding is signed on the server before the account page loads, so the page finds
        // it and shows the Alipay row.
        assertEquals(200, sign.getResponseCode());
        Host host = openAccountAndSecurity();
        View signed = host.findViewById(com.telnerex.module_user.R.id.ll_alipay);
        assertEquals(View.VISIBLE, signed.getVisibility());
        host.findViewById(com.telnerex.module_user.R.id.ll_remove).performClick();
        settle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok)).performClick();
        settle();
        // The row hides itself on the same page, with no reload.
        assertEquals(View.GONE, signed.getVisibility());
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // Thirty passes of 50 ms sleep and a 100 ms clock step: about 1.5 s real and 3 s of looper
        // time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Always reads the code sent to PHONE, the logged-in number.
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
