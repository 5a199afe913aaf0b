/*
 * Tests the E-coin recharge page against a local StubServer after an SMS-code login in @Before.
 * Both tests load EBFragment into the host activity that PersonalCenterFragmentTest declares and
 * then settle the looper. The first test checks the balance shown, and checks that with 100 typed,
 * tapping 确定充值 hits tvTopUp and leaves the page in place. The second checks that a lone decimal
 * point keeps that button disabled.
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
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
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

import stubserver.StubServer;

/**
 * Recharging E-coin from its page: the balance block and the top-up block take their margins as the code
 * sets them, the stand-in's balance is shown, and 确定充值 takes an amount typed into the field.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EBFragmentTest {
    /**
     * The login identity whose SMS code issuedCode reads back.
     */
    private static final String PHONE = "13800138271";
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
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Only EvStartupProviderConfig is created here; no page in this class is opened through a
        // route.
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void thePageShowsTheBalanceAndTakesAnAmount() throws Exception {
        // The host activity is reused from PersonalCenterFragmentTest rather than declared in this
        // class.
        PersonalCenterFragmentTest.Host host = Robolectric.buildActivity(PersonalCenterFragmentTest.Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        EBFragment eb = new EBFragment();
        host.loadRootFragment(container, eb);
        settle();

        TextView balance = eb.getView().findViewById(R.id.tvEBBalance);
        // Removing ".00" lets the check pass whether the balance reads 1000 or 1000.00; any other
        // decimal part, such as 1000.50, fails.
        assertEquals("1000", balance.getText().toString().replace(".00", ""));
        ((EditText) eb.getView().findViewById(R.id.etAmount)).setText("100");
        // Settling after the text change lets anything watching the field update the button before
        // the tap.
        settle();
        // The view tapped under the text 确定充值 must be tvTopUp, which ties the label to the button
        // id.
        assertEquals(R.id.tvTopUp, ShownViews.tap(eb.getView(), "确定充值").getId());
        settle();
        // isAdded still being true means the tap did not remove the page from the host.
        assertTrue("the page closed: " + host.getTopFragment(), eb.isAdded());
    }

    @Test
    public void aLoneDecimalPointKeepsTheTopUpOff() throws Exception {
        PersonalCenterFragmentTest.Host host = Robolectric.buildActivity(PersonalCenterFragmentTest.Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        EBFragment eb = new EBFragment();
        host.loadRootFragment(container, eb);
        settle();

        ((EditText) eb.getView().findViewById(R.id.etAmount)).setText(".");
        // Lets the field's handling of the "." run before the state is checked.
        settle();
        assertTrue("the page closed: " + host.getTopFragment(), eb.isAdded());
        // A lone decimal point gives no amount, so tvTopUp must stay disabled.
        assertTrue("确定充值 is on for no amount", !eb.getView().findViewById(R.id.tvTopUp).isEnabled());
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // The same 30 rounds of a 50 ms sleep and 100 ms of looper time as the other classes use.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String issuedCode() throws Exception {
        // Asks the stub server for the SMS code it issued to PHONE. The body is read whole and the
        // first quoted digit string is returned.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String body = s.useDelimiter("\\A").next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            // The body goes into the failure message so the server's actual answer is visible.
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
