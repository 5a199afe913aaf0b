/*
 * Screen contract with one callback beyond BaseView, signalling that a student ID upload
 * succeeded.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface StudentIdView extends BaseView {

    void upLoadSuccess();
}
