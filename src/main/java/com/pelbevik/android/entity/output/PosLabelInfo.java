/*
 * Carries a map label with its file details and position, and reads and writes it in one field
 * order: posId, posName, fileId, fileType, fileSize, then the nested PosInfo. Both directions use
 * the supplied encoding for the name and for the nested position.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 标注
 *
 */
public class PosLabelInfo extends Dumpper implements IOutput, IInput {
    private static Logger log = Logger.getLogger(PosLabelInfo.class);
    public long posId;
    public String posName;
    public long fileId;
    public byte fileType;
    public long fileSize;
    public PosInfo pos = new PosInfo();

    @Override
    public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
        buffer.putLong(posId);
        CommUtil.putArrTypeField(posName, buffer, encode);
        buffer.putLong(fileId);
        buffer.put(fileType);
        buffer.putLong(fileSize);
        // The nested position is written last, so its size does not move any of the fields before
        // it.
        pos.objectToBuffer(buffer, encode);
    }

    @Override
    public void bufferToObject(ByteBuffer buffer, StringEncode encode) {
        posId = buffer.getLong();
        // If decoding posName throws, the error is logged and rethrown, because the offset of
        // the fields after posName is then unknown.
        try {
            posName = CommUtil.getStringField(buffer, encode);
        } catch (Exception e) {
            log.info(e.getMessage());
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        fileId = buffer.getLong();
        fileType = buffer.get();
        fileSize = buffer.getLong();
        // pos is created once with the object, so every decode refills the same PosInfo instance.
        pos.bufferToObject(buffer, encode);
    }

    @Override
    public String toString() {
        return "PosLabelInfo [posId=" + posId + ", posName=" + posName + ", fileId=" + fileId + ", fileType=" + fileType + ", fileSize=" + fileSize + ", pos=" + pos + "]";
    }
}
