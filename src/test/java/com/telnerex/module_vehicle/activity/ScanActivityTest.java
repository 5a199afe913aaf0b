/*
 * Drives ScanActivity against an in-process JDK HttpServer that answers every path with code 0,
 * except queryChargingStatus, which answers code -1. After a scanned code is handed to the page
 * and the clocks have advanced, the test checks that the page started no other activity.
 */
package com.telnerex.module_vehicle.activity;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * The charger scan: the scanned code is sent to the backend, which accepts it, and the charging status query then
 * decides whether charging started. A local server stands for the backend.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScanActivityTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A context on "/" receives every request path.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the path suffix chooses the answer; the method and request body are ignored.
            String body = path.endsWith("queryChargingStatus")
                    ? "{\"code\":-1,\"message\":\"充电桩未启动\",\"data\":{\"gunStatus\":1,\"stakeStatus\":1}}"
                    : "{\"code\":0,\"message\":\"成功\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length must be the UTF-8 byte count, not the string length, because the Chinese
            // text takes several bytes per character.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("carsharing.server");
    }

    @Test
    public void aChargerTheStatusQuerySaysDidNotStartIsNotShownAsCharging() throws Exception {
        new EvStartupProviderConfig().create(RuntimeEnvironment.getApplication());
        ScanActivity page = Robolectric.buildActivity(ScanActivity.class).setup().get();
        page.onScanQRCodeSuccess("10086001");
        // Each round sleeps 50 ms of real time and moves the looper clock 100 ms ahead. This lets
        // network callbacks arrive and lets delayed main-thread posts run. Over 40 rounds that is
        // about 4 seconds of looper time.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A null here means no Intent was started, so no other page opened after the failed
        // status.
        assertNull("the charge-success page opens", shadowOf(page).getNextStartedActivity());
    }
}
