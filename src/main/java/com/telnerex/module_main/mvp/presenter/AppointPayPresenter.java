/*
 * Presenter for the booking payment screen that only keeps the context and fragment it is built
 * with; it defines no requests or view callbacks.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_main.mvp.fragment.AppointPayFragment;
import com.telnerex.module_main.mvp.view.AppointPayView;

public class AppointPayPresenter extends BasePresenter<AppointPayView> {

    private Context context;
    private AppointPayFragment fragment;

    public AppointPayPresenter(Context context,AppointPayFragment fragment){
        this.context =context;
        this.fragment =fragment;
    }
}
