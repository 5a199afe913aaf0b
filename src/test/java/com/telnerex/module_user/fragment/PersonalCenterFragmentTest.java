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
import android.widget.TextView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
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
 * The me tab: once logged in, the me tab shows the stand-in's user (the masked mobile number); its entries take
 * their taps on the controls that wrap their words.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonalCenterFragmentTest {
    private static final String PHONE = "13800138143";
    private static StubServer server;
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity is for its tabs. */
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
    public void theMeTabShowsTheLoggedInUser() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        PersonalCenterFragment me = new PersonalCenterFragment();
        host.loadRootFragment(container, me);
        settle();

        TextView name = me.getView().findViewById(R.id.user_displayname);
        assertEquals(Tools.mobileEncrypt(PHONE), name.getText().toString());

        // the grid's 帮助, 设置 and 开发票 each take their tap on the entry that wraps icon and label
        View grid = me.getView().findViewById(R.id.rv_setting_info);
        for (String entry : new String[] {"开发票", "帮助", "设置"}) {
            View control = ShownViews.control(grid, entry);
            assertEquals(entry, R.id.ll_setting_item, control.getId());
            assertTrue(entry + " has no size", control.getWidth() > 0 && control.getHeight() > 0);
        }
        // 今日签到 sits in the sign-in control the code listens on (shown when the user's points are)
        View sign = me.getView().findViewById(R.id.tv_sign_in);
        while (!sign.isClickable()) sign = (View) sign.getParent();
        assertEquals(R.id.fl_sign_in, sign.getId());
        // the list's 设置 opens the settings
        assertEquals(R.id.tvSetting, ShownViews.tap(me.getView(), "设置").getId());
        settle();
        assertTrue("no settings: " + host.getTopFragment(), host.getTopFragment() instanceof UserSettingFlutterFragment);
        // the carbon account shows for the logged-in user and opens the carbon page
        View carbon = me.getView().findViewById(R.id.flCarbon);
        assertEquals(View.VISIBLE, carbon.getVisibility());
        carbon.performClick();
        settle();
        assertTrue("no carbon page: " + host.getTopFragment(), host.getTopFragment() instanceof CarbonH5Fragment);
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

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
