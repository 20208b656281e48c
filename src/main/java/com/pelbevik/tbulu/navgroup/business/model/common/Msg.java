/*
 * Models one chat message as a row of the t_msg table through ORMLite field annotations, with a
 * generated row id and a creation-time value that must be unique. The content string is read
 * according to msg_type: plain or @-prefixed text, a comma-joined activity id and name, FileInfo
 * JSON for file types, UserPos JSON for locations, or a JSON array of rich-text entries for
 * notices. The static build* factories fill sender, receiver, content and read flag on top of the
 * constructors, which stamp the time and the logged-in uid. Predicates such as isTo, isFileable
 * and isReady combine msg_type, chat_type, the status fields and uid to decide direction and
 * display, while the @-helpers parse content of the form "@USER_<id>_..." and resolve the id
 * through UserMapCache.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import android.text.TextUtils;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.pelbevik.android.entity.input.RichTextInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.Dumpper;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息信息类
 */
@DatabaseTable(tableName = "t_msg")
public class Msg extends Dumpper implements Serializable {

	private static final long serialVersionUID = 5919904283898242120L;

	/** 自增ID */
	@DatabaseField(generatedId = true, columnName = "id")
	private long id;

	/** 模拟唯一id */
	@DatabaseField(unique = true, columnName = "time")
	private long time;

	/** 自己的ID */
	@DatabaseField(columnName = "uid")
	public long uid;

	/** KEY类型id */
	@DatabaseField(columnName = "msg_key")
	private int msg_key;

	/** KEY类型状态 */
	@DatabaseField(columnName = "key_state")
	public int key_state;

	/** 发送者id */
	@DatabaseField(columnName = "send_uid")
	public long send_uid;

	/** 接收人或群id */
	@DatabaseField(columnName = "reci_uid")
	public long reci_uid;

	@DatabaseField(columnName = "serial_obj", dataType = DataType.BYTE_ARRAY)
	public byte[] serial_obj;

	/** 扩展字段 */
	@DatabaseField(columnName = "extra")
	public long extra;

	/** 是否聆听 */
	@DatabaseField(columnName = "is_listen")
	public boolean is_listen;

	/** 是否已读 */
	@DatabaseField(columnName = "is_read")
	public boolean is_read;

	/**
	 * Declared column width is 20; getSendName and getSimpleContent turn a null value into an
	 * empty string or no prefix.
	 */
	@DatabaseField(columnName = "send_name", width = 20)
	public String send_name;

	/** 消息主要内容 */
	@DatabaseField(columnName = "content", width = 128)
	public String content;

	/**
	 * Set through setLocation or fillLocation; getGeoPoint scales it by 1E6 into an integer
	 * coordinate.
	 */
	@DatabaseField(columnName = "lon")
	public float longitude;

	@DatabaseField(columnName = "lat")
	public float latitude;

	/** 消息的类型 */
	@DatabaseField(columnName = "msg_type", dataType = DataType.ENUM_INTEGER)
	private MsgType msg_type = MsgType.MSG_TEXT;

	/** 会话类型 默认单人聊 */
	@DatabaseField(columnName = "chat_type", dataType = DataType.ENUM_INTEGER)
	public ChatType chat_type = ChatType.CHAT_PERSON;

	/** 消息的状态 */
	@DatabaseField(columnName = "msg_statu", dataType = DataType.ENUM_INTEGER)
	public MsgStatu msg_statu = MsgStatu.STATU_SENDING;

	/** 文件资源状态 */
	@DatabaseField(columnName = "file_statu", dataType = DataType.ENUM_INTEGER)
	public FileStatu file_statu = FileStatu.FILE_READY;

	/**
	 * time is the unique column, so each stored message needs a distinct value unless setTime
	 * overrides it; uid is what isTo and getConversationId compare send_uid against.
	 */
	Msg() {
		this.time = System.currentTimeMillis();
		this.uid = LocalAccountManager.getInstance().getUid();
	}

	public Msg(MsgType msgType, ChatType chatType) {
		this(msgType, chatType, MsgStatu.STATU_SENDING);
	}

	public Msg(MsgType msgType, ChatType chatType, MsgStatu statu) {
		this();
		this.msg_type = msgType;
		this.chat_type = chatType;
		this.msg_statu = statu;
	}

	/**
	 * Does not chain to the no-arg constructor, so time and uid stay 0. Uses the cached image path
	 * from getAppFiledImg(msgid, false) unless that file is missing or shorter than 100 bytes,
	 * then falls back to the path for the true flag.
	 */
	public Msg(long msgid) {
		id = msgid;
		msg_type = MsgType.MSG_IMAGE;
		String cachePath = AppHelper.getAppFiledImg(msgid, false);
		File file = new File(cachePath);
		if (!file.exists() || file.length() < 100) {
			cachePath = AppHelper.getAppFiledImg(msgid, true);
		}
		FileInfo finfo = new FileInfo(TFileType.Image, cachePath, msgid, 0);
		content = finfo.buildJson();
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setLocation(Float lat, Float lon) {
		this.latitude = f2f(lat);
		this.longitude = f2f(lon);
	}

	public MsgType getMsg_type() {
		return msg_type;
	}

	public void setMsgType(MsgType msg_type) {
		this.msg_type = msg_type;
	}

	public ChatType getChat_type() {
		return chat_type;
	}

	/**
	 * 获取文件路径
	 */
	public String getFilePath() {
		// Returns null for non-file types, content that FileInfo.parseJson cannot turn into an
		// object, or an empty path.
		if (isFileable()) {
			FileInfo finfo = getFileInfo();
			if (null != finfo && !TextUtils.isEmpty(finfo.getFilePath())) {
				return finfo.getFilePath();
			}
		}
		return null;
	}

	public FileInfo getFileInfo() {
		return isFileable() ? FileInfo.parseJson(content) : null;
	}

	/**
	 * A MSG_LOC message yields its parsed UserPos tagged with the sender id. A MSG_TASK message
	 * yields a fresh UserPos holding only the FileInfo coordinates cast to float. Any other type
	 * yields null.
	 */
	public UserPos getPosInfo() {
		UserPos simplePos = null;
		if (msg_type == MsgType.MSG_LOC) {
			// 坐标消息转UserPos
			simplePos = UserPos.parseJson(content);
			if (simplePos != null) {
				simplePos.id = send_uid;
			}
		} else if (msg_type == MsgType.MSG_TASK) {
			FileInfo finfo = FileInfo.parseJson(content);
			if (finfo != null) {
				simplePos = new UserPos();
				simplePos.latitude = (float) finfo.lat;
				simplePos.longitude = (float) finfo.lon;
			}
		}
		return simplePos;
	}

	/**
	 * For id 42 this gives "tag_42"; the static overload builds the same string from a bare id,
	 * without a Msg instance.
	 */
	public String getTag() {
		return "tag_" + id;
	}

	public static String getTag(long msgId) {
		return "tag_" + msgId;
	}

	public String getSimpleContent() {
		String text = "";
		// In group, activity and square chats, ordinary messages get a sender prefix. For example,
		// send_name "Ann" and text "hi" give "Ann: hi". System and BZ messages are shown without
		// it.
		if (getChat_type() == ChatType.CHAT_GROUP || getChat_type() == ChatType.CHAT_ACTIVE || getChat_type() == ChatType.CHAT_SQUARE) {
			// 群消息
			if (msg_type == MsgType.MSG_SYSTEM || msg_type == MsgType.MSG_BZ) {
				// 系统消息或本组动态
				text = getContentSimple();
			} else {
				// 非系统信息
				text = send_name == null ? "" : (send_name + ": ");
				text += getContentSimple();
			}
		} else {
			text = getContentSimple();
		}
		return text;
	}

	/** 根据消息类型获取消息内容 */
	public String getContentSimple() {
		String text;
		// Notices show the first rich-text title and fall back to the enum's toString when the
		// JSON cannot be read.
		if (msg_type == MsgType.MSG_NOTICE) {
			RichTextInfo info = getFirstRichText();
			text = info != null ? info.title : msg_type.toString();
		} else if (msg_type == MsgType.MSG_GIFT) {
			text = "送礼消息";
		} else if (isTextable()) {
			if (msg_type == MsgType.MSG_ACTIVE_CREATE) {
				// Content follows the "actId,actName" layout from buildActiveCreateMsg, so
				// "7,Hike" shows as "创建了活动--Hike"; only the text between the first and second
				// comma is used.
				String[] arr = content.split(",");
				text = "创建了活动--" + arr[1];
			} else {
				// getContent strips or rewrites the leading @USER_ marker before display.
				text = getContent();
			}
		} else {
			text = msg_type.toString();
		}
		return text;
	}

	/** 是否是带文件的消息类型 */
	public boolean isFileable() {
		// getFileInfo and getFilePath parse content only for these six types; isFileReady leaves
		// MSG_NOTICE out of this set.
		return msg_type == MsgType.MSG_IMAGE || msg_type == MsgType.MSG_VOICE || msg_type == MsgType.MSG_LOCUS
				|| msg_type == MsgType.MSG_VEDIO || msg_type == MsgType.MSG_NOTICE || msg_type == MsgType.MSG_TASK;
	}

	/** 是否是聊天文字或聊天公告类型 */
	public boolean isTextable() {
		return msg_type == MsgType.MSG_TEXT || msg_type == MsgType.MSG_ACTIVE || msg_type == MsgType.MSG_WARN
				|| msg_type == MsgType.MSG_ACTIVE_CREATE || msg_type == MsgType.MSG_SYSTEM;
	}

	/** 是否是仅显示图标的系统消息类型 */
	public boolean isSystemShow() {
		return msg_type == MsgType.MSG_BZ
				|| (chat_type == ChatType.CHAT_SQUARE && msg_type == MsgType.MSG_ACTION);
	}

	public boolean isProcessable() {
		return msg_type == MsgType.MSG_VEDIO;
	}

	public boolean isGiftable() {
		return msg_type == MsgType.MSG_GIFT;
	}

	/** 是否是@消息. 满足 文字消息且内容以@开头 */
	public boolean isAltMsg() {
		return msg_type == MsgType.MSG_TEXT && content != null && content.startsWith("@USER_");
	}

	/** 是否是@我的消息 */
	public boolean isAltMsgForMe() {
		// The trailing underscore keeps ids apart: with uid 100, "@USER_100_hi" matches but
		// "@USER_1000_hi" does not. Messages sent by the local account never match.
		return !isTo() && msg_type == MsgType.MSG_TEXT && content != null && content.startsWith("@USER_" + uid + "_");
	}

	/** 判断为可一键保存的类型 */
	public boolean isLocusSaveable() {
		return msg_type == MsgType.MSG_LOCUS && isFileVisible() && !isTo();
	}

	/** 是否是发送的消息 */
	public boolean isTo() {
		// Task messages never count as sent, even when send_uid equals the local uid.
		return uid == send_uid && msg_type != MsgType.MSG_TASK;
	}

	/**
	 * 是否是附带初始事件的
	 */
	public boolean hasEvent() {
		// Both key and state must be positive, so events stored through setEvent0 (state 0) never
		// report true.
		return this.msg_key > 0 && key_state > 0;
	}

	public boolean isMsgFail() {
		return this.msg_statu == MsgStatu.STATU_FAILED;
	}

	public boolean isNeedValid() {
		// True only for received messages outside square/board, assert and system messages that
		// are also not map-tip activity messages.
		return !isSquareMsg() && !isAssertMsg() && !isSystemMsg() && !isTo() && !isMapTipMsg();
	}

	public boolean isAssertMsg() {
		return chat_type == ChatType.CHAT_ASSERT;
	}

	public boolean isSystemMsg() {
		return msg_type == MsgType.MSG_SYSTEM;
	}

	public boolean isSquareMsg() {
		return chat_type == ChatType.CHAT_SQUARE || chat_type == ChatType.CHAT_BOARD;
	}

	/** 是否是地图上显示提示的消息 关于warn消息，不进行此类提示 */
	public boolean isMapTipMsg() {
		// Active messages whose key is SYS_ACTIVE_MEMBER_JOIN or SYS_ACTIVE_REACH_END are not map tips. SYS_ACTIVE_REACH_END is the
		// key isOrgBg checks.
		return (msg_type == MsgType.MSG_ACTIVE || msg_type == MsgType.MSG_ACTIVE_CREATE) && getMsgKey() != GlobalConstant.SYS_ACTIVE_MEMBER_JOIN
				&& getMsgKey() != GlobalConstant.SYS_ACTIVE_REACH_END;
	}

	/** 是否是动作消息 */
	public boolean isActionMsg() {
		return msg_type == MsgType.MSG_ACTION;
	}

	/** 是否是本组动态消息 */
	public boolean isBZMsg() {
		return msg_type == MsgType.MSG_BZ;
	}

	/** 判断为可上报的消息类型 */
	public boolean isReportable() {
		// Only received messages qualify, and never system, assert, warn or activity-type ones.
		return !isTo() && !isSystemMsg() && !isAssertMsg() && !isMapTipMsg() && msg_type != MsgType.MSG_WARN && msg_type != MsgType.MSG_ACTIVE
				&& msg_type != MsgType.MSG_ACTIVE_CREATE;
	}

	/** 是否是群公告消息 */
	public boolean isOrgBg() {
		return getMsgKey() == GlobalConstant.SYS_ACTIVE_REACH_END;
	}

	/** 文件状态已经OK */
	public boolean isFileOK() {
		return file_statu == FileStatu.FILE_SENDOK || file_statu == FileStatu.FILE_RECVOK;
	}

	/** 文件状态正在处理 */
	public boolean isFileReady() {
		// Covers the three in-progress file states; notices are excluded although isFileable
		// accepts them.
		return msg_type != MsgType.MSG_NOTICE && isFileable()
				&& (file_statu == FileStatu.FILE_READY || file_statu == FileStatu.FILE_SENDING || file_statu == FileStatu.FILE_RECVING);
	}

	/** 文件状态处理失败 */
	public boolean isFileFail() {
		return file_statu == FileStatu.FILE_SENDFAIL || file_statu == FileStatu.FILE_RECVFAIL;
	}

	/** 消息是否正在处理 */
	public boolean isReady() {
		// A send_uid of -1 is never in progress; otherwise the message is still sending or its
		// file is still in transfer.
		return send_uid != -1 && (msg_statu == MsgStatu.STATU_SENDING || isFileReady());
	}

	/** 消息文件是否已经可读 */
	public boolean isFileVisible() {
		// The sender's own file counts as readable at once; a received file only after a send-OK
		// or receive-OK status.
		return isTo() || isFileOK();
	}

	/** 是否自动播放语音 */
	public boolean isAutoPlayable() {
		return msg_type == MsgType.MSG_VOICE && (isTo() || file_statu == FileStatu.FILE_RECVOK);
	}

	public boolean isCanAlt() {
		// Only received messages in chats other than person and assert can be answered with an @
		// mention.
		return !isTo() && getChat_type() != ChatType.CHAT_ASSERT && getChat_type() != ChatType.CHAT_PERSON;
	}

	/** 过滤@标记后的内容 */
	public String getContent() {
		return makeAlta(this);
	}

	/** 获取指向的目标字符串 */
	public String getAlt() {
		return getAlta(this);
	}

	/** 获取被@用户的id */
	public long getAltUid() {
		return getAltaUid(this);
	}

	/** 获取被@用户的id */
	public static long getAltaUid(Msg msg) {
		// For "@USER_123_hello", the first '_' is at index 5 and the next at 9, so substring(6, 9)
		// = "123" and 123 is returned. Without a second underscore the result is 0, and a
		// non-numeric id makes Long.parseLong throw NumberFormatException.
		String raw = msg.content;
		if (raw != null && raw.startsWith("@USER_")) {
			int fIndex = raw.indexOf('_', 0);
			for (int i = fIndex + 1, len = raw.length(); i < len; ++i) {
				if (raw.charAt(i) == '_') {
					String str = raw.substring(fIndex + 1, i);
					return Long.parseLong(str);
				}
			}
		}
		return 0;
	}

	public static String getAlta(Msg msg) {
		String raw = msg.content;
		if (raw != null && raw.startsWith("@USER_")) {
			int fIndex = raw.indexOf('_', 0);
			for (int i = fIndex + 1, len = raw.length(); i < len; ++i) {
				if (raw.charAt(i) == '_') {
					String str = raw.substring(fIndex + 1, i);
					long uid = Long.parseLong(str);
					// A known user yields only "@Name ", dropping the rest of the text.
					Role role = UserMapCache.getInstance().getMapUser(uid, msg.getHostType(), msg.getConversationId());
					if (role != null) {
						raw = "@" + role.getDisplayName() + " ";
						return raw;
					}
					// oldAlt is the marker without '@', e.g. "USER_123_". Scanning runs to the
					// first space, and that prefix is rewritten. For a sent "@USER_123_bob hi" the
					// result is "@123bob "; received, it is "@bob ".
					String oldAlt = raw.substring(1, i + 1);
					for (int j = raw.indexOf('_', 0) + 1, len1 = raw.length(); j < len1; ++j) {
						if (raw.charAt(j) == ' ') {
							if (msg.isTo()) {
								oldAlt = raw.substring(0, j + 1).replaceFirst(oldAlt, str);
							} else {
								oldAlt = raw.substring(0, j + 1).replaceFirst(oldAlt, "");
							}
							return oldAlt;
						}
					}
					// With no space the whole content is rewritten the same way. Content with no
					// second underscore comes back unchanged, and non-@ content gives null.
					if (msg.isTo()) {
						oldAlt = raw.replaceFirst(oldAlt, str);
					} else {
						oldAlt = raw.replaceFirst(oldAlt, "");
					}
					return oldAlt;
				}
			}
			return raw;
		}
		return null;
	}

	/** 过滤@标记后的内容 */
	public static String makeAlta(Msg msg) {
		String raw = msg.content;
		if (raw != null && raw.startsWith("@USER_")) {
			int i = 0, len = raw.length();
			int fIndex = raw.indexOf('_', i);
			for (i = fIndex + 1; i < len; ++i) {
				if (raw.charAt(i) == '_') {
					if (msg.isTo()) {
						String str = raw.substring(fIndex + 1, i);
						long uid = Long.parseLong(str);
						Role role = UserMapCache.getInstance().getMapUser(uid, msg.getHostType(), msg.getConversationId());
						if (role != null) {
							// 显示@的用户名
							String rep = raw.substring(1, i + 1);
							// quoteReplacement keeps '$' or '\' in a display name from being read
							// as replacement syntax by replaceFirst.
							raw = raw.replaceFirst(rep, Matcher.quoteReplacement(role.getDisplayName() + " "));
						} else {
							String oldAlt = raw.substring(1, i + 1);
							raw = raw.replaceFirst(oldAlt, str);
						}
					} else {
						String oldAlt = raw.substring(1, i + 1);
						raw = raw.replaceFirst(oldAlt, "");
					}
					break;
				}
			}
		}
		return raw;

	}

	public int getMsgNotifyRid() {
		// Only BZ messages use their own notification sound resource.
		return msg_type == MsgType.MSG_BZ ? R.raw.msg_bz_notify : R.raw.msg_notify;
	}

	// 获取类型
	public HostType getHostType() {
		// Maps chat type to the host type UserMapCache lookups need: activity and group map
		// directly, and every other chat type falls to contacts.
		HostType type;
		switch (this.chat_type) {
		case CHAT_ACTIVE:
			type = HostType.HOST_ACTIVE;
			break;
		case CHAT_GROUP:
			type = HostType.HOST_GROUP;
			break;
		case CHAT_SQUARE:
		case CHAT_PERSON:
		default:
			type = HostType.HOST_CONTACTS;
			break;
		}
		return type;

	}

	public String getSendName() {
		return send_name != null ? send_name : "";
	}

	/** 获取消息回话id */
	public long getConversationId() {
		// In person and assert chats the conversation is the other party. With uid 100, sending to
		// 200 or receiving from 200 both give 200. Other chats use reci_uid, the group or activity
		// id.
		return chat_type == ChatType.CHAT_PERSON || chat_type == ChatType.CHAT_ASSERT ? (send_uid == uid ? reci_uid : send_uid) : reci_uid;
	}

	public GeoPoint getGeoPoint() {
		if (isValidPos()) {
			// Coordinates become integer microdegrees, e.g. 39.9 becomes 39900000, then pass
			// through LocationUtil.gps2Baidu; invalid positions give null.
			return LocationUtil.gps2Baidu(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)));
		}
		return null;
	}

	public boolean isValidPos() {
		return LocationUtil.isValid(latitude, longitude);
	}

	/**
	 * Writes the short keys t, i, p, d and l that getRichTextInfo reads back. A null or empty
	 * array leaves content unchanged, and so does a JSONException, because content is assigned
	 * only after the loop.
	 */
	public void setContent(RichTextInfo infos[]) {
		if (infos != null && infos.length > 0) {
			JSONArray array = new JSONArray();
			try {
				for (RichTextInfo info : infos) {
					JSONObject jobj = new JSONObject();
					jobj.put("t", info.title);
					jobj.put("i", info.imageId);
					jobj.put("p", info.publishTime);
					jobj.put("d", info.desc);
					jobj.put("l", info.linkUrl);
					array.put(jobj);
				}
				this.content = array.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for non-notice types, null content or any parse failure; one entry missing a
	 * key drops the whole list.
	 */
	public List<RichTextInfo> getRichTextList() {
		if (msg_type != MsgType.MSG_NOTICE) {
			return null;
		}
		if (this.content == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(this.content);
			int len = array.length();
			List<RichTextInfo> richs = new ArrayList<>(len);
			for (int i = 0; i < len; ++i) {
				JSONObject jobj = array.getJSONObject(i);
				richs.add(getRichTextInfo(jobj));
			}
			return richs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public RichTextInfo getFirstRichText() {
		if (msg_type != MsgType.MSG_NOTICE) {
			return null;
		}
		try {
			// An empty array makes getJSONObject(0) throw, which is caught and turns into null.
			JSONArray array = new JSONArray(this.content);
			JSONObject jobj = array.getJSONObject(0);
			return getRichTextInfo(jobj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * getString and getLong throw JSONException when a key is missing, so callers must catch it.
	 */
	private RichTextInfo getRichTextInfo(JSONObject jobj) throws JSONException {
		RichTextInfo info = new RichTextInfo();
		info.title = jobj.getString("t");
		info.imageId = jobj.getLong("i");
		info.publishTime = jobj.getLong("p");
		info.desc = jobj.getString("d");
		info.linkUrl = jobj.getString("l");
		return info;
	}

	/**
	 * Copies the logged-in user's last position; the fields stay as they were when there is no
	 * user or no position.
	 */
	public void fillLocation() {
		User user = LocalAccountManager.getInstance().getLoggedAccountRole();
		if (user != null && user.uPos != null) {
			longitude = user.uPos.longitude;
			latitude = user.uPos.latitude;
		}

	}

	// 获取key对应的值 key是唯一标记，state是状态
	public int getMsgKey() {
		return msg_key;
	}

	// 设置事件，state传0
	public void setEvent0(int key) {
		setEvent(key, 0);
	}

	// 设置事件，state传1
	public void setEvent(int key) {
		setEvent(key, 1);
	}

	// 设置事件的key和state
	public void setEvent(int key, int state) {
		this.msg_key = key;
		this.key_state = state;
	}

	/**
	 * Always an assert-chat text message, whatever chat type the receiver has.
	 */
	public static Msg buildSystemMsg(Role send, Role recv, String content) {
		Msg msg = new Msg(MsgType.MSG_TEXT, ChatType.CHAT_ASSERT);
		msg.send_uid = send.getId();
		msg.send_name = send.getDisplayName();
		msg.reci_uid = recv.getId();
		msg.content = content;
		msg.is_read = true;
		return msg;
	}

	public static Msg buildTextMsg(Role send, Role recv, String content) {
		// The chat type comes from the receiving Role, and outgoing messages start as read.
		Msg msg = new Msg(MsgType.MSG_TEXT, recv.getChatType());
		msg.send_uid = send.getId();
		msg.send_name = send.getDisplayName();
		msg.reci_uid = recv.getId();
		msg.content = content;
		msg.is_read = true;
		return msg;
	}

	// 本组动态
	public static Msg buildBZMsg(Role send, Role recv, String content) {
		Msg msg = buildTextMsg(send, recv, content);
		// Switching to MSG_BZ makes getSimpleContent omit the sender prefix and selects the BZ
		// notification sound.
		msg.msg_type = MsgType.MSG_BZ;
		return msg;
	}

	public static Msg buildWarnMsg(Role send, Role recv, String content) {
		Msg msg = new Msg(MsgType.MSG_WARN, recv.getChatType());
		msg.send_uid = send.getId();
		msg.send_name = send.getDisplayName();
		msg.reci_uid = recv.getId();
		msg.content = content;
		msg.is_read = true;
		return msg;
	}

	// content:actId,actName
	public static Msg buildActiveCreateMsg(Role send, Role recv, long actId, String actName) {
		Msg msg = new Msg(MsgType.MSG_ACTIVE_CREATE, recv.getChatType());
		msg.send_uid = send.getId();
		msg.send_name = send.getDisplayName();
		msg.reci_uid = recv.getId();
		// For actId 7 and "Hike", content becomes "7,Hike", and extra repeats the id as a number.
		msg.content = actId + "," + actName;
		msg.is_read = true;
		msg.extra = actId;
		// Active-create messages carry key EVENT_VIEW_ACTIVE with state 1, so hasEvent is true.
		msg.setEvent(GlobalConstant.EVENT_VIEW_ACTIVE);
		return msg;
	}

	public static Msg buildActionMsg(Role send, Role recv, long extra, int state) {
		Msg msg = new Msg(MsgType.MSG_ACTION, recv.getChatType());
		msg.send_uid = send.getId();
		msg.send_name = send.getDisplayName();
		msg.reci_uid = recv.getId();
		msg.is_read = true;
		msg.extra = extra;
		// The given state becomes msg_key with key_state 0, so hasEvent is false for action
		// messages.
		msg.setEvent0(state);
		return msg;
	}

	public static Msg buildImageMsg(Role send, Role recv, FileInfo finfo) {
		Msg msg = new Msg(MsgType.MSG_IMAGE, recv.getChatType());
		msg.send_uid = send.getId();
		msg.send_name = send.getDisplayName();
		msg.reci_uid = recv.getId();
		msg.content = finfo.buildJson();
		msg.is_read = true;
		return msg;
	}

	public static Msg buildLocusMsg(Role send, Role recv, FileInfo finfo) {
		Msg msg = new Msg(MsgType.MSG_LOCUS, recv.getChatType());
		msg.send_uid = send.getId();
		msg.send_name = send.getDisplayName();
		msg.reci_uid = recv.getId();
		msg.content = finfo.buildJson();
		msg.is_read = true;
		return msg;
	}

	public static Msg buildVideoMsg(Role send, Role recv, FileInfo finfo) {
		Msg msg = new Msg(MsgType.MSG_VEDIO, recv.getChatType());
		msg.send_uid = send.getId();
		msg.send_name = send.getDisplayName();
		msg.reci_uid = recv.getId();
		msg.content = finfo.buildJson();
		msg.is_read = true;
		return msg;
	}

	/**
	 * Takes a raw recipient id and chat type for cases without a recipient Role.
	 */
	public static Msg buildVideoMsg(Role send, long recvId, ChatType chatType,FileInfo finfo) {
		Msg msg = new Msg(MsgType.MSG_VEDIO, chatType);
		msg.send_uid = send.getId();
		msg.send_name = send.getDisplayName();
		msg.reci_uid = recvId;
		msg.content = finfo.buildJson();
		msg.is_read = true;
		return msg;
	}

	public static Msg buildVoiceMsg(Role send, Role recv, FileInfo finfo) {
		Msg msg = new Msg(MsgType.MSG_VOICE, recv.getChatType());
		msg.send_uid = send.getId();
		msg.send_name = send.getDisplayName();
		msg.reci_uid = recv.getId();
		msg.content = finfo.buildJson();
		// Outgoing voice messages start as listened to, like the read flag.
		msg.is_listen = true;
		msg.is_read = true;
		return msg;
	}

	public static Msg buildPosMsg(Role send, Role recv, UserPos upos) {
		Msg msg = new Msg(MsgType.MSG_LOC, recv.getChatType());
		msg.send_uid = send.getId();
		msg.send_name = send.getDisplayName();
		msg.reci_uid = recv.getId();
		// The UserPos JSON written here is what getPosInfo parses back.
		msg.content = upos.buildJson();
		msg.is_read = true;
		return msg;
	}

	public boolean isTimeSpilt;// 是否分割时间显示

	public int count;

	/**
	 * Boxed, so it stays null until a distance is assigned.
	 */
	public Float distMe;

}
