/*
 * Records a StateType for an account uid against a host, identified by a HostType and a hostId, as
 * an ORMLite row in t_state, with an optional user, text value and int attribute.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.StateType;

@DatabaseTable(tableName = "t_state")
public class State {
	@DatabaseField(columnName = "uid")
	public long uid;
	@DatabaseField(columnName = "type",dataType=DataType.ENUM_INTEGER)
	public HostType type;
	@DatabaseField(columnName = "hostId")
	public long hostId;
	@DatabaseField(columnName = "state",dataType=DataType.ENUM_INTEGER)
	public StateType state;
	@DatabaseField(columnName = "userId")
	public long userId;
	@DatabaseField(columnName = "value")
	public String value;
	@DatabaseField(columnName = "attr")
	public int attr;
	/**
	 * ORMLite builds rows through this no-argument constructor.
	 */
	State(){}
	/**
	 * Leaves userId at 0 and value at null, so callers set those fields directly when needed.
	 */
	public State(long uid, HostType type, long hostId, StateType state, int attr){
		this.attr = attr;
		this.state = state;
		this.hostId = hostId;
		this.type = type;
		this.uid = uid;
	}
}
