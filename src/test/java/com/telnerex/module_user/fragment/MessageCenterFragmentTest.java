/*
 * Checks the message centre against the stub server's data. It covers the list order and row
 * contents, and the custody-account row opening the custody account page with its bank number and
 * refused-document title. It also covers the validity field's end-date picker. Each test logs in
 * through logIn, loads MessageCenterFragment as the root of Host, waits, and builds rows by hand
 * at fixed positions. Both tests count on the stub holding the same four messages in the same
 * order, since positions 0 and 3 are hard-coded. settle() here idles without moving the looper
 * clock.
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

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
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
 * The message centre: the screen lists the messages the stand-in holds, newest first; the custody-account
 * message opens the user's custody account (the data file's, its documents refused) to update its documents.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageCenterFragmentTest {
    /** The data file's user whose custody account's documents the bank refused. */
    private static final String PHONE = "13800138001";
    private static StubServer server;
    /**
     * Set in logIn; holds the application the login and the token lookup use.
     */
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
        // Only this one startup config runs before the login calls.
        new EvStartupProviderConfig().create(app);
        LoginViewModule vm = new LoginViewModule(app);
        vm.getSMSVerifyCode(PHONE, 0, "获取验证码", "anonymous", null);
        // The code exists at the stub only after this request is handled, so issuedCode() must
        // come after the wait.
        settle();
        vm.loginByVerifyCode(PHONE, issuedCode(), 2, 0, "anonymous", "1", "1");
        settle();
        assertTrue("not logged in", ApiUtils.getToken(app).length() > 0);
    }

    @Test
    public void theMessagesOfTheStandInAreListed() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        MessageCenterFragment screen = MessageCenterFragment.newInstance();
        host.loadRootFragment(container, screen);
        settle();

        // The list is looked up inside the fragment's view, which exists only after settle has let
        // the fragment be created.
        RecyclerView list = screen.getView().findViewById(R.id.user_message_recyclerView);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertNotNull("no message list", adapter);
        // the four messages, then the end-of-list row the presenter adds below a short list
        assertEquals(5, adapter.getItemCount());
        // The view type is asked for position 0 first, so the adapter creates the layout that
        // matches that row.
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, adapter.getItemViewType(0));
        bind(adapter, first, 0);
        assertTrue("newest message not first", text(first.itemView).contains("押金退还说明"));
        // Exact match: the row shows the message time as year/month/day joined by slashes.
        assertEquals("2026/12/12", ((TextView) first.itemView.findViewById(R.id.tv_message_time)).getText().toString());

        // the custody-account message opens the custody account page
        RecyclerView.ViewHolder custody = adapter.createViewHolder(list, adapter.getItemViewType(3));
        bind(adapter, custody, 3);
        assertTrue(text(custody.itemView), text(custody.itemView).contains("押金监管账户"));
        // The click goes to show_message_ll, the row's clickable area, not to itemView itself.
        custody.itemView.findViewById(R.id.show_message_ll).performClick();
        settle();
        // The page is pushed onto Host's stack, so it is read from the top.
        assertTrue("no custody account page: " + host.getTopFragment(), host.getTopFragment() instanceof SuperviseAccountFragment);
        View account = ((SuperviseAccountFragment) host.getTopFragment()).getView();
        // These values come from the stub's record of this user's custody account, not from the
        // message row.
        assertEquals("6222020200112233445", ((TextView) account.findViewById(R.id.et_bank_number)).getText().toString());
        assertEquals("证件审核失败", ((TextView) account.findViewById(R.id.tv_refund_title)).getText().toString());
    }

    /** The custody account's validity: the start picker's 确定，下一步 opens the end picker on the account's end date. */
    @Test
    public void theEndDatePickerOpensOnTheAccountsEndDate() throws Exception {
        // Each test builds its own Host and follows the same path to the custody page as the first
        // test.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        MessageCenterFragment screen = MessageCenterFragment.newInstance();
        host.loadRootFragment(container, screen);
        settle();
        RecyclerView list = screen.getView().findViewById(R.id.user_message_recyclerView);
        RecyclerView.ViewHolder custody = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(3));
        bind(list.getAdapter(), custody, 3);
        custody.itemView.findViewById(R.id.show_message_ll).performClick();
        settle();
        View account = ((SuperviseAccountFragment) host.getTopFragment()).getView();
        // The field shows the start and end dates joined by a hyphen.
        assertEquals("2020/01/01-2040/01/01", ((TextView) account.findViewById(R.id.tv_id_card_date)).getText().toString());

        // Tapping the field opens the start picker.
        account.findViewById(R.id.tv_id_card_date).performClick();
        settle();
        // Looked up through host, not the fragment's view, so these picker views must sit in the
        // activity's own window.
        host.findViewById(R.id.tv_finish_date).performClick();
        settle();
        assertEquals("有效期到期时间", ((TextView) host.findViewById(R.id.tv_center)).getText().toString());
        // The expected text ends in a space, so a change to the picker's formatting breaks this
        // check.
        assertEquals("2040/01/01 ", ((TextView) host.findViewById(R.id.tv_time_msg)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static <VH extends RecyclerView.ViewHolder> void bind(RecyclerView.Adapter<VH> adapter, RecyclerView.ViewHolder h, int pos) {
        adapter.onBindViewHolder((VH) h, pos);
    }

    /**
     * A TextView gives its text alone, and a group gives each child's text followed by a newline,
     * so a group of TextViews "a" and "b" gives "a\nb\n"; any other view gives an empty string.
     */
    private static String text(View v) {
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

    private static void settle() throws InterruptedException {
        // 20 rounds of a 50 ms sleep and idle() give about 1 s of real time for answers to post
        // back, but idle() does not move the looper clock, so only tasks already due run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String issuedCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/sms/" + PHONE).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String body = s.useDelimiter("\\A").next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(body);
            // The body goes into the message so a failure shows what the stub sent.
            if (!m.find()) throw new AssertionError("no code in " + body);
            return m.group(1);
        }
    }
}
