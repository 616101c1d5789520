// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map): anything added to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
