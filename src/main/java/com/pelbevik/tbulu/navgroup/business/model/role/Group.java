/*
 * Holds one group as a row of the t_group table and as a serializable object, and converts it to
 * and from server transfer types. parse and toGroups build groups from GroupInfo. cloneUpdate,
 * updateServerInfo and updateSetting copy fields from one instance into another. toGroupSetting
 * and updateSetting(GroupSetting) map the join, privacy and invite rules to and from GroupSetting,
 * and getTeamModifyInfo packs the editable fields. Several Boolean and enum fields may be null,
 * and the is... accessors turn null into fixed defaults.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.TeamModifyInfo;
import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.ConfigManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.GroupCategory;
import com.pelbevik.tbulu.navgroup.business.model.enums.JoinRule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子对象实体类
 *
 */
@DatabaseTable(tableName = "t_group")
public class Group extends GroupBase implements Serializable {
    private static final long serialVersionUID = -9125081845262489480L;
    /**
     * 圈子分类
     */
    @DatabaseField(columnName = "category", dataType = DataType.ENUM_INTEGER)
    public GroupCategory category = GroupCategory.OTHER;
    /**
     * 圈子成员数量
     */
    @DatabaseField(columnName = "member_num")
    public Integer member_num;
    /**
     * 圈子等级
     */
    @DatabaseField(columnName = "level")
    public Integer level;
    /**
     * 圈子描述
     */
    @DatabaseField(columnName = "desc")
    public String desc;
    /**
     * 所在地
     */
    @DatabaseField(columnName = "area_id")
    public Integer area_id;
    /**
     * 创建者帐号
     */
    @DatabaseField(columnName = "creater_id")
    public Long creater_id;
    /**
     * 圈子背景图片id
     */
    @DatabaseField(columnName = "bg_pic")
    public Long bg_pic;

    /**
     * 加入这个圈子的时间
     */
    @DatabaseField(columnName = "join_time")
    public Long join_time;
    /**
     * 当前正在看的圈子
     */
    @DatabaseField(columnName = "is_current_group")
    public Boolean isCurrentGroup;

    /**
     * 圈子群消息接收方式（true：接受，false：不接收,默认接收）
     */
    @DatabaseField(columnName = "is_reci_msg")
    public Boolean is_reci_msg;
    /**
     * 是否是私有
     */
    @DatabaseField(columnName = "is_private")
    public Boolean is_private;
    /**
     * 成员邀请规则（false 时成员可邀请他人）
     */
    @DatabaseField(columnName = "invite_rule")
    public Boolean invite_rule;
    /**
     * 加入规则
     */
    @DatabaseField(columnName = "join_rule", dataType = DataType.ENUM_INTEGER)
    public JoinRule join_rule;
    /**
     * 加入密码
     */
    @DatabaseField(columnName = "join_pwd")
    public String join_pwd;
    /**
     * Has no DatabaseField annotation, so it is not stored in t_group and exists only in memory or
     * in serialized copies.
     */
    public String picFilePath;

    @Override
    public int getDefaultAvatarId() {
        return R.drawable.icon_group;
    }

    /**
     * 拼音昵称
     *
     * @return
     */
    public String getPYName() {
        // Every group returns this same fixed label, so all groups share one pinyin key whatever
        // their names.
        return "已加入圈子";
    }

    /**
     * 显示昵称
     *
     * @return
     */
    public String getDisplayName() {
        return name;
    }

    public boolean search(String str) {
        // Because && binds tighter than ||, this matches when the name contains str or when str
        // equals the id in decimal. For example, with id 1024 the query "1024" matches even if
        // name is null.
        return name != null && name.indexOf(str) != -1 || ("" + getId()).equals(str);
    }

    /**
     * 获取圈子描述
     *
     * @return
     */
    public String getDesc() {
        return desc != null ? desc : null;
    }

    /**
     * 设置圈子描述
     *
     * @param desc
     */
    public void setDesc(String desc) {
        // Stores an empty string for null, so after this setter desc is never null.
        this.desc = desc == null ? "" : desc;
    }

    /**
     * 获取圈子所在地区域名字
     *
     * @return
     */
    public String getArea() {
        // Looks up the area name from area_id through ConfigManager instead of storing it.
        return ConfigManager.getInstance().getCityName(area_id);
    }

    /**
     * 性别
     *
     * @return
     */
    public Boolean isSex() {
        return null;
    }

    public boolean isPrivate() {
        // Null counts as not private.
        return is_private != null ? is_private.booleanValue() : false;
    }

    public boolean isReceiMsg() {
        // Null counts as receiving, which matches the default described on is_reci_msg.
        return is_reci_msg != null ? is_reci_msg.booleanValue() : true;
    }

    /**
     * 是否可以邀请他人加入圈子
     *
     * @return
     */
    public boolean isAllowInvite() {
        // invite_rule is inverted: false allows member invites, while true or null forbids them.
        return invite_rule != null ? !invite_rule.booleanValue() : false;
    }

    public boolean isPwdJoin() {
        // True for both PWD and REQ_PWD, so a rule that needs both a request and a password still
        // asks for the password. Null gives false.
        return join_rule != null ? (join_rule == JoinRule.PWD || join_rule == JoinRule.REQ_PWD) : false;
    }

    /**
     * 是否需要加入需要请求
     *
     * @return
     */
    public boolean isJoinReq() {
        // Private groups always need a request. Otherwise only REQ needs one, so PWD and REQ_PWD
        // return false here.
        return isPrivate() || (join_rule != null && join_rule == JoinRule.REQ);
    }

    public boolean isCreater(long uid) {
        // Unboxes creater_id to compare it with uid. A group with no creator id matches no uid.
        return creater_id != null ? creater_id == uid : false;
    }

    public boolean isMyCreated() {
        // Applies the same check as isCreater, against the logged-in account's uid from
        // LocalAccountManager.
        return creater_id != null ? creater_id == LocalAccountManager.getInstance().getUid() : false;
    }

    public static List<Group> toGroups(List<GroupInfo> result) {
        // Returns an empty list for null input, otherwise one parsed Group per element in the same
        // order, so the result is never null.
        List<Group> lst = new ArrayList<Group>();
        if (result != null) {
            for (GroupInfo g : result) {
                Group group = Group.parse(g);
                lst.add(group);
            }
        }
        return lst;
    }

    public static Group parse(GroupInfo be) {
        // be must be non-null. Maps server names to local ones, e.g. teamId to id and picId to
        // avatar. owner, join_time and isCurrentGroup are left unset here.
        Group group = new Group();
        group.id = be.teamId;
        group.avatar = be.picId;
        group.setName(be.teamName);
        group.bg_pic = be.bgId;
        group.category = GroupCategory.toEnum(be.teamType);
        group.member_num = be.memberCount;
        group.level = be.level;
        group.desc = be.teamDesc;
        group.area_id = be.addressId;
        group.creater_id = be.creater;
        // Applies the join, privacy and invite settings carried in teamSetting through the
        // matching updateSetting overload.
        group.updateSetting(be.teamSetting);
        // Parsed groups always start with message receiving switched on.
        group.is_reci_msg = true;
        return group;
    }

    public void cloneUpdate(Group group) {
        // Copies the local-only fields first, then the server fields, then the receive flag.
        this.owner = group.owner;
        this.join_time = group.join_time;
        this.isCurrentGroup = group.isCurrentGroup;
        updateServerInfo(group);
        // The source's is_reci_msg is unboxed for this boolean parameter, so it must be non-null.
        updatePriSetting(group.is_reci_msg);
    }

    public void updateServerInfo(Group group) {
        owner = group.owner;
        // getAvater turns a null avatar into 0, so this copy never leaves avatar null.
        avatar = group.getAvater();
        setName(group.getName());
        // getDesc returns desc unchanged, so a null description stays null.
        desc = group.getDesc();
        member_num = group.member_num;
        bg_pic = group.bg_pic;
        category = group.category;
        level = group.level;
        area_id = group.area_id;
        creater_id = group.creater_id;
        // Copies the four setting fields from the same source through the Group overload.
        updateSetting(group);
    }

    public void updateSetting(Group group) {
        is_private = group.is_private;
        invite_rule = group.invite_rule;
        join_rule = group.join_rule;
        join_pwd = group.join_pwd;
    }

    public void updatePriSetting(boolean is_reci_msg) {
        this.is_reci_msg = is_reci_msg;
    }

    public TeamModifyInfo getTeamModifyInfo() {
        TeamModifyInfo one = new TeamModifyInfo();
        one.teamId = getId();
        one.teamDesc = this.desc;
        one.teamName = this.name;
        // category must be non-null here. It defaults to OTHER.
        one.teamType = this.category.getValue();
        one.addressId = this.area_id;
        return one;
    }

    public GroupSetting toGroupSetting() {
        GroupSetting gs = new GroupSetting();
        if (join_rule != null) {
            // The join rule is set only when present; otherwise GroupSetting keeps its own value.
            gs.setJoinRule(join_rule.getValue());
        }
        // A private group becomes privacy level 2; false or null becomes 0.
        // updateSetting(GroupSetting) reads 2 back as private.
        gs.setPrivacyLevel((byte) (is_private != null && is_private ? 2 : 0));
        gs.setInviteRule(Group.b2y(invite_rule));
        gs.setJoinPwd(join_pwd);
        return gs;
    }

    public void updateSetting(GroupSetting setting) {
        // Only level 2 means private; null, 0 or any other level stores false. A private group
        // therefore survives a round trip through toGroupSetting.
        is_private = setting.getPrivacyLevel() != null && setting.getPrivacyLevel() == 2;
        invite_rule = Group.y2b(setting.getInviteRule());
        join_pwd = setting.getJoinPwd();
        join_rule = JoinRule.toEnum(setting.getJoinRule());
    }
}
