// Stand-in for the DCloud uni-MP SDK (io.dcloud.feature.internal.splash.SplashManager): remembers the start mode.
package io.dcloud.feature.internal.splash;

public class SplashManager {
    private static volatile String currentMode;

    public static void setCurrentMode(String mode) {
        currentMode = mode;
    }
}
