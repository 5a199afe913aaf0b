package com.telnerex.module_user.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.EditText;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.widget.VerificationCodeView;
import com.telnerex.module_base.event.WeChatLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.telnerex.module_user.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import com.telnerex.mylibrary.event.BusManager;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.Subscribe;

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

import stubserver.StubServer;

/**
 * WeChat login and binding a phone: with the terms ticked on the login page, WeChat's answer (its authorisation code,
 * as WXEntryActivity passes it on) finds no bound account, so the bind-phone page opens; the number and the SMS code the
 * server issued bind it and log in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindPhoneNumberFragmentTest {
    private static final String PHONE = "13800138122";
    private static StubServer server;
    private Application app;
    private ActivityController<Host> controller;

    /** A Fragmentation activity with one container that opens the pages posted to it, as MainActivity's main page does. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            BusManager.getBus().register(this);
        }

        @Subscribe
        public void startBrother(StartMainBrotherFragmentEvent event) {
            start(event.fragment);
        }

        @Override
        protected void onDestroy() {
            BusManager.getBus().unregister(this);
            super.onDestroy();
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
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
    }

    /**
     * Ends the login screen as the app does once it has finished: Host.onDestroy unregisters it from the one
     * EventBus, which outlives this test, so it cannot start later tests' pages in this test's activity.
     */
    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anUnboundWeChatAccountIsBoundToThePhoneAndLogsIn() throws Exception {
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        NewLoginFragment login = NewLoginFragment.Companion.newInstance(true);
        host.loadRootFragment(container, login);
        settle();
        login.getView().findViewById(R.id.img_check_rule).performClick();

        // WeChat (a stand-in here) hands its answer to WXEntryActivity, which posts it (that activity waits on the
        // launcher path, so its ERR_OK branch is taken here)
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wechat-auth-code-1";
        resp.state = "wechat_sdk_demo_test";
        BusManager.getBus().post(new WeChatLoginEvent(resp));
        settle();

        assertTrue("no bind-phone page: " + host.getTopFragment(), host.getTopFragment() instanceof BindPhoneNumberFragment);
        View bind = ((BindPhoneNumberFragment) host.getTopFragment()).getView();
        ((EditText) bind.findViewById(R.id.etPhone)).setText(PHONE);
        bind.findViewById(R.id.tvBindPhone).performClick();
        settle();

        assertTrue("no code page: " + host.getTopFragment(), host.getTopFragment() instanceof InputCodeFragment);
        InputCodeFragment codePage = (InputCodeFragment) host.getTopFragment();
        VerificationCodeView codeView = codePage.getView().findViewById(R.id.verificationcodeview);
        EditText digits = null;
        for (int i = 0; i < codeView.getChildCount(); i++) {
            if (codeView.getChildAt(i) instanceof EditText) {
                digits = (EditText) codeView.getChildAt(i);
            }
        }
        digits.setText(issuedCode());
        settle();

        assertTrue("no token kept", ApiUtils.getToken(app).length() > 0);
        assertTrue("the login screen stayed open", host.isFinishing());
    }

    /** Network answers arrive on background threads; the screen's own delays run on the clock. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String body = s.useDelimiter("\\A").next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
