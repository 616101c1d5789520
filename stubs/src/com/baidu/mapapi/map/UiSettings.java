// Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map). The stand-in map draws no
// compass and has no overlook or rotate gestures, so the switches change nothing.
package com.baidu.mapapi.map;

public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
