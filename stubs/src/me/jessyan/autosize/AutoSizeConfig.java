// Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize, me.jessyan:autosize), not served by the
// registry: the process-wide settings object the start-up sets. It keeps the setting the app makes (whether
// fragments take part in screen adaptation); no density adaptation runs here, so every page keeps the system density.
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static volatile AutoSizeConfig sInstance;

    private boolean isCustomFragment;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) {
                    sInstance = new AutoSizeConfig();
                }
            }
        }
        return sInstance;
    }

    /** Whether fragments are adapted as well as activities (those implementing CancelAdapt keep the system density). */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        isCustomFragment = customFragment;
        return this;
    }
}
