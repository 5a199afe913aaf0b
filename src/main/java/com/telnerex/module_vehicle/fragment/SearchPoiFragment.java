/*
 * Lets the user search for a return-car point and pick one from past picks or from server results.
 * Text in the search box is debounced by 700 ms; non-empty text goes to presenter.searchPoi, and
 * empty text clears the results and shows the history list again. The presenter reports back
 * through setPoiAdapter, setNoData and the load-more callbacks, and load-more reuses the last
 * query held in searchText. Picking a row from either list posts SetChoosePoiEvent and
 * ChoosePoiEvent and closes the screen; a search result is also saved in the local history store
 * through PoiInfoHelper. The search code keeps one of three areas visible: the history scroll
 * view, the result list, or the no-data layout.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.PoiInfoHelper;
import com.telnerex.module_base.entity.SearchPoiInfo;
import com.telnerex.module_base.event.ChoosePoiEvent;
import com.telnerex.module_base.event.SetChoosePoiEvent;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_base.widget.WrapContentLinearLayoutManager;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.SearchPoiAdapter;
import com.telnerex.module_vehicle.mvp.presenter.SearchPoiPresenter;
import com.telnerex.module_vehicle.mvp.view.SearchPoiView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.reframe.util.RxSchedulers;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.FalsifyHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SearchPoiFragment extends BaseMvpFragment<SearchPoiView, SearchPoiPresenter> implements SearchPoiView {

    private LinearLayout backLl;
    private ClearEditText etSearchPoi;
    private RecyclerView recycleViewHistory;
    private RecyclerView recycleViewPoi;
    private SearchPoiAdapter historyAdapter;
    private SearchPoiAdapter poiAdapter;
    private PoiInfoHelper poiInfoHelper;
    private NestedScrollView nestedScroolView;
    private LinearLayout lyNodata;
    private SmartRefreshLayout userPoiSrl;
    private ClassicsFooter footer;
    private LinearLayout noHistoryDataLl;
    /**
     * Holds the last debounced query; load-more pages this same text, and an empty value means
     * there is no active search.
     */
    private String searchText = "";
    private String entrance;
    private TextView searchHistoryTv;
    private View searchHistoryView;
    /**
     * Cleared in onDestroyView so the click and text subscriptions cannot reach views after they
     * are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The caller's page name is stored under "entrance" and read back in initView.
     */
    public static SearchPoiFragment newInstance(String pageName){
        Bundle args = new Bundle();
        SearchPoiFragment fragment = new SearchPoiFragment();
        args.putString("entrance", pageName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public SearchPoiPresenter initPresenter() {
        return new SearchPoiPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_poi;
    }

    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            entrance = arguments.getString("entrance");
        }

        ToolsAnalysysBury.pageView(_mActivity,"搜索还车网点页","");
        backLl = view.findViewById(R.id.back_ll);
        etSearchPoi = view.findViewById(R.id.search_input);
        // Focuses the box and opens the keyboard so the user can type right away.
        etSearchPoi.setFocusable(true);
        showSoftInput(etSearchPoi);
        recycleViewHistory = view.findViewById(R.id.recycleView_history);
        recycleViewPoi = view.findViewById(R.id.recycleView_poi);
        nestedScroolView = view.findViewById(R.id.nested_ScroolView);
        lyNodata = view.findViewById(R.id.ly_nodata);
        userPoiSrl = view.findViewById(R.id.user_poi_srl);
        noHistoryDataLl = view.findViewById(R.id.no_history_data_ll);
        searchHistoryTv = view.findViewById(R.id.search_history_tv);
        searchHistoryView = view.findViewById(R.id.search_history_view);

        // Each RecyclerView gets its own layout manager, because RecyclerView does not allow one
        // to be shared.
        WrapContentLinearLayoutManager manager=new WrapContentLinearLayoutManager(_mActivity,LinearLayoutManager.VERTICAL,false);
        recycleViewHistory.setLayoutManager(manager);

        historyAdapter = new SearchPoiAdapter(_mActivity);
        recycleViewHistory.setAdapter(historyAdapter);

        WrapContentLinearLayoutManager manager2=new WrapContentLinearLayoutManager(_mActivity,LinearLayoutManager.VERTICAL,false);
        recycleViewPoi.setLayoutManager(manager2);

        poiAdapter = new SearchPoiAdapter(_mActivity);
        recycleViewPoi.setAdapter(poiAdapter);

        // These footer texts are static fields, so they apply to ClassicsFooter as a class. Empty
        // finish and nothing texts mean the footer shows text only while loading.
        footer = new ClassicsFooter(_mActivity);
        ClassicsFooter.REFRESH_FOOTER_LOADING = "加载中...";
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "";
        userPoiSrl.setRefreshFooter(footer);
        FalsifyHeader header = new FalsifyHeader(_mActivity);
        userPoiSrl.setRefreshHeader(header);

        poiInfoHelper = PoiInfoHelper.getInstance(_mActivity);

        // Past picks come from the local store; when there are none, a placeholder is shown and
        // the history title and divider are hidden.
        List<SearchPoiInfo> historyList = poiInfoHelper.getAll();
        if (null != historyList && historyList.size() > 0) {
            historyAdapter.notifyData(historyList);
        } else {
            noHistoryDataLl.setVisibility(View.VISIBLE);
            searchHistoryTv.setVisibility(View.GONE);
            searchHistoryView.setVisibility(View.GONE);
        }

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "搜索还车网点页", MapUtil.getSelectCity()+"", "取消");
                hideSoftInput();
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Load-more asks for more results only when there is a current query.
        userPoiSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (null != presenter && !TextUtils.isEmpty(searchText)) {
                     presenter.searchPoi(searchText);
                }

            }
        });

        // throttleFirst reports only the first tap in each one-second window; the tap only sends
        // analytics.
        disposables.add(RxView.clicks(etSearchPoi)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        ToolsAnalysysBury.btn_click(_mActivity, "搜索还车网点页", MapUtil.getSelectCity()+"", "搜索框");
                    }
                }));

        // textChanges also emits the current text when subscribed, so an empty box goes to the
        // reset branch after the first 700 ms. Debounce waits for typing to pause: typing "ab"
        // quickly and stopping gives one search for "ab". debounce emits on a background
        // scheduler, so observeOn brings it back to the main thread before views are touched.
        disposables.add(RxTextView.textChanges(etSearchPoi)
                .debounce(700, TimeUnit.MILLISECONDS)
                .switchMap(new Function<CharSequence, ObservableSource<CharSequence>>() {
                    @Override
                    public ObservableSource<CharSequence> apply(@NonNull CharSequence charSequence) throws Exception {
                        return Observable.just(charSequence);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())// 回到主线程
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if (null != presenter) {
                            searchText = charSequence.toString();
                            if (!TextUtils.isEmpty(searchText)) {
                                presenter.searchPoi(searchText);
                            } else {
                                // An empty box drops presenter results and returns to the history
                                // view.
                                clearData();
                                nestedScroolView.setVisibility(View.VISIBLE);
                                userPoiSrl.setVisibility(View.GONE);
                                lyNodata.setVisibility(View.GONE);
                            }
                        }
                    }
                }));

        historyAdapter.setOnSearchPoiListener(new SearchPoiAdapter.onSearchPoiListener() {
            @Override
            public void onItemClick(SearchPoiInfo poiInfo) {
                // History picks report the history list size and close the screen before posting
                // the chosen point. Any exception is only printed, and if it is thrown before
                // pop() the screen stays open.
                if (null != poiInfo) {
                    try {
                        String poiName = poiInfo.getPoiName();
                        String poiAddress = poiInfo.getPoiAddress();
                        String shopLat = poiInfo.getLat();
                        String shopLon = poiInfo.getLng();
                        hideSoftInput();
                        if (null != presenter) {
                            presenter.reportData("历史记录",historyAdapter.data.size(),-1,poiAddress,poiName);
                        }
                        pop();
                        BusManager.getBus().post(new SetChoosePoiEvent(poiName, poiAddress, shopLat, shopLon));
                        BusManager.getBus().post(new ChoosePoiEvent(shopLat, shopLon));
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });

        poiAdapter.setOnSearchPoiListener(new SearchPoiAdapter.onSearchPoiListener() {
            @Override
            public void onItemClick(SearchPoiInfo poiInfo) {
                if (null != poiInfo) {
                    try {
                        String poiName = poiInfo.getPoiName();
                        String poiAddress = poiInfo.getPoiAddress();
                        String currentDate = DateUtil.getFormatDateStr(DateUtil.getSysDate());
                        String shopLat = poiInfo.getLat();
                        String shopLon = poiInfo.getLng();
                        // A "0" result takes the insert path; any other result updates the stored
                        // row with the current date and coordinates.
                        String isExist = poiInfoHelper.queryByName(poiName);
                        if ("0".equals(isExist)) {
                            poiInfoHelper.insertSearchShop(poiName, poiAddress, currentDate, shopLat, shopLon);
                        } else {
                            poiInfoHelper.updateLastShop(poiName, poiAddress, currentDate, shopLat, shopLon);
                        }
                        if (null != presenter) {
                            presenter.reportData("搜索结果",poiAdapter.data.size(),-1,poiAddress,poiName);
                        }
                        hideSoftInput();
                        BusManager.getBus().post(new SetChoosePoiEvent(poiName, poiAddress, shopLat, shopLon));
                        BusManager.getBus().post(new ChoosePoiEvent(shopLat, shopLon));
                        // Unlike a history pick, the events are posted before the screen closes.
                        pop();
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }



    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgressDialog(String message) {

    }

    /**
     * A null or empty list changes nothing. A non-empty one shows the result list and clears the
     * no-more-data flag so paging works again, then logs the query and result count.
     */
    @Override
    public void setPoiAdapter(List<SearchPoiInfo> poiInfoList, String localText) {
        if (null != poiInfoList && poiInfoList.size() > 0) {
            poiAdapter.setText(localText);
            poiAdapter.notifyData(poiInfoList);
            nestedScroolView.setVisibility(View.GONE);
            userPoiSrl.setVisibility(View.VISIBLE);
            lyNodata.setVisibility(View.GONE);
            userPoiSrl.setNoMoreData(false);
            ToolsAnalysysBury.search(_mActivity, localText, poiInfoList.size(), "", "还车点搜索");
        }
    }

    /**
     * Hides both lists and shows the no-data layout.
     */
    @Override
    public void setNoData() {
        nestedScroolView.setVisibility(View.GONE);
        userPoiSrl.setVisibility(View.GONE);
        lyNodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHistoryAdapter(List<SearchPoiInfo> poiInfoList) {
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * finishLoadMore(0) ends any running load-more with no delay, and clearing the no-more flag
     * lets a new query page again.
     */
    public void clearData() {
        if (null != presenter) {
            presenter.cleranData();
        }

        userPoiSrl.finishLoadMore(0);
        userPoiSrl.setNoMoreData(false);
    }

    /**
     * Ends the load-more spinner with no delay after a page arrives.
     */
    @Override
    public void loadfinfish() {
        userPoiSrl.finishLoadMore(0);
    }

    /**
     * Marks the list as complete so the footer stops offering more.
     */
    @Override
    public void setNoMoreDataTrue() {
        userPoiSrl.setNoMoreData(true);
    }

    @Override
    public void setNoMoreDataFalse() {
        userPoiSrl.setNoMoreData(false);
    }

    /**
     * Ends the current load and marks that no more pages exist, in one call.
     */
    @Override
    public void loadFinishMoreData() {
        userPoiSrl.finishLoadMoreWithNoMoreData();
    }
}
