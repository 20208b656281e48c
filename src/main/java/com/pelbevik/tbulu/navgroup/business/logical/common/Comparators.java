/*
 * Builds one raw Comparator that sorts several model types by choosing a typed overload from the
 * runtime type of the first argument. Most name-bearing types (User, SnsUser, OfflineMapItem,
 * ConfigManager.City) compare their lower-cased pinyin strings through one char-by-char string
 * compare, and UserMap goes through its User. MsgThreader orders by message time, newest first,
 * and Integer and Long compare numerically. ConfigManager sorts its city list with this
 * comparator.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import com.pelbevik.tbulu.navgroup.business.model.common.MsgThreader;
import com.pelbevik.tbulu.navgroup.business.model.common.OfflineMapItem;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;

import java.util.Comparator;

public class Comparators {

	/**
	 * Each call returns a new anonymous comparator that holds no state, so instances can be shared
	 * freely.
	 */
	public static Comparator getComparator() {
		return new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				// Only o1's type picks the branch, and o2 is cast to that same type, so a list
				// must hold one type. A null o1 fails every instanceof and reaches the else
				// branch, where getClass() throws NullPointerException.
				if (o1 instanceof String) {
					return compare((String) o1, (String) o2);
				} else if (o1 instanceof User) {
					return compare((User) o1, (User) o2);
				} else if (o1 instanceof UserMap) {
					return compare((UserMap) o1, (UserMap) o2);
				} else if (o1 instanceof OfflineMapItem) {
					return compare((OfflineMapItem) o1, (OfflineMapItem) o2);
				} else if (o1 instanceof SnsUser) {
					return compare((SnsUser) o1, (SnsUser) o2);
				} else if (o1 instanceof MsgThreader) {
					return compare((MsgThreader) o1, (MsgThreader) o2);
				} else if (o1 instanceof ConfigManager.City) {
					return compare((ConfigManager.City) o1, (ConfigManager.City) o2);
				} else if (o1 instanceof Integer) {
					return compare((Integer) o1, (Integer) o2);
				} else if (o1 instanceof Long) {
					return compare((Long) o1, (Long) o2);
				} else {
					System.err.println("未找到合适的比较器" + o1.getClass().getSimpleName());
				}
				// A type matched by no branch prints a message and returns 1, which orders o1
				// after o2.
				return 1;
			}

			// Compares UTF-16 code units position by position up to the shorter length and returns
			// the first difference. If no difference is found, the shorter string sorts first.
			// Example: "ab" against "abc" matches for two chars, then returns 2 - 3 = -1.
			public int compare(String str1, String str2) {
				int min = str1.length(), lenn = str2.length();
				int l = 0;
				min = Math.min(min, lenn);
				char[] chars1 = (str1).toCharArray();
				char[] chars2 = (str2).toCharArray();
				while (min-- != 0) {
					int c1 = chars1[l];
					int c2 = chars2[l];
					if (c1 != c2) {
						return c1 - c2;
					}
					l++;
				}
				return str1.length() - str2.length();
			}

			public int compare(Integer o1, Integer o2) {
				return o1 - o2;
			}

			public int compare(Long o1, Long o2) {
				return o1.compareTo(o2);
			}

			public int compare(User o1, User o2) {
				// A null on either side returns 1. Pinyin names are lower-cased first, so letter
				// case never changes the order.
				if (o1 == null || o2 == null) {
					return 1;
				}
				return compare(o1.getPYName().toLowerCase(),
						o2.getPYName().toLowerCase());
			}

			public int compare(SnsUser o1, SnsUser o2) {
				if (o1 == null || o2 == null) {
					return 1;
				}
				return compare(o1.getPYName().toLowerCase(),
						o2.getPYName().toLowerCase());
			}

			public int compare(OfflineMapItem o1, OfflineMapItem o2) {
				if (o1 == null || o2 == null) {
					return 1;
				}
				return compare(o1.getPinyin().toLowerCase(),
						o2.getPinyin().toLowerCase());
			}

			public int compare(UserMap o1, UserMap o2) {
				// Delegates to the User overload, so the UserMap objects themselves must be
				// non-null.
				return compare(o1.getUser(), o2.getUser());

			}

			// Later message time sorts first; equal times give 0.
			public int compare(MsgThreader o1, MsgThreader o2) {
				// Reducing the long difference to its sign avoids truncating it to int. Example:
				// o1 at time 100 and o2 at time 200 give l = 100, so the result is 1 and o1 sorts
				// after o2.
				long l = o2.msg().getTime() - o1.msg().getTime();
				return l > 0 ? 1 : (l < 0 ? -1 : 0);

			}

			public int compare(ConfigManager.City o1, ConfigManager.City o2) {
				if (o1 == null || o2 == null) {
					return 1;
				}
				return compare(o1.getPYName().toLowerCase(), o2.getPYName().toLowerCase());

			}
		};
	}
}
