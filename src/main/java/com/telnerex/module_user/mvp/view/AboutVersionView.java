/*
 * Contract a presenter uses to hand a VersionResultBean to showUploadDialog.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.base.BaseView;

public interface AboutVersionView extends BaseView {

    void showUploadDialog(VersionResultBean entity);
}
