/*
 * Screen contract for a paged message list, shaped like the enterprise log contract except that
 * setView also carries a message type and title.
 */
package com.telnerex.module_user.mvp.view;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;

public interface MessageCenterView extends BaseView {

    void setAdapter(RecyclerView.Adapter adapter);

    void showNetErrorView();

    void isNetErrorVisible();

    void hideNetErrorView();

    /**
     * Page counts are ints; the type and title describe which message list is showing.
     */
    void setView(int totalPageCount, int currentPage, int messageType, String messageTitle);
}
