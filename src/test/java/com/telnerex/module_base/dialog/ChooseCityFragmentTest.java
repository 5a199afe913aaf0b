/*
 * Tests the registration city picker and a report request against a local stub server under
 * Robolectric. The first test fetches the server's city list through CommonVm and writes it to the
 * city table as TopCityInfo rows. It then loads a root fragment in a Fragmentation host and starts
 * the picker with argument 2 above it. Next it builds and binds the first city cell of the first
 * letter row by hand and clicks it while the test is registered on EventBus. Finally it expects a
 * single CityEvent and the picker gone. The second test sends a report through ApiService and
 * waits for it to complete off the main thread.
 */
package com.telnerex.module_base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.view.order.MainLooperAwait;
import com.telnerex.module_base.R;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.TopCityInfo;
import com.telnerex.module_base.event.CityEvent;
import com.telnerex.module_base.net.ApiService;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CommonNewUtils;
import com.telnerex.module_base.viewmodule.CommonVm;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
 * Choosing the city when registering: the picker the register screen opens (what 2) lists the cities
 * of the server's city list, kept in the app's city table, and a tap answers the register screen with a
 * CityEvent and closes the picker.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChooseCityFragmentTest {
    private static StubServer server;
    private Application app;
    /**
     * Filled by onCity(), which EventBus calls on this instance while it is registered during the
     * click.
     */
    private final List<CityEvent> events = new ArrayList<>();

    /** The activity that hosts the register screens (a Fragmentation activity with one container). */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that it applies before the activity and
            // its fragments build their views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The fragments are loaded into a container by id, so the container needs one; the
            // test reads it back from the content view's first child.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    /** The screen the picker opens above (the register screen in the app). */
    public static class Below extends com.telnerex.module_base.base.BaseFragment {
        @Override
        public int getLayoutId() {
            return 0;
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
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
    }

    @Subscribe
    public void onCity(CityEvent event) {
        events.add(event);
    }

    @Test
    public void aTappedCityAnswersTheRegisterScreenAndClosesThePicker() throws Exception {
        // The home screen keeps the server's city list in the city table, as StoreMainViewModule does.
        CommonVm vm = new CommonVm(app);
        vm.getStoreModeAllCity();
        // The wait ends on either the list or an error message, so the assertion below can report
        // the message when no list came.
        MainLooperAwait.until(() -> vm.getCityListLiveData().getValue() != null || vm.getMsgTip().getValue() != null);
        List<CityBean> cities = vm.getCityListLiveData().getValue();
        assertNotNull("no city list; message: " + vm.getMsgTip().getValue(), cities);
        List<TopCityInfo> rows = new ArrayList<>();
        for (CityBean c : cities) {
            TopCityInfo t = new TopCityInfo();
            t.setCityId(c.getCityId());
            t.setCityName(c.getCityName());
            t.setProvinceId(c.getCityId());
            // The shortened name is stored as the abbreviation; the cell check below expects the
            // shown text to equal one of these.
            t.setAbbrCityName(CommonNewUtils.INSTANCE.getFormatCity(c.getCityName()));
            rows.add(t);
        }
        // The rows are written before the picker opens, since the picker lists the cities of the
        // city table.
        new CityInfoHelper(app).insertCitys(rows);

        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
        host.loadRootFragment(container, new Below());
        // Idling runs the root fragment's transaction before the picker is started on top of it.
        shadowOf(Looper.getMainLooper()).idle();
        ChooseCityFragment picker = ChooseCityFragment.newInstance(2);
        host.start(picker);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = picker.getView().findViewById(R.id.country_lvcountry);
        assertNotNull(list.getAdapter());
        assertTrue("no letter rows", list.getAdapter().getCount() > 0);
        // The first letter row is built straight from the adapter rather than read from laid-out
        // children.
        View row = list.getAdapter().getView(0, null, list);
        RecyclerView grid = row.findViewById(R.id.recyclerViewCity);
        RecyclerView.Adapter<?> cityAdapter = grid.getAdapter();
        assertNotNull(cityAdapter);
        // The city cell is created and bound by hand for position 0 of the inner grid's adapter.
        RecyclerView.ViewHolder holder = cityAdapter.createViewHolder(grid, cityAdapter.getItemViewType(0));
        bind(cityAdapter, holder);
        TextView cell = holder.itemView.findViewById(R.id.tvCity);
        String shown = cell.getText().toString();
        // A city counts as the server's when the shown text equals one of the abbreviations
        // written to the table.
        assertTrue("city " + shown + " is not one of the server's", rows.stream().anyMatch(r -> r.getAbbrCityName().equals(shown)));

        // The subscriber is registered only around the click, and finally unregisters it even if
        // the click throws, so no later test sees it on the default bus.
        EventBus.getDefault().register(this);
        try {
            holder.itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(1, events.size());
        // The event's city need only begin with the shown text, so the cell may show a shortened
        // form of it.
        assertTrue(events.get(0).getCity().startsWith(shown));
        // findFragment returning null means the picker has been popped from the host.
        assertNull("the picker is still open", host.findFragment(ChooseCityFragment.class));
    }

    @Test
    public void aReportTheServerTakesEndsWithoutError() {
        Map<String, String> report = new HashMap<>();
        report.put("event", "open");
        TestObserver<?> sent = ApiUtils.getMDApiRequest().create(ApiService.class).reportData(report)
                .observeOn(Schedulers.single()).test();
        // awaitDone returns after five seconds even if the request is unfinished, and
        // assertComplete then fails.
        sent.awaitDone(5, TimeUnit.SECONDS);
        sent.assertNoErrors().assertComplete();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder) {
        adapter.bindViewHolder(holder, 0);
    }
}
