/*
 * Asks the model for the newest app version and either offers an update or reports that the app is
 * already current. A progress dialog is shown before the request and hidden on both success and
 * error. Each view call is guarded because the view may be null when the response arrives.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_user.fragment.AboutVersionFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.AboutVersionView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class AboutVersionPresenter extends BasePresenter<AboutVersionView> {

    /**
     * Stored but not read by this class; the model gets its own reference at construction.
     */
    private Context context;
    private UserModel model;
    private AboutVersionFragment fragment;

    public AboutVersionPresenter(Context context, AboutVersionFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // The model is built once per presenter, so every getVersion call reuses the same
        // instance.
        model = new UserModel(context);
    }

    public void getVersion(){
        if(view != null){
            view.showProgressDialog("正在加载……");
        }
        // Binding to the fragment lifecycle ends the subscription with the fragment, so a late
        // response is not delivered to a screen that has gone.
        model.queryNewVersionInfo().compose(fragment.bindToLifecycle())

                .subscribe(new RxSubscribe<VersionResultBean>() {
                    @Override
                    protected void _onNext(VersionResultBean result) {

                        // The dialog is dismissed before branching, so it closes whether or not an
                        // update is found.
                        if(view != null){
                            view.hideProgressDialog();
                        }
                        // The app filename decides whether an update exists: a null result, a null
                        // name or an empty name all lead to the "already latest" message.
                        if(result != null && result.getAppFilename() != null && !result.getAppFilename().isEmpty()){
                            if(view != null){
                                view.showUploadDialog(result);
                            }
                        } else{
                            if(view != null){
                                view.showMessage("已是最新版本");
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // The dialog is also dismissed on failure, so the spinner never stays up
                        // after an error; the server or library message is shown as given.
                        if(view != null){
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }
}
