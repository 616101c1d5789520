// Stand-in for the Baidu search SDK's GeoCodeResult (com.baidu.mapapi.search.geocode). The app does
// no forward geocoding, so it is never delivered.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
