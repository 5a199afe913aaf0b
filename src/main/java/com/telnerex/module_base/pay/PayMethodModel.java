/*
 * Wraps the payment-related calls of the user and order module services obtained through
 * RouteUtils, returning each as an RxJava Observable. Every method applies the same scheduling.
 * subscribeOn(Schedulers.io()) puts subscription on the io scheduler.
 * observeOn(AndroidSchedulers.mainThread()) delivers emissions on the main thread, so subscribers
 * can update views directly. chargeAccount is the only method that picks a service based on its
 * input.
 */
package com.telnerex.module_base.pay;

import android.content.Context;

import com.telnerex.module_base.entity.AccountSupportData;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.entity.thirdpayment.GetPayMethodRes;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PayMethodModel {
    private Context context;

    public PayMethodModel(Context context) {
        this.context = context;
    }

    /**
     * Routes by chargeType: 2, 5 or 6 go to the user module's chargeDeposit, and 4, 7, 8, 9 or 10
     * go to the order module's chargeAccount. For example, an input with chargeType 8 takes the
     * second branch.
     */
    public Observable<ChargeResult> chargeAccount(ChargeAccountInput input) {
        int chargeType = input.getChargeType();

        if (chargeType == 2 || chargeType == 5 || chargeType == 6) {

            return com.telnerex.module_base.utils.RouteUtils.getUserModuleService().chargeDeposit(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else if (chargeType == 4 || chargeType == 7 ||
                chargeType == 8 || chargeType == 10 || chargeType == 9) {


            return com.telnerex.module_base.utils.RouteUtils.getOrderModuleService().chargeAccount(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // Any other chargeType, such as 1 or 3, gets Observable.empty(). It completes without
        // emitting, so subscribers see onComplete but never onNext or onError.
        return Observable.empty();
    }

    /**
     * payStoreOrder, payStoreDepositOrder and payStoreOrderByOther all call the order module
     * service with the same input type and return HttpResult-wrapped PayOrderRes. They differ only
     * in which service method they call.
     */
    public Observable<HttpResult<PayOrderRes>> payStoreOrder(ChargeAccountInput input) {

        return com.telnerex.module_base.utils.RouteUtils.getOrderModuleService().payStoreOrder(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<PayOrderRes>> payStoreDepositOrder(ChargeAccountInput input) {

        return com.telnerex.module_base.utils.RouteUtils.getOrderModuleService().payStoreDepositOrder(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<PayOrderRes>> payStoreOrderByOther(ChargeAccountInput input) {

        return com.telnerex.module_base.utils.RouteUtils.getOrderModuleService().payStoreOrderByOther(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike chargeAccount and buyMemberCard, this returns the ChargeResult wrapped in HttpResult,
     * so subscribers receive the wrapper rather than the bare result.
     */
    public Observable<HttpResult<ChargeResult>> rechargeECoin(ChargeAccountInput input) {
        return com.telnerex.module_base.utils.RouteUtils.getUserModuleService().rechargeECoin(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ChargeResult> buyMemberCard(ChargeAccountInput input) {

        return com.telnerex.module_base.utils.RouteUtils.getUserModuleService().buyMemberCard(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<PayOrderRes>> paySuiXiangCardOrder(ChargeAccountInput input) {

        return com.telnerex.module_base.utils.RouteUtils.getUserModuleService().paySuiXiangCardOrder(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取银联支付活动信息
     */
    public Observable<List<PayActivityInfo>> getUnionPayActivityInfo(int orderType) {
        return com.telnerex.module_base.utils.RouteUtils.getOrderModuleService().getUnionPayActivityInfo(orderType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * depositPrice is passed straight through as a float, with no rounding or validation here.
     */
    public Observable<HttpResult<AccountSupportData>> queryDepositAccountPay(float depositPrice) {
        return com.telnerex.module_base.utils.RouteUtils.getOrderModuleService()
                .queryDepositAccountPay(depositPrice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<AccountSupportData>> signDepositSecurity() {
        return com.telnerex.module_base.utils.RouteUtils.getOrderModuleService()
                .signDepositSecurity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Goes to the user module service, while the other query methods here use the order module.
     */
    public Observable<HttpResult<GetPayMethodRes>> getPayMethod(ChargeAccountInput accountInput){
        return com.telnerex.module_base.utils.RouteUtils.getUserModuleService().getPayMethod(accountInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
