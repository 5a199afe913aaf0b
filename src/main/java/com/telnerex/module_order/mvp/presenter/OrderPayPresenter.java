/*
 * Drives an order's payment screen. It loads the payment breakdown, switches the charge mode to
 * get a bill id, lists cards the user owns or can buy, and sends the payment. Each call shows a
 * progress dialog first, except refreshPayDetailNew, which updates the breakdown silently. Error
 * code 1 sends the user to login in the three handlers that check for it. Requests are not bound
 * to a lifecycle, and every callback checks view for null before use.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AvailableCardInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeModeForPayOrder;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.OrderPaymentDetailsInfo;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.OrderPayView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderPayPresenter extends BasePresenter<OrderPayView> {
    private OrderModel model;
    private Context context;
    private String tradeSeq;

    public OrderPayPresenter(Context context) {
        this.context = context;
        model = new OrderModel(context);
    }

    /**
     * Loads the payment breakdown with the dialog shown. On success it closes the dialog, shows
     * the breakdown, and passes rent minutes and the enterprise-pay flag to showEbiView.
     * Schedulers are left to the model's observable.
     */
    public void queryOrderPaymentDetailsInfo(String orderSeq, String orderNo, int chargeMode, int deductType, int paySourse, long promotionNo, long billId) {
        if(view!=null) {
            view.showProgressDialog("加载中...");
        }
      model.queryOrderPaymentDetailsInfo(orderSeq, orderNo, chargeMode, deductType, paySourse, promotionNo,  billId)
                .subscribe(new RxSubscribe<OrderPaymentDetailsInfo>() {
                    @Override
                    protected void _onNext(OrderPaymentDetailsInfo orderPaymentDetailsInfo) {
                        if(view!=null) {
                            view.hideProgressDialog();
                            view.showPayDetail(orderPaymentDetailsInfo);
                            view.showEbiView(orderPaymentDetailsInfo.getRentMins(), orderPaymentDetailsInfo.getIsEnableEnterprisePay());
                        }

                    }


                    @Override
                    protected void _onError(int code,String message) {
                        if(view!=null) {
                            // Code 1 opens login first. For every error code the dialog is then
                            // closed and the message shown.
                            if(code == 1){
                                view.toLogin();
                            }
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }



                });

    }


    /**
     * Switches the order's charge mode and hands the bill id from the reply to getBillIdSuccess.
     * Code 1 on error opens login as well as showing the message.
     */
    public void chooseChargeModeForPayOrder(final String orderSeq, final int chargeMode) {
        if(view!=null) {
            view.showProgressDialog("加载中...");
        }
        model.chooseChargeModeForPayOrder(orderSeq, chargeMode)
                .subscribe(new RxSubscribe<ChargeModeForPayOrder>() {
                    @Override
                    protected void _onNext(ChargeModeForPayOrder chargeModeForPayOrder) {
                        if(view!=null) {
                            view.hideProgressDialog();
                            view.getBillIdSuccess(chargeModeForPayOrder.getBillId());
                        }
                    }

                    @Override
                    protected void _onError(int code,String message) {
                        if(view!=null) {
                            view.hideProgressDialog();
                            if(code == 1){
                                view.toLogin();
                            }
                            view.showMessage(message);
                        }

                    }
                });
    }
    /**
     * Sends the same request as chooseChargeModeForPayOrder. It differs only in reporting the bill
     * id to getBillIdSuccessMore.
     */
    public void chooseChargeModeForPayOrderMore(final String orderSeq, final int chargeMode) {
        if(view!=null) {
            view.showProgressDialog("加载中...");
        }
        model.chooseChargeModeForPayOrder(orderSeq, chargeMode)
                .subscribe(new RxSubscribe<ChargeModeForPayOrder>() {
                    @Override
                    protected void _onNext(ChargeModeForPayOrder chargeModeForPayOrder) {
                        if(view!=null) {
                            view.hideProgressDialog();
                            view.getBillIdSuccessMore(chargeModeForPayOrder.getBillId());
                        }
                    }

                    @Override
                    protected void _onError(int code,String message) {
                        if(view!=null) {
                            view.hideProgressDialog();
                            if(code == 1){
                                view.toLogin();
                            }
                            view.showMessage(message);
                        }

                    }
                });
    }

    /**
     * Runs the same query as queryOrderPaymentDetailsInfo but without the dialog or showEbiView.
     * Errors with an empty message are not shown, and code 1 does not open login.
     */
    public void refreshPayDetailNew(String orderSeq, String orderNo, int chargeMode, int deductType, int paySourse, long promotionNo, long billId) {
        model.queryOrderPaymentDetailsInfo(orderSeq, orderNo, chargeMode, deductType, paySourse, promotionNo,  billId)
                .subscribe(new RxSubscribe<OrderPaymentDetailsInfo>() {
                    @Override
                    protected void _onNext(OrderPaymentDetailsInfo orderPaymentDetailsInfo) {
                        if(view!=null) {

                            view.showPayDetail(orderPaymentDetailsInfo);
                        }

                    }

                    @Override
                    protected void _onError(int code,String message) {
                        if(view!=null&& !TextUtils.isEmpty(message)) {
                            view.showMessage(message);
                        }
                    }


                });
    }

    /**
     * type 1 asks for the user's own cards, and any other value for cards on sale. On code 0 with
     * null data the view gets null for the chosen list; a non-zero code shows the server message.
     * Work runs on io and is observed on the main thread.
     */
    public void getAvailableCardByOrder(String orderSeq,int chargeMode, final int type) {
        if(view!=null) {
            view.showProgressDialog("加载中...");
        }
        model.getAvailableCardByOrder(orderSeq, chargeMode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<AvailableCardInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<AvailableCardInfo> availableCardInfoHttpResult) {
                        if(availableCardInfoHttpResult.getCode() == 0){
                            if(view!=null) {
                                view.hideProgressDialog();
                                if(type==1){
                                    if( availableCardInfoHttpResult.getData() != null){
                                        view.getMyCardInfo(availableCardInfoHttpResult.getData().getMyCardList());
                                    } else {
                                        view.getMyCardInfo(null);
                                    }
                                }else{
                                    if( availableCardInfoHttpResult.getData() != null){
                                        view.getAvailableCardInfo(availableCardInfoHttpResult.getData().getCanSaleActivityCardList());
                                    } else {
                                        view.getAvailableCardInfo(null);
                                    }
                                }

                            }
                        }else{
                            if(view!=null) {
                                view.hideProgressDialog();
                                view.showMessage(availableCardInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code,String message) {
                        if(view!=null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    public void payOrder(final ChargeAccountInput input) {
        if(view!=null) {
            view.showProgressDialog("");
            // reportPay gets the input before the request is sent, so it runs even when the
            // payment later fails.
            view.reportPay(input);
        }
        model.payOrder(input)
                .subscribe(new RxSubscribe<ChargeResult>() {
                    @Override
                    protected void _onNext(ChargeResult chargeResult) {
                        if(view!=null){
                            view.hideProgressDialog();
                        }
                        // Status 0 means paid: a success message is shown and finish1 is called.
                        // Any other status shows the server message.
                        if(chargeResult.getStatus() == 0){
                            if(view!=null) {
                                view.showMessage("支付成功");
                                view.finish1();
                            }
                        }else{
                            if(view!=null) {
                                view.hideProgressDialog();
                                view.showMessage(chargeResult.getMessage());
                            }
                        }

                    }

                    @Override
                    protected void _onError(int code,String message) {
                        if(view!=null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }

                    }
                });
    }
}
