/*
 * Exercises the 门店订单 list and the pages reached from it, using StoreOrderSteps for login, booking,
 * stub admin calls, opening the orders tab and running the paused looper. Each test moves a
 * contract to a status through the stub's admin endpoints: booked only, prepaid, or prepaid,
 * picked up and returned. It then opens the orders tab, clicks the row, and checks which page
 * steps.brother recorded last before inspecting that page's views. openAwaitingPickUp finds the
 * awaiting-pick-up child page inside StoreOrderFragment's child fragment manager. After each test,
 * steps is closed and the stub reset, because the server and its state are shared by the whole
 * class.
 */
package com.telnerex.dalrebex_module_store.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.dialog.NewContactStoreDialog;
import com.telnerex.dalrebex_module_store.view.guarantee.StoreGuaranteeFragment;
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment;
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
 * My store orders and their detail, and an order awaiting pick-up, from the orders tab's 门店订单 page as
 * the user reaches them: the page lists the orders the stand-in holds; a finished one opens its trip detail
 * (EndTripDetailFragment), whose 订单记录 lists the order's steps; a paid one opens StoreOrderFragment, which for status 2 shows the awaiting-pick-up page, and
 * there the cancel dialog's contact entry shows the pick-up store's contact sheet and dials the store's phone, the
 * pick-up store opens its detail and the deposit guarantee entry opens the order's guarantee page, where an
 * enterprise member's exemption guarantees the deposit.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreOrderFragmentTest {
    /**
     * Phone number logIn uses in every test; the guarantee test also marks this same user as an
     * enterprise member.
     */
    private static final String PHONE = "13800138641";
    private static StubServer server;
    /**
     * Built fresh for each test in logIn; it holds the host activity, the brother that records
     * posted pages, and the admin helper.
     */
    private StoreOrderSteps steps;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the stub choose a free port, and the property is set before any test logs
        // in.
        server = StubServer.start(0);
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the property does not carry over into other test classes in the same JVM.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void logIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        steps = new StoreOrderSteps(server, app);
        // Only the login is shared; each test books its own contract, because reset after the
        // previous test cleared the stub.
        steps.logIn(PHONE);
    }

    @After
    public void reset() throws Exception {
        // steps is closed first, then the stub is reset, so the next test's login starts from
        // empty stub state.
        steps.close();
        steps.admin("POST", "reset");
    }

    @Test
    public void aFinishedOrderIsListedAndOpensItsTripDetail() throws Exception {
        String id = steps.book();
        steps.payPrepayment(id);
        steps.admin("POST", "contracts/" + id + "/pickup");
        String done = steps.admin("POST", "contracts/" + id + "/return");
        // Returned with no extra day, the order must come back settled, in status 6.
        assertEquals(done, "6", StoreOrderSteps.field(done, "status"));
        // The plate and the paid amount are read from the stub's response, so the assertions below
        // follow the stub's data rather than fixed values.
        String plate = StoreOrderSteps.field(done, "vehicleNo");
        String paid = StoreOrderSteps.field(done, "paid");

        MyOrderStoreFragment page = steps.openOrdersTab();
        ListView list = page.getView().findViewById(R.id.my_order_list);
        // Exactly one row is expected, because reset removed every contract from earlier tests.
        assertEquals("store orders of the stand-in", 1, StoreOrderSteps.rows(list));
        View row = StoreOrderSteps.row(list, 0);
        String shown = StoreOrderSteps.text(row);
        assertTrue(shown, shown.contains("示例小轿车") && shown.contains("人民广场门店"));

        // Clicking the row's my_order_ll posts the next page, which brother records as last.
        row.findViewById(R.id.my_order_ll).performClick();
        StoreOrderSteps.settle();
        assertTrue("no trip detail: " + steps.brother.last, steps.brother.last instanceof EndTripDetailFragment);
        String detail = StoreOrderSteps.text(((Fragment) steps.brother.last).requireView());
        assertTrue(detail, detail.contains("示例小轿车") && detail.contains(plate));
        assertTrue(detail, detail.contains(paid));

        // its 订单记录 lists the order's steps the stand-in recorded
        ((Fragment) steps.brother.last).requireView().findViewById(R.id.tv_etdf_order_record).performClick();
        StoreOrderSteps.settle();
        assertTrue("no order record: " + steps.brother.last, steps.brother.last instanceof OrderRecordStoreFragment);
        View recordPage = ((Fragment) steps.brother.last).requireView();
        // Counted on the adapter rather than on laid-out children, so entries that fall outside
        // the visible area still count.
        assertEquals("下单, 支付成功, 取车, 还车", 4, ((RecyclerView) recordPage.findViewById(R.id.detail_history_rv)).getAdapter().getItemCount());
        String record = StoreOrderSteps.text(recordPage);
        // The pick-up entry names the vehicle, which is why the plate follows 取车.
        assertTrue(record, record.contains("下单") && record.contains("取车 " + plate));
    }

    @Test
    public void aPaidOrderShowsTheAwaitingPickUpPageAndItsStoreContact() throws Exception {
        String id = steps.book();
        steps.payPrepayment(id);
        // ACTION_CALL needs CALL_PHONE, so the permission is granted before the store-phone click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        StoreOrderWaitingForCarFragment waiting = openAwaitingPickUp();
        waiting.requireView().findViewById(R.id.tv_cancel_order).performClick();
        StoreOrderSteps.settle();
        // Dialogs are not posted to brother; they are found by tag on the host's support fragment
        // manager.
        DialogFragment confirm = (DialogFragment) steps.host.getSupportFragmentManager().findFragmentByTag("ConfirmCancelOrderDialog");
        assertNotNull("no cancel dialog", confirm);
        confirm.requireView().findViewById(R.id.tvCustomerService).performClick();
        StoreOrderSteps.settle();

        NewContactStoreDialog contact = (NewContactStoreDialog) steps.host.getSupportFragmentManager()
                .findFragmentByTag("NewContactStoreDialog");
        assertNotNull("no store contact sheet", contact);
        String sheet = StoreOrderSteps.text(contact.requireView());
        assertTrue(sheet, sheet.contains("营业时间: 00:00 - 23:59"));
        assertEquals("store self pick-up has no driver", View.GONE, contact.requireView().findViewById(R.id.llDriver).getVisibility());

        contact.requireView().findViewById(R.id.llStorePhone).performClick();
        StoreOrderSteps.settle();
        // getNextStartedActivity returns the next intent the host started and removes it from the
        // queue, or null if nothing was started.
        Intent call = shadowOf(steps.host).getNextStartedActivity();
        assertNotNull("store not dialled", call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-00000001", call.getDataString());
    }

    @Test
    public void anOrderAwaitingPickUpOpensItsStoreDetailAndItsGuarantee() throws Exception {
        // The user is marked enterprise before booking, so the guarantee page offers the 企业免押 row
        // later.
        steps.admin("POST", "users/" + PHONE + "/enterprise");
        String id = steps.book();
        steps.payPrepayment(id);
        StoreOrderWaitingForCarFragment waiting = openAwaitingPickUp();

        waiting.requireView().findViewById(R.id.tv_pick_store).performClick();
        StoreOrderSteps.settle();
        assertTrue("no store detail: " + steps.brother.last, steps.brother.last instanceof StoreDetailFragment);
        String store = StoreOrderSteps.text(((Fragment) steps.brother.last).requireView());
        assertTrue(store, store.contains("人民广场门店"));
        // pop returns to the awaiting-pick-up page so its deposit entry can be clicked next.
        steps.host.pop();
        StoreOrderSteps.settle();

        waiting.requireView().findViewById(R.id.tv_to_deposit).performClick();
        StoreOrderSteps.settle();
        assertTrue("no guarantee page: " + steps.brother.last, steps.brother.last instanceof StoreGuaranteeFragment);
        // The guarantee page must receive this order's id under the "contractId" argument.
        assertEquals(id, ((Fragment) steps.brother.last).requireArguments().getString("contractId"));

        // the enterprise exemption row guarantees it; the page then shows the deposit guaranteed
        RecyclerView rows = ((Fragment) steps.brother.last).requireView().findViewById(R.id.rvGuarantee);
        View enterprise = null;
        // Only laid-out children are scanned; the last row titled 企业免押 wins, and enterprise stays
        // null if no such row is laid out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_guarantee_title);
            enterprise = "企业免押".contentEquals(title.getText()) ? rows.getChildAt(i) : enterprise;
        }
        assertNotNull("no enterprise exemption row", enterprise);
        enterprise.findViewById(R.id.ll_guarantee).performClick();
        StoreOrderSteps.settle();
        // Choosing the exemption updates the awaiting-pick-up page itself: the finished-deposit
        // row appears and the deposit entry is hidden.
        assertEquals(View.VISIBLE, waiting.requireView().findViewById(R.id.ll_deposit_finfish).getVisibility());
        assertEquals(View.GONE, waiting.requireView().findViewById(R.id.tv_to_deposit).getVisibility());
    }

    /** The order the stand-in holds, opened from the 门店订单 list: its awaiting-pick-up page (status 2). */
    private StoreOrderWaitingForCarFragment openAwaitingPickUp() throws Exception {
        MyOrderStoreFragment page = steps.openOrdersTab();
        ListView list = page.getView().findViewById(R.id.my_order_list);
        assertEquals(1, StoreOrderSteps.rows(list));
        StoreOrderSteps.row(list, 0).findViewById(R.id.my_order_ll).performClick();
        StoreOrderSteps.settle();

        // The row click must open StoreOrderFragment, which hosts a child page chosen by the
        // order's status.
        assertTrue("no order page: " + steps.brother.last, steps.brother.last instanceof StoreOrderFragment);
        StoreOrderFragment order = (StoreOrderFragment) steps.brother.last;
        StoreOrderWaitingForCarFragment waiting = null;
        // Scans the order page's child fragments and keeps the last awaiting-pick-up page found.
        for (Fragment f : order.getChildFragmentManager().getFragments()) {
            if (f instanceof StoreOrderWaitingForCarFragment) {
                waiting = (StoreOrderWaitingForCarFragment) f;
            }
        }
        assertNotNull("status 2 shows no awaiting-pick-up page", waiting);
        // Run again so the child page's own loading completes before the caller clicks its views.
        StoreOrderSteps.settle();
        return waiting;
    }

    @Test
    public void anUnpaidOrderShowsItsPayButtonAndThePaymentPage() throws Exception {
        // Booked but not prepaid, the order stays in status 1 and its row offers 去支付.
        steps.book();

        MyOrderStoreFragment page = steps.openOrdersTab();
        ListView list = page.getView().findViewById(R.id.my_order_list);
        assertEquals(1, StoreOrderSteps.rows(list));
        View row = StoreOrderSteps.row(list, 0);
        String shown = StoreOrderSteps.text(row);
        assertTrue("no pay button: " + shown, shown.contains("去支付"));
        row.findViewById(R.id.my_order_ll).performClick();
        StoreOrderSteps.settle();

        assertTrue("no order page: " + steps.brother.last, steps.brother.last instanceof StoreOrderFragment);
        StoreOrderWaitingForPaymentFragment unpaid = null;
        // Same scan as openAwaitingPickUp, this time for the awaiting-payment child page.
        for (Fragment f : ((StoreOrderFragment) steps.brother.last).getChildFragmentManager().getFragments()) {
            if (f instanceof StoreOrderWaitingForPaymentFragment) {
                unpaid = (StoreOrderWaitingForPaymentFragment) f;
            }
        }
        assertNotNull("status 1 shows no payment page", unpaid);
        String buttons = StoreOrderSteps.text(unpaid.requireView());
        // The awaiting-payment page must offer pay, cancel and modify together.
        assertTrue(buttons, buttons.contains("去支付") && buttons.contains("取消订单") && buttons.contains("修改订单"));
    }
}
