// Stand-in for the Baidu search SDK's PoiDetailResult (com.baidu.mapapi.search.poi). The app asks
// for no details, so it is never delivered.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
