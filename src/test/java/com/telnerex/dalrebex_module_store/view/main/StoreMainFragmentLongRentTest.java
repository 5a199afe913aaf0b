/*
 * Runs the full MainActivity under Robolectric against a local StubServer after an SMS-code login,
 * and follows banners on the home tab. home() logs in, builds the activity and settles its
 * start-up calls, and currentPage reaches a banner's first page. One test follows the long-rent
 * banner to LongRentNew2Fragment, binds the first model row, and opens and submits
 * LongRentSubmitFragment. It then reads the stub's state for an application filed under the phone
 * number. The other test lays out the whole window and checks that the top banner opens
 * TaskCenterFragment. The looper is paused, so settle moves it forward in 50 ms steps.
 */
package com.telnerex.dalrebex_module_store.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.fragment.LongRentNew2Fragment;
import com.telnerex.module_vehicle.fragment.LongRentSubmitFragment;
import com.telnerex.module_user.fragment.TaskCenterFragment;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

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
 * The home tab: the top banner opens its page. Long rent from the home tab: the long-rent banner asks the backend for its long-rent cities and, the
 * chosen city (Shanghai) being one, opens the long-rent page for it; its models' rows open the application, which 提交 sends.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreMainFragmentLongRentTest {
    /**
     * This number logs in and is the key the submitted application is looked up by in the stub's
     * state.
     */
    private static final String PHONE = "13900139081";
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        // Set before any activity is built, so every network call in the class goes to this stub.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so a later test class does not reach this stopped server.
        System.clearProperty("carsharing.server");
    }

    @Test
    public void theLongRentBannerOpensTheLongRentPage() throws Exception {
        ActivityController<MainActivity> screen = home();
        try {
            MainActivity main = screen.get();
            Banner banner = main.findViewById(R.id.bannerFreeCardAndLongRent);
            assertNotNull("no long-rent banner on the home tab", banner);
            View page = currentPage(banner);
            assertNotNull("the long-rent banner shows no page", page);
            // Taps the banner's first page, then settles while the city lookup and the fragment
            // transaction finish.
            page.performClick();
            settle(Duration.ofSeconds(2));
            // getTopFragment is the top of the Fragmentation stack, so this checks which page the
            // tap opened.
            assertTrue("top: " + main.getTopFragment(), main.getTopFragment() instanceof LongRentNew2Fragment);
            // the city's long-rent models are rows whose card opens the application, which 提交 sends
            RecyclerView models = ((Fragment) main.getTopFragment()).requireView().findViewById(R.id.rv_vehicle);
            // The list has not been laid out and holds no rows, so a holder of view type 0 is
            // created and bound to position 0 by hand.
            RecyclerView.ViewHolder row = models.getAdapter().createViewHolder(models, 0);
            models.getAdapter().bindViewHolder(row, 0);
            // The first model in the stub's data must bind to this brand text.
            assertEquals("示例小轿车", ((TextView) row.itemView.findViewById(R.id.tv_vehicle_brand)).getText().toString());
            // The row's card is the click target that opens the application form.
            row.itemView.findViewById(R.id.ll_long_rent_vehicle).performClick();
            settle(Duration.ofSeconds(2));
            assertTrue("top: " + main.getTopFragment(), main.getTopFragment() instanceof LongRentSubmitFragment);
            View form = ((Fragment) main.getTopFragment()).requireView();
            ((EditText) form.findViewById(R.id.rent_name_et)).setText("张三");
            ((TextView) form.findViewById(R.id.rent_data_tv)).setText("1年以上");
            // The name and rent period are filled in first, so the submit goes through with both.
            form.findViewById(R.id.rent_submit_tv).performClick();
            settle(Duration.ofSeconds(2));
            // GET on /__stub/ returns the stub's whole state, read as one token. The regex
            // requires a longRentApplications object containing the phone number as a key that
            // opens an array, for example "longRentApplications":{"13900139081":[...]. The [^}]*
            // part does not let the match cross a closing brace before that key.
            assertTrue(new Scanner(new URL(server.base() + "/__stub/").openStream(), "UTF-8").useDelimiter("\\A").next()
                    .matches("(?s).*\"longRentApplications\":\\{[^}]*\"" + PHONE + "\":\\[.*"));
        } finally {
            // Runs even when an assertion fails, so no live activity is left behind.
            screen.pause().stop().destroy();
        }
    }

    /** The home's top banner shows the stand-in's banners at a banner's height; its first, 签到有礼, opens the sign-in page. */
    @Test
    public void theTopBannerOpensItsPage() throws Exception {
        ActivityController<MainActivity> screen = home();
        try {
            MainActivity main = screen.get();
            View home = main.getWindow().getDecorView();
            // Measures the window exactly at 1080 by 2400 and lays it out; without this pass the
            // banner's height stays 0.
            home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            home.layout(0, 0, 1080, 2400);
            Banner banner = main.findViewById(R.id.appoinment_banner);
            assertTrue("the top banner has no height", banner.getHeight() > 0);
            View page = currentPage(banner);
            assertNotNull("the top banner shows no page", page);
            page.performClick();
            settle(Duration.ofSeconds(2));
            assertTrue("top: " + main.getTopFragment(), main.getTopFragment() instanceof TaskCenterFragment);
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** A logged-in user's main screen on its home tab, its start-up calls answered. */
    private static ActivityController<MainActivity> home() throws Exception {
        // Logs in before the activity is built, so the main screen starts with a token.
        logIn(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        settle(Duration.ofSeconds(2));
        return screen;
    }

    /** The page the banner's pager shows (its pages are the pager's children). */
    private static View currentPage(Banner banner) {
        // The banner's first child is taken to be its pager.
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        // With no pages yet, a 1080 by 300 measure and layout is forced so the pager can create
        // them.
        if (pager.getChildCount() == 0) {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 300);
        }
        // Returns null if the pager still has no page after that pass.
        return pager.getChildCount() == 0 ? null : pager.getChildAt(0);
    }

    private static void logIn(Application app) throws Exception {
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle(Duration.ofSeconds(1));
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle(Duration.ofSeconds(1));
        // A non-empty stored token is the sign that login succeeded.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // Finds the first "code": "digits" pair anywhere in the body and returns the digits.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(s.useDelimiter("\\A").next());
            if (!m.find()) throw new AssertionError("no SMS code issued");
            return m.group(1);
        }
    }

    private static void settle(Duration d) throws InterruptedException {
        // Each round sleeps 50 ms of real time and advances the looper 50 ms. A 2 s duration runs
        // 40 rounds, and a remainder rounds up, so 1030 ms runs 21 rounds.
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
