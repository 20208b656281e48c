package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.ActionMessage;
import com.pelbevik.android.entity.input.CreateActivityMessage;
import com.pelbevik.android.entity.input.GiftGiveInfo;
import com.pelbevik.android.entity.input.PicMessage;
import com.pelbevik.android.entity.input.PosMessage;
import com.pelbevik.android.entity.input.RichTextMessage;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.SquareTreasureMessage;
import com.pelbevik.android.entity.input.TaskMessage;
import com.pelbevik.android.entity.input.TrackMessage;
import com.pelbevik.android.entity.input.TxtMessage;
import com.pelbevik.android.entity.input.VideoMessage;
import com.pelbevik.android.entity.input.VoiceMessage;

/**
 * Callbacks for incoming chat messages, one per message kind. Position, action, picture, voice,
 * locus, text and video messages also carry the sender as a SimpleUserInfo.
 */
public interface ChatMessageListener  {
	
	/**
	 * 位置信息
	 * @param msg
	 * @param source
	 */
	public void onReceivePosMsg(PosMessage msg,SimpleUserInfo source);
	
	public void onReceiveActionMsg(ActionMessage msg,SimpleUserInfo source);
	
	public void onReceivePicMsg(PicMessage msg,SimpleUserInfo source);
	
	public void onReceiveVoiceMsg(VoiceMessage msg,SimpleUserInfo source);
	
	public void onReceiveLocusMsg(TrackMessage msg,SimpleUserInfo source);

	/**
	 * Creation, rich text, task, gift and treasure callbacks carry no separate sender argument;
	 * any sender data must come from the message object itself.
	 */
	public void onReceiveCreateMsg(CreateActivityMessage msg);
	
	public void onReceiveTxtMsg(TxtMessage msg,SimpleUserInfo source);

	public void onReceiveRichTextMsg(RichTextMessage msg);

	public void onReceiveVideoMsg(VideoMessage msg, SimpleUserInfo source);

	public void onReceiveTaskMsg(TaskMessage msg);

	public void onReceiveGiftMsg(GiftGiveInfo info);

	public void onReceiveTreasureCall(SquareTreasureMessage msg);
}
