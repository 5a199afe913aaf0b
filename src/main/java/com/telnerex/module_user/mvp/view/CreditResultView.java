/*
 * Screen contract adding three callbacks to BaseView: one takes a sesame score as an int, one a
 * list of authorization description strings, and one a sign string.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

import java.util.List;

public interface CreditResultView extends BaseView {

    void showZhiMaCore(int sesameScore);

    void showZhimaAuthDesc(List<String> authDesc);

    void getWithHoldSignAuthInfo(String signString);
}
