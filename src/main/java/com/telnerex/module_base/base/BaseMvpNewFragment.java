package com.telnerex.module_base.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.telnerex.reframe.base.view.fragment.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * MVP screen on the reframe fragment base (title bar, initView / initEvent): the presenter of
 * initPresenter() is attached before initData runs and detached in onDestroy.
 */
public abstract class BaseMvpNewFragment<V, P extends BasePresenter> extends BaseFragment implements BaseView {

    public P presenter;
    private ProgressDialog progressDialog;
    /** true once the view is gone (streams bound while it existed end then), false while it exists. */
    private final BehaviorSubject<Boolean> viewGone = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();

    public abstract P initPresenter();

    /** The screens of this base bind nothing of their own: the Kodein of the activity or Application. */
    @Override
    public org.kodein.di.Kodein getKodein() {
        return getParentKodein();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attach((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showMessage(String msg) {
        if (getContext() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? "" : msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        viewGone.onNext(false);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Ends the stream when the view goes (subscribed while it exists) or when the fragment is
     * destroyed.
     */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        final boolean withView = Boolean.FALSE.equals(viewGone.getValue());
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> upstream) {
                Observable<Boolean> end = withView ? viewGone.filter(gone -> gone).mergeWith(destroyed) : destroyed;
                return upstream.takeUntil(end);
            }
        };
    }

    @Override
    public void onDestroyView() {
        viewGone.onNext(true);
        hideProgressDialog();
        progressDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroyed.onNext(true);
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
