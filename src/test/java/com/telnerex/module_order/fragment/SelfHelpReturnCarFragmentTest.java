/*
 * Logs a test user in, lists that user's outlet orders through MyOrderModel to find the one with
 * status 3, and hands a minimal OrderInfo for it to SelfHelpReturnCarFragment. The test then taps
 * the first photo slot, plays the camera app by writing a JPEG into the newest file in the page's
 * photo folder and answering RESULT_OK, taps return, and reads the order back from the stub's
 * /__stub/outlet/ endpoint to check a .jpg return picture is attached. The ActivityController is
 * kept in a field so the After hook can take the activity through pause, stop and destroy.
 */
package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.model.MyOrderModel;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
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
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Self-service return of an outlet car: on the self-help return page the user takes a photo of the
 * car (the camera app is the host's part here) and taps return; the photo goes to the stand-in's OSS bucket
 * and reaches the in-use outlet order as its return photo.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelfHelpReturnCarFragmentTest {
    /**
     * Its own number, so the SMS code and outlet orders read from the stub belong to this test's
     * user only.
     */
    private static final String PHONE = "13800138117";
    private static StubServer server;
    private Application app;
    /**
     * Null until the test builds the activity; JUnit makes a fresh instance per test, so a test
     * that fails early leaves it null.
     */
    private ActivityController<Host> controller;

    /** A Fragmentation activity with one container, as MainActivity is for the pages it pushes. */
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
        // Up to 60 more settle() rounds, about 90 s of real sleep at most; the loop stops as soon
        // as a token is stored.
        for (int i = 0; i < 60 && ApiUtils.getToken(app).isEmpty(); i++) {
            settle(); // the login answer may take a while on a busy machine
        }
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    /** The page ends as the system ends it, so it stays on no event bus. */
    @After
    public void closeScreens() {
        if (controller != null) {
            // Skipped when no activity was built.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aReturnPhotoReachesTheInUseOrder() throws Exception {
        // The in-use outlet order (state 3) as the stand-in lists it; the return page gets it as the
        // return flow hands it on (the order as the server's JSON describes it).
        List<List<MyOrderInfo>> listed = new java.util.ArrayList<>();
        // Each emitted answer adds its data to listed; after settle() exactly one answer is
        // expected.
        new MyOrderModel(app).getOrderList("", "").subscribe(r -> listed.add(r.getData()));
        settle();
        assertEquals("no order list", 1, listed.size());
        MyOrderInfo inUse = null;
        // If several orders have status 3, the last one listed is kept.
        for (MyOrderInfo o : listed.get(0)) {
            if (o.getOrderStatus() == 3) {
                inUse = o;
            }
        }
        assertNotNull("no order in use", inUse);
        // Only the fields given here are set; the empty returnVehicleInfoDto object makes Gson
        // build a non-null value for that field.
        OrderInfo order = new Gson().fromJson("{\"orderSeq\":\"" + inUse.getOrderSeq()
                + "\",\"orderStatus\":3,\"rentMethod\":0,\"returnVehicleInfoDto\":{}}", OrderInfo.class);

        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        SelfHelpReturnCarFragment page = SelfHelpReturnCarFragment.newInstance(order, new ConfirmReturn(), -1, false, 0, 0);
        host.loadRootFragment(container, page);
        settle();

        // Granted after the page is loaded and before the photo slot is tapped, the step that
        // needs camera and storage access.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = page.getView().findViewById(R.id.take_photo_rl);
        // An AT_MOST height lets the list take its rows' height; laying it out at that height
        // creates the slot views so child 0 exists.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        photos.layout(0, 0, 1080, photos.getMeasuredHeight());
        photos.getChildAt(0).findViewById(R.id.take_photo).performClick();
        settle();

        // The camera app: it writes its picture into the file the page handed it, and answers OK.
        ShadowActivity shadowHost = shadowOf(host);
        // Fails with a NullPointerException if the tap started no activity for result, since the
        // shadow then returns null.
        Intent camera = shadowHost.getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        File dir = new File(ApiUtils.getSdcardPath(host) + "/dalrebex/selfhelpphoto/");
        // The page is expected to have created the camera's output file in this folder before
        // starting the camera.
        File shot = newest(dir);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        // A real 64 by 48 grey JPEG at quality 90 is written, so the page can decode the file it
        // gets back.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is matched to the camera intent and carries no data, so the page must take
        // the picture from the file it chose.
        shadowHost.receiveResult(camera, Activity.RESULT_OK, null);
        settle();

        // Tapped only after the camera result has been handled by the previous settle().
        page.getView().findViewById(R.id.return_car).performClick();
        settle();

        String outlet = admin("/__stub/outlet/" + PHONE);
        // The order's JSON is cut from its orderSeq to the first closing brace after it, so
        // returnPictures must lie in that span to be seen.
        int at = outlet.indexOf(inUse.getOrderSeq());
        assertTrue("order not kept: " + outlet, at >= 0);
        String rest = outlet.substring(at, outlet.indexOf('}', at) + 1);
        // (?s) lets the dots cross line breaks; the pattern needs a returnPictures array whose
        // first entry is a non-empty string ending in .jpg.
        assertTrue("no return photo reached the order: " + rest, rest.matches("(?s).*\"returnPictures\":\\[\"[^\"]+\\.jpg\".*"));
    }

    private static File newest(File dir) {
        File best = null;
        // listFiles returns null when the folder does not exist, which leaves best null and fails
        // the assertion below.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Names are compared lexicographically, so the file kept is the one whose name
                // sorts last, not the one written last.
                if (best == null || f.getName().compareTo(best.getName()) > 0) {
                    best = f;
                }
            }
        }
        assertNotNull("the page made no file for the camera in " + dir, best);
        return best;
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String admin(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode() throws Exception {
        // The code is the first quoted run of digits under "code" in the stub's answer.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(admin("/__stub/sms/" + PHONE));
        if (!m.find()) throw new AssertionError("no code issued");
        return m.group(1);
    }
}
