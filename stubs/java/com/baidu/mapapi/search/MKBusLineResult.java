// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.search.MKBusLineResult: only a parameter type
// of MKSearchListener here; no search of this kind is made.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
