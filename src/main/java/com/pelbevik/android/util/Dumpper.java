package com.pelbevik.android.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Base of the command beans: dump() logs the bean's fields once it is encoded or decoded.
 */
public class Dumpper {
	private static Logger log = Logger.getLogger(Dumpper.class);

	public void dump() {
		log.debug(dumpFields());
	}

	protected String dumpFields() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append(" [");
		for (Class<?> c = getClass(); c != null && c != Dumpper.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()))
					continue;
				try {
					field.setAccessible(true);
					Object value = field.get(this);
					sb.append(field.getName()).append('=')
							.append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value).append(", ");
				} catch (Exception e) {
					// a field that can't be read is left out of the dump
				}
			}
		}
		return sb.append(']').toString();
	}
}
