package com.renrirex.carsharing.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telnerex.dalrebex_module_store.view.order.MainLooperAwait;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.service.IUserModuleService;
import com.telnerex.module_base.viewmodule.CommonVm;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * The start-up path: the manifest's Application runs its start-up tasks in onCreate, so that when it
 * returns ExHttp is set up (a network call reaches the server with no other set-up) and ARouter, initialised off the
 * main thread but awaited, already resolves the providers the pay and login paths ask for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CarsharingApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CarsharingApplicationTest {
    private static StubServer server;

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
    public void onCreateReadiesTheNetworkAndTheRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CarsharingApplication);

        assertNotNull("no /user/service provider after onCreate", ARouter.getInstance().navigation(IUserModuleService.class));

        CommonVm vm = new CommonVm(app);
        vm.getStoreModeAllCity();
        MainLooperAwait.until(() -> vm.getCityListLiveData().getValue() != null || vm.getMsgTip().getValue() != null);
        List<CityBean> cities = vm.getCityListLiveData().getValue();
        assertNotNull("no city list; message: " + vm.getMsgTip().getValue(), cities);
        assertEquals("上海市", cities.get(0).getCityName());
    }
}
