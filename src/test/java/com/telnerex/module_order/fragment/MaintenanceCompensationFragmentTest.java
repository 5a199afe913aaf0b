/*
 * Follows a damage claim from the server into the app. The test files a claim through the local
 * server, loads ViolationListFragment in a bare Fragmentation activity, finds the claim's row, and
 * follows it to MaintenanceCompensationFragment and then to PayMethodsFragment. One server is
 * shared by all tests, and each test first logs in with a code read back from the server's SMS
 * record. The second test needs neither the server nor views and only reads a fixed JSON sample
 * through Gson. Because the main looper is paused, settle() follows each step that waits on the
 * network.
 */
package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.RiskOrderResult;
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

import stubserver.StubServer;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.telnerex.module_base.pay.PayMethodsFragment;

/**
 * Damage compensation: a claim staff filed against the user's returned outlet order joins his violation
 * list; tapping it opens the compensation page with the amount owed, unpaid, and 去支付 opens the pay chooser for it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MaintenanceCompensationFragmentTest {
    /**
     * The account every login and claim in this class uses.
     */
    private static final String PHONE = "13800138133";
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
        // Port 0 is asked for; port() gives the one the server ends up on, and the property
        // carries it to the app before the first login.
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so later test classes do not reach a stopped server.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        // Settled before issuedCode so the code request has reached the server.
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void aFiledClaimIsListedShownAndOffered() throws Exception {
        get("/__stub/outlet/" + PHONE);
        // The last path segment, 350, is the amount the compensation page must later show as
        // 350.00.
        String claim = post("/__stub/claims/" + PHONE + "/350");
        assertTrue(claim, claim.contains("riskOrderSeq"));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        ViolationListFragment violations = ViolationListFragment.newInstance();
        host.loadRootFragment(container, violations);
        settle();

        RecyclerView list = violations.getView().findViewById(R.id.order_violation_recyclerView);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        View row = null;
        // The list is never laid out, so each row is bound by hand into a fresh holder; rows of
        // any view type other than 0 are skipped, and if several rows mention 维修赔偿 the last one
        // wins.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) != 0) continue;
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, 0);
            bind(adapter, h, i);
            // text() joins every TextView under the row, so the match works wherever the label
            // sits.
            if (text(h.itemView).contains("维修赔偿")) row = h.itemView.findViewById(R.id.order_violation_container_ll);
        }
        assertNotNull("claim not listed", row);
        row.performClick();
        settle();

        assertTrue("no compensation page: " + host.getTopFragment(), host.getTopFragment() instanceof MaintenanceCompensationFragment);
        View page = ((MaintenanceCompensationFragment) host.getTopFragment()).getView();
        assertEquals("350.00", ((TextView) page.findViewById(R.id.tv_maintenance_amount)).getText().toString());
        assertEquals("未支付", ((TextView) page.findViewById(R.id.tv_maintenance_status)).getText().toString());
        page.findViewById(R.id.btn_maintenance_pay).performClick();
        settle();
        assertTrue("no pay chooser: " + host.getTopFragment(), host.getTopFragment() instanceof PayMethodsFragment);
    }

    @Test
    public void theRiskOrderOfTheDocumentedSampleIsRead() {
        // the sample of RiskOrderResult's own comment, as the app's Gson converter reads it
        String sample = "{\"riskOrderType\":2,\"updateTime\":\"2016-05-23 15:37:16\",\"status\":1,\"amount\":0.01,"
                + "\"riskOrderStatus\":6,\"payWay\":1,\"orderStatus\":7,\"illegalSeq\":11660603638,"
                + "\"illegalTime\":\"2016-05-06 16:59:00\",\"illegalPlace\":\"378\",\"illegalAmount\":200,\"illegalPoint\":3,"
                + "\"illegalStatus\":3,\"voucherStatus\":3,\"vehicleModelName\":\"奔驰S级\",\"orderSeq\":\"NMYW160520008784\"}";
        RiskOrderResult result = new Gson().fromJson(sample, RiskOrderResult.class);
        // 11660603638 is larger than Integer.MAX_VALUE (2147483647), so illegalSeq only reads
        // correctly as a long.
        assertEquals(11660603638L, result.getIllegalSeq());
        assertEquals(200, result.getIllegalAmount());
    }

    /**
     * The unchecked cast lets an adapter of unknown holder type take the holder; it holds because
     * each holder came from the same adapter's createViewHolder.
     */
    @SuppressWarnings("unchecked")
    private static <VH extends RecyclerView.ViewHolder> void bind(RecyclerView.Adapter<VH> adapter, RecyclerView.ViewHolder h, int pos) {
        adapter.onBindViewHolder((VH) h, pos);
    }

    /**
     * Recursive: a TextView (EditText and Button included) gives its text, a ViewGroup gives each
     * child's text followed by a newline, and any other view gives an empty string.
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * POST with no body and no token header; getInputStream throws IOException on an error status,
     * and the "\A" delimiter returns the whole answer as one token.
     */
    private static String post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // 30 passes of 50 ms real sleep and 100 ms of looper clock: 1.5 s real, 3 s clock.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Plain GET; an empty body makes next() throw NoSuchElementException.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode() throws Exception {
        // Takes the first quoted digits under "code" in PHONE's SMS record.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(get("/__stub/sms/" + PHONE));
        if (!m.find()) throw new AssertionError("no code");
        return m.group(1);
    }
}
