// Stand-in for the Tingyun (NetworkBench) Android agent (com.networkbench.agent.impl.instrumentation), not served by
// the registry. The app carries its woven output; here the JSONArray wrapper, which only parses.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class NBSJSONArrayInstrumentation {
    private NBSJSONArrayInstrumentation() {
    }

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
