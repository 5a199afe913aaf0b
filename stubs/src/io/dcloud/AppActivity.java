// Stand-in for the DCloud uni-MP SDK's mini-program screen (io.dcloud.AppActivity). There is no uni-app runtime: the
// screen shows the splash view the app configured, runs the start-up step the project keeps in io.dcloud.StartupRunnable
// (found by name, as that file may stay out of a build), and then shows a plain page naming the mini-program id, the
// page path and the arguments it was opened with.
package io.dcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class AppActivity extends Activity {
    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_ARGUMENTS = "arguments";
    public static final String EXTRA_SPLASH_CLASS = "splash_class";

    Context that;
    String appId;
    String mainPath;
    private String path;
    private String arguments;
    private FrameLayout root;
    private IDCUniMPAppSplashView splash;
    private boolean pageShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = this;
        root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);
        handleIntent(getIntent());
        showSplash();
        DCUniMPSDK.getInstance().onUniMPStarted(this);
        Runnable startup = startupRunnable(savedInstanceState);
        if (startup != null) root.post(startup);
        else root.post(this::showPage);
    }

    @Override
    protected void onDestroy() {
        DCUniMPSDK.getInstance().onUniMPClosed(this);
        super.onDestroy();
    }

    private Runnable startupRunnable(Bundle bundle) {
        try {
            java.lang.reflect.Constructor<?> c = Class.forName("io.dcloud.StartupRunnable")
                    .getDeclaredConstructor(AppActivity.class, Bundle.class);
            c.setAccessible(true);
            return (Runnable) c.newInstance(this, bundle);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    void handleIntent(Intent intent) {
        if (intent == null) return;
        appId = intent.getStringExtra(EXTRA_APP_ID);
        path = intent.getStringExtra(EXTRA_PATH);
        arguments = intent.getStringExtra(EXTRA_ARGUMENTS);
    }

    void runOnStartup(Runnable next) {
        if (next != null) root.post(next);
    }

    private void showSplash() {
        String name = getIntent() != null ? getIntent().getStringExtra(EXTRA_SPLASH_CLASS) : null;
        if (name == null) return;
        try {
            splash = (IDCUniMPAppSplashView) Class.forName(name).getDeclaredConstructor().newInstance();
            // The version handed to the splash view is the fixed text "1.0.0", whichever
            // mini-program was opened.
            View v = splash.getSplashView(getApplicationContext(), appId, "1.0.0", path);
            if (v != null) root.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (ReflectiveOperationException | ClassCastException e) {
            splash = null;
        }
    }

    void showPage() {
        if (pageShown || isFinishing()) return;
        pageShown = true;
        if (splash != null) splash.onCloseSplash(root);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("uni-app " + appId);
        TextView pagePath = new TextView(this);
        pagePath.setText(path != null ? path : "(start page)");
        TextView args = new TextView(this);
        args.setText(arguments != null ? arguments : "");
        page.addView(title);
        page.addView(pagePath);
        page.addView(args);
        root.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
