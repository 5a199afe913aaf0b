/*
 * Screen contract adding one callback, removeSelf, to BaseView.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface AnnouncementView extends BaseView {

    void removeSelf();
}
