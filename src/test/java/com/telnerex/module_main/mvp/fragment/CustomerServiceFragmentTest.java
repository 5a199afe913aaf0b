/*
 * Drives the real MainActivity against a StubServer on a local port. It logs in through
 * LoginViewModule with the SMS code read back from the stub, opens the customer-service tab and
 * checks the FAQ group count. It then checks that a question's answer page covers the tab, and
 * that the feedback page's send button is disabled for empty text and works for written text. The
 * main looper is paused, so every wait on network or timers goes through settle(), which advances
 * real time and the looper clock together. The server and the carsharing.server property are
 * shared by the whole class.
 */
package com.telnerex.module_main.mvp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.webview.MyWebFragment;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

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
 * The main screen's customer-service tab: it lists the backend's FAQ groups; "other
 * suggestions" opens the feedback page, which sends nothing while the text is empty and sends a
 * written one.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CustomerServiceFragmentTest {
    /**
     * Phone number used both for the login and for the stub's SMS lookup in issuedCode.
     */
    private static final String PHONE = "13900139000";
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 is passed and the real port is read back from server.port(), so the property
        // below can only be built after start().
        server = StubServer.start(0);
        // Set once per class, before any test builds an activity or view-model, and cleared in
        // stopServer so it does not reach other test classes in the same JVM.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("carsharing.server");
    }

    @Test
    public void listsTheFaqGroupsAndSendsAWrittenFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(app);

        // setup() takes the activity through create, start and resume; the try/finally tears it
        // down even when an assertion in check fails.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            check(screen.get());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    private void check(MainActivity main) throws Exception {
        // Gives the activity's start-up calls to the stub time to answer before the tab is
        // clicked.
        settle(Duration.ofSeconds(2));
        main.findViewById(R.id.main_rb3).performClick();
        settle(Duration.ofSeconds(2));
        assertTrue(main.getTopFragment() instanceof CustomerServiceFragment);
        RecyclerView groups = main.findViewById(R.id.rcvQuestionType);
        // The adapter count is read without a layout pass, so it counts data items, not rows drawn
        // on screen.
        assertEquals("the FAQ groups of the data file", 4, groups.getAdapter().getItemCount());

        // A question opens its answer page, which covers the tab below it.
        View content = main.findViewById(android.R.id.content);
        // RecyclerView creates its child views only during measure and layout, so the whole
        // content is laid out at 1080x1920 before getChildCount and getChildAt are used.
        lay(content);
        RecyclerView questions = main.findViewById(R.id.rcvQuestionDesc);
        assertTrue("no questions", questions.getChildCount() > 0);
        questions.getChildAt(0).performClick();
        settle(Duration.ofSeconds(1));
        assertTrue(main.getTopFragment() instanceof MyWebFragment);
        View answer = ((MyWebFragment) main.getTopFragment()).requireView();
        // Laid out again so that the newly added answer page has a real height to compare with its
        // parent's.
        lay(content);
        // A non-null background and a height equal to the parent's mean the page is opaque and
        // fills its container; the string is only the failure text.
        assertTrue("the answer page lets the tab show through", answer.getBackground() != null
                && answer.getHeight() == ((View) answer.getParent()).getHeight());
        // Back closes the answer page, so the tvOtherSuggest found next belongs to the tab.
        main.onBackPressed();
        settle(Duration.ofSeconds(1));

        main.findViewById(R.id.tvOtherSuggest).performClick();
        settle(Duration.ofSeconds(1));
        assertTrue(main.getTopFragment() instanceof SuggestionFragment);
        SuggestionFragment page = (SuggestionFragment) main.getTopFragment();
        // The fragment can be on top before its view exists; this waits up to 50 × 100 ms = 5 s
        // for the view to be created.
        for (int i = 0; i < 50 && page.getView() == null; i++) settle(Duration.ofMillis(100));
        EditText text = page.getView().findViewById(R.id.suggestionDescET);
        TextView commit = page.getView().findViewById(R.id.commitSuggestionDataTV);

        text.setText("");
        settle(Duration.ofMillis(200));
        assertFalse("an empty feedback can be sent", commit.isEnabled());
        commit.performClick();
        settle(Duration.ofSeconds(1));
        // getLatestDialog can be null here only because this test has shown no dialog earlier, so
        // any dialog opened by the click on the disabled button would fail the check.
        assertEquals(null, ShadowDialog.getLatestDialog());

        text.setText("车内有异味，希望加强清洁");
        settle(Duration.ofMillis(200));
        assertTrue(commit.isEnabled());
        commit.performClick();
        settle(Duration.ofSeconds(2));
        // After a written feedback the success dialog is the latest one shown; its title view
        // comes from module_base's layout, hence that module's R.
        Dialog done = ShadowDialog.getLatestDialog();
        assertNotNull("no answer to the feedback", done);
        assertTrue(done.isShowing());
        assertEquals("提交成功", ((TextView) done.findViewById(com.telnerex.module_base.R.id.dialog_title)).getText().toString());
    }

    /**
     * Measures and lays out at an exact 1080x1920, like a phone screen, because the paused test
     * never draws.
     */
    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Logs in through the app's own login view-model with the code the backend issued. */
    private static void logIn(Application app) throws Exception {
        LoginViewModule vm = new LoginViewModule(app);
        // A code is requested first so that the stub holds one for PHONE when issuedCode reads it.
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle(Duration.ofSeconds(1));
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle(Duration.ofSeconds(1));
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // Reads the whole reply with the \A delimiter and takes the first "code":"<digits>"
            // pair; for example {"code":"4821"} yields 4821.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(s.useDelimiter("\\A").next());
            if (!m.find()) throw new AssertionError("no SMS code issued");
            return m.group(1);
        }
    }

    /** Background work (network, timers) gets real time; the main looper's clock follows it. */
    private static void settle(Duration d) throws InterruptedException {
        // Works in 50 ms steps: a real sleep lets network threads finish, then the main looper
        // runs the tasks due in the next 50 ms. Two seconds gives 40 steps; a length that is not a
        // multiple of 50 rounds up, so 120 ms runs 3 steps (120, 70, 20), which is 150 ms.
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
