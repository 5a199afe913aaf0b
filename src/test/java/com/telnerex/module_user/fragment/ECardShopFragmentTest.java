/*
 * Tests the member card shop against a local StubServer after an SMS-code login. openShop loads
 * ECardShopFragment into a bare Fragmentation host and settles. Each test reads the card list
 * straight from the BaseQuickAdapter's data and lays the RecyclerView out by hand so that row
 * views exist. The first test finds the card with activityStatus 1, taps its reminder and expects
 * saleRemind to turn to 1 with the reminded button shown. The second switches the selected city to
 * 杭州市, opens the first card's detail, buys it and expects the pay page to show 299.00. The city is
 * restored in finally.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.entity.ECardInfo;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_user.R;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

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
 * The member card shop: 特惠购卡 lists the cards the stand-in has on sale in Shanghai, one on sale now
 * (去购买) and one whose sale starts later (开售提醒); 开售提醒 on the latter sets the reminder, and the list
 * then shows it set (已设置). In 杭州 the shop also lists the SuiXiang card, whose row opens its detail with its first
 * price; 立即购买 orders it at the stand-in and opens the pay-method page for that amount.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ECardShopFragmentTest {
    /**
     * The login identity whose SMS code issuedCode reads back.
     */
    private static final String PHONE = "13800138146";
    private static StubServer server;
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity is for the pages of the Me tab. */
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
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    /** The card shop on the host, its answers in. */
    private static ECardShopFragment openShop(Host host) throws InterruptedException {
        // The host's only content view is the FrameLayout container, so its id is read from child
        // 0.
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        ECardShopFragment shop = new ECardShopFragment();
        host.loadRootFragment(container, shop);
        // The card list comes from the server, so the shop settles before it is returned.
        settle();
        return shop;
    }

    @Test
    public void aSaleReminderIsSetForTheCardNotOnSaleYet() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ECardShopFragment shop = openShop(host);

        RecyclerView list = shop.getView().findViewById(R.id.rvECardShop);
        // The adapter is cast to read its data list directly; the element type is not checked at
        // runtime.
        @SuppressWarnings("unchecked")
        List<ECardInfo> cards = ((BaseQuickAdapter<ECardInfo, ?>) list.getAdapter()).getData();
        // The default city must offer exactly two cards.
        assertEquals(2, cards.size());
        // Stays -1 until a card with activityStatus 1 is found; if several cards match, the last
        // one wins.
        int later = -1;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getActivityStatus() == 1) {
                later = i;
            }
        }
        assertTrue("no card whose sale starts later", later >= 0);
        // The reminder must start unset so that the tap below really changes it.
        assertEquals(0, cards.get(later).getSaleRemind());

        // Scrolling and then laying out makes sure the row at that position is bound before its
        // view holder is looked up.
        list.scrollToPosition(later);
        layOut(list);
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, which
        // the next assertion catches.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(later);
        assertNotNull("row not laid out", row);
        View remind = row.itemView.findViewById(R.id.btECardRemind);
        assertEquals(View.VISIBLE, remind.getVisibility());
        ShownViews.tap(remind);
        // Lets the reminder request finish and the list update before it is read again.
        settle();

        // Read again after the tap so the check sees whatever list the adapter holds now.
        @SuppressWarnings("unchecked")
        List<ECardInfo> after = ((BaseQuickAdapter<ECardInfo, ?>) list.getAdapter()).getData();
        // saleRemind at the same position must have gone from 0 to 1.
        assertEquals(1, after.get(later).getSaleRemind());
        list.scrollToPosition(later);
        layOut(list);
        // The row must now show btECardReminded in place of the reminder button.
        View reminded = list.findViewHolderForAdapterPosition(later).itemView.findViewById(R.id.btECardReminded);
        assertEquals(View.VISIBLE, reminded.getVisibility());
    }

    @Test
    public void theSuiXiangCardOfHangzhouIsOrderedFromItsDetail() throws Exception {
        // The selected city is a global setting, so it is saved here and put back in finally, even
        // when an assertion fails.
        String city = MapUtil.getSelectCity();
        MapUtil.setSelectCity("杭州市");
        try {
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            ECardShopFragment shop = openShop(host);

            RecyclerView list = shop.getView().findViewById(R.id.rvECardShop);
            @SuppressWarnings("unchecked")
            List<ECardInfo> cards = ((BaseQuickAdapter<ECardInfo, ?>) list.getAdapter()).getData();
            // In this city the first card must be of type 4 with this name, because the steps
            // below tap row 0 expecting that card.
            assertEquals(4, cards.get(0).getType());
            assertEquals("西湖随享卡", cards.get(0).getCardName());
            layOut(list);
            // Tapping the whole row opens the card's detail page.
            ShownViews.tap(list.findViewHolderForAdapterPosition(0).itemView);
            settle();

            assertTrue("detail not shown: " + host.getTopFragment(), host.getTopFragment() instanceof FreeCardDetailFragment);
            View detail = ((FreeCardDetailFragment) host.getTopFragment()).getView();
            // The detail shows the card's first price as 299, with no decimals.
            assertEquals("299", ((TextView) detail.findViewById(R.id.tvTotalAmount)).getText().toString());
            assertEquals("立即购买", ((TextView) detail.findViewById(R.id.tvBuyNow)).getText().toString());
            detail.findViewById(R.id.tvBuyNow).performClick(); // below the small test screen's fold
            settle();

            assertTrue("pay page not shown: " + host.getTopFragment(), host.getTopFragment() instanceof PayMethodsFragment);
            View pay = ((PayMethodsFragment) host.getTopFragment()).getView();
            // The pay page shows the same amount with two decimals, 299.00, which proves the
            // ordered amount reached it.
            assertEquals("299.00", ((TextView) pay.findViewById(com.telnerex.module_base.R.id.base_charge_amount)).getText().toString());
        } finally {
            MapUtil.setSelectCity(city);
        }
    }

    private static void layOut(RecyclerView list) {
        // The width is fixed at exactly 1080 and the height capped at 4000, so the list sizes
        // itself to its rows. It is then laid out at its measured height so those rows get view
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    private static void settle() throws InterruptedException {
        // The same 30 rounds of a 50 ms sleep and 100 ms of looper time as the other classes use.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // Reads the server's whole answer and takes the first quoted digit string under
            // "code".
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(s.useDelimiter("\\A").next());
            if (!m.find()) throw new AssertionError("no code");
            return m.group(1);
        }
    }
}
