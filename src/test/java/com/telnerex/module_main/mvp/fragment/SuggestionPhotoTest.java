/*
 * Follows the feedback page's photo path from end to end against a StubServer. The test logs in,
 * opens the suggestion page from the customer-service tab, grants the camera permission and opens
 * the photo sheet's camera entry. It then acts as the camera app by writing a 1600x1200 JPEG to
 * the Uri in the intent and returning RESULT_OK. After the page shows the photo, written feedback
 * is sent, and the stub's feedback list and bucket path are read back to check the stored picture
 * is 800x600 and smaller than the original. The activity is kept in a field so the @After method
 * tears it down whichever step fails.
 */
package com.telnerex.module_main.mvp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The photo step of the feedback page (customer-service tab ▸ other suggestions): 拍照 hands the camera a
 * file to write; the photo it takes is compressed by the photo taker (longest side 800 px), shown on the page and,
 * with the written feedback, uploaded to the backend, which keeps the picture and the feedback naming it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SuggestionPhotoTest {
    private static final String PHONE = "13900139019";
    private static StubServer server;
    /**
     * Set by the test and read by closeScreen; it stays null if the test fails before the activity
     * is built.
     */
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
            // Runs whatever the destroy steps posted to the paused main looper, so no task is left
            // over for the next test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPhotoTakenIsCompressedAndSentWithTheFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Login comes before MainActivity is built, so the token is already stored when its
        // screens start.
        logIn(app);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        settle(Duration.ofSeconds(2));
        main.findViewById(R.id.main_rb3).performClick();
        settle(Duration.ofSeconds(2));
        main.findViewById(R.id.tvOtherSuggest).performClick();
        settle(Duration.ofSeconds(1));
        assertTrue(main.getTopFragment() instanceof SuggestionFragment);
        SuggestionFragment page = (SuggestionFragment) main.getTopFragment();
        // Waits up to 5 s for the page's view, which may be created after the page becomes the top
        // fragment.
        for (int i = 0; i < 50 && page.getView() == null; i++) settle(Duration.ofMillis(100));

        // the user has let the app use the camera; the upload tile opens the camera / album sheet
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // While no photo is held, the list's only tile is the upload tile.
        RecyclerView photos = page.getView().findViewById(R.id.rv_suggestion_photo);
        // The RecyclerView has no child views until it is measured and laid out, so child 0 exists
        // only after this call.
        layout(photos);
        photos.getChildAt(0).findViewById(R.id.ll_sf_take_photo).performClick();
        settle(Duration.ofMillis(300));
        // The camera / album sheet is a Dialog, so it is the latest one ShadowDialog recorded.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's layout comes from module_order, hence that module's R.
        sheet.findViewById(com.telnerex.module_order.R.id.order_take_photo_tv).performClick();
        settle(Duration.ofMillis(300));

        // The camera app: it writes a 1600x1200 photo where the intent tells it to, and answers OK.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is where the app expects the full-size photo; without it, the test fails
        // here before anything is written.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull("no file handed to the camera", output);
        byte[] photo = photo(1600, 1200);
        // Written through the app's ContentResolver, just as a camera app writes to the Uri it was
        // handed.
        try (OutputStream os = app.getContentResolver().openOutputStream(output)) {
            os.write(photo);
        }
        // A null data intent matches a camera that wrote its photo to EXTRA_OUTPUT, so the page
        // has to read the file itself.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // Two seconds cover the photo's compression and the list's update.
        settle(Duration.ofSeconds(2));

        // the page has the photo: one picture tile, then the upload tile counting 1/5
        layout(photos);
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals("1/5", ((TextView) photos.getChildAt(1).findViewById(R.id.tv_cenf_pic_num)).getText().toString());

        ((EditText) page.getView().findViewById(R.id.suggestionDescET)).setText("后排座椅有污渍，见照片");
        settle(Duration.ofMillis(200));
        // Three seconds cover the picture upload and the feedback post to the stub before the
        // success dialog appears.
        page.getView().findViewById(R.id.commitSuggestionDataTV).performClick();
        settle(Duration.ofSeconds(3));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(com.telnerex.module_base.R.id.dialog_title)).getText().toString());

        // The backend keeps the feedback with the picture it names; the picture is the compressed photo.
        JsonObject feedback = latestFeedback(ApiUtils.getToken(app));
        assertEquals("后排座椅有污渍，见照片", feedback.get("feedbackDesc").getAsString());
        String names = feedback.get("imageUrls").getAsString();
        // imageUrls ends with a comma; the pattern accepts exactly one name ending in .jpg
        // followed by that comma, for example abc.jpg, with the substring below removing the
        // comma.
        assertTrue("no picture named: " + names, names.matches("[^,]+\\.jpg,"));
        // the app names the picture without the env folder ("test/") of the STS answer it was put under
        byte[] stored = get("/stub-bucket/test/" + names.substring(0, names.length() - 1));
        // With inJustDecodeBounds set, decodeByteArray fills only outWidth and outHeight and
        // allocates no pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(stored, 0, stored.length, bounds);
        // 1600x1200 with the longest side capped at 800 scales by 0.5, which gives 800x600 and
        // keeps the aspect ratio.
        assertEquals(800, bounds.outWidth);
        assertEquals(600, bounds.outHeight);
        assertTrue("not compressed: " + stored.length + " of " + photo.length, stored.length < photo.length);
    }

    /** A photo-like JPEG: a gradient with grain. */
    private static byte[] photo(int width, int height) {
        // ARGB_8888, so each pixel is one packed int, built that way below.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A fixed seed of 7 gives the same JPEG bytes on every run, so the size comparison is
        // repeatable.
        Random grain = new Random(7);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The grain g (0..63) is added to every channel. Red stays at or below 190 + 63 =
                // 253, because x*191/width is under 191; green is the same, and blue reaches at
                // most 128 + 63 = 191, so no channel spills into the next byte.
                int g = grain.nextInt(64);
                row[x] = 0xFF000000 | ((x * 191 / width + g) << 16) | ((y * 191 / height + g) << 8) | (128 + g);
            }
            // Written one row at a time, reusing the row buffer instead of building a full width ×
            // height int array.
            b.setPixels(row, 0, width, 0, y, width, 1);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 95 keeps the source large, so a recompressed 800x600 copy has to come out
        // smaller.
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static void layout(RecyclerView list) {
        // Exact width and a height capped at 1920; the list is then laid out at its own measured
        // height so every tile gets a place.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** The user's newest feedback as the app's feedback list asks for it. */
    private static JsonObject latestFeedback(String token) throws Exception {
        // The same path the app's feedback list uses, sent with the logged-in user's token header.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/api/reportFeedback/queryProblemFeedbackList").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("token", token);
        try (OutputStream os = c.getOutputStream()) {
            os.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // Reads the whole reply with the \A delimiter; a reply without a data array fails
            // here.
            JsonArray list = JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonArray("data");
            assertTrue("no feedback kept", list.size() > 0);
            return list.get(0).getAsJsonObject();
        }
    }

    private static byte[] get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        // Checks the status first so a failure names the path, since getInputStream would throw on
        // an error status.
        assertEquals("not served: " + path, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Logs in through the app's own login view-model with the code the backend issued. */
    private static void logIn(Application app) throws Exception {
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle(Duration.ofSeconds(1));
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        // Polls for the stored token once a second for up to 60 s and leaves the loop as soon as
        // it is non-empty.
        for (int i = 0; i < 60 && ApiUtils.getToken(app).isEmpty(); i++) settle(Duration.ofSeconds(1));
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    private static String issuedCode() throws Exception {
        // Takes the first "code":"<digits>" pair from the stub's SMS reply; for example
        // {"code":"4821"} yields 4821.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"")
                .matcher(new String(get("/__stub/sms/" + PHONE), StandardCharsets.UTF_8));
        if (!m.find()) throw new AssertionError("no SMS code issued");
        return m.group(1);
    }

    /** Background work (network, compression, timers) gets real time; the main looper's clock follows it. */
    private static void settle(Duration d) throws InterruptedException {
        // Same 50 ms stepping as elsewhere: a real sleep, then the looper clock advances 50 ms.
        // For example, 300 ms is 6 steps.
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
