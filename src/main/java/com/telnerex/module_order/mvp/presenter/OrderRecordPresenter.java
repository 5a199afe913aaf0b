/*
 * Fetches the history of one order for the record screen and passes it to the attached view. The
 * request runs on the io scheduler and is observed on the main thread. It is composed with the
 * fragment's lifecycle binding.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_order.fragment.OrderRecordFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.OrderRecordView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OrderRecordPresenter extends BasePresenter<OrderRecordView> {
    private Context context;
    private OrderModel myOrderModel;
    private OrderRecordFragment fragment;
    /**
     * The fragment is kept for its lifecycle binding, and the context builds the model.
     */
    public OrderRecordPresenter(Context context, OrderRecordFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        myOrderModel = new OrderModel(context);

    }
    /**
     * The reply code is not checked. A non-empty list goes to setOrderHistory, a null or empty one
     * leaves the view as it was, and errors show their message.
     */
    public void queryOrderHistory(String orderSeq) {
        myOrderModel.queryOrderHistory(orderSeq)
                .compose(fragment.<HttpResult<List<OrderHistoryInfo>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<List<OrderHistoryInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<OrderHistoryInfo>> orderHistoryInfoHttpResult) {
                        List<OrderHistoryInfo> orderHistoryInfos = orderHistoryInfoHttpResult.getData();
                        if(orderHistoryInfos!=null&&orderHistoryInfos.size()>0){
                            if(view!=null) {
                                view.setOrderHistory(orderHistoryInfos);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code,String message) {
                        if(view!=null) {
                            view.showMessage(message);
                        }
                    }
                });
    }
}
