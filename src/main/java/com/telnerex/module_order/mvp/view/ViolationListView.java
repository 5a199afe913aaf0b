/*
 * State switches for a violation list screen: loading, empty, network error, success and the
 * bottom buttons shown or hidden, plus setting its list adapter. Every call but setAdapter takes
 * no argument, and every call returns nothing.
 */
package com.telnerex.module_order.mvp.view;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;

public interface ViolationListView extends BaseView {
    void showLoading();//显示

    void showEmpty();//没有数据

    void showNetErrorView();//网络错误

    void isNetErrorVisible();//网络是否可见

    void hideNetErrorView();

    void showSuccess();//底部按钮消失

    void showLookViolationView();//显示底部看违章按钮

    void hideLookViolationView();

    void showFinishViolationView();

    void showLoadingFinishViolationView();

    void setAdapter(RecyclerView.Adapter adapter);
}
