// Stand-in for Analysys Ark analytics (com.analysys), not served by the registry: the settings AnalysysAgent.init
// takes. Kept as set; the stand-in agent only logs events locally.
package com.analysys;

public class AnalysysConfig {
    private String appKey;
    private String channel;
    private boolean autoProfile;
    private EncryptEnum encryptType = EncryptEnum.EMPTY;
    private boolean autoTrackCrash;
    private boolean autoTrackFragmentPageView;

    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAppKey() { return appKey; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getChannel() { return channel; }
    public void setAutoProfile(boolean autoProfile) { this.autoProfile = autoProfile; }
    public boolean isAutoProfile() { return autoProfile; }
    public void setEncryptType(EncryptEnum encryptType) { this.encryptType = encryptType; }
    public EncryptEnum getEncryptType() { return encryptType; }
    public void setAutoTrackCrash(boolean autoTrackCrash) { this.autoTrackCrash = autoTrackCrash; }
    public boolean isAutoTrackCrash() { return autoTrackCrash; }
    public void setAutoTrackFragmentPageView(boolean autoTrackFragmentPageView) { this.autoTrackFragmentPageView = autoTrackFragmentPageView; }
    public boolean isAutoTrackFragmentPageView() { return autoTrackFragmentPageView; }
}
