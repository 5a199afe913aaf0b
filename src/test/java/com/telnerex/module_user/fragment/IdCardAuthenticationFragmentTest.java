/*
 * Drives the ID-card verification screen end to end under Robolectric against a local stub server.
 * The class hooks start the stub and publish its address in a JVM-wide system property. logIn runs
 * the startup configs and an SMS login so that a token exists. The test then loads the screen in
 * Host, feeds both card sides through the bus event, fills the form and submits. Success is judged
 * on the server side, by fetching the user's identity record with the same token. settle() follows
 * every step that starts work, because answers arrive on background threads and the screen posts
 * delayed tasks.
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

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.mylibrary.event.BusManager;

/**
 * Verifying the identity: on the ID-card page a booking gate opens, the two sides the camera page hands back are
 * uploaded and read, and the name, number and validity submitted pass the check.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IdCardAuthenticationFragmentTest {
    /**
     * Login number; issuedCode() looks up the SMS code the stub recorded for this same number, so
     * the two must agree.
     */
    private static final String PHONE = "13800138188";
    private static StubServer server;
    /**
     * Set in logIn and read by post() for the token header, so post() only works after logIn has
     * run.
     */
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity is. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate so it is in place when the activity
            // builds its window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    @BeforeClass
    public static void startServer() {
        // Port 0 is passed and the real port is read back from server.port(), so the address is
        // known only after start.
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // System properties are JVM-wide, so clearing this one keeps the stub's address from
        // reaching later test classes.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both startup configs run on the Robolectric application before any login call is made.
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        // issuedCode() can only find a code once this SMS request has reached the stub, so the
        // wait must come first.
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        // An empty token means the login answer never arrived or was refused; failing here keeps
        // later steps from failing for a less clear reason.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void bothSidesAndTheDetailsPassTheCheck() throws Exception {
        org.robolectric.android.controller.ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        // Host's FrameLayout is the only child of the content view, so its generated id is read
        // back from there.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        // as the store order page opens it for a user without identity (state 0, resident ID card)
        IdCardAuthenticationFragment auth = IdCardAuthenticationFragment.newInstance(0, 1);
        host.loadRootFragment(container, auth);
        settle();
        // The form is a child fragment of the screen; if several matched, the last one found would
        // be used.
        IdCardNationFragment card = null;
        for (androidx.fragment.app.Fragment f : auth.getChildFragmentManager().getFragments()) {
            if (f instanceof IdCardNationFragment) card = (IdCardNationFragment) f;
        }
        assertTrue("no ID-card form", card != null);
        View form = card.getView();

        // Both sides take the same path: tap the side, then answer as the camera page would.
        for (int side : new int[] {R.id.tv_id_card_front, R.id.tv_id_card_back}) {
            form.findViewById(side).performClick();
            settle();
            // the camera page hands back its picture and closes
            BusManager.getBus().post(new CustomSurfaceViewBackEvent(1, picture().getPath(), ""));
            // Pausing and resuming the host stands in for the camera page closing and this screen
            // coming back to the front.
            controller.pause().resume();
            settle();
        }
        ((EditText) form.findViewById(R.id.et_card_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_card_number)).setText("310101199001011234");
        ((TextView) form.findViewById(R.id.tv_card_date)).setText("2036/01/01");
        form.findViewById(R.id.tv_toface).performClick();
        settle();

        // Reads the record with the same token, so the assertion checks what the server stored
        // rather than what the form shows.
        String info = post("/mas/user/identityInfo", "{}");
        // Both parts are required: state 4 in the record and the card number typed above.
        assertTrue("identity not passed: " + info, info.contains("\"state\":4") && info.contains("310101199001011234"));
    }

    private static java.io.File picture() throws Exception {
        // createTempFile picks a unique name on each call.
        java.io.File f = java.io.File.createTempFile("idcard", ".jpg");
        // A 64×40 bitmap compressed as JPEG at quality 90 into the file; the returned path is what
        // the bus event carries.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /**
     * Instance method because the token header needs app; a non-2xx reply makes getInputStream
     * throw, which fails the test.
     */
    private String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("token", ApiUtils.getToken(app));
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body; an empty body would make next() throw.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // 30 rounds of a 50 ms real sleep and 100 ms of looper time give background threads about
        // 1.5 s to post back and advance the simulated clock 3 s, so delayed tasks within that
        // span come due.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Plain GET without a token header, used only for the stub's own SMS route.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode() throws Exception {
        // Matches a JSON field such as "code" : "4821" with any spacing and captures the digits,
        // here 4821.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(get("/__stub/sms/" + PHONE));
        // No match means the stub recorded no code for PHONE, so the login cannot go on.
        if (!m.find()) throw new AssertionError("no code");
        return m.group(1);
    }
}
