// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.search.MKTransitRouteResult: the
// plans a transit search found.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKTransitRouteResult {
    private final MKPlanNode start;
    private final MKPlanNode end;
    private final ArrayList<MKTransitRoutePlan> plans;

    public MKTransitRouteResult(MKPlanNode start, MKPlanNode end, ArrayList<MKTransitRoutePlan> plans) {
        this.start = start;
        this.end = end;
        this.plans = plans;
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKPlanNode getEnd() {
        return end;
    }

    public int getNumPlan() {
        return plans.size();
    }

    public MKTransitRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
