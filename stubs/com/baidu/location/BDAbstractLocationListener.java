// Stand-in for the Baidu location SDK (com.baidu.location, a native SDK no registry serves):
// the listener of the client's fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
