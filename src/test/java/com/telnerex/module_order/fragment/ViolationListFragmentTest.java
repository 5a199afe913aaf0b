/*
 * Logs a test user in, loads ViolationListFragment into a Fragmentation activity and checks in one
 * test the list's four rows, the page a violation row opens, the page a penalty row opens, and the
 * DealViolationActivity that the penalty page's title-bar action starts. Lists and pages get a
 * 1080 by 1920 layout by hand before their rows or view sizes are read. settle() here runs only
 * tasks already due on the main looper and never moves its clock forward, and issuedCode() fetches
 * and parses the SMS code in one request.
 */
package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.DealViolationActivity;
import com.telnerex.module_user.viewmodule.LoginViewModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
 * Violations: the violations screen lists the unprocessed violations the stand-in holds under its title,
 * with the entry to the processed ones below; a violation opens its page with the proof upload, a violation penalty
 * opens its page with the penalty to pay and 处理违章.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ViolationListFragmentTest {
    /**
     * Its own number, so the stub answers with this user's SMS code and violations.
     */
    private static final String PHONE = "13800138025";
    private static StubServer server;
    private Application app;

    /** A Fragmentation activity with one container, as MainActivity is for the pages it pushes. */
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
        // Port 0 lets the system pick a free port; the property names the base URL the app is
        // pointed at.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that a later class in the same JVM does not reach this stopped server.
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
        // One settle() round is trusted here for the login answer; an empty token fails the
        // assertion below.
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void theUnprocessedViolationOfTheStandInIsListed() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        ViolationListFragment screen = ViolationListFragment.newInstance();
        host.loadRootFragment(container, screen);
        settle();

        RecyclerView list = screen.getView().findViewById(R.id.order_violation_recyclerView);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertNotNull("no violation list", adapter);
        // Four rows: the two middle ones share view type 0, while the first (-1) and the last (-2)
        // each have a type of their own.
        assertEquals(4, adapter.getItemCount());
        assertEquals(-1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
        assertEquals(-2, adapter.getItemViewType(3));
        // The list lays its rows out on a phone screen: each row takes the height of its content, so all
        // four show.
        layOut(list);
        // findViewHolderForAdapterPosition returns null for a row with no bound view, so every row
        // must fit in the 1920 pixels of layOut().
        for (int i = 0; i < 4; i++) {
            assertNotNull("row " + i + " is off the screen", list.findViewHolderForAdapterPosition(i));
        }
        // text() joins every TextView under the row, so the place name need only appear in one of
        // them.
        assertTrue("violation place not shown", text(list.findViewHolderForAdapterPosition(1).itemView).contains("世纪大道"));

        // The row opens its violation page: a title bar with 违章说明 above the page's own views.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.order_violation_container_ll).performClick();
        // Lets the push of the info page run on the main looper before the top fragment is read.
        settle();
        assertTrue(host.getTopFragment() instanceof IllegalInfoFragment);
        ViewGroup page = (ViewGroup) ((IllegalInfoFragment) host.getTopFragment()).getView();
        assertEquals("违章说明", ((TextView) page.findViewById(R.id.commit_tv)).getText().toString());
        // Passes only when the root's second child is taller than half the root, read from the
        // layout the page got when attached, before layOut(page) below.
        assertTrue("the title bar covers the page", page.getChildAt(1).getHeight() > page.getHeight() / 2);
        // The page reads: the violation's place is shown in its block, the proof slots and 提交 lie on the screen.
        layOut(page);
        // A height above zero after layOut() shows the place block was not gone and got space.
        assertTrue("violation place not shown", page.findViewById(R.id.tv_breach_contract_address).getHeight() > 0);
        View slot = page.findViewById(R.id.order_illegal_add1);
        // The slot must be shown, have height and be narrower than the 1080 screen.
        assertTrue("no proof slot", slot.isShown() && slot.getHeight() > 0 && slot.getWidth() < 1080);
        assertEquals("提交", ((TextView) page.findViewById(R.id.order_illegal_submit_btn)).getText().toString());

        // The penalty row opens its page: not handled, its penalty and the pay button, 处理违章 in the title bar.
        host.onBackPressedSupport();
        settle();
        // Laid out again after the back press, since the list's holders are needed afresh before
        // row 2 is clicked.
        layOut(list);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.order_violation_container_ll).performClick();
        settle();
        assertTrue(host.getTopFragment() instanceof TrafficBreachContractFragment);
        page = (ViewGroup) ((TrafficBreachContractFragment) host.getTopFragment()).getView();
        layOut(page);
        assertEquals("处理违章", ((TextView) page.findViewById(R.id.commit_tv)).getText().toString());
        assertEquals("违章未处理,已生成违章违约金", ((TextView) page.findViewById(R.id.tv_breach_contract_status)).getText().toString());
        // The penalty is shown with two decimals.
        assertEquals("100.00", ((TextView) page.findViewById(R.id.tv_breach_contract_deduct_amount)).getText().toString());
        View pay = page.findViewById(R.id.btn_breach_contract_pay);
        assertTrue("no pay button", pay.isShown() && pay.getHeight() > 0);
        assertEquals("去支付", ((TextView) pay).getText().toString());

        // 处理违章 opens how to handle it in the located city, naming this violation as that page reads it.
        MapUtil.setCity("上海市");
        // The located city is set only around the click and reset in finally, even when the click
        // throws, so later tests do not inherit it.
        try {
            page.findViewById(R.id.commit_tv).performClick();
        } finally {
            MapUtil.setCity("");
        }
        // Read right after the click, with no settle() between; an activity started later would
        // not be seen.
        Intent deal = shadowOf(host).getNextStartedActivity();
        assertEquals(DealViolationActivity.class.getName(), deal.getComponent().getClassName());
        // The violation is passed to the activity as the string extra illSeq.
        assertEquals("1002", deal.getStringExtra("illSeq"));
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // An exact 1080 by 1920 measure and layout gives every child a real size, which the height
        // and width checks above rely on.
        v.layout(0, 0, 1080, 1920);
    }

    private static String text(View v) {
        // A TextView, including subclasses such as Button, returns its own text and its children
        // are not visited; other non-group views add nothing.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each child's text is followed by a newline, so texts of neighbouring views are
                // never joined into one word.
                sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    private static void settle() throws InterruptedException {
        // 20 rounds of 50 ms real sleep for background answers; idle() runs only tasks already
        // due, so posts delayed into the future are not reached.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // makes it throw NoSuchElementException.
            String body = s.useDelimiter("\\A").next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            // The body is put in the failure message so a missing code shows what the stub
            // answered.
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
