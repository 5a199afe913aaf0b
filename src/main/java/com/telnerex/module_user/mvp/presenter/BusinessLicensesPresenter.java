/*
 * Loads the list of enterprise publicity entries and hands it to the view in a freshly built
 * adapter. A network check runs first; with no connection the view shows its network error state
 * and no request is made. An empty or null list leaves the view unchanged.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.EnterpriseInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.adapter.BusinessLicensesAdpater;
import com.telnerex.module_user.fragment.BusinessLicensesFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.BusinessLicensesView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

public class BusinessLicensesPresenter extends BasePresenter<BusinessLicensesView> {

    private Context context;
    private UserModel model;
    private BusinessLicensesFragment fragment;
    /**
     * Holds the adapter from the most recent non-empty response; each such response replaces it
     * with a new one.
     */
    private BusinessLicensesAdpater adpater;

    public BusinessLicensesPresenter(Context context, BusinessLicensesFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        model = new UserModel(context);
    }

    public void getEnterprisePublicityInfoList(){
        // Returning here means neither the progress of a request nor an error message follows; the
        // net-error view is the only feedback.
        if(!Tools.isNetworkAvailable(context)){
            if(view != null){
                view.showNetErrorView();
            }
            return;
        }
        model.getEnterprisePublicityInfoList().compose(fragment.bindToLifecycle())

                .subscribe(new RxSubscribe<List<EnterpriseInfo>>() {
                    @Override
                    protected void _onNext(List<EnterpriseInfo> result) {

                        // A null or zero-length list leaves the previous adapter on screen; for
                        // example, a response of [] changes nothing.
                        if(result != null && result.size() >0){
                            // A new adapter is built on every non-empty result instead of updating
                            // the old one, so the view must accept a replaced adapter.
                            adpater = new BusinessLicensesAdpater(context,result);
                            if(view != null){
                                view.setAdapter(adpater);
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
}
