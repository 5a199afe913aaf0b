/*
 * Presenter for PoiPointSearchView that only stores the context and creates a SendCarModel, with
 * no request methods of its own.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_order.mvp.model.SendCarModel;
import com.telnerex.module_order.mvp.view.PoiPointSearchView;

public class PoiPointSearchPresenter  extends BasePresenter<PoiPointSearchView> {

    private Context context;
    private SendCarModel sendCarModel;

    public PoiPointSearchPresenter(Context context) {
        this.context = context;
        sendCarModel = new SendCarModel(context);
    }
}
