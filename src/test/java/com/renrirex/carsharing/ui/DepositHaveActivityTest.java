/*
 * Logs a user in through LoginViewModule with the SMS code read back from the local server, then
 * opens DepositHaveActivity and checks the shown total. The session is then ended by overwriting
 * the saved token, and a refresh is fired straight at the pull layout's listener. A second test
 * only recreates the page. Each test first runs EvStartupProviderConfig.create so the app's
 * start-up wiring exists before view models and pages are built.
 */
package com.renrirex.carsharing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.pull_refresh.PullToRefreshLayout;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * The deposit page ("/app/activity/depositHave"): a user with the stand-in's 500 base deposit sees its total, and
 * a pull-to-refresh after his session has ended opens the login and leaves no loading dialog over the page and the
 * pulled content back in place.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DepositHaveActivityTest {
    /**
     * The same number requests the code, reads it back and logs in, so all three refer to one
     * user.
     */
    private static final String PHONE = "13800138172";
    private static StubServer server;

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

    @Test
    public void aRefreshAfterTheSessionEndedClosesTheLoadingDialogAndThePull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the start-up wiring by hand; the view models and the page below depend on it.
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        // Asks the server to issue a code, which issuedCode then reads back, so the login uses the
        // code the server actually issued.
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        // A non-empty saved token is the sign that the login finished during settle.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);

        ActivityController<DepositHaveActivity> controller = Robolectric.buildActivity(DepositHaveActivity.class,
                new Intent(app, DepositHaveActivity.class)).setup();
        DepositHaveActivity page = controller.get();
        settle();
        // The total comes from the server's answer for this user, so "500" shows the page loaded
        // over the network.
        assertEquals("500", ((TextView) page.findViewById(R.id.tv_deposit_have)).getText().toString());

        // Replaces the token with a value no login issued; the next request goes out with it, and
        // the test expects the page to react by opening the login.
        ApiUtils.setSharedPreferencesValue(app, "token", "ended");
        PullToRefreshLayout refresh = page.findViewById(R.id.refresh_view);
        // The page's placeholder layout gives the pull layout no content to drag, so its listener gets the pull
        // with a content pulled down as a finger leaves it.
        View content = new View(page);
        // The added view, moved down 100 px, is content the refresh must put back to 0 when the
        // request ends.
        refresh.addView(content);
        content.setTranslationY(100);
        // The listener is private, so it is read by reflection and called directly, as the layout
        // would call it when released.
        Field listener = PullToRefreshLayout.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((PullToRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh(refresh);
        // The most recently shown dialog is the one the refresh just opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("the refresh showed no loading dialog", loading.isShowing());
        settle();
        // The ended session must send the page to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse("the loading dialog stays over the page", loading.isShowing());
        assertEquals("the pulled content stays down", 0f, content.getTranslationY(), 0f);
        // Finished first so the controller tears down a finishing activity, as the system would.
        page.finish();
        controller.pause().stop().destroy();
    }

    /** The deposit page turned with the phone (recreated) comes back without a crash. */
    @Test
    public void theDepositPageSurvivesBeingRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        ActivityController<DepositHaveActivity> controller = Robolectric.buildActivity(DepositHaveActivity.class,
                new Intent(app, DepositHaveActivity.class)).setup();
        settle();
        // recreate destroys the page and builds a new instance from its saved state;
        // controller.get() then returns the new one.
        controller.recreate();
        settle();
        assertFalse(controller.get().isFinishing());
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    /**
     * 30 rounds give 1.5 s of real time but 3 s of looper time, so work posted with delays up to
     * about 3 s runs before the next step.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Reads the whole response in one token with the \A delimiter, then takes the digits of the
     * first "code" string value; a body without one fails the test.
     */
    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(s.useDelimiter("\\A").next());
            if (!m.find()) throw new AssertionError("no code");
            return m.group(1);
        }
    }
}
