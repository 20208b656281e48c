/*
 * Returns an H48 result to its caller. The decoded H48Res supplies a sequence in its head, a
 * result code, a message and an ActivityInfo, and action finds the typed listener registered under
 * that sequence, passes it all four values, and then removes the sequence. resBean is null until
 * init, so init must run before bufferToObject and action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.H48Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 指标统计信息返回 （H48）
 * 
 */
public class H48Command extends AbstractCommand {

    private static Logger log = Logger.getLogger(H48Command.class);
    /**
     * This is replaced in init, so state decoded from a previous message is not reused.
     */
    private H48Res resBean;

    public H48Command(AbstractCommData abstractCommData) {
        super(abstractCommData);
    }

    @Override
    public void bufferToObject(ByteBuffer byteBuffer, StringEncode encode) {
        resBean.bufferToObject(byteBuffer, encode);
    }

    /**
     * The annotation hides the compiler warning for the generic cast below. At runtime only the
     * raw OnResultTListener type is checked.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void action() {
        if (log.isInfoEnabled()) {
            log.info("begin call H48 listener,H48Res->" + resBean.toString());
        }
        short sequence = resBean.getHead().getSequence();
        // A response whose sequence has no registered listener is logged and then discarded.
        Object obj = ListenerManager.getInstance().getListener(sequence);
        if (obj != null) {
            OnResultTListener<ActivityInfo> listener = (OnResultTListener<ActivityInfo>) obj;
            listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), resBean.getActivityInfo());
            // The sequence is removed only after onResponse returns, so an exception in the
            // callback leaves it registered.
            listenerManager.remove(sequence);
        }
    }

    @Override
    public void init() {
        resBean = new H48Res();
    }
}
