/*
 * Holds the app's shared constants: negative ids reserved for system users, the page size, integer
 * codes for messages, offline events and system notices, and strings naming the tools package, its
 * activity actions, intent extra keys and relative cache folders. There are no methods and no
 * mutable state. Every field is a static final primitive or String set from a constant, so javac
 * inlines the values into the classes that use them, and a changed value reaches those classes
 * only after they are recompiled. Codes are grouped by hex prefix: 0x1231 for file transfer
 * results, 0x1232 for system notices, and 0x1234 for messages and events. The 0x1234 codes are
 * split into a 0x123400xx range and a 0x123410xx range, and the 0x123410xx range mixes MSG_ and
 * EVENT_ names.
 */
package com.pelbevik.tbulu.navgroup.utils;

/**
 * 全局常量定义
 */
public class GlobalConstant {
	/** 系统用户id assient */
	public static final long ID_SYSTEM_ASSIENT = -1L;
	/** 系统用户id square */
	public static final long ID_SYSTEM_SQUARE = -2L;
	/** 系统用户id 公告 */
	public static final long ID_SYSTEM_BORAD = -3L;
	/** 系统用户id -系统消息 */
	public static final long ID_SYSTEM_SYSTEMER = -4L;
	/** 系统用户id -徒步圈 */
	public static final long ID_SYSTEM_SNS_TOPER = -5L;
	/** 系统用户id 宝藏 */
	public static final long ID_SYSTEM_TREASURE = -6L;
	/** 拜访 */
	public static final long ID_SYSTEM_VISIT = -7L;
	/**分页的条目数*/
	public static final short PageSize = 10;
	/** 离线事件，群成员位置变化 */
	public static final int EVENT_GROUP_MEMBER_POS_CHANGE_ = 0x12340033;
	/** 离线事件，群成员变化 */
	public static final int EVENT_MEMBER_CHANGE_ = 0x12340032;
	/** 离线事件，群信息变化 */
	public static final int EVENT_GROUP_INFO_CHANGE = 0x12340034;
	/** 离线事件，添加群 */
	public static final int EVENT_GROUP_ADD = 0x12340035;
	/** 离线事件，角色删除 */
	public static final int EVENT_ROLE_DELETED = 0x12340036;
	/** 离线事件，群角色列表变化 */
	public static final int EVENT_GROUP_LIST_CHANGE = 0x12340037;
	/** 离线事件，好友列表变化 */
	public static final int EVENT_FIREND_LIST_CHANGE = 0x12340031;
	/** 离线事件 - 活动信息变化 */
	public static final int EVENT_ACTIVE_INFO_CHANGE = 0x12340044;
	/** 离线事件 - 添加活动 */
	public static final int EVENT_ACTIVE_ADD = 0x12340045;
	/** 离线事件 - 活动列表发生变化 */
	public static final int EVENT_ACTIVE_LIST_CHANGE = 0x12340046;
	/** 离线事件 - 消息状态变化 */
	public static final int EVENT_MAP_MSG_DOT = 0x12340047;
	/** 数据变更 - 离线事件 - 消息添加 */
	public static final int EVENT_MSG_ADD_CHANGE = 0x12340039;
	/** 离线事件 - 消息列表变化 */
	public static final int EVENT_MSG_LIST_CHANGE = 0x12340038;
	/** 离线事件 - 消息删除 */
	public static final int EVENT_MSG_DEL_CHANGE = 0x12340040;
	/** 离线事件 - 未读数变化 */
	public static final int EVENT_MSG_UNREAD_CHANGE = 0x12340041;
	/** 离线事件 - 离线消息变化 */
	public static final int EVENT_MSG_SYS_CHANGE = 0x12340042;
	/** 离线事件-徒步圈列表变化 */
	public static final int EVENT_SNS_LIST_CHANGE = 0x12340043;

	/** 系统pop事件处理 */
	public static final int EVENT_MSG_POP_SHOW = 0x12340049;
	/** 系统消息列表变化 */
	public static final int EVENT_MSG_SYSLIST_CHANGE = 0x12340048;
	/** 离线事件 - 地图气泡查看活动 */
	public static final int EVENT_VIEW_ACTIVE = 0x12340050;
	/** 地区消息 */
	public static final int EVENT_MAP_MSG = 0x12340051;
	/** 广场消息信息 - 地区打招呼 */
	public static final int EVENT_MAP_POP = 0x12340052;
	/** 广场召唤 */
	public static final int EVENT_MSG_ADD_SQUARE = 0x12340053;
	/** 添加保障 */
	public static final int EVENT_ADD_BZ = 0x12340054;
	/** 结束本次保障 */
	public static final int EVENT_BZ_OVER = 0x12340055;
	/** 本地保障开始 */
	public static final int EVENT_BZ_START = 0x12340056;
	/** 离线事件 - 系统通知保障人数变化 */
	public static final int EVENT_BZ_ONLINE_NUM = 0x12340057;
	/** 离线事件 - 活动解散 */
	public static final int EVENT_BZ_DISS = 0x12340058;
	/** 离线事件 - 项目结束 */
	public static final int EVENT_BZ_END = 0x12340059;
	/** 离线事件 - 是否开始记录 */
	public static final int EVENT_BZ_CHECK = 0x12340060;
	/**
	 * 0x12340064 is the highest code in the 0x123400xx range, and the three codes below it run
	 * downward 0x63, 0x62, 0x61, so source order does not follow value order here. Because the
	 * values are hex, 0x12340060 follows 0x12340059, and no constant in this class takes
	 * 0x1234005A to 0x1234005F.
	 */
	public static final int EVENT_BZ_FIVE_USER = 0x12340064;
	/** 离线事件 - 打赏 */
	public static final int EVENT_RECEIVE_DJ = 0x12340063;
	/** 离线事件 - 体力变化 */
	public static final int EVENT_STAMINA_UPDATE = 0x12340062;
	/** 离线事件 - 下一站 */
	public static final int EVENT_ACTIVE_BZ_NEXT = 0x12340061;
	/** 活动未读消息提示 */
	public static final int MSG_ACTIVE_TIP_UNREAD = 0x12341062;
	/** 绑定手机 - 注册 */
	public static final int MSG_BIND_PHONE_REG = 0x12341063;
	/** 系统消息 - 注册成功 */
	public static final int MSG_BIND_PHONE_REG_SUCCES = 0x12341082;

	/**
	 * This sits next to MSG_BIND_PHONE_REG at 0x12341063. The 0x123410xx range is filled from 0x60
	 * upward by constants scattered through this class, so check all of them before picking a new
	 * value.
	 */
	public static final int MSG_BIND_PHONE_PWD = 0x12341064;

	/**
	 * 0x12341061 is one above MSG_ACTIVE_REPLY_SET on the next line.
	 */
	public static final int MSG_SLE_CITY = 0x12341061;
	/**
	 * This is the lowest value in the 0x123410xx range; MSG_ACTIVE_REPLY_SET_T further down takes
	 * 0x12341080 rather than an adjacent code.
	 */
	public static final int MSG_ACTIVE_REPLY_SET = 0x12341060;
	/** 发宝藏 */
	public static final int MSG_RANDOM_TREASURE = 0x12341070;
	/** 刷新 宝藏*/
	public static final int MSG_RANDOM_TREASURE_RM = 0x12341071;
	/**
	 * Although named EVENT_, these treasure codes live in the 0x123410xx range with the MSG_
	 * codes, not with the 0x123400xx events.
	 */
	public static final int EVENT_MSG_ADD_CHANGE_TREASURE = 0x12341072;
	public static final int EVENT_MSG_SEARCH_TREASURE_NUM = 0x12341073;
	/**
	 * These run consecutively 0x72, 0x73, 0x74. The next two values, 0x75 and 0x76, are taken by
	 * MSG_ACTION_ENTER_FIVE_TREASURE and MSG_SQUARE_CALL_ENABLE below.
	 */
	public static final int EVENT_MSG_SEARCH_TREASURE_CLICK = 0x12341074;
	/**
	 * The sequence resumes at 0x12341077, after the two MSG_ codes at 0x75 and 0x76.
	 */
	public static final int EVENT_MSG_TREASURE_ACTION = 0x12341077;
	public static final int EVENT_MSG_TREASURE_COMMENT = 0x12341078;
	public static final int EVENT_MSG_ZAN_ACTION = 0x12341079;
	/**
	 * This skips 0x12341080, which MSG_ACTIVE_REPLY_SET_T holds. No constant in this class uses
	 * 0x1234107A to 0x1234107F.
	 */
	public static final int EVENT_MSG_VISIT_ACTION = 0x12341081;
	/** 点左下角气泡 - 进入宝藏查看页 */
	public static final int MSG_ACTION_ENTER_FIVE_TREASURE = 0x12341075;
	/**
	 * 0x12341076 shares the same run of values as the treasure events around it.
	 */
	public static final int MSG_SQUARE_CALL_ENABLE = 0x12341076;
	/** 点我的气泡 */
	public static final int MSG_ACTION_POP = 0x12341065;
	/**
	 * 0x12341067; MSG_MY_DJ_UPDATE below takes 0x66, so listing order and value order differ.
	 */
	public static final int MSG_GC_ACTION_POP = 0x12341067;

	/**
	 * 0x12341066 and 0x12341068 fill the gaps around MSG_GC_ACTION_POP. MSG_ACTIVE_DEL then takes
	 * 0x69, and no constant here uses 0x1234106A to 0x1234106F.
	 */
	public static final int MSG_MY_DJ_UPDATE = 0x12341066;
	public static final int MSG_GIFT_UPDATE = 0x12341068;
	/** 删除活动 */
	public static final int MSG_ACTIVE_DEL = 0x12341069;
	/**
	 * 0x12341080 falls between EVENT_MSG_ZAN_ACTION (0x79) and EVENT_MSG_VISIT_ACTION (0x81).
	 */
	public static final int MSG_ACTIVE_REPLY_SET_T = 0x12341080;

	/** 播放录音 */
	public static final int MSG_PLAY_RECORD = 0x12340001;
	/** 播放的录音开始 */
	public static final int MSG_PLAY_RECORD_START = 0x12340002;
	/** 播放的录音结束 */
	public static final int MSG_PLAY_RECORD_END = 0x12340003;
	/** 地图遮罩消息 */
	public static final int MSG_MASK_ACTIVE = 0x12340020;
	/** 用户信息更改消息 */
	public static final int MSG_USER_INFO_CHANGED = 0x12340021;
	/** 补发消息 */
	public static final int MSG_FAIL_RESEND = 0x12340019;
	/** 海拔变化消息 */
	public static final int MSG_ALT = 0x12340018;
	/**
	 * This is in the MSG_ part of the 0x123400xx range. MSG_ codes there reach up to 0x30, and the
	 * EVENT_ codes continue from 0x31. No constant takes 0x22 or 0x23.
	 */
	public static final int MSG_TOOLS_CHECK = 0x12340025;
	/** 邀请好友 */
	public static final int MSG_INVITE_FRIEND = 0x12340026;
	/** 添加好友 */
	public static final int MSG_ADD_FRIEND = 0x12340027;
	/** 自动登陆 */
	public static final int MSG_AUTO_LOGIN = 0x12340028;
	/** 录音取消 */
	public static final int MSG_FILE_CANCEL = 0x12340029;
	/** 消息删除， 多处保存同一 消息Id， 上传文件，会录音，和消息显示内容展示列表 */
	public static final int MSG_MSG_DELETE = 0x12340024;

	/** 查看图片列表 */
	public static final int MSG_SEE_IMGLIST = 0x12340030;

	/**
	 * File transfer results use their own 0x1231 prefix, so they cannot equal any 0x1232 or 0x1234
	 * code. The three run 0x12310001 to 0x12310003 in the order fail, ok, process.
	 */
	public static final int MSG_FILE_FAIL = 0x12310001;
	public static final int MSG_FILE_OK = 0x12310002;
	public static final int MSG_FILE_PROCESS = 0x12310003;

	/**
	 * 添加
	 * */
	public static final int SYS_FIREND_REQUEST = 0x12320020;
	/** 添加好友，同意 */
	public static final int SYS_FIREND_ADDED = 0x12320021;
	/** 位置变化 */
	public static final int SYS_POS_CHANGE = 0x12320022;
	/** 活动解散 */
	public static final int SYS_ACTIVE_DISMISS = 0x12320001;

	/** 被动退出活动 */
	public static final int SYS_ACTIVE_PASSIV_QUIT = 0x12320002;
	/** 成员退出队伍 */
	public static final int SYS_ACTIVE_MEMBER_QUIT = 0x12320003;
	/** 有人邀请好友 */
	public static final int SYS_ACTIVE_INVITE_TO_ACTIVE = 0x12320004;
	/** 有成员加入队伍 */
	public static final int SYS_ACTIVE_MEMBER_JOIN = 0x12320005;
	/** 请求加入队伍 */
	public static final int SYS_ACTIVE_REQ_JOIN = 0x12320006;
	/** 申请回复 */
	public static final int SYS_ACTIVE_RSP_REQ_JOIN = 0x12320007;
	/** 活动取消 */
	public static final int SYS_ACTIVE_CANCEL = 0x12320008;
	/** 抵达目的地 */
	public static final int SYS_ACTIVE_REACH_DEST = 0x12320009;
	/** 活动信息发生变化 */
	public static final int SYS_ACTIVE_INFO_CHANGED = 0x12320011;

	/** 活动系统消息 */
	public static final int SYS_ACTIVE_SYS_MSG = 0x12320010;

	/** 活动抵达终点 */
	public static final int SYS_ACTIVE_REACH_END = 0x12320012;

	/** 群解散 */
	public static final int SYS_GROUP_DISMISS = 0x12320031;
	/** 被动退出群 */
	public static final int SYS_GROUP_PASSIV_QUIT = 0x12320032;
	/** 成员退出队伍 */
	public static final int SYS_GROUP_MEMBER_QUIT = 0x12320033;
	/** 有人邀请好友 */
	public static final int SYS_GROUP_INVITE_TO_GROUP = 0x12320034;
	/** 有成员加入队伍 */
	public static final int SYS_GROUP_MEMBER_JOIN = 0x12320035;
	/** 请求加入队伍 */
	public static final int SYS_GROUP_REQ_JOIN = 0x12320036;
	/** 申请回复 */
	public static final int SYS_GROUP_RSP_REQ_JOIN = 0x12320037;

	/**
	 * This continues the group notice sequence at 0x12320038, right after SYS_GROUP_RSP_REQ_JOIN
	 * (0x37).
	 */
	public static final int SYS_VIEW_BZ = 0x12320038;

	/**
	 * 0x12320039 is the highest SYS_ code. Within the same 0x1232 prefix, the SYS_ACTIVE_ codes
	 * use 0x01 to 0x12 and the friend and position notices use 0x20 to 0x22.
	 */
	public static final int SYS_VIEW_ROB_BZ = 0x12320039;

	/**
	 * tools最低版本
	 */
	public static final int TOOLS_MIN_VERSION = 19;

	/* ###########################for file #################### */
	/**
	 * 查看离线地图 action
	 */
	public static final String ACTION_SEE_LOCUS = "com.pelbevik.tbulu.tools.ShowKmlMapActivity";

	/**
	 * 保存轨迹为离线地图 action
	 */
	public static final String ACTION_SAVE_LOCUS = "com.pelbevik.tbulu.tools.MapHisTrackActivity";

	/**
	 * 选取轨迹 action
	 */
	public static final String ACTION_SEL_LOCUS = "com.pelbevik.tbulu.tools.SelectTrackToKmlActivity";
	/**
	 * tools包名
	 */
	public static final String PKG_TOOLS = "com.pelbevik.tbulu.tools";
	/**
	 * 返回离线地图文件名
	 */
	public static final String RESULT_KML_PATH = "select_kml_path";
	/**
	 * 查看的路书路径
	 */
	public static final String VIEW_KML_PATH = "extra_kml_path";
	/**
	 * 保存的路书路径
	 */
	public static final String SAVE_KML_PATH = "extra_kml_path";

	/**
	 * 预览二维码
	 */
	public static final String QrCodeDir = "downCache/qrcode/";
	/**
	 * 配置文件
	 */
	public static final String ConfigDir = "downCache/config/";
	/**
	 * 下载文件
	 */
	public static final String DownFileDir = "downCache/";
	/**
	 * 下载图片
	 */
	public static final String ImageFileDir = "downCache/image/";
	/**
	 * 下载语音
	 */
	public static final String VoiceFileDir = "downCache/voice/";

	/**
	 * 下载视频
	 */
	public static final String VideoFileDir = "downCache/video/";
	/**
	 * 录像
	 */
	public static final String VideoRecord = "record/";
	/**
	 * 下载路径形象
	 */
	public static final String PhareFileDir = "downCache/phare/";
	/**
	 * 下载更新
	 */
	public static final String UpdateFileDir = "downCache/update/";
	/**
	 * 下载表情
	 */
	public static final String PhizFileDir = "downCache/phiz/";
	/**
	 * 离线地图
	 */
	public static final String KMLFileDir = "downCache/kml/";
	/**
	 * 崩溃日志
	 */
	public static final String CrashDir = "crash/";
	/**
	 * 文件目录根目录
	 */
	public static final String FileSaveRoot = "/trailapp/";
	/**
	 * 导出根目录
	 */
	public static final String ExportSaveRoot = "/export/";
	/**
	 * 公共的路径
	 */
	public static final String PUB_URL_ROOT = "http://files.example/f/d1?downParams=";
}
