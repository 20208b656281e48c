/*
 * Decodes one activity record from a ByteBuffer by reading every field in a fixed order, handing
 * nested parts to ActivitySetting, Address and CommUtil helpers. The nested setting and the start
 * and destination addresses are preallocated and filled in place, while the waypoint and tag
 * arrays are replaced on each read. There is no encoder here, so the order in bufferToObject is
 * the only statement of the layout.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 活动实体类 t_activity
 */
public class ActivityInfo extends Dumpper implements IInput {

    public static Logger log = Logger.getLogger(ActivityInfo.class);

    /**
     * 活动id
     */
    public Long activityId;

    /**
     * 活动配置信息
     */
    public ActivitySetting activitySetting = new ActivitySetting();

    /**
     * 活动主题
     */
    public String theme;

    /**
     * 活动类型
     */
    public Byte activityType;

    /**
     * 活动封面ID
     */
    public Long pic_id;

    /**
     * 活动关注量
     */
    public Integer watchingCount;

    /**
     * 活动成员量
     */
    public Integer memberCount;

    /**
     * 活动最大人数限制
     */
    public Integer topLimit;

    /**
     * 活动标签
     */
    public String[] tags;

    /**
     * 是否为关注的活动
     */
    public Byte isWatchActivity;

    /**
     * 出发点坐标信息
     */
    public Address start_addr = new Address();

    /**
     * 行经点坐标信息
     */
    public Address[] assembled_addr;

    /**
     * 目的地点坐标信息
     */
    public Address destination_addr = new Address();

    /**
     * 活动花费
     */
    public String cost;

    /**
     * 任务组相关
     */
    public Long group_id;

    /**
     * 旅行天数
     */
    public Integer travel_days;

    /**
     * 创建者
     */
    public Long creater;

    /**
     * 活动描述
     */
    public String desc;

    /**
     * 是否封闭
     */
    public Byte isClosure;

    /**
     * 活动状态 0：草稿 1：编辑完成 2:开始进行 3：活动结束
     */
    public Byte status;

    /**
     * 报名截至时间
     */
    public Long cutoff_time;

    /**
     * 活动开始时间
     */
    public Long start_time;

    /**
     * 活动结束时间
     */
    public Long end_time;

    /**
     * 评论数量
     */
    public Integer comments;

    /**
     * 审核状态0 提交审核，1审核中，2 审核未通过，3审核通过
     */
    public Byte audit_status;

    /**
     * 藏宝图层数
     */
    public Integer treasure_layers;

    /**
     * 藏宝图开启方式 对于公开的活动，随时可以开启 1 随时 对于封闭的活动，达到指定条件后别人可以共享宝图 2 全部完成  3 完成50%  4 完成30%
     */
    public Byte treasure_open_type;

    /**
     * 推广URL地址
     */
    public String spreadUrl;


    /**
     * The buffer must sit at the record start; each call consumes 86 bytes of fixed-width fields
     * (8-byte longs, 4-byte ints, single bytes) plus the strings, tag list, setting and addresses,
     * leaving the position just past the record.
     */
    @Override
    public void bufferToObject(ByteBuffer buf, StringEncode encode) {
        // Every primitive read is autoboxed, so after a full decode the numeric fields are
        // non-null.
        activityId = buf.getLong();
        // Reads into the existing activitySetting object, so it must not be null; that block takes
        // 14 fixed bytes plus its password string.
        activitySetting.bufferToObject(buf, encode);
        theme = CommUtil.getStringField(buf, encode);
        activityType = buf.get();
        pic_id = buf.getLong();
        watchingCount = buf.getInt();
        memberCount = buf.getInt();
        topLimit = buf.getInt();
        // The tag list format is handled entirely by CommUtil.getStringArrField; this class only
        // keeps the resulting array.
        tags = CommUtil.getStringArrField(buf, encode);
        isWatchActivity = buf.get();

        // start_addr and destination_addr frame the waypoint list; each is 8 bytes of coordinates
        // plus a name string, read into the preallocated objects.
        start_addr.bufferToObject(buf, encode);
        // getInputArrField is told the element class; the cast to Address[] succeeds only when the
        // returned array's runtime type is Address[], otherwise it throws ClassCastException.
        assembled_addr = (Address[]) CommUtil.getInputArrField(Address.class, buf, encode);
        destination_addr.bufferToObject(buf, encode);
        cost = CommUtil.getStringField(buf, encode);
        group_id = buf.getLong();
        travel_days = buf.getInt();
        creater = buf.getLong();
        desc = CommUtil.getStringField(buf, encode);
        isClosure = buf.get();
        status = buf.get();
        cutoff_time = buf.getLong();
        start_time = buf.getLong();
        end_time = buf.getLong();
        comments = buf.getInt();
        audit_status = buf.get();
        treasure_layers = buf.getInt();
        treasure_open_type = buf.get();
        spreadUrl = CommUtil.getStringField(buf, encode);
    }

    @Override
    public String toString() {
        return "ActivityInfo [activityId=" + activityId + ", activitySetting="
                + activitySetting + ", theme=" + theme + ", activityType="
                + activityType + ", pic_id=" + pic_id + ", watchingCount="
                + watchingCount + ", memberCount=" + memberCount
                + ", topLimit=" + topLimit + ", tags=" + Arrays.toString(tags)
                + ", isWatchActivity=" + isWatchActivity + ", start_addr="
                + start_addr + ", assembled_addr="
                + Arrays.toString(assembled_addr) + ", destination_addr="
                + destination_addr + ", cost=" + cost + ", group_id="
                + group_id + ", travel_days=" + travel_days + ", creater="
                + creater + ", desc=" + desc + ", isClosure=" + isClosure
                + ", status=" + status + ", cutoff_time=" + cutoff_time
                + ", start_time=" + start_time + ", end_time=" + end_time
                + ", comments=" + comments + ", audit_status=" + audit_status
                + ", treasure_layers=" + treasure_layers
                + ", treasure_open_type=" + treasure_open_type + ", spreadUrl="
                + spreadUrl + "]";
    }

}
