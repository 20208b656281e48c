/*
 * Groups a named route as a list of TrackNode points, and both fields stay null until assigned.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import java.util.List;

public class Track
{

    public String name;

    public List<TrackNode> nodes;
}
