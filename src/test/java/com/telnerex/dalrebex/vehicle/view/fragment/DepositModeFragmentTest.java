/*
 * Runs DepositModeFragment against a stub backend that starts once per class and whose base URL is
 * put in the carsharing.server system property. Before each test, the test logs in: it asks for an
 * SMS code, reads the issued code back from the stub and logs in with it. The expected deposit and
 * balance are computed from stubs/server/data.json, not written into the test. The fragment is
 * mounted in a bare SupportActivity container, and settle drains the paused main looper after each
 * asynchronous step.
 */
package com.telnerex.dalrebex.vehicle.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * The deposit-mode page, as the order page embeds it: DepositModeFragment asks the backend for the car
 * model's deposit types and shows the online deposit of that model and the user's deposit balance,
 * greyed when the balance does not cover the deposit.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DepositModeFragmentTest {
    /**
     * The same number is used for the code request and for the stub lookup in issuedCode, so the
     * code read back is the one sent for this login.
     */
    private static final String PHONE = "13800138031";
    /**
     * Sent as both goodsModelId and vehicleModelId, and used to pick the entry in the data file's
     * models array; if no entry has this id, model stays null and the test stops with a
     * NullPointerException.
     */
    private static final long MODEL = 2003;
    /**
     * Shared by every test in the class; it is started once in startServer and stopped once in
     * stopServer.
     */
    private static StubServer server;
    private Application app;

    /** The order page's container for the deposit panel. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the activity is built with an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // loadRootFragment needs a container id; the test reads this generated id back through
            // the content view's first child.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    /**
     * Each screen a test builds is added here so closeScreens still pauses, stops and destroys it
     * when an assertion fails partway through.
     */
    private final java.util.List<ActivityController<Host>> screens = new java.util.ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<Host> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs the callbacks posted during teardown before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the stub pick a free port, which is then read back through port().
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so later test classes in the same JVM do not pick up this stub's base URL.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The startup config is created again on the shared Application before each login.
        new EvStartupProviderConfig().create(app);
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        // Gives the code request time to reach the stub before issuedCode asks it which code was
        // sent.
        settle();
        login.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
    }

    @Test
    public void showsTheModelsDepositAndAGreyedBalanceThatDoesNotCoverIt() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject model = null;
        for (JsonElement e : data.getAsJsonArray("models")) {
            // Keeps the last entry whose goodsModelId matches MODEL.
            if (e.getAsJsonObject().get("goodsModelId").getAsLong() == MODEL) model = e.getAsJsonObject();
        }
        BigDecimal vehicle = model.get("vehicleDeposit").getAsBigDecimal();
        BigDecimal illegal = model.get("illegalDeposit").getAsBigDecimal();
        BigDecimal held = BigDecimal.ZERO;
        // The balance is the sum of every amount in wallet.deposits; it stays zero when the array
        // is empty, and the guard below then fails.
        for (JsonElement e : data.getAsJsonObject("wallet").getAsJsonArray("deposits")) {
            held = held.add(e.getAsJsonObject().get("amount").getAsBigDecimal());
        }
        // A guard on the data rather than on the page: the grey case needs a positive balance
        // below the deposit total. For example, vehicle 2000, illegal 500 and held 1000 pass,
        // while held 2500 would not.
        assertTrue("the data file's deposit should not cover the model's", held.signum() > 0 && held.compareTo(vehicle.add(illegal)) < 0);

        // As VehicleDetailFragment embeds it: GoRouteUtils.goDepositModeFragment(storeVehicleModelId, 3, 1, goodsModelId, 0)
        Bundle args = new Bundle();
        args.putString("goodsModelId", String.valueOf(MODEL));
        args.putString("vehicleModelId", String.valueOf(MODEL));
        args.putInt("jump_type", 3);
        args.putInt("h5_jump_type", 1);
        args.putLong("priceDetailId", 0);
        DepositModeFragment panel = new DepositModeFragment();
        panel.setArguments(args);
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        screens.add(screen);
        Host host = screen.get();
        // The Host's FrameLayout is the only child of the content view, so child 0 gives its
        // generated id.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        host.loadRootFragment(container, panel);
        // The fragment's requests to the stub finish and post their results during this wait.
        settle();

        View root = panel.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.clDepositMode).getVisibility());
        // the balance comes first, greyed, then the online deposit in one row
        ViewGroup first = root.findViewById(R.id.flOne);
        TextView balance = first.findViewById(R.id.tvBalance);
        assertEquals(View.VISIBLE, balance.getVisibility());
        // setScale(2) turns 1000 into 1000.00 to match the two-decimal text; it throws
        // ArithmeticException if an amount has more than two decimals, since no rounding mode is
        // given.
        assertEquals("可用余额 " + held.setScale(2) + " 元", balance.getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.tvOccupyQuota).getVisibility());
        ViewGroup online = root.findViewById(R.id.flTwo1);
        assertEquals("车辆押金 " + vehicle.setScale(2) + " 元", ((TextView) online.findViewById(R.id.tvVehicleDeposit1)).getText().toString());
        assertEquals("违章押金 " + illegal.setScale(2) + " 元", ((TextView) online.findViewById(R.id.tvViolationDeposit1)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.flThree).getVisibility());
    }

    private static File dataFile() {
        // Walks up from the working directory until it finds a folder that holds
        // stubs/server/data.json; if none is found, dir ends null and the relative path is
        // returned, so reading it fails.
        File dir = new File("").getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/data.json").exists()) dir = dir.getParentFile();
        return new File(dir, "stubs/server/data.json");
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of 50 ms real sleep, each followed by draining the paused main looper.
        // Background network threads get about one second of wall time to post their replies.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String issuedCode() throws Exception {
        // Asks the stub's /__stub/sms endpoint for the code it issued to PHONE.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole response body as one token.
            String body = s.useDelimiter("\\A").next();
            // Takes the first run of digits quoted as the value of "code"; a missing code raises
            // an AssertionError that shows the body.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
