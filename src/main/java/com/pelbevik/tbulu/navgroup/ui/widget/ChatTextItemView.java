/*
 * Shows a text message with span formatting and a color chosen from the message and chat type. The
 * four colors are static fields read from resources and shared by every instance. bindData needs
 * onFinishInflate to have run first.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;

/** 文本消息布局 */
public class ChatTextItemView extends RelativeLayout {
	private static int contentColor = 0;
	private static int contentColor1 = 0;
	private static int contentColor2 = 0;
	private static int contentColor4 = 0;
	private TextView msg_content;

	public ChatTextItemView(Context context) {
		super(context);
	}

	public ChatTextItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		msg_content = (TextView) findViewById(R.id.msg_content);
		// A zero value marks the colors as not yet read, so resources are read only while
		// contentColor is still zero.
		if (contentColor == 0) {
			contentColor = getResources().getColor(R.color.chat_content_color);
			contentColor1 = getResources().getColor(R.color.active_chat_content_color);
			contentColor2 = getResources().getColor(R.color.active_chat_sys_color);
			contentColor4 = getResources().getColor(R.color.white);
		}
	}

	public void bindData(Msg data) {
		MsgType type = data.getMsg_type();
		String content = data.getContent();
		String alt = data.getAlt();
		long uid = data.getAltUid();
		if (type == MsgType.MSG_ACTIVE_CREATE) {
			// For an activity-creation message, only the second comma-separated field of the
			// content follows the fixed greeting, after passing through Role.getLightName.
			String[] fields = content.split(",");
			content = "Hi,我创建了活动--" + Role.getLightName(fields[1], true);
		}
		// The alt-aware spanText is used only when the message is an alt message with non-null alt
		// text and a uid above zero.
		if (data.isAltMsg() && alt != null && uid > 0) {
			SpanEditText.spanText(msg_content, alt, content, uid);
		} else {
			SpanEditText.spanText(msg_content, content);
		}
		// MSG_ACTIVE and MSG_BZ take the system color. Otherwise active chats get their own color,
		// outgoing messages get white, and the rest get the default color.
		if (type == MsgType.MSG_ACTIVE || type == MsgType.MSG_BZ) {
			msg_content.setTextColor(contentColor2);
		} else {
			msg_content.setTextColor(data.getChat_type() == ChatType.CHAT_ACTIVE ? contentColor1 : (data.isTo() ? contentColor4 : contentColor));
		}
	}
}
