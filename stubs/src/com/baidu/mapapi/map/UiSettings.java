// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.UiSettings): which gestures the map view answers. The stand-in
// view only pans and taps, so these switches are kept and read back only.
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean rotateGestures = true;
    private boolean overlookingGestures = true;
    private boolean compass = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlookingGestures;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
