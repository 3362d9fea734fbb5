// Stand-in for the Baidu map SDK (com.baidu.mapapi, a native SDK no registry serves): the description from which BaiduMap makes an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay getOverlay();
}
