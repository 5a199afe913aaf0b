/*
 * Screen contract for account security, adding Alipay withholding results, reason lists, a binding
 * success, Alipay auth content and third-party login binding data.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.AlipayWithholdingInfo;
import com.telnerex.module_user.entity.ThreeLoginBindInfo;

import java.util.List;

public interface UserAccountSafeView extends BaseView {

    /**
     * alipayView carries the withholding data on success; alipayViewFail is its counterpart
     * without data.
     */
    void alipayView(AlipayWithholdingInfo data);
    void alipayViewFail();
    void reasonView(List<String> reasonList);
    void bindSuccess();
    void aliPayAuthInfo(String content);
    void threeLoginBindInfo(List<ThreeLoginBindInfo> data);
}
