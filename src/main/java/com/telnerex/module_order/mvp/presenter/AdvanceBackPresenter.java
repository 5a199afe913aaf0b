/*
 * Presenter for the advance-refund screen. Each public method calls one OrderModel request, ties
 * it to the fragment through bindToLifecycle, and reports the outcome to the view inherited from
 * BasePresenter. A response code of zero counts as success; the store-order submit reads
 * getStoreCode for this, and the other two read getCode. Any other code, or an error reaching
 * _onError, shows a message instead. Each view call checks for null first, so a result that
 * arrives while no view is set is dropped silently. The OrderModel is built once in the
 * constructor from the given context.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AdvanceBackInfo;
import com.telnerex.module_order.fragment.AdvanceBackFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.AdvanceBackView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class AdvanceBackPresenter extends BasePresenter<AdvanceBackView> {

    /**
     * Used only to supply bindToLifecycle for the three requests, so it must be the fragment that
     * owns this presenter.
     */
    private AdvanceBackFragment advanceBackFragment;
    private OrderModel orderModel;
    private Context context;


    public AdvanceBackPresenter(Context context, AdvanceBackFragment advanceBackFragment){
        this.context = context;
        this.advanceBackFragment = advanceBackFragment;
        orderModel = new OrderModel(context);
    }


    //查询账号信息
    public void queryPrepayRefundAccount(){

        orderModel.queryPrepayRefundAccount()
                .compose(advanceBackFragment.<HttpResult<AdvanceBackInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AdvanceBackInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<AdvanceBackInfo> advanceBackInfoHttpResult) {
                        // A zero code with null data updates nothing and shows no message, so the
                        // account fields keep whatever they showed before.
                        if (advanceBackInfoHttpResult.getCode() == 0) {
                            AdvanceBackInfo data = advanceBackInfoHttpResult.getData();
                            if (data!= null) {
                                if (view != null) {
                                    view.setAccountInfo(data);
                                }
                            }
                        } else {
                            if (view != null) {
                                // A non-zero code shows the server's message; setAccountInfo is
                                // not called.
                                view.showMessage(advanceBackInfoHttpResult.getMessage());

                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    //提交账号信息
    public void submitPrepayRefundAccount(String accountName,String accountNumber,String bankName,String accountBank,String accountBankNumber){

        orderModel.submitPrepayRefundAccount(accountName,accountNumber,bankName,accountBank,accountBankNumber)
                .compose(advanceBackFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> advanceBackInfoHttpResult) {
                        // On success, submitSuccess runs first and the server's message is still
                        // shown afterwards, so a success text from the server appears as well.
                        if (advanceBackInfoHttpResult.getCode() == 0) {
                            if (view != null) {
                                view.submitSuccess();
                                view.showMessage(advanceBackInfoHttpResult.getMessage());
                            }
                        } else {
                            if (view != null) {
                                // A non-zero code only shows the message, and submitSuccess is not
                                // called.
                                view.showMessage(advanceBackInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    //提交店铺订单提现info
    public void submitStoreOrderyRefundAccount(String refundMobile,String refundName,String refundMemo,String refundShopSeq){

        // The four strings are forwarded to submitTortuousRefundInfot in the same order: mobile,
        // name, memo, shop sequence.
        orderModel.submitTortuousRefundInfot(refundMobile,refundName,refundMemo,refundShopSeq)
                .compose(advanceBackFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> advanceBackInfoHttpResult) {
                        // Success is decided only by getStoreCode, and getCode is not read here. A
                        // response with code 0 but a non-zero store code is therefore handled as a
                        // failure.
                        if (advanceBackInfoHttpResult.getStoreCode() == 0) {
                            if (view != null) {
                                view.submitSuccess();
                                view.showMessage(advanceBackInfoHttpResult.getMessage());
                            }
                        } else {
                            if (view != null) {
                                view.showMessage(advanceBackInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Handles errors the same way as the other two methods: the message is
                        // shown and submitSuccess is not called.
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }
}
