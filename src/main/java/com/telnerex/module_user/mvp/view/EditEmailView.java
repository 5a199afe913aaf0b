/*
 * Screen contract adding a single callback, finish, to BaseView.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface EditEmailView extends BaseView {

    void finish();
}
