package com.telnerex.dalrebex_module_store.view.calendar;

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

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.view.main.StoreWeekOrMonthRentFragment;
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.mylibrary.event.BusManager;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import me.yokeyword.fragmentation.SupportActivity;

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

import stubserver.StubServer;

/**
 * Picking rental dates: on the monthly-rental booking card the time row opens the store calendar;
 * a pick-up day and a return day tapped in it and confirmed are set on the card, the return at the return wheels' time.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CalendarStoreFragmentTest {
    private static StubServer server;
    private ActivityController<Host> controller;
    private Brother brother;

    /** The main screen's container that sub-pages are pushed into (a Fragmentation activity). */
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

    /** Does what the home fragment does with the pages posted to it: starts them on top. */
    public static class Brother {
        final Host host;

        Brother(Host host) {
            this.host = host;
        }

        @Subscribe
        public void onStart(StartMainBrotherFragmentEvent event) {
            host.start(event.fragment);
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
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
        new ArouterAsyncStartupProviderConfig().create(app);
    }

    @After
    public void closeScreen() {
        if (brother != null) {
            BusManager.getBus().unregister(brother);
        }
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void datesPickedInTheCalendarAreSetOnTheBookingCard() throws Exception {
        // the city of the start (earlier tests in this JVM may have chosen another, whose store's hours a late run misses)
        MapUtil.setSelectCity("上海市");
        MapUtil.setSelectCityId(310100);
        StorePickupAndReturnInfo.Companion.getInstance().setPickShopInfo(null);
        StorePickupAndReturnInfo.Companion.getInstance().setSendPoiInfo(null);
        // a fresh start: no rental times chosen yet (the booking singleton outlives earlier tests)
        StorePickupAndReturnInfo.Companion.getInstance().setPickVehicleTime("");
        StorePickupAndReturnInfo.Companion.getInstance().setReturnVehicleTime("");
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        brother = new Brother(host);
        BusManager.getBus().register(brother);
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        Bundle args = new Bundle();
        args.putString("enterType", "MonthRent");
        StoreWeekOrMonthRentFragment card = new StoreWeekOrMonthRentFragment();
        card.setArguments(args);
        host.loadRootFragment(container, card);
        settle(Duration.ofSeconds(2));
        assertNotNull("no store proposed", card.getPickShopInfo());

        card.requireView().findViewById(R.id.ry_choose_time).performClick();
        settle(Duration.ofSeconds(2));
        assertTrue("the calendar did not open: " + host.getTopFragment(), host.getTopFragment() instanceof CalendarStoreFragment);
        CalendarStoreFragment calendar = (CalendarStoreFragment) host.getTopFragment();

        LocalDate pick = LocalDate.now().plusDays(3);
        LocalDate back = LocalDate.now().plusDays(5);
        RecyclerView days = calendar.requireView().findViewById(R.id.rv_ca_calendar);
        tapDay(days, pick);
        settle(Duration.ofMillis(500));
        tapDay(days, back);
        settle(Duration.ofMillis(500));
        // the same days again: the return wheels are built anew on the hour they showed
        tapDay(days, pick);
        settle(Duration.ofMillis(500));
        tapDay(days, back);
        settle(Duration.ofMillis(1000)); // the wheels' listeners write the time labels half a second after a change
        // the return time is the one the return wheels show (not the clock's time of day)
        com.telnerex.pickerview.wheel.WheelView hour = calendar.requireView().findViewById(R.id.returnhour);
        com.telnerex.pickerview.wheel.WheelView minute = calendar.requireView().findViewById(R.id.returnminute);
        String wheels = hour.getViewAdapter().getItemValue(hour.getCurrentItem()).substring(0, 2)
                + minute.getViewAdapter().getItemValue(minute.getCurrentItem()).substring(0, 2);
        assertEquals("the return time label", wheels.substring(0, 2) + ":" + wheels.substring(2),
                ((TextView) calendar.requireView().findViewById(R.id.ctv_ca_end_time)).getText().toString());
        TextView submit = calendar.requireView().findViewById(R.id.tv_ca_submit);
        assertEquals("确定", submit.getText().toString());
        submit.performClick();
        settle(Duration.ofSeconds(2));

        String pickDay = pick.format(DateTimeFormatter.BASIC_ISO_DATE);
        String backDay = back.format(DateTimeFormatter.BASIC_ISO_DATE);
        assertTrue("pick-up time on the card: " + card.getPickVehicleTime(), card.getPickVehicleTime().startsWith(pickDay));
        assertTrue("return time on the card: " + card.getReturnVehicleTime(), card.getReturnVehicleTime().startsWith(backDay + wheels));
        assertEquals(DateNewUtil.getMonthDay(card.getPickVehicleTime()),
                ((TextView) card.requireView().findViewById(R.id.tv_month)).getText().toString());
        assertEquals(DateNewUtil.getMonthDay(card.getReturnVehicleTime()),
                ((TextView) card.requireView().findViewById(R.id.tv_end_data)).getText().toString());
    }

    /**
     * Taps a day cell as the user does: the shown cells follow each other day by day from today's ("今天")
     * on; each shows its day of the month.
     */
    @SuppressWarnings("unchecked")
    private static void tapDay(RecyclerView days, LocalDate day) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) days.getAdapter();
        LocalDate at = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(days, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View cell = holder.itemView.findViewById(R.id.ll_ca_content);
            TextView label = holder.itemView.findViewById(R.id.tv_ca_day);
            TextView number = holder.itemView.findViewById(R.id.tv_ca_time);
            if (at == null) {
                // late at night the calendar hides today's cell once a day is picked; it keeps its label
                if ("今天".contentEquals(label.getText())) {
                    at = LocalDate.now();
                } else {
                    continue;
                }
            } else if (cell.getVisibility() != View.VISIBLE) {
                continue;
            } else {
                at = at.plusDays(1);
            }
            assertEquals("cell " + i, String.valueOf(at.getDayOfMonth()), number.getText().toString().trim());
            if (at.equals(day)) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    private static void settle(Duration d) throws InterruptedException {
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
