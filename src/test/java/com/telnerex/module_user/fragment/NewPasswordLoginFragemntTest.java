/*
 * Runs two flows on the password login page in Robolectric against a local StubServer, with the
 * number registered once in startServer by posting the SMS request and the code login straight to
 * the server. The first test resets the password through the reset and new-password pages, then
 * opens a second Host and logs in with that password. The second test captures standard output
 * while logging in and checks the request the server printed. open builds a fresh Host per page,
 * top reads the top fragment's view, and settle follows each step.
 */
package com.telnerex.module_user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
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

import stubserver.StubServer;

/**
 * Forgotten password, then password login: from the password login page, 忘记密码 opens the reset page with the
 * number; the SMS code the server issued opens the new-password page, whose password is set and logs in; the
 * password login page then logs in with that password.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewPasswordLoginFragemntTest {
    /**
     * Registered in startServer; the reset, the new-password page and both logins all use it.
     */
    private static final String PHONE = "13800138155";
    /**
     * Set as the new password in the first test and typed for the password logins in both tests.
     */
    private static final String PASSWORD = "secret-2026";
    private static StubServer server;
    private Application app;

    /** A Fragmentation activity with one container, as LoginActivity is. */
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
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
        // the user registered earlier with an SMS code
        post("/mas/api/v1/getSMSVerifyCode", "{\"mobilePhone\":\"" + PHONE + "\"}");
        // The code is fetched after the SMS request above, since issuedCode reads what the server
        // holds for PHONE at that moment; a failed post throws and stops the class.
        post("/mas/api/loginByVerifyCode", "{\"mobilePhone\":\"" + PHONE + "\",\"verifyCode\":\"" + issuedCode() + "\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so classes run later in the same JVM do not point at a stopped server.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void startApp() {
        // Robolectric gives each test a fresh Application, so the startup configs run again before
        // any page is shown.
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
    }

    @Test
    public void aPasswordSetThroughTheResetLogsIn() throws Exception {
        // as NewLoginFragment's 密码登录 opens it from LoginActivity
        Host host = open(NewPasswordLoginFragemnt.Companion.newInstance(true, false));
        View login = top(host);
        ((EditText) login.findViewById(R.id.et_password_phone)).setText(PHONE);
        // The returned view's id shows 忘记密码 reached the reset link and not some other text on the
        // page.
        assertEquals(R.id.tv_reset_password, ShownViews.tap(login, "忘记密码").getId());
        settle();

        assertTrue("no reset page: " + host.getTopFragment(), host.getTopFragment() instanceof NewResetPasswordFragment);
        View reset = top(host);
        // This tap has the server issue a code; settle runs before issuedCode reads it.
        assertEquals(R.id.getResetCodeTV, ShownViews.tap(reset, "获取验证码").getId());
        settle();
        ((EditText) reset.findViewById(R.id.reset_code_cet)).setText(issuedCode());
        assertEquals(R.id.resetPasswordNext, ShownViews.tap(reset, "下一步").getId());
        settle();

        assertTrue("no new-password page: " + host.getTopFragment(), host.getTopFragment() instanceof NewPassWordFragment);
        View newPassword = top(host);
        ((EditText) newPassword.findViewById(R.id.input_password_cet)).setText(PASSWORD);
        assertEquals(R.id.input_password_commit, ShownViews.tap(newPassword, "确定").getId());
        settle();
        // A finishing host shows that setting the password also logged in and closed the screen.
        assertTrue("the new password did not log in", host.isFinishing());

        // Saved so the later login can be told apart: it must leave a token that differs from this
        // one.
        String first = ApiUtils.getToken(app);
        // A second, new activity; the first is left finishing and is not destroyed.
        Host again = open(NewPasswordLoginFragemnt.Companion.newInstance(true, false));
        View page = top(again);
        ((EditText) page.findViewById(R.id.et_password_phone)).setText(PHONE);
        ((EditText) page.findViewById(R.id.et_password)).setText(PASSWORD);
        assertEquals(R.id.cb_check_rule, ShownViews.tap(page, "我已阅读并同意").getId());
        assertEquals(R.id.tv_password_login, ShownViews.tap(page, "登录").getId());
        settle();

        // Non-empty and changed means the password login stored a session of its own.
        assertTrue("no new session kept", ApiUtils.getToken(app).length() > 0 && !ApiUtils.getToken(app).equals(first));
        assertTrue("the password login stayed open", again.isFinishing());
    }

    @Test
    public void theLoginSendsThePrivacyPolicyVersionInForce() throws Exception {
        // This test asserts only on the printed request, not on the login's result.
        Host host = open(NewPasswordLoginFragemnt.Companion.newInstance(true, false));
        View page = top(host);
        ((EditText) page.findViewById(R.id.et_password_phone)).setText(PHONE);
        ((EditText) page.findViewById(R.id.et_password)).setText(PASSWORD);
        ShownViews.tap(page, "我已阅读并同意");
        // the stand-in prints each request it answers with its body
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush with UTF-8, so lines land in the buffer as they are printed and decode back
        // intact below.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            ShownViews.tap(page, "登录");
            settle();
        } finally {
            // Restored in finally so a failing tap or settle does not leave output captured.
            System.setOut(console);
        }
        String sent = printed.toString("UTF-8");
        // Both the login path and the version field must appear in the captured text; the whole
        // capture is the failure message.
        assertTrue(sent, sent.contains("api/v1/login") && sent.contains("\"privacyPolicyVersion\":\"1\""));
    }

    private static View top(Host host) {
        // getTopFragment returns an ISupportFragment, so it is cast to an AndroidX Fragment to
        // reach its view.
        return ((androidx.fragment.app.Fragment) host.getTopFragment()).getView();
    }

    private Host open(me.yokeyword.fragmentation.ISupportFragment page) throws InterruptedException {
        // Each call builds and resumes a new activity; none is destroyed in this class.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        host.loadRootFragment(container, page);
        settle();
        return host;
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * POSTs a JSON body and returns the response as one string. HttpURLConnection's getInputStream
     * throws an IOException on an error status, so a setup request the server rejects fails the
     * class.
     */
    private static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String body = s.useDelimiter("\\A").next();
            // Takes the first quoted run of digits under "code"; any other shape fails with the
            // body as the message.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
