// Stand-in for the DCloud uni-MP SDK (io.dcloud.feature.unimp.config.UniMPReleaseConfiguration): a .wgt package to unpack.
package io.dcloud.feature.unimp.config;

public class UniMPReleaseConfiguration {
    public String wgtPath;
    public String password;
}
