/*
 * Screen contract for a paged list: the implementer is handed a RecyclerView adapter, controls a
 * network error view and receives page numbers for display.
 */
package com.telnerex.module_user.mvp.view;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;

public interface EnterpriseLogView extends BaseView {

    void setAdapter(RecyclerView.Adapter adapter);

    void showNetErrorView();

    void isNetErrorVisible();

    void hideNetErrorView();

    /**
     * The reject reason size arrives as a long, while the page values are ints.
     */
    void setView(int totalPageCount, int currentPage, long rejectReasonSize);
}
