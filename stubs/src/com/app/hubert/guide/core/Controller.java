// Stand-in for NewbieGuide (com.app.hubert.guide.core.Controller): shows a guide's pages one after the other
// over the activity's content (dimmed, with holes over the highlighted views), counts the showings per label
// in SharedPreferences, and removes the guide (remove()) when asked or after the last page.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final int showCounts;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private final SharedPreferences prefs;
    private int current = -1;
    private GuideLayout layout;
    private boolean showing;

    public Controller(Activity activity, String label, int showCounts, List<GuidePage> pages, OnGuideChangedListener listener) {
        this.activity = activity;
        this.label = label;
        this.showCounts = showCounts;
        this.pages = new ArrayList<>(pages);
        this.listener = listener;
        this.prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows the first page, unless this label has been shown its number of times already. */
    public void show() {
        if (showing || pages.isEmpty()) return;
        int shown = label == null ? 0 : prefs.getInt(label, 0);
        if (showCounts > 0 && shown >= showCounts) return;
        showing = true;
        if (label != null) prefs.edit().putInt(label, shown + 1).apply();
        showPage(0);
        if (listener != null) listener.onShowed(this);
    }

    private void showPage(int index) {
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (layout != null) content.removeView(layout);
        current = index;
        layout = new GuideLayout(activity, pages.get(index));
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void next() {
        if (current + 1 < pages.size()) showPage(current + 1);
        else remove();
    }

    /** Takes the guide off the screen. */
    public void remove() {
        if (!showing) return;
        showing = false;
        if (layout != null && layout.getParent() instanceof ViewGroup) ((ViewGroup) layout.getParent()).removeView(layout);
        layout = null;
        if (listener != null) listener.onRemoved(this);
    }

    /** One page: the dimmed screen with holes, the page's layout over it, and its taps. */
    @SuppressLint("ViewConstructor")
    private final class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float downX, downY;

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.getLayoutResId() != 0) {
                View v = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
                addView(v);
                int[] ids = page.getClickToDismissIds();
                if (ids != null) {
                    for (int id : ids) {
                        View b = v.findViewById(id);
                        if (b != null) b.setOnClickListener(x -> next());
                    }
                }
                if (page.getOnLayoutInflatedListener() != null) page.getOnLayoutInflatedListener().onLayoutInflated(v, Controller.this);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xb2000000);
            for (HighLight h : page.getHighLights()) {
                RectF r = h.getRectF(this);
                if (r == null) continue;
                switch (h.getShape()) {
                    case CIRCLE:
                        canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, clear);
                        break;
                    case OVAL:
                        canvas.drawOval(r, clear);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(r, h.getRound(), h.getRound(), clear);
                        break;
                    default:
                        canvas.drawRect(r, clear);
                        break;
                }
            }
            super.onDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                for (HighLight h : page.getHighLights()) {
                    RectF r = h.getRectF(this);
                    if (r != null && r.contains(downX, downY) && r.contains(event.getX(), event.getY())) {
                        if (h.getOptions() != null && h.getOptions().getOnClickListener() != null) {
                            h.getOptions().getOnClickListener().onClick(h.getView());
                            return true;
                        }
                    }
                }
                if (page.isEverywhereCancelable()) next();
                performClick();
            }
            return true;
        }
    }
}
