/*
 * Drives the car-use cost detail screen. It polls the order's real-fee breakdown on a timer and
 * pushes each result to the view. It also switches the charging choice mode on the server,
 * restarting the poll on success, and builds styled price text. The timer disposable and the
 * composite of in-flight requests together form the polling state, and closeQueryAmountDetail
 * tears both down. queryOrderRealFeeDetail calls it first, so only one poll runs at a time, and
 * each request is bound to the fragment lifecycle and delivered on the main thread.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_order.fragment.CostDetailUseCarFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.CostDetailUseCarView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CostDetailUseCarPresenter extends BasePresenter<CostDetailUseCarView> {
    private Context context;
    private CostDetailUseCarFragment fragment;
    private OrderModel orderModel;

    /**
     * Handle for the 60-second polling timer; it is set back to null once disposed, so
     * closeQueryAmountDetail disposes it only once.
     */
    private Disposable amountDisposable;
    private CompositeDisposable compositeAmountDisposable;//除定时器以外的disposable

    public CostDetailUseCarPresenter(Context context, CostDetailUseCarFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        orderModel = new OrderModel(context);

        compositeAmountDisposable = new CompositeDisposable();
    }

    /**
     * Starts or restarts fee polling for one order and mode. The first request goes out at once
     * because the interval's initial delay is 0, then one follows every 60 seconds until
     * closeQueryAmountDetail runs or the timer is replaced.
     */
    public void queryOrderRealFeeDetail(final String orderSeq, final int chooseMode) {
        closeQueryAmountDetail();

        //每隔60秒轮询一次 费用计算
        amountDisposable = Observable.interval(0, 60, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        RxSubscribe subscribe = new RxSubscribe<CostDetailInfo>() {
                            @Override
                            protected void _onNext(CostDetailInfo data) {
                                // delete removes this finished request from the composite without
                                // disposing it, so the composite only holds requests still
                                // waiting.
                                compositeAmountDisposable.delete(this);
                                // A null payload is dropped, leaving the last shown breakdown on
                                // screen.
                                if (data != null && view != null) {
                                    view.initData(data);
                                }
                            }

                            @Override
                            protected void _onError(int status, String message) {
                                compositeAmountDisposable.delete(this);
                                if (view != null) {
                                    view.showMessage(message);
                                }
                            }
                        };
                        // Each tick's request is registered here so closeQueryAmountDetail can
                        // also cancel requests still in flight. A finished request removes itself.
                        compositeAmountDisposable.add(subscribe);
                        orderModel.queryOrderRealFeeDetail(orderSeq, chooseMode)
                                .compose(fragment.bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(subscribe);
                    }
                });
    }

    /**
     * Asks the server to switch the order's charging mode; the view's new check state is kept only
     * when the server answers with code 0.
     */
    public void updateChooseMode(final String orderSeq, final int chooseMode) {
        if (view != null) {
            view.showProgressDialog("");
        }
        orderModel.updateChooseMode(orderSeq, chooseMode).compose(fragment.<HttpResult<Void>>bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (result != null && result.getCode() == 0) {
                            // On success polling restarts with the new mode, replacing the timer
                            // that was polling with the old one.
                            queryOrderRealFeeDetail(orderSeq, chooseMode);
                        } else {
                            if (view != null) {
                                //切换状态不改变
                                view.resetCheck();
                                if (result != null) {
                                    view.showMessage(result.getMessage());
                                }
                            }
                        }
                        // Runs after both branches, so the dialog closes whether the switch was
                        // accepted or rejected.
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            //切换状态不改变
                            view.resetCheck();
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Fills totalText's %s placeholders with the comma-separated values of Etext, then marks each
     * value bold at 18dp. Flag 4 locates a value by value+"折", and any other flag by value+"元";
     * the span covers only the value, not that suffix. Example: Etext "30,5" and totalText "Rent
     * %s元, fee %s元" give "Rent 30元, fee 5元", with spans 5 to 7 and 14 to 15.
     */
    public SpannableString getSpannableText(int flag, String Etext, String totalText) {
        if (TextUtils.isEmpty(Etext) && TextUtils.isEmpty(totalText)) {
            return new SpannableString("");
        }
        // priceNum is shared scratch state, cleared so spans from an earlier call are not
        // reapplied; a value that repeats keeps one entry, found at its first occurrence.
        priceNum.clear();
        SpannableString ss = null;
        String str = "";
        String[] sourceStrArray = (Etext == null ? "" : Etext).split(",");
        if (flag == 4) {//折扣文案，按“折”查找数值的位置
            str = String.format(totalText + "", sourceStrArray);
            for (int i = 0; i < sourceStrArray.length; i++) {
                String start = "" + (str.indexOf(sourceStrArray[i] + "折"));
                String end = "" + (str.indexOf(sourceStrArray[i] + "折") + sourceStrArray[i].length());
                priceNum.put(sourceStrArray[i].toString(), start + "," + end);
            }
        } else {
            str = String.format(totalText + "", sourceStrArray);
            for (int i = 0; i < sourceStrArray.length; i++) {
                String start = "" + (str.indexOf(sourceStrArray[i] + "元"));
                String end = "" + (str.indexOf(sourceStrArray[i] + "元") + sourceStrArray[i].length());
                priceNum.put(sourceStrArray[i].toString(), start + "," + end);
            }
        }

        ss = new SpannableString(str);
        //设置粗体
        Iterator<Map.Entry<String, String>> iter = priceNum.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String[] splitSub = entry.getValue().split(",");
            ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), Integer.parseInt(splitSub[0]), Integer.parseInt(splitSub[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size is in dip units (second argument true), and INCLUSIVE_EXCLUSIVE means text
            // inserted at the start of a value would take the larger size too.
            ss.setSpan(new AbsoluteSizeSpan(18, true), Integer.parseInt(splitSub[0]), Integer.parseInt(splitSub[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;

    }

    /**
     * Maps each value to its "start,end" offsets in the formatted text, kept as decimal strings
     * and split again when spans are set.
     */
    private Map<String, String> priceNum = new HashMap<>();

    /**
     * 关闭查询费用明细定时器
     */
    public void closeQueryAmountDetail() {
        if (amountDisposable != null) {
            amountDisposable.dispose();
            amountDisposable = null;
        }
        // clear, unlike dispose, cancels the in-flight requests yet leaves the composite usable,
        // so the next queryOrderRealFeeDetail can add to it again.
        if (compositeAmountDisposable != null) {
            compositeAmountDisposable.clear();
        }
    }
}
