// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocationListener): the older listener form.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
