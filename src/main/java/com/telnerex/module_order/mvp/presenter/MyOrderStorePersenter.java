/*
 * Loads and pages a store's contract list for MyOrderStoreFragment. queryCurrentOrderInfo first
 * fetches the current store contract and stores it in currentOrderInfo, then calls getMyOrderList,
 * which sends that stored value together with the accumulated list to the view, so each list
 * update carries whatever the last successful current query stored. The int passed as first
 * selects the mode: 2 appends the next page after the last held contract, 1 is a pull-down
 * refresh, and any other value is an initial load; the mode decides how empty, failed and offline
 * results are shown. searchCurrentStoreContract fetches the current-store contract for the item in
 * an event and gives both back to the view.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ContractInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SearchStoreContractListRes;
import com.telnerex.module_base.event.MyOrderStoreEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.fragment.MyOrderStoreFragment;
import com.telnerex.module_order.mvp.model.MyOrderModel;
import com.telnerex.module_order.mvp.view.MyOrderStoreView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class MyOrderStorePersenter extends BasePresenter<MyOrderStoreView> {

    private ContractInfo myOrderInfo;
    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * Replaced by the server's list on refresh or initial load and appended to when paging, so it
     * holds every contract loaded since the last non-paging success.
     */
    private List<ContractInfo> myOrderInfoList = new ArrayList<>();
    private MyOrderModel myOrderModel;
    private MyOrderStoreFragment myOrderFragment;
    /**
     * Filled only by queryCurrentOrderInfo and reused by every later list update until the next
     * successful query.
     */
    private SearchCurrentStoreContractRes currentOrderInfo;
    private int reviewStatus ;

    public MyOrderStorePersenter(Context context,MyOrderStoreFragment myOrderFragment) {
        this.context = context;
        this.myOrderModel = new MyOrderModel(context);
        this.myOrderFragment = myOrderFragment;
        compositeDisposable = new CompositeDisposable();
    }


    //查询当前门店合同
    public void queryCurrentOrderInfo(final int first) {
        myOrderModel.searchCurrentStoreContract("").compose(myOrderFragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
            @Override
            protected void _onNext(HttpResult<SearchCurrentStoreContractRes> httpResult) {
                if(view != null){
                    view.hideProgressDialog();
                }

                // A store code of 0 counts as success; the list request is then chained, and
                // getMyOrderList hides the load progress, so only the failure branch hides it
                // here.
                if(0 == httpResult.getStoreCode()){
                    currentOrderInfo = httpResult.getData();
                    getMyOrderList(first);

                }else{
                    if(view != null){
                        view.hideLoadProgress();
                        view.showMessage(httpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view != null){
                    view.hideLoadProgress();
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }

    //查询门店合同列表
    public void getMyOrderList(final int first) {
        //获取网络状态，如果无网络直接加载无网络
        if (!Tools.isNetworkAvailable(context)) {
            // With no network no request is sent: paging calls isNetErrorVisible while other modes
            // call showNetErrorView, and both hide the load progress.
            if (first == 2) {
                if(view != null) {
                    view.isNetErrorVisible();
                    view.hideLoadProgress();
                }
            } else {
                if(view != null) {
                    view.showNetErrorView();
                    view.hideLoadProgress();
                }
            }
            return;
        }



        // Stored status "1" gives review type 1; any other string, for example "0", gives 2.
        String displayStoreStatus = ApiUtils.getDisplayStoreStatus(context);
        int reviewType;
        if(displayStoreStatus.equals("1")){
            reviewType = 1;
        }else{
            reviewType = 2;
        }


        String contractId;
        if (first == 2) {   //上拉刷新
            // The last held contract id is the paging cursor, e.g. with 10 contracts held the id
            // at index 9 is sent; mode 2 needs at least one held contract, since get(size() - 1)
            // on an empty list throws IndexOutOfBoundsException.
            ContractInfo contractInfo = myOrderInfoList.get(myOrderInfoList.size() - 1);
            contractId = contractInfo.getContractId();
        } else {
            contractId = "";
        }

        myOrderModel.searchStoreContractList(contractId,reviewType).compose(myOrderFragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<SearchStoreContractListRes>>() {
            @Override
            protected void _onNext(HttpResult<SearchStoreContractListRes> httpResult) {
                if(0 == httpResult.getStoreCode()){
                    if (httpResult.getData() != null && httpResult.getData().getInfo() != null && httpResult.getData().getInfo().size() > 0) {    //有数据
                        if (first == 2) {   //上拉刷新
                            myOrderInfoList.addAll(httpResult.getData().getInfo());
                        } else {    //同一列表页初始化
                            // Takes the response list object itself, so later pages are appended
                            // to that same list.
                            myOrderInfoList = httpResult.getData().getInfo();
                        }

                        if(view != null){
                            // The count passed is the size of this response, not of the whole held
                            // list.
                            view.setOrderList(currentOrderInfo,myOrderInfoList,first,httpResult.getData().getInfo().size(),reviewStatus);
                            view.hideNetErrorView();
                        }
                    } else {
                        // An empty page in refresh or paging reports count 0 and keeps the held
                        // list, while an empty initial load shows the no-data state.
                        if (first == 1 || first == 2) {    //下拉刷新 或上拉加载
                            // 无新数据，本次条数为0
                            if(view != null){
                                view.setOrderList(currentOrderInfo,myOrderInfoList,first,0,reviewStatus);
                                view.hideNetErrorView();
                            }
                        } else {    //同一列表页初始化
                            if(view != null) {
                                view.hasNodata();
                                view.hideNetErrorView();
                            }


                        }
                    }
                }else{
                    // A non-zero store code gives loadFail with the mode for refresh and paging,
                    // but the same no-data state as an empty result on initial load.
                    if (first == 1 || first == 2) {    //下拉刷新 或上拉加载
                        if(view != null) {
                            view.loadFail(first);
                            view.hideNetErrorView();
                        }
                    } else {    //同一列表页初始化
                        if(view != null) {
                            view.hasNodata();
                            view.hideNetErrorView();
                        }

                    }
                }

                // Reached on every branch of a delivered response, so the load progress always
                // ends here.
                if(view != null){
                    view.hideLoadProgress();
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view != null){
                    view.hideLoadProgress();
                    view.hideProgressDialog();

                    // Only the exact connection-failure text is swapped for a friendlier one;
                    // other messages are shown as received.
                    if ("连接失败".equals(message)) {
                        view.showMessage("哎呀,网络开小差了~");
                    } else {
                        view.showMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Cancels the contract held in myOrderInfo and refreshes the list with mode 1 on code 0; a
     * non-zero code does nothing, and an error shows its message and refreshes anyway. Success is
     * read from getCode here, not getStoreCode as in the other requests.
     */
    public void cancleVehicleOrder(){
        myOrderModel.cancleVehicleOrder(myOrderInfo.getContractId()).compose(myOrderFragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                if (0 == httpResult.getCode()) {
                    getMyOrderList(1);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view != null){
                    view.showMessage(message);
                }
                getMyOrderList(1);
            }
        });
    }

    public void searchCurrentStoreContract(final MyOrderStoreEvent myOrderEvent){
        if(view != null){
            view.showProgressDialog("");
        }
        // Sends the event's contract id and passes the event back with the data, so the view can
        // match the response to the item that triggered it.
        myOrderModel.searchCurrentStoreContract(myOrderEvent.orderInfo.getContractId()).compose(myOrderFragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
            @Override
            protected void _onNext(HttpResult<SearchCurrentStoreContractRes> httpResult) {
                if(view != null){
                    view.hideProgressDialog();
                }

                if(0 == httpResult.getStoreCode()){

                    if(view != null){
                        view.setCurrentStoreContract(httpResult.getData(),myOrderEvent);
                    }
                }else{
                    if(view != null){
                        view.showMessage(httpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view != null){
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }
}
