// Stand-in for NewbieGuide (com.app.hubert.guide.listener.OnLayoutInflatedListener): hears a guide page's
// layout (GuidePage.setLayoutRes) inflated, to set it up.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
