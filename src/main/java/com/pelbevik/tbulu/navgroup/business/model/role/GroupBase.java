/*
 * Shared base for group-like roles: a persisted name plus an owner id that ties a stored row to
 * the local account. bindOwner and unbindOwner set and clear that link, and isOwnable and
 * isMyJoined test it against the current uid. getAvaterPath finds the avatar's image file on the
 * device.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import com.j256.ormlite.field.DatabaseField;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;

import java.io.File;
import java.io.Serializable;

public abstract class GroupBase extends Roler implements Serializable {
    private static final long serialVersionUID = -6772621838058710250L;
    /**
     * 圈子名字
     */
    @DatabaseField(columnName = "name")
    protected String name;

    /**
     * 创建者，为了清空数据的时候可以看到该数据属于哪个用户
     */
    @DatabaseField(columnName = "owner_id")
    public long owner;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * 是否属于自己的Group
     *
     * @return
     */
    public boolean isOwnable() {
        return owner == LocalAccountManager.getInstance().getUid();
    }

    /**
     * 是否是查看
     *
     * @return
     */
    public boolean isWatch() {
        return false;
    }

    /**
     * 是否是我加入的
     *
     * @return
     */
    public boolean isMyJoined() {
        // isWatch is false here, so this equals isOwnable unless a subclass overrides isWatch.
        return isOwnable() && !isWatch();
    }

    /**
     * 绑定属于自己的圈子数据
     */
    public void bindOwner() {
        // Fills owner only while it is 0 (unbound), so an existing binding is kept.
        if (owner == 0) {
            owner = LocalAccountManager.getInstance().getUid();
        }
    }

    public File getAvaterPath() {
        // Tries the path from getAppFiledImg with false, then with true. Returns null if neither
        // file exists or avatar is null or not positive.
        if (avatar != null && avatar > 0) {
            String fpath = AppHelper.getAppFiledImg(avatar, false);
            File file = new File(fpath);
            if (!file.exists()) {
                fpath = AppHelper.getAppFiledImg(avatar, true);
                file = new File(fpath);
                if (!file.exists()) {
                    file = null;
                }
            }
            return file;
        }
        return null;
    }

    /**
     * 取消绑定数据
     */
    public void unbindOwner() {
        owner = 0;
    }

    public byte getSample() {
        return 0x20;
    }
}
