/*
 * Fetches one page of card purchase records and hands the inner record data to the view. The
 * request runs on the IO scheduler and its result is observed on the Android main thread, so the
 * view callbacks run on the UI thread. The subscription is bound to the fragment lifecycle.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CardPurchaseRecordDto;
import com.telnerex.module_user.fragment.BuyCardRecordFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.BuyCardRecordView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BuyCardRecordPresenter extends BasePresenter<BuyCardRecordView> {

    private Context context;
    private BuyCardRecordFragment fragment;
    private UserModel userModel;

    public BuyCardRecordPresenter(Context context, BuyCardRecordFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        userModel = new UserModel(context);
    }

    /**
     * The page index goes to the model unchanged; paging rules such as the first page number are
     * left to the model and server.
     */
    public void queryCardPurchaseInfo(int pageIndex) {
        userModel.queryCardPurchaseInfo(pageIndex).compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<CardPurchaseRecordDto>() {
                    @Override
                    protected void _onNext(CardPurchaseRecordDto result) {
                        // A null response or a detached view drops the result; the inner record
                        // object is passed on as is, even when it is null.
                        if (result != null && view != null){
                            view.showCardPurchaseInfo(result.getCardPurchaseRecordDto());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view != null){
                            view.showMessage(message);
                        }
                    }
                });
    }

}
