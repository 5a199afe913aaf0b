/*
 * Checks that ConfirmCarParkingFragment, started on top of an empty Below fragment, closes itself
 * and posts exactly one ChangeBackReturnStatus on the BusManager bus once uploadSuccess is called.
 * No server is used: the order and shop come from JSON through Gson, and the test instance itself
 * is the bus subscriber that records what is posted. The main looper is paused, so each idle() is
 * what runs the work the page has posted.
 */
package com.telnerex.module_order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.ChangeBackReturnStatus;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The parking confirmation of a car's return, once its parking photo is uploaded. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConfirmCarParkingFragmentTest {
    /**
     * A fresh list for each test, since JUnit builds a new instance per test method.
     */
    private final List<ChangeBackReturnStatus> told = new ArrayList<>();

    /** A Fragmentation activity with one container, as MainActivity is for its pages. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    /** The return page below, which hears how the return goes on. */
    public static class Below extends SupportFragment {
    }

    /**
     * Public and annotated so EventBus can find and call it while the test instance is registered.
     */
    @Subscribe
    public void onReturnStatus(ChangeBackReturnStatus status) {
        told.add(status);
    }

    /** An order needing no photo step, on a real return (not a network-switch check): the page closes and the return goes on. */
    @Test
    public void anUploadedParkingPhotoClosesThePageAndTheReturnGoesOn() {
        OrderInfo order = new Gson().fromJson("{\"orderSeq\":\"1\",\"vehicleInfoDto\":{\"isNeedTakePhoto\":0}}", OrderInfo.class);
        ConfirmReturn shop = new Gson().fromJson("{\"shopInfo\":{\"shopName\":\"人民广场门店\"}}", ConfirmReturn.class);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.loadRootFragment(((FrameLayout) host.findViewById(android.R.id.content)).getChildAt(0).getId(), new Below());
        ConfirmCarParkingFragment page = ConfirmCarParkingFragment.newInstance(order, shop, 51001, false, false, 0);
        // Started above Below rather than as the root, so the page has a fragment to close back
        // to.
        host.start(page);
        // Idled before registering, so nothing posted while the page opens is counted.
        shadowOf(Looper.getMainLooper()).idle();
        BusManager.getBus().register(this);
        try {
            page.uploadSuccess();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistered in finally, so a failing call does not leave the test instance on the
            // shared bus.
            BusManager.getBus().unregister(this);
        }
        assertFalse("the page stays open", host.getTopFragment() instanceof ConfirmCarParkingFragment);
        assertEquals("the return page is not told", 1, told.size());
        assertFalse(told.get(0).isChangeNet);
    }
}
