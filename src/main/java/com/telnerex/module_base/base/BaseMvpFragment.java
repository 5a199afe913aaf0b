package com.telnerex.module_base.base;

import android.os.Bundle;
import android.view.View;

/**
 * MVP screen: the presenter of initPresenter() is attached to this fragment from onCreate to
 * onDestroy; initView(view) is called once the view exists.
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter> extends BaseFragment implements BaseView {

    public P presenter;

    public abstract P initPresenter();

    public void initView(View view) {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initView(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attach((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
