/*
 * Delivers an M12 response to the callback registered under the response's sequence number.
 * bufferToObject decodes it into an M12Res; action looks up the listener, turns the
 * two-dimensional rich-text array into a list of rows and passes it on with the result code and
 * message. The callback is removed after the call, so it fires once.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.M12Res;
import com.pelbevik.android.entity.input.RichTextInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class M12Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(M12Command.class);
	private M12Res resBean;

	public M12Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call M12 listener, M12res-->" + resBean.toString());
		}
		short sequence = resBean.getHead().getSequence();
		// If no listener is registered under this sequence, the response is dropped without any
		// callback.
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if (obj != null) {
			RichTextInfo[][] richTextInfos = resBean.getRichTextInfos();
			List<RichTextInfo[]> richTextInfoList = null;
			// A null array reaches the listener as a null list, not an empty one; Arrays.asList
			// wraps without copying, so a 2x3 array becomes a list of 2 rows of 3 entries.
			if (richTextInfos != null) {
				richTextInfoList = Arrays.asList(richTextInfos);
			}
			OnResultTListener<List<RichTextInfo[]>> listener = (OnResultTListener<List<RichTextInfo[]>>) obj;
			listener.onResponse(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), richTextInfoList);
			listenerManager.remove(sequence);
		}
	}

	public void init() {
		resBean = new M12Res();
	}

}
