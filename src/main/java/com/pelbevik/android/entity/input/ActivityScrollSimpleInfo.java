/*
 * Decodes one carousel entry, followed by a full ActivityInfo in the same buffer.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 活动轮播简单实体类 t_recommend
 */
public class ActivityScrollSimpleInfo extends Dumpper implements IInput{

    /**
     * id
     */
    public Long id;

    /**
     * 名称
     */
    public String name;

    /**
     * 排序
     */
    public Integer sequence;

    /**
     * 类型 ，1文章，2活动
     */
    public Byte type;

    /**
     * 图片id
     */
    public Long pic_id;

    /**
     * 文章url
     */
    public String target_url;

    /**
     * 关联id(activityId或者文章postId)
     */
    public Long target_id;

    /**
     * Preallocated and filled in place by bufferToObject, so it must stay non-null.
     */
    public ActivityInfo activityInfo = new ActivityInfo();

    /**
     * Reads 29 fixed bytes (three longs, one int, one byte) and two strings, then passes the
     * buffer on to ActivityInfo; the activity record is read for every entry, whatever type says.
     */
    @Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
        id = bytBuff.getLong();
        name = CommUtil.getStringField(bytBuff, encode);
        sequence = bytBuff.getInt();
        type = bytBuff.get();
        pic_id = bytBuff.getLong();
        target_url = CommUtil.getStringField(bytBuff, encode);
        target_id = bytBuff.getLong();
        // Must come last, because the activity record starts right after target_id.
        activityInfo.bufferToObject(bytBuff, encode);
    }

    @Override
    public String toString() {
        return "ActivityScrollSimpleInfo [id=" + id + ", name=" + name
                + ", sequence=" + sequence + ", type=" + type + ", pic_id="
                + pic_id + ", target_url=" + target_url + ", target_id="
                + target_id + ", activityInfo=" + activityInfo + "]";
    }

}
