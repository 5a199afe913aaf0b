// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.OverlayOptions): the description an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
