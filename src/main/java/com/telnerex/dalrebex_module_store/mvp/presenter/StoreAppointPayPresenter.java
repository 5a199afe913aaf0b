/*
 * Keeps the Context and StoreAppointPayFragment passed to its constructor in private fields, as a
 * presenter typed to StoreAppointPayView through BasePresenter.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter;

import android.content.Context;

import com.telnerex.dalrebex_module_store.mvp.view.StoreAppointPayView;
import com.telnerex.dalrebex_module_store.view.main.StoreAppointPayFragment;
import com.telnerex.module_base.base.BasePresenter;

public class StoreAppointPayPresenter extends BasePresenter<StoreAppointPayView> {
    private Context                context;
    private StoreAppointPayFragment fragment;
    public StoreAppointPayPresenter(Context context, StoreAppointPayFragment fragment){
        this.context=context;
        this.fragment=fragment;
    }
}
