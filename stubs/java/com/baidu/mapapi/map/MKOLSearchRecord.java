// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.MKOLSearchRecord: a city that
// offline map data exists for.
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /** Size of the city's data in bytes. */
    public int size;
    /** 0 country, 1 province (with childCities), 2 city. */
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities;
}
