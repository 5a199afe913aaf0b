/*
 * Asks the server whether a vehicle order through a given transfer station needs a risk notice,
 * and passes the answer to a BookTipView as a boolean. The request is bound to the tip fragment's
 * lifecycle, and the callbacks skip the view when it is detached.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.BookTipView;
import com.telnerex.dalrebex.vehicle.view.fragment.BookNewTipFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class BookTipPresenter extends BasePresenter<BookTipView> {
    private Context context;
    private BookNewTipFragment bookTipFragment;

    private VehicleModel vehicleModel;

    public BookTipPresenter(Context context, BookNewTipFragment bookTipFragment) {
        this.context = context;
        this.bookTipFragment = bookTipFragment;
        vehicleModel = new VehicleModel(context);
    }

    public void checkTsOrderVehicle(int transferId, String storeId){

        vehicleModel.checkTsOrderVehicle(transferId,storeId)
                .compose(bookTipFragment.<HttpResult<TransferStation>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<TransferStation>>() {
                    @Override
                    protected void _onNext(HttpResult<TransferStation> httpResult) {
                        // A non-zero code or null data is dropped silently, with no message and no
                        // view call. Only a displayRisk equal to 1 counts as true; 0 or any other
                        // value shows false.
                        if(httpResult.getCode() == 0){
                            TransferStation transferStation = httpResult.getData();
                            if(transferStation != null){
                                if(view != null){
                                    view.showDisplayRisk(transferStation.getDisplayRisk() == 1);
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        // Only transport errors reach the user as a message.
                        if(view != null) {
                            view.showMessage(msg);
                        }
                    }
                });
    }
}
