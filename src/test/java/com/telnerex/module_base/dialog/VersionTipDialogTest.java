/*
 * Tests the update download that the two version-tip dialogs start, against a JDK HttpServer with
 * one path that fails with status 500 and one that serves a 2 MiB file. Each failure test opens a
 * dialog on the broken path, settles the looper, and expects the returned progress dialog closed
 * and the failure toast shown. The success test polls the file in the app's external files
 * directory without idling the main looper until it reaches full size. It then settles and expects
 * an install intent with the package-archive type.
 */
package com.telnerex.module_base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.sun.net.httpserver.HttpServer;
import com.telnerex.module_base.entity.VersionResultBean;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The update download of the version tip (去更新 with the server channel): its progress, the installer it writes and
 * what the user is told when the download fails. A local server stands for the download address.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VersionTipDialogTest {
    /**
     * 2 × 1024 × 1024 = 2,097,152 bytes, all zero, is the size of the served file.
     */
    private static final int SIZE = 2 * 1024 * 1024;
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/broken.apk", exchange -> {
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.createContext("/update.apk", exchange -> {
            // The exact length is declared in the headers, then the same number of zero bytes is
            // written.
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[SIZE]);
            }
        });
        server.start();
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("carsharing.server");
    }

    @Test
    public void aFailedDownloadClosesItsProgressAndSaysSo() throws Exception {
        new EvStartupProviderConfig().create(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog progress = VersionTipDialog.showAlterDialog(page, version("broken.apk"));
        settle();
        assertFalse("the download's progress stays over the page", progress.isShowing());
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** The same download from the car module's version tip. */
    @Test
    public void aFailedDownloadOfTheCarModulesTipSaysSo() throws Exception {
        new EvStartupProviderConfig().create(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog progress = com.telnerex.module_vehicle.dialog.VersionTipDialog.showAlterDialog(page, version("broken.apk"));
        settle();
        assertFalse("the download's progress stays over the page", progress.isShowing());
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInstallerIsWrittenOffTheMainThread() throws Exception {
        new EvStartupProviderConfig().create(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(page.getExternalFilesDir(null), "update.apk");
        // Any file from an earlier run is removed so the length check only sees this run's write.
        apk.delete();
        VersionTipDialog.showAlterDialog(page, version("update.apk"));
        // the main thread runs nothing meanwhile, as while it draws the page
        for (int i = 0; i < 100 && apk.length() < SIZE; i++) {
            Thread.sleep(50);
        }
        assertEquals("the installer waits for the main thread", SIZE, apk.length());
        // Settling now runs what was posted to the main thread, which includes starting the
        // installer asserted below.
        settle();
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private static VersionResultBean version(String file) {
        VersionResultBean version = new VersionResultBean();
        // The download address is absolute and points at the local server's port.
        version.setAppFilename("http://127.0.0.1:" + server.getAddress().getPort() + "/" + file);
        return version;
    }

    /**
     * Each of 30 rounds sleeps 50 ms of real time and advances the paused clock by 100 ms, so
     * delayed posts up to about 3 s of clock time run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
