/*
 * Models emoji panel items: built-in faces, sprite faces and user images, plus synthetic add and
 * delete buttons. Three static lists hold the loaded items. The load methods refill them, addPhiz
 * and delPhiz keep the user list and its directory in step, and getPagePhizs slices one list into
 * pages for the panel. All list access goes through synchronized static methods.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情: 系统表情、小精灵、自定义图片表情,以及表情页上的"添加"和"删除"操作
 */
public class Phiz {
	/**
	 * Type codes. getPagePhizs also accepts SYSTEM, MYSELF and SPRITE as its mode argument.
	 */
	private static final int SYSTEM = 0, MYSELF = 1, SPRITE = 2, ADD_OP = 3, DEL_OP = 4;

	private static final List<Phiz> systemPhizs = new ArrayList<Phiz>();
	private static final List<Phiz> spritePhizs = new ArrayList<Phiz>();
	private static final List<Phiz> myselfPhizs = new ArrayList<Phiz>();

	private final int type;
	/** 系统表情和小精灵的图片资源id */
	public int faceId;
	/** 小精灵的名字 */
	public String faceName;
	/** 自定义表情的图片文件 */
	public String name;

	/** 系统表情 */
	public Phiz(int faceId) {
		this(SYSTEM, faceId, null, null);
	}

	/** 小精灵 */
	public Phiz(int faceId, String faceName) {
		this(SPRITE, faceId, faceName, null);
	}

	private Phiz(int type, int faceId, String faceName, String name) {
		this.type = type;
		this.faceId = faceId;
		this.faceName = faceName;
		this.name = name;
	}

	public boolean isSystem() {
		return type == SYSTEM;
	}

	public boolean isSprite() {
		return type == SPRITE;
	}

	public boolean isMyself() {
		return type == MYSELF;
	}

	public boolean isAddOp() {
		return type == ADD_OP;
	}

	public boolean isDelOp() {
		return type == DEL_OP;
	}

	private static File phizDir() {
		File dir = new File(AppHelper.getFileSaveRoot() + "phiz");
		// Called on every access so that later reads and copies find the directory.
		dir.mkdirs();
		return dir;
	}

	public static synchronized void loadSystemPhizs() {
		systemPhizs.clear();
		systemPhizs.addAll(PhizMap.initPhizs());
	}

	public static synchronized void loadSpritePhizs() {
		spritePhizs.clear();
		spritePhizs.addAll(PhizMap.getSpritePhizs());
	}

	public static synchronized void loadMyslefPhizs() {
		myselfPhizs.clear();
		File[] files = phizDir().listFiles();
		if (files != null) {
			// Sorted by path so user emoji keep a stable order between loads.
			Arrays.sort(files);
			for (File f : files)
				myselfPhizs.add(new Phiz(MYSELF, 0, null, f.getAbsolutePath()));
		}
	}

	/** 自定义表情中是否已有同名的图片 */
	public static boolean isExist(File file) {
		return new File(phizDir(), file.getName()).exists();
	}

	/** 把图片复制为自定义表情 */
	public static synchronized void addPhiz(File file) {
		File dest = new File(phizDir(), file.getName());
		try {
			// The list entry is added only if the copy returns without throwing.
			FileUtil.asSaveFile(file.getAbsolutePath(), dest.getAbsolutePath(), true);
			myselfPhizs.add(new Phiz(MYSELF, 0, null, dest.getAbsolutePath()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized void delPhiz(Phiz item) {
		if (item.name != null)
			new File(item.name).delete();
		// Removal is by object identity, since Phiz does not override equals.
		myselfPhizs.remove(item);
	}

	/**
	 * 分页: mode 0为系统表情(每页末尾是删除),1为自定义(首位是添加),2为小精灵;pageSize为每页的个数
	 */
	public static synchronized List<List<Phiz>> getPagePhizs(int mode, int pageSize) {
		List<Phiz> all = new ArrayList<Phiz>();
		if (mode == MYSELF) {
			// In user mode the add button comes first, so the first page holds it plus pageSize-1
			// images.
			all.add(new Phiz(ADD_OP, R.drawable.btn_add_phiz, null, null));
			all.addAll(myselfPhizs);
		} else
			all.addAll(mode == SPRITE ? spritePhizs : systemPhizs);
		// System pages reserve one slot for the delete button. With pageSize 21, each page takes
		// 20 faces followed by the delete item, so 45 faces give pages of 20, 20 and 5 faces.
		int per = mode == SYSTEM ? pageSize - 1 : pageSize;
		List<List<Phiz>> pages = new ArrayList<List<Phiz>>();
		// A pageSize that leaves no room (0, or 1 in system mode) yields no pages instead of
		// looping forever.
		if (per <= 0)
			return pages;
		for (int i = 0; i < all.size(); i += per) {
			// Copied so that each page has its own storage apart from the temporary list.
			List<Phiz> page = new ArrayList<Phiz>(all.subList(i, Math.min(all.size(), i + per)));
			if (mode == SYSTEM)
				page.add(new Phiz(DEL_OP, R.drawable.btn_phiz_back, null, null));
			pages.add(page);
		}
		return pages;
	}

	public static synchronized void destory() {
		systemPhizs.clear();
		spritePhizs.clear();
		myselfPhizs.clear();
	}
}
