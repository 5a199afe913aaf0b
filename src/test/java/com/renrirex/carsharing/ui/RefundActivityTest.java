/*
 * Runs the deposit refund flow against a stub server, which is started with port 0 and reached
 * through the port it reports. Each test logs in with the SMS code that the server's stub endpoint
 * gives back, then opens the refund page as a caller would and checks the intents passed on. The
 * main looper is paused, so every asynchronous step is followed by settle(). Activities built
 * during a test go into opened and are torn down after it.
 */
package com.renrirex.carsharing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.RefundDTOLIstData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.dialog.FillBankCardDialog;
import com.telnerex.module_user.dialog.ReturnDepositDialogFragment;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * The deposit refund page through its route, as the deposit page opens it (RouteUtils.startRefundActivity,
 * "/app/activity/refund"): it loads the refund account kept on the server and, with none on file, asks for a
 * bank card; the bank row opens the bank list (BankInfoActivity), whose choice fills the bank row.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RefundActivityTest {
    /**
     * Used both to request the code and to read it back from /__stub/sms/, so both calls must use
     * the same number.
     */
    private static final String PHONE = "13800138171";
    /**
     * Shared by every test in the class; started once before the first and stopped after the last.
     */
    private static StubServer server;
    /**
     * Each controller built in a test is added here so closeActivities can take it down whatever
     * the test's outcome.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        // The trailing slash makes the value a complete base address for the server.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that a later test class in the same JVM does not inherit an address whose
        // server has stopped.
        System.clearProperty("carsharing.server");
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> c : opened) {
            // setup() left each controller resumed, so it is walked back through pause and stop
            // before destroy.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void theRefundRouteOpensTheRefundPageAndItsBankChoiceFillsTheBank() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the app's startup setup on the Robolectric application before any view model is
        // built.
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        // The code comes from the stub server, so it matches whatever the server issued for PHONE.
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);

        // A plain activity is enough as the caller; it only has to record the intent that the
        // route starts.
        ActivityController<Activity> deposits = Robolectric.buildActivity(Activity.class).setup();
        opened.add(deposits);
        ArrayList<RefundDTOLIstData> chosen = new ArrayList<>();
        // A single deposit of apply type 1 with trade sequence D1 is the list handed to the route.
        RefundDTOLIstData deposit = new RefundDTOLIstData();
        deposit.setApplyType(1);
        deposit.setOutTradeSeq("D1");
        chosen.add(deposit);
        RouteUtils.startRefundActivity(deposits.get(), chosen, "submit", 0, 2, "");
        settle();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be read once.
        Intent toRefund = shadowOf(deposits.get()).getNextStartedActivity();
        assertNotNull("the route opened nothing", toRefund);
        assertEquals(RefundActivity.class.getName(), toRefund.getComponent().getClassName());
        assertEquals("submit", toRefund.getStringExtra("opera"));

        // Built from the exact intent the route produced, so the page sees the same extras a real
        // start would give it.
        ActivityController<RefundActivity> refundController = Robolectric.buildActivity(RefundActivity.class, toRefund).setup();
        opened.add(refundController);
        RefundActivity refund = refundController.get();
        // Gives the page's account lookup time to answer; with no account on file, the page then
        // shows the bank card dialog.
        settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("no bank card asked for", ask instanceof FillBankCardDialog && ask.isShowing());
        ask.dismiss();

        // Clicking the bank row is expected to start the bank list, which is checked on the next
        // lines.
        refund.findViewById(R.id.ry_bank).performClick();
        Intent toBanks = shadowOf(refund).getNextStartedActivity();
        assertEquals(BankInfoActivity.class.getName(), toBanks.getComponent().getClassName());
        ActivityController<BankInfoActivity> banksController = Robolectric.buildActivity(BankInfoActivity.class, toBanks).setup();
        opened.add(banksController);
        BankInfoActivity banks = banksController.get();
        ListView list = findList(banks);
        // Positions are zero-based, so 2 is the third row of the bank list.
        shadowOf(list).performItemClick(2);
        assertTrue(banks.isFinishing());
        // receiveResult matches toBanks to the request the refund page started it with, so the
        // page's result handling runs with the bank list's code and data.
        shadowOf(refund).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国银行", ((TextView) refund.findViewById(R.id.tv_bank)).getText().toString());
    }

    /** 更改收款账户 for the checked deposit type (2, the vehicle deposit): the SMS check opens the refund page with that type. */
    @Test
    @SuppressWarnings("unchecked")
    public void theAccountChangeOfACheckedDepositOpensTheRefundPageWithItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();

        // An AppCompatActivity provides the support fragment manager the dialog fragment needs.
        ActivityController<AppCompatActivity> deposits = Robolectric.buildActivity(AppCompatActivity.class).setup();
        opened.add(deposits);
        ReturnDepositDialogFragment dialog = ReturnDepositDialogFragment.newInstance(2, 1, 2);
        // With the looper paused, the transaction only runs during the settle() that follows.
        deposits.get().getSupportFragmentManager().beginTransaction().add(dialog, "deposit_dialog").commitAllowingStateLoss();
        settle();
        dialog.getView().findViewById(com.telnerex.module_base.R.id.tv_get_verifycode).performClick();
        settle();
        ((EditText) dialog.getView().findViewById(com.telnerex.module_base.R.id.et_verify_code)).setText(issuedCode());
        dialog.getView().findViewById(com.telnerex.module_base.R.id.tv_sure).performClick();
        settle();
        Intent toRefund = shadowOf(deposits.get()).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), toRefund.getComponent().getClassName());
        // The extra is read back as a serializable list, so the unchecked cast is suppressed on
        // the method.
        ArrayList<RefundDTOLIstData> deposit = (ArrayList<RefundDTOLIstData>) toRefund.getSerializableExtra("refundDTOList");
        assertNotNull("the refund page gets no deposit", deposit);
        assertEquals(2, deposit.get(0).getApplyType());
    }

    /**
     * Looks only at the direct children of the content view's first child; a list nested deeper is
     * not found and the AssertionError is thrown.
     */
    private static ListView findList(Activity a) {
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ListView) {
                return (ListView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no bank list");
    }

    /**
     * Each of the 30 rounds sleeps 50 ms of real time for network threads, then moves the paused
     * looper's clock on by 100 ms, so posts delayed up to about 3 s of looper time run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body; an empty body makes next() throw.
            return s.useDelimiter("\\A").next();
        }
    }

    private static String issuedCode() throws Exception {
        // Takes the first "code" whose value is a quoted digit string, so a body of
        // {"code":"123456"} yields 123456.
        Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(get("/__stub/sms/" + PHONE));
        if (!m.find()) throw new AssertionError("no code");
        return m.group(1);
    }
}
