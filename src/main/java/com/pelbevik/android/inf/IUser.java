/*
 * Declares the login, logout and position update calls. login passes LoginData and gets a UserInfo
 * through its listener. logout takes its own OnLoginOutListener. Only login returns a primitive
 * short.
 */
package com.pelbevik.android.inf;

import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.LoginData;
import com.pelbevik.android.listener.OnLoginOutListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;

public interface IUser {
	/**
	 * ES:用户登录
	 * @return
	 */
	public short login(LoginData loginData,OnResultTListener<UserInfo> listener);
	/**
	 * ES:用户登出
	 * @return
	 */
	public Short logout(OnLoginOutListener listener);
	
	/**
	 * ES:更新位置信息
	 * @return
	 */
	public Short updatePos(PosInfo posInfo,OnResultListener listener);
}
