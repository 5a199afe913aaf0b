/*
 * In @Before, a fresh user logs in and pays one outlet order's bill with E-coin through
 * OrderModel, reading the order number and the SMS code from the local server's /__stub pages. The
 * test then walks the invoice screens, building each activity from the Intent the previous one
 * started. RxJava results land in one-element arrays that the subscribe lambdas fill and the next
 * step reads after settle, so each request has finished before its value is used.
 */
package com.renrirex.carsharing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeModeForPayOrder;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/**
 * Native invoices: with an outlet bill paid, 开具发票 ▸ 租车与E币 lists it; all of it chosen, 下一步
 * opens the invoice form, and a title and an e-mail submitted there make the invoice page show one invoice
 * being made (开票中 (1)), and the bill leaves the list of charges to invoice.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ElectronicInvoiceActivityTest {
    private static final String PHONE = "13800138137";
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
    public void logInAndPayTheOutletBill() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The start-up wiring must exist before the login view model and OrderModel are built.
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);

        // the returned outlet order's bill, paid by E-coin (the pay page's request, made here without the page)
        Matcher m = Pattern.compile("\"orderSeq\"\\s*:\\s*\"(W\\d+)\"\\s*,\\s*\"orderStatus\"\\s*:\\s*5").matcher(get("/__stub/outlet/" + PHONE));
        assertTrue(m.find());
        String orderSeq = m.group(1);
        OrderModel orders = new OrderModel(app);
        // A one-element array lets the lambda store the bill, since a captured local must be
        // effectively final.
        final ChargeModeForPayOrder[] bill = new ChargeModeForPayOrder[1];
        orders.chooseChargeModeForPayOrder(orderSeq, 2).subscribe(b -> bill[0] = b, e -> { throw new AssertionError(e); });
        settle();
        // amount 0 with eamount 86.5 puts the whole sum on E-coin, the same 86.5 the charge list
        // shows later; the bill id ties the payment to the bill fetched above.
        ChargeAccountInput input = new ChargeAccountInput();
        input.setChargeType(4);
        input.setPayType(3);
        input.setOrderSeq(orderSeq);
        input.setAmount("0");
        input.setEamount("86.5");
        input.setCouponSeq("-1");
        input.setBillPaymentId(bill[0].getBillId());
        final ChargeResult[] paid = new ChargeResult[1];
        orders.payOrder(input).subscribe(p -> paid[0] = p, e -> { throw new AssertionError(e); });
        settle();
        // Status 0 is expected, and the server's message is shown if it differs.
        assertEquals(paid[0].getMessage(), 0, paid[0].getStatus());
    }

    @Test
    public void anInvoiceAskedForThePaidBillIsBeingMade() throws Exception {
        ElectronicInvoiceActivity invoices = Robolectric.buildActivity(ElectronicInvoiceActivity.class).setup().get();
        settle();
        TextView count = invoices.findViewById(R.id.tv_invoice_count);
        // Before any request the count must be hidden.
        assertTrue("an invoice shown before any was asked for", count.getVisibility() != View.VISIBLE);

        // Opens the charge list without settling, since the started Intent is recorded at once.
        invoices.findViewById(R.id.rl_charge).performClick();
        Intent toCharges = shadowOf(invoices).getNextStartedActivity();
        assertEquals(MakeInvoiceActivity.class.getName(), toCharges.getComponent().getClassName());
        MakeInvoiceActivity charges = Robolectric.buildActivity(MakeInvoiceActivity.class, toCharges).setup().get();
        settle();
        // the bill chosen and unchosen again stays unchosen when the list reloads (E币 off and on)
        tapTheFirstCharge(charges);
        settle();
        tapTheFirstCharge(charges);
        settle();
        CheckBox ebi = charges.findViewById(R.id.checkbox_ebi);
        // Turns E币 off and then on, each time between presses, so the list reloads twice.
        for (boolean on : new boolean[] {false, true}) {
            ebi.setPressed(true);
            ebi.setChecked(on);
            ebi.setPressed(false);
            settle();
        }
        // "0" shows the unchosen bill stayed unchosen across both reloads.
        assertEquals("0", ((TextView) charges.findViewById(R.id.tv_order_money)).getText().toString());
        CheckBox all = charges.findViewById(R.id.checkbox_checkall);
        all.setPressed(true); // a tap: the box reacts only while pressed
        all.setChecked(true);
        all.setPressed(false);
        settle();
        // With every charge chosen, the total includes the 86.5 paid above.
        assertTrue(((TextView) charges.findViewById(R.id.tv_order_money)).getText().toString().contains("86.5"));
        charges.findViewById(R.id.btn_nextstep).performClick();
        Intent toForm = shadowOf(charges).getNextStartedActivity();
        assertNotNull("no invoice form", toForm);

        InvoinceInfoActivity form = Robolectric.buildActivity(InvoinceInfoActivity.class, toForm).setup().get();
        settle();
        ((EditText) form.findViewById(R.id.ed_invoinvce)).setText("张三");
        ((EditText) form.findViewById(R.id.ed_meail)).setText("zhangsan@example.com");
        // The click on cancle_btn submits the form and opens a confirmation dialog.
        form.findViewById(R.id.cancle_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation", confirm);
        // Confirming sends the invoice request, and the form then finishes.
        confirm.findViewById(R.id.tv_ios_dialog_sure).performClick();
        settle();
        assertTrue("form still open", form.isFinishing());

        // The invoice page built at the start is still alive and must now show the one invoice
        // being made.
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("开票中 (1)", count.getText().toString());
        // Reusing toCharges builds a fresh charge list; tv_withoutdata visible means the paid bill
        // is no longer offered.
        MakeInvoiceActivity again = Robolectric.buildActivity(MakeInvoiceActivity.class, toCharges).setup().get();
        settle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_withoutdata).getVisibility());
    }

    /** Taps the check box of the list's first charge, as the list's adapter draws it. */
    private static void tapTheFirstCharge(MakeInvoiceActivity charges) {
        // Asks the adapter for a new child view of group 0, child 0, and clicks its check box to
        // run the adapter's own listener; an empty list makes this throw.
        ExpandableListView list = charges.findViewById(R.id.expandListvie);
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.chbChild).performClick();
    }

    /**
     * Same timing as the deposit test: 1.5 s of real time and 3 s of looper time over 30 rounds.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Returns the whole response body as one string, read in a single token with the \A delimiter.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Takes the digits of the first "code" string value in the server's SMS record for PHONE; a
     * body without one fails the test.
     */
    private static String issuedCode() throws Exception {
        Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(get("/__stub/sms/" + PHONE));
        if (!m.find()) throw new AssertionError("no code");
        return m.group(1);
    }
}
