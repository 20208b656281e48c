/*
 * Builds one list row for a chat message in an activity feed. onFinishInflate looks up the fixed
 * views. bindData stores the message, sender and group, then calls resetLay and resetView.
 * resetLay inflates, on first need, only the ViewStub content view the message kind calls for and
 * hides the others. resetView binds that view, the status icon, the time, the divider lines, the
 * name, the avatar and the background. Rows are recycled, so each section sets visibility in both
 * directions, and taps and long presses become MessageBus events.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.RoleTaskManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.PhizMap;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.GroupBase;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

public class ActiveChatItemView extends LinearLayout implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * These fields are static, so all rows share them. A max_width of 0 means no row has been
	 * measured yet.
	 */
	private static int max_width = 0, fail_w, loading_w;
	private TextView msg_time, nick_mame, tx_time;
	private MaxWidthLinearLayout msg_lay;
	private View top_line, bottom_line, msg_framer;
	private AnimImageView msg_state;
	private RoleImageView msg_icon;// 用户头像
	private GroupBase active;
	private Msg data;
	private Role user;

	private ImageView ic_msg_type;

	public ActiveChatItemView(Context context) {
		super(context);
	}

	public ActiveChatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		msg_time = (TextView) findViewById(R.id.msg_time);
		tx_time = (TextView) findViewById(R.id.tx_time);
		nick_mame = (TextView) findViewById(R.id.nick_mame);
		msg_lay = (MaxWidthLinearLayout) findViewById(R.id.msg_lay);
		msg_state = (AnimImageView) findViewById(R.id.msg_state);
		msg_icon = (RoleImageView) findViewById(R.id.msg_icon);
		ic_msg_type = (ImageView) findViewById(R.id.ic_msg_type);
		top_line = findViewById(R.id.top_line);
		bottom_line = findViewById(R.id.bottom_line);
		msg_framer = findViewById(R.id.msg_framer);

		msg_icon.setSmallFrame();
		findViewById(R.id.time_lay).setOnClickListener(this);
		msg_icon.setOnLongClickListener(this);

		// This branch runs only for rows inflated after some row has been measured. Such a row
		// gets the cached bubble width at once and reads the fail and loading icon sizes. Until
		// this runs, fail_w and loading_w keep their default of 0.
		if (max_width != 0) {
			msg_lay.setMaxWidth(max_width);
			fail_w = this.getResources().getDimensionPixelSize(R.dimen.widget_active_chat_item_failw);
			loading_w = this.getResources().getDimensionPixelSize(R.dimen.widget_active_chat_item_loadingw);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the first measure with max_width still 0 computes the cap, and it is never computed
		// again. The cap is the frame's measured width minus the maxwidth dimen. For example, a
		// 1080px frame and a 200px dimen give an 880px limit for msg_lay in every row.
		if (max_width == 0) {
			max_width = msg_framer.getMeasuredWidth()
					- getResources().getDimensionPixelSize(R.dimen.widget_active_chat_item_maxwidth);
			msg_lay.setMaxWidth(max_width);
		}
	}

	/**
	 * Each content view stays null until its ViewStub is inflated. A null field means this row has
	 * not yet shown a message of that kind.
	 */
	private ChatTextItemView text_lay;
	private ChatGifItemView gif_lay;
	private ChatLocItemView location_lay;
	private ChatVoiceItemView voice_lay;
	private ChatLocusItemView locus_lay;
	private ChatImgItemView image_lay;
	private ChatVideoItemView video_lay;
	private ChatTaskItemView task_lay;
	private ChatActionItemView action_lay;
	private ChatFileProcessItemView file_process_lay;

	/**
	 * The null check makes the stub inflate only once. After inflate() the stub removes itself
	 * from the hierarchy, so a second findViewById on its id would find nothing. All the init
	 * methods below follow this pattern.
	 */
	private void initTextView() {
		if (text_lay == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_text_lay);
			text_lay = (ChatTextItemView) stub.inflate();
		}
	}

	private void initImgView() {
		if (image_lay == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_image_lay);
			image_lay = (ChatImgItemView) stub.inflate();
		}
	}

	private void initVoiceView() {
		if (voice_lay == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_voice_lay);
			voice_lay = (ChatVoiceItemView) stub.inflate();
		}
	}

	private void initVideoView() {
		if (video_lay == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_video_lay);
			video_lay = (ChatVideoItemView) stub.inflate();
		}
	}

	private void initFileProcessView() {
		if (file_process_lay == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_file_process_lay);
			file_process_lay = (ChatFileProcessItemView) stub.inflate();
		}
	}

	private void initLocationView() {
		if (location_lay == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_location_lay);
			location_lay = (ChatLocItemView) stub.inflate();
		}
	}

	private void initLocusView() {
		if (locus_lay == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_locus_lay);
			locus_lay = (ChatLocusItemView) stub.inflate();
		}
	}

	private void initTaskView() {
		if (task_lay == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_task_lay);
			task_lay = (ChatTaskItemView) stub.inflate();
		}
	}

	private void initActionView() {
		if (action_lay == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_action_lay);
			action_lay = (ChatActionItemView) stub.inflate();
		}
	}

	private void initGifView() {
		if (gif_lay == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_gif_lay);
			gif_lay = (ChatGifItemView) stub.inflate();
		}
	}

	/**
	 * Call this only after inflation. The fields are set first because resetLay and resetView read
	 * them. resetLay must run before resetView, because resetView binds the content views that
	 * resetLay inflates.
	 */
	public void bindData(boolean isLast, Msg data, FiledImgLoader imgLoader, RoleTaskManager tasks, Role role,
			GroupBase active, ListViewImgLoder.OnLoadFinishedListener onLoadFinishedListener) {
		this.data = data;
		this.user = role;
		this.active = active;
		resetLay();
		resetView(isLast, imgLoader, tasks, role, onLoadFinishedListener);
	}

	/**
	 * 根据消息数据类型填充对应内容控件
	 */
	private void resetLay() {
		MsgType type = data.getMsg_type();

		// For textable messages, content that PhizMap.isGifSprite accepts shows the gif view and
		// hides the text view; other content does the reverse. Non-textable messages hide both.
		// The null checks are needed because a view not yet inflated cannot be hidden.
		if (data.isTextable()) {
			if (PhizMap.isGifSprite(data.content)) {
				initGifView();
				gif_lay.setVisibility(View.VISIBLE);

				if (text_lay != null)
					text_lay.setVisibility(View.GONE);
			} else {
				initTextView();
				text_lay.setVisibility(View.VISIBLE);

				if (gif_lay != null)
					gif_lay.setVisibility(View.GONE);
			}
		} else {
			if (text_lay != null)
				text_lay.setVisibility(View.GONE);

			if (gif_lay != null)
				gif_lay.setVisibility(View.GONE);
		}
		// Each type check below is independent. At most one of these seven views is made visible,
		// and the rest are hidden if they exist.
		if (type == MsgType.MSG_LOC) {
			initLocationView();
			location_lay.setVisibility(View.VISIBLE);
		} else {
			if (location_lay != null)
				location_lay.setVisibility(View.GONE);
		}
		if (type == MsgType.MSG_LOCUS) {
			initLocusView();
			locus_lay.setVisibility(View.VISIBLE);
		} else {
			if (locus_lay != null)
				locus_lay.setVisibility(View.GONE);
		}
		if (type == MsgType.MSG_IMAGE) {
			initImgView();
			image_lay.setVisibility(View.VISIBLE);
		} else {
			if (image_lay != null)
				image_lay.setVisibility(View.GONE);
		}
		if (type == MsgType.MSG_VEDIO) {
			initVideoView();
			video_lay.setVisibility(View.VISIBLE);
		} else {
			if (video_lay != null)
				video_lay.setVisibility(View.GONE);
		}
		if (type == MsgType.MSG_VOICE) {
			initVoiceView();
			voice_lay.setVisibility(View.VISIBLE);
		} else {
			if (voice_lay != null)
				voice_lay.setVisibility(View.GONE);
		}
		if (type == MsgType.MSG_TASK) {
			initTaskView();
			task_lay.setVisibility(View.VISIBLE);
		} else {
			if (task_lay != null)
				task_lay.setVisibility(View.GONE);
		}
		if (type == MsgType.MSG_ACTION) {
			initActionView();
			action_lay.setVisibility(View.VISIBLE);
		} else {
			if (action_lay != null)
				action_lay.setVisibility(View.GONE);
		}
		// The file-progress view does not depend on the message type. It shows whenever the
		// message is processable and its file is not OK, so it can appear next to another content
		// view.
		if (data.isProcessable() && !data.isFileOK()) {
			initFileProcessView();
			file_process_lay.setVisibility(View.VISIBLE);

		} else {
			if (file_process_lay != null)
				file_process_lay.setVisibility(View.GONE);
		}
	}

	private void resetView(boolean isLast, FiledImgLoader imgLoader, RoleTaskManager tasks, Role role,
			ListViewImgLoder.OnLoadFinishedListener onLoadFinishedListener) {
		MsgType type = data.getMsg_type();
		msg_lay.setOnClickListener(this);
		msg_lay.setOnLongClickListener(this);

		// This dispatch follows resetLay's choices, with the textable check first. The view bound
		// here is therefore the one resetLay inflated and made visible. Changing one chain without
		// the other can call bindData on a view that was never inflated.
		if (data.isTextable()) {
			if (PhizMap.isGifSprite(data.content))
				gif_lay.bindData(data);
			else
				text_lay.bindData(data);
		} else if (type == MsgType.MSG_IMAGE) {
			image_lay.bindData(data, imgLoader);
		} else if (type == MsgType.MSG_LOC) {
			location_lay.bindData(data);
		} else if (type == MsgType.MSG_VOICE) {
			voice_lay.bindData(data, true);
		} else if (type == MsgType.MSG_LOCUS) {
			locus_lay.bindData(data);
		} else if (type == MsgType.MSG_VEDIO) {
			video_lay.bindData(data, imgLoader);
		} else if (type == MsgType.MSG_TASK) {
			task_lay.bindData(data, imgLoader, this);
		} else if (type == MsgType.MSG_ACTION) {
			action_lay.bindData(data, imgLoader, tasks, onLoadFinishedListener);
		}
		// The file view is bound only when resetLay left it visible. Checking visibility, not just
		// null, avoids binding a view that was kept hidden from an earlier message.
		if (file_process_lay != null && file_process_lay.getVisibility() == View.VISIBLE)
			file_process_lay.bindData(data, this);
		// A failed message shows the fail icon as a fail_w square. The icon becomes clickable, is
		// bound to id 0 and is stopped.
		if (data.isMsgFail()) {
			msg_state.setVisibility(View.VISIBLE);
			msg_state.setImageResource(R.drawable.btn_msgfail);
			msg_state.getLayoutParams().width = fail_w;
			msg_state.getLayoutParams().height = fail_w;
			msg_state.setOnClickListener(this);
			msg_state.bindId(0L);
			msg_state.stop(false);
		} else {
			// The click listener is cleared so that a recycled row's old fail icon stops reacting.
			// A ready message shows the loading icon as a loading_w square, bound to its id. The
			// icon animates only when data.isTo() is true; any other message hides the icon.
			msg_state.setOnClickListener(null);
			if (data.isReady()) {
				msg_state.setVisibility(View.VISIBLE);
				msg_state.bindId(data.getId());
				msg_state.setImageResource(R.drawable.common_loading3_0);
				msg_state.getLayoutParams().width = loading_w;
				msg_state.getLayoutParams().height = loading_w;
				if (data.isTo()) {
					msg_state.start(data.getId());
				} else
					msg_state.stop(false);
			} else {
				msg_state.bindId(0L);
				msg_state.setVisibility(View.GONE);
			}
		}
		msg_icon.setOnClickListener(this);
		this.setTag(data.getTag());
		// tx_time always shows the hour and minute. When isTimeSpilt is set, the date header is
		// also shown and the top divider is hidden; otherwise the header is hidden and the divider
		// shown.
		if (data.isTimeSpilt) {// 显示时间
			msg_time.setText(DateUtil.getNMD(data.getTime()));
			tx_time.setText(DateUtil.getHM(data.getTime()));
			msg_time.setVisibility(View.VISIBLE);
			top_line.setVisibility(View.GONE);
		} else {
			msg_time.setVisibility(View.GONE);
			tx_time.setText(DateUtil.getHM(data.getTime()));
			top_line.setVisibility(View.VISIBLE);
		}
		if (isLast)
			bottom_line.setVisibility(View.GONE);
		else
			bottom_line.setVisibility(View.VISIBLE);
		if (data.isMapTipMsg())
			ic_msg_type.setImageResource(R.drawable.ic_active_sys);
		else
			ic_msg_type.setImageResource(R.drawable.ic_active_msg);
		// Messages where isTo() is true are labelled "我" (me). Otherwise the role's display name
		// is used, falling back to the message's send name when role is null.
		if (data.isTo()) {
			nick_mame.setText("我");
		} else {
			nick_mame.setText(role != null ? role.getDisplayName() : data.getSendName());
		}
		// When role.isAssienter() is true, the avatar and name are hidden. A null role shows the
		// default avatar and the name.
		if (role != null) {
			if (role.isAssienter()) {
				msg_icon.setVisibility(View.GONE);
				nick_mame.setVisibility(View.GONE);
			} else {
				msg_icon.setVisibility(View.VISIBLE);
				nick_mame.setVisibility(View.VISIBLE);
				this.bindUserView(role, imgLoader, onLoadFinishedListener);
			}
		} else {
			msg_icon.setVisibility(View.VISIBLE);
			nick_mame.setVisibility(View.VISIBLE);
			msg_icon.setImageResource(R.drawable.ic_user_women);
		}
		// The background is chosen last and depends only on data and the cache's current message
		// id.
		checkCurPopMsg();
	}

	public void bindUserView(Role role, FiledImgLoader imgLoader,
			ListViewImgLoder.OnLoadFinishedListener onLoadFinishedListener) {
		msg_icon.setRole(imgLoader, role, onLoadFinishedListener);
	}

	/**
	 * Requires a prior bindData, because data is read. A value below 100 keeps the status icon
	 * running for this message id, and 100 or more stops it. Video progress goes to
	 * file_process_lay rather than video_lay.
	 */
	public void setProceess(int process) {
		if (process < 100)
			msg_state.start(data.getId());
		else
			msg_state.stop(true);
		if (data.getMsg_type() == MsgType.MSG_LOCUS) {
			locus_lay.setProcess(process);
		} else if (data.getMsg_type() == MsgType.MSG_IMAGE) {
			image_lay.setProcess(process);
		} else if (data.getMsg_type() == MsgType.MSG_TASK) {
			task_lay.setProcess(process);
		} else if (data.getMsg_type() == MsgType.MSG_VEDIO) {
			file_process_lay.setProcess(process);
		}
	}

	/**
	 * A long press on the avatar sends MSG_ALT with the sender's uid. It does this only for
	 * messages where isTo() is false and whose chat type is neither CHAT_ASSERT nor CHAT_PERSON. A
	 * long press on any other view sends MSG_MSG_DELETE with the message. Returning true consumes
	 * the press, so no click follows it.
	 */
	@Override
	public boolean onLongClick(View view) {
		if (view.getId() == R.id.msg_icon) {
			if (!data.isTo() && data.getChat_type() != ChatType.CHAT_ASSERT
					&& data.getChat_type() != ChatType.CHAT_PERSON)
				MessageBus.getBusFactory().send(GlobalConstant.MSG_ALT, Long.valueOf(data.send_uid));
		} else {
			MessageBus.getBusFactory().send(GlobalConstant.MSG_MSG_DELETE, data);
		}
		return true;
	}

	/**
	 * A tap on time_lay only sends EVENT_MAP_MSG_DOT. A tap on msg_lay sends that event and then
	 * passes the tap on to ChatItemView.onClick. Other views, such as the avatar and fail icon,
	 * only pass the tap on. active must be non-null, because its id and host type are read.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.time_lay) {
			MessageBus.getBusFactory().send(GlobalConstant.EVENT_MAP_MSG_DOT, data);
		} else {
			if (view.getId() == R.id.msg_lay) {
				MessageBus.getBusFactory().send(GlobalConstant.EVENT_MAP_MSG_DOT, data);
			}
			ChatItemView.onClick(view, user, data, this.active.getId(), this.active.getHostType());
		}
	}

	/**
	 * The background is chosen in this order: the message MsgCache currently shows gets the
	 * highlight, then a message with isAltMsgForMe() gets the alt background, then gif sprites get
	 * bg_null, and anything else gets the normal bubble.
	 */
	private void checkCurPopMsg() {
		int bg = 0;
		if (MsgCache.getInstance().mCurShowMsgId == data.getId()) {
			bg = R.drawable.bg_active_cur_msg;
		} else {
			if (data.isAltMsgForMe()) {
				bg = R.drawable.bg_active_alt;
			} else if (PhizMap.isGifSprite(data.content))
				bg = R.drawable.bg_null;
			else
				bg = R.drawable.bg_active_msg;
		}
		msg_lay.setBackgroundResource(bg);
	}
}
