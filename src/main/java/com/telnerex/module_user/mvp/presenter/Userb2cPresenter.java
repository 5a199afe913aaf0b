/*
 * Fetches the company account through UserModel and hands the outcome to the UserB2cView. The
 * fragment supplies the lifecycle binding. The request runs on an IO thread and its result comes
 * back on the main thread, where the view calls are made. Each outcome first ends the refresh when
 * a view is attached. It then either shows the account or sends an error to login, to the
 * network-error view or to a message.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CompanyAccountInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.fragment.UserB2cFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UserB2cView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 企业账户: loads the company account of the user.
 */
public class Userb2cPresenter extends BasePresenter<UserB2cView> {
    /** The server's code for a session that must log in again. */
    private static final int CODE_RELOGIN = 1;

    /**
     * Used only to build the UserModel and to check network availability after a failure.
     */
    private Context context;
    /**
     * Supplies bindToLifecycle, which ties the request to this fragment's lifecycle.
     */
    private UserB2cFragment fragment;
    private UserModel userModel;

    public Userb2cPresenter(Context context, UserB2cFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.userModel = new UserModel(context);
    }

    public void queryCompanyAccountInfo() {
        userModel.queryCompanyAccountInfo()
                .compose(fragment.<CompanyAccountInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<CompanyAccountInfo>() {
                    @Override
                    protected void _onNext(CompanyAccountInfo companyAccountInfo) {
                        if (view != null) {
                            view.refreshFinish();
                            view.showB2cView(companyAccountInfo);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // With no view attached the error is dropped, and refreshFinish is not
                        // called either.
                        if (view == null) {
                            return;
                        }
                        view.refreshFinish();
                        // Order matters here. A relogin code wins even when the device is offline.
                        // The network check comes before the server's message, so an offline
                        // failure shows the network-error view rather than the message text.
                        if (code == CODE_RELOGIN) {
                            view.toLogin();
                        } else if (!Tools.isNetworkAvailable(context)) {
                            view.showNetErrorView();
                        } else {
                            view.showMessage(message);
                        }
                    }
                });
    }
}
