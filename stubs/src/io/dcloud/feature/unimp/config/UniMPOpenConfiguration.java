// Stand-in for the DCloud uni-MP SDK (io.dcloud.feature.unimp.config.UniMPOpenConfiguration): how to open a mini-program.
package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

public class UniMPOpenConfiguration {
    public Class<?> splashClass;
    public String path;
    public JSONObject arguments;
}
