/*
 * Decodes one treasure-progress record from a ByteBuffer as a flat run of numeric fields.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 活动藏宝记录信息实体类
 */
public class ActivityTreasureRecordInfo extends Dumpper implements IInput {

    /**
     * id
     */
    public Long id;

    /**
     * 活动id
     */
    public Long activity_id;

    /**
     * 藏宝图id
     */
    public Long treasure_id;

    /**
     * 拿到藏宝图的用户id
     */
    public Long user_id;

    /**
     * 获取到藏宝图时间
     */
    public Long start_time;

    /**
     * 经过藏宝图时间
     */
    public Long to_time;

    /**
     * 经过经度
     */
    public Float longitude;

    /**
     * 经过纬度
     */
    public Float latitude;

    /**
     * 藏宝经过的点序号
     */
    public Integer point_no;

    /**
     * 状态
     */
    public Integer status;

    /**
     * 当前点简单信息
     */
    public ActivityTreasureInfo atInfo;


    /**
     * Consumes exactly 64 bytes: six longs (48), two floats (8) and two ints (8), with no strings,
     * so the record has a fixed size.
     */
    @Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
        id = bytBuff.getLong();
        activity_id = bytBuff.getLong();
        treasure_id = bytBuff.getLong();
        user_id = bytBuff.getLong();
        start_time = bytBuff.getLong();
        to_time = bytBuff.getLong();
        // Longitude is read before latitude, the same order Address and ActivityTreasureInfo use.
        longitude = bytBuff.getFloat();
        latitude = bytBuff.getFloat();
        point_no = bytBuff.getInt();
        // atInfo is not part of this layout; decoding leaves it as it was, which is null unless a
        // caller sets it.
        status = bytBuff.getInt();
    }

    /**
     * Prints atInfo through its own toString, or null when it is unset.
     */
    @Override
    public String toString() {
        return "ActivityTreasureRecordInfo [id=" + id + ", activity_id="
                + activity_id + ", treasure_id=" + treasure_id + ", user_id="
                + user_id + ", start_time=" + start_time + ", to_time="
                + to_time + ", longitude=" + longitude + ", latitude="
                + latitude + ", point_no=" + point_no + ", status=" + status
                + ", atInfo=" + atInfo + "]";
    }

}
