/*
 * Checks that a penalty owed on a finished store rental can be paid from the orders page. Before
 * each test, StoreOrderSteps logs in, books and prepays. The stub's admin routes then record
 * pickup and return (status 6) and add a penalty of 200, which moves the contract to status 5. The
 * test clicks the pay button on the only order row and expects the last page opened to be
 * DefaultValuePayFragment. It checks the amounts shown, pays, and reads the contract back to see
 * it settled. After each test the steps are closed and the stub is reset.
 */
package com.telnerex.dalrebex_module_store.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_order.fragment.MyOrderStoreFragment;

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
 * Paying arrears: after a finished rental the store charges a penalty (违约金, the stand-in's admin route); the
 * order owes it (status 5, amount type 1), and the 门店订单 page's pay button opens DefaultValuePayFragment
 * (/store/fragment/defalut_value), which shows the penalty set against the E-coin balance and pays it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DefaultValuePayFragmentTest {
    private static final String PHONE = "13800138643";
    private static StubServer server;
    private StoreOrderSteps steps;
    private String contractId;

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
    public void finishARentalWithAPenalty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        steps = new StoreOrderSteps(server, app);
        steps.logIn(PHONE);
        contractId = steps.book();
        steps.payPrepayment(contractId);
        steps.admin("POST", "contracts/" + contractId + "/pickup");
        // A return must bring the contract to status 6 before the penalty can be added.
        assertEquals("6", StoreOrderSteps.field(steps.admin("POST", "contracts/" + contractId + "/return"), "status"));
        String owed = steps.admin("POST", "contracts/" + contractId + "/penalty/200");
        // The whole admin response is the failure message, so a wrong status shows the full
        // contract.
        assertEquals(owed, "5", StoreOrderSteps.field(owed, "status"));
    }

    @After
    public void reset() throws Exception {
        steps.close();
        // Clears the stub's users and contracts so the next test books from scratch.
        steps.admin("POST", "reset");
    }

    @Test
    public void theArrearsPageShowsThePenaltyAndPaysIt() throws Exception {
        MyOrderStoreFragment page = steps.openOrdersTab();
        ListView list = page.getView().findViewById(R.id.my_order_list);
        assertEquals(1, StoreOrderSteps.rows(list));
        StoreOrderSteps.row(list, 0).findViewById(R.id.order_pay_btn).performClick();
        StoreOrderSteps.settle();
        assertTrue("no arrears page: " + steps.brother.last, steps.brother.last instanceof DefaultValuePayFragment);

        View view = ((DefaultValuePayFragment) steps.brother.last).requireView();
        assertEquals("200.00", text(view, R.id.tv_default_amount));
        assertEquals("200.00", text(view, R.id.tv_default_total_amount));
        assertEquals("-200.00", text(view, R.id.tvEbiDeductAmount));
        // The E-coin deduction covers the full 200.00, so the third-party payment section stays
        // hidden.
        assertEquals(View.GONE, view.findViewById(R.id.flThirdPayment).getVisibility());
        assertEquals("确认支付", text(view, R.id.tv_default_pay));

        view.findViewById(R.id.tv_default_pay).performClick();
        StoreOrderSteps.settle();

        String order = steps.admin("GET", "contracts/" + contractId);
        assertEquals(order, "6", StoreOrderSteps.field(order, "status"));
        // Paid equal to the amount, along with status 6 again, shows that the penalty was settled
        // in full.
        assertEquals(order, StoreOrderSteps.field(order, "amount"), StoreOrderSteps.field(order, "paid"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
