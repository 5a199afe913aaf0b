// Stand-in for the Tingyun (NetworkBench) Android agent (com.networkbench.agent.impl.instrumentation), not served by
// the registry. The app carries its woven output; here the URL-connection wrapper, which hands back the connection as it is.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public final class NBSInstrumentation {
    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
