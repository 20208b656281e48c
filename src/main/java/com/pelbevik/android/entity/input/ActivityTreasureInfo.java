/*
 * Decodes one treasure-map point of an activity from a ByteBuffer in a fixed field order; it has
 * no encoder.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 活动藏宝图信息实体类
 */
public class ActivityTreasureInfo extends Dumpper implements IInput {

    /**
     * id
     */
    public Long id;

    /**
     * 活动ID
     */
    public Long activityId;

    /**
     * 藏宝图图名称
     */
    public String name;

    /**
     * 层次
     */
    public Integer layer;

    /**
     * 序列
     */
    public Integer sequence;

    /**
     * 经度
     */
    public Float longitude;

    /**
     * 纬度
     */
    public Float latitude;

    /**
     * //翻开后下一点类型 1：续点 下一个点在序列后 0：岔点 下一个点在序列后
     */
    public Byte next_type;

    /**
     * 提示消息
     */
    public String tips_msg;

    /**
     * 提示文件
     */
    public Long tips_file_id;

    /**
     * 提示文件URL
     */
    public String tips_url;

    /**
     * 点备注
     */
    public String remark;

    /**
     * 是否终点
     */
    public Byte isEndPoint;

    /**
     * 经过人数
     */
    public Integer passNumber;

    /**
     * Consumes 46 fixed bytes (three longs, three ints, two floats, two single bytes) plus four
     * strings: name, tips_msg, tips_url and remark.
     */
    @Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
        id = bytBuff.getLong();
        activityId = bytBuff.getLong();
        name = CommUtil.getStringField(bytBuff, encode);
        layer = bytBuff.getInt();
        sequence = bytBuff.getInt();
        // Longitude comes before latitude on the wire, a 4-byte float each; swapping these two
        // lines would silently exchange the coordinates.
        longitude = bytBuff.getFloat();
        latitude = bytBuff.getFloat();
        // next_type is a single raw byte, boxed without checking it against the values the field
        // comment lists.
        next_type = bytBuff.get();
        tips_msg = CommUtil.getStringField(bytBuff, encode);
        tips_file_id = bytBuff.getLong();
        tips_url = CommUtil.getStringField(bytBuff, encode);
        remark = CommUtil.getStringField(bytBuff, encode);
        // isEndPoint and passNumber close the record, so the next record in the buffer begins
        // right after passNumber's 4 bytes.
        isEndPoint = bytBuff.get();
        passNumber = bytBuff.getInt();
    }

    @Override
    public String toString() {
        return "ActivityTreasureInfo [id=" + id + ", activityId=" + activityId
                + ", name=" + name + ", layer=" + layer + ", sequence="
                + sequence + ", longitude=" + longitude + ", latitude="
                + latitude + ", next_type=" + next_type + ", tips_msg="
                + tips_msg + ", tips_file_id=" + tips_file_id + ", tips_url="
                + tips_url + ", remark=" + remark + ", isEndPoint="
                + isEndPoint + ", passNumber=" + passNumber + "]";
    }

}
