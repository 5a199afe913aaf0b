/*
 * Checks the deposit custody account flow for a logged-in user. A filled PersonalAccountInfo is
 * handed to AccountPhoneCodeFragment in a minimal Fragmentation host, the code button is pressed,
 * and the code the stub issued to the bank phone is typed in and submitted. The test then expects
 * the upload-documents page on top and the stub's account query to return the entered card, bank
 * phone and occupation. A stub HTTP server shared by the class serves both the app's requests and
 * the /__stub/sms/ lookups. settle() follows each step because the main looper is paused.
 */
package com.telnerex.module_user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.PersonalAccountInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/**
 * The deposit custody account: the account form's details go to the SMS page as the form sends them
 * (创建个人电子账户 ▸ 提交信息，去验证); 获取验证码 has the stand-in text the bank phone, and the code typed in
 * opens the account and leads on to uploading the identity card; the account then reads back as entered.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountPhoneCodeFragmentTest {
    /**
     * Two different numbers: codes are looked up per phone, so typing the code found under
     * BANK_PHONE shows the page sent it to the bank phone, not the login phone.
     */
    private static final String PHONE = "13800138142";
    private static final String BANK_PHONE = "13900139142";
    private static StubServer server;
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity is for the pages of the Me tab. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the AppCompat theme is in force when the page's views
            // inflate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The generated id is what loadRootFragment later receives, found again through the
            // content view's first child.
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
        // Cleared so that later test classes do not reach this stopped server.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        // Run once per test, before the view model that logs in is built.
        new ArouterAsyncStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // The login code is read from the stub under PHONE, after settle() has let the code
        // request arrive.
        vm.loginByVerifyCode(PHONE, issuedCode(PHONE), 2, 0, "anonymous", "1", "1");
        settle();
        // Every test starts from this token; without it the account calls below would run
        // unauthenticated.
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void theSmsCodeToTheBankPhoneOpensTheAccount() throws Exception {
        // what SuperviseAccountFragment builds from its form before it starts this page
        PersonalAccountInfo info = new PersonalAccountInfo();
        info.setUserName("张三");
        info.setMobilePhone(PHONE);
        // Card number, bank phone and occupation are the fields read back and compared at the end.
        info.setCardNo("6222020200112233445");
        info.setReservedPhone(BANK_PHONE);
        info.setIdNo("310101199001011234");
        info.setIdEffectDate("20200101");
        info.setIdExpDate("20400101");
        info.setIssuingAuthority("上海市公安局黄浦分局");
        info.setOccupation("企业职员");
        info.setOccupationCode("1");
        info.setAddress("上海市黄浦区人民大道1号");

        // setup() takes the host through create, start and resume before the page is loaded.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        AccountPhoneCodeFragment page = AccountPhoneCodeFragment.Companion.newInstance(info, 101, "SuperviseAccountFragment");
        host.loadRootFragment(container, page);
        settle();

        // settle() lets the code request reach the stub before issuedCode(BANK_PHONE) looks it up.
        page.getView().findViewById(R.id.tv_get_code).performClick();
        settle();
        ((EditText) page.getView().findViewById(com.telnerex.module_base.R.id.et_code)).setText(issuedCode(BANK_PHONE));
        // Lets the page handle the typed code before the submit button is pressed.
        settle();
        page.getView().findViewById(R.id.tv_submit_code).performClick();
        settle();
        // The upload page on top shows the submit succeeded and moved the flow on.
        assertTrue("not on to the identity card upload: " + host.getTopFragment(),
                host.getTopFragment() instanceof UploadDocumentsFragment);

        // A one-element array because the lambda can only capture effectively final locals; it
        // holds the reply once it arrives.
        final HttpResult<?>[] account = new HttpResult<?>[1];
        // The error path throws, so a failed query surfaces as an assertion error; settle() then
        // waits for the reply before account[0] is checked.
        new UserModel(app).queryDepositSecurityAccount().subscribe(r -> account[0] = r, e -> { throw new AssertionError(e); });
        settle();
        assertNotNull(account[0]);
        // The reply's message is the failure text; code 0 is expected.
        assertEquals(account[0].getMessage(), 0, account[0].getCode());
        PersonalAccountInfo opened = (PersonalAccountInfo) account[0].getData();
        assertEquals("6222020200112233445", opened.getCardNo());
        assertEquals(BANK_PHONE, opened.getReservedPhone());
        assertEquals("企业职员", opened.getOccupation());
    }

    /**
     * 30 rounds of a 50 ms real sleep plus 100 ms of looper clock, so replies from background
     * threads get both time to arrive and a main looper run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String issuedCode(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + phone).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // Reads the whole body as one token and takes the first quoted all-digit "code" value;
            // no match ends in AssertionError naming the phone.
            Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(s.useDelimiter("\\A").next());
            if (!m.find()) throw new AssertionError("no code for " + phone);
            return m.group(1);
        }
    }
}
