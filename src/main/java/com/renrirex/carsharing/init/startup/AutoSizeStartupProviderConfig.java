package com.renrirex.carsharing.init.startup;

import android.content.Context;

import com.rousetime.android_startup.AndroidStartup;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * Screen adaptation: fragments take part too, so the fragments that implement CancelAdapt
 * (UserInfoFragment, DetopitFragment, the car-damage pages, ...) keep the system density.
 */
public class AutoSizeStartupProviderConfig extends AndroidStartup<Void> {

    @Override
    public Void create(Context context) {
        AutoSizeConfig.getInstance().setCustomFragment(true);
        return null;
    }

    @Override
    public boolean callCreateOnMainThread() {
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
