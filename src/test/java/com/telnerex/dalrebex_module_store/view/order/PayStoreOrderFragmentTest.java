package com.telnerex.dalrebex_module_store.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_order.fragment.MyOrderStoreFragment;

import java.math.BigDecimal;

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
 * Settling the final bill: a car brought back a day after its planned return leaves a bill (the extra day at
 * the model's price, data.json) and the order waits in status 5. The 门店订单 page's pay button opens
 * PayStoreOrderFragment with that bill; paid from the E-coin balance the order is settled (6), while a payment app
 * (the third-party channel offered once the E-coin is switched off) leaves it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayStoreOrderFragmentTest {
    private static final String PHONE = "13800138642";
    private static StubServer server;
    private StoreOrderSteps steps;
    private String contractId;
    private String bill;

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
    public void returnACarADayLate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        steps = new StoreOrderSteps(server, app);
        steps.logIn(PHONE);
        contractId = steps.book();
        steps.payPrepayment(contractId);
        String prepaid = StoreOrderSteps.field(steps.admin("GET", "contracts/" + contractId), "paid");
        steps.admin("POST", "contracts/" + contractId + "/pickup");
        String back = steps.admin("POST", "contracts/" + contractId + "/return/1");
        assertEquals(back, "5", StoreOrderSteps.field(back, "status"));
        // two days charged where one was booked and prepaid: the bill is the second day
        bill = new BigDecimal(StoreOrderSteps.field(back, "amount")).subtract(new BigDecimal(prepaid)).toPlainString();
        assertEquals(bill, prepaid);
    }

    @After
    public void reset() throws Exception {
        steps.close();
        steps.admin("POST", "reset");
    }

    @Test
    public void theBillIsSettledFromTheECoinBalance() throws Exception {
        PayStoreOrderFragment pay = openBill();
        View view = pay.requireView();
        assertTrue("E-coin not set against the bill", ((ToggleButton) view.findViewById(R.id.order_tbn_ebi)).isChecked());
        assertEquals(bill, ((TextView) view.findViewById(R.id.tv_e_amount)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.flThirdPayment).getVisibility());

        view.findViewById(R.id.tv_pay).performClick();
        StoreOrderSteps.settle();

        String order = steps.admin("GET", "contracts/" + contractId);
        assertEquals(order, "6", StoreOrderSteps.field(order, "status"));
        assertEquals(order, StoreOrderSteps.field(order, "amount"), StoreOrderSteps.field(order, "paid"));
    }

    @Test
    public void aPaymentAppLeavesTheBillUnpaid() throws Exception {
        PayStoreOrderFragment pay = openBill();
        View view = pay.requireView();
        view.findViewById(R.id.order_tbn_ebi).performClick();
        StoreOrderSteps.settle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.flThirdPayment).getVisibility());
        assertEquals(0, new BigDecimal(bill).compareTo(new BigDecimal(((TextView) view.findViewById(R.id.tv_amount)).getText().toString())));

        view.findViewById(R.id.tv_pay).performClick();
        StoreOrderSteps.settle();

        String order = steps.admin("GET", "contracts/" + contractId);
        assertEquals(order, "5", StoreOrderSteps.field(order, "status"));
        assertEquals(bill, new BigDecimal(StoreOrderSteps.field(order, "amount"))
                .subtract(new BigDecimal(StoreOrderSteps.field(order, "paid"))).toPlainString());
    }

    /** The returned order's row on the 门店订单 page and its pay button, which opens the bill. */
    private PayStoreOrderFragment openBill() throws Exception {
        MyOrderStoreFragment page = steps.openOrdersTab();
        ListView list = page.getView().findViewById(R.id.my_order_list);
        assertEquals(1, StoreOrderSteps.rows(list));
        View row = StoreOrderSteps.row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_pay_btn).getVisibility());
        row.findViewById(R.id.order_pay_btn).performClick();
        StoreOrderSteps.settle();
        assertTrue("no bill page: " + steps.brother.last, steps.brother.last instanceof PayStoreOrderFragment);
        return (PayStoreOrderFragment) steps.brother.last;
    }
}
