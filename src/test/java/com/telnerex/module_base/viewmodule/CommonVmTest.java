/*
 * Checks that CommonVm loads the store-mode city list over HTTP from a local StubServer, and that
 * an unreachable server gives a message and no list. The server starts once per class, and its
 * address goes into the carsharing.server system property. Each test calls getStoreModeAllCity,
 * then pumps the paused main looper through MainLooperAwait until the city list or the message
 * LiveData is set.
 */
package com.telnerex.module_base.viewmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.telnerex.dalrebex_module_store.view.order.MainLooperAwait;
import com.telnerex.module_base.entity.CityBean;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/** Changing the city: the city list comes from the server through the app's network layer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommonVmTest {
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        // The real port is read back with port(), so the address always matches the running
        // server.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clears the property so later test classes do not inherit the address of a stopped
        // server.
        System.clearProperty("carsharing.server");
    }

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        new EvStartupProviderConfig().create(app);
    }

    @Test
    public void cityListComesFromTheServer() throws Exception {
        CommonVm vm = new CommonVm(app);
        vm.getStoreModeAllCity();
        // Waits for either outcome, so a failed request ends the wait and its message appears in
        // the assertion below.
        MainLooperAwait.until(() -> vm.getCityListLiveData().getValue() != null || vm.getMsgTip().getValue() != null);

        List<CityBean> cities = vm.getCityListLiveData().getValue();
        assertNotNull("no city list; message: " + vm.getMsgTip().getValue(), cities);
        // Relies on the server listing 上海市 first.
        assertEquals("上海市", cities.get(0).getCityName());
    }

    @Test
    public void serverOutOfReachGivesAMessageAndNoList() throws Exception {
        // Points the app at port 1 on loopback, where the connection is expected to fail.
        System.setProperty("carsharing.server", "http://127.0.0.1:1/");
        try {
            CommonVm vm = new CommonVm(app);
            vm.getStoreModeAllCity();
            MainLooperAwait.until(() -> vm.getMsgTip().getValue() != null);

            assertNull(vm.getCityListLiveData().getValue());
            assertNotNull(vm.getMsgTip().getValue());
        } finally {
            // Restored in finally so the remaining tests reach the server even when an assertion
            // above fails.
            System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }
}
