/*
 * Builds daily package data in memory, opens SelectPackageFragment with it in a bare
 * SupportActivity and taps submit. It then checks the CurrentReturnTimeEvent the page posts on the
 * default EventBus. The stub backend runs for the whole class, though the packages given to
 * newInstance are built locally. The Opener subscriber and the activity are both torn down in
 * finally, so a failed assertion leaves neither behind for later tests.
 */
package com.telnerex.dalrebex.vehicle.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.entity.ActivityDeductionDto;
import com.telnerex.module_base.entity.DailyPackageItemInfo;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;
import com.telnerex.module_base.entity.RequestPackageInfo;
import com.telnerex.module_base.event.CurrentReturnTimeEvent;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * The daily package choice (SelectPackageFragment) opened with pageFrom 1: the page preselects the best-match
 * package, and 确定 hands the chosen package and return time back to the page that opened it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelectPackageFragmentTest {
    /**
     * Started once for the class; its base URL goes into the carsharing.server property.
     */
    private static StubServer server;

    /** The main screen's container the page opens in. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The generated id is read back through the content view's first child for
            // loadRootFragment.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    /** Stands where the opening page listens for the chosen return time and package. */
    public static class Opener {
        /**
         * Holds only events with chooseType 4; the test expects exactly one.
         */
        final List<CurrentReturnTimeEvent> chosen = new ArrayList<>();

        @Subscribe
        public void on(CurrentReturnTimeEvent event) {
            // Events with any other chooseType are ignored, so they do not change the count.
            if (event.chooseType == 4) chosen.add(event);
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

    @Test
    public void confirmingThePreselectedBestMatchPackageHandsItBack() throws Exception {
        // Type 0 for the standard config and type 1 for the best match, so the two items differ by
        // type as well as by id and name.
        DailyPackageItemInfo standard = item(1L, "标准计费", 0);
        DailyPackageItemInfo best = item(2L, "三日套餐", 1);
        QueryDailyPackAgeInfo packages = new QueryDailyPackAgeInfo();
        packages.setRentDay(3);
        packages.setStandardPackageConfig(standard);
        packages.setBestMatchPackage(best);
        List<DailyPackageItemInfo> usable = new ArrayList<>();
        // The usable list holds only the best-match item.
        usable.add(best);
        packages.setCanUseConfig(usable);
        // An empty list rather than null for the long-term config.
        packages.setLongTimeConfig(new ArrayList<>());
        RequestPackageInfo request = new RequestPackageInfo();
        // Both times use the 14-digit yyyyMMddHHmmss form; the return time is passed again to
        // newInstance and must come back unchanged as chooseDate.
        request.setPlanpickupdatetime("20261218100000");
        request.setPlanReturnupdatetime("20261221100000");

        Opener opener = new Opener();
        // Registered before the page opens so its event cannot be missed.
        EventBus.getDefault().register(opener);
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        try {
            Host host = screen.get();
            int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
            // Opened with pageFrom 1; the remaining arguments are null or -1L.
            SelectPackageFragment page = SelectPackageFragment.newInstance(request, packages, 1, request.getPlanReturnupdatetime(), null, -1L, null);
            host.loadRootFragment(container, page);
            settle();

            // No package is tapped before submit, so the package handed back is the one the page
            // preselected.
            page.requireView().findViewById(R.id.tv_submit).performClick();
            settle();

            assertEquals("no package handed back", 1, opener.chosen.size());
            CurrentReturnTimeEvent event = opener.chosen.get(0);
            assertEquals("20261221100000", event.chooseDate);
            assertNotNull(event.choosePackage);
            // The name checked is the best-match package's, not the standard one's.
            assertEquals("三日套餐", event.choosePackage.getPackageName());
        } finally {
            EventBus.getDefault().unregister(opener);
            screen.pause().stop().destroy();
            // Runs callbacks posted during teardown before the next test.
            settle();
        }
    }

    /**
     * Every item gets rentDay 3, matching the query's rent day, and an empty ActivityDeductionDto
     * instead of null.
     */
    private static DailyPackageItemInfo item(long id, String name, int type) {
        DailyPackageItemInfo item = new DailyPackageItemInfo();
        item.setId(id);
        item.setPackageName(name);
        item.setPackageType(type);
        item.setRentDay(3);
        item.setActivityDeductionDto(new ActivityDeductionDto());
        return item;
    }

    private static void settle() throws InterruptedException {
        // Each of the 20 rounds sleeps 50 ms of real time and then drains the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
