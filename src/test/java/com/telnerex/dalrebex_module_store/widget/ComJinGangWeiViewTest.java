/*
 * Checks that an activity which showed the quick-link tile can be garbage collected once
 * destroyed, so that nothing the tile sets up still holds it strongly.
 */
package com.telnerex.dalrebex_module_store.widget;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home tab's quick-link tile. */
@RunWith(RobolectricTestRunner.class)
public class ComJinGangWeiViewTest {

    @Test
    public void aDestroyedActivityShowingTheTileCanBeCollected() throws Exception {
        WeakReference<Activity> destroyed = showTileAndDestroy();
        // System.gc() is only a request, so up to 20 attempts 50 ms apart are made, stopping as
        // soon as the reference clears.
        for (int i = 0; i < 20 && destroyed.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(destroyed.get());
    }

    /**
     * Building and destroying in a separate method leaves no local in the test holding the
     * controller or the activity; only the weak reference comes back.
     */
    private static WeakReference<Activity> showTileAndDestroy() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.get().setContentView(new ComJinGangWeiView(screen.get()));
        screen.pause().stop().destroy();
        return new WeakReference<>(screen.get());
    }
}
