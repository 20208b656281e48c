/*
 * Builds activity requests and sends them to the server. Each method fills one request object from
 * its arguments and sizes a ByteBuffer for it. The request then writes itself into that buffer,
 * and the buffer goes to the resource inherited from BaseImpl together with the request header's
 * sequence and the caller's listener. Buffer sizes are either fixed per request type or computed
 * from UTF-8 byte lengths, list sizes or CommUtil.getLen, each plus a constant. Every method logs
 * the send with a timestamp and returns the header sequence that was handed over with the
 * listener. No state is kept between calls apart from that shared resource.
 */
package com.pelbevik.android.inf.impl;

import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivitySetting;
import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.output.ActivityPersonalSetting;
import com.pelbevik.android.entity.output.H103Req;
import com.pelbevik.android.entity.output.H107Req;
import com.pelbevik.android.entity.output.H109Req;
import com.pelbevik.android.entity.output.H11Req;
import com.pelbevik.android.entity.output.H15Req;
import com.pelbevik.android.entity.output.H19Req;
import com.pelbevik.android.entity.output.H23Req;
import com.pelbevik.android.entity.output.H27Req;
import com.pelbevik.android.entity.output.H29Req;
import com.pelbevik.android.entity.output.H33Req;
import com.pelbevik.android.entity.output.H35Req;
import com.pelbevik.android.entity.output.H39Req;
import com.pelbevik.android.entity.output.H43Req;
import com.pelbevik.android.entity.output.H47Req;
import com.pelbevik.android.entity.output.H55Req;
import com.pelbevik.android.entity.output.H57Req;
import com.pelbevik.android.entity.output.H61Req;
import com.pelbevik.android.entity.output.H65Req;
import com.pelbevik.android.entity.output.H67Req;
import com.pelbevik.android.entity.output.H7Req;
import com.pelbevik.android.entity.output.H91Req;
import com.pelbevik.android.entity.output.H95Req;
import com.pelbevik.android.entity.output.H99Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.entity.po.ValidFlag;
import com.pelbevik.android.inf.IActivity;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.List;

public class ActivityImpl extends BaseImpl implements IActivity {

	private static Logger log = Logger.getLogger(ActivityImpl.class);

	/**
	 * Sends an H7 request carrying the activity id and the new description. The buffer is the
	 * description's UTF-8 byte length plus a fixed 46 bytes. A null desc throws
	 * NullPointerException at getBytes, after the request object is filled but before anything is
	 * sent.
	 */
	@Override
	public Short modifyActivityDesc(Long activityId, String desc,OnResultListener listener) {
		H7Req h7req = new H7Req();
		h7req.setActivityId(activityId);
		h7req.setDesc(desc);
		// Stays 0 if the UTF-8 encoder name is rejected; the exception is only printed, and the
		// send goes ahead with just the fixed part of the size.
		int len=0;
		try {
			len = desc.getBytes(StringEncode.UTF8.getEncoder()).length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Example: a description of 12 UTF-8 bytes gives 12 + 8 + 36 + 2 = 58. Multi-byte
		// characters count by their encoded bytes, not by their char count.
		ByteBuffer buf = ByteBuffer.allocate(len+8+36+2);
		h7req.objectToBuffer(buf);
		// The sequence read from the request header is passed to sendToSvr along with the
		// listener, and that same header sequence is returned below.
		resource.sendToSvr(h7req.getHead().getSequence(), buf, listener);
		log.info("H7 Sended. time->" + System.currentTimeMillis());
		return h7req.getHead().getSequence();
	}

	/**
	 * Sends an H11 request sized as CommUtil.getLen of the setting, started from a running total
	 * of 0, plus 36. H27 below uses the same sizing pattern.
	 */
	@Override
	public Short modifyActivitySetting(ActivitySetting activitySetting,OnResultListener listener) {
		H11Req h11req = new H11Req();
		h11req.setActivitySetting(activitySetting);
		int len = CommUtil.getLen(0, activitySetting)+36;
		ByteBuffer buf = ByteBuffer.allocate(len);
		h11req.objectToBuffer(buf);
		resource.sendToSvr(h11req.getHead().getSequence(), buf, listener);
		log.info("H11 Sended. time->" + System.currentTimeMillis());
		return h11req.getHead().getSequence();
	}

	/**
	 * Sends an H15 request for one team and a list of activity ids. The size reserves 8 bytes per
	 * id plus 8 more, then adds 1 + 36 + 2; for 3 ids that is 8 * 4 + 39 = 71. A null list throws
	 * NullPointerException at size(), after the request has already been given the list.
	 */
	@Override
	public Short shieldActivityInCircle(long teamId, List<Long> activityIds,
			byte isClosure, OnResultListener listener) {
		H15Req h15req = new H15Req();
		h15req.setActivityIds(activityIds);
		h15req.setIsClosure(isClosure);
		h15req.setTeamId(teamId);
		int len = (8)*(activityIds.size()+1)+1+36+2;
		ByteBuffer buf = ByteBuffer.allocate(len);
		h15req.objectToBuffer(buf);
		resource.sendToSvr(h15req.getHead().getSequence(), buf, listener);
		log.info("H15 Sended. time->" + System.currentTimeMillis());
		return h15req.getHead().getSequence();
	}

	@Override
	public Short ModifyActivityPersonalSetting(
			ActivityPersonalSetting activityPersonalSetting, OnResultListener listener) {
		H27Req h27req=new H27Req();
		h27req.setActivityPersonalSetting(activityPersonalSetting);
		int len=CommUtil.getLen(0, activityPersonalSetting)+36;
		ByteBuffer buf = ByteBuffer.allocate(len);
		h27req.objectToBuffer(buf);
		resource.sendToSvr(h27req.getHead().getSequence(), buf, listener);
		log.info("H27 Sended. time->" + System.currentTimeMillis());
		return h27req.getHead().getSequence();
	}

	/**
	 * Sends an H33 request holding the flag's numeric value, in a fixed 50-byte buffer. A null
	 * flag throws NullPointerException at getValue() before the buffer is built.
	 */
	@Override
	public Short isClosedMyActivity(long activityId,
			ValidFlag isClosedActivity, OnResultListener listener) {
		 H33Req h33Req=new H33Req();
		 h33Req.setActivityId(activityId);
		 h33Req.setIsClosedActivity(isClosedActivity.getValue());
		 ByteBuffer buf=ByteBuffer.allocate(50);
		 h33Req.objectToBuffer(buf);
		 resource.sendToSvr(h33Req.getHead().getSequence(), buf, listener);
		 log.info("H33 Sended. time->" + System.currentTimeMillis());
		return h33Req.getHead().getSequence();
	}
     
	/**
	 * Sends an H29 request with an activity id, a friend id and a remark. Example: a 9-byte remark
	 * gives 9 + 36 + 16 + 2 = 63. If the encoding is rejected, len stays 0 and allocate(0) yields
	 * an empty buffer, which is still passed to objectToBuffer.
	 */
	@Override
	public Short ModifyUserRemarkOfActivity(long activityId, long friendId,
			String remark, OnResultListener listener) {
		H29Req h29Req =new H29Req();
		h29Req.setActivityId(activityId);
		h29Req.setFriendId(friendId);
		h29Req.setRemark(remark);
		int len = 0;
		try {
			len = remark
					.getBytes(StringEncode.UTF8.getEncoder()).length
					+ 36
					+ 16+2;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ByteBuffer buf = ByteBuffer.allocate(len);
		h29Req.objectToBuffer(buf);
		resource.sendToSvr(h29Req.getHead().getSequence(), buf, listener);
		log.info("H29 Sended. time->" + System.currentTimeMillis());
		return h29Req.getHead().getSequence();
	}

	/**
	 * Sends an H35 join request whose listener is typed to receive ActivityInfo. Here text may be
	 * null, unlike the strings in the other methods.
	 */
	@Override
	public Short reqJoinActivity(long activityId, String text, byte type,
			OnResultTListener<ActivityInfo> listener) {
		H35Req h35Req =new H35Req();
		h35Req.setActivityId(activityId);
		h35Req.setText(text);
		h35Req.setType(type);
		int len = 0;
		// A null text sizes the buffer at 48, the same as an empty string gives (0 + 36 + 12); a
		// 6-byte text gives 54.
		if (text != null)
			try {
				len = text.getBytes(StringEncode.UTF8.getEncoder()).length
						+ 36 + 12;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		else
			len = 48;
		ByteBuffer buf = ByteBuffer.allocate(len);
		h35Req.objectToBuffer(buf);
		resource.sendToSvr(h35Req.getHead().getSequence(), buf, listener);
		log.info("H35 Sended. time->" + System.currentTimeMillis());
		return h35Req.getHead().getSequence();
	}

	/**
	 * Sends an H39 reply to a join request. Both ordernum and text must be non-null, because each
	 * one is encoded for the size.
	 */
	@Override
	public Short responseToJoinActivity(byte accept, String ordernum, String text,
			OnResultListener listener) {
	      H39Req h39Req=new H39Req();
	      h39Req.setText(text);
	      h39Req.setAccept(accept);
	      h39Req.setOrdernum(ordernum);
	      int len = 0;
			try {
				// Example: a 10-byte ordernum and a 5-byte text give 10 + 5 + 36 + 21 = 72.
				len = ordernum
						.getBytes(StringEncode.UTF8.getEncoder()).length
						+ text.getBytes(StringEncode.UTF8.getEncoder()).length
						+ 36 + 21;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ByteBuffer buf = ByteBuffer.allocate(len);
			h39Req.objectToBuffer(buf);
			resource.sendToSvr(h39Req.getHead().getSequence(), buf, listener);
			log.info("H39 Sended. time->" + System.currentTimeMillis());
			return h39Req.getHead().getSequence();
	}

	/**
	 * Sends an H43 invitation for a list of user ids, sized at 8 bytes per id on top of 46; two
	 * ids give 62. A null list throws NullPointerException at size().
	 */
	@Override
	public Short inviteUserIdsToJoinActivity(long activityId, List<Long> userIds,
			OnResultListener listener) {
		H43Req h43Req=new H43Req();
		h43Req.setActivityId(activityId);
		h43Req.setUserIds(userIds);
		int len=8*userIds.size()+46;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h43Req.objectToBuffer(buf);
		resource.sendToSvr(h43Req.getHead().getSequence(), buf, listener);
		log.info("H43 Sended. time->" + System.currentTimeMillis());
		return h43Req.getHead().getSequence();
	}

	/**
	 * Uses a fixed 52-byte buffer. The listener is typed to receive ActivityInfo, as in
	 * reqJoinActivity and reqConcernActivity.
	 */
	@Override
	public Short userResponseToInvite(long activityId, long inviterId,
			OnResultTListener<ActivityInfo> listener) {
		H47Req h47Req=new H47Req();
		h47Req.setActivityId(activityId);
		h47Req.setInviterId(inviterId);
		int len=52;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h47Req.objectToBuffer(buf);
		resource.sendToSvr(h47Req.getHead().getSequence(), buf, listener);
		log.info("H47 Sended. time->" + System.currentTimeMillis());
		return h47Req.getHead().getSequence();
	}

	@Override
	public Short reqConcernActivity(long activityId, OnResultTListener<ActivityInfo> listener) {
		H55Req h55Req=new H55Req();
		h55Req.setActivityId(activityId);
		// Fixed sizes differ by request type even for requests that take a single id: 44 for H55,
		// H57, H61 and H65, 46 for H91 and H95, and 48 for H23 and H109. Each constant has to
		// match what its request class writes.
		int len=44;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h55Req.objectToBuffer(buf);
		resource.sendToSvr(h55Req.getHead().getSequence(), buf, listener);
		log.info("H55 Sended. time->" + System.currentTimeMillis());
		return h55Req.getHead().getSequence();
	}

	@Override
	public Short reqCancelConcernActivity(long activityId, OnResultListener listener) {
		H57Req h57Req=new H57Req();
		h57Req.setActivityId(activityId);
		int len=44;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h57Req.objectToBuffer(buf);
		resource.sendToSvr(h57Req.getHead().getSequence(), buf, listener);
		log.info("H57 Sended. time->" + System.currentTimeMillis());
		return h57Req.getHead().getSequence();
	}

	@Override
	public Short dissolveActivity(long activityId, OnResultListener listener) {
		H61Req h61Req=new H61Req();
		h61Req.setActivityId(activityId);
		int len=44;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h61Req.objectToBuffer(buf);
		resource.sendToSvr(h61Req.getHead().getSequence(), buf, listener);
		log.info("H61 Sended. time->" + System.currentTimeMillis());
		return h61Req.getHead().getSequence();
	}

	@Override
	public Short exitActivity(long activityId, OnResultListener listener) {
		H65Req h65Req=new H65Req();
		h65Req.setActivityId(activityId);
		int len=44;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h65Req.objectToBuffer(buf);
		resource.sendToSvr(h65Req.getHead().getSequence(), buf, listener);
		log.info("H65 Sended. time->" + System.currentTimeMillis());
		return h65Req.getHead().getSequence();
	}

	@Override
	public Short kickUsersOutActivity(long activityId, List<Long> userIds, OnResultListener listener) {
		H67Req h67Req=new H67Req();
		h67Req.setActivityId(activityId);
		h67Req.setUserIds(userIds);
		// Uses the same sizing as H43, 8 bytes per id plus 46, so an empty list gives exactly 46.
		int len=8*userIds.size()+46;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h67Req.objectToBuffer(buf);
		resource.sendToSvr(h67Req.getHead().getSequence(), buf, listener);
		log.info("H67 Sended. time->" + System.currentTimeMillis());
		return h67Req.getHead().getSequence();
	}

	/**
	 * Takes an activity id and a user id and uses a fixed 52-byte buffer, the same size as H47.
	 */
	@Override
	public Short getHistoryMsgForUser(long activityId, long userId,OnResultListener listener) {
		H99Req h99Req=new H99Req();
		h99Req.setActivityId(activityId);
		h99Req.setUserId(userId);
		int len=52;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h99Req.objectToBuffer(buf);
		resource.sendToSvr(h99Req.getHead().getSequence(), buf, listener);
		log.info("H99 Sended. time->" + System.currentTimeMillis());
		return h99Req.getHead().getSequence();
	}

	@Override
	public Short setMembertManagerLevel(long activityId, long userId, byte level,
			OnResultListener listener) {
		H103Req h103Req=new H103Req();
		h103Req.setActivityId(activityId);
		h103Req.setLevel(level);
		h103Req.setUserId(userId);
		// This is one byte more than H47 and H99, which also take two ids but set no level.
		int len=53;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h103Req.objectToBuffer(buf);
		resource.sendToSvr(h103Req.getHead().getSequence(), buf, listener);
		log.info("H103 Sended. time->" + System.currentTimeMillis());
		return h103Req.getHead().getSequence();
	}

	/**
	 * The listener is typed to receive a list of UserPosInfo; the buffer is sized the same way as
	 * H43.
	 */
	@Override
	public Short setFocusMember(long activityId, List<Long> userIds,OnResultTListener<List<UserPosInfo>> listener) {
		 H107Req h107Req=new H107Req();
		 h107Req.setActivityId(activityId);
		 h107Req.setUserIds(userIds);
		 int len=8*userIds.size()+46;
		 ByteBuffer buf=ByteBuffer.allocate(len);
		 h107Req.objectToBuffer(buf);
		 resource.sendToSvr(h107Req.getHead().getSequence(), buf, listener);
		 log.info("H107 Sended. time->" + System.currentTimeMillis());
		return h107Req.getHead().getSequence();
	}
   
	@Override
	public Short notifyServerArrivedDestination(long activityId,OnResultListener listener) {
		H91Req h91Req=new H91Req();
		h91Req.setActivityId(activityId);
		int len=46;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h91Req.objectToBuffer(buf);
		resource.sendToSvr(h91Req.getHead().getSequence(), buf, listener);
		log.info("H91 Sended. time->" + System.currentTimeMillis());
		return h91Req.getHead().getSequence();
	}
	 
	@Override
	public Short isCancelActivity(long activityId,byte type,OnResultListener listener) {
		H95Req h95Req=new H95Req();
		h95Req.setActivityId(activityId);
		h95Req.setType(type);
		int len=46;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h95Req.objectToBuffer(buf);
		resource.sendToSvr(h95Req.getHead().getSequence(), buf, listener);
		log.info("H95 Sended. time->" + System.currentTimeMillis());
		return h95Req.getHead().getSequence();
	} 
	/**
	 * Sets a property value and a type byte besides the activity id, in a fixed 48-byte buffer.
	 */
	@Override
	public Short setActivityPersonalProperty(long activityId, byte propValue,
			byte type, OnResultListener listener) {
		H23Req h23req=new H23Req();
		h23req.setActivityId(activityId);
		h23req.setPropValue(propValue);
		h23req.setType(type);
		int len=48;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h23req.objectToBuffer(buf);
		resource.sendToSvr(h23req.getHead().getSequence(), buf, listener);
		log.info("H23 Sended. time->" + System.currentTimeMillis());
		return h23req.getHead().getSequence();
	}

	/**
	 * Sends an H19 request that changes an activity through a list of MulStringPart entries.
	 */
	@Override
	public Short changeActivity(long activityId, List<MulStringPart> mulStringParts,
			OnResultListener listener) {
		H19Req h19req=new H19Req();
		h19req.setActivityId(activityId);
		// A null or empty list leaves the array null, so the request gets null rather than a
		// zero-length array.
		MulStringPart[] msp=null;
		if (mulStringParts!=null) {
			int size=mulStringParts.size();
			if (size!=0) {
				msp=new MulStringPart[size];
				for (int i = 0; i < msp.length; i++) {
					msp[i]=mulStringParts.get(i);
				}
			}
		}
		h19req.setMulStringParts(msp);
		int len = 0;
		// Folds CommUtil.getLen over the parts, feeding each call the running total, then adds 46.
		// With no parts the buffer is exactly 46 bytes.
		if(mulStringParts!=null&&mulStringParts.size()!=0){
			for (int i = 0; i < mulStringParts.size(); i++) {
				len = CommUtil.getLen(len,mulStringParts.get(i));
			}
		}
		len=len+46;
		ByteBuffer buf = ByteBuffer.allocate(len);
		h19req.objectToBuffer(buf);
		resource.sendToSvr(h19req.getHead().getSequence(), buf, listener);
		log.info("H19 Sended. time->" + System.currentTimeMillis());
		return h19req.getHead().getSequence();
	}

	/**
	 *  提交活动审核
	 */
	@Override
	public Short submitActivityAudit(long activityId, OnResultListener listener) {
		// Uses a fixed 48-byte buffer, the same size as H23.
		H109Req h109Req=new H109Req();
		h109Req.setActivityId(activityId);
		int len=48;
		ByteBuffer buf=ByteBuffer.allocate(len);
		h109Req.objectToBuffer(buf);
		resource.sendToSvr(h109Req.getHead().getSequence(), buf, listener);
		log.info("H109 Sended. time->" + System.currentTimeMillis());
		return h109Req.getHead().getSequence();
	}

}
