// Stand-in for the Flutter embedding (io.flutter.embedding.android.FlutterFragment): a real androidx Fragment that shows,
// instead of the Flutter UI, a plain page naming the engine's route, the channels the app handles and the calls the app
// has sent to Dart with their arguments (what the Dart page would show).
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragment extends Fragment {
    static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    static final String ARG_RENDER_MODE = "flutterview_render_mode";
    static final String ARG_ATTACH_TO_ACTIVITY = "should_attach_engine_to_activity";

    private TextView routeView;
    private TextView channelsView;
    private FlutterEngine engine;
    private final Runnable refresh = this::show;

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    public static class CachedEngineFragmentBuilder {
        private final String engineId;
        private RenderMode renderMode = RenderMode.surface;
        private boolean shouldAttachEngineToActivity = true;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            if (renderMode != null) this.renderMode = renderMode;
            return this;
        }

        public CachedEngineFragmentBuilder shouldAttachEngineToActivity(boolean attach) {
            this.shouldAttachEngineToActivity = attach;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            // The render mode and attach flag are stored but never read in this stub, unlike
            // Flutter, where the render mode decides how the FlutterView draws.
            args.putString(ARG_RENDER_MODE, renderMode.name());
            args.putBoolean(ARG_ATTACH_TO_ACTIVITY, shouldAttachEngineToActivity);
            fragment.setArguments(args);
            return (T) fragment;
        }
    }

    /** The cached engine this fragment shows; Flutter fails the same way when the id has no engine. */
    private FlutterEngine engine() {
        String id = getArguments() != null ? getArguments().getString(ARG_CACHED_ENGINE_ID) : null;
        FlutterEngine e = FlutterEngineCache.getInstance().get(id);
        if (e == null) {
            throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + id + "'");
        }
        return e;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        engine = engine();
        // Builds a plain page of two text views in place of the FlutterView that Flutter's
        // fragment creates, so no Dart UI is ever drawn.
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        routeView = new TextView(inflater.getContext());
        channelsView = new TextView(inflater.getContext());
        page.addView(routeView);
        page.addView(channelsView);
        engine.getDartExecutor().addChangeListener(refresh);
        show();
        return page;
    }

    @Override
    public void onDestroyView() {
        if (engine != null) engine.getDartExecutor().removeChangeListener(refresh);
        super.onDestroyView();
    }

    /**
     * The stub's own page, with no Flutter counterpart: a route's query after '?' is dropped, and
     * calls and arguments are paired by index.
     */
    private void show() {
        if (routeView == null || engine == null) return;
        String route = engine.getNavigationChannel().getInitialRoute();
        int q = route.indexOf('?');
        routeView.setText("Flutter page " + (q >= 0 ? route.substring(0, q) : route));
        StringBuilder b = new StringBuilder("channels: ").append(engine.getDartExecutor().getHandledChannels());
        java.util.List<String> calls = engine.getDartExecutor().getCallsSentToDart();
        java.util.List<Object> arguments = engine.getDartExecutor().getArgumentsSentToDart();
        for (int i = 0; i < calls.size(); i++) {
            b.append("\nto Dart: ").append(calls.get(i));
            if (arguments.get(i) != null) b.append(' ').append(arguments.get(i));
        }
        channelsView.setText(b);
    }
}
