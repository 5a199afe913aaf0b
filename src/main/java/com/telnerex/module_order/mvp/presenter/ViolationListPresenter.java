/*
 * Loads violation and risk orders through ViolationModel in two passes and merges them into one
 * row list for ViolationAdapter. queryIllegalAndRiskOrderList(0) fetches dealStatus 0 and caches
 * the result in unprocessed. queryIllegalAndRiskOrderList(1) fetches dealStatus 1 and rebuilds the
 * rows from that cache plus the new result, so the processed pass relies on an unprocessed pass
 * having run first. Both requests subscribe on the io scheduler, deliver on the main thread and
 * are bound to the fragment's lifecycle. Every failure goes to showError, which chooses between
 * the network error page and a message.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.Violation;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.adapter.ViolationAdapter;
import com.telnerex.module_order.fragment.ViolationListFragment;
import com.telnerex.module_order.mvp.model.ViolationModel;
import com.telnerex.module_order.mvp.view.ViolationListView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Violation, compensation and overdue orders. Flag 0 loads the unprocessed list; flag 1 adds the
 * processed ones below it. Rows carry isTitle: 0 an order, -1 the section title, -2 the entry to
 * the processed orders, -3 the "none processed" notice (see ViolationAdapter).
 */
public class ViolationListPresenter extends BasePresenter<ViolationListView> {
    /** dealStatus values of api/queryIllegalAndRiskOrderList. */
    private static final int DEAL_UNPROCESSED = 0;
    private static final int DEAL_PROCESSED = 1;

    private Context context;
    private ViolationListFragment fragment;
    private ViolationModel model;
    private ViolationAdapter adapter;
    /**
     * Result of the last unprocessed load and never null. queryProcessed reads it to decide
     * whether the processed orders go below it or stand alone.
     */
    private List<Violation> unprocessed = new ArrayList<>();

    public ViolationListPresenter(Context context, ViolationListFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.model = new ViolationModel(context);
        this.adapter = new ViolationAdapter();
    }

    public boolean checkNetAvailable() {
        return Tools.isNetworkAvailable(context);
    }

    /** Reload from the start, as after a change of one of the orders. */
    public void queryIllegalAndRiskOrderList() {
        queryIllegalAndRiskOrderList(0);
    }

    /**
     * Any flag other than 1 takes the unprocessed path, so both 0 and 2 reload from the start.
     */
    public void queryIllegalAndRiskOrderList(int flag) {
        if (flag == 1) {
            queryProcessed();
        } else {
            queryUnprocessed();
        }
    }

    private void queryUnprocessed() {
        if (view != null) {
            view.showLoading();
        }
        model.queryIllegalAndRiskOrderList(DEAL_UNPROCESSED)
                .compose(fragment.<List<Violation>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<List<Violation>>() {
                    @Override
                    protected void _onNext(List<Violation> violations) {
                        // A new list is built on each load and a null response counts as empty, so
                        // the cache never keeps rows from an earlier load.
                        unprocessed = new ArrayList<>();
                        if (violations != null) {
                            unprocessed.addAll(violations);
                        }
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.hideNetErrorView();
                        // With nothing unprocessed, no rows are set. The view shows its empty
                        // state and the entry to the processed orders instead.
                        if (unprocessed.isEmpty()) {
                            view.showEmpty();
                            view.showLookViolationView();
                        } else {
                            // For example, 2 unprocessed orders give 4 rows: the title (-1), the
                            // two orders, then the entry (-2) to the processed ones.
                            List<Violation> rows = new ArrayList<>();
                            rows.add(row(-1));
                            rows.addAll(unprocessed);
                            rows.add(row(-2));
                            show(rows);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        showError(message);
                    }
                });
    }

    private void queryProcessed() {
        // The loading view for finished violations appears only when no unprocessed rows are on
        // screen. Otherwise the current list stays in place while the request runs.
        if (view != null && unprocessed.isEmpty()) {
            view.showLoadingFinishViolationView();
        }
        model.queryIllegalAndRiskOrderList(DEAL_PROCESSED)
                .compose(fragment.<List<Violation>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<List<Violation>>() {
                    @Override
                    protected void _onNext(List<Violation> violations) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.hideNetErrorView();
                        boolean none = violations == null || violations.isEmpty();
                        // The rows are rebuilt here, so the -2 entry drops out. For example, 2
                        // unprocessed and 0 processed give the title, the 2 orders and the -3
                        // notice, which is 4 rows.
                        if (unprocessed.isEmpty()) {
                            if (none) {
                                view.showFinishViolationView();
                                return;
                            }
                            // Processed orders on their own are shown with no title row.
                            show(violations);
                        } else {
                            List<Violation> rows = new ArrayList<>();
                            rows.add(row(-1));
                            rows.addAll(unprocessed);
                            if (none) {
                                rows.add(row(-3));
                            } else {
                                rows.addAll(violations);
                            }
                            show(rows);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // With no unprocessed list to fall back on, the entry to the processed
                        // orders is shown again so the user can retry.
                        if (view != null && unprocessed.isEmpty()) {
                            view.showLookViolationView();
                        }
                        showError(message);
                    }
                });
    }

    /**
     * Each caller checks view != null first, because this method uses view with no check of its
     * own.
     */
    private void show(List<Violation> rows) {
        adapter.setDatas(rows);
        view.setAdapter(adapter);
        view.hideLookViolationView();
        view.showSuccess();
    }

    private void showError(String message) {
        if (view == null) {
            return;
        }
        view.hideProgressDialog();
        if (!checkNetAvailable()) {
            // The network error page appears only when the adapter holds no rows. With rows
            // already shown, isNetErrorVisible is called and the rows stay in the adapter.
            if (adapter.getItemCount() == 0) {
                view.showNetErrorView();
            } else {
                view.isNetErrorVisible();
            }
        } else {
            // When the network is up, the server's message is shown as it is.
            view.showMessage(message);
        }
    }

    /**
     * Builds a placeholder row that carries only isTitle. No other field of the Violation is set.
     */
    private static Violation row(int isTitle) {
        Violation violation = new Violation();
        violation.setIsTitle(isTitle);
        return violation;
    }
}
