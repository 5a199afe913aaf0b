package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * What the Deal screen offers its presenter.
 */
public interface DealView extends BaseView {

    void queryMember(String url);

    void sunmitMail();
}
