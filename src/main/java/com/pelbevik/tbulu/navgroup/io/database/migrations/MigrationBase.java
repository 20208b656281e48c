/*
 * Brings the app's SQLite schema from an older version number up to a newer one. onUpgrade walks
 * each version after oldVersion up to newVersion and uses reflection to call the matching public
 * static onUpgrade_N step. Each step adds columns or tables and logs on its own. When the step for
 * the final target version does not exist, onDowngrade rebuilds the whole schema: dropTables
 * removes the tables and createTables recreates them, discarding their rows. The table classes
 * supply both the names that are dropped and the CREATE statements that are run.
 */
package com.pelbevik.tbulu.navgroup.io.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.io.database.tables.AccountTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.ActiveTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.GroupTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.MsgTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.SnsUserTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.StateTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.TrackTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.TreasurerTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.UserMapTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.UserPosTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.UserTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.VisitTable;
import com.pelbevik.tbulu.navgroup.io.database.tables.ZanUserTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MigrationBase {
	public static final String TAG = "MigrationBase";
	public static final String ALERT_BASE = "ALTER TABLE ";
	/**
	 * The "if exists" clause makes dropping a table that was never created a no-op instead of an
	 * error.
	 */
	public static final String DROP_BASE = "DROP TABLE if exists ";
	
	/**
	 * 数据库升级
	 * @param newVersion 新版本号
	 * @param oldVersion 当前版本号
	 */
	public static void onUpgrade(SQLiteDatabase database, int newVersion, int oldVersion){
		// Steps run in ascending order, one per version after oldVersion. For old 9 and new 12
		// this calls onUpgrade_10, onUpgrade_11, then onUpgrade_12. If oldVersion is equal to or
		// above newVersion, the loop body never runs. Note that the parameter order puts
		// newVersion before oldVersion.
		for(int i = oldVersion + 1; i <= newVersion; i++){
			try {
				// getMethod finds only public methods. Each step must therefore be public, must be
				// static (it is invoked with a null receiver) and must take exactly one
				// SQLiteDatabase.
				Method m = MigrationBase.class.getMethod("onUpgrade_"+i, SQLiteDatabase.class);
				m.invoke(null, database);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				//删除所有表,然后重新生成
				if(i == newVersion){
					onDowngrade(database, newVersion, oldVersion);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 数据库降级
	 * @param newVersion 新版本号
	 * @param oldVersion 当前版本号
	 */
	public static void onDowngrade(SQLiteDatabase database, int newVersion, int oldVersion){
		// Dropping must come before creating. The tables use create-if-not-exists, so creating
		// first would leave the old tables and their columns untouched. Both version arguments are
		// ignored.
		dropTables(database);
		createTables(database);
	}
	
	public static void onUpgrade_2(SQLiteDatabase database){
		try {
			// ALTER TABLE ADD COLUMN gives every existing row the DEFAULT, here 1. ActiveTable's
			// CREATE also declares audit_statu, so a fresh database gets the column without this
			// step.
			database.execSQL("ALTER TABLE t_active ADD  COLUMN audit_statu integer DEFAULT 1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("-->onUpgrade_2");
	}
	
	public static void onUpgrade_3(SQLiteDatabase database){
		try {
			database.execSQL("ALTER TABLE t_snsuser ADD  COLUMN is_read bool DEFAULT 1");//添加已读未读状态
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("-->onUpgrade_3");
	}
	
	public static void onUpgrade_4(SQLiteDatabase database){
		try {
			database.execSQL("ALTER TABLE t_user ADD  COLUMN stamina integer DEFAULT 0");
			database.execSQL("ALTER TABLE t_user ADD  COLUMN coin integer DEFAULT 0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("-->onUpgrade_4");
	}
	
	public static void onUpgrade_5(SQLiteDatabase database){
		try {
			database.execSQL("ALTER TABLE t_active ADD  COLUMN bz_layer integer DEFAULT 0");
			database.execSQL("ALTER TABLE t_active ADD  COLUMN open_type byte DEFAULT 0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("-->onUpgrade_5");
	}
	
	public static void onUpgrade_6(SQLiteDatabase database){
		// All statements of a step share one try block. If one ALTER throws, for example because
		// the column already exists, the remaining statements of that step are skipped and the
		// step still logs.
		try {
			database.execSQL("ALTER TABLE t_user ADD  COLUMN stamina_time integer DEFAULT 0");
			database.execSQL("ALTER TABLE t_user ADD  COLUMN gc_model integer DEFAULT 10");
			database.execSQL("ALTER TABLE t_user ADD  COLUMN is_gc_receive_msg bool DEFAULT 1");
			database.execSQL("ALTER TABLE t_user ADD  COLUMN albums string");
			database.execSQL("ALTER TABLE t_active ADD  COLUMN spread_url string");
			database.execSQL("ALTER TABLE t_msg ADD  COLUMN key_state integer DEFAULT 0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("-->onUpgrade_6");
	}
	
	public static void onUpgrade_7(SQLiteDatabase database){
		try {
			database.execSQL("ALTER TABLE t_user ADD  COLUMN charm integer DEFAULT 0");
			database.execSQL("ALTER TABLE t_user ADD  COLUMN zan integer DEFAULT 0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("-->onUpgrade_7");
	}
	
	public static void onUpgrade_8(SQLiteDatabase database){
		try {
			database.execSQL("ALTER TABLE t_user ADD  COLUMN bind_wx string");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("-->onUpgrade_8");
	}
	
	public static void onUpgrade_9(SQLiteDatabase database){
		try {
			database.execSQL("ALTER TABLE t_user ADD  COLUMN birthday integer DEFAULT 0");
			database.execSQL("ALTER TABLE t_user ADD  COLUMN labels string");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("-->onUpgrade_9");
	}
	
	public static void onUpgrade_10(SQLiteDatabase database){
		try {
			database.execSQL("ALTER TABLE t_user ADD  COLUMN treasures_num integer DEFAULT 0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("-->onUpgrade_10");
	}
	
	public static void onUpgrade_11(SQLiteDatabase database){
		try {
			// Both tables share one try block, so if the first createTable throws, the second
			// table is not created. createTables creates the same two tables for fresh databases.
			new TreasurerTable().createTable(database);//添加表
			new ZanUserTable().createTable(database);//添加表
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("-->onUpgrade_11");
	}
	
	public static void onUpgrade_12(SQLiteDatabase database){
		try {
			new VisitTable().createTable(database);//添加表
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("-->onUpgrade_12");
	}
	
	/**
	 * Creates every table in the order listed. The shown tables use create-if-not-exists, so
	 * calling this on a database that already has them keeps those tables, their columns and their
	 * rows.
	 */
	public static void createTables(SQLiteDatabase database) {
		new UserTable().createTable(database);
		new GroupTable().createTable(database);
		new UserMapTable().createTable(database);
		new AccountTable().createTable(database);
		new MsgTable().createTable(database);//消息表需要单独升级
		new UserPosTable().createTable(database);
		new SnsUserTable().createTable(database);
		new ActiveTable().createTable(database);
		new TrackTable().createTable(database);
		new StateTable().createTable(database);
		new TreasurerTable().createTable(database);
		new ZanUserTable().createTable(database);
		new VisitTable().createTable(database);

		Logger.d("$创建数据库OK$");
	}
	
	public static void dropTables(SQLiteDatabase database) {
		// Drops each table by name; three names are written as literals and the rest come from
		// each class's TABLE_NAME. Because of "if exists", an absent table is a no-op, so this can
		// run on a partial schema.
		database.execSQL(DROP_BASE + "t_user");
		database.execSQL(DROP_BASE + GroupTable.TABLE_NAME);
		database.execSQL(DROP_BASE + UserMapTable.TABLE_NAME);
		database.execSQL(DROP_BASE + AccountTable.TABLE_NAME);
		database.execSQL(DROP_BASE + MsgTable.TABLE_NAME);
		database.execSQL(DROP_BASE + UserPosTable.TABLE_NAME);
		database.execSQL(DROP_BASE + SnsUserTable.TABLE_NAME);
		database.execSQL(DROP_BASE + ActiveTable.TABLE_NAME);
		database.execSQL(DROP_BASE + TrackTable.TABLE_NAME);
		database.execSQL(DROP_BASE + StateTable.TABLE_NAME);
		database.execSQL(DROP_BASE + TreasurerTable.TABLE_NAME);
		database.execSQL(DROP_BASE + "t_zanuser");
		database.execSQL(DROP_BASE + "t_vizituser");
		
		Logger.d("$DROP数据库OK$");
	}

}
