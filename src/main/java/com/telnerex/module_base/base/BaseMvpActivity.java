/*
 * Extends BaseActivity with a presenter and the BaseView toast and progress-dialog calls; onCreate
 * creates and attaches the presenter before BaseActivity sets the layout and calls initView, and
 * onDestroy closes the dialog and detaches it before the base teardown.
 */
package com.telnerex.module_base.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * MVP activity: the presenter of initPresenter() is attached before the layout is set up and
 * detached in onDestroy.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter> extends BaseActivity implements BaseView {

    protected P presenter;
    private ProgressDialog progressDialog;

    public abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Attaching first lets initView, which runs from super.onCreate, already call the
        // presenter; the cast to V is unchecked, so the subclass must implement V.
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attach((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // A finishing activity shows no dialog. The dialog is created once and reused, so a second
        // call only changes the message.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? "" : msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
