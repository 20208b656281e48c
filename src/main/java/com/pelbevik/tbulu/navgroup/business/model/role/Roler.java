/*
 * Adds a persisted id and avatar to Role, both nullable Longs read back as 0 when null, and turns
 * a role into QR text and back. encodeQrText appends "param=" plus getRoleKey, passed through
 * DESCoder, to a fixed prefix. decodeQrText reverses this and rebuilds a bare User, Group or
 * Active carrying only the id.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.j256.ormlite.field.DatabaseField;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.utils.DESCoder;

import java.io.Serializable;

public class Roler extends Role implements Serializable {
    /**
     * 唯一标识，这里默认为亲友号
     */
    @DatabaseField(columnName = "id", id = true)
    protected Long id;

    /**
     * 角色头像
     */
    @DatabaseField()
    protected Long avatar;

    public long getId() {
        // A null id reads as 0, which getChatType then treats as a person chat.
        return id == null ? 0 : id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAvater() {
        return avatar == null ? 0 : avatar;
    }

    public void setAvater(Long avater) {
        this.avatar = avater;
    }

    /**
     * 设置圈子头像
     *
     * @param _avatar
     */
    public void setAvatar(long _avatar) {
        this.avatar = _avatar;
    }

    public User getUser() {
        return this instanceof User ? (User) this : null;
    }

    /**
     * 类型名字
     *
     * @return
     */
    public String getCateName() {
        return "";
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
     * 性别
     *
     * @return
     */
    public Boolean isSex() {
        return null;
    }

    public boolean isVister() {
        return false;
    }

    public boolean isCell() {
        return false;
    }

    public byte getSample() {
        return 0x20;
    }

    @Override
    public void setLocation(float lat, float lon) {
    }

    @Override
    public boolean isValidPos() {
        return false;
    }

    @Override
    public GeoPoint getGeoPoint() {
        return null;
    }

    public String encodeQrText() {
        String cms = "http://www.navapp.example/p/show?";
        String param = "param=" + getRoleKey();
        try {
            // If encoding throws, the plain "param=..." text is appended instead.
            param = DESCoder.encode(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cms + param;
    }

    public static Role decodeQrText(String text) {
        Role role = null;
        Logger.d(text);
        // text must be non-null because indexOf runs outside the try. With no '?' idx is -1, so
        // cms is empty and the whole text is decoded.
        int idx = text.indexOf("?");
        String cms = text.substring(0, idx + 1);
        String param = text.substring(idx + 1);
        try {
            param = DESCoder.decode(param);
            Logger.d(cms + param);
            // Strips the prefix that encodeQrText added, leaving the id and type value joined by
            // an underscore.
            param = param.replaceFirst("param=", "");
            String[] arrays = param.split("_");
            // Exactly two parts are required. The id goes through Integer.parseInt, so an id
            // beyond int range throws and the method returns null.
            if (arrays != null && arrays.length == 2) {
                long id = Integer.parseInt(arrays[0]);
                ChatType type = ChatType.toEnum(Integer.parseInt(arrays[1]));
                // Only person, group and active types build a role; any other type, such as a
                // square, leaves role null.
                if (type == ChatType.CHAT_PERSON) {
                    role = User.newObject(id);
                } else if (type == ChatType.CHAT_GROUP) {
                    Group group = new Group();
                    group.setId(id);
                    role = group;
                } else if (type == ChatType.CHAT_ACTIVE) {
                    Active active = new Active();
                    active.setId(id);
                    role = active;
                }
            }
        } catch (Exception e) {
            // Any decode or parse failure is printed and the method returns null.
            e.printStackTrace();
        }

        return role;
    }
}
