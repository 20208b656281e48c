/*
 * Holds the fixed values a client uses to talk to its server over a binary protocol: one-byte
 * function codes that pick a feature family, one-byte sub-commands that pick an operation within
 * it, header offsets and lengths, timeouts, server addresses and user-facing error texts. The
 * class has only static fields and no methods, so other classes read the values directly and there
 * is no call order to keep. Sub-command values repeat from family to family, so a sub-command byte
 * alone cannot tell families apart. Most fields are final, but the server address and port fields
 * are not, so code elsewhere can reassign them at run time.
 */
package com.pelbevik.android.sysconst;

/**
 * Final primitives and Strings set from literals are compile-time constants, which Java copies
 * into every class that uses them, so changing one takes effect only after those classes are
 * recompiled. The Integer fields and the non-final fields are not compile-time constants and are
 * read from this class at run time.
 */
public class CommConst {

    /**
     * 0x4d also equals H77_SUB_CMD and O77_SUB_CMD below, so what a 0x4d byte means depends on
     * where the code reads it, not on its value.
     */
    public static final byte MESSAGE_FUNCTION = (byte) 0x4d; // 消息功能M=0x4d=77

    public static final int CLIENT_AGAIN_CONNECT = 10000; // 客户端定时重新登录间隔时间

    /**
     * Relative path with no leading slash, so where it resolves depends on the code that opens it;
     * ERROR_CODE_PROPERTIES further down uses the same conf/ prefix.
     */
    public static final String CONFIG_XML_PATH = "conf/config.xml"; // 配置文件的路径
    /**
     * Byte offset into the header; a four-byte length (SIZE_OF_INT) starting here covers offsets
     * 23 to 26 and still ends inside the 28-byte HEAD_LEN.
     */
    public static final byte PACK_LEN_START_INDEX = (byte) 23; // 包长度起始位置

    /**
     * SYSTEM_TYPE, USER_TYPE and GROUP_TYPE are the distinct bytes 2, 0 and 1, so a new kind needs
     * a value not already taken by these three.
     */
    public static final byte SYSTEM_TYPE = (byte) 2; // 系统类型
    public static final byte USER_TYPE = (byte) 0;
    public static final byte GROUP_TYPE = (byte) 1;
    /**
     * Kept as an int while the header sizes below are bytes; both widen to int in arithmetic, so
     * mixing them needs no cast.
     */
    public static final int COMMON_RES_REMIND_LENGTH = 34; // 返回报文的提示段长度

    /**
     * Same value, 1000, as DEFAULT_QUEUE_MAX_COUNT but a separate field, so raising one leaves the
     * other unchanged.
     */
    public static final int RESENDTASK_QUEUE_MAX_COUNT = 1000; // 重发任务队列最大数量

    /**
     * Each message text sits beside a negative int code: -1 connect timeout, -2 timeout with
     * automatic reconnect, -3 network error, -4 system error. Nothing here links a code to its
     * text beyond their names and position, so a new case needs both a code and a message field.
     */
    public static final String CONNECT_TIME_OUT_MSG_ERROR = "无法连接到服务器，请检查网络或稍后重试"; // 连接超时错误提示
    public static final int CONNECT_TIME_OUT_ERROR = -1;  //连接超时
    public static final String CONNECT_TIME_OUT_AND_RECONNECT_MSG_ERROR = "网络断开，系统正在重连..."; //连接超时并自动重连
    public static final int CONNECT_TIME_OUT_AND_RECONNECT_ERROR = -2; //连接超时并自动重连
    public static final String CONNECT_TIME_NET_EXCEPTION_ERROR = "网络连接不可用，请稍后重试"; //网络异常
    public static final int CONNECT_NET_ERROR = -3; //网络异常
    public static final String CONNECT_SYSTEM_EXCEPTION_ERROR = "会话失效,请重新登录!"; //系统异常
    public static final int CONNECT_SYSTEM_ERROR = -4; //系统异常

    /**
     * Not final, unlike FILE_SVR_PORT, so it can be reassigned at run time; as a short it holds
     * values up to 32767, and 6900 fits.
     */
    public static short SVR_PORT = 6900; // 服务器的端口
    /**
     * FILE_SVR_IP, TOOL_SVR_ADDR and SVR_IP are non-final Strings that start at these host names
     * and can be replaced at run time; the values are host names rather than numeric addresses.
     */
    public static String FILE_SVR_IP = "files.tracker.example"; // 文件服务器IP
    public static final short FILE_SVR_PORT = 6400; // 文件服务器的端口
    public static String TOOL_SVR_ADDR = "helper.tracker.example"; // 工具服务器地址
    /**
     * All three timeouts are in milliseconds: 15 * 1000 = 15000 (15 s) to connect, 30 * 1000 =
     * 30000 (30 s) for a reply, and 15 * 60 * 1000 = 900000 (15 min) for file replies. Each
     * product is far below Integer.MAX_VALUE, so the int arithmetic does not overflow.
     */
    public static final int SVR_TCP_CONNECTION_TIME_OUT = 15 * 1000; // 连接超时
    public static final int SVR_RESP_TIME_OUT = 30 * 1000; // 服务器响应超时
    public static final int SVR_FILE_RESP_TIME_OUT = 15 * 60 * 1000; // 服务器文件响应超时(15分钟)

    public static final String EMPTY = "";
    public static final String SPACE = " ";

    public static final byte COMM_PROTOCOL_VERSION = (byte) 21; // 协议版本

    /**
     * The L family is declared out of numeric order (1, 4, 3, 2, 5, 6); only the values matter,
     * not the order of declaration.
     */
    public static final byte L1_SUB_CMD = (byte) 0x1; // 子命令L1:退出登录
    public static final byte L4_SUB_CMD = (byte) 0x4;//重连
    public static final byte L3_SUB_CMD = (byte) 0x3; // 离线消息子命令L3:获取离线用户消息
    public static final byte L2_SUB_CMD = (byte) 0x2; // 离线消息子命令L2:获取离线群组消息
    public static final byte L5_SUB_CMD = (byte) 0x5; // 离线消息子命令L5:获取群邀请
    public static final byte L6_SUB_CMD = (byte) 0x6; // 离线消息子命令L6:推送的离线信息
    /**
     * S2 has value 0x2, the same byte as L2 just above and as R2, O2, Y2, M2, C2 and SUB_CMD_2
     * below, so these can only be told apart by the function byte that accompanies them.
     */
    public static final byte S2_SUB_CMD = (byte) 0x2; // 文件子命令S2:下载文件

    /**
     * In the H family the number in each name equals the value written in hex, e.g. H10 = 0x0a =
     * 10, H31 = 0x1F = 31, H47 = 0x2f = 47. The members are spread over several blocks of this
     * class and are not all in numeric order (H38 is declared before H37), so search by name
     * before adding one.
     */
    public static final byte H3_SUB_CMD = (byte) 0x3;  //活动H命令字
    public static final byte H4_SUB_CMD = (byte) 0x4;
    public static final byte H5_SUB_CMD = (byte) 0x5;
    public static final byte H6_SUB_CMD = (byte) 0x6;
    public static final byte H10_SUB_CMD = (byte) 0x0a;
    public static final byte H11_SUB_CMD = (byte) 0x0b;
    public static final byte H12_SUB_CMD = (byte) 0x0c;
    public static final byte H13_SUB_CMD = (byte) 0x0d;
    public static final byte H14_SUB_CMD = (byte) 0x0e;
    public static final byte H15_SUB_CMD = (byte) 0x0f;
    public static final byte H16_SUB_CMD = (byte) 0x10;
    public static final byte H17_SUB_CMD = (byte) 0x11;
    public static final byte H18_SUB_CMD = (byte) 0x12;
    public static final byte H19_SUB_CMD = (byte) 0x13;
    public static final byte H20_SUB_CMD = (byte) 0x14;
    public static final byte H21_SUB_CMD = (byte) 0x15;
    public static final byte H22_SUB_CMD = (byte) 0x16;
    public static final byte H23_SUB_CMD = (byte) 0x17;
    public static final byte H24_SUB_CMD = (byte) 0x18;
    public static final byte H25_SUB_CMD = (byte) 0x19;
    public static final byte H26_SUB_CMD = (byte) 0x1a;
    public static final byte H27_SUB_CMD = (byte) 0x1b;
    public static final byte H28_SUB_CMD = (byte) 0x1c;
    public static final byte H29_SUB_CMD = (byte) 0x1d;
    public static final byte H30_SUB_CMD = (byte) 0x1e;
    public static final byte H31_SUB_CMD = (byte) 0x1F;
    public static final byte H32_SUB_CMD = (byte) 0x20;
    public static final byte H33_SUB_CMD = (byte) 0x21;
    public static final byte H34_SUB_CMD = (byte) 0x22;
    public static final byte H35_SUB_CMD = (byte) 0x23;
    public static final byte H36_SUB_CMD = (byte) 0x24;
    public static final byte H38_SUB_CMD = (byte) 0x26;
    public static final byte H37_SUB_CMD = (byte) 0x25;
    public static final byte H39_SUB_CMD = (byte) 0x27;
    public static final byte H40_SUB_CMD = (byte) 0x28;
    public static final byte H41_SUB_CMD = (byte) 0x29;
    public static final byte H42_SUB_CMD = (byte) 0x2a;
    public static final byte H43_SUB_CMD = (byte) 0x2b;
    public static final byte H44_SUB_CMD = (byte) 0x2c;
    public static final byte H45_SUB_CMD = (byte) 0x2d;
    public static final byte H46_SUB_CMD = (byte) 0x2e;
    public static final byte H47_SUB_CMD = (byte) 0x2f;



    public static final byte H48_SUB_CMD = (byte) 0x30;
    public static final byte H49_SUB_CMD = (byte) 0x31;
    public static final byte H50_SUB_CMD = (byte) 0x32;
    public static final byte H51_SUB_CMD = (byte) 0x33;
    public static final byte H52_SUB_CMD = (byte) 0x34;
    public static final byte H53_SUB_CMD = (byte) 0x35;
    public static final byte H54_SUB_CMD = (byte) 0x36;
    public static final byte H55_SUB_CMD = (byte) 0x37;
    public static final byte H56_SUB_CMD = (byte) 0x38;
    public static final byte H57_SUB_CMD = (byte) 0x39;
    public static final byte H58_SUB_CMD = (byte) 0x3a;
    public static final byte H59_SUB_CMD = (byte) 0x3b;
    public static final byte H60_SUB_CMD = (byte) 0x3c;
    public static final byte H61_SUB_CMD = (byte) 0x3d;
    public static final byte H62_SUB_CMD = (byte) 0x3e;
    public static final byte H63_SUB_CMD = (byte) 0x3f;

    public static final byte H65_SUB_CMD = (byte) 0x41;
    public static final byte H66_SUB_CMD = (byte) 0x42;
    public static final byte H67_SUB_CMD = (byte) 0x43;

    public static final byte H70_SUB_CMD = (byte) 0x46;
    public static final byte H71_SUB_CMD = (byte) 0x47;
    public static final byte H72_SUB_CMD = (byte) 0x48;
    public static final byte H73_SUB_CMD = (byte) 0x49;
    public static final byte H74_SUB_CMD = (byte) 0x4a;
    public static final byte H75_SUB_CMD = (byte) 0x4b;
    public static final byte H76_SUB_CMD = (byte) 0x4c;
    public static final byte H77_SUB_CMD = (byte) 0x4d;
    public static final byte H79_SUB_CMD = (byte) 0x4f;
    public static final byte H80_SUB_CMD = (byte) 0x50;
    public static final byte H81_SUB_CMD = (byte) 0x51;
    public static final byte H82_SUB_CMD = (byte) 0x52;
    public static final byte H83_SUB_CMD = (byte) 0x53;


    public static final byte H84_SUB_CMD = (byte) 0x54;
    public static final byte H85_SUB_CMD = (byte) 0x55;
    public static final byte H86_SUB_CMD = (byte) 0x56;
    public static final byte H87_SUB_CMD = (byte) 0x57;
    public static final byte H88_SUB_CMD = (byte) 0x58;
    public static final byte H89_SUB_CMD = (byte) 0x59;
    public static final byte H90_SUB_CMD = (byte) 0x5a;
    public static final byte H91_SUB_CMD = (byte) 0x5b;
    public static final byte H92_SUB_CMD = (byte) 0x5c;
    public static final byte H93_SUB_CMD = (byte) 0x5d;
    public static final byte H94_SUB_CMD = (byte) 0x5e;
    public static final byte H95_SUB_CMD = (byte) 0x5f;
    public static final byte H96_SUB_CMD = (byte) 0x60;
    public static final byte H97_SUB_CMD = (byte) 0x61;
    public static final byte H98_SUB_CMD = (byte) 0x62;
    public static final byte H99_SUB_CMD = (byte) 0x63;


    /**
     * Function bytes are the ASCII codes of letters, and the letter matches the prefix of the
     * sub-command constants that comment on it: C with C1 to C15, F with F7 to F46, O with O1 to
     * O99, R with R1 to R4, U with U1 to U8, H, M and Y likewise. All eleven function bytes in
     * this class (0x43, 0x46, 0x48, 0x4c, 0x4d, 0x4f, 0x52, 0x53, 0x54, 0x55, 0x59) are distinct.
     */
    public static final byte COMMON_FUNCTION = (byte) 0x43; // 通用功能C=0x43=67
    public static final byte FRIENDS_FUNCTION = (byte) 0x46; // 好友功能F=0x46=70
    public static final byte GROUP_FUNCTION = (byte) 0x4f; // 群信息功能O=0x4f=79
    public static final byte LOGIN_FUNCTION = (byte) 0x4c; // 登录功能L=0x4c=76
    public static final byte REGISTER_FUNCTION = (byte) 0x52; // 注册功能R=0x52=82
    public static final byte EXPAND_FUNCTION = (byte) 0x54; // 扩展功能T=0x54=84
    public static final byte VIDEO_FUNTION = (byte) 0x59; // 视频功能Y=0x59=89

    public static final byte R1_SUB_CMD = (byte) 0x1; // 注册请求子命令R1
    public static final byte R2_SUB_CMD = (byte) 0x2; // 注册请求子命令R2
    public static final byte R3_SUB_CMD = (byte) 0x3; // 注册请求子命令R3
    public static final byte R4_SUB_CMD = (byte) 0x4; // 忘记密码子命令R4

    /**
     * U1 to U8 follow consecutively with values 1 to 8.
     */
    public static final byte UPDATE_FUNCTION = (byte) 0x55; // 版本更新功能U
    public static final byte U1_SUB_CMD = (byte) 0x1;
    public static final byte U2_SUB_CMD = (byte) 0x2;
    public static final byte U3_SUB_CMD = (byte) 0x3;
    public static final byte U4_SUB_CMD = (byte) 0x4;
    public static final byte U5_SUB_CMD = (byte) 0x5;
    public static final byte U6_SUB_CMD = (byte) 0x6;
    public static final byte U7_SUB_CMD = (byte) 0x7;
    public static final byte U8_SUB_CMD = (byte) 0x8;
    public static final byte SYSTEM_FUNCTION = (byte) 0x53; // 系统功能S
    /**
     * The H sub-commands are spread across several blocks of this class, including H7 to H9, H64,
     * H68, H69, H78 and H100 to H110 further down.
     */
    public static final byte ACTIVITY_FUNCTION = (byte) 0x48; // 活动功能H
    // 好友F命令字
    public static final byte F7_SUB_CMD = (byte) 0x7; // F7:添加认识的人
    public static final byte F9_SUB_CMD = (byte) 0x9;

    /**
     * S6 is declared before S5 and S1 comes last; as elsewhere, the number in each name equals its
     * hex value (S16 = 0x10 = 16, S28 = 0x1c = 28).
     */
    public static final byte S6_SUB_CMD = (byte) 0x6;
    public static final byte S5_SUB_CMD = (byte) 0x5;
    public static final byte S9_SUB_CMD = (byte) 0x9;
    public static final byte S10_SUB_CMD = (byte) 0xa;
    public static final byte S11_SUB_CMD = (byte) 0xb;
    public static final byte S12_SUB_CMD = (byte) 0xc;
    public static final byte S13_SUB_CMD = (byte) 0xd;
    public static final byte S14_SUB_CMD = (byte) 0xe;
    public static final byte S15_SUB_CMD = (byte) 0xf;
    public static final byte S16_SUB_CMD = (byte) 0x10;
    public static final byte S17_SUB_CMD = (byte) 0x11;
    public static final byte S18_SUB_CMD = (byte) 0x12;
    public static final byte S19_SUB_CMD = (byte) 0x13;
    public static final byte S20_SUB_CMD = (byte) 0x14;
    public static final byte S23_SUB_CMD = (byte) 0x17;
    public static final byte S24_SUB_CMD = (byte) 0x18;
    public static final byte S25_SUB_CMD = (byte) 0x19;
    public static final byte S26_SUB_CMD = (byte) 0x1a;
    public static final byte S27_SUB_CMD = (byte) 0x1b;
    public static final byte S28_SUB_CMD = (byte) 0x1c;
    public static final byte S1_SUB_CMD = (byte) 0x1;

    // 群信息的O命令字
    public static final byte O1_SUB_CMD = (byte) 0x1; // 群信息O1:显示群信息
    public static final byte O2_SUB_CMD = (byte) 0x2; // 群信息O2:获取群成员列表
    public static final byte O3_SUB_CMD = (byte) 0x3; // 群信息O3:获取群信息
    public static final byte O4_SUB_CMD = (byte) 0x4;
    public static final byte O5_SUB_CMD = (byte) 0x5;
    public static final byte O6_SUB_CMD = (byte) 0x6;
    public static final byte O7_SUB_CMD = (byte) 0x7;
    public static final byte O8_SUB_CMD = (byte) 0x8;
    public static final byte O9_SUB_CMD = (byte) 0x9; // 群信息O9:完善群信息
    public static final byte O10_SUB_CMD = (byte) 0xa;
    public static final byte O11_SUB_CMD = (byte) 0xb;
    public static final byte O12_SUB_CMD = (byte) 0xc;
    public static final byte O13_SUB_CMD = (byte) 0xd;
    public static final byte O14_SUB_CMD = (byte) 0xe;
    public static final byte O15_SUB_CMD = (byte) 0xf;
    public static final byte O16_SUB_CMD = (byte) 0x10;
    public static final byte O17_SUB_CMD = (byte) 0x11;
    public static final byte O18_SUB_CMD = (byte) 0x12;
    public static final byte O19_SUB_CMD = (byte) 0x13;
    public static final byte O20_SUB_CMD = (byte) 0x14;
    public static final byte O21_SUB_CMD = (byte) 0x15;
    public static final byte O22_SUB_CMD = (byte) 0x16;
    public static final byte O23_SUB_CMD = (byte) 0x17;
    public static final byte O24_SUB_CMD = (byte) 0x18;
    public static final byte O25_SUB_CMD = (byte) 0x19;
    public static final byte O26_SUB_CMD = (byte) 0x1a;
    public static final byte O27_SUB_CMD = (byte) 0x1b;
    public static final byte O28_SUB_CMD = (byte) 0x1c;
    public static final byte O29_SUB_CMD = (byte) 0x1d;
    public static final byte O30_SUB_CMD = (byte) 0x1e;
    public static final byte O31_SUB_CMD = (byte) 0x1f;
    public static final byte O32_SUB_CMD = (byte) 0x20;
    public static final byte O33_SUB_CMD = (byte) 0x21;
    public static final byte O34_SUB_CMD = (byte) 0x22;
    public static final byte O35_SUB_CMD = (byte) 0x23;
    public static final byte O36_SUB_CMD = (byte) 0x24;
    public static final byte O37_SUB_CMD = (byte) 0x25;
    public static final byte O38_SUB_CMD = (byte) 0x26;
    public static final byte O39_SUB_CMD = (byte) 0x27;
    public static final byte O40_SUB_CMD = (byte) 0x28;
    public static final byte O41_SUB_CMD = (byte) 0x29;
    public static final byte O42_SUB_CMD = (byte) 0x2a;
    public static final byte O43_SUB_CMD = (byte) 0x2b;
    public static final byte O44_SUB_CMD = (byte) 0x2c;
    public static final byte O45_SUB_CMD = (byte) 0x2d;
    public static final byte O46_SUB_CMD = (byte) 0x2e;
    public static final byte O47_SUB_CMD = (byte) 0x2f;
    public static final byte O48_SUB_CMD = (byte) 0x30;
    public static final byte O49_SUB_CMD = (byte) 0x31;
    public static final byte O50_SUB_CMD = (byte) 0x32;
    public static final byte O51_SUB_CMD = (byte) 0x33;
    public static final byte O52_SUB_CMD = (byte) 0x34;
    public static final byte O53_SUB_CMD = (byte) 0x35;
    public static final byte O54_SUB_CMD = (byte) 0x36;
    public static final byte O55_SUB_CMD = (byte) 0x37;
    public static final byte O56_SUB_CMD = (byte) 0x38;
    public static final byte O57_SUB_CMD = (byte) 0x39;
    public static final byte O58_SUB_CMD = (byte) 0x3a;
    public static final byte O59_SUB_CMD = (byte) 0x3b;
    public static final byte O60_SUB_CMD = (byte) 0x3c;
    public static final byte O61_SUB_CMD = (byte) 0x3d;
    public static final byte O62_SUB_CMD = (byte) 0x3e;
    public static final byte O63_SUB_CMD = (byte) 0x3f;
    public static final byte O64_SUB_CMD = (byte) 0x40;
    public static final byte O65_SUB_CMD = (byte) 0x41;
    public static final byte O66_SUB_CMD = (byte) 0x42;
    public static final byte O67_SUB_CMD = (byte) 0x43;
    public static final byte O68_SUB_CMD = (byte) 0x44;
    public static final byte O69_SUB_CMD = (byte) 0x45;
    public static final byte O70_SUB_CMD = (byte) 0x46;
    public static final byte O71_SUB_CMD = (byte) 0x47;
    public static final byte O72_SUB_CMD = (byte) 0x48;
    public static final byte O73_SUB_CMD = (byte) 0x49;
    public static final byte O74_SUB_CMD = (byte) 0x4a;
    public static final byte O75_SUB_CMD = (byte) 0x4b;
    public static final byte O76_SUB_CMD = (byte) 0x4c;
    public static final byte O77_SUB_CMD = (byte) 0x4d;
    public static final byte O78_SUB_CMD = (byte) 0x4e;
    public static final byte O79_SUB_CMD = (byte) 0x4f;
    public static final byte O80_SUB_CMD = (byte) 0x50;
    public static final byte O81_SUB_CMD = (byte) 0x51;
    public static final byte O82_SUB_CMD = (byte) 0x52;
    public static final byte O83_SUB_CMD = (byte) 0x53;
    public static final byte O84_SUB_CMD = (byte) 0x54;
    public static final byte O85_SUB_CMD = (byte) 0x55;
    public static final byte O86_SUB_CMD = (byte) 0x56;
    public static final byte O87_SUB_CMD = (byte) 0x57;
    public static final byte O88_SUB_CMD = (byte) 0x58;
    public static final byte O89_SUB_CMD = (byte) 0x59;
    public static final byte O90_SUB_CMD = (byte) 0x5a;
    public static final byte O91_SUB_CMD = (byte) 0x5b;
    public static final byte O92_SUB_CMD = (byte) 0x5c;
    public static final byte O93_SUB_CMD = (byte) 0x5d;
    public static final byte O94_SUB_CMD = (byte) 0x5e;
    public static final byte O95_SUB_CMD = (byte) 0x5f;
    public static final byte O96_SUB_CMD = (byte) 0x60;
    public static final byte O97_SUB_CMD = (byte) 0x61;
    public static final byte O98_SUB_CMD = (byte) 0x62;
    public static final byte O99_SUB_CMD = (byte) 0x63;


    // 视频的Y命令字
    public static final byte Y1_SUB_CMD = 0x1;
    public static final byte Y2_SUB_CMD = 0x2;
    public static final byte Y3_SUB_CMD = 0x3;
    public static final byte Y4_SUB_CMD = 0x4;
    public static final byte Y5_SUB_CMD = 0x5;
    public static final byte Y6_SUB_CMD = 0x6;
    public static final byte Y7_SUB_CMD = 0x7;
    public static final byte Y8_SUB_CMD = 0x8;
    public static final byte Y9_SUB_CMD = 0x9;
    public static final byte Y10_SUB_CMD = 0xa;
    public static final byte Y11_SUB_CMD = 0xb;
    public static final byte Y12_SUB_CMD = 0xc;
    public static final byte Y13_SUB_CMD = 0xd;
    public static final byte Y14_SUB_CMD = 0xe;
    public static final byte Y15_SUB_CMD = 0xf;
    public static final byte Y16_SUB_CMD = 0x10;
    public static final byte Y17_SUB_CMD = 0x11;
    public static final byte Y18_SUB_CMD = 0x12;
    public static final byte Y19_SUB_CMD = 0x13;
    public static final byte Y20_SUB_CMD = 0x14;
    public static final byte Y21_SUB_CMD = 0x15;
    public static final byte Y22_SUB_CMD = 0x16;
    public static final byte Y23_SUB_CMD = 0x17;
    public static final byte Y24_SUB_CMD = 0x18;
    public static final byte Y25_SUB_CMD = 0x19;
    public static final byte Y26_SUB_CMD = 0x1a;
    public static final byte Y27_SUB_CMD = 0x1b;
    public static final byte Y28_SUB_CMD = 0x1c;
    public static final byte Y29_SUB_CMD = 0x1d;
    public static final byte Y30_SUB_CMD = 0x1e;
    public static final byte Y31_SUB_CMD = 0x1f;
    public static final byte Y32_SUB_CMD = 0x20;
    public static final byte Y33_SUB_CMD = 0x21;
    public static final byte Y34_SUB_CMD = 0x22;
    public static final byte Y35_SUB_CMD = 0x23;
    public static final byte Y36_SUB_CMD = 0x24;


    /**
     * H100 to H110 are written in decimal; 100 = 0x64 continues on from H99 = 0x63.
     */
    public static final byte H7_SUB_CMD = (byte) 0x7;
    public static final byte H8_SUB_CMD = (byte) 0x8;
    /**
     * The (byte) cast accepts any int: these values up to 110 stay below the byte maximum of 127
     * and keep their sign, but 128 would become -128, so an H number past 127 would no longer
     * equal its stored value.
     */
    public static final byte H100_SUB_CMD = (byte) 100;
    public static final byte H101_SUB_CMD = (byte) 101;
    public static final byte H102_SUB_CMD = (byte) 102;
    public static final byte H103_SUB_CMD = (byte) 103;
    public static final byte H104_SUB_CMD = (byte) 104;
    public static final byte H105_SUB_CMD = (byte) 105;
    public static final byte H106_SUB_CMD = (byte) 106;
    public static final byte H107_SUB_CMD = (byte) 107;
    public static final byte H108_SUB_CMD = (byte) 108;
    public static final byte H109_SUB_CMD = (byte) 109;
    public static final byte H110_SUB_CMD = (byte) 110;
    public static final byte H9_SUB_CMD = (byte) 0x9;
    public static final byte H64_SUB_CMD = (byte) 0x40;
    public static final byte H68_SUB_CMD = (byte) 0x44;
    public static final byte H69_SUB_CMD = (byte) 0x45;
    public static final byte H78_SUB_CMD = (byte) 0x4e;


    /**
     * M sub-commands mix hex and decimal (M5 = 5, M10 = 10, M14 = 14) and are not in numeric
     * order; the written form does not change the stored byte.
     */
    public static final byte M1_SUB_CMD = (byte) 0x1; // 消息的M消息子命令M1:新消息提示
    public static final byte M2_SUB_CMD = (byte) 0x2; // 消息的M消息子命令M2:发送用户消息
    public static final byte M3_SUB_CMD = (byte) 0x3; // 消息的M消息子命令M3:发送群消息
    public static final byte M4_SUB_CMD = (byte) 0x4; // 消息的M消息子命令M4:获取用户轨迹
    public static final byte M6_SUB_CMD = (byte) 0x6;
    public static final byte M7_SUB_CMD = (byte) 0x7;
    public static final byte M8_SUB_CMD = (byte) 0x8;
    public static final byte M9_SUB_CMD = (byte) 0x9;
    public static final byte M12_SUB_CMD = (byte) 0xc;
    public static final byte M13_SUB_CMD = (byte) 0xd;
    public static final byte M5_SUB_CMD = (byte) 5;  //消息类型5：重置设置轨迹目的地
    public static final byte M10_SUB_CMD = (byte) 10;
    public static final byte M11_SUB_CMD = (byte) 11;
    public static final byte M14_SUB_CMD = (byte) 14;

    /**
     * C1 to C5 are 0x1 to 0x5 and C10 to C15 are 0xa to 0xf, each name's number equal to its
     * value.
     */
    public static final byte C1_SUB_CMD = (byte) 0x1; // 通用功能C命令字C1:通用提醒
    public static final byte C2_SUB_CMD = (byte) 0x2; // 通用功能C命令字C2:获取服务器状态
    public static final byte C3_SUB_CMD = (byte) 0x3;
    public static final byte C4_SUB_CMD = (byte) 0x4;
    public static final byte C5_SUB_CMD = (byte) 0x5; // 通用功能C命令字C5:获取君子头像
    public static final byte C10_SUB_CMD = (byte) 0xa;
    public static final byte C11_SUB_CMD = (byte) 0xb; // 通用功能C命令字C11:模拟登录
    public static final byte C12_SUB_CMD = (byte) 0xc;
    public static final byte C13_SUB_CMD = (byte) 0xd;
    public static final byte C14_SUB_CMD = (byte) 0xe;
    public static final byte C15_SUB_CMD = (byte) 0xf;


    /**
     * Header layout in bytes: the session id takes SESSION_ID_LEN 16 bytes starting at offset 5,
     * i.e. offsets 5 to 20, ending before PACK_LEN_START_INDEX 23 and well inside HEAD_LEN 28.
     * These byte fields widen to int when added, so SESSION_ID_START_INDEX + SESSION_ID_LEN is the
     * int 21, the first offset after the id.
     */
    public static final byte SESSION_ID_LEN = (byte) 16;
    public static final byte SESSION_ID_START_INDEX = (byte) 5;
    public static final byte HEAD_LEN = (byte) 28;
    /**
     * F10 onward continue the F family begun with F7 and F9 above, each name's number matching its
     * hex value up to F46 = 0x2e = 46.
     */
    public static final byte F10_SUB_CMD = (byte) 0xa;
    public static final byte F11_SUB_CMD = (byte) 0xb;
    public static final byte F12_SUB_CMD = (byte) 0xc;
    public static final byte F13_SUB_CMD = (byte) 0xd;
    public static final byte F14_SUB_CMD = (byte) 0xe;
    public static final byte F15_SUB_CMD = (byte) 0xf;

    public static final byte F16_SUB_CMD = (byte) 0x10;
    public static final byte F17_SUB_CMD = (byte) 0x11;
    public static final byte F18_SUB_CMD = (byte) 0x12;
    public static final byte F19_SUB_CMD = (byte) 0x13;
    public static final byte F20_SUB_CMD = (byte) 0x14;
    public static final byte F21_SUB_CMD = (byte) 0x15;
    public static final byte F22_SUB_CMD = (byte) 0x16;
    public static final byte F23_SUB_CMD = (byte) 0x17;
    public static final byte F24_SUB_CMD = (byte) 0x18;
    public static final byte F25_SUB_CMD = (byte) 0x19;
    public static final byte F26_SUB_CMD = (byte) 0x1a;
    public static final byte F27_SUB_CMD = (byte) 0x1b;
    public static final byte F28_SUB_CMD = (byte) 0x1c;
    public static final byte F29_SUB_CMD = (byte) 0x1d;
    public static final byte F30_SUB_CMD = (byte) 0x1e;
    public static final byte F31_SUB_CMD = (byte) 0x1f;
    public static final byte F32_SUB_CMD = (byte) 0x20;
    public static final byte F33_SUB_CMD = (byte) 0x21;
    public static final byte F34_SUB_CMD = (byte) 0x22;
    public static final byte F35_SUB_CMD = (byte) 0x23;
    public static final byte F36_SUB_CMD = (byte) 0x24;
    public static final byte F37_SUB_CMD = (byte) 0x25;
    public static final byte F38_SUB_CMD = (byte) 0x26;
    public static final byte F39_SUB_CMD = (byte) 0x27;
    public static final byte F40_SUB_CMD = (byte) 0x28;
    public static final byte F41_SUB_CMD = (byte) 0x29;
    public static final byte F42_SUB_CMD = (byte) 0x2a;
    public static final byte F43_SUB_CMD = (byte) 0x2b;
    public static final byte F44_SUB_CMD = (byte) 0x2c;
    public static final byte F45_SUB_CMD = (byte) 0x2d;
    public static final byte F46_SUB_CMD = (byte) 0x2e;
    /**
     * Generic SUB_CMD_n constants where n equals the value: 1 to 20 in hex, 21 to 44 and 107 in
     * decimal, except SUB_CMD_30 written as 0x1e = 30. They hold the same bytes as the lettered
     * constants with equal numbers, e.g. SUB_CMD_5 equals L5_SUB_CMD and C5_SUB_CMD.
     */
    public static final byte SUB_CMD_1 = (byte) 0x1;
    public static final byte SUB_CMD_2 = (byte) 0x2;
    public static final byte SUB_CMD_3 = (byte) 0x3;
    public static final byte SUB_CMD_4 = (byte) 0x4;
    public static final byte SUB_CMD_5 = (byte) 0x5;
    public static final byte SUB_CMD_6 = (byte) 0x6;
    public static final byte SUB_CMD_7 = (byte) 0x7;
    public static final byte SUB_CMD_8 = (byte) 0x8;
    public static final byte SUB_CMD_9 = (byte) 0x9;
    public static final byte SUB_CMD_10 = (byte) 0xa;
    public static final byte SUB_CMD_11 = (byte) 0xb;
    public static final byte SUB_CMD_12 = (byte) 0xc;
    public static final byte SUB_CMD_13 = (byte) 0xd;
    public static final byte SUB_CMD_14 = (byte) 0xe;
    public static final byte SUB_CMD_15 = (byte) 0xf;
    public static final byte SUB_CMD_16 = (byte) 0x10;
    public static final byte SUB_CMD_17 = (byte) 0x11;
    public static final byte SUB_CMD_18 = (byte) 0x12;
    public static final byte SUB_CMD_19 = (byte) 0x13;
    public static final byte SUB_CMD_20 = (byte) 0x14;
    public static final byte SUB_CMD_21 = (byte) 21;
    public static final byte SUB_CMD_22 = (byte) 22;
    public static final byte SUB_CMD_23 = (byte) 23;
    public static final byte SUB_CMD_24 = (byte) 24;
    public static final byte SUB_CMD_25 = (byte) 25;
    public static final byte SUB_CMD_26 = (byte) 26;
    public static final byte SUB_CMD_27 = (byte) 27;
    public static final byte SUB_CMD_28 = (byte) 28;
    public static final byte SUB_CMD_29 = (byte) 29;
    public static final byte SUB_CMD_30 = (byte) 0x1e;
    public static final byte SUB_CMD_31 = (byte) 31;
    public static final byte SUB_CMD_32 = (byte) 32;
    public static final byte SUB_CMD_33 = (byte) 33;
    public static final byte SUB_CMD_34 = (byte) 34;
    public static final byte SUB_CMD_35 = (byte) 35;
    public static final byte SUB_CMD_36 = (byte) 36;
    public static final byte SUB_CMD_37 = (byte) 37;
    public static final byte SUB_CMD_38 = (byte) 38;
    public static final byte SUB_CMD_39 = (byte) 39;
    public static final byte SUB_CMD_40 = (byte) 40;
    public static final byte SUB_CMD_41 = (byte) 41;
    public static final byte SUB_CMD_42 = (byte) 42;
    public static final byte SUB_CMD_43 = (byte) 43;
    public static final byte SUB_CMD_44 = (byte) 44;
    public static final byte SUB_CMD_107 = (byte) 107;
    /**
     * ZERO_SYMBOL is the character '0' (code 48), not the number zero held in the short ZERO; HEX_
     * is 16, the base of hexadecimal.
     */
    public static final char ZERO_SYMBOL = '0';
    public static final byte HEX_ = 16;
    public static final short ZERO = 0;
    public static final int DEFAULT_QUEUE_MAX_COUNT = 1000;
    public static final String DEFAULT_BIND_IP = "0.0.0.0"; // 默认绑定IP
    /**
     * These three method names are plain strings, so the compiler does not check that any class
     * has a method called onResponse, onResponseForObjArr or onProgressChanged, and renaming such
     * a method elsewhere is not caught at compile time.
     */
    public static final String CALL_BACK_METHOD_NAME = "onResponse"; // 默认调用方法名
    public static final String CALL_BACK_Track_METHOD_NAME = "onResponseForObjArr";// 轨迹句柄调用方法名
    public static final String CALL_BACK_File_METHOD_NAME = "onProgressChanged";// 文件句柄调用方法名
    /**
     * Named small ints 1 to 5, declared out of order (FOUR first, FIVE last); each equals the
     * number in its name.
     */
    public static final int FOUR = 4;
    public static final int THREE = 3;
    public static final int TWO = 2;
    public static final int ONE = 1;
    public static final int FIVE = 5;
    public static final int ONE_PACKAGE_LENGTH = 1048;
    public static final String ERROR_CODE_PROPERTIES = "conf/errorCode.properties";
    public static String SVR_IP = "comm.tracker.example"; // 服务器IP
    /**
     * Byte widths of Java primitives, equal to Integer.BYTES, Long.BYTES and Short.BYTES; for
     * example a short, an int and a long written in sequence take 2 + 4 + 8 = 14 bytes.
     */
    public static final int SIZE_OF_INT = 4;//int 的大小为4个字节
    public static final int SIZE_OF_LONG = 8;//long 的大小为8个字节
    public static final int SIZE_OF_SHORT = 2;//short 的大小为2个字节
    /**
     * 120000 ms is 120 * 1000, i.e. two minutes; this is an int, unlike the Integer keepalive
     * fields that follow.
     */
    public static final int HEART_TIME = 120000;//120秒
    /**
     * NETWORK_DETECT_MAX_TIME, CLIENT_KEEPALIVE_INTERVAL and CLINET_KEEPALIVE_COUNT are boxed
     * Integer objects. Compare them with equals or after unboxing: == between two Integer objects
     * compares references, and autoboxing caches only -128 to 127, so two separately boxed 5000 or
     * 2000 values need not be the same object.
     */
    public static final Integer NETWORK_DETECT_MAX_TIME = 5000;
    public static final Integer CLIENT_KEEPALIVE_INTERVAL = 2000; // 毫秒
    public static final Integer CLINET_KEEPALIVE_COUNT = 3; // 重试次数
    /**
     * 1111 is positive, so it cannot collide with the negative connection codes -1 to -4 above;
     * its message text is on the next line.
     */
    public static final int DATA_CHANGE_ERROR = 1111;
    public static final String DATA_CHANGE_ERROR_MSG = "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们"; //报文json转换失败

    //交易类型
    public static final Integer TRADE_TYPE_BURY_TREASURE = 1;//埋藏宝藏
    public static final Integer TRADE_TYPE_ATTACK_MODE_SUSSECS = 2;//搬倒宝藏
    public static final Integer TRADE_TYPE_ATTACK_MODE_FAILURE = 3;//保护宝藏
    public static final Integer TRADE_TYPE_EVENT_GET_COIN = 4;//疯抢金币事件（搬倒宝藏）
    public static final Integer TRADE_TYPE_EVENT_LOSE_COIN = 5;//失去金币事件（防守方保护失败）
    public static final Integer TRADE_TYPE_EVENT_TOIL_TYRNT= 6;//我的劳役（领取劳工）

    //搜索轨迹参数
    public static final Integer SEARCH_TYPE_TYPE = 1 ;
    public static final Integer SEARCH_TYPE_NEW = 2 ;
    public static final Integer SEARCH_TYPE_HOT = 3 ;
    public static final Integer SEARCH_TYPE_AROUND = 4 ;

    //来源
    public static final Integer GIFT_SOURCE_USER = 0;
    public static final Integer GIFT_SOURCE_CRAZY_TREASURE = 1;
}
