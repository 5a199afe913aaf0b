/*
 * Tests the face-certification page and its interrupt prompt under Robolectric against a local
 * StubServer. Before each test the app boots, camera and storage permissions are granted, and a
 * phone number logs in by SMS code. After each test the capture activity and the host are torn
 * down and the looper is drained. The first test opens the page through RouteUtils, ticks the
 * agreement and taps start. It then builds the started capture activity itself and advances the
 * clock 6 s. The second test shows InterruptCertificationDialog, recreates the host and expects
 * the dialog to be gone.
 */
package com.telnerex.module_user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.InterruptCertificationDialog;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The face check: the face page the booking opens (its route), with the authorisation ticked, starts the Baidu
 * capture screen after the server takes the consent; the stand-in captures its picture, so the screen hands it back
 * (BaiDuFaceEvent) and closes without its timeout dialog (人脸采集超时).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FaceCertificationFragmentTest {
    /**
     * The login identity whose SMS code issuedCode reads back.
     */
    private static final String PHONE = "13800138474";
    private static StubServer server;
    private Application app;
    /**
     * Kept in a field so that closeScreens can destroy whatever a test created, even after a
     * failed assertion.
     */
    private ActivityController<Host> controller;
    /**
     * Null unless a test built the capture screen, and it may already be destroyed when cleanup
     * runs; closeScreens checks for both.
     */
    private ActivityController<FaceLivenessExpActivity> capture;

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
        // Granted before any page opens, so camera and storage permission checks pass in this run.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @After
    public void closeScreens() {
        // The capture screen can finish on its own, so its lifecycle is only ended when it has not
        // yet been destroyed.
        if (capture != null && !capture.get().isDestroyed()) {
            capture.pause().stop().destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Draining the looper runs the callbacks that teardown queued before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCaptureHandsItsPictureBackAndCloses() throws Exception {
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        host.loadRootFragment(container, RouteUtils.startFaceCertification(""));
        settle();
        assertTrue("no face page: " + host.getTopFragment(), host.getTopFragment() instanceof FaceCertificationFragment);
        View page = ((FaceCertificationFragment) host.getTopFragment()).getView();
        ((CheckBox) page.findViewById(R.id.cb_agreement)).setChecked(true);
        // With the box ticked, tapping start sends the consent to the server; settling lets that
        // answer arrive and the capture screen be started.
        page.findViewById(R.id.tv_start).performClick();
        settle();

        // Robolectric records started activities without launching them, so the intent is read
        // back and the screen is built from it by hand.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("no capture screen", started);
        assertEquals(FaceLivenessExpActivity.class.getName(), started.getComponent().getClassName());
        // The intent must carry operationType 6; a missing extra would read as the default 0 and
        // fail.
        assertEquals(6, started.getIntExtra("operationType", 0));
        capture = Robolectric.buildActivity(FaceLivenessExpActivity.class, started).setup();
        // Advances the looper clock by 6 s so that delayed work on the capture screen, including
        // any timeout, gets its chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Dialog timeout = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown or when the latest dialog is no longer showing.
        assertTrue("the capture timed out", timeout == null || !timeout.isShowing());
        assertTrue("the capture screen stayed open", capture.get().isFinishing());
    }

    /** The retention prompt of an interrupted certification, shown as the face page shows it, closes when the screen is recreated. */
    @Test
    public void theInterruptPromptClosesWhenTheScreenIsRecreated() {
        controller = Robolectric.buildActivity(Host.class).setup();
        // The prompt is shown under a tag so that it can be found by the same tag before and after
        // recreation.
        new InterruptCertificationDialog(() -> { }).showAllowingStateLoss(controller.get().getSupportFragmentManager(),
                "InterruptCertificationDialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no prompt", controller.get().getSupportFragmentManager().findFragmentByTag("InterruptCertificationDialog"));

        // recreate saves the activity and builds a new one, and the lookup then uses the new
        // activity's fragment manager. A prompt restored under the same tag fails the check.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the restored prompt stays",
                controller.get().getSupportFragmentManager().findFragmentByTag("InterruptCertificationDialog"));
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
        // Asks the stub server for the code issued to PHONE and returns the first quoted digit
        // string under "code"; the body goes into the failure message if none is found.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String body = s.useDelimiter("\\A").next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
