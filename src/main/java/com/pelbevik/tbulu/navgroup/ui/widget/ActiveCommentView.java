/*
 * Builds a row for one comment on an activity. onFinishInflate looks up the child views and wires
 * clicks on the avatar and the reply button. bindView fills the row from an ActivityCommentInfo
 * and keeps that object. onClick turns a reply tap into a MessageBus event, or opens the
 * commenter's user page.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.android.entity.input.ActivityCommentInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

public class ActiveCommentView extends RelativeLayout implements View.OnClickListener {
	private TextView tvNickName;
	private TextView tvMsgContent;
	private TextView tvReplyName;
	// 用户头像
	private RoleImageView ivUserIcon;
	private TextView tvMsgTime;
	private View ivMsg;
	private View tx_reply;

	private ActivityCommentInfo data;

	public ActiveCommentView(Context context) {
		super(context);
	}

	public ActiveCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ivUserIcon = (RoleImageView) findViewById(R.id.ivUserIcon);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvMsgContent = (TextView) findViewById(R.id.tvMsgContent);
		tvMsgTime = (TextView) findViewById(R.id.tvMsgTime);
		tvReplyName = (TextView) findViewById(R.id.tvReplyName);
		ivMsg = findViewById(R.id.ivMsg);
		tx_reply = findViewById(R.id.tx_reply);
		ivUserIcon.setSmallFrame();
		ivUserIcon.setOnClickListener(this);
		ivMsg.setOnClickListener(this);
	}

	/**
	 * bindView never resets this mode, so a recycled row keeps its last mode until this is called
	 * again.
	 */
	public void setViewMode(boolean mode) {
		if (mode) {// 查看模式
			ivMsg.setVisibility(View.GONE);

		} else {
			ivMsg.setVisibility(View.VISIBLE);
		}
	}

	public void bindView(ActivityCommentInfo data, FiledImgLoader filedImgLoader,
			ListViewImgLoder.OnLoadFinishedListener onLoadFinishedListener) {
		this.data = data;

		tvNickName.setText(data.createrNickName);

		SpanEditText.spanText(tvMsgContent, data.content);
		// createTime must be non-null, because it is unboxed here.
		tvMsgTime.setText(DateUtil.getyyyyMD_HM(data.createTime.longValue()));

		// The reply label and name show only for a positive replyUserId. A null or 0 id hides both
		// views.
		if (data.replyUserId != null && data.replyUserId > 0) {
			tx_reply.setVisibility(View.VISIBLE);
			tvReplyName.setVisibility(View.VISIBLE);

			tvReplyName.setText(data.replyUserNickName);
		} else {
			tx_reply.setVisibility(View.GONE);
			tvReplyName.setVisibility(View.GONE);
		}
		// The avatar loads only for a positive createrPicId. Otherwise the default avatar replaces
		// the image from the previous bind.
		if (data.createrPicId!=null && data.createrPicId > 0) {
			ivUserIcon.setFileId(filedImgLoader, data.createrPicId, 0, onLoadFinishedListener);
		} else {
			ivUserIcon.setImageResource(R.drawable.ic_user_women);
		}
		// The tag holds creater so that onClick can open that user's page. onClick acts only when
		// the tag is a Long.
		if (ivUserIcon != null) ivUserIcon.setTag(data.creater);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The reply event carries the nick name currently shown and the commenter id as an int.
		// creater must be non-null, and bindView must have run first.
		case R.id.ivMsg:
			MessageBus.getBusFactory().send(GlobalConstant.MSG_ACTIVE_REPLY_SET, tvNickName.getText().toString(),
					this.data.creater.intValue());
			break;
		case R.id.ivUserIcon:
			Object obj = view.getTag();
			if (obj instanceof Long)
				UserInfoActivity.startUserActivity(getContext(), (Long) obj);
			break;
		}
	}
}
