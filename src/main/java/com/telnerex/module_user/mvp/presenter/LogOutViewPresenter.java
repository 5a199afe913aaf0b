/*
 * Drives the account cancellation screen: logoutAccountDescription loads the explanatory entries
 * into a LogOutAdapter for the view, and logoutAccount submits the cancellation with a
 * verification code and user tag. A successful cancellation records an analytics event and resets
 * the local identities of both analytics SDKs before telling the view. Both requests are composed
 * with the fragment's lifecycle binding, and every view call is guarded against a detached view.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.analysys.AnalysysAgent;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.LogOutInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.adapter.LogOutAdapter;
import com.telnerex.module_user.fragment.LogOutFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.LogOutView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;

/**
 * @des 注销界面的Presenter层
 */
public class LogOutViewPresenter extends BasePresenter<LogOutView> {
    private Context context;
    private UserModel userModel;
    /**
     * Rebuilt on each successful description load rather than updated in place.
     */
    private LogOutAdapter adapter;
    private LogOutFragment fragment;

    public LogOutViewPresenter(Context context, LogOutFragment fragment) {
        this.context = context;
        userModel=new UserModel(context);
        this.fragment=fragment;
    }

    /**
     * 注销说明
     */
    public void logoutAccountDescription(){
        // Without a network the view gets its network error state and no request is made.
        if (!Tools.isNetworkAvailable(context)){
            if (view != null){
                view.setNetError();
            }
            return;
        }
        userModel.logoutAccountDescription().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<List<LogOutInfo>>() {
            @Override
            protected void _onNext(List<LogOutInfo> list) {
                // A null or empty description list leaves the view as it was.
                if (list!=null&&list.size()>0){
                    adapter =new LogOutAdapter(context,list);
                    if (view != null){
                        view.setAdapter(adapter);
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * 账号注销
     * @param verifyCode 验证码
     * @param userTag    用户标识
     */
    public void logoutAccount(String verifyCode,int userTag){
        // The progress dialog is closed on every branch below, including request errors, as long
        // as the view is still attached.
        if (view != null){
            view.showProgressDialog("");
        }
        userModel.logoutAccount(verifyCode,userTag).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> response) {
               // Three outcomes: code 0 is success; code -1 shows the server message as a plain
               // message; any other code dismisses the message dialog and shows a button dialog
               // carrying that code and message. Both failure branches also record a failed
               // cancellation event with the message.
               if (response.getCode() == 0) {
                   reportData(true,response.getMessage());
                   ToolsAnalysysBury.account_cancel(context,true,"");
                   //重置统计SDK的本地数据
                   AnalysysAgent.reset(context);
                   // Both SDKs are reset here so that later events are not tied to the cancelled
                   // account's identity.
                   SensorsDataAPI.sharedInstance().resetAnonymousId();
                   if (view != null){
                       view.hideProgressDialog();
                       view.logoutSuccess();
                       view.dismissMessageDialog();
                   }
               } else if (response.getCode() == -1) {
                   ToolsAnalysysBury.account_cancel(context,false,response.getMessage());
                   if (view != null){
                       view.hideProgressDialog();
                       view.showMessage(response.getMessage());
                   }
               }else {
                   ToolsAnalysysBury.account_cancel(context,false,response.getMessage());
                   if (view != null){
                       view.hideProgressDialog();
                       view.dismissMessageDialog();
                       view.showButtonDialog(response.getCode(), response.getMessage());
                   }
               }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage(message);
                    ToolsAnalysysBury.account_cancel(context,false,message);
                }
            }
        });
    }
    private void reportData(boolean isSuccess,String msg){
    }
}
