// Stand-in for the Tingyun (NetworkBench) Android agent (com.networkbench.agent.impl.instrumentation), not served by
// the registry. The app carries its woven output; here the marker it puts on instrumented classes.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
