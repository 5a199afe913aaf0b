// Stand-in for LoadSir (com.kingja.loadsir:loadsir), not served by the registry: the base of a load-state page (an
// error or empty page shown in place of content). Written from the app's subclass: it names its layout in
// onCreateView() and wires the inflated view in onViewCreate().
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {
    /** The layout resource of this state's page. */
    protected abstract int onCreateView();

    /** Called once the page's layout is inflated. */
    protected void onViewCreate(Context context, View view) {
    }
}
