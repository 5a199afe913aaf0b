/*
 * Three tests drive the profile page inside Host, a one-container Fragmentation activity, against
 * a StubServer started once per class, with a fresh SMS-code login before each test. Rows are
 * tapped through ShownViews where a word on screen must lead to them, or by performClick on known
 * ids. After each step settle() lets network answers land and moves the paused clock so the pages'
 * timed work runs. Results are read from the profile's text views, from Host's top fragment, from
 * the activity Host was asked to start, or from pages posted on the event bus and caught by
 * Opened.
 */
package com.telnerex.module_user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.view.order.MainLooperAwait;
import com.telnerex.module_base.entity.DriverLicense;
import com.telnerex.module_base.event.RefreshUserInfoEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.activity.EditEmailActivity;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.event.BusManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.Subscribe;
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

import stubserver.StubServer;

/**
 * Editing the profile: the address submitted in the e-mail editor (which 邮箱 on the profile page opens) is
 * stored by the server and shown on the profile page when it comes back. The two checks from the profile: the identity
 * and licence rows show the states the server answers and open their verification pages; the licence row
 * takes its new state on the refresh that the finish page's 返回首页下单 posts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInfoFragmentTest {
    private static final String PHONE = "13800138141";
    private static StubServer server;
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity is for the me tab. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate so it is in place when the activity
            // builds its window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The generated id is how openProfile and the third test find this container again to
            // load the root fragment into it.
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
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void theEmailEditedIsStoredAndShownAgain() throws Exception {
        ActivityController<Host> hostController = Robolectric.buildActivity(Host.class).setup();
        Host host = hostController.get();
        UserInfoFragment info = openProfile(host);

        // 邮箱 opens /user/activity/modifyemail (RouteUtils.startModifyEmail) from the row that wraps the word
        assertEquals(R.id.email_layout, ShownViews.tap(info.getView(), "邮箱").getId());
        settle();
        // The row starts an activity rather than a fragment, so the intent comes from Host's
        // record of started activities and is built into a real EditEmailActivity by hand.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull("邮箱 opened nothing", open);
        assertEquals(EditEmailActivity.class.getName(), open.getComponent().getClassName());
        // Host is paused while the editor is up and resumed only after the editor is destroyed, so
        // the profile shown afterwards is the one that came back from the editor.
        hostController.pause();
        ActivityController<EditEmailActivity> editor = Robolectric.buildActivity(EditEmailActivity.class, open).setup();
        settle();
        EditText input = editor.get().findViewById(R.id.emailinput);
        // the field sits on screen under the title bar, whose 提交 sends it
        View screen = editor.get().getWindow().getDecorView();
        int[] at = new int[2];
        input.getLocationInWindow(at);
        // The field's bottom edge, in window coordinates, must lie within the decor view's height;
        // a field pushed below the screen fails here.
        assertTrue("the field is off screen", at[1] + input.getHeight() <= screen.getHeight());
        ShownViews.tap(input);
        input.setText("driver@example.com");
        assertEquals(R.id.commit_tv, ShownViews.tap(screen, "提交").getId());
        settle();
        // isFinishing turns true once the editor has finished itself after 提交.
        assertTrue("the editor stayed open", editor.get().isFinishing());
        editor.pause().stop().destroy();

        hostController.resume();
        settle();
        TextView shown = info.getView().findViewById(R.id.tv_email);
        // The address is read after the resume, from the profile's own row.
        assertEquals("driver@example.com", shown.getText().toString());
    }

    /** The profile page on the host, its answers in. */
    private static UserInfoFragment openProfile(Host host) throws InterruptedException {
        // Host's content view holds one child, the FrameLayout from onCreate, whose generated id
        // is read back here.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        UserInfoFragment info = new UserInfoFragment();
        host.loadRootFragment(container, info);
        // The settle lets the profile's own requests finish, so callers find its rows filled in.
        settle();
        return info;
    }

    /** 手机号 opens the change of phone; the new phone with its SMS code replaces the old one on the profile. */
    @Test
    public void theNewPhoneReplacesTheOldOne() throws Exception {
        ActivityController<Host> hostController = Robolectric.buildActivity(Host.class).setup();
        Host host = hostController.get();
        UserInfoFragment info = openProfile(host);
        assertEquals(R.id.modifyphone, ShownViews.tap(info.getView(), "手机号").getId());
        settle();
        // The phone row pushes a fragment onto Host instead of starting an activity, so the check
        // is on Host's top fragment.
        assertTrue("手机号 opened " + host.getTopFragment(), host.getTopFragment() instanceof UnauthorizedModifyPhoneFragment);
        View page = ((UnauthorizedModifyPhoneFragment) host.getTopFragment()).getView();
        String phone = "13900139141";
        ((EditText) page.findViewById(R.id.et_new_phone)).setText(phone);
        // The code for the new number is requested and settled before issuedCode(phone) asks the
        // server for it.
        page.findViewById(R.id.tv_smsverify_code).performClick();
        settle();
        ((EditText) page.findViewById(R.id.et_codeinput)).setText(issuedCode(phone));
        page.findViewById(R.id.tv_commit_modifyphone).performClick();
        settle();
        // After the change the modify page is gone from the top, leaving the profile there again.
        assertTrue("the change of phone stayed open", host.getTopFragment() instanceof UserInfoFragment);
        assertEquals(phone, ((TextView) info.getView().findViewById(R.id.displayPhone)).getText().toString());
        // Host is torn down and the looper settled so its pending work runs out before the next
        // test.
        hostController.pause().stop().destroy();
        settle();
    }

    /** From the profile: the identity and licence rows show the server's states and open their pages. */
    @Test
    public void theIdentityAndLicenceRowsShowTheirStatesAndOpenTheirPages() throws Exception {
        ActivityController<Host> hostController = Robolectric.buildActivity(Host.class).setup();
        Host host = hostController.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        UserInfoFragment info = new UserInfoFragment();
        host.loadRootFragment(container, info);
        // Opened is registered before the first settle so no page posted while the profile loads
        // or is tapped is missed.
        Opened opened = new Opened();
        BusManager.getBus().register(opened);
        try {
            settle();
            TextView identity = info.getView().findViewById(R.id.tv_id_card_status);
            TextView licence = info.getView().findViewById(R.id.displayName);
            // A newly registered user has neither identity nor licence verified.
            assertEquals("未认证", identity.getText().toString());
            assertEquals("未认证", licence.getText().toString());

            // This row posts its page on the bus instead of pushing it onto Host, so the check is
            // on what Opened caught.
            info.getView().findViewById(R.id.rl_id_card).performClick();
            settle();
            assertTrue("identity row opened " + opened.page, opened.page instanceof IdCardAuthenticationFragment);

            // the ID-card page's submission, then the profile comes back
            UserModel model = new UserModel(app);
            // The ID-card page itself is not driven: its submission goes straight through
            // UserModel, and MainLooperAwait.first waits for the first answer, whose store code
            // must be 0.
            assertEquals(Integer.valueOf(0), MainLooperAwait.first(
                    model.submitIdentity(0, 1, "310101199001011234", "张三", 1, "", "", "", "", "")).getStoreCode());
            // Pausing and resuming Host brings the profile back, and it is after that return that
            // identity reads 已认证 while the licence stays 未认证.
            hostController.pause().resume();
            settle();
            assertEquals("已认证", identity.getText().toString());
            assertEquals("未认证", licence.getText().toString());

            // Unlike the identity row, the licence row pushes its page straight onto Host, so the
            // check is on getTopFragment; pop returns to the profile.
            info.getView().findViewById(R.id.displayName_ll).performClick();
            settle();
            assertTrue("licence row opened " + host.getTopFragment(), host.getTopFragment() instanceof DriveCertificationFragment);
            host.pop();

            DriverLicense driver = new DriverLicense(1, "", "", "张三", "C1", "310101199001011234", "2015-01-01", 1, "", "");
            assertEquals(Integer.valueOf(0), MainLooperAwait.first(model.submitDriverLicense(driver)).getStoreCode());
            // No pause or resume follows, so the licence row's 已认证 can only come from the profile
            // handling this refresh event.
            BusManager.getBus().post(new RefreshUserInfoEvent()); // the finish page's 返回首页下单
            settle();
            assertEquals("已认证", licence.getText().toString());
        } finally {
            // Unregistering in finally takes Opened off the bus even when an assertion above
            // fails.
            BusManager.getBus().unregister(opened);
            hostController.pause().stop().destroy();
            settle();
        }
    }

    /** Does what the main screen does with the pages the profile posts: keeps the last one. */
    public static class Opened {
        /**
         * Null until the first StartMainBrotherFragmentEvent; each later event overwrites it, so
         * only the most recent page is kept.
         */
        Object page;

        @Subscribe
        public void onStart(StartMainBrotherFragmentEvent event) {
            page = event.fragment;
        }
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        // Each pass sleeps 50 ms of real time, then moves the paused clock 100 ms and runs what
        // falls due: about 1.5 s real and 3 s of looper time over thirty passes.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String issuedCode() throws Exception {
        return issuedCode(PHONE);
    }

    /**
     * Takes the phone so the phone-change test can read the code sent to the new number; the first
     * "code" string of digits in the reply is returned, and no match fails with the body.
     */
    private static String issuedCode(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + phone).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String body = s.useDelimiter("\\A").next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
