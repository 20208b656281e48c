/*
 * Decodes one ranking row: a user summary followed by a start time, an end time and a point
 * number.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 活动排行信息实体类
 */
public class ActivityTreasureRankings extends Dumpper implements IInput {

    /**
     * 参与用户简单信息
     */
    public SimpleUserInfo userInfo;

    /**
     * 起始时间
     */
    public Long start_point_time;

    /**
     * 完成时间
     */
    public Long end_point_time;

    /**
     * 点序号
     */
    public Integer point_no;


    @Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
        // The user summary object is created on the first decode and then reused, so decoding into
        // the same instance again overwrites it in place.
        if(userInfo == null){
            userInfo = new SimpleUserInfo();
        }
        userInfo.bufferToObject(bytBuff, encode);
        // After the user summary come 20 fixed bytes: two 8-byte times and a 4-byte point number.
        start_point_time = bytBuff.getLong();
        end_point_time = bytBuff.getLong();
        point_no = bytBuff.getInt();
    }

    @Override
    public String toString() {
        return "ActivityTreasureRankings [userInfo=" + userInfo
                + ", start_point_time=" + start_point_time
                + ", end_point_time=" + end_point_time + ", point_no="
                + point_no + "]";
    }

}
