/*
 * Runs the app twice through the launcher in one test. A first run ends on the main screen and
 * polls until the ad address is stored; a second splash then shows the picture, and its tap is
 * followed into AdActivity. Before any activity, the local server is told to publish ad 7, so the
 * start-up data carries it. The shared-preference value splash_adUrl links the two runs, while
 * open and settle handle teardown bookkeeping and looper time as in the other screen tests.
 */
package com.renrirex.carsharing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dalrebex.activity.AppStartActivity;
import com.dalrebex.activity.PermissionActivity;
import com.renrirex.carsharing.R;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.mylibrary.util.BLUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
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
 * The start page's ad: with a picture ad published, the main screen keeps the ad that the home page's
 * start-up data brings (MainActivityPresenter caches it); the next launch's splash shows the picture, and a
 * tap on it opens the ad's page (AdActivity) on the ad's address.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdActivityTest {
    private static StubServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Must be set before the first activity, since the app reads its server from this
        // property.
        System.setProperty("carsharing.server", "http://127.0.0.1:" + server.port() + "/");
        // A POST to this endpoint publishes the picture ad with id 7; checking for 200 stops the
        // class early if the server refused it.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/__stub/welcome/7").openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("carsharing.server");
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void theNextSplashShowsTheCachedAdAndATapOpensItsPage() throws Exception {
        // first run: splash, rules agreed, main screen (which caches the ad)
        Activity splash = open(Robolectric.buildActivity(AppStartActivity.class));
        settle(Duration.ofSeconds(2));
        Activity rules = open(Robolectric.buildActivity(PermissionActivity.class, shadowOf(splash).getNextStartedActivity()));
        settle(Duration.ofMillis(500));
        rules.findViewById(R.id.btn_mcd_agree).performClick();
        settle(Duration.ofMillis(300));
        Intent main = shadowOf(rules).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        open(Robolectric.buildActivity(MainActivity.class, main));
        // Starts empty so the loop runs: 240 rounds of a 250 ms settle give up to 60 s of real
        // time, and the loop leaves at the first non-empty value.
        String adUrl = "";
        for (int i = 0; i < 240 && adUrl.isEmpty(); i++) { // up to a minute on a busy machine
            settle(Duration.ofMillis(250));
            // The empty default keeps the loop polling until the ad address has been written to
            // the preferences.
            adUrl = BLUtils.getStringValue(splash, "splash_adUrl", "");
        }
        // Built from server.base(), so the expected address follows the port the server picked.
        assertEquals(server.base() + "/h5/welcome-7", adUrl);

        // next launch: the splash shows the ad's picture; a tap opens the ad page
        Activity again = open(Robolectric.buildActivity(AppStartActivity.class));
        // 600 ms is 12 settle rounds for the splash to bind the stored picture before its
        // visibility is checked.
        settle(Duration.ofMillis(600));
        View picture = again.findViewById(R.id.app_splash_img);
        assertTrue("no ad picture shown", picture.isShown());
        picture.performClick();
        settle(Duration.ofMillis(100));
        Intent toAd = shadowOf(again).getNextStartedActivity();
        assertNotNull("the tap opened nothing", toAd);
        assertEquals(AdActivity.class.getName(), toAd.getComponent().getClassName());
        // The extra carries the same id 7 that was published, as a string.
        assertEquals("7", toAd.getStringExtra("adId"));

        AdActivity ad = open(Robolectric.buildActivity(AdActivity.class, toAd));
        WebView page = ad.findViewById(R.id.webView_ad);
        // getLastLoadedUrl returns the last address passed to loadUrl, so the page must load the
        // stored address unchanged.
        assertEquals(adUrl, shadowOf(page).getLastLoadedUrl());
    }

    private <T extends Activity> T open(ActivityController<T> c) {
        opened.add(c);
        return c.setup().get();
    }

    /**
     * Same round-by-round settle: 50 ms asleep, then 50 ms of looper time, rounded up to whole
     * rounds.
     */
    private static void settle(Duration d) throws InterruptedException {
        for (long left = d.toMillis(); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
