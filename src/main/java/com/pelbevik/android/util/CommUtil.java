/*
 * Static helpers that write and read values on a ByteBuffer in a length-prefixed layout: each
 * array or string is preceded by a 2-byte count that readers decode as unsigned (0 to 65535),
 * followed by its elements or encoded bytes. Fixed-width string fields are padded with zero bytes
 * and cut at the first zero byte when read, and getLen estimates a serialized size by walking an
 * object's declared fields through reflection. Because the layout carries no tags, a reader must
 * call the get methods in the same order and with the same byte order (see setNetByteSeq) that the
 * writer used with the put methods. The only shared state is the static logger.
 */
package com.pelbevik.android.util;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.NetBytSeq;
import com.pelbevik.android.entity.po.StringEncode;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommUtil {
	// 添加日志
	private static Logger log = Logger.getLogger(CommUtil.class);

	/**
	 * 获取long[]类型字段
	 * 
	 * @param bytBuff
	 * @return
	 */
	public static long[] getIdArrField(ByteBuffer bytBuff) {
		// 数组的长度
		int len = bytBuff.getShort() & 0xFFFF;

		// The count is masked with 0xFFFF, so a prefix of FF FF means 65535, not -1; the method
		// then consumes 2 + 8·len bytes, and ByteBuffer throws BufferUnderflowException if fewer
		// remain.
		long[] rslt = new long[len];
		for (int i = 0; i < len; i++) {
			rslt[i] = bytBuff.getLong();
		}
		return rslt;
	}

	/**
	 * 获取List<Long> 这里的long 注意与 Long 的区别,(long 最好使用long【】)
	 * 
	 * @param bytBuff
	 * @return
	 */
	public static List<Long> getIdListField(ByteBuffer bytBuff) {
		// Same layout as getIdArrField, but boxed; a zero count gives an empty list, not null.
		List<Long> rslt = new ArrayList<Long>();
		int len = bytBuff.getShort() & 0xFFFF;
		for (int i = 0; i < len; i++) {
			rslt.add(bytBuff.getLong());
		}
		return rslt;
	}

	/**
	 * 只适用于
	 * 
	 * 
	 * int[] 和 Integer[]
	 * 
	 * @param bytBuff
	 * @return
	 */
	public static int[] getIntIdArrField(ByteBuffer bytBuff) {
		// 数组的长度
		int len = bytBuff.getShort() & 0xFFFF;

		// Each element takes 4 bytes, so a count of 3 consumes 2 + 12 bytes.
		int[] rslt = new int[len];
		for (int i = 0; i < len; i++) {
			rslt[i] = bytBuff.getInt();
		}
		return rslt;
	}

	/**
	 * Each element's toString() is followed by a newline, so elements A and B give "A\nB\n"; a
	 * null array gives the empty string.
	 */
	public static String getOutputDataArrFieldString(IInput[] arr) {
		String arrStr = "";
		if (arr != null) {
			for (IInput obj : arr) {
				arrStr += obj.toString() + "\n";
			}
		}
		return arrStr;
	}

	/**
	 * Same joining as the method above, applied to IOutput elements.
	 */
	public static String getInputDataArrFieldString(IOutput[] arr) {
		String arrStr = "";
		if (arr != null) {
			for (IOutput obj : arr) {
				arrStr += obj.toString() + "\n";
			}
		}
		return arrStr;
	}

	/**
	 * 输出对象以数组的方式置入字节缓存
	 * 
	 * @param arr
	 * @param bytBuff
	 * @param encode
	 */
	public static void putArrTypeField(IOutput[] arr, ByteBuffer bytBuff,
			StringEncode encode) {
		if (arr != null) {
			// The count is cast to short, and readers mask it back to 0 to 65535, so only lengths
			// below 65536 read back unchanged. Each element then appends its own bytes through
			// objectToBuffer, and a null array is written as count 0, which getInputArrField reads
			// back as null.
			bytBuff.putShort((short) arr.length);
			for (IOutput obj : arr) {
				obj.objectToBuffer(bytBuff, encode);
			}
		} else {
			bytBuff.putShort((short) 0);
		}
	}

	/**
	 * 输出字节数组字段到缓存中
	 * 
	 * @param arr
	 * @param bytBuff
	 */
	public static void putArrTypeField(byte[] arr, ByteBuffer bytBuff) {
		if (arr == null) {
			if (log.isInfoEnabled()) {
				log.warn("params is null.");
			}
			bytBuff.putShort((short) 0);
		} else {
			// 字段将数据的长度也放入缓存中
			short len = (short) arr.length;
			// The prefix is a byte count, and null and empty arrays both write 0; getByteArrField
			// returns null for both.
			bytBuff.putShort(len);
			bytBuff.put(arr);
		}
	}

	public static void putArrTypeField(String args, ByteBuffer bytBuff,
			StringEncode encode) {
		try {
			if (args == null) {
				log.warn("params is null.");
				bytBuff.putShort((short) 0);
			} else {
				// The prefix counts encoded bytes, not characters, so a two-character string
				// needing two bytes per character in the chosen encoding writes prefix 4. If the
				// encoding is unsupported, the exception is thrown before putShort, so nothing is
				// written.
				byte[] arr = args.getBytes(encode.getEncoder());
				short length = (short) arr.length;
				bytBuff.putShort(length);
				bytBuff.put(arr);
			}
		} catch (UnsupportedEncodingException e) {
			log.error("" + e);
		}
	}

	public static void putArrTypeField(String[] args, ByteBuffer bytBuff,
			StringEncode encode) {
		try {
			int argsLength = args.length;
			short len = (short) argsLength;
			// The outer count comes first, then each string as its own length-prefixed record.
			bytBuff.putShort(len);
			for (int index = 0; index < len; index++) {
				if (args[index] == null) {
					log.warn("params is null.");
					// A null element is written as length 0; getStringArrField leaves a
					// zero-length slot as null, so null and "" both read back as null.
					bytBuff.putShort((short) 0);
					continue;
				}
				byte[] arr = args[index].getBytes(encode.getEncoder());
				short denseLen = (short) arr.length;
				bytBuff.putShort(denseLen);
				bytBuff.put(arr);
			}
		} catch (UnsupportedEncodingException e) {
			log.error("" + e);
		}
	}

	/**
	 * 将id数组转存到缓存中
	 * 
	 * @param idArr
	 * @param bytBuff
	 */
	public static void putArrTypeField(long[] idArr, ByteBuffer bytBuff) {
		if (idArr == null) {
			log.warn("params is null.");
			// Pairs with getIdArrField: the count, then 8 bytes per id in the buffer's byte order.
			bytBuff.putShort((short) 0);
		} else {
			// 存储id个数
			short len = (short) idArr.length;
			bytBuff.putShort(len);
			// 存储id数组
			for (int i = 0; i < len; i++) {
				bytBuff.putLong(idArr[i]);
			}
		}
	}

	/**
	 * 把一个List<Long>的对象放到缓存去
	 * 
	 * @param longList
	 * @param buf
	 */
	public static void putArrTypeField(List<Long> longList, ByteBuffer buf) {
		if (longList == null) {
			log.warn("params is null.");
			// Pairs with getIdListField, using the same layout as the long[] writer.
			buf.putShort((short) 0);
		} else {
			// 存储id个数
			short len = (short) longList.size();
			buf.putShort(len);
			// 存储id数组
			for (int i = 0; i < len; i++) {
				buf.putLong(longList.get(i));
			}
		}
	}

	/**
	 * 读取字节数组字段需要的数据长度并获取它
	 * 
	 * @param bytBuff
	 * @return
	 */
	public static byte[] getByteArrField(ByteBuffer bytBuff) {
		// A zero count yields null rather than an empty array.
		byte[] rslt = null;
		// 数组的长度
		int len = bytBuff.getShort() & 0xFFFF;
		if (log.isInfoEnabled()) {
			log.info("len->" + len);
		}
		if (len > 0) {
			rslt = new byte[len];
			bytBuff.get(rslt);
		}
		return rslt;
	}

	/**
	 * 输入对象以数组的方式取出字节值
	 * 
	 * @param cls
	 *            获取对象值时的对象类
	 * @param bytBuff
	 * @param encode
	 *            字符串编解码格式
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IInput> T[] getInputArrField(Class<?> cls, ByteBuffer bytBuff,
			StringEncode encode) {
		// Each element is created through cls's no-arg constructor and then fills itself from the
		// buffer through bufferToObject, so elements are consumed strictly one after another. cls
		// must be the runtime class of T, because the unchecked cast is not checked here. A zero
		// count returns null. If construction fails, the error is logged and the array built so
		// far is returned, with its remaining slots null.
		T[] rslt = null;
		try {
			// 数组的长度
			int len = bytBuff.getShort() & 0xFFFF;
			if (log.isInfoEnabled()) {
				log.info("len->" + len);
			}
			if (len > 0) {
				rslt = (T[]) Array.newInstance(cls, len);
				for (int i = 0; i < len; i++) {
					rslt[i] = (T) cls.newInstance();
					rslt[i].bufferToObject(bytBuff, encode);
				}
			}
		} catch (InstantiationException e) {
			log.error("" + e);
		} catch (IllegalAccessException e) {
			log.error("" + e);
		}
		return rslt;
	}

	/**
	 * 对象列表的数组.最外层的维度是对象类型<br>
	 * 即:对象->对象数组->对象数组列表
	 * 
	 * @param cls
	 *            获取对象值时的对象类
	 * @param bytBuff
	 * @param encode
	 *            字符串编解码格式
	 * @return List<IInput[]>
	 */
	public static List<IInput[]> getMultiInputArrField(Class<?> cls,
			ByteBuffer bytBuff, StringEncode encode) {
		// Reads an outer count, then that many arrays, each with its own count. For example, the
		// bytes [2][1 obj][0] give a list holding a one-element array and a null.
		List<IInput[]> rslt = null;
		// 数组的长度
		int len = bytBuff.getShort() & 0xFFFF;
		if (log.isInfoEnabled()) {
			log.info("len->" + len);
		}
		if (len > 0) {
			rslt = new ArrayList<IInput[]>(len);
			rslt.clear();
			for (int i = 0; i < len; i++) {
				rslt.add(getInputArrField(cls, bytBuff, encode));
			}
		}
		return rslt;
	}

	/**
	 * 获取String字段
	 * 
	 * @param bytBuff
	 * @param encode
	 * @return
	 */
	public static String getStringField(ByteBuffer bytBuff, StringEncode encode) {
		// Unlike getByteArrField, a zero length yields "" rather than null, and an unsupported
		// encoding also returns "".
		String rslt = "";
		try {
			// 数组的长度
			int len = bytBuff.getShort() & 0xFFFF;

			if (len > 0) {
				byte[] arr = new byte[len];
				bytBuff.get(arr);
				rslt = new String(arr, encode.getEncoder());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			log.error("" + e);
		}
		return rslt;
	}

	public static void setNetByteSeq(ByteBuffer bytBuff, NetBytSeq bigEndian) {
		// Any other NetBytSeq value, or null, leaves the buffer's current order unchanged; a
		// freshly allocated ByteBuffer is big-endian. Call this before any get or put on the
		// buffer.
		if (NetBytSeq.BIG_ENDIAN == bigEndian) {
			bytBuff.order(ByteOrder.BIG_ENDIAN);
		} else if (NetBytSeq.LITTLE_ENDIAN == bigEndian) {
			bytBuff.order(ByteOrder.LITTLE_ENDIAN);
		}
	}

	/**
	 * 将符号填充到字符串，直到字符串达到指定长度
	 * 
	 * @param initValue
	 *            初始字符串
	 * @param symbol
	 *            填充符
	 * @param totalLen
	 *            指定长度
	 * @return
	 */
	public static String compositeStringValue(String initValue, char symbol,
			int totalLen) {
		// Pads on the right only: ("ab", '0', 5) gives "ab000". If initValue is already longer
		// than totalLen, padLen is negative, the loop does not run, and the string comes back
		// untruncated.
		String rslt = initValue;
		int initVLen = initValue.length();
		int padLen = totalLen - initVLen;
		for (int i = 0; i < padLen; i++) {
			rslt += symbol;
		}
		return rslt;
	}

	/**
	 * 去掉数组末尾的0字节(至少保留一个字节)
	 * 
	 * @param arr
	 * @return
	 */
	public static byte[] getValidBuffer(byte[] arr) {
		// 原数组的有效长度
		int limit = 0;
		// limit is set before the zero test, so an all-zero array ends with limit 1 and keeps one
		// byte. For {5,0,0}, limit goes 3, then 2, then 1, and stops at the 5, giving {5}. An
		// empty array skips the loop and gives an empty result.
		for (int i = arr.length - 1; i >= 0; i--) {
			limit = i + 1;
			if (arr[i] != 0)
				break;
		}
		byte[] rslt = new byte[limit];
		System.arraycopy(arr, 0, rslt, 0, limit);
		return rslt;
	}

	/**
	 * 将16进制的字符串转换成字节数组
	 * 
	 * @param uuid
	 * @return
	 */
	public static byte[] string2ArrForUUId(String uuid) {
		// Only the first 32 characters are parsed, in hex pairs; "ff" parses to 255 and is cast to
		// byte -1. Null or shorter input gives 16 zero bytes, and non-hex characters throw
		// NumberFormatException.
		byte[] rslt = new byte[16];

		if (uuid != null && uuid.length() >= 32) {
			for (int i = 0; i < rslt.length; i++) {
				rslt[i] = (byte) Integer.parseInt(
						uuid.substring(i * 2, (i + 1) * 2), 16);
			}
		}
		return rslt;
	}

	/**
	 * 将一个字节数组转换为十六进制字符串
	 * 
	 * @param arr
	 * @return
	 */
	public static String hex2StringForUUId(byte[] arr) {
		String rslt = "";
		for (byte elem : arr) {
			// toHexString sign-extends a negative byte, so -1 gives "ffffffff" and the last two
			// digits "ff" are kept; 10 gives "a", which is padded to "0a". Sixteen bytes therefore
			// give 32 lowercase characters, the input form string2ArrForUUId expects.
			String tmp = Integer.toHexString(elem);
			if (tmp.length() != 0) {
				if (2 > tmp.length()) {
					tmp = 0 + tmp;
				} else if (2 < tmp.length()) {
					tmp = tmp.substring(tmp.length() - 2);
				}
				rslt += tmp;
			}
		}
		return rslt;
	}

	/**
	 * 获得2个字节的命令代码
	 * 
	 * @param mainCmd
	 * @param subCmd
	 * @return
	 */
	public static short getCmdCode(byte mainCmd, byte subCmd) {
		// The masks stop sign extension: (0x01, 0x02) gives 0x0102 = 258, and (0x80, 0x00) gives
		// 0x8000, which the cast turns into -32768.
		return (short) (((mainCmd & 0xFF) << 8) + (subCmd & 0xFF));
	}

	/**
	 * 生产随机的UUId
	 * 
	 * @return
	 */
	public static String generateUUId() {
		// Dropping the four dashes leaves 32 hex characters, the length string2ArrForUUId parses.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * 生成以空格拼接起来的字符串: 形如：<br>
	 * 102 112 112 117
	 * 
	 * @param bytBuff
	 * @return
	 */
	public static String generateDataString(ByteBuffer bytBuff) {
		String rslt = "";

		if (bytBuff != null) {
			// All remaining bytes are consumed, so the caller's buffer position ends at its limit.
			// Bytes print as signed decimals, so 0xFF appears as -1, and an empty buffer gives "".
			int bytCounts = bytBuff.remaining();
			byte[] bytArr = new byte[bytCounts];
			bytBuff.get(bytArr);
			for (int i = 0; i < bytCounts; i++) {
				rslt += bytArr[i] + " ";
			}
			rslt = rslt.trim();
		}
		return rslt;
	}

	/**
	 * 从BUF中截获定长的字符串
	 * 
	 * @param buf
	 * @param strSize
	 * @param encode
	 * @return
	 */
	public static String getStringByBuf(ByteBuffer buf, int strSize,
			StringEncode encode) {
		// Exactly strSize bytes are consumed. The text is cut at the first zero byte and then
		// trimmed, which undoes the zero padding of putStringInBuf. Returns null if the encoding
		// is unsupported.
		byte[] bytes = new byte[strSize];
		buf.get(bytes);
		String s;
		try {
			s = (new String(doByteNull(bytes), encode.getEncoder())).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}

	public static void putStringInBuf(ByteBuffer buf, String value, int strSize,
			StringEncode encode) {
		try {
			if (value == null) {
				value = "";
			}
			byte[] tmpData = value.getBytes(encode.getEncoder());
			// Shorter values are zero-padded and longer ones cut at strSize bytes, so a successful
			// call always writes exactly strSize bytes; null is written as all zeros. If the
			// encoding is unsupported, nothing is written.
			if (tmpData.length <= strSize) {
				byte[] data = new byte[strSize];
				System.arraycopy(tmpData, 0, data, 0, tmpData.length);
				buf.put(data);
			} else {
				buf.put(tmpData, 0, strSize);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns a copy of the bytes before the first zero, so {65,66,0,67} gives {65,66}; with no
	 * zero byte the whole array is copied. The loop counts from 1, so i - 1 is the index of the
	 * zero.
	 */
	public static byte[] doByteNull(byte[] byteArray) {
		// 原数组的长度
		int leng = byteArray.length;
		byte[] tmp = byteArray;
		// 寻找原数组中的第一个0字节
		for (int i = 1; i <= tmp.length; i++) {
			if (tmp[i - 1] == 0) {
				leng = i - 1;
				break;
			}
		}
		// 生成与第一个0字节前数据等长的新数组
		byte[] trimmed = new byte[leng];
		for (int i = 0; i < leng; i++) {
			trimmed[i] = tmp[i];
		}

		return trimmed;
	}

	/**
	 * 从缓冲中获取字符串数据
	 * 
	 * @param bytBuff
	 * @param encode
	 */
	public static String[] getStringArrField(ByteBuffer bytBuff,
			StringEncode encode) {
		// 数组的长度
		int len = bytBuff.getShort() & 0xFFFF;
		// The array is allocated even when the count is 0, so an empty array is returned, not
		// null. Slots whose length prefix is 0 stay null.
		String[] rslt = new String[len];
		if (len > 0) {
			for (int index = 0; index < len; index++) {
				try {
					int slen = bytBuff.getShort() & 0xFFFF;
					if (slen > 0) {
						byte[] arr = new byte[slen];
						bytBuff.get(arr);
						rslt[index] = new String(arr, encode.getEncoder());
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// An unsupported encoding returns the array filled so far, leaving the buffer
					// positioned mid-record.
					return rslt;
				}

			}
		}
		return rslt;
	}

	/**
	 * 获取对象长度 （递归调用）
	 * 
	 * @param startLen
	 * @param object
	 * @return
	 */
	public static int getLen(int startLen, Object object) {
		// Adds to startLen a byte estimate for object. Only the fields declared on object's own
		// class are visited (getDeclaredFields excludes inherited ones), static fields included,
		// except any field named "log". A null object adds nothing, which is also how null nested
		// references and null array elements end up counted.
		int endLen = startLen;
		if (object != null) {
			Class<?> c = object.getClass();
			Field[] fields = c.getDeclaredFields();
			for (Field field : fields) {
				if (!field.getName().equals("log")) {
					// 定义类中的字段都要支持获取对象值的权限
					field.setAccessible(true);
					Class<?> fieldClass = field.getType();
					if (fieldClass == float.class || fieldClass == Float.class
							|| fieldClass == int.class
							|| fieldClass == Integer.class) {
						// Sizes here are fixed per type: 4 for int and float, 8 for long and
						// double, 2 for short, 1 for byte, char and boolean.
						endLen += 4;
					} else if (fieldClass == double.class
							|| fieldClass == Double.class
							|| fieldClass == long.class
							|| fieldClass == Long.class) {
						endLen += 8;
					} else if (fieldClass == short.class
							|| fieldClass == Short.class) {
						endLen += 2;
					} else if (fieldClass == byte.class
							|| fieldClass == Byte.class
							|| fieldClass == char.class
							|| fieldClass == Character.class
							|| fieldClass == boolean.class
							|| fieldClass == Boolean.class) {
						endLen += 1;
					} else if (fieldClass == String.class) {
						// A string counts its UTF-8 byte length plus a 2-byte prefix, so "abc"
						// adds 5 and null adds 2; UTF-8 is used whatever StringEncode a writer
						// would use.
						try {
							Object value = field.get(object);
							if (value == null) {
								endLen += 2;
							} else {
								String fieldString = String.valueOf(value);
								endLen += fieldString.getBytes("UTF-8").length;
								endLen += 2;
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else if (fieldClass.isArray()) {
						// Every array field adds its 2-byte count, even when null. Elements add
						// their fixed width, so an int[3] adds 2 + 12 = 14. Each String[] element
						// adds its UTF-8 bytes plus 2, and arrays of any other type recurse into
						// getLen for each element.
						endLen += 2;
						try {
							if (field.get(object) != null) {
								if (field.get(object) instanceof Byte[]
										|| field.get(object) instanceof Character[]) {
									Object[] values = (Object[]) field
											.get(object);
									endLen += 1 * values.length;
								} else if (field.get(object) instanceof byte[]) {
									byte[] byteValues = (byte[]) field
											.get(object);
									endLen += 1 * byteValues.length;
								} else if (field.get(object) instanceof char[]) {
									char[] charValues = (char[]) field
											.get(object);
									endLen += 1 * charValues.length;
								} else if (field.get(object) instanceof Short[]) {
									Object[] values = (Object[]) field
											.get(object);
									endLen += 2 * values.length;
								} else if (field.get(object) instanceof short[]) {
									short[] shortValues = (short[]) field
											.get(object);
									endLen += 2 * shortValues.length;
								} else if (field.get(object) instanceof Integer[]
										|| field.get(object) instanceof Float[]) {
									Object[] values = (Object[]) field
											.get(object);
									endLen += 4 * values.length;
								} else if (field.get(object) instanceof int[]) {
									int[] intValues = (int[]) field.get(object);
									endLen += 4 * intValues.length;
								} else if (field.get(object) instanceof float[]) {
									float[] floatValues = (float[]) field
											.get(object);
									endLen += 4 * floatValues.length;
								} else if (field.get(object) instanceof long[]) {
									long[] longValues = (long[]) field
											.get(object);
									endLen += 8 * longValues.length;
								} else if (field.get(object) instanceof double[]) {
									double[] doubleValues = (double[]) field
											.get(object);
									endLen += 8 * doubleValues.length;
								} else if (field.get(object) instanceof Long[]
										|| field.get(object) instanceof Double[]) {
									Object[] values = (Object[]) field
											.get(object);
									endLen += 8 * values.length;
								} else if (field.get(object) instanceof String[]) {
									String[] stringVaules = (String[]) field
											.get(object);
									for (int i = 0; i < stringVaules.length; i++) {
										if (stringVaules[i] != null)
										endLen += stringVaules[i]
												.getBytes("UTF-8").length;
									}
									endLen += 2 * stringVaules.length;
								} else {
									Object[] values = (Object[]) field
											.get(object);
									for (int i = 0; i < values.length; i++) {
										endLen = getLen(endLen, values[i]);
									}
								}
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else if (fieldClass.isEnum()) {
						// The size comes from the return type of the enum's public getValue();
						// numeric types add their width even when the field is null. For a String
						// return type, getValue() is invoked on the constant and its UTF-8 bytes
						// plus 2 are added. Other return types add nothing.
						Method method = null;
						try {
							method = fieldClass.getMethod("getValue");
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						}
						Class<?> returnType = method.getReturnType(); // 获得返回值类型
						if (returnType == float.class
								|| returnType == Float.class
								|| returnType == int.class
								|| returnType == Integer.class) {
							endLen += 4;
						} else if (returnType == double.class
								|| returnType == Double.class
								|| returnType == long.class
								|| returnType == Long.class) {
							endLen += 8;
						} else if (returnType == short.class
								|| returnType == Short.class) {
							endLen += 2;
						} else if (returnType == byte.class
								|| returnType == Byte.class
								|| returnType == char.class
								|| returnType == Character.class) {
							endLen += 1;
						} else if (returnType == String.class) {
							try {
								Object value = field.get(object);
								if (value == null) {
									endLen += 2;
								} else {
									String fieldString = String.valueOf(method.invoke(value));
									endLen += fieldString.getBytes("UTF-8").length;
									endLen += 2;
								}
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					} else {
						try {
							// Any other field type is treated as a nested object, whose fields are
							// added recursively.
							endLen = getLen(endLen, field.get(object));
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return endLen;
	}

	/**
	 * 写入int值，为null时写入0
	 * 
	 * @param byteBuffer
	 * @param integer
	 * @return
	 */
	public static ByteBuffer putInt(ByteBuffer byteBuffer, Integer integer) {
		// Null is written as 0, so a reader cannot tell null from zero. The same buffer is
		// returned so calls can be chained; the sibling put methods below follow the same pattern.
		if (integer == null) {
			byteBuffer.putInt(0);
		} else {
			byteBuffer.putInt(integer);
		}
		return byteBuffer;
	}

	/**
	 * 写入long值，为null时写入0
	 * 
	 * @param byteBuffer
	 * @param value
	 * @return
	 */
	public static ByteBuffer putLong(ByteBuffer byteBuffer, Long value) {
		if (value == null) {
			// Null becomes eight zero bytes.
			byteBuffer.putLong(0l);
		} else {
			byteBuffer.putLong(value);
		}
		return byteBuffer;
	}

	/**
	 * 写入double值，为null时写入0
	 * 
	 * @param byteBuffer
	 * @param value
	 * @return
	 */
	public static ByteBuffer putDouble(ByteBuffer byteBuffer, Double value) {
		if (value == null) {
			// Null becomes 0.0, written as 8 bytes.
			byteBuffer.putDouble(0d);
		} else {
			byteBuffer.putDouble(value);
		}
		return byteBuffer;
	}

	/**
	 * 写入float值，为null时写入0
	 * 
	 * @param byteBuffer
	 * @param value
	 * @return
	 */
	public static ByteBuffer putFloat(ByteBuffer byteBuffer, Float value) {
		if (value == null) {
			// Null becomes 0.0f, written as 4 bytes.
			byteBuffer.putFloat(0f);
		} else {
			byteBuffer.putFloat(value);
		}
		return byteBuffer;
	}

	/**
	 * 写入byte值，为null时写入0
	 * 
	 * @param byteBuffer
	 * @param value
	 * @return
	 */
	public static ByteBuffer put(ByteBuffer byteBuffer, Byte value) {
		if (value == null) {
			// Null becomes a single zero byte.
			byteBuffer.put((byte) 0);
		} else {
			byteBuffer.put(value);
		}
		return byteBuffer;
	}

	/**
	 * putShort
	 * 
	 * @param byteBuffer
	 * @param value
	 * @return
	 */
	public static ByteBuffer putShort(ByteBuffer byteBuffer, Short value) {
		if (value == null) {
			// Null becomes two zero bytes.
			byteBuffer.putShort((short) 0);
		} else {
			byteBuffer.putShort(value);
		}
		return byteBuffer;
	}

	/**
	 * 将long[] 转成 List
	 * 
	 * @param longs
	 * @return
	 */
	public static List<Long> toList(long[] longs) {

		// Boxes each value in order, producing the form putArrTypeField(List<Long>) accepts.
		List<Long> list = new ArrayList<Long>();
		for (int i = 0; i < longs.length; i++) {
			list.add(longs[i]);
		}
		return list;
	}

	/**
	 * 组合long数据
	 * 
	 * @param high 放入高32位的值
	 * @param low 放入低32位的int值
	 * @return
	 */
	public static long enLong(long high, int low) {
		// Masking low stops a negative int from sign-extending over the high half: enLong(1, -1)
		// gives 0x1FFFFFFFF = 8589934591. Bits of high above its 32nd are shifted out.
		return high << 32 | (low & 0xFFFFFFFFL);
	}

	/**
	 * 取出long前32位的值
	 * 
	 * @return
	 */
	public static long getH32Bit(long data) {
		// The arithmetic shift copies the sign bit, and the mask clears it, so -1L gives
		// 4294967295. getH32Bit(enLong(1, -1)) gives back 1.
		return (data >> 32) & 0xFFFFFFFFL;
	}

	/**
	 * 取出long后32位的值
	 * 
	 * @return
	 */
	public static long getL32Bit(long data) {
		// Returns the low half as a non-negative value, so enLong(1, -1) gives 4294967295 here,
		// the unsigned view of -1.
		return (data & 0xFFFFFFFFL);
	}
	
	/**
	 * 获取BYTE的INT值
	 * 
	 * @return
	 */
	public static int byteToInt(byte data) {
		// The two masks together equal data & 0xFF, the unsigned value 0 to 255; for -1 this is 15
		// | 240 = 255.
		return (data&0x0F) | (data&0xF0);
	}
}
