/*
 * Loads one risk order through ViolationModel, pays it through the order module's charge service,
 * and answers two device questions about location. queryRiskOrderInfo ties its subscription to the
 * fragment's lifecycle, then builds a RiskOrderInfo from the result and gives both objects to the
 * view. payRiskOrder builds a ChargeAccountInput from its arguments. On a status of 0 it announces
 * the payment on two event buses instead of calling the view. The two boolean helpers read system
 * settings and permissions from the stored context.
 */
package com.telnerex.module_order.mvp.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.event.IllegalEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.fragment.TrafficBreachContractFragment;
import com.telnerex.module_order.mvp.model.ViolationModel;
import com.telnerex.module_order.mvp.view.TrafficBreachContractView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class TrafficBreachContractPresenter extends BasePresenter<TrafficBreachContractView> {

    private Context context;
    private ViolationModel model;
    private RiskOrderInfo riskOrderInfo;
    /**
     * Stays null unless the constructor receives a TrafficBreachContractFragment.
     * queryRiskOrderInfo dereferences it, so that call needs this fragment type.
     */
    private TrafficBreachContractFragment fragment;

    public TrafficBreachContractPresenter(Context context, SupportFragment fragment) {
        this.context = context;
        model = new ViolationModel(context);
        if (fragment instanceof TrafficBreachContractFragment) {
            this.fragment = (TrafficBreachContractFragment) fragment;
        }

    }

    public void queryRiskOrderInfo(String mRiskOrderSeq){
        if (view != null ){
            view.showProgressDialog("加载中...");
        }

        // bindToLifecycle ends the subscription with the fragment's lifecycle, so no callback
        // arrives after the fragment is gone.
        model.queryRiskOrderInfo(mRiskOrderSeq).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<RiskOrderResult>() {
            @Override
            protected void _onNext(RiskOrderResult riskOrderResult) {
                if (view != null) {
                    view.hideProgressDialog();
                    // A new RiskOrderInfo replaces the field on every result. The sequence numbers
                    // are converted to strings with ComUtility.objectToString before they reach
                    // the view.
                    riskOrderInfo = new RiskOrderInfo();
                    riskOrderInfo.setRiskOrderSeq(ComUtility.objectToString(riskOrderResult.getRiskOrderSeq()));
                    riskOrderInfo.setOrderType(riskOrderResult.getRiskOrderType());
                    riskOrderInfo.setAmount(riskOrderResult.getAmount());
                    riskOrderInfo.setOrderSeq(ComUtility.objectToString(riskOrderResult.getOrderSeq()));
                    view.setData(riskOrderResult,riskOrderInfo);
                }
            }

            // Failures only close the dialog; no message is shown.
            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.hideProgressDialog();
                }
            }
        });
    }

    public void payRiskOrder(int chargeType, float amount, String riskOrderSeq,String orderSeq){
        if (view != null ){
            view.showProgressDialog("免密支付中...");
        }
        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
        chargeAccountInput.setToken(ApiUtils.getToken(context));
        chargeAccountInput.setChargeType(chargeType);
        // The pay type 21, pay item 0 and vehicle amount "0" are fixed for every risk-order
        // payment. Only chargeType, amount and the two sequence numbers vary.
        chargeAccountInput.setPayType(21);
        chargeAccountInput.setPayItem(0);
        chargeAccountInput.setAmount(ComUtility.objectToString(amount));
        chargeAccountInput.setVehicleAmount("0");
        chargeAccountInput.setOrderSeq(orderSeq);
        chargeAccountInput.setRiskOrderSeq(riskOrderSeq);

        // The request runs on the IO scheduler and is observed on the main thread, so the view
        // callbacks below touch the UI on the UI thread.
        RouteUtils.getOrderModuleService().chargeAccount(chargeAccountInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChargeResult>() {
                    @Override
                    public void accept(ChargeResult chargeResult) throws Exception {
                        if (view != null ){
                            view.hideProgressDialog();

                        }
                        // On status 0, a plain "mCharge" string goes to the default EventBus and
                        // an IllegalEvent goes to BusManager's bus. Listeners elsewhere react to
                        // these, and the view gets no message. Any other status shows the charge
                        // result's message.
                        if (chargeResult.getStatus() == 0 ){
                            EventBus.getDefault().post("mCharge");
                            BusManager.getBus().post(new IllegalEvent());
                        } else {
                            if (view != null ){
                                view.showMessage(chargeResult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Every throwable gets the same fixed connection-error text, and its details
                    // are discarded.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null ){
                            view.hideProgressDialog();
                            view.showMessage("连接错误");
                        }
                    }
                });
    }

    /**
     * On API 19 and up, the LOCATION_MODE setting decides; a missing setting counts as disabled,
     * and any mode other than OFF counts as enabled. Older versions count location as enabled when
     * the allowed-providers string is non-empty.
     */
    public boolean isLocationEnabled(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public boolean isLocationPermissionEnabled(){
        // Below API 23, permissions are granted at install, so the method returns true. From API
        // 23 on, only ACCESS_FINE_LOCATION is checked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }else {
                return false;
            }
        }
        return true;
    }
}
