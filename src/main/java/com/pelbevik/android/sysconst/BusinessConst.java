/*
 * Holds process-wide session, user and server settings in static fields, read and written through
 * static accessors without any instance. The server setters also copy each value into matching
 * CommConst fields, so the two classes agree only when values go through these setters. Calling
 * setSvrIp derives the HTTP and file server addresses from the message server address and
 * overwrites any set before it.
 */
package com.pelbevik.android.sysconst;

import com.pelbevik.android.entity.po.ProductType;
import com.pelbevik.android.entity.po.TerminalType;

public class BusinessConst {
	private static String FILE_SVR_ADDRESS;
    /**
     * 会话号
     */
    private static String sessionId = "";
    /**
     * 登录用户的ID
     */
    private static long userId;
    /**
     * 上次通信时间
     */
    private static long lastCommTime = System.currentTimeMillis();
    /**
     * 报文服务器地址
     */
    private static String socketSvrIp;
    /**
     * 报文服务器端口
     */
    private static int socketSvrPort;
    /**
     * 文件服务器地址
     */
    private static String fileSvrIp;
    /**
     * HTTP服务器地址
     */
    private static String httpSvrAddr;
    /**
     * 当然用户的验证令牌
     */
    private static String authCode = "";
    /**
     * 软件的产品种类
     */
    private static Byte p_productType = ProductType.CICLE.getValue();
    /**
     * 终端的类型
     */
    private static Byte p_terminalType = TerminalType.ANDROID.getValue();
    /**
     * 软件的版本号
     */
    private static String p_appVersion = "";
	
    /**
     * 获取最后一次与服务器交互的时间
     */
	public static long getLastCommTime() {
		// Returns the value given to setLastCommTime, or the class-load time from the field
		// initializer if it was never set.
		return lastCommTime;
	}
	
	/**
     * 设置最后一次与服务器交互的时间
     */
	public static void setLastCommTime(long commTime) {
		BusinessConst.lastCommTime = commTime;
	}
	
	/**
	 * 获取文件系统地址
	 * @return
	 */
	public static String getFILE_SVR_ADDRESS() {
		return FILE_SVR_ADDRESS;
	}

	/**
	 * 获取系统会话号
	 * @return
	 */
	public static String getSessionId() {
		return sessionId;
	}
	
	/**
     * 设置会话号
     * 用于标示此次会话
     */
	public static void setSessionId(String sessionId) {
		BusinessConst.sessionId = sessionId;
	}

	/**
     * 获取当前用户的Id
     * @return
     */
	public static long getUserId() {
		return userId;
	}
	
	/**
     * 保存当前登录用户的ID
     */
	public static void setUserId(long userid) {
		BusinessConst.userId = userid;
	}
	
    /**
     * 获取当前的通信服务器IP地址
     * @return
     */
	public static String getSvrIp() {
		return socketSvrIp;
	}

	/**
     * 保存通信服务器的IP地址
     */
	public static void setSvrIp(String svrIp) {
		// The IP is stored here and mirrored into CommConst.SVR_IP before the derived addresses
		// are computed.
		BusinessConst.socketSvrIp = svrIp;
		CommConst.SVR_IP = svrIp;
		
		// 默认的HTTP服务器与文件服务器地址
		setToolSvrAddr("helper.app.example");
		setFileSvrIp("files.app.example");
		// A null svrIp throws NullPointerException here, after the stored IP and both defaults
		// have already been written.
		if (svrIp.startsWith("192.168.")) {
			// This one address sends the helper and file services to a different host, unlike
			// every other 192.168. address.
			if (svrIp.equals("192.168.100.75")) {
				setToolSvrAddr("192.168.100.60:7200/helper");
				setFileSvrIp("192.168.100.60:16400/FileSvr");
			}
			else {
				setToolSvrAddr(svrIp + ":7200/helper");
				setFileSvrIp(svrIp + ":16400/FileSvr");
			}
		}
		else if (svrIp.equals("203.0.113.10")) {	
			setToolSvrAddr(svrIp + ":7200/helper");
			setFileSvrIp(svrIp + ":16400/FileSvr");
		}
		else if (svrIp.equals("t.app.example")) {	
			setToolSvrAddr(svrIp + ":7200/helper");
			setFileSvrIp(svrIp + ":16400/FileSvr");
		}
		else if(svrIp.equals("203.0.113.20"))
		{
			// This host gets bare ports with no path, unlike the branches above.
			setToolSvrAddr(svrIp + ":22080");
			setFileSvrIp(svrIp + ":21080");
		}
	}
	
	/**
     * 获取当前的通信服务器IP端口
     * @return
     */
	public static int getSvrPort() {
		return socketSvrPort;
	}
	
	/**
     * 保存通信服务器的IP端口
     */
	public static void setSvrPort(int svrPort) {
		BusinessConst.socketSvrPort = svrPort;
		// The int is narrowed to short, so ports above 32767 wrap negative in CommConst, e.g.
		// 40000 becomes -25536, while socketSvrPort keeps 40000.
		CommConst.SVR_PORT = (short)svrPort;
	}
	
    /**
     * 获取当前的HTTP服务器地址
     * @return
     */
	public static String getToolSvrAddr() {
		return httpSvrAddr;
	}
	
	/**
     * 保存服务器HTTP地址
     */
	public static void setToolSvrAddr(String toolSvrAddr) {
		// setSvrIp also calls this and replaces the value, so a custom address must be set after
		// setSvrIp to survive.
		BusinessConst.httpSvrAddr = toolSvrAddr;
		CommConst.TOOL_SVR_ADDR = toolSvrAddr;
	}
	
	/**
	 * 获取当前用户的验证令牌
	 * @return
	 */
	public static String getAuthCode() {
		return authCode;
	}

	/**
     * 保存用户的验证令牌
     */
	public static void setAuthCode(String authCode) {
		BusinessConst.authCode = authCode;
	}

	/**
     * 获取当前的文件服务器IP地址
     * @return
     */
	public static String getFileSvrIp() {
		return fileSvrIp;
	}
	
	/**
     * 保存文件服务器IP地址
     */
	public static void setFileSvrIp(String fileSvrIp) {
		// Like setToolSvrAddr, a value set here is replaced by the next setSvrIp call.
		BusinessConst.fileSvrIp = fileSvrIp;
		CommConst.FILE_SVR_IP = fileSvrIp;
	}

	/**
     * getP_productType
     * 获取当前的使用产品的类型
     */
	public static Byte getP_productType() {
		return p_productType;
	}
	
	/**
     * 保存使用产品的类型
     */
	public static void setP_productType(Byte p_productType) {
		// The field starts as ProductType.CICLE's value, and because it is a boxed Byte a null is
		// accepted.
		BusinessConst.p_productType = p_productType;
	}
	
	/**
     * getP_terminalType
     * 获取当前的使用终端的类型
     */
	public static Byte getP_terminalType() {
		return p_terminalType;
	}
	
	/**
     * 保存使用终端的类型
     */
	public static void setP_terminalType(Byte p_terminalType) {
		BusinessConst.p_terminalType = p_terminalType;
	}
	
	/**
     * getP_appVersion
     * 获取当前使用软件的版本号
     */
	public static String getP_appVersion() {
		return p_appVersion;
	}
	
	/**
     * 保存使用软件的版本号
     */
	public static void setP_appVersion(String p_appVersion) {
		BusinessConst.p_appVersion = p_appVersion;
	}
}
