/*
 * Drives a maintenance-compensation screen: it loads a risk order by its sequence, builds a
 * RiskOrderInfo from the result and hands both to the view, and it charges the account either from
 * an input it builds itself or from one the caller supplies. Each request shows a progress dialog
 * first and hides it when the result or the error arrives, and every view call is guarded because
 * the view may be null. A charge with status 0 is not reported to the view but broadcast on two
 * buses, the string "mCharge" on the default EventBus and an IllegalEvent on BusManager, while a
 * non-zero status shows the server's message.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.event.IllegalEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.fragment.MaintenanceCompensationFragment;
import com.telnerex.module_order.mvp.model.ViolationModel;
import com.telnerex.module_order.mvp.view.MaintenanceView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class MaintenancePresenter extends BasePresenter<MaintenanceView> {

    private Context context;
    private ViolationModel model;
    /**
     * Rebuilt on each successful query and passed to the view; payRiskOrder takes its values as
     * parameters instead of reading this field.
     */
    private RiskOrderInfo riskOrderInfo;
    /**
     * Set only when the fragment given to the constructor is a MaintenanceCompensationFragment,
     * otherwise it stays null; queryRiskOrderInfo uses it for lifecycle binding.
     */
    private MaintenanceCompensationFragment fragment;

    public MaintenancePresenter(Context context, SupportFragment fragment) {
        this.context = context;
        this.model = new ViolationModel(context);
        if(fragment instanceof MaintenanceCompensationFragment){
            this.fragment = (MaintenanceCompensationFragment) fragment;
        }
    }

    public void queryRiskOrderInfo(String riskOrderSeq){

        if(view != null){
            view.showProgressDialog("加载中...");
        }
        // bindToLifecycle ends the stream with the fragment's lifecycle, so a result arriving
        // after that is not delivered.
        model.queryRiskOrderInfo(riskOrderSeq).compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<RiskOrderResult>() {
                    @Override
                    protected void _onNext(RiskOrderResult result) {

                        if(view != null){
                            view.hideProgressDialog();

                            // A fresh object per result; the sequence goes through
                            // ComUtility.objectToString, while type and amount are copied as
                            // returned.
                            riskOrderInfo = new RiskOrderInfo();
                            riskOrderInfo.setRiskOrderSeq(ComUtility.objectToString(result.getRiskOrderSeq()));
                            riskOrderInfo.setOrderType(result.getRiskOrderType());
                            riskOrderInfo.setAmount(result.getAmount());

                            view.setData(result,riskOrderInfo);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view != null){
                            view.hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * Builds the charge request from the given order type, amount and sequence, with the token
     * from ApiUtils and fixed values for pay type, pay item and vehicle amount.
     */
    public void payRiskOrder(int orderType, float amount, String riskOrderSeq){
        if(view != null){
            view.showProgressDialog("免密支付中...");
        }

        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
        chargeAccountInput.setToken(ApiUtils.getToken(context));
        chargeAccountInput.setChargeType(orderType);
        chargeAccountInput.setPayType(21);
        chargeAccountInput.setPayItem(0);
        chargeAccountInput.setAmount(ComUtility.objectToString(amount));
        chargeAccountInput.setVehicleAmount("0");
        chargeAccountInput.setOrderSeq(riskOrderSeq);

        // The request runs on the io scheduler and callbacks are delivered on the main thread,
        // where view calls are allowed; this chain has no lifecycle binding, so the null checks
        // are what guard the callbacks.
        RouteUtils.getOrderModuleService().chargeAccount(chargeAccountInput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChargeResult>() {
            @Override
            public void accept(ChargeResult chargeResult) throws Exception {
                if(view != null){
                    view.hideProgressDialog();
                }
                // Status 0 counts as success; any other status shows the message carried in the
                // result.
                if(0 == chargeResult.getStatus()){
                    EventBus.getDefault().post("mCharge");
                    BusManager.getBus().post(new IllegalEvent());
                }else{
                    if(view != null){
                        view.showMessage(chargeResult.getMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any throwable, whatever its cause, gives the same connection-error text.
                if(view != null){
                    view.hideProgressDialog();
                    view.showMessage("连接错误");
                }
            }
        });
    }

    /**
     * Takes a fully built input from the caller; result and error handling match payRiskOrder step
     * for step, only the progress text differs.
     */
    public void payOrder(ChargeAccountInput chargeAccountInput){
        if(view != null){
            view.showProgressDialog("支付中...");
        }

        RouteUtils.getOrderModuleService().chargeAccount(chargeAccountInput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChargeResult>() {
            @Override
            public void accept(ChargeResult chargeResult) throws Exception {
                if(view != null){
                    view.hideProgressDialog();
                }
                if(0 == chargeResult.getStatus()){
                    EventBus.getDefault().post("mCharge");
                    BusManager.getBus().post(new IllegalEvent());
                }else{
                    if(view != null){
                        view.showMessage(chargeResult.getMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view != null){
                    view.hideProgressDialog();
                    view.showMessage("连接错误");
                }
            }
        });
    }
}
