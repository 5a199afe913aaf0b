/*
 * Screen contract for settings, adding callbacks for the version result and for a successful
 * logout.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.VersionResultBean;

public interface UserSettingView extends BaseView {

    void setVersion(VersionResultBean versionResultBean);
    void loginOutSuccess();

}
