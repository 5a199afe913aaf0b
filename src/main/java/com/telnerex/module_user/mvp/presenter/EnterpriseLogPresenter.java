/*
 * Loads company consumption logs page by page and keeps every loaded row in logs, which one
 * adapter displays. Each answer either restarts logs or appends to it, hands the adapter the whole
 * list, and reports the total, the page size and the next cursor to the view through setView.
 * Errors hide the progress dialog; when the network is down, the net error view shows only if
 * nothing has been loaded yet.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CompanyConsumeInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.adapter.EnterpriseLogAdapter;
import com.telnerex.module_user.fragment.EnterpriseLogFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.EnterpriseLogView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费日志: pages through the company consumption logs. logId 0 asks for the first page; the
 * logId of the last row received is the cursor of the next page.
 */
public class EnterpriseLogPresenter extends BasePresenter<EnterpriseLogView> {
    private Context context;
    private EnterpriseLogFragment fragment;
    private UserModel userModel;
    private EnterpriseLogAdapter adapter;
    /**
     * All rows received since the last non-append load, in the order they arrived.
     */
    private List<CompanyConsumeInfo> logs = new ArrayList<>();

    public EnterpriseLogPresenter(Context context, EnterpriseLogFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.userModel = new UserModel(context);
        // One adapter for the presenter's lifetime; each fresh load hands it to the view again.
        this.adapter = new EnterpriseLogAdapter();
    }

    /** append: false starts the list again, true adds the page below the rows shown. */
    public void getEnterpriseLog(final long logId, final boolean append) {
        userModel.queryCompanyConsumeInfo(logId)
                .compose(fragment.<HttpResult<List<CompanyConsumeInfo>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<List<CompanyConsumeInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<CompanyConsumeInfo>> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // A non-zero code shows the server message and leaves logs and the adapter
                        // unchanged.
                        if (result.getCode() != 0) {
                            view.showMessage(result.getMessage());
                            return;
                        }
                        view.hideNetErrorView();
                        List<CompanyConsumeInfo> page = result.getData() == null
                                ? new ArrayList<CompanyConsumeInfo>() : result.getData();
                        if (!append) {
                            // A fresh load drops every earlier row before the new page is added.
                            logs = new ArrayList<>();
                        }
                        logs.addAll(page);
                        adapter.changeData(logs);
                        if (!append) {
                            // Set only on fresh loads; appended pages reuse the adapter already
                            // set.
                            view.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        // The cursor is the last row's logId, e.g. rows 41, 40, 39 give 39; an
                        // empty page keeps the logId that was asked for.
                        long nextId = page.isEmpty() ? logId : page.get(page.size() - 1).getLogId();
                        view.setView(logs.size(), page.size(), nextId);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        if (!Tools.isNetworkAvailable(context)) {
                            // With no rows yet the full net error view shows; rows already on
                            // screen stay visible.
                            if (logs.isEmpty()) {
                                view.showNetErrorView();
                            } else {
                                view.isNetErrorVisible();
                            }
                        } else {
                            view.showMessage(message);
                        }
                    }
                });
    }
}
