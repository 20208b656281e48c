/*
 * Relays an H21 broadcast about a changed activity that has images. It decodes an H21Req, then
 * gives the activity listener the activity id, the user id, and the string parts as a list.
 * reqBean is null until init, so init has to run before the other two methods.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.H21Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** 
 * 跨服务器广播，修改带图活动（H21）
 * out server
 * 
 */
public class H21Command extends AbstractCommand{

private static Logger log = Logger.getLogger(H21Command.class);

private H21Req reqBean;

public H21Command(AbstractCommData abstractCommData) {
	super(abstractCommData);
}

@Override
public void bufferToObject(ByteBuffer byteBuffer, StringEncode stringEncode) {
	reqBean.bufferToObject(byteBuffer, stringEncode);
}

@Override
public void action() {
	
	if (log.isInfoEnabled()) {
		log.info("begin call H21 listener," + reqBean.toString());			
	}
	IActivityListener activityListener = listenerManager.getActivityListener();
	// A null parts array is passed on as null rather than as an empty list. Otherwise
	// Arrays.asList wraps the array as a fixed-size list backed by it, so two parts give a list of
	// size 2, and calling add on that list would throw.
	activityListener.OnActivityChanged(reqBean.getActivityId(),reqBean.getUserId(),reqBean.getMulStringParts()==null?null:Arrays.asList(reqBean.getMulStringParts()));
}

@Override
public void init() {
	reqBean = new H21Req();
}


}
