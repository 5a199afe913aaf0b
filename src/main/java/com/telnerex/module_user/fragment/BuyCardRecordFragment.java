/*
 * Lists the user's card purchase records with load-more paging, lets unpaid records be paid, and
 * picks where back navigation leads from where the screen was opened. The presenter's
 * queryCardPurchaseInfo(page) replies through showCardPurchaseInfo. That method reads the shared
 * page field to decide whether to replace or append to cardPurchaseRecordLists. page goes back to
 * 1 when the adapter's countdown ends and when a payment succeeds, and load-more adds one to it.
 * jumpType, set when the fragment is built, chooses the back-stack target for both the title back
 * button and the system back key.
 */
package com.telnerex.module_user.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CardPurchaseRecord;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.event.BuyCardRecordEvent;
import com.telnerex.module_base.event.CloseEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RefreshCardListEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.route.GoRouteUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ComTitleView;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.BuyCardRecordAdapter;
import com.telnerex.module_user.mvp.presenter.BuyCardRecordPresenter;
import com.telnerex.module_user.mvp.view.BuyCardRecordView;
import com.telnerex.mylibrary.event.BusManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * E卡商店,免费领卡 购卡记录
 */
public class BuyCardRecordFragment extends BaseMvpFragment<BuyCardRecordView, BuyCardRecordPresenter> implements BuyCardRecordView {

    private SmartRefreshLayout shopRefresh;
    private RecyclerView ry_record;
    private LinearLayout ll_no_card_record;
    private ComTitleView titleView;
    /**
     * Holds every page loaded so far, and the adapter is given this same list on each update.
     */
    private List<CardPurchaseRecord> cardPurchaseRecordLists = new ArrayList<>();
    private BuyCardRecordAdapter buyCardRecordAdapter;
    /**
     * 1-based page number of the latest request. It must be set before each query, because
     * showCardPurchaseInfo uses it to choose between replacing and appending.
     */
    private int page = 1;
    private int jumpType = 0; // 0  从个人中心进入  1 从 去领取 或者 去购买进入;
    /**
     * If the system recreates the fragment it uses this constructor, and jumpType is then 0.
     */
    public BuyCardRecordFragment() {

    }

    /***
     *
     * @param jumpType 0  从个人中心进入  1 从 去领取 或者 去购买进入;
     */
    public BuyCardRecordFragment(int jumpType) {
        this.jumpType = jumpType;
    }

    @Override
    public BuyCardRecordPresenter initPresenter() {
        return new BuyCardRecordPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_card_record;
    }

    @Override
    public void initView(View v) {
        shopRefresh = v.findViewById(R.id.shopRefresh);
        ry_record = v.findViewById(R.id.ry_record);
        ll_no_card_record = v.findViewById(R.id.ll_no_card_record);
        titleView = (ComTitleView) v.findViewById(R.id.titleView);
        shopRefresh.setRefreshFooter(new ClassicsFooter(_mActivity));
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ry_record.setLayoutManager(layoutManager);
        buyCardRecordAdapter = new BuyCardRecordAdapter(_mActivity);
        ry_record.setAdapter(buyCardRecordAdapter);

        //支付点击事件
        buyCardRecordAdapter.setPayListener(new BuyCardRecordAdapter.PayClickListener() {
            @Override
            public void click(CardPurchaseRecord cardPurchaseRecord) {

                // Merged-payment records skip both the card-type handling and the click tracking
                // below, and send the user back toward the main screen.
                if (cardPurchaseRecord.getMergePayOrigin() == 1) {//合并支付, 回退到主页面
                    getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                    return;
                }

                // chargeType 11 here is one of the two types that paySuccess reacts to, so paying
                // from this screen refreshes the list. Card types other than 1 and 2 open nothing
                // but are still tracked.
                if (cardPurchaseRecord.getCardType() == 1) { //E卡
                    ChargeAccountInput input = new ChargeAccountInput();
                    input.setChargeType(11);
                    input.setAmount(Tools.getDecimalF(cardPurchaseRecord.getRealAmount()));
                    input.setQuantity(cardPurchaseRecord.getQuantity());
                    input.setActivityId(cardPurchaseRecord.getActivityId());
                    input.setPurchaseId(cardPurchaseRecord.getPurchaseId());
                    start(PayMethodsFragment.newInstance(input, 5));
                }
                if (cardPurchaseRecord.getCardType() == 2) { //免费e卡
                    // Only the purchase id is passed, as a string, and the other three arguments
                    // are empty.
                    start(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("", cardPurchaseRecord.getPurchaseId() + "", "", ""));
                }
                ToolsAnalysysBury.btn_click(_mActivity, getToolbarTitle(), cardPurchaseRecord.getOrderSeq(), "去支付");
            }

            @Override
            public void timerCancel() {
                // After two seconds page resets to 1, so showCardPurchaseInfo replaces the list
                // instead of appending. The two posted events tell the card screens and the
                // personal center to refresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        presenter.queryCardPurchaseInfo(page);
                        BusManager.getBus().post(new BuyCardRecordEvent());
                        BusManager.getBus().post(new RefreshUserFragmentData()); //刷新个人中心
                    }
                }, 2000); //2秒后重新获取订单

            }
        });
        // First request, for page 1.
        presenter.queryCardPurchaseInfo(page);
        shopRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page goes up before the request, so the reply lands in the append branch of
                // showCardPurchaseInfo.
                page++;
                presenter.queryCardPurchaseInfo(page);
            }
        });
        ToolsAnalysysBury.pageView(_mActivity, "购卡账单", "");

        // For jumpType 1 this repeats the same stack logic as onBackPressedSupport. For jumpType 0
        // it passes control to the activity's back handling.
        titleView.setBackClick(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Opened from a claim or buy button: if the card list is on the stack, go back to
                // the card shop if it is there, otherwise to the card list, keeping that page,
                // then refresh the card list and personal center. Without the card list, return to
                // the card shop and post CloseEvent, and remove the free-card detail page as well,
                // since popTo with true removes the target itself.
                if (jumpType == 1) {
                    if (findFragment(MyCardListFragment.class) != null) {
                        if (findFragment(ECardShopFragment.class) != null) {
                            popTo(ECardShopFragment.class, false);
                        } else {
                            popTo(MyCardListFragment.class, false);
                        }
                        BusManager.getBus().post(new RefreshCardListEvent());
                        BusManager.getBus().post(new RefreshUserFragmentData()); //刷新个人中心
                    } else {
                        if (findFragment(ECardShopFragment.class) != null) {
                            popTo(ECardShopFragment.class, false);
                            BusManager.getBus().post(new CloseEvent());
                        }
                        if (findFragment(FreeCardDetailFragment.class) != null) {
                            popTo(FreeCardDetailFragment.class, true);
                        }
                    }
                } else {
                    _mActivity.onBackPressed();
                }
                return null;
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return "购卡账单";
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    @Override
    public void showCardPurchaseInfo(List<CardPurchaseRecord> cardPurchaseRecords) {

        // Page 1 always starts from an empty list. A null or empty result hides the refresh layout
        // and shows the empty-record view.
        if (page == 1) {
            cardPurchaseRecordLists.clear();
            if (cardPurchaseRecords == null || cardPurchaseRecords.size() == 0) {
                shopRefresh.setVisibility(View.GONE);
                ll_no_card_record.setVisibility(View.VISIBLE);
            } else {
                ll_no_card_record.setVisibility(View.GONE);
                cardPurchaseRecordLists.addAll(cardPurchaseRecords);
                buyCardRecordAdapter.setData(cardPurchaseRecordLists);
                ry_record.setVisibility(View.VISIBLE);
                shopRefresh.setVisibility(View.VISIBLE);

            }
        } else {
            // On later pages an empty or null result adds nothing and leaves the shown list as it
            // is. finishLoadMore runs in every case so the footer stops loading, and the page-1
            // branch never calls it.
            if (cardPurchaseRecords != null && cardPurchaseRecords.size() > 0) {
                cardPurchaseRecordLists.addAll(cardPurchaseRecords);
                buyCardRecordAdapter.setData(cardPurchaseRecordLists);
                ry_record.setVisibility(View.VISIBLE);
            }
            shopRefresh.finishLoadMore();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Same stack handling as the title back button for jumpType 1.
        if (jumpType == 1) {
            if (findFragment(MyCardListFragment.class) != null) {
                if (findFragment(ECardShopFragment.class) != null) {
                    popTo(ECardShopFragment.class, false);
                } else {
                    popTo(MyCardListFragment.class, false);
                }
                BusManager.getBus().post(new RefreshCardListEvent());
                BusManager.getBus().post(new RefreshUserFragmentData()); //刷新个人中心
            } else {
                if (findFragment(ECardShopFragment.class) != null) {
                    popTo(ECardShopFragment.class, false);
                    BusManager.getBus().post(new CloseEvent());
                }
                if (findFragment(FreeCardDetailFragment.class) != null) {
                    popTo(FreeCardDetailFragment.class, true);
                }
            }
        } else {
            // For jumpType 0 the first of these pages found on the stack becomes the target, and
            // the default back runs only if none is found. Returning true after a popTo stops
            // further back handling.
            if (findFragment(MyCardListFragment.class) != null) {
                popTo(MyCardListFragment.class, false);
            } else if (findFragment(PersonalCenterFragment.class) != null) {
                popTo(PersonalCenterFragment.class, false);
            } else if (findFragment(ECardShopDetailFragment.class) != null) {
                popTo(ECardShopDetailFragment.class, false);
            } else {
                return super.onBackPressedSupport();
            }
        }
        return true;
    }

    //接收支付成功消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(PaySuccessEvent event) {
        int chargeType = event.chargeType;
        int payStatus = event.payStatus;
        // Only charge types 11 and 14 are handled, and only with payStatus 0. Other values are
        // ignored.
        if (11 == chargeType || 14 == chargeType) {

            if (payStatus == 0) {
                page =1;
                presenter.queryCardPurchaseInfo(page);
                // Pops everything above this screen, such as the payment pages, while keeping this
                // screen, which then shows the reloaded first page.
                popTo(BuyCardRecordFragment.class, false);
                if (14 == chargeType) {
                    BusManager.getBus().post(new RefreshCardListEvent());
                    BusManager.getBus().post(new RefreshUserFragmentData()); //刷新个人中心
                }
            }

        }
    }

}
