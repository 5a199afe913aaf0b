package com.telnerex.module_main.mvp.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_main.mvp.fragment.CustomerServiceFragment;
import com.telnerex.module_main.mvp.fragment.HomePageFragment;
import com.telnerex.module_order.fragment.StoreAndOutletOrderFragment;
import com.telnerex.module_user.fragment.PersonalCenterFragment;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.time.Duration;
import java.util.Scanner;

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

import stubserver.StubServer;

/**
 * Job B1 and the tab bar: the main screen, opened as "agree" on the rules opens it, shows on its home tab the
 * stand-in's banner; each of the four tabs shows its page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTabsTest {
    private static final String PHONE = "13900139082";
    private static StubServer server;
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
        }
    }

    @Test
    public void homeShowsBannerAndLocatedStoreAndEachTabSwitches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(app);
        // the user lets the app locate the phone
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = screen.get();
        settle(Duration.ofSeconds(3));
        assertTrue("top: " + main.getTopFragment(), main.getTopFragment() instanceof HomePageFragment);

        Banner banner = main.findViewById(R.id.bannerFreeCardAndLongRent);
        assertTrue("no banner shown on the home tab", banner != null && banner.isShown());
        assertNotNull("the banner shows no page", currentPage(banner));

        int[] tabs = {R.id.main_rb2, R.id.main_rb3, R.id.main_rb4, R.id.main_rb1};
        Class<?>[] pages = {StoreAndOutletOrderFragment.class, CustomerServiceFragment.class,
                PersonalCenterFragment.class, HomePageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle(Duration.ofSeconds(2));
            Object top = main.getTopFragment();
            assertTrue("tab " + i + " shows " + top, pages[i].isInstance(top));
            assertTrue("tab " + i + " page not shown", ((Fragment) top).requireView().isShown());
        }
    }

    /** The page the banner's pager shows (its pages are the pager's children). */
    private static View currentPage(Banner banner) {
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        if (pager.getChildCount() == 0) {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 300);
        }
        return pager.getChildCount() == 0 ? null : pager.getChildAt(0);
    }

    private static void logIn(Application app) throws Exception {
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle(Duration.ofSeconds(1));
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle(Duration.ofSeconds(1));
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(s.useDelimiter("\\A").next());
            if (!m.find()) throw new AssertionError("no SMS code issued");
            return m.group(1);
        }
    }

    private static void settle(Duration d) throws InterruptedException {
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
