/*
 * Maps one invitation row of t_invite through ORMLite annotations: the local user, the group and
 * the invited user.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 邀请用户(user_id)进入组(gid)的记录,属于本地用户uid(表t_invite)
 */
@DatabaseTable(tableName = "t_invite")
public class Inviter {
	/**
	 * generatedId makes ORMLite fill this on insert, so new rows leave it unset.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	public long id;
	@DatabaseField(columnName = "uid")
	public long uid;
	@DatabaseField(columnName = "gid")
	public long gid;
	@DatabaseField(columnName = "user_id")
	public long userId;
}
