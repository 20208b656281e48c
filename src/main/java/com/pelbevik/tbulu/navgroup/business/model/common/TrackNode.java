/*
 * Persists a route point in t_track, adding a type byte and its owner's userId to the position
 * fields inherited from UserPos.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Discription:跟踪线路上的节点
 */
@DatabaseTable(tableName = "t_track")
public class TrackNode extends UserPos{
	@DatabaseField(columnName = "type")
	public byte type;
	@DatabaseField(columnName = "userId")
	public long userId;
	/**
	 * ORMLite needs this no-argument constructor.
	 */
	public TrackNode(){}
	/**
	 * Sets only the inherited coordinates, so type and userId stay 0.
	 */
	public TrackNode(float lat,float lon){
		latitude = lat;
		longitude = lon;
	}
}
