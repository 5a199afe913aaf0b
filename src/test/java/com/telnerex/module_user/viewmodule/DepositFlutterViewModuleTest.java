/*
 * One test takes the deposit through a refund application and its abort, reading
 * DepositFlutterViewModule's LiveData after each call, and ends with the change history from
 * DepositVM. Every view-model call is made, settled and then read; a value still null fails with
 * the view-model's message attached. The login before the test repeats settle until a token
 * appears.
 */
package com.telnerex.module_user.viewmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.DepositCanRefundInfo;
import com.telnerex.module_base.entity.DepositInfoNew;
import com.telnerex.module_base.entity.RefundDTOLIstData;
import com.telnerex.module_base.utils.ApiUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * The account deposit: the deposit page's view-model shows the stand-in's 500 deposit; applying for its
 * refund the way the refund page does (every refundable deposit) moves it into refund, and aborting that
 * refund, as the deposit page's cancel does with the refund number, holds it again; the deposit detail page's
 * history then lists the payment, the refund and its abort.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DepositFlutterViewModuleTest {
    private static final String PHONE = "13800138131";
    private static StubServer server;
    private Application app;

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
        // Up to 60 rounds of settle, about a second of real time each, stopping as soon as the
        // token is set.
        for (int i = 0; i < 60 && ApiUtils.getToken(app).isEmpty(); i++) {
            settle();
        }
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void aRefundAppliedForAndAbortedLeavesTheDepositHeld() throws Exception {
        DepositFlutterViewModule vm = new DepositFlutterViewModule(app);
        vm.queryUserDepositInfo();
        settle();
        DepositInfoNew info = vm.getDepositInfo1().getValue();
        assertNotNull("no deposit info: " + vm.getMessage().getValue(), info);
        // The amounts traced through the test: 500 at the start, 0 once the refund is applied for,
        // 500 again after the abort.
        assertEquals(500f, info.getNewTotalDeposit(), 0.001f);
        assertTrue(info.getApplyDrawBackDtoList().isEmpty());

        vm.queryRefundableDepositList();
        settle();
        List<DepositCanRefundInfo> refundable = vm.getDepositRefundInfo().getValue().getResultList();
        assertEquals(1, refundable.size());
        // One request item per refundable deposit, carrying its type code as the apply type and
        // its outTradeSeq; with one refundable deposit the list holds one item.
        List<RefundDTOLIstData> chosen = new ArrayList<>();
        for (DepositCanRefundInfo d : refundable) {
            RefundDTOLIstData item = new RefundDTOLIstData();
            item.setApplyType(d.getDepositTypeCode());
            item.setOutTradeSeq(d.getOutTradeSeq());
            chosen.add(item);
        }
        vm.applyRefund(chosen, 0, "", "", "");
        settle();
        // Any value in refundSuccess counts as applied; if it stays null the failure shows the
        // view-model's message.
        assertNotNull("refund not applied: " + vm.getMessage().getValue(), vm.getRefundSuccess().getValue());

        vm.queryUserDepositInfo();
        settle();
        info = vm.getDepositInfo1().getValue();
        assertEquals(0f, info.getNewTotalDeposit(), 0.001f);
        assertEquals(1, info.getApplyDrawBackDtoList().size());
        // The pending refund is the single drawback entry, and its outRefundNo is what the abort
        // takes.
        String refundNo = info.getApplyDrawBackDtoList().get(0).getOutRefundNo();

        vm.abortReturnDeposit(refundNo);
        settle();
        // abortReturnDialog set to TRUE marks that the abort was answered.
        assertEquals(Boolean.TRUE, vm.getAbortReturnDialog().getValue());
        vm.queryUserDepositInfo();
        settle();
        info = vm.getDepositInfo1().getValue();
        assertEquals(500f, info.getNewTotalDeposit(), 0.001f);
        assertTrue(info.getApplyDrawBackDtoList().isEmpty());

        // the deposit's detail page shows its history, newest first: paid, refund applied for, refund aborted
        com.telnerex.module_base.viewmodule.DepositVM detail = new com.telnerex.module_base.viewmodule.DepositVM(app);
        detail.getDepositDetailRecords(1, 20);
        settle();
        com.telnerex.module_base.entity.deposit.SearchContractDepositChangeHistoryRes history =
                detail.getSearchContractDepositChangeHistory().getValue();
        assertNotNull("no deposit history: " + detail.getMsgTip().getValue(), history);
        // Three records, newest first: index 0 is the abort, index 2 the payment, and the refund
        // application at index 1 is not checked.
        assertEquals(3, history.getTotal());
        assertEquals("取消退还押金", history.getRecords().get(0).getContent());
        assertEquals("缴纳押金", history.getRecords().get(2).getContent());
    }

    /**
     * Twenty passes of a 50 ms sleep for network threads; idle() runs only tasks due now and never
     * moves the paused clock.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The first "code" string of digits in the server's reply for PHONE is returned; a reply
     * without one fails with the body.
     */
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
