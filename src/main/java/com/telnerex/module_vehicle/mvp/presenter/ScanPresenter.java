/*
 * Starts charging from a charger code. scan shows a loading dialog, sends the scan request and
 * dispatches on the returned code. Codes 0 and 40105 lead to a second request,
 * queryChargingStatus, which confirms the start. Codes 40106, 40204 and 40205 count as success at
 * once, and the other codes show a message or dialog, often followed by startSpot. Each outcome is
 * passed to reportData with a result label and a message, and type chooses between two wordings of
 * some messages.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.os.Vibrator;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ChargingResult;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.ScanView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class ScanPresenter extends BasePresenter<ScanView> {
    private Context context;
    private VehicleModel model;
    /**
     * Holds the code of the latest scan response and is overwritten by each one.
     */
    private int status;

    public ScanPresenter(Context context) {
        this.context = context;
        model = new VehicleModel(context);
    }

    public void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds through the system Vibrator service.
        vibrator.vibrate(200);
    }

    /**
     * seq, rentOrderNo and deviceType form the scan request, while deviceCode and type are used
     * only for the follow-up query and for the message wording.
     */
    public void scan(String seq, String rentOrderNo, int deviceType, int type, String deviceCode) {
        if (view!=null){
            view.showBaseLoading("检测中...",1);
        }
        model.scan(seq, rentOrderNo, deviceType).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> bean) {
                // The whole dispatch below runs only while a view is attached; with no view, the
                // code is stored and nothing else happens, not even reportData.
                status = bean.getCode();
                if (view != null){
                    view.hideProgressDialog();
                    // Both 0 and 40105 lead to the status query, and the progress dialog is
                    // already hidden before it starts.
                    if (status == 0){
                        queryChargingStatus(deviceCode,type);
                    }else if (status == 40105){
                        queryChargingStatus(deviceCode,type);
                    }else if (status == 40106){
                        view.chargeSuccess();
                        reportData("成功",bean.getMessage()+"");
                    }else if (status == 40108){
                        view.showMessage("该充电桩编号不存在");
                        reportData("失败","该充电桩编号不存在");
                        view.startSpot();
                    }else if (status == 40109){
                        view.showMessage("该充电桩编号不存在");
                        reportData("失败","该充电桩编号不存在");
                        view.startSpot();
                    }else if (status == 40103){
                        view.showConfirmDialog("此充电桩正在被使用","换个试试吧~",0);
                        reportData("失败","此充电桩正在被使用，换个试试吧~");
                    }else if (status == 40101){
                        view.showConfirmDialog("充电桩故障","请换个充电桩试试吧~",0);
                        reportData("失败","充电桩故障，请换个充电桩试试吧");
                    }else if (status == 40200){
                        view.showConfirmDialog("充电桩故障","试试将充电桩红色紧急按钮抬起\n再插枪充电",1);
                        reportData("失败","充电桩故障，试试将充电桩红色紧急按钮抬起，再插枪充电");
                    }else if (status == 40102){
                        view.showConfirmDialog("此充电桩暂时失联","请自行检查是否充电成功",0);
                        reportData("失败","此充电桩暂时失联，请自行检查是否充电成功");
                    }else if (status == 40002){
                        view.showConfirmDialog("已超时","请重新扫码充电，并确保充电枪已插入车辆充电口",0);
                        reportData("失败","已超时，请重新扫码充电，并确保充电枪已插入车辆充电口");
                    }else if (status == 40104){
                        // The message depends on type: 1 and 2 choose different texts, and any
                        // other value shows and reports nothing, but startSpot still runs.
                        if (type == 1){
                            view.showMessage("扫码太频繁，请稍后再试~");
                            reportData("失败","扫码太频繁，请稍后再试~");
                        }else if (type == 2){
                            view.showMessage("操作太频繁，请稍后再试~");
                            reportData("失败","操作太频繁，请稍后再试~");
                        }
                        view.startSpot();
                    }else if (status == 40204 || status == 40205){
                        view.chargeSuccess();
                        if (status == 40204){
                            reportData("成功","充电桩已放电");
                        }else if (status == 40205){
                            reportData("成功","充电桩应答成功");
                        }
                    }else if (status == 40203){
                        view.showConfirmDialog("充电桩故障","请换个充电桩试试吧~",0);
                        reportData("失败","充电桩故障，请换个充电桩试试吧~");
                    }else if (status == 1){
                        reportData("失败","未登录");
                        RouteUtils.startLoginActivity(context);
                    }else if (status == -1){
                        view.showMessage(bean.getMessage());
                        reportData("失败",bean.getMessage()+"");
                        view.startSpot();
                    }else if (status == -2){
                        view.showMessage(bean.getMessage());
                        reportData("失败",bean.getMessage()+"");
                        view.startSpot();
                    }else if (status == -3){
                        view.showMessage("充电桩平台认证信息失效,请尝试重新扫码");
                        reportData("失败","充电桩平台认证信息失效,请尝试重新扫码");
                        view.startSpot();
                    }else if (status == 2){
                        view.rentPayment();
                    }else {
                        view.showMessage(bean.getMessage());
                        reportData("失败",bean.getMessage()+"");
                        view.startSpot();
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view != null) {
                    view.hideProgressDialog();
                    view.startSpot();
                    view.showMessage(message);
                }
                reportData("失败",message+"");
            }

        });
    }

    /**
     * A successful result calls chargeSuccess and reportData. An unsuccessful one is routed into
     * this subscriber's own _onError, so server failures and transport errors are handled by one
     * code path.
     */
    private void queryChargingStatus(String deviceCode,int type) {
        model.queryCharging(deviceCode).subscribe(new RxSubscribe<HttpResult<ChargingResult>>() {
            @Override
            protected void _onNext(HttpResult<ChargingResult> bean) {
                // Only code 0 counts as charging started; any other code fails as a failed query.
                if (!bean.isSuccess()) {
                    _onError(bean.getCode(), bean.getMessage());
                    return;
                }
                if (view != null){
                    view.chargeSuccess();
                }
                reportData("成功",bean.getMessage()+"");
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    if (type == 1){
                        view.showMessage("请尝试重新扫码");
                        reportData("失败","请尝试重新扫码");
                    }else if (type == 2){
                        view.showMessage("请尝试重新输入");
                        reportData("失败","请尝试重新输入");
                    }
                }
            }
        });
    }

    /**
     * Receives every outcome from scan and from the query as one of two fixed result labels plus a
     * message. Callers append "" to server messages, so a null message arrives as the text "null".
     */
    public void reportData(String result, String message) {

    }
}
