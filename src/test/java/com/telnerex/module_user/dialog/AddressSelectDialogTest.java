/*
 * Drives the profile's mailing-address editor end to end against a local stub HTTP server, under
 * Robolectric's paused main looper. Before each test, a verification-code login reads the issued
 * code back from the stub and leaves a token. The test then hosts the profile fragment, opens the
 * address editor over it, walks the region picker one level per tap, submits a street, and checks
 * both the stub's user record and the profile text. Network replies and main-looper work only move
 * forward inside settle(), so every interaction is followed by it. The server is static, shared by
 * the class's tests, and its address is published as the carsharing.server system property.
 */
package com.telnerex.module_user.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.renrirex.carsharing.ui.EditAddressActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.UserInfoFragment;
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
 * Editing the profile, the mailing address's region picker: in the address editor that 邮寄地址 on the profile page
 * opens, the region picker lists the server's provinces, then the chosen province's cities and the chosen city's
 * districts; the region picked and the street typed are stored by the server and the profile shows the address.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddressSelectDialogTest {
    /**
     * Used both to log in and to build the /__stub/sms/ and /__stub/users/ paths that the test
     * reads back from the stub.
     */
    private static final String PHONE = "13800138476";
    /**
     * Started with port 0 and asked for its real port afterwards; startServer and stopServer
     * bracket every test in the class.
     */
    private static StubServer server;
    private Application app;
    /**
     * Both controllers are kept in fields so that closeScreens can tear down whatever a test left
     * running, even when an assertion stopped it early.
     */
    private ActivityController<Host> hostController;
    private ActivityController<EditAddressActivity> editor;

    /** A Fragmentation activity with one container, as MainActivity is. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is in force when the fragments' views
            // inflate; AppCompat widgets need an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // loadRootFragment needs a view id, so one is generated; the test recovers it later as
            // the first child of android.R.id.content.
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
        // Clearing the property keeps later test classes in the same JVM from reaching this
        // stopped server's port.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        // settle() lets the code request reach the stub before issuedCode() asks the stub which
        // code it issued.
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // The code comes from the stub's SMS record, so the login uses whatever the stub issued
        // rather than a fixed value.
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @After
    public void closeScreens() throws Exception {
        // The test destroys the editor itself after submitting, so it is torn down here only if
        // still alive, for instance after a failed assertion.
        if (editor != null && !editor.get().isDestroyed()) {
            editor.pause().stop().destroy();
        }
        if (hostController != null) {
            hostController.pause().stop().destroy();
        }
        // Runs whatever teardown posted to the main looper now, before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRegionPickedAndTheStreetAreStored() throws Exception {
        hostController = Robolectric.buildActivity(Host.class).setup();
        Host host = hostController.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        UserInfoFragment info = new UserInfoFragment();
        host.loadRootFragment(container, info);
        settle();

        // 邮寄地址 opens /app/activity/editAddress (RouteUtils.startEditAddress) with these extras: a new user has none yet.
        Intent open = new Intent(host, EditAddressActivity.class)
                .putExtra("province", "")
                .putExtra("city", "上海市")
                .putExtra("area", "")
                .putExtra("address", "")
                .putExtra("managerAddressPoint", 0)
                .putExtra("isFirstCommit", true);
        // The host is paused as the editor comes to the front, the way the platform would do it;
        // the resume at the end lets the profile refresh.
        hostController.pause();
        editor = Robolectric.buildActivity(EditAddressActivity.class, open).setup();
        settle();
        // This view both opens the picker and afterwards shows the picked region.
        TextView region = editor.get().findViewById(R.id.tv_cer_city);
        region.performClick();
        settle();

        // getLatestDialog gives the most recently shown dialog, which the region click should have
        // created.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("no region picker: " + picker, picker instanceof AddressSelectDialog);
        ListView list = picker.findViewById(R.id.select_list);
        // one level a tap; here the lists answer at once, so a tap may run on through the levels below it
        for (String name : new String[]{"上海市", "上海市", "黄浦区"}) {
            // Example: if the first tap already runs through city and district and closes the
            // picker, the second and third names are skipped instead of being looked for in a
            // closed list.
            if (picker.isShowing()) {
                pick(list, name);
            }
        }
        // The three levels are joined with no separator: "上海市" + "上海市" + "黄浦区".
        assertEquals("上海市上海市黄浦区", region.getText().toString());

        ((EditText) editor.get().findViewById(R.id.tv_cer_area)).setText("南京东路100号");
        editor.get().findViewById(R.id.tv_submit).performClick();
        settle();
        // isFinishing shows the editor called finish() after a successful submit.
        assertTrue("the editor stayed open", editor.get().isFinishing());
        editor.pause().stop().destroy();

        String user = get("/__stub/users/" + PHONE);
        // The stub stores the region, then one space, then the street.
        assertTrue(user, user.contains("上海市上海市黄浦区 南京东路100号"));
        hostController.resume();
        settle();
        // The profile shows only the street part of the stored address.
        assertEquals("南京东路100号", ((TextView) info.getView().findViewById(R.id.tv_address)).getText().toString());
    }

    /** Taps the row showing the name, as the user does; the next level loads from the server. */
    private static void pick(ListView list, String name) throws InterruptedException {
        ListAdapter adapter = list.getAdapter();
        assertNotNull("nothing listed", adapter);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are built straight from the adapter with no recycled view, so they need not
            // have been laid out on screen.
            View row = adapter.getView(i, null, list);
            String text = text(row);
            // Collects every row's text, joined with '|', for the failure message when no row
            // matches.
            seen.append(text).append('|');
            // contains rather than equals, since a row may hold more text than the name; the first
            // matching row is tapped.
            if (text.contains(name)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError(name + " not listed: " + seen);
    }

    /**
     * Concatenates the text of every TextView beneath v, depth first. A group holding TextViews
     * "A" and "B" gives "AB", and a view with no text gives "".
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Network answers arrive on background threads; the screens' own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // Each round sleeps 50 ms of real time so background threads can deliver, then runs 100 ms
        // of looper clock. That adds up to about 1.5 s of wall time and 3 s of simulated time per
        // call.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\A" delimiter makes next() return the whole stream as one token; an empty body
            // would make next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode() throws Exception {
        // Takes the first quoted all-digit "code" field. For example, {"code": "123456"} yields
        // 123456; an unquoted number does not match and ends in AssertionError.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(get("/__stub/sms/" + PHONE));
        if (!m.find()) throw new AssertionError("no code");
        return m.group(1);
    }
}
