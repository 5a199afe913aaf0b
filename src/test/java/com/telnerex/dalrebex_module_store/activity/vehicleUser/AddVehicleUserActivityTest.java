/*
 * Taps the document row on the add-driver page and finds the document type sheet by its fragment
 * tag. It then recreates the activity and checks that the same tag finds nothing.
 */
package com.telnerex.dalrebex_module_store.activity.vehicleUser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnerex.dalrebex_module_store.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * The add-driver page (新增用车人), as the driver picker opens it: its document row opens the document type sheet.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddVehicleUserActivityTest {

    @Test
    public void theDocumentTypeSheetClosesWhenThePageIsRecreated() {
        ActivityController<AddVehicleUserActivity> page = Robolectric.buildActivity(AddVehicleUserActivity.class).setup();
        page.get().findViewById(R.id.tvDocument).performClick();
        // Showing the sheet commits a fragment transaction through the paused main looper, which
        // idle runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no document type sheet", page.get().getSupportFragmentManager().findFragmentByTag("SelectDocumentTypeDialog"));

        // recreate saves the activity's state, destroys it and builds a new instance from that
        // state.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the restored sheet stays", page.get().getSupportFragmentManager().findFragmentByTag("SelectDocumentTypeDialog"));
        page.pause().stop().destroy();
    }
}
