/*
 * Drives a two-day renewal of a store rental through StorePackageViewModule and
 * StoreOrderAdvanceViewModule against a StubServer. Setup logs in, marks the user verified, and
 * creates a one-day contract from pick to oldReturn. It then pays that contract with E-coin
 * through payWithECoin and marks it picked up on the server. The test quotes plans up to the new
 * return time, takes the best-match plan, prices it, applies for the renewal, and pays the
 * renewal's pay order with the same helper. Each step reads the LiveData filled by the step
 * before, so the steps must stay in this order, each followed by settle().
 */
package com.telnerex.dalrebex_module_store.viewmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel;
import com.telnerex.dalrebex_module_store.view.order.MainLooperAwait;
import com.telnerex.module_base.entity.CreateContractReq;
import com.telnerex.module_base.entity.CreateContractRes;
import com.telnerex.module_base.entity.PayOrderReq;
import com.telnerex.module_base.storebean.CalPackageRentAmount;
import com.telnerex.module_base.storebean.GetContinuePackageRentAmountListRes;
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes;
import com.telnerex.module_base.storebean.RenewCalContractAmountUseCardCouponAndServiceRes;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Scanner;

import org.junit.After;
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
 * Renewing a store rental, the way the renewal calendar drives it: the car in use is quoted for
 * two more days, the best plan is priced, the renewal is applied for, and its pay order is paid with
 * E-coin on the renewal pay page; the order's return time then moves to the new one.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StorePackageViewModuleTest {
    private static final String PHONE = "13800138312";
    private static StubServer server;
    private Application app;
    private String contractId;
    /**
     * pick and oldReturn are kept from setup because the renewal calls repeat the original pick
     * time.
     */
    private String pick;
    private String oldReturn;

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
    public void driveACar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        login.loginByVerifyCode(PHONE, admin("GET", "sms/" + PHONE).replaceAll("(?s).*\"code\"\\s*:\\s*\"(\\d+)\".*", "$1"),
                2, 0, "anonymous", "1", "1");
        settle();
        admin("POST", "users/" + PHONE + "/verified");
        // pick is tomorrow at 10:00 and oldReturn the day after, so the first contract covers one
        // day.
        pick = LocalDate.now().plusDays(1) + " 10:00:00";
        oldReturn = LocalDate.now().plusDays(2) + " 10:00:00";
        CreateContractReq req = new CreateContractReq(2001, 1001L, 1001L, 1001L, 1001L, pick, oldReturn,
                0L, "", 0L, 0L, 0L, 2, "", "", "", "", "", -1L, 2, "", "", "", "", "", -1L, 0, 0L, "", 0L, 0, 0L, 0.0, 0L);
        HttpResult<CreateContractRes> created = MainLooperAwait.first(new StoreModel(app).createContract(req));
        assertEquals(created.getMessage(), Integer.valueOf(0), created.getStoreCode());
        contractId = created.getData().getContractId();
        // Paying comes before the server's pickup step. The renewal runs on a paid order whose car
        // has been picked up.
        payWithECoin(new StoreOrderAdvanceViewModule(app));
        admin("POST", "contracts/" + contractId + "/pickup");
    }

    @After
    public void reset() throws Exception {
        admin("POST", "reset");
    }

    @Test
    public void twoMoreDaysArePricedAndPaid() throws Exception {
        // Four days out against an old return of two days out. That adds two days, which the best
        // plan's rent day count must equal.
        String newReturn = LocalDate.now().plusDays(4) + " 10:00:00";
        StorePackageViewModule vm = new StorePackageViewModule();

        // Quotes from pick, not oldReturn, to the new return time.
        vm.getContinuePackageRentAmountList(contractId, pick, newReturn);
        settle();
        GetContinuePackageRentAmountListRes plans = vm.getPackageRentAmountListResLiveData().getValue();
        assertNotNull("no quote: " + vm.getMessageLiveData().getValue(), plans);
        CalPackageRentAmount best = null;
        // Keeps the last plan whose bestMatch is 1. best stays null if none is marked, and the
        // next assertion catches that.
        for (CalPackageRentAmount p : plans.getCanUsePackageCal()) {
            if (p.getBestMatch() == 1) {
                best = p;
            }
        }
        assertNotNull("no best plan", best);
        assertEquals(2, best.getRentDay());

        // Prices the chosen plan at its total amount. The reply's amount is kept as the figure the
        // pay order must match.
        vm.renewCalContractAmountUseCardCouponAndService(best.getPackageId(), contractId, pick, newReturn, 0, "0", 0,
                best.getTotalAmount(), 0L);
        settle();
        RenewCalContractAmountUseCardCouponAndServiceRes priced = vm.getPackageCardCouponAndServiceResLiveData().getValue();
        assertNotNull("not priced: " + vm.getMessageLiveData().getValue(), priced);
        // The amount arrives as a string. A non-numeric value makes the BigDecimal constructor
        // throw NumberFormatException.
        BigDecimal quoted = new BigDecimal(priced.getAmount());
        assertTrue(quoted.signum() > 0);

        // Applies for the renewal with the chosen plan. Success is seen only as a non-null value
        // on the rent-success LiveData.
        vm.leaseRenewalContract(contractId, pick, newReturn, best.getPackageId(), null, null, 0L, 0, 0L);
        settle();
        assertNotNull("not renewed: " + vm.getMessageLiveData().getValue(), vm.getRentSuccessLiveData().getValue());

        // The same E-coin helper as in setup now finds the renewal's open pay order. Its total
        // must equal the quoted amount.
        GetStoreOrderPrepaymentInfoRes due = payWithECoin(new StoreOrderAdvanceViewModule(app));
        assertEquals(0, quoted.compareTo(new BigDecimal(due.getTotalAmount())));
        String order = admin("GET", "contracts/" + contractId);
        // Extracts the returnTime value from the record. If the field is missing, the whole body
        // is left in place and the next assertion fails showing it.
        String returnTime = order.replaceAll("(?s).*\"returnTime\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        // Both sides are cut down to digits, so formats that differ only in separators still
        // compare equal. For example, both 10:00:00 and 100000 become 100000.
        assertEquals(order, newReturn.replaceAll("[^0-9]", ""), returnTime.replaceAll("[^0-9]", ""));
    }

    /** What the pay page does with the E-coin box ticked: reads the open pay order and settles it. */
    private GetStoreOrderPrepaymentInfoRes payWithECoin(StoreOrderAdvanceViewModule advance) throws Exception {
        // Reads the open pay order through the rent variant of the prepayment call. In setup this
        // is the new contract, and in the test it is the renewal.
        advance.getStoreOrderPrepaymentInfoForRent(contractId, 1, 1, 0);
        settle();
        GetStoreOrderPrepaymentInfoRes prepay = advance.getStoreOrderPrepaymentInfoResLiveData().getValue();
        assertNotNull("no pay order: " + advance.getMessageLiveData().getValue(), prepay);
        PayOrderReq pay = new PayOrderReq();
        pay.setPayOrderNo(prepay.getPayOrderNo());
        pay.setPayChannel("3");
        pay.setEbAmount(prepay.geteCoinOffset());
        advance.payOrder(pay);
        settle();
        assertEquals("not paid: " + advance.getMessageLiveData().getValue(), Boolean.TRUE,
                advance.getPayAdvanceSuccessLiveData().getValue());
        // Returns the prepayment reply so the caller can compare its total with a quote.
        return prepay;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String admin(String method, String path) throws Exception {
        // Paths here are relative and get the /__stub/ prefix.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/" + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // An empty reply, such as from pickup or reset, returns "" instead of making next()
            // throw.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
