/*
 * Serves the Alipay deposit screen with two requests: the withhold-signing authorization data,
 * fetched through UserModel and bound to the fragment lifecycle, and the member's Zhima
 * authorization descriptions. The second request goes through the order module service obtained
 * from RouteUtils rather than through UserModel, and it is not bound to the fragment lifecycle.
 * Each request forwards its data to the view only when the server reports success (status 0 or
 * code 0).
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.GetAuthInfo;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.fragment.AlipayDepositFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.CreditResultView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

public class CreditResultPresener extends BasePresenter<CreditResultView> {

    /**
     * Stored for constructing the model; not read elsewhere in this class.
     */
    private Context context;
    private UserModel aliPayCreditMode;
    private AlipayDepositFragment fragment;

    public CreditResultPresener(Context context,AlipayDepositFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        aliPayCreditMode = new UserModel(context);
    }

    /**
     * Success means status 0; any other status is dropped with no message, while request errors
     * show the error text.
     */
    public void getWithHoldSignAuthInfo(){
        aliPayCreditMode.getWithHoldSignAuthInfo().compose(fragment.bindToLifecycle())

                .subscribe(new RxSubscribe<GetAuthInfo>() {
                    @Override
                    protected void _onNext(GetAuthInfo result) {
                        if (result.getStatus() == 0) {
                            if(view != null){
                                view.getWithHoldSignAuthInfo(result.getData());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view != null){
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * The subscription here is not composed with the fragment lifecycle, so a response can still
     * arrive after the fragment is gone; the view null check is what guards the callback.
     */
    public void getZhiMaCore(){
        RouteUtils.getOrderModuleService().queryMember()
                .subscribe(new RxSubscribe<HttpResult<QueryMemberClauseAddressrResult>>() {
                    @Override
                    protected void _onNext(HttpResult<QueryMemberClauseAddressrResult> result) {

                        // Only code 0 is handled; the result data is used without a null check, so
                        // a code-0 response is expected to carry member data.
                        if(result.getCode() == 0){
                            QueryMemberClauseAddressrResult resultBean = result.getData();
                            resultBean.getZhiMaFraction();
                            // The description list is passed to the view as returned, including
                            // when it is null or empty.
                            List<String> zhimaAuthDesc = resultBean.getZhimaAuthDesc();
                            if(view != null){
                                view.showZhimaAuthDesc(zhimaAuthDesc);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }
}
