/*
 * Persists the logged-in account in t_account: its id, a foreign User row refreshed automatically
 * on load, the password, session token and expiry, and login, update and authorization times.
 * isReady tells whether the last update is recent enough, and setPassword keeps the old password
 * when given null.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 账号类<br>
 *
 */
@DatabaseTable(tableName = "t_account")
public class LocalAccount implements Serializable {
    private static final long serialVersionUID = 2247886431058553628L;

    /**
     * 唯一标识，这里默认为亲友号
     */
    @DatabaseField(columnName = "id", id = true)
    public long id;

    /**
     * 用户基本信息
     */
    @DatabaseField(columnName = "userId", foreign = true, foreignAutoRefresh = true)
    public User user = new User();

    /**
     * 登录密码
     */
    @DatabaseField(columnName = "password")
    private String password;

    /**
     * 会话标识
     */
    @DatabaseField(columnName = "accesstoken")
    public String accessToken;

    /**
     * 会话有效期
     */
    @DatabaseField(columnName = "expire_in")
    public String expireIn;
    /**
     * 上次登录时间
     */
    @DatabaseField(columnName = "last_loggin_time")
    public long lastLogginTime;
    /**
     * 上次更新时间
     */
    @DatabaseField(columnName = "last_update_time")
    public long lastUpdateTime;

    /**
     * 验证成功时间
     */
    @DatabaseField(columnName = "authorize_time")
    public long authorizeTime;

    /**
     * 开放平台识别号
     */
    @DatabaseField(columnName = "openId")
    public String openId;

    /**
     * 判断账号是否在五天内更新过
     *
     * @return
     */
    public boolean isReady() {
        // Five days is 5*24*3600*1000 = 432,000,000 ms, which fits in int arithmetic. A
        // lastUpdateTime of 0 is never ready.
        return System.currentTimeMillis() - lastUpdateTime < 5 * 24 * 3600 * 1000;
    }

    /**
     * 设置登录密码
     *
     * @param pwd
     */
    public void setPassword(String pwd) {
        // A null password leaves the stored one unchanged, so callers can pass null to keep it.
        if (pwd != null) {
            this.password = pwd;
        }
    }

    /**
     * 获取登录密码
     *
     * @return
     */
    public String getPassword() {
        return password;
    }

}
