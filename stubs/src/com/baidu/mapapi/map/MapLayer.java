// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapLayer): the layers of a map.
package com.baidu.mapapi.map;

public enum MapLayer {
    MAP_LAYER_LOCATION
}
