/*
 * Mounts SearchShopListFragment in a bare SupportActivity against a stub backend started once per
 * class, then reads its shop and area lists. It also taps an area and a shop. A Map subscriber on
 * the default EventBus records each SearchShopEvent and is unregistered in finally, so a failed
 * assertion cannot leave it receiving later tests' events. Rows are read through row and texts,
 * which force a fixed-size measure and layout first, because with a paused looper no layout pass
 * need have run.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrebex.BaseApplication;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.event.SearchShopEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * Picking a shop: the shop list the home POI card opens (SearchShopListFragment.newInstance(1, 0)) shows
 * the city's shops from the backend, an area narrows them, and the shop tapped goes back to the map on the bus.
 * The Application is BaseApplication, the KodeinAware base of the app's Application, as the screen's
 * dependencies come from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchShopListFragmentTest {
    /**
     * Shared across the class; started in startServer and stopped in stopServer.
     */
    private static StubServer server;

    /** A Fragmentation activity with one container, as MainActivity is. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // loadRootFragment needs a container id, so the FrameLayout gets a generated one that
            // the test reads back.
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    /** The map's side: the shop chosen in the list. */
    public static class Map {
        /**
         * Every SearchShopEvent posted while registered ends up here, in posting order.
         */
        final List<SearchShopEvent> chosen = new ArrayList<>();

        @Subscribe
        public void onShop(SearchShopEvent event) {
            chosen.add(event);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        // The stub picked its own port, so the property is built from it.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so other test classes in the same JVM do not point at a stopped server.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void startApp() {
        // No login is done here; only the startup config is created before each test.
        new EvStartupProviderConfig().create(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cityShopsNarrowedByAreaAndTheTappedShopGoesToTheMap() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Map map = new Map();
        // Registered before the fragment loads, so no event sent by the page can be missed.
        EventBus.getDefault().register(map);
        try {
            int container = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId();
            SearchShopListFragment list = SearchShopListFragment.Companion.newInstance(1, 0);
            host.loadRootFragment(container, list);
            // Lets the list requests to the stub complete and their results post to the main
            // looper.
            settle();
            View view = list.requireView();
            RecyclerView areas = view.findViewById(R.id.searchAreaRecyclerView);
            RecyclerView shops = view.findViewById(R.id.searchListShopRecyclerView);

            // 上海市 (the default city), seen from where the location stand-in puts the user: first the
            // recommended shop nearest to him, the city's areas after 全部 beside it
            assertEquals("上海市", ((TextView) view.findViewById(R.id.choose_city_name)).getText().toString());
            assertEquals(Arrays.asList("人民广场门店"), texts(shops, R.id.tvShopName));
            assertEquals("离你最近", ((TextView) row(shops, 0).findViewById(R.id.tv_type)).getText().toString());
            assertEquals(View.VISIBLE, view.findViewById(R.id.rl_recommend).getVisibility());
            // Area row 0 is the 全部 entry; the rows after it are the city's areas.
            assertEquals(Arrays.asList("全部", "黄浦区", "浦东新区"), texts(areas, R.id.tv_area_name));

            // 全部: the city's shops, nearest first
            row(areas, 0).findViewById(R.id.tv_area_name).performClick();
            // The area tap starts a new shop request, so the looper must be drained again before
            // reading the list.
            settle();
            assertEquals(Arrays.asList("人民广场门店", "陆家嘴门店"), texts(shops, R.id.tvShopName));

            // Area row 2 is the third entry, so the list should narrow to that area's shop.
            row(areas, 2).findViewById(R.id.tv_area_name).performClick();
            settle();
            assertEquals(Arrays.asList("陆家嘴门店"), texts(shops, R.id.tvShopName));
            assertEquals("样板街88号", ((TextView) row(shops, 0).findViewById(R.id.tvShopAddress)).getText().toString());

            row(shops, 0).findViewById(R.id.item_shop_list_cl).performClick();
            // Advances the paused looper's clock by 700 ms so work the click posted with a delay
            // also runs; idle() alone would only run tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            assertEquals(1, map.chosen.size());
            // The event must carry the tapped shop's sequence number and a non-null destination
            // position.
            assertEquals(51002, map.chosen.get(0).shopSeq);
            assertNotNull(map.chosen.get(0).desLatLng);
        } finally {
            // Unregistered in finally because the default EventBus outlives this test.
            EventBus.getDefault().unregister(map);
        }
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition only finds holders that are laid out, so layout is
        // forced first.
        lay(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // A null holder means the row was not laid out or the position is past the end.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static List<String> texts(RecyclerView rv, int id) {
        lay(rv);
        List<String> out = new ArrayList<>();
        // Every adapter position must be laid out at once; rows that do not fit in the 4000-pixel
        // height make row fail with "no row".
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static void lay(RecyclerView rv) {
        // EXACTLY specs give a fixed 1080 by 4000 size, tall enough for the few rows these lists
        // hold.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    private static void settle() throws InterruptedException {
        // Same pattern as elsewhere: 50 ms of real time per round, then the main looper is
        // drained.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
