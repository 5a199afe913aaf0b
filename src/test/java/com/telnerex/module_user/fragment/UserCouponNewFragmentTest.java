/*
 * Each test runs against a StubServer that starts once for the class; its address sits in the
 * carsharing.server property until the last test ends. Before every test the user logs in: an SMS
 * code is requested, the code the server issued is read back over HTTP, and the login call is made
 * with it. The main looper is paused, so every step that waits on the network is followed by
 * settle().
 */
package com.telnerex.module_user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.activity.UserCouponActivity;
import com.telnerex.module_user.viewmodule.LoginViewModule;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * My coupons: on the coupon screen an empty redeem code is refused by the screen itself, and a code the
 * stand-in knows is redeemed and then listed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCouponNewFragmentTest {
    private static final String PHONE = "13800138015";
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
        // Clearing the property after the last test keeps later test classes in the same JVM from
        // inheriting this server's address.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        // The code must be requested, and settled, before issuedCode() asks the server for it;
        // otherwise the reply holds no code and the lookup fails.
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void anEmptyCodeIsRefusedAndAKnownCodeIsRedeemedAndListed() throws Exception {
        UserCouponActivity activity = Robolectric.buildActivity(UserCouponActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.user_coupon_listView);
        assertNotNull(list);
        // A fresh user owns no coupons, so the later count of 1 is the redeemed coupon alone.
        assertEquals(0, list.getAdapter().getCount());

        activity.findViewById(R.id.user_coupon_exchange_tv).performClick();
        settle();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());

        // settle() never moves the looper clock, so this sleep is what puts over a second of
        // wall-clock time between the two taps.
        Thread.sleep(1100);
        ((EditText) activity.findViewById(R.id.user_coupon_code_et)).setText("WELCOME20");
        activity.findViewById(R.id.user_coupon_exchange_tv).performClick();
        settle();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("新用户租车券", ((CouponNewInfo) list.getAdapter().getItem(0)).getCouponName());
    }

    /**
     * Twenty passes of a 50 ms sleep give network threads about a second to post their answers;
     * idle() runs only tasks due now and leaves the paused clock where it is.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The \A delimiter makes next() return the whole reply; the digits of the first "code" string
     * field are taken, and a reply without one fails with the body in the message.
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
