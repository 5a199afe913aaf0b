/*
 * Backs the violation-handling screen. It fetches the instructions text for handling violations
 * and submits an email address for a violation material file, optionally saving that address
 * locally. Both calls subscribe without a lifecycle binding, so their callbacks check the view for
 * null and the result for code 0 before reporting.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_order.mvp.model.DealModel;
import com.telnerex.module_order.mvp.view.DealView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class DealPresenter extends BasePresenter<DealView> {
    private Context context;
    private DealModel model;

    public DealPresenter(Context context) {
        this.context = context;
        model = new DealModel(context);
    }

    /**
     * 违规申诉地址
     */
    public void queryMemberClauseAddress() {
        // The instructions string comes from getDealIllegalInstructions on the data payload; any
        // non-zero code shows the server's message instead.
        model.queryMemberClauseAddress().subscribe(new RxSubscribe<HttpResult<QueryMemberClauseAddressrResult>>() {
            @Override
            protected void _onNext(HttpResult<QueryMemberClauseAddressrResult> result) {
                if (view != null) {
                    if (result.getCode() == 0) {
                        view.queryMember(result.getData().getDealIllegalInstructions());
                    } else {
                        view.showMessage(result.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int status, String message) {
                if (view != null) {
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * 提交电子邮箱
     */
    public void submitIllegalMaterialEmail(String materialSeq, String fileSeq, String email, final boolean synUserEmailFlag) {
        model.submitIllegalMaterialEmail(materialSeq, fileSeq, email, synUserEmailFlag)
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        // Preferences are written even when the view is gone, because the null
                        // check only guards the UI calls below.
                        if (result.getCode() == 0) {
                            // The address is saved to the "count" preferences under
                            // "invoinceEmail" only after the server accepts it; commit writes
                            // synchronously on the calling thread.
                            if (synUserEmailFlag) {
                                SharedPreferences shared = context.getSharedPreferences("count", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("invoinceEmail", email);
                                editor.commit();
                            }
                            if (view != null) {
                                view.sunmitMail();
                                view.showMessage("发送成功");
                            }
                        } else {
                            if (view != null) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }

                    // Network or parsing failures arrive here with the library's message, and
                    // nothing is saved.
                    @Override
                    protected void _onError(int status, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });

    }

}
