package com.telnerex.module_base.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.telnerex.mylibrary.event.BusManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the module activities: the layout of getLayoutId (0: none), then initView; EventBus
 * registration while the activity lives when userEventBus() says so; a white status bar with dark
 * icons unless userStatusUtils() says no; bindToLifecycle (streams end in onDestroy).
 */
public abstract class BaseActivity extends SupportActivity {

    /** This activity (set at construction, so also before onCreate, e.g. in initPresenter). */
    protected Context context = this;

    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    protected boolean userEventBus() {
        return false;
    }

    /** Whether the activity gets the common status bar (white, dark icons). */
    protected boolean userStatusUtils() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (userStatusUtils()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        if (userEventBus()) {
            BusManager.getBus().register(this);
        }
        initView(savedInstanceState);
    }

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(destroyed);
            }
        };
    }

    @Override
    protected void onDestroy() {
        destroyed.onNext(true);
        BusManager.getBus().unregister(this);
        super.onDestroy();
    }
}
