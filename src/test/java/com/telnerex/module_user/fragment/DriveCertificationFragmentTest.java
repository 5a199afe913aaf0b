/*
 * Runs the driving-licence certification flow against a local StubServer. Before each test the app
 * boots and a phone number logs in through LoginViewModule with the SMS code read back from the
 * server, and the test asserts that a token was stored. The test loads DriveCertificationFragment
 * and switches to its paper-licence child tab. It fills both licence images by posting
 * CustomSurfaceViewBackEvent on the bus, types the licence fields and submits. It then asks the
 * server directly, with the stored token, for the licence record.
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
 * The driving licence: on the licence page the profile opens, the paper-licence tab takes the two pages the
 * camera page hands back (uploaded and read), and the details submitted put the licence on file.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DriveCertificationFragmentTest {
    /**
     * The login identity; the SMS code is looked up on the server under this number.
     */
    private static final String PHONE = "13800138199";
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
        new ArouterAsyncStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        // Asks for an SMS code. The stub server keeps the code it issued, and issuedCode reads it
        // back from there.
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // Logs in with the code read from the server; settling afterwards lets the login answer
        // store the token before the assertion.
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        // Every later request, including the check in post, sends this token, so the test stops
        // here if login failed.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void bothPagesAndTheDetailsPutTheLicenceOnFile() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        // as UserInfoFragment opens it
        DriveCertificationFragment page = new DriveCertificationFragment();
        host.loadRootFragment(container, page);
        settle();
        // Clicking paper_driver brings up the paper-licence tab as a child fragment of the page.
        // It is therefore searched for in the page's child fragment manager rather than the
        // host's.
        page.getView().findViewById(R.id.paper_driver).performClick();
        settle();
        PaperDriveFragment paper = null;
        for (androidx.fragment.app.Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof PaperDriveFragment) paper = (PaperDriveFragment) f;
        }
        assertTrue("no paper-licence tab", paper != null);
        View form = paper.getView();

        // The two sides are handled in turn. Tapping an image opens the tip sheet, the bus event
        // then delivers the picture for that side, and the tip is closed before the next side so
        // it does not sit over the form.
        for (int side : new int[] {R.id.iv_drive_positive, R.id.iv_drive_reverse}) {
            form.findViewById(side).performClick();
            settle();
            // the camera page (which the tip opens) hands back its picture
            BusManager.getBus().post(new CustomSurfaceViewBackEvent(1, picture().getPath(), ""));
            // Lets the page handle the returned picture, including any server calls it makes,
            // before the tip is closed.
            settle();
            dismissTip(host);
        }
        ((TextView) form.findViewById(R.id.tv_car_type)).setText("C1");
        ((TextView) form.findViewById(R.id.tv_first_data)).setText("2015/06/01");
        ((TextView) form.findViewById(R.id.tv_expiration_date)).setText("长期");
        ((EditText) form.findViewById(R.id.et_file_no)).setText("310100123456");
        ((EditText) form.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_driver_code)).setText("310101199001011234");
        // Submits only after both pictures are in and every field above has been set.
        form.findViewById(R.id.tv_submit_info).performClick();
        settle();

        // Reads the licence record straight from the server rather than from the UI, so the
        // assertion checks what was stored.
        String info = post("/mdapp/user/driverLicenseInfo", "{}");
        // The record must carry state 3 and the typed file number; either one missing fails the
        // test with the full answer in the message.
        assertTrue("licence not on file: " + info, info.contains("\"state\":3") && info.contains("310100123456"));
    }

    /** The tip sheet before the camera: closed as the camera page's return leaves it. */
    private static void dismissTip(Host host) throws InterruptedException {
        // The tip sheet is found by its deposit_dialog tag. If it was never shown or is already
        // gone, the lookup gives null and nothing happens.
        androidx.fragment.app.Fragment tip = host.getSupportFragmentManager().findFragmentByTag("deposit_dialog");
        if (tip instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) tip).dismissAllowingStateLoss();
            settle();
        }
    }

    private static java.io.File picture() throws Exception {
        // A real temporary JPEG file gives the page a path that points at an actual image.
        java.io.File f = java.io.File.createTempFile("idcard", ".jpg");
        // A blank 64×40 bitmap is enough to make a decodable image; its content is never checked.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private String post(String path, String json) throws Exception {
        // Opens a POST to the stub server with the logged-in token header, writes the JSON body as
        // UTF-8 and returns the whole response as one string.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("token", ApiUtils.getToken(app));
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the full body
            // as one token; an empty body makes it throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // Uses the same pacing as above: 30 rounds of a 50 ms real sleep and 100 ms of looper
        // time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * A plain GET, used here only to read what the server recorded, such as the issued SMS code.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode() throws Exception {
        // Takes the digits of the first "code":"…" pair in the answer; for example,
        // {"code":"123456"} gives 123456. Only quoted digit strings match.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(get("/__stub/sms/" + PHONE));
        // No match means no code was recorded for this number, and login cannot go on without one.
        if (!m.find()) throw new AssertionError("no code");
        return m.group(1);
    }
}
