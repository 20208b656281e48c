/*
 * Base for the database access singletons: the volatile isDirty flag tells a subclass's reset() to
 * fetch its Dao again, and close() marks every listed DB dirty so the next getInstance() reloads
 * its Dao.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

/**
 * <h1>数据库管理抽象类</h1>
 * <h4>此类抽象出了一些基础数据库共性操作，继承此类的数据库类操作前需要调用reset方法判断数据库是否有效</h4>
 */
public class DB {
	/** 标记为脏数据的话，就会重新实例化dao */
	protected volatile boolean isDirty = true;
	
	public void setDirty() {
		this.isDirty = true;
	}
	
	/** 脏数据时重新取得dao,返回本对象 */
	public DB reset() {
		// Base version does nothing; subclasses such as ActiveDB override it to reload their Dao
		// while isDirty is set.
		return this;
	}

	public static void close() {
		// Each getInstance() here may itself reset the Dao first; the setDirty() that follows
		// still forces the next access to reload it.
		AccountDB.getInstance().setDirty();
		ActiveDB.getInstance().setDirty();
		GroupDB.getInstance().setDirty();
		MsgDB.getInstance().setDirty();
		StateDB.getInstance().setDirty();
		UserDB.getInstance().setDirty();
		UserMapDB.getInstance().setDirty();
		UserPosDB.getInstance().setDirty();
        SnsUserDB.getInstance().setDirty();
        TreasureUserDB.getInstance().setDirty();
        ZanUserDB.getInstance().setDirty();
        VisitDB.getInstance().setDirty();
	}
}
