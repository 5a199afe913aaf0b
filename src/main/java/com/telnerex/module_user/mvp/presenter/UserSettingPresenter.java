/*
 * Fetches new-version info and logs the user out for the settings screen. Both requests use the
 * model and fragment set by the two-argument constructor. Both report back through the view only
 * while a view is attached.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_user.fragment.UserSettingFlutterFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UserSettingView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class UserSettingPresenter extends BasePresenter<UserSettingView> {

    private Context context;
    private UserModel model;
    private UserSettingFlutterFragment fragment;

    /**
     * This constructor leaves model and fragment null, so getVersion and loginOut need the
     * two-argument one.
     */
    public UserSettingPresenter(Context context) {
        this.context = context;
    }

    public UserSettingPresenter(Context context, UserSettingFlutterFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.model = new UserModel(context);
    }

    /**
     * 获取版本更新
     */
    public void getVersion() {
        model.queryNewVersionInfo().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<VersionResultBean>() {
            @Override
            protected void _onNext(VersionResultBean versionBean) {
                if (view != null) {
                    view.setVersion(versionBean);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    // A failed lookup is reported as a null version, so setVersion must accept
                    // null.
                    view.setVersion(null);
                }
            }
        });
    }

    /**
     * 用户退出登录
     */
    public void loginOut(String agencyId,int type) {
        if (view != null) {
            // The dialog is hidden on every reply and on error, before the outcome is handled.
            view.showProgressDialog("退出登录中...");
        }
        model.loginOut(agencyId,type).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<BaseResponse>() {
            @Override
            protected void _onNext(BaseResponse baseResponse) {
                if (view != null) {
                    view.hideProgressDialog();
                }
                // Status 0 means logged out. Any other status only shows the server's message.
                if (baseResponse.getStatus() == 0) {
                    if (view != null) {
                        view.loginOutSuccess();
                    }
                } else {
                    if (view != null) {
                        view.showMessage(baseResponse.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }
}
