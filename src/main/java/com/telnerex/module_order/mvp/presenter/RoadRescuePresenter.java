/*
 * Drives a road-rescue screen through DealModel: it loads the rescue task list, submits
 * assessments, and polls an inspector's location every 15 seconds. The polling state lives in
 * disposable and compositeDisposable. getInspectorLocation starts a poll and first cancels any
 * earlier one. The poll keeps running until destoryLocationTimer disposes it. Each callback checks
 * view for null, because replies can arrive after the view has gone.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.RescueAssessInfo;
import com.telnerex.module_base.entity.RoadLocationInfo;
import com.telnerex.module_base.entity.RoadRescueInfo;
import com.telnerex.module_order.mvp.model.DealModel;
import com.telnerex.module_order.mvp.view.RoadRescueView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

public class RoadRescuePresenter extends BasePresenter<RoadRescueView> {

    private Context context;
    private SupportFragment roadRescueFragment;
    private DealModel dealModel;
    /**
     * Holds the running location timer. Both fields stay null until getInspectorLocation runs, and
     * return to null after destoryLocationTimer.
     */
    private CompositeDisposable compositeDisposable ;
    private Disposable disposable ;

    public RoadRescuePresenter(Context context, SupportFragment roadRescueFragment) {
        this.context = context;
        this.roadRescueFragment = roadRescueFragment;
        dealModel = new DealModel(context);
    }

    /**
     * 获取求助列表
     * @param orderNo
     */
    public void getRescueTaskOrderList(String orderNo){
        if (view != null){
            view.showProgressDialog("");
        }
        // This model call emits the list itself rather than an HttpResult, so there is no result
        // code to check. Any failure arrives through _onError.
        dealModel.getRescueTaskOrderList(orderNo).subscribe(new RxSubscribe<List<RoadRescueInfo>>() {
            @Override
            protected void _onNext(List<RoadRescueInfo> roadRescueInfos) {
                if (view != null){
                    view.getTaskList(roadRescueInfos);
                    view.hideProgressDialog();
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.showMessage(message);
                    view.hideProgressDialog();
                }
            }
        });
    }

    /**
     * Both fields are checked for null, so calling this twice, or before polling ever started,
     * does nothing. Setting them to null makes the next getInspectorLocation build a fresh
     * composite.
     */
    public void destoryLocationTimer(){
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (compositeDisposable != null){
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    /**
     * 获取查勘员位置
     * @param inspectorId
     * @param vin
     */
    public void getInspectorLocation(String inspectorId, String vin){
        // clear() on an existing composite disposes the previous timer, so two polls never run at
        // once when this is called again.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        } else {
            compositeDisposable.clear();
        }
        // With a 0 ms initial delay, the first tick fires at once and later ticks follow at 15 s,
        // 30 s and so on. Each tick starts a new request without waiting for the previous one, so
        // slow replies can overlap.
        disposable = Observable.interval(0L, 15000L, TimeUnit.MILLISECONDS)//每隔15秒
                .subscribe(new Consumer<Long>(){
                    @Override
                    public void accept(Long aLong)throws Exception {
                        RxSubscribe<RoadLocationInfo> rxSubscribe =  new RxSubscribe<RoadLocationInfo>() {
                            @Override
                            protected void _onNext(RoadLocationInfo roadLocationInfo) {
                                if (view != null){
                                    view.getLocationInfo(roadLocationInfo);
                                }
                            }

                            @Override
                            protected void _onError(int code, String message) {
                                if (view != null){
                                    view.showMessage(message);
                                }
                            }
                        };
                        // This request's subscription is not added to the composite. Stopping the
                        // timer therefore does not cancel a request already in flight, and its
                        // reply can still reach the view.
                        dealModel.getInspectorLocation(inspectorId, vin).subscribe(rxSubscribe);
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * 提交评单
     * @param qyParams
     */
    public void submitRescueAssess(ArrayList<RescueAssessInfo> qyParams){

        if (view != null){
            view.showProgressDialog("");
        }
        RxSubscribe<HttpResult<Void>> rxSubscribe = new RxSubscribe<HttpResult<Void>>(){
            @Override
            protected void _onNext(HttpResult<Void> result) {

                if (view != null){
                    view.hideProgressDialog();
                }
                // Success here is judged by getCode() == 0. The dialog is hidden before either
                // branch runs.
                if (result.getCode() == 0){
                    if (view != null){
                        view.submitSuccess();
                    }
                }else {
                    if (view != null){
                        view.showMessage(result.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.showMessage(message);
                    view.hideProgressDialog();
                }
            }
        };

        dealModel.submitRescueAssess(qyParams).subscribe(rxSubscribe);
    }




}
