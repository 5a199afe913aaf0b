/*
 * Registers a number the server does not know, through the real login, code, invitation and terms
 * pages in Robolectric against a local StubServer. Before the UI starts, the test prepares the
 * server over its stub-only endpoints with admin: it marks the friend verified, reads the friend's
 * authId to use as the invitation code, and posts to registration/app. It then drives the pages in
 * order with settle after each step, and checks the kept token, the guide page and the user record
 * the server stored. Host opens pages posted on the event bus, and closeScreen destroys it
 * afterwards.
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
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.widget.VerificationCodeView;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.InvitationCodeDialog;
import com.telnerex.mylibrary.event.BusManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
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
 * Registering: a phone the server does not know logs in with its SMS code; the server answers 4, so the code
 * page opens the terms page for a new registration with the invitation-code page over it. A friend's code is checked
 * and kept, the terms are accepted after their countdown, and the registration (invitation code, city 上海市) is
 * stored by the server, which hands back the session; the guide page follows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterRuleFragmentTest {
    /**
     * Must be unknown to the server so the code login leads into registration.
     */
    private static final String PHONE = "13800138471";
    /**
     * Its authId is the invitation code typed in.
     */
    private static final String FRIEND = "13800138472";
    private static StubServer server;
    private Application app;
    /**
     * Kept so closeScreen can destroy the activity and so unregister it from the shared bus.
     */
    private ActivityController<Host> controller;

    /** A Fragmentation activity with one container that opens the pages posted to it, as MainActivity's main page does. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            BusManager.getBus().register(this);
        }

        @Subscribe
        public void startBrother(StartMainBrotherFragmentEvent event) {
            start(event.fragment);
        }

        @Override
        protected void onDestroy() {
            BusManager.getBus().unregister(this);
            super.onDestroy();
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
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
    }

    @After
    public void closeScreen() {
        if (controller != null) {
            // Destroying the activity runs onDestroy, which unregisters it from the bus; idle runs
            // what that posted to the paused looper.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNewPhoneRegistersWithAFriendsCodeAndItsCity() throws Exception {
        admin("POST", "users/" + FRIEND + "/verified");
        // field reads the first authId in the user record the stub returns.
        String friendsCode = field(admin("GET", "users/" + FRIEND), "authId");
        admin("POST", "registration/app");

        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        NewLoginFragment login = NewLoginFragment.Companion.newInstance(true);
        host.loadRootFragment(container, login);
        settle();
        ((EditText) login.getView().findViewById(R.id.user_userName_cet)).setText(PHONE);
        ShownViews.tap(login.getView().findViewById(R.id.img_check_rule));
        assertEquals(R.id.user_login_bt, ShownViews.tap(login.getView(), "开始").getId());
        settle();
        InputCodeFragment codePage = (InputCodeFragment) host.getTopFragment();
        VerificationCodeView codeView = codePage.getView().findViewById(R.id.verificationcodeview);
        // Every EditText child of the code view gets the code, fetched again from the server for
        // each one.
        for (int i = 0; i < codeView.getChildCount(); i++) {
            if (codeView.getChildAt(i) instanceof EditText) {
                ((EditText) codeView.getChildAt(i)).setText(field(admin("GET", "sms/" + PHONE), "code"));
            }
        }
        settle();

        // The invitation dialog sits on the fragment stack, so it shows up as the top fragment.
        assertTrue("no invitation page: " + host.getTopFragment(), host.getTopFragment() instanceof InvitationCodeDialog);
        View invite = ((InvitationCodeDialog) host.getTopFragment()).getView();
        ((EditText) invite.findViewById(R.id.etInvitation)).setText(friendsCode);
        // The id check confirms 确定 reached the dialog's confirm control.
        assertEquals(R.id.tvConfirm, ShownViews.tap(invite, "确定").getId());
        settle();

        assertTrue("no terms page: " + host.getTopFragment(), host.getTopFragment() instanceof RegisterRuleFragment);
        View terms = ((RegisterRuleFragment) host.getTopFragment()).getView();
        // The accept button must be enabled by the end of the settle above, which advances the
        // looper clock 3 s.
        assertTrue("terms not acceptable yet", terms.findViewById(R.id.tv_rule_ok).isEnabled());
        assertEquals(R.id.tv_rule_ok, ShownViews.tap(terms, "接受").getId());
        settle();

        assertTrue("no session kept", ApiUtils.getToken(app).length() > 0);
        assertTrue("no guide page: " + host.getTopFragment(), host.getTopFragment() instanceof GuideAuthorizeFragment);
        View guide = ((GuideAuthorizeFragment) host.getTopFragment()).getView();
        assertEquals(R.id.bt_guide_auth, ShownViews.control(guide, "去身份认证").getId());
        String user = admin("GET", "users/" + PHONE);
        // The server's record of the new user must carry the friend's code it was invited with.
        assertEquals(friendsCode, field(user, "invitedWith"));
        // Compared as text, since field returns values without their quotes.
        assertEquals("310100", field(user, "cityId"));
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String admin(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/" + path).openConnection();
        // On POST a zero-length write goes out, so the request has an empty body.
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        // Returns the whole body; getInputStream throws on an error status, failing the test.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static String field(String json, String key) {
        // The quote before the value is optional and the capture stops at a quote, comma or
        // closing brace, so strings and bare values both come out unquoted: {"k":"ab"} gives ab
        // and {"k":7} gives 7. The first match anywhere in the text wins, nested objects included,
        // and "k":"" gives an empty string.
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        if (!m.find()) throw new AssertionError("no " + key + " in " + json);
        return m.group(1);
    }
}
