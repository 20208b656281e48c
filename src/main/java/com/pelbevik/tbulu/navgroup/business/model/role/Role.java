/*
 * Base of all chat roles, with defaults that subclasses override: id 0, no avatar, empty names and
 * no position. getChatType and getHostType choose the role kind from the runtime class. getRoleKey
 * joins the id and chat type into the key that Roler's QR text carries. The static getLightName
 * family wraps text in color markup, either as an HTML font tag or as the bracket form
 * "[color#rgb#text]".
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import android.text.TextUtils;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.business.model.Dumpper;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.AlpaIndexListAdapter;

import java.io.Serializable;

/**
 * 角色类
 *
 */
public class Role extends Dumpper implements Serializable, AlpaIndexListAdapter.PYRender {
    private static final long serialVersionUID = 6095507153275439323L;

    /**
     * 是否选择了该角色
     */
    public boolean isChecked;

    /**
     * Clears the UI selection flag and returns this so the call can be chained.
     */
    public Role initNoAttr() {
        /**
         * 是否被选择了，主要用于UI的交互
         */
        isChecked = false;
        return this;
    }

    public long getId() {
        return 0;
    }

    public long getAvater() {
        return 0;
    }

    public User getUser() {
        return null;
    }

    /**
     * 显示昵称
     *
     * @return
     */
    public String getDisplayName() {
        return "";
    }

    public long getNameId() {
        // Uses the id when the display name is empty, otherwise the name's hashCode. For example,
        // an unnamed role with id 42 gives 42, and two roles with the same name give the same
        // value.
        return TextUtils.isEmpty(getDisplayName()) ? getId() : getDisplayName().hashCode();
    }

    /**
     * 获取缺省的头像
     *
     * @return
     */
    public int getDefaultAvatarId() {
        return 0;
    }

    /**
     * 拼音昵称
     *
     * @return
     */
    public String getPYName() {
        return "";
    }

    /**
     * 类型名字
     *
     * @return
     */
    public String getCateName() {
        return "";
    }

    public String getLightName() {
        return getLightName(true);
    }

    public String getLightName(boolean highlight) {
        String name = getDisplayName();
        // An empty or null name gives an empty string instead of an empty colored tag.
        return !TextUtils.isEmpty(name) ? getLightName(name, highlight) : "";
    }

    /**
     * 红色高亮
     *
     * @return
     */
    public String getRLightName() {
        String name = getDisplayName();
        // Always returns the bracket form in a fixed red, with no HTML variant.
        return !TextUtils.isEmpty(name) ? "[color#CF101D#" + name + "]" : "";
    }

    /**
     * 依据一个参数字符串，转化为统一的高亮
     *
     * @param name
     * @return
     */
    public static String getLightName(String name, boolean highlight) {
        // highlight true returns an HTML font tag; false returns the bracket form. The helpers
        // below follow the same pattern with other colors.
        return highlight ? "<font color='#33cccc'>" + name + "</font>" : "[color#33cccc#" + name + "]";
    }

    public static String getLightDistance(String name, boolean highlight) {
        return highlight ? "<font color='#00ff00'>" + name + "</font>" : "[color#00ff00#" + name + "]";
    }

    public static String getPazzelCoin(String name, boolean highlight) {
        return highlight ? "<font color='#ff0000'>" + name + "</font>" : "[color#ff0000#" + name + "]";
    }

    public static String getPazzelDistance(String name, boolean highlight) {
        return highlight ? "<font color='#fc6666'>" + name + "</font>" : "[color#fc6666#" + name + "]";
    }

    public static String getRedName(String name, boolean highlight) {
        return highlight ? "<font color='#ff0000'>" + name + "</font>" : "[color#ff0000#" + name + "]";
    }

    public static String getRLightName(String name, boolean highlight) {
        return highlight ? "<font color='#fb4c32'>" + name + "</font>" : "[color#fb4c32#" + name + "]";
    }

    public static String getGamePerson(String name, boolean highlight) {
        return highlight ? "<font color='#FF6600'>" + name + "</font>" : "[color#FF6600#" + name + "]";
    }

    /**
     * 性别
     *
     * @return
     */
    public Boolean isSex() {
        return null;
    }

    /**
     * 是否是陌生人
     *
     * @return
     */
    public boolean isVister() {
        return false;
    }

    public int getCateLevel() {
        return 0;
    }

    public ChatType getChatType() {
        // Square is a GroupBase but not a Group, so it reaches its own branch below.
        if (this instanceof Group) {
            return ChatType.CHAT_GROUP;
        } else if (this instanceof Active) {
            return ChatType.CHAT_ACTIVE;
        } else if (this instanceof Square) {
            return ChatType.CHAT_SQUARE;
        } else if (this instanceof BzGroup) {
            return ChatType.CHAT_BZ;
        } else {
            // Both branches other than id -1 give CHAT_PERSON. For example, a role with id -5 that
            // is none of the classes above yields CHAT_PERSON.
            return getId() > 0 ? ChatType.CHAT_PERSON : (getId() == -1 ? ChatType.CHAT_ASSERT : ChatType.CHAT_PERSON);

        }
    }

    public String getRoleKey() {
        // Joins the id and chat type value with an underscore, which decodeQrText splits on. A
        // negative id such as -2 keeps its minus sign in the first part.
        return getId() + "_" + getChatType().getValue();
    }

    public boolean isRound() {
        return false;
    }

    public boolean isAssienter() {
        // id -1 marks the same role that getChatType maps to CHAT_ASSERT.
        return getId() == -1;
    }

    public boolean isSquareRole() {
        // -2 is the id the Square singleton uses.
        return getId() == -2;
    }

    public boolean isPrivate() {
        return false;
    }

    public String getRoleTag() {
        return "role_" + getId();
    }

    public static String getRoleTag(long uid) {
        return "role_" + uid;
    }

    public HostType getHostType() {
        // Square maps to HOST_STRANGER, and any class not listed falls back to HOST_CONTACTS.
        if (this instanceof User) {
            return HostType.HOST_CONTACTS;
        } else if (this instanceof Group) {
            return HostType.HOST_GROUP;
        } else if (this instanceof Active) {
            return HostType.HOST_ACTIVE;
        } else if (this instanceof Square) {
            return HostType.HOST_STRANGER;
        }
        return HostType.HOST_CONTACTS;
    }

    /**
     * 下锚程度
     *
     * @return
     */
    public float isAnchorDown() {
        return 0.f;
    }

    public GeoPoint getGeoPoint() {
        return null;
    }

    public boolean isValidPos() {
        return false;
    }

    public void setLocation(float lat, float lon) {
    }

    public boolean isCell() {
        return false;
    }

    public byte getSample() {
        return 0x20;
    }
}
