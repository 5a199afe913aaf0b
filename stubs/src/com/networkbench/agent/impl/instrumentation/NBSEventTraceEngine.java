// Stand-in for the Tingyun (NetworkBench) Android agent (com.networkbench.agent.impl.instrumentation), not served by
// the registry. The app carries its woven output; here the click-trace hooks, which record nothing (no agent).
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSEventTraceEngine {
    private NBSEventTraceEngine() {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }
}
