package com.telnerex.dalrebex_module_store.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel;
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreReRentFragment;
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderAdvanceViewModule;
import com.telnerex.dalrebex_module_store.viewmodule.StorePackageViewModule;
import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.entity.CreateContractReq;
import com.telnerex.module_base.entity.CreateContractRes;
import com.telnerex.module_base.entity.PayOrderReq;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StoreMainShopEvent;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import start.BoxCar;
import stubserver.StubServer;

/**
 * Using the car and changing the return store on the store order screen's page for an order in use
 * (status 3), OrderOngoingFragment: the page loads the user's role, then the contract, the car, the model and the
 * return store from the backend and shows them; the door button sends the remote command and shows the door state
 * the car answers; with Bluetooth on, the unlock also goes through the Kostal key (TPlantBleManagerStore →
 * QuatefenBleUtils), whose white-box licence is refused, or, for a car with the Dalrebex box, through FastBle to the
 * car (the stand-in start.BoxCar); a return store picked in the store list is stored by the backend and shown.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderOngoingFragmentTest {
    private static final String PHONE = "13800138077";
    private static StubServer server;
    private Application app;
    private final List<ActivityController<Host>> hosts = new ArrayList<>();
    private final Opened opened = new Opened();

    /** The store order screen's container for its state pages (a Fragmentation activity with one container). */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    /** Stands where the app's main screen listens for pages to open and for its loading dialog to show or hide. */
    public static class Opened {
        final List<Object> pages = new ArrayList<>();
        boolean loading;

        @Subscribe
        public void on(StartMainBrotherFragmentEvent event) {
            pages.add(event.fragment);
        }

        @Subscribe
        public void on(BaseLoadingEvent event) {
            loading = event.operation == 1;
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
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        settle();
        login.loginByVerifyCode(PHONE, admin("GET", "sms/" + PHONE).replaceAll("(?s).*\"code\"\\s*:\\s*\"(\\d+)\".*", "$1"),
                2, 0, "anonymous", "1", "1");
        settle();
        admin("POST", "users/" + PHONE + "/verified");
        EventBus.getDefault().register(opened);
    }

    @After
    public void reset() throws Exception {
        EventBus.getDefault().unregister(opened);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the page's timed tips run out while it is open
        for (ActivityController<Host> h : hosts) {
            h.pause().stop().destroy();
        }
        settle();
        admin("POST", "reset");
    }

    @Test
    public void anOrderInUseOpensAndItsRenewalEntryStartsTheReRentCalendar() throws Exception {
        String contractId = orderInUse();
        OrderOngoingFragment page = open(contractId);
        // the deposit staff took at pick-up reads as paid: the page stays, no deposit page is opened
        for (android.content.Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse("deposit page opened", String.valueOf(i.getComponent()).contains("DepositManageActivity"));
        }

        // the main screen's modal loading dialog, shown while the order loads, is hidden again once it is in
        assertFalse("the loading dialog stays over the page", opened.loading);
        View root = page.requireView();
        // The user's role came back: one who both booked and drives keeps the push-settings entry.
        assertEquals(View.VISIBLE, root.findViewById(R.id.openSysPush).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.flVehicleUserInfo).getVisibility());

        root.findViewById(R.id.tv_oofg01_renewal).performClick();
        settle();

        assertTrue("no page opened: " + opened.pages,
                !opened.pages.isEmpty() && opened.pages.get(opened.pages.size() - 1) instanceof CalendarStoreReRentFragment);
        assertNotNull(CommonConfig.currentStoreContractInfo);
        assertEquals(contractId, CommonConfig.currentStoreContractInfo.getContractId());
    }

    /**
     * A renewal awaiting payment shows the pay panel with its 续租款 line in place of the standard one; once the
     * renewal is paid, the page shows the standard panel and none of the renewal's pay lines.
     */
    @Test
    public void aRenewalsPayLinesShowUntilItIsPaid() throws Exception {
        String contractId = orderInUse();
        String newReturn = LocalDate.now().plusDays(4).format(DateTimeFormatter.BASIC_ISO_DATE) + "100000";
        StorePackageViewModule renewal = new StorePackageViewModule();
        renewal.leaseRenewalContract(contractId, "", newReturn, 0, null, null, 0L, 0, 0L);
        settle();
        assertNotNull("not renewed: " + renewal.getMessageLiveData().getValue(), renewal.getRentSuccessLiveData().getValue());

        View due = open(contractId).requireView();
        TextView renewalFee = due.findViewById(R.id.tv_oofk01_day_time);
        assertTrue("no renewal fee shown", renewalFee.isShown() && renewalFee.getText().toString().startsWith("续租款:"));
        assertFalse(due.findViewById(R.id.tv_oofg01_renewal).isShown());

        StoreOrderAdvanceViewModule advance = new StoreOrderAdvanceViewModule(app);
        advance.getStoreOrderPrepaymentInfoForRent(contractId, 1, 1, 0);
        settle();
        PayOrderReq pay = new PayOrderReq();
        pay.setPayOrderNo(advance.getStoreOrderPrepaymentInfoResLiveData().getValue().getPayOrderNo());
        pay.setPayChannel("3");
        pay.setEbAmount(advance.getStoreOrderPrepaymentInfoResLiveData().getValue().geteCoinOffset());
        advance.payOrder(pay);
        settle();

        View paid = open(contractId).requireView();
        assertFalse("the paid renewal's fee stays", paid.findViewById(R.id.tv_oofk01_day_time).isShown());
        assertFalse(paid.findViewById(R.id.tv_oofk01_use_day).isShown());
        assertTrue(paid.findViewById(R.id.tv_oofg01_renewal).isShown());
    }

    /** The card shows the car and the rental times; unlocking reaches the car and shows the door state it reports. */
    @Test
    public void theCardShowsTheCarAndARemoteUnlockShowsTheDoorStateTheCarReports() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        String contractId = orderInUse();
        String contract = admin("GET", "contracts/" + contractId);
        String plate = field(contract, "vehicleNo");
        OrderOngoingFragment page = open(contractId);
        View root = page.requireView();

        assertEquals(plate, text(root, R.id.tv_oof_car_no));
        assertFalse(text(root, R.id.tv_oof_car_name).isEmpty());
        assertEquals("人民广场门店", text(root, R.id.tv_oof_card_name));
        String ret = field(contract, "returnTime");
        String times = text(root, R.id.tv_oofg01_day_time);
        assertTrue(times, times.endsWith(" - " + ret.substring(4, 6) + "/" + ret.substring(6, 8) + " 10:00"));

        root.findViewById(R.id.tv_oof_open_door).performClick();
        TextView tip = root.findViewById(R.id.tv_oof_green_tip);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);

        assertEquals("车门已解锁", tip.getText().toString());
        assertEquals(Color.parseColor("#2BB869"), tip.getCurrentTextColor());
        // on a phone screen the door state shows within the page's first screen (the page scrolls: its height is open)
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        int y = 0;
        for (View v = tip; v != root; v = (View) v.getParent()) y += v.getTop() - ((View) v.getParent()).getScrollY();
        assertTrue("the door state is off the screen at " + y, tip.getHeight() > 0 && y >= 0 && y < 1920);
        assertTrue(admin("GET", "contracts/" + contractId).contains("远程开门"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, tip.getVisibility()); // the result shows for a second
    }

    /** 锁门 (ivUseCarProcessOne) sends the remote lock and shows the door state the car reports. */
    @Test
    public void theLockSendsTheRemoteLockAndShowsTheLockedDoor() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        String contractId = orderInUse();
        View root = open(contractId).requireView();
        TextView tip = root.findViewById(R.id.tv_oof_green_tip);

        root.findViewById(R.id.ivUseCarProcessOne).performClick();
        waitFor(() -> shows(tip, "车门已落锁"));

        assertTrue("no lock shown: " + tip.getVisibility() + " " + tip.getText(), shows(tip, "车门已落锁"));
        assertTrue(admin("GET", "contracts/" + contractId).contains("远程锁门"));
    }

    /**
     * Using the car over Bluetooth: the phone's Bluetooth is on and the car (a Kostal key, supportBlueToothStatus 2) has lost its
     * remote link, so the unlock goes both ways at once (OnGoingViewModule.openDoor: the remote command, and
     * TPlantBleManagerStore → QuatefenBleUtils). The Kostal key's white-box licence is refused, so the key has no
     * manager and fails; a result needs both ways to have failed, so the page shows nothing until the remote command
     * fails too, then the failure. The order of the two answers is set here: the backend holds the remote command
     * until the key's failure has been delivered on the main looper, then lets it through.
     */
    @Test
    public void aBluetoothUnlockRunsIntoTheRefusedLicenceAndShowsTheFailure() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        QuatefenBleUtils.initQuatefenBleControl(app); // as MainActivity does at its start
        String contractId = orderInUse();
        admin("POST", "contracts/" + contractId + "/car/offline");
        OrderOngoingFragment page = open(contractId);
        View root = page.requireView();
        TextView tip = root.findViewById(R.id.tv_oof_green_tip);
        StubServer.Gate remote = server.hold("order/sendRemoteVehicleDoorCommand");
        ShadowLog.clear();

        root.findViewById(R.id.tv_oof_open_door).performClick();
        assertTrue("the remote command was not sent", remote.awaitRequest(10_000));
        // The key's answer, posted on the main looper when the unlock started, is delivered while the remote
        // command waits at the backend.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        boolean keyRefused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.telnerex.lib_ble.QuatefenBleControl2")) {
            keyRefused |= item.type == Log.ERROR && "must init ExBle.".equals(item.msg);
        }
        assertTrue("the Bluetooth key was not tried", keyRefused);
        assertFalse("a result was shown while the remote command was still out", shows(tip, "开门失败"));

        remote.open();
        // Its answer is run task by task: the page's running animations move the clock on with every frame, and
        // the result shows for one second of that clock only.
        for (long end = System.currentTimeMillis() + 10_000; !shows(tip, "开门失败") && System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }

        assertTrue("no failure shown: " + tip.getVisibility() + " " + tip.getText(), shows(tip, "开门失败"));
        assertEquals(Color.parseColor("#EF2727"), tip.getCurrentTextColor());
        assertFalse(admin("GET", "contracts/" + contractId).contains("远程开门"));
    }

    /**
     * Using the car over the Dalrebex Bluetooth box, the Bluetooth stack without a key licence: the car's info names the box
     * (supportBlueToothStatus 0 and its Bluetooth name), so with Bluetooth on the unlock goes through
     * DalrebexBleControlManager and FastBle to the car, which acknowledges the unlock for the renter's card; the page
     * shows the Bluetooth result. The car has no remote link; the remote command sent alongside waits at the backend
     * until the page has shown the car's answer, so the two answers come in one order.
     */
    @Test
    public void aCarWithTheBluetoothBoxIsUnlockedOverBluetoothAndThePageShowsItsAnswer() throws Exception {
        String contractId = orderInUse();
        admin("POST", "contracts/" + contractId + "/car/box");
        admin("POST", "contracts/" + contractId + "/car/offline"); // in a garage: only Bluetooth reaches it
        String vin = field(admin("GET", "contracts/" + contractId), "vin");
        BoxCar car = new BoxCar("DLB" + vin.substring(vin.length() - 6), "00:11:22:33:44:66");
        car.placeNear(app);
        OrderOngoingFragment page = open(contractId);
        View root = page.requireView();
        TextView tip = root.findViewById(R.id.tv_oof_green_tip);
        StubServer.Gate remote = server.hold("order/sendRemoteVehicleDoorCommand");

        root.findViewById(R.id.tv_oof_open_door).performClick();
        // The car serves its radio between the looper's tasks, which run one at a time (the clock moving on to each):
        // the result shows for one second of that clock only, and the page's animations move it on with every frame.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 15_000; !shows(tip, "开门成功！请注意行车安全") && System.currentTimeMillis() < end; ) {
            car.run(app);
            if (looper.isIdle() && looper.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }

        assertTrue("the car got " + car.commands(), car.commands().size() == 1 && car.commands().get(0).door == 1
                && car.commands().get(0).cardId.equals(PHONE.substring(PHONE.length() - 10)));
        assertEquals(1, car.door());
        assertTrue("no result shown: " + tip.getVisibility() + " " + tip.getText(), shows(tip, "开门成功！请注意行车安全"));
        assertEquals(Color.parseColor("#2BB869"), tip.getCurrentTextColor());
        assertTrue("the remote command was not sent alongside", remote.awaitRequest(10_000));
        remote.open();
    }

    private static boolean shows(TextView tip, String text) {
        return tip.getVisibility() == View.VISIBLE && text.contentEquals(tip.getText());
    }

    /** The return store's "修改" opens the return-store list; the store picked there is stored and shown. */
    @Test
    public void aReturnStorePickedInTheListIsStoredAndShown() throws Exception {
        String contractId = orderInUse();
        OrderOngoingFragment page = open(contractId);
        View root = page.requireView();
        assertEquals("修改", text(root, R.id.tv_oof_card_change));

        root.findViewById(R.id.et_oof_return_service_address).performClick();
        settle();
        assertFalse("no store list opened", opened.pages.isEmpty());

        // what the return-store list posts when the user picks 陆家嘴门店 (store 1002)
        StoreBaseInfoForApp store = new StoreBaseInfoForApp();
        store.setId(1002L);
        store.setShopSeq(51002L);
        store.setOperOrgCode("000T");
        EventBus.getDefault().post(new StoreMainShopEvent(5, store));
        waitFor(() -> "陆家嘴门店".equals(text(root, R.id.tv_oof_card_name)));

        assertEquals("1002", field(admin("GET", "contracts/" + contractId), "returnStoreId"));
        assertEquals("陆家嘴门店", text(root, R.id.tv_oof_card_name));
    }

    /** A paid store order whose car the staff handed over (status 3). */
    private String orderInUse() throws Exception {
        LocalDate day = LocalDate.now();
        String pick = day.format(DateTimeFormatter.BASIC_ISO_DATE) + "100000";
        String ret = day.plusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE) + "100000";
        CreateContractReq req = new CreateContractReq(2001, 1001L, 1001L, 1001L, 1001L, pick, ret,
                0L, "", 0L, 0L, 0L, 2, "", "", "", "", "", -1L, 2, "", "", "", "", "", -1L, 0, 0L, "", 0L, 0, 0L, 0.0, 0L);
        HttpResult<CreateContractRes> created = MainLooperAwait.first(new StoreModel(app).createContract(req));
        assertEquals(created.getMessage(), Integer.valueOf(0), created.getStoreCode());
        String contractId = created.getData().getContractId();
        admin("POST", "contracts/" + contractId + "/status/2"); // paid (the payment has its own tests)
        admin("POST", "contracts/" + contractId + "/pickup");
        return contractId;
    }

    /** The store order screen loads this page for an order in use. */
    private OrderOngoingFragment open(String contractId) throws Exception {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        hosts.add(controller);
        Host host = controller.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        OrderOngoingFragment page = OrderOngoingFragment.Companion.newInstance(contractId);
        host.loadRootFragment(container, page);
        settle();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        waitFor(() -> !text(page.requireView(), R.id.tv_oof_card_name).isEmpty());
        return page;
    }

    /** Runs the main looper (without moving its clock) until the condition holds, a minute at most (a busy machine answers late). */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String field(String json, String name) {
        return json.replaceAll("(?s).*\"" + name + "\"\\s*:\\s*\"?([^\",}]*)\"?.*", "$1");
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String admin(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/" + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
