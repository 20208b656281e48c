/*
 * Stores one user's membership in a host (hostId plus type) in t_user_map, with a remark,
 * permission level and sharing flags. Most Role methods delegate to the linked User, which getUser
 * loads from UserCache by userId on first use and caches in mRole. When no user is found, each
 * method returns its own fallback.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import android.text.TextUtils;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.PermissionType;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;

import java.io.Serializable;

/**
 * 保存用户对象
 *
 */
@DatabaseTable(tableName = "t_user_map")
public class UserMap extends Role implements Serializable {

    /**
     * 自增主键
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    /**
     * 宿主对象id
     */
    @DatabaseField(columnName = "hostId")
    public long hostId;
    /**
     * 自己添加的备注名称
     */
    @DatabaseField(columnName = "remark")
    public String remark;
    /**
     * 成员所在等级
     */
    @DatabaseField(columnName = "manage_level", dataType = DataType.ENUM_INTEGER)
    public PermissionType manage_level = PermissionType.MEMBER;

    /**
     * 宿主对象类型
     */
    @DatabaseField(columnName = "type", dataType = DataType.ENUM_INTEGER)
    public HostType type;

    /**
     * 关联用户的id
     */
    @DatabaseField(columnName = "userId", foreign = false)
    public long userId;

    /**
     * 是否允许分享地理位置
     */
    @DatabaseField(columnName = "is_share_pos")
    public boolean is_share_pos = true;

    /**
     * 是否允许修改圈名片
     */
    @DatabaseField(columnName = "is_allow_modify_card")
    public boolean is_allow_modify_card = true;

    /**
     * 等级
     */
    public int cateLevel;

    /**
     * 关联的用户对象
     */
    public User mRole;

    public UserMap() {

    }

    public UserMap(User role) {
        // role must be non-null. Caching it in mRole means getUser needs no lookup.
        this.mRole = role;
        this.userId = role.getId();
        manage_level = PermissionType.MEMBER;
    }

    @Override
    public User getUser() {
        if (mRole == null) {
            // The lookup runs only while mRole is null, so a missing user is looked up again on
            // each later call.
            mRole = UserCache.getInstance().getById(userId);
        }
        return mRole;
    }

    public long getId() {
        // Returns the linked user's id, not the generated row id.
        return userId;
    }

    public long getAvater() {
        return getUser() != null ? getUser().getAvater() : 0;
    }

    /**
     * 显示昵称
     *
     * @return
     */
    public String getDisplayName() {
        // A non-empty remark wins over the user's own name. With neither, the result is empty.
        return !TextUtils.isEmpty(remark) ? remark : (getUser() != null ? getUser().getDisplayName() : "");
    }

    /**
     * 获取缺省的头像
     *
     * @return
     */
    public int getDefaultAvatarId() {
        if (getUser() != null) {
            return getUser().getDefaultAvatarId();
        }
        // Without a linked user, falls back to this fixed avatar.
        return R.drawable.ic_user_women;
    }

    /**
     * 拼音昵称
     *
     * @return
     */
    public String getPYName() {
        return getUser() != null ? getUser().getPYName() : "";
    }

    /**
     * 类型名字
     *
     * @return
     */
    public String getCateName() {
        return getUser() != null ? getUser().getCateName() : "";
    }

    /**
     * 性别
     *
     * @return
     */
    public Boolean isSex() {
        // Gives false, not null, when no user is linked, unlike Role's default.
        return getUser() != null ? getUser().isSex() : false;
    }

    public boolean isVister() {
        return getUser() != null ? getUser().isVister() : false;
    }

    public boolean search(String str) {
        // Matches on the remark first, then through the linked user's search.
        return remark != null && remark.indexOf(str) != -1 || getUser() != null && getUser().search(str);
    }

    public int getCateLevel() {
        return cateLevel;
    }

    @Override
    public GeoPoint getGeoPoint() {
        return getUser() != null ? getUser().getGeoPoint() : null;
    }

    @Override
    public boolean isValidPos() {
        return getUser() != null ? getUser().isValidPos() : false;
    }

    @Override
    public void setLocation(float lat, float lon) {
        if (getUser() != null) {
            getUser().setLocation(lat, lon);
        }
    }

    public boolean isCell() {
        // Counts as true when no user is linked, the opposite of Role's default.
        return getUser() != null ? getUser().isCell() : true;
    }

    public byte getSample() {
        return getUser() != null ? getUser().getSample() : 0x20;
    }
}
