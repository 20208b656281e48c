// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.search.MKDrivingRouteResult: the plans
// a driving route search found.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKDrivingRouteResult {
    private final MKPlanNode start;
    private final MKPlanNode end;
    private final ArrayList<MKRoutePlan> plans;

    public MKDrivingRouteResult(MKPlanNode start, MKPlanNode end, ArrayList<MKRoutePlan> plans) {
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

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
