package com.telnerex.module_base.base;

import android.content.Context;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the activities that set their own content view: page-view analytics from
 * registerPageUrl / registerPageProperties and bindToLifecycle (streams end in onDestroy).
 */
public class MyBaseActivity extends SupportActivity {

    /** Log tag: the activity's class name. */
    protected final String TAG = getClass().getSimpleName();

    /** This activity (set at construction, so also before onCreate). */
    protected Context context = this;

    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();

    /** Page address for the page-view analytics; null: none. */
    public String registerPageUrl() {
        return null;
    }

    /** Properties of the page-view analytics event; null: no event. */
    public Map<String, Object> registerPageProperties() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(destroyed);
            }
        };
    }

    private android.app.ProgressDialog loadingDialog;

    /** Shows the loading dialog with this message. */
    public void showDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new android.app.ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg == null ? "" : msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** Hides the loading dialog. */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        destroyed.onNext(true);
        super.onDestroy();
    }
}
