// Stand-in for NewbieGuide (com.app.hubert.guide.NewbieGuide): builds a guide over an activity — pages that
// dim the screen except for highlighted views — shown at most setShowCounts times per label.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {
    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        final Activity activity;
        String label;
        int showCounts = 1;
        final List<GuidePage> pages = new ArrayList<>();
        OnGuideChangedListener onGuideChangedListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setShowCounts(int count) {
            this.showCounts = count;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
            this.onGuideChangedListener = listener;
            return this;
        }

        public Controller show() {
            Controller controller = new Controller(activity, label, showCounts, pages, onGuideChangedListener);
            controller.show();
            return controller;
        }
    }
}
