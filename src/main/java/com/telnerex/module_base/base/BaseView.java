package com.telnerex.module_base.base;

/**
 * What every MVP view offers its presenter.
 */
public interface BaseView {

    void showMessage(String msg);

    void showProgressDialog(String msg);

    void hideProgressDialog();
}
