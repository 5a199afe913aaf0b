/*
 * Runs the rating page of a finished trip against a local HTTP server and checks both the screen
 * and what the server then holds. One server is shared by every test in the class, and its address
 * goes out through the carsharing.server system property before any login. Each test logs in by
 * asking for an SMS code, reading the issued code back from the server and logging in through
 * LoginViewModule. It then loads CarEvaluateNativeFragment into a bare Fragmentation activity.
 * Because the main looper is paused, settle() has to follow each step that waits on the network or
 * on delayed work.
 */
package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.dialog.ShareDialog;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.telnerex.module_base.widget.RatingBar;

/**
 * Rating an outlet trip: once the returned order's bill is paid, the rating page the pay page opens takes
 * five stars, one of the tags of that level and a remark, and submitting it closes the rating sheet; its reward coupons
 * are claimed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CarEvaluateNativeFragmentTest {
    private static final String PHONE = "13800138177";
    /**
     * Static, so one server serves every test; it is started once before the first test and
     * stopped after the last.
     */
    private static StubServer server;
    /**
     * Set by logIn; post() reads the token through it, so post() can only be called after a login.
     */
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity is. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the activity, and the pages it hosts, are
            // built with an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // loadRootFragment needs this generated id; tests find it again as the first child of
            // android.R.id.content.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    @BeforeClass
    public static void startServer() {
        // Port 0 is asked for, and the port the server ends up on is read back through port().
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so no later test class in the same JVM picks up the address of a stopped server.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        logIn(PHONE);
    }

    /**
     * The order matters: startup configuration first, then the code request, then a settle so the
     * code exists on the server before issuedCode reads it, then the login and another settle
     * before the stored token is checked.
     */
    private void logIn(String phone) throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(phone, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(phone, issuedCode(phone), 2, 0, "anonymous", "1", "1");
        settle();
        // An empty token means the login answer never arrived or was refused.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void aPaidTripIsRated() throws Exception {
        // order() throws AssertionError when PHONE has no order in state 5.
        String orderSeq = order(5);
        // the bill of 86.5 paid by E-coin (as the pay page does)
        String paid = post("/mas/api/payOrder", "{\"orderSeq\":\"" + orderSeq + "\",\"chargeType\":4,\"payType\":3,\"amount\":\"0\",\"eamount\":\"86.5\"}");
        // The server's whole answer is the failure message, so a refusal shows its reason.
        assertTrue(paid, paid.contains("\"code\":0"));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        // as DailyOrderPayFragment opens it once the bill is paid
        host.loadRootFragment(container, CarEvaluateNativeFragment.newInstance(null,
                ApiUtils.getClauseAddressByKey(app, "userEvaluate"), orderSeq, 2003, "沪A·S0002", "51001", "人民广场门店", 0));
        settle();
        View page = ((CarEvaluateNativeFragment) host.getTopFragment()).getView();
        // The sheet must be showing before the stars are touched, or the GONE check after
        // submitting would prove nothing.
        assertEquals(View.VISIBLE, page.findViewById(R.id.evaluate_bottom_rl).getVisibility());

        ((RatingBar) page.findViewById(R.id.rb_era_score1)).getChildAt(4).performClick();
        settle();
        // Never laid out under Robolectric, the list would have no child views and getChildAt(0)
        // would be null; layout() measures it at full screen size first.
        RecyclerView tags = layout(page.findViewById(R.id.ry_evaluate_lab));
        // The adapter's count, not the number of child views, so it does not depend on how many
        // rows fit on screen.
        assertEquals("the five-star tags", 3, tags.getAdapter().getItemCount());
        tags.getChildAt(0).findViewById(R.id.tv_lab).performClick();
        ((EditText) page.findViewById(R.id.evaluate_ed)).setText("车很干净，取车也快");
        page.findViewById(R.id.tv_cenf_submit).performClick();
        settle();

        assertEquals("the rating sheet stayed open", View.GONE, page.findViewById(R.id.evaluate_bottom_rl).getVisibility());
        // A second rating of the same order, at three stars, is expected to be refused with 已评价 in
        // the answer, which shows the first one was stored.
        String again = post("/mas/api/submitAssessInfo/v2", "{\"orderSeq\":\"" + orderSeq + "\",\"satisfactionStarLevel\":3}");
        assertTrue("rated twice: " + again, again.contains("已评价"));
        // the trip's reward coupons, claimed on the page once
        TextView receive = page.findViewById(R.id.tv_receive);
        receive.performClick();
        // The text is read only after settle because the claim's answer comes back on a background
        // thread.
        settle();
        assertEquals("已领取", receive.getText().toString());
    }

    /** 分享有礼 opens the share sheet once the order detail brings the share's title and text. */
    @Test
    public void theShareGiftOpensTheShareSheet() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        host.loadRootFragment(container, CarEvaluateNativeFragment.newInstance(null,
                ApiUtils.getClauseAddressByKey(app, "userEvaluate"), "1", 2003, "沪A·S0002", "51001", "人民广场门店", 0));
        settle();
        CarEvaluateNativeFragment page = (CarEvaluateNativeFragment) host.getTopFragment();
        OrderDetailInfo detail = new OrderDetailInfo();
        detail.setShareTitle("分享有礼");
        detail.setShareContent("分享给好友，领租车券");
        // The order number here is "1" and no bill is paid; the share title and text are handed to
        // the page directly instead of waiting for the server.
        page.queryOrderDetailInfo(detail);

        page.getView().findViewById(R.id.tv_cenf_share).performClick();
        // Read straight after the click with no settle, so the sheet has to be shown within the
        // click itself; getLatestDialog gives null when no dialog was shown, which fails the
        // instanceof check.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("no share sheet: " + sheet, sheet instanceof ShareDialog && sheet.isShowing());
    }

    /** A rating whose upload token was refused, sent again, uploads and submits its one photo once. */
    @Test
    public void aRatingSentAgainAfterAFailedUploadCarriesItsPhotoOnce() throws Exception {
        // A second account, so the orders and rating made here stay apart from PHONE's.
        String phone = "13800138178";
        logIn(phone);
        post("/__stub/outlet/" + phone + "/settle", "{}");
        // Takes the first order in state 6; the \b keeps a status such as 60 from matching.
        java.util.regex.Matcher done = java.util.regex.Pattern.compile("\"orderSeq\"\\s*:\\s*\"(\\w+)\",\\s*\"orderStatus\"\\s*:\\s*6\\b")
                .matcher(get("/__stub/outlet/" + phone));
        assertTrue("no completed order", done.find());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.loadRootFragment(((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId(),
                CarEvaluateNativeFragment.newInstance(null, "", done.group(1), 2003, "沪A·S0002", "51001", "人民广场门店", 0));
        settle();
        CarEvaluateNativeFragment page = (CarEvaluateNativeFragment) host.getTopFragment();
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        // The photo holds three arbitrary bytes; only its path, ending in .jpg, is counted later.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        com.telnerex.takephoto.model.TImage image = new com.telnerex.takephoto.model.TImage(photo.getPath());
        // The compress path points at the same file, so either path the page uploads from exists.
        image.setCompressPath(photo.getPath());
        page.takeSuccess(new com.telnerex.takephoto.model.TResult(java.util.Collections.singletonList(image)));
        ((RatingBar) page.getView().findViewById(R.id.rb_era_score1)).getChildAt(4).performClick();
        settle();

        String token = ApiUtils.getToken(app);
        // The token is swapped for "expired" only around the first submit, so that submit's upload
        // is refused; the real token is back before the second submit.
        ApiUtils.setSharedPreferencesValue(app, "token", "expired");
        page.getView().findViewById(R.id.tv_cenf_submit).performClick();
        settle();
        ApiUtils.setSharedPreferencesValue(app, "token", token);
        page.getView().findViewById(R.id.tv_cenf_submit).performClick();
        // Two settles give 3 s of wall time and 6 s of looper clock, room for the upload and then
        // the submit that follows it.
        settle();
        settle();

        // The rating's number is read from the order's detail on the server, not from the page.
        java.util.regex.Matcher seq = java.util.regex.Pattern.compile("\"assessSeq\"\\s*:\\s*(\\d+)").matcher(post("/mas/api/queryOrderDetailInfo", "{\"orderSeq\":\"" + done.group(1) + "\"}"));
        assertTrue("not rated", seq.find());
        String rating = post("/mas/api/queryAssessById", "{\"assessSeq\":" + seq.group(1) + "}");
        // split with limit -1 keeps trailing empty strings, so pieces minus one counts ".jpg":
        // "a.jpg" splits into ["a", ""], one photo, and a photo sent twice would count 2.
        assertEquals("photos submitted: " + rating, 1, rating.split("\\.jpg", -1).length - 1);
    }

    /**
     * Measures and lays the list out at 1080 by 1920 pixels so the RecyclerView creates and binds
     * its visible rows.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // Each pass sleeps 50 ms of real time so background threads can post their answers, then
        // runs 100 ms of looper clock; 30 passes come to 1.5 s real and 3 s clock.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Plain GET with no token header; getInputStream throws IOException on an error status, which
     * fails the test, and the "\A" delimiter makes next() return the whole body, throwing
     * NoSuchElementException if it is empty.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** The user's outlet order in the given state, from the staff page. */
    private static String order(int status) throws Exception {
        // The status goes into the pattern as a number closed by \b, so state 5 does not match 50;
        // the pattern expects orderStatus to follow orderSeq directly in the answer.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"orderSeq\"\\s*:\\s*\"(\\w+)\",\\s*\"orderStatus\"\\s*:\\s*" + status + "\\b")
                .matcher(get("/__stub/outlet/" + PHONE));
        if (!m.find()) throw new AssertionError("no order in state " + status);
        return m.group(1);
    }

    /**
     * The token header is read through app at each call, so a post sends whatever token is stored
     * at that moment.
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
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode(String phone) throws Exception {
        // Takes the first quoted run of digits under "code" in the server's SMS record for that
        // number.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(get("/__stub/sms/" + phone));
        if (!m.find()) throw new AssertionError("no code");
        return m.group(1);
    }
}
