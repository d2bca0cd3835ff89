/*
 * Stand-in for Baidu Location's BDLocationListener (com.baidu.location), which no registry serves:
 * told each position fix.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
