package com.telnerex.module_base.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import com.telnerex.mylibrary.event.BusManager;
import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the module screens (Fragmentation fragments): an optional title bar
 * (getToolBarLayoutId, default base_default_toolbar with back_ll / back_icon / title_tv) above the
 * layout of getLayoutId; initView(view, savedInstanceState) once the view exists; EventBus
 * registration while the fragment lives when userEventBus() says so.
 */
public abstract class BaseFragment extends SupportFragment {

    /** Lifecycle marks for bindToLifecycle. */
    protected static final int EVENT_CREATE_VIEW = 1;
    protected static final int EVENT_DESTROY_VIEW = 2;
    protected static final int EVENT_DESTROY = 3;

    private final BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();


    private ProgressDialog progressDialog;

    /** The root view of the screen (title bar and layout). */
    protected View rootContainer;

    /** Title text and back button of the title bar (null without one). */
    protected TextView titleTV;
    protected View backLL;
    /** The back icon of the title bar (null without one). */
    protected ImageView back_icon;

    public abstract int getLayoutId();

    public void initView(View view, Bundle savedInstanceState) {
    }

    protected boolean userEventBus() {
        return false;
    }

    protected boolean hasToolbar() {
        return false;
    }

    protected int getToolBarLayoutId() {
        return R.layout.base_default_toolbar;
    }

    protected String getToolbarTitle() {
        return "";
    }

    /** Page address for the page-view analytics; null: none. */
    public String registerPageUrl() {
        return null;
    }

    /** Properties of the page-view analytics event; null: no event. */
    public Map<String, Object> registerPageProperties() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (userEventBus()) {
            BusManager.getBus().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
        View view;
        if (hasToolbar()) {
            LinearLayout root = new LinearLayout(inflater.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View toolbar = inflater.inflate(getToolBarLayoutId(), root, false);
            root.addView(toolbar);
            initToolbar(toolbar);
            if (content != null) {
                root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            view = root;
        } else {
            view = content != null ? content : new LinearLayout(inflater.getContext());
        }
        // The screen below a started fragment must not receive the taps of this one.
        view.setClickable(true);
        rootContainer = view;
        lifecycleSubject.onNext(EVENT_CREATE_VIEW);
        return view;
    }

    /** Sets the title and the back action of the title bar; subclasses may look its views up further. */
    protected void initToolbar(View toolbar) {
        View title = toolbar.findViewById(R.id.title_tv);
        if (title instanceof TextView) {
            titleTV = (TextView) title;
            String text = getToolbarTitle();
            if (!TextUtils.isEmpty(text)) {
                ((TextView) title).setText(text);
            }
        }
        View icon = toolbar.findViewById(R.id.back_icon);
        if (icon instanceof ImageView) {
            back_icon = (ImageView) icon;
        }
        View back = toolbar.findViewById(R.id.back_ll);
        if (back == null) {
            back = toolbar.findViewById(R.id.back_icon);
        }
        backLL = back;
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftInput();
                    _mActivity.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        trackPage();
    }

    private void trackPage() {
        try {
            Map<String, Object> properties = registerPageProperties();
            String url = registerPageUrl();
            if (properties != null || url != null) {
                SensorsDataAPI.sharedInstance().trackViewScreen(url, properties == null ? new JSONObject() : new JSONObject(properties));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the stream when the view goes (subscribed while it exists) or when the fragment is
     * destroyed.
     */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        Integer last = lifecycleSubject.getValue();
        final int end = last != null && last == EVENT_CREATE_VIEW ? EVENT_DESTROY_VIEW : EVENT_DESTROY;
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(lifecycleSubject.filter(e -> e >= end));
            }
        };
    }

    public void showMessage(String msg) {
        if (getContext() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog(String msg) {
        if (_mActivity == null || _mActivity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? "" : msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(EVENT_DESTROY_VIEW);
        hideProgressDialog();
        progressDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(EVENT_DESTROY);
        BusManager.getBus().unregister(this);
        super.onDestroy();
    }
}
