package com.telnerex.dalrebex_module_store.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel;
import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.CreateContractReq;
import com.telnerex.module_base.entity.CreateContractRes;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.fragment.MyOrderStoreFragment;
import com.telnerex.module_order.fragment.StoreAndOutletOrderFragment;
import com.telnerex.module_user.viewmodule.LoginViewModule;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * Steps the store-order tests share: a user logs in by SMS code, books a car at the stand-in (as the booking page
 * does), pays its prepayment by E-coin (as the prepay page does) and staff hand it over and take it back (the stand-in's
 * admin routes); then the orders tab is opened in a host like MainActivity.
 */
final class StoreOrderSteps {
    final StubServer server;
    final Application app;
    Host host;
    Brother brother;
    private org.robolectric.android.controller.ActivityController<Host> controller;

    /** A Fragmentation activity with one container, as MainActivity is. */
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

    /** Does what the home fragment does with the pages the order screens post: starts them on top. */
    public static class Brother {
        final Host host;
        ISupportFragment last;

        Brother(Host host) {
            this.host = host;
        }

        @Subscribe
        public void onStart(StartMainBrotherFragmentEvent event) {
            last = event.fragment;
            host.start(event.fragment);
        }
    }

    StoreOrderSteps(StubServer server, Application app) {
        this.server = server;
        this.app = app;
    }

    void logIn(String phone) throws Exception {
        new EvStartupProviderConfig().create(app);
        // ARouter keeps its providers for the life of the JVM, here across the tests' applications: the pay services
        // work in this test's application, as in a fresh app process
        RouteUtils.getUserModuleService().init(app);
        RouteUtils.getOrderModuleService().init(app);
        LoginViewModule login = new LoginViewModule(app);
        login.getSMSVerifyCode(phone, 0, "获取验证码", "anonymous", null);
        settle();
        login.loginByVerifyCode(phone, admin("GET", "sms/" + phone).replaceAll("(?s).*\"code\"\\s*:\\s*\"(\\d+)\".*", "$1"),
                2, 0, "anonymous", "1", "1");
        settle();
        admin("POST", "users/" + phone + "/verified");
    }

    /** Books model 2001 at store 1001 from tomorrow 10:00 for a day; returns the contract id. */
    String book() throws InterruptedException {
        String day = LocalDate.now().plusDays(1).toString();
        String next = LocalDate.now().plusDays(2).toString();
        CreateContractReq req = new CreateContractReq(2001, 1001L, 1001L, 1001L, 1001L, day + " 10:00:00", next + " 10:00:00",
                0L, "", 0L, 0L, 0L, 2, "", "", "", "", "", -1L, 2, "", "", "", "", "", -1L, 0, 0L, "", 0L, 0, 0L, 0.0, 0L);
        HttpResult<CreateContractRes> created = MainLooperAwait.first(new StoreModel(app).createContract(req));
        assertEquals(created.getMessage(), Integer.valueOf(0), created.getStoreCode());
        return created.getData().getContractId();
    }

    /** Pays the booking's prepayment with E-coin, the way the prepay page sends it. */
    void payPrepayment(String contractId) throws Exception {
        String order = admin("GET", "contracts/" + contractId);
        ChargeAccountInput in = new ChargeAccountInput();
        in.setChargeType(12);
        in.setAgencyId("0");
        in.setPayType(3);
        in.setAmount("0");
        in.setEamount(field(order, "amount"));
        in.setOrderSeq(contractId);
        in.setSettlementOrderNo(field(order, "payOrderNo"));
        HttpResult<PayOrderRes> paid = MainLooperAwait.first(new StoreOrderModel(app).payStoreOrder(in));
        assertEquals(paid.getMessage(), Integer.valueOf(0), paid.getStoreCode());
    }

    /** The orders tab (RouteUtils.startMyOrderFragment's page) with its 门店订单 page, once its list has loaded. */
    MyOrderStoreFragment openOrdersTab() throws Exception {
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        brother = new Brother(host);
        org.greenrobot.eventbus.EventBus.getDefault().register(brother);
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        StoreAndOutletOrderFragment tab = new StoreAndOutletOrderFragment();
        host.loadRootFragment(container, tab);
        settle();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MyOrderStoreFragment) {
                return (MyOrderStoreFragment) f;
            }
        }
        throw new AssertionError("no store order page");
    }

    void close() {
        if (brother != null) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(brother);
        }
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            controller = null;
            host = null;
        }
    }

    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int position) {
        View v = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return v;
    }

    /** The visible texts under a view, one a line. */
    static String text(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        assertNotNull(json, m.find() ? m.group(1) : null);
        return m.group(1);
    }

    /** Network answers arrive on background threads; the screens' own delays (up to 800 ms) run on the clock. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    String admin(String method, String path) throws Exception {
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
