// Stand-in for the DCloud uni-MP SDK (io.dcloud.feature.unimp.DCUniMPJSCallback): the app's answer to a mini-program
// event. No mini-program runs, so the answers are kept for the host to read.
package io.dcloud.feature.unimp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DCUniMPJSCallback {
    private final List<Object> answers = new ArrayList<>();

    public void invoke(Object data) {
        answers.add(data);
    }

    /** Host side only: what the app answered so far. */
    public List<Object> getAnswers() {
        return Collections.unmodifiableList(answers);
    }
}
