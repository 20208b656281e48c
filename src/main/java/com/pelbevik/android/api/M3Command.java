/*
 * Unpacks an incoming M3 message and dispatches it by message type to the registered message
 * listener. Text, position, action, create-activity and square-treasure bodies each become their
 * own message object, filled from the header, the body and the sender's coordinates and user info.
 * Position, action and create-activity bodies are parsed from strings, and a missing or malformed
 * body is logged and the message dropped. If there is no listener, or the type matches no branch,
 * nothing is delivered.
 */
package com.pelbevik.android.api;

import com.alibaba.fastjson.JSON;
import com.pelbevik.android.entity.input.ActionMessage;
import com.pelbevik.android.entity.input.CreateActivityMessage;
import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.input.PosMessage;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.SquareTreasureMessage;
import com.pelbevik.android.entity.input.TxtMessage;
import com.pelbevik.android.entity.output.M3Req;
import com.pelbevik.android.entity.po.MessageType;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IMessageListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class M3Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(M3Command.class);
	private M3Req reqBean;

	public M3Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call M3 listener," + reqBean.toString());
		}
		IMessageListener messageListener = listenerManager.getMessageListener();
		// The type is read before the listener check, so a bean without a base message or header
		// fails here even when no one is listening.
		int msgType = reqBean.getBaseMessage().getMessageHeader().getMessageType();
		if (messageListener != null) {
			if (MessageType.TEXT.getValue() == msgType) {
				TxtMessage txtMessage = new TxtMessage();
				txtMessage.messageHeader = reqBean.getBaseMessage().getMessageHeader();
				txtMessage.msg = reqBean.getBaseMessage().getMessagebody();
				txtMessage.latitude = reqBean.getLatitude();
				txtMessage.longitude = reqBean.getLongitude();
				messageListener.onReceiveTxtMsg(txtMessage, reqBean.getSimpleUserInfo());
			} else if (MessageType.POSITION.getValue() == msgType) {
				PosMessage posMessage = new PosMessage();
				posMessage.messageHeader = reqBean.getBaseMessage().getMessageHeader();
				PosInfo posInfo = new PosInfo();
				String posInfoStr = reqBean.getBaseMessage().getMessagebody();
				if (posInfoStr == null) {
					log.error("invalid position message body");
					return;
				}
				// The first comma field is split on '>' and its second part is the longitude,
				// followed by latitude and altitude; e.g. 'p>116.3,39.9,50' gives longitude 116.3,
				// latitude 39.9 and altitude 50.
				String[] posArr1 = posInfoStr.split(",");
				String[] lonArr = posArr1[0].split(">");
				// Fewer than three comma fields, or no '>' in the first field, rejects the body
				// before any index is read.
				if (posArr1.length < 3 || lonArr.length < 2) {
					log.error("invalid position message body: " + posInfoStr);
					return;
				}
				// Any unparsable number drops the whole message instead of delivering a partial
				// position.
				try {
					//经度拆分
					posInfo.longtitude = Float.parseFloat(lonArr[1]);
					//纬度
					posInfo.latitude = Float.parseFloat(posArr1[1]);
					//高度
					posInfo.altitude = Float.parseFloat(posArr1[2]);
				} catch (NumberFormatException e) {
					log.error(e.getMessage());
					return;
				}
				posMessage.posInfo = posInfo;
				posMessage.longitude = reqBean.getLongitude();
				posMessage.latitude = reqBean.getLatitude();
				messageListener.onReceivePosMsg(posMessage, reqBean.getSimpleUserInfo());
			} else if (MessageType.ACTION.getValue() == msgType) {
				ActionMessage actionMessage = new ActionMessage();
				actionMessage.messageHeader = reqBean.getBaseMessage().getMessageHeader();
				String body = reqBean.getBaseMessage().getMessagebody();
				if (body == null) {
					log.error("invalid action message body");
					return;
				}
				// ^(<action>)([1-9][0-9]*),([1-9][0-9]*),(.*),([0-9]*),(\{.*\}),(.*),(.*)
				Pattern p = Pattern.compile("^(<action>)([1-9][0-9]*),([1-9][0-9]*),(.*),([0-9]*),(\\{.*\\}),(.*),(.*)");
				// Groups are used as follows: 2 is the receiver id, 3 the action type, 4 the
				// banned progress, 5 the banned time (may be empty), 6 a braced JSON user object,
				// and 7 and 8 the receiver longitude and latitude. An empty group 5 matches the
				// pattern but fails Long.parseLong, so the message is dropped.
				Matcher m = p.matcher(body);
				// When the pattern does not match, the listener still gets the ActionMessage with
				// only its header set.
				if (m.find()) {
					actionMessage.srcSimpleUserInfo = reqBean.getSimpleUserInfo();
					actionMessage.srcLon = reqBean.getLongitude();
					actionMessage.srcLat = reqBean.getLatitude();
					try {
						actionMessage.actionType = Integer.parseInt(m.group(3));
						actionMessage.bannedProgress = m.group(4);
						actionMessage.bannedTime = Long.parseLong(m.group(5));
					} catch (NumberFormatException e) {
						log.error(e.getMessage());
						return;
					}
					// A JSON failure is only logged; the message is still delivered with
					// receiverSimpleUserInfo unset.
					try {
						String srcSimpleUserInfoJsonStr = m.group(6);
						SimpleUserInfo receiverSimpleUserInfo = JSON.parseObject(srcSimpleUserInfoJsonStr, SimpleUserInfo.class);
						actionMessage.receiverSimpleUserInfo = receiverSimpleUserInfo;
					} catch (Exception e) {
						log.error(e.getMessage());
					}
					// A failure here returns after earlier fields were filled, so nothing is
					// delivered.
					try {
						actionMessage.receiverId = Long.parseLong(m.group(2));
						actionMessage.receiverLon = Float.parseFloat(m.group(7));
						actionMessage.receiverLat = Float.parseFloat(m.group(8));
					} catch (NumberFormatException e) {
						log.error(e.getMessage());
						return;
					}
				}

				messageListener.OnReceiveActionMsg(actionMessage, reqBean.getSimpleUserInfo());
			} else if (MessageType.CREATE_ACTIVITY.getValue() == msgType) {
				CreateActivityMessage createActivityMessage = new CreateActivityMessage();
				createActivityMessage.messageHeader = reqBean.getBaseMessage().getMessageHeader();
				String body = reqBean.getBaseMessage().getMessagebody();
				if (body == null) {
					log.error("invalid create activity message body");
					return;
				}
				// The body is 'activityId,theme'; e.g. '42,Hiking' gives id 42 and theme Hiking.
				// Extra comma fields are ignored, so a theme containing a comma is cut at it.
				String[] bodyArr = body.split(",");
				if (bodyArr.length < 2) {
					log.error("invalid create activity message body: " + body);
					return;
				}
				long activityId;
				try {
					activityId = Long.valueOf(bodyArr[0]);
				} catch (NumberFormatException e) {
					log.error(e.getMessage());
					return;
				}
				String theme = bodyArr[1];
				createActivityMessage.activityId = activityId;
				createActivityMessage.theme = theme;
				messageListener.OnCreateActivityMsg(createActivityMessage);
			} else if (MessageType.SQUARE_TREASURE.getValue() == msgType) {
				SquareTreasureMessage msg = new SquareTreasureMessage();
				msg.messageHeader = reqBean.getBaseMessage().getMessageHeader();
				// The square-treasure body is passed through unparsed and may be null.
				String body = reqBean.getBaseMessage().getMessagebody();
				msg.srcSimpleUserInfo = reqBean.getSimpleUserInfo();
				msg.srcLat = reqBean.getLatitude();
				msg.srcLon = reqBean.getLongitude();
				msg.content = body;
				messageListener.OnReceiveSquareTreasureMsg(msg);
			}
		}
	}

	public void init() {
		reqBean = new M3Req();
	}

}
