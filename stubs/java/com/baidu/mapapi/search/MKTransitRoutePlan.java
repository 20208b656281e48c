// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.search.MKTransitRoutePlan: a plan
// by public transport, made of the lines it rides.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKTransitRoutePlan {
    private final ArrayList<MKRoute> lines;

    public MKTransitRoutePlan(ArrayList<MKRoute> lines) {
        this.lines = lines;
    }

    public int getNumLines() {
        return lines.size();
    }
}
