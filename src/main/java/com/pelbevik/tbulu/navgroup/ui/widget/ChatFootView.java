/*
 * Chat input bar for one conversation: text or voice input, an emoji (phiz) panel, and an attach
 * panel for pictures, video, position, map images, tracks, phrases and QR scanning. Each send path
 * builds a Msg through the Msg builders, may attach the sender's location through checkLocation,
 * and passes it to MessageManager. onFinishInflate binds the child views, and setRole must run
 * before any send because it supplies the sender and receiver roles and the host activity. setRole
 * also starts listening for role and active updates on the MessageBus, and destory stops that
 * listening. Pickers return through onActivityResult, which the host has to forward with these
 * request codes.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.Phiz;
import com.pelbevik.tbulu.navgroup.business.model.common.PhizMap;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.BzGroup;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.business.service.SystemService;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.ui.activity.map.ImageMapActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.AppListActivity;
import com.pelbevik.tbulu.navgroup.utils.AbstractBus;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FileWrapper;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;

import java.io.File;
import java.util.regex.Pattern;

import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;

/**
 * Implements the click, voice-send, long-press, phiz-select and image-confirm callbacks itself, so
 * the child widgets and popups report straight back into this view.
 */
public class ChatFootView extends LinearLayout implements View.OnClickListener, VoicePopDialog.OnSendListener,
		LongPressButton.OnPressLongListener, PhizsView.OnPhizSelectListener, ImagePopWindow.OnSureImgListener {

	/**
	 * Distinct request codes passed to the picker helpers and matched again in onActivityResult,
	 * so both ends must use the same constant.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 4865;
	public static final int REQUEST_CODE_CAPTURE_PICTURE = 4866;
	public static final int REQUEST_CODE_MAP_PICTURE = 4867;
	public static final int REQUEST_CODE_TAKE_LOCUS = 4868;
	public static final int REQUEST_CODE_TAKE_VIDEO = 4869;
	public static final int REQUEST_CODE_CAPTURE_VIDEO = 4870;
	public static final int REQUEST_CODE_ADD_PHIZ = 4871;

	/**
	 * Holds the typed text; its tag carries the id of the user named in the current @-mention, and
	 * sendText reads that id.
	 */
	public EditText chatting_content_et;
	private ImageView chatting_attach_btn;
	private ImageView chatting_mode_btn;
	private LongPressButton voice_record_bt;
	private TextView chatting_send_btn;
	/**
	 * Rows of the attach panel; the second row is shown only when giftDisply is true, and both are
	 * closed together.
	 */
	private AutoLineViewGroup sel_lay, sel_lay2;
	private View sel_pic, sel_phrase, sel_my_location, sel_map_pic, sel_locus, sel_scan, sel_video;
	private ImageView sel_phiz;
	private VoicePopDialog mVoiceDialog;
	private PhareDialog pharePop;
	/**
	 * Set only in setRole; every send path builds its message from these two roles.
	 */
	private Role mSendRole, mRecvRole;
	private ActivityBaser mActivity;
	/**
	 * Recomputed by updateSetting before each send; when true, checkLocation fills the sender's
	 * location into the message.
	 */
	private boolean mSharePos;
	/**
	 * Set by setDefaultText(type, ...); sendText switches the message to MSG_GC_CALL only when
	 * this still holds that type.
	 */
	private MsgType mMsgType;
	private PhizsView phizView;
	private String altStr;
	private OnExpandListener mListener;
	/**
	 * True in the Bz and Assert layouts; it keeps the attach button hidden when the text empties
	 * and sets the phiz panel's view mode.
	 */
	private boolean isTextMode;
	/**
	 * Set through setSendGiftViewDisplay; decides whether opening the attach panel also shows the
	 * second row.
	 */
	private boolean giftDisply = false;

	public ChatFootView(Context context) {
		super(context);
	}

	public ChatFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private AbstractBus.Receiver<MessageBus.MMessage> mResendReceiver = new AbstractBus.Receiver<MessageBus.MMessage>() {
		private static final long serialVersionUID = -2312271532084492822L;

		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
			case GlobalConstant.MSG_FAIL_RESEND:
				if (message.obj() instanceof Msg) {
					resendMsg((Msg) message.obj());
				}
				break;
			case GlobalConstant.MSG_ALT:
				// The message object must be a Long user id, because it is cast and unboxed
				// directly.
				long uid = (Long) message.obj();
				// Looks the user up within the current receiver's host, so the name shown is the
				// one used in that group or active.
				Role um = UserMapCache.getInstance().getMapUser(uid, mRecvRole.getHostType(), mRecvRole.getId());
				if (um != null) {
					String orin = chatting_content_et.getText().toString();
					String newAlt = "@" + um.getDisplayName() + " ";
					if (altStr != null && orin.contains(altStr)) {
						// Pattern.quote makes the old prefix match literally, so regex symbols in
						// a display name cannot change the match; only the first occurrence is
						// removed.
						orin = orin.replaceFirst(Pattern.quote(altStr), "");
					}
					altStr = newAlt;
					String text = altStr + orin;
					// The tag keeps the raw id; sendText later encodes it into the outgoing text
					// instead of the display name.
					chatting_content_et.setTag(um.getId());
					SpanEditText.spanText(chatting_content_et, text);
					chatting_content_et.requestFocus();
					chatting_content_et.setCursorVisible(true);
					// Moves the caret to the end so typing continues after the existing text.
					chatting_content_et.setSelection(chatting_content_et.getText().length());
				}
				break;
			}
		}
	};
	/**
	 * Registered under the receiver's id in listenRole; when an updated role object arrives, it
	 * replaces mRecvRole and the views are refreshed.
	 */
	private MessageBus.UIReceiver mRoleUpdateReciver = new MessageBus.UIReceiver() {
		private static final long serialVersionUID = 5328720769749642595L;

		@Override
		public void onReceive(MessageBus.MMessage message) {
			if (message.obj() != null) {
				// 私友角色更新
				mRecvRole = (Role) message.obj();
				updateRoleViews();
			}
		}
	};
	/**
	 * Registered only when the receiver is an Active. On EVENT_ACTIVE_INFO_CHANGE whose arg1
	 * matches the current id, it reloads the active from ActiveCache and keeps the old role if the
	 * cache has none.
	 */
	private MessageBus.UIReceiver mEventReciver = new MessageBus.UIReceiver() {
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
			case GlobalConstant.EVENT_ACTIVE_INFO_CHANGE:
				// 活动更新
				if (mRecvRole.getId() == message.arg1()) {
					Active active = ActiveCache.getInstance()._get(mRecvRole.getId());
					if (active != null) {
						mRecvRole = active;
						updateRoleViews();
					}
				}
				break;
			}
		}
	};

	/**
	 * Registration is paired with the unregister in onDetachedFromWindow, so resend and mention
	 * events reach this view only while it is in a window.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		MessageBus.getBusFactory().register(mResendReceiver, new Integer[] { GlobalConstant.MSG_FAIL_RESEND, GlobalConstant.MSG_ALT });
		Logger.d("-->onAttachedToWindow");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		MessageBus.getBusFactory().unregister(mResendReceiver, new Integer[] { GlobalConstant.MSG_FAIL_RESEND, GlobalConstant.MSG_ALT });
		Logger.d("-->onDetachedFromWindow");
	}

	/**
	 * Also registers when the window becomes visible and unregisters when it becomes GONE;
	 * INVISIBLE leaves the registration as it is.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			MessageBus.getBusFactory().register(mResendReceiver, new Integer[] { GlobalConstant.MSG_FAIL_RESEND, GlobalConstant.MSG_ALT });
			Logger.d("-->onWindowVisibilityChanged VISIBLE");
		} else if (visibility == GONE) {
			MessageBus.getBusFactory().unregister(mResendReceiver, new Integer[] { GlobalConstant.MSG_FAIL_RESEND, GlobalConstant.MSG_ALT });
			Logger.d("-->onDetachedFromWindow GONE");
		}
	}

	/**
	 * Call when the chat screen closes; setRole must have run first, because unListenRole reads
	 * the receiver's id.
	 */
	public void destory() {
		unListenRole(mRecvRole);
		disPops();
	}

	/**
	 * Restyles the bar for the Bz layout: the send button stays shown and the mode and attach
	 * buttons are hidden. The view lookups need onFinishInflate to have run.
	 */
	public void setBzMode() {

		isTextMode = true;
		View bg_tool_lay = findViewById(R.id.bg_tool_lay);
		bg_tool_lay.setBackgroundResource(R.drawable.bg_chat_bz_2);
		bg_tool_lay.setPadding(0, AppHelper.dip2px(getContext(), 8), 0, AppHelper.dip2px(getContext(), 8));
		chatting_send_btn.setBackgroundResource(R.drawable.btn_bz_send);
		chatting_send_btn.setTextColor(getResources().getColor(R.color.tx_bz_send));
		int padding = AppHelper.dip2px(getContext(), 6);
		chatting_send_btn.setPadding(padding, padding, padding, padding);
		chatting_send_btn.setVisibility(View.VISIBLE);
		sel_phiz.setImageResource(R.drawable.btn_bz_phiz);
		chatting_mode_btn.setVisibility(View.GONE);
		chatting_attach_btn.setVisibility(View.GONE);

		chatting_content_et.setBackgroundResource(R.drawable.bg_bz_edit);
		chatting_content_et.setTextColor(getResources().getColor(R.color.tx_bz_edit));
		chatting_content_et.setHintTextColor(getResources().getColor(R.color.tx_bz_edit_hint));
		padding = AppHelper.dip2px(getContext(), 2);
		chatting_content_et.setPadding(padding, padding, padding, padding);

	}

	/**
	 * Text-only layout: no phiz, mode or attach buttons, and a wider send button whose horizontal
	 * padding is 20dp against 8dp vertical.
	 */
	public void setAssertMode() {
		isTextMode = true;
		chatting_send_btn.setVisibility(View.VISIBLE);
		sel_phiz.setVisibility(View.GONE);
		chatting_mode_btn.setVisibility(View.GONE);
		chatting_attach_btn.setVisibility(View.GONE);
		int tb = AppHelper.dip2px(getContext(), 8);
		int lr = AppHelper.dip2px(getContext(), 20);
		chatting_send_btn.setPadding(lr, tb, lr, tb);
	}

	/**
	 * Restores the default layout; isTextMode false lets updateEditView bring back the attach
	 * button when the text empties.
	 */
	public void setNormalMode() {
		isTextMode = false;
		chatting_send_btn.setVisibility(View.GONE);
		sel_phiz.setVisibility(View.VISIBLE);
		chatting_mode_btn.setVisibility(View.VISIBLE);
		chatting_attach_btn.setVisibility(View.VISIBLE);

	}

	/**
	 * The type is assigned after the text is placed, because the text watcher can clear mMsgType
	 * on any change and would otherwise drop it.
	 */
	public void setDefaultText(MsgType type, String defStr) {
		String s = "<font color='#2319DC'>" + defStr + " </font>";
		SpanEditText.spanText(chatting_content_et, defStr);
		mMsgType = type;
	}

	public void setDefaultText(String defStr) {
		String s = "<font color='#2319DC'>" + defStr + " </font>";
		SpanEditText.spanText(chatting_content_et, defStr);
	}

	public void setSendGiftViewDisplay(boolean dis) {
		this.giftDisply = dis;
	}

	/**
	 * Hiding the bar in any way also closes the soft keyboard, so it cannot stay open over a
	 * hidden input.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != VISIBLE) {
			hideSoftPan();
		}
	}

	/**
	 * Binds every child view and listener once after inflation; all other methods use these fields
	 * and so depend on this having run.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		chatting_mode_btn = (ImageView) findViewById(R.id.chatting_mode_btn);
		chatting_attach_btn = (ImageView) findViewById(R.id.chatting_attach_btn);
		chatting_content_et = (EditText) findViewById(R.id.chatting_content_et);
		chatting_send_btn = (TextView) findViewById(R.id.chatting_send_btn);
		voice_record_bt = (LongPressButton) findViewById(R.id.voice_record_bt);
		// more select
		sel_lay = (AutoLineViewGroup) findViewById(R.id.sel_lay);
		sel_lay2 = (AutoLineViewGroup) findViewById(R.id.sel_lay2);
		sel_pic = findViewById(R.id.sel_pic);
		sel_map_pic = findViewById(R.id.sel_map_pic);
		sel_my_location = findViewById(R.id.sel_my_location);
		sel_locus = findViewById(R.id.sel_locus);
		sel_video = findViewById(R.id.sel_video);
		sel_phiz = (ImageView) findViewById(R.id.sel_phiz);
		sel_phrase = findViewById(R.id.sel_phrase);
		sel_scan = findViewById(R.id.sel_scan);
		// set listener
		chatting_mode_btn.setOnClickListener(this);
		chatting_attach_btn.setOnClickListener(this);
		chatting_send_btn.setOnClickListener(this);
		sel_pic.setOnClickListener(this);
		sel_map_pic.setOnClickListener(this);
		sel_my_location.setOnClickListener(this);
		sel_locus.setOnClickListener(this);
		sel_video.setOnClickListener(this);
		sel_phiz.setOnClickListener(this);
		sel_phrase.setOnClickListener(this);
		sel_scan.setOnClickListener(this);
		voice_record_bt.setOnPressLongListener(this);
		// set view fixed
		sel_lay.setChildFixable(true, 0);
		sel_lay2.setChildFixable(true, 0);
		// On a delete key-down while the text begins with the mention prefix and the caret sits
		// inside it or at its end, the whole prefix is cut from 0 to the caret and the mention id
		// is cleared. Example: altStr "@Bob " has length 5, so a caret at 5 removes it and a caret
		// at 7 deletes normally. Returning false lets the key keep its default handling.
		chatting_content_et.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				// 按下删除键
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (altStr != null) {
						String curStr = chatting_content_et.getText().toString();
						if (curStr.startsWith(altStr)) {
							int len = chatting_content_et.getSelectionStart();
							if (len <= altStr.length()) {
								altStr = null;
								chatting_content_et.getText().delete(0, len);
								chatting_content_et.setTag(null);
							}
						}
					}
				}
				return false;
			}
		});
		chatting_content_et.addTextChangedListener(new TextWatcher() {

			// Runs on every edit, so the send and attach buttons follow whether the box is empty.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateEditView(s);
				if (!getResources().getString(R.string.go_to_snatch_treasure_content).equals(chatting_content_et.getText())) {
					mMsgType = null;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Touching the input opens the keyboard and closes the phiz panel; returning false lets
		// the EditText still place the caret.
		chatting_content_et.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showSoftPan();
				doPhizVisible(false);
				return false;
			}
		});

	}

	/**
	 * Does nothing when the receiver id is unchanged, so the activity reference and listeners are
	 * replaced only on a real switch, after the old role is unregistered. Actives show the bar
	 * only when they are ownable and are the user's own. Users who are not friends, square roles
	 * or assienters hide it. Other roles keep their current visibility.
	 */
	public void setRole(Role sendRole, Role recvRole, ActivityBaser activity) {
		// 避免重复设置
		if (mRecvRole == null || mRecvRole.getId() != recvRole.getId()) {
			if (mRecvRole != null) {
				unListenRole(mRecvRole);
			}

			this.mSendRole = sendRole;
			this.mRecvRole = recvRole;
			this.mActivity = activity;
			listenRole(mRecvRole);
			// 自定义活动处理
			if (recvRole instanceof Active) {
				Active group = ((Active) recvRole);
				if (!group.isOwnable()) {
					setVisibility(View.GONE);
				} else if (!ActiveCache.getInstance().isMyActive(group.getId())) {
					// Owner 0 makes updateRoleViews keep the bar hidden on later updates as well.
					group.owner = 0;
					setVisibility(View.GONE);
				} else {
					setVisibility(View.VISIBLE);
					updateRoleViews();
				}
			} else {
				// 非私友 做隐藏操作
				if (recvRole instanceof User && !recvRole.isSquareRole() && !recvRole.isAssienter()//
						&& !FriendManager.getInstance().isFriend(recvRole.getId())) {
					setVisibility(View.GONE);
				}
			}
		}
	}

	public Role getRecvRole() {
		return mRecvRole;
	}

	/**
	 * Receives true when the attach or phiz panel opens and false when it closes, so the host can
	 * adjust its layout.
	 */
	public interface OnExpandListener {
		public void onExpand(boolean open);
	}

	public void setOnExpandListener(OnExpandListener listener) {
		this.mListener = listener;
	}

	/**
	 * Each click first hides the keyboard. The mode button switches between text and voice input.
	 * Speak type 0 sets the voice button to click-to-speak; any other value sets press-and-hold.
	 */
	@Override
	public void onClick(View v) {
		hideSoftPan();
		switch (v.getId()) { // 切换模式
		case R.id.chatting_mode_btn:
			if (chatting_content_et.getVisibility() == View.VISIBLE) {
				chatting_content_et.setVisibility(View.GONE);
				voice_record_bt.setVisibility(View.VISIBLE);
				chatting_mode_btn.setImageResource(R.drawable.btn_totext);
				chatting_send_btn.setVisibility(View.GONE);
				chatting_attach_btn.setVisibility(View.VISIBLE);
				doPhizVisible(false);
			} else {
				chatting_content_et.setVisibility(View.VISIBLE);
				chatting_content_et.requestFocus();
				voice_record_bt.setVisibility(View.GONE);
				chatting_mode_btn.setImageResource(R.drawable.btn_tovoice);
				updateEditView(chatting_content_et.getText());
			}
			if (MySetting.getInstance().getSpeakType() == 0) {
				voice_record_bt.setText(R.string.tx_click_speak);
				voice_record_bt.setOnPressLongListener(this, false);
			} else {
				voice_record_bt.setText(R.string.tx_press_speak);
				voice_record_bt.setOnPressLongListener(this, true);
			}
			break;
		// The attach rows are hidden directly without an expand callback. The phiz panel is
		// inflated on first use, and opening it also forces the text input back on.
		case R.id.sel_phiz: {
			sel_lay.setVisibility(View.GONE);
			sel_lay2.setVisibility(View.GONE);
			initPhizView();
			phizView.setViewMode(isTextMode);
			if (phizView.getVisibility() == View.VISIBLE) {
				doPhizVisible(false);
			} else {
				chatting_content_et.setVisibility(View.VISIBLE);
				chatting_content_et.requestFocus();
				voice_record_bt.setVisibility(View.GONE);
				chatting_mode_btn.setImageResource(R.drawable.btn_tovoice);
				doPhizVisible(true);
			}
		}
			break;
		// 打开更多栏目
		case R.id.chatting_attach_btn:
			if (sel_lay.getVisibility() == View.VISIBLE) {
				doSelVisible(false);
			} else {
				sel_lay.setVisibility(View.VISIBLE);
				if (giftDisply) {
					sel_lay2.setVisibility(View.VISIBLE);
				}
				if (phizView != null && phizView.isShown()) {
					doPhizVisible(false);
				} else
					onExpand(true);
			}
			break;
		case R.id.chatting_send_btn:
			sendTextMsg();
			doPhizVisible(false);
			break;
		case R.id.sel_phrase:
			doSelVisible(false);
			takePhares(mRecvRole.getChatType());
			break;
		case R.id.sel_pic:
			doSelVisible(false);
			startTakePic();
			break;
		case R.id.sel_video:
			doSelVisible(false);
			startTakeVideo();
			break;
		case R.id.sel_my_location:
			doSelVisible(false);
			sendPos();
			break;
		case R.id.sel_map_pic:
			doSelVisible(false);
			takeMapImg();
			break;
		case R.id.sel_locus:
			doSelVisible(false);
			takeLocus(mActivity);
			break;
		// Starts a QR scan through the zxing integrator with the host activity.
		case R.id.sel_scan:
			doSelVisible(false);
			IntentIntegrator.initiateScan(getActivity(), "QR_CODE", "utf-8", null);
			break;
		}
	}

	/**
	 * Acts and reports only when the panel's shown state really changes. isShown also needs every
	 * ancestor to be visible.
	 */
	private void doSelVisible(boolean visible) {
		if (visible) {
			if (!sel_lay.isShown()) {
				sel_lay.setVisibility(View.VISIBLE);
				if (giftDisply && !sel_lay.isShown()) {
					sel_lay2.setVisibility(View.VISIBLE);
				}
				onExpand(true);
			}
		} else {
			if (sel_lay.isShown()) {
				sel_lay.setVisibility(View.GONE);
				if (sel_lay2.isShown()) {
					sel_lay2.setVisibility(View.GONE);
				}
				onExpand(false);
			}
		}
	}

	/**
	 * Does nothing until the phiz view has been inflated, and it reports an expand change only
	 * when the panel actually toggles.
	 */
	private void doPhizVisible(boolean visible) {
		if (phizView != null) {
			if (visible) {
				if (!phizView.isShown()) {
					phizView.setVisibility(View.VISIBLE);
					onExpand(true);
				}
			} else {
				if (phizView.isShown()) {
					phizView.setVisibility(View.GONE);
					onExpand(false);
				}
			}
		}
	}

	private void onExpand(boolean open) {
		if (mListener != null) {
			mListener.onExpand(open);
		}
	}

	// 更新工具拦及表情窗口状态
	private void updateEditView(CharSequence s) {
		// Expects mRecvRole to be set. An empty box hides send unless the receiver is an assienter
		// and shows attach unless in text mode. Non-empty text flips the buttons only while send
		// is hidden, so typing "a" flips them once and later characters skip this branch.
		if (s == null || s.length() == 0) { // 没有文字
			if (!mRecvRole.isAssienter()) {
				chatting_send_btn.setVisibility(View.GONE);
			}
			if (!isTextMode) {
				chatting_attach_btn.setVisibility(View.VISIBLE);
			}
			chatting_content_et.setSelected(false);

		} else if (chatting_send_btn.getVisibility() == View.GONE) { // 有文本 且 发送按钮不可见
			chatting_send_btn.setVisibility(View.VISIBLE);
			chatting_attach_btn.setVisibility(View.GONE);
			chatting_content_et.setSelected(true);
		}
	}

	/**
	 * Dismisses only the dialogs that exist and are showing.
	 */
	private void disPops() {
		if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
			mVoiceDialog.dismiss();
		}
		if (pharePop != null && pharePop.isShowing()) {
			pharePop.dismiss();
		}
	}

	/**
	 * Needs mActivity, so it does nothing before setRole. The voice dialog is built once and
	 * reused; autoable is true for press-and-hold recording.
	 */
	private void startPopRecord(boolean autoable) {
		// 录音
		if (mActivity != null) {
			if (mVoiceDialog == null)
				mVoiceDialog = VoicePopDialog.builder(mActivity.getActivity());
			mVoiceDialog.record(this, autoable);
		}
	}

	/**
	 * Whitespace-only input counts as empty and only shows a toast.
	 */
	private void sendTextMsg() {
		String content = chatting_content_et.getEditableText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			mActivity.showToastInfo("请输入内容！");
		} else {
			sendText(content);
		}
	}

	/**
	 * 发送文本消息
	 * 
	 * @param content
	 */
	public void sendText(String content) {
		// Mentions are encoded by id. Example: altStr "@Bob ", tag 42 and content "@Bob hi" become
		// "@USER_42_ hi". If nothing follows the name, a single space is kept as the body.
		if (chatting_content_et.getTag() != null)
			if (altStr != null) {
				String text = altStr.trim();
				if (content.startsWith(text))
					content = content.substring(text.length(), content.length());
				if (content.length() == 0)
					content = " ";
				text.substring(1, text.length());
				content = "@USER_" + chatting_content_et.getTag() + "_" + content;
			}
		// Assienter receivers get a system message and skip the location check. Otherwise
		// checkLocation can cancel the send, and the input is then left untouched.
		Msg msg = null;
		if (!mRecvRole.isAssienter()) {
			msg = Msg.buildTextMsg(mSendRole, mRecvRole, content);
			if (!checkLocation(msg)) {
				return;
			}
		} else {
			msg = Msg.buildSystemMsg(mSendRole, mRecvRole, content);

		}
		if (mMsgType != null && mMsgType.equals(MsgType.MSG_GC_CALL)) {
			msg.setMsgType(MsgType.MSG_GC_CALL);
		}
		// Clearing the text fires the watcher, which hides the send button again; the tag and
		// altStr are reset so the next message has no mention.
		MessageManager.getInstance().sendMessage(msg);
		chatting_content_et.setText("");
		chatting_content_et.setTag(null);
		altStr = null;
		hideSoftPan();
	}

	/**
	 * Focus is cleared even without an activity; errors from the input method service are printed
	 * and ignored.
	 */
	public void hideSoftPan() {
		chatting_content_et.clearFocus();
		if (mActivity != null) {
			try {
				((InputMethodManager) mActivity.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(chatting_content_et.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * SHOW_FORCED asks the input method to open the keyboard even if it would not open on its own.
	 */
	public void showSoftPan() {
		chatting_content_et.requestFocus();
		if (mActivity != null) {
			try {
				((InputMethodManager) mActivity.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(chatting_content_et, InputMethodManager.SHOW_FORCED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送图片
	 * 
	 * @param type
	 * @param file
	 */
	public void sendPic(TFileType type, String file) {
		// Runs on the caller's thread; the message is dropped when checkLocation refuses it.
		FileInfo finfo = new FileInfo(type, file);
		Msg msg = Msg.buildImageMsg(mSendRole, mRecvRole, finfo);
		if (checkLocation(msg)) {
			MessageManager.getInstance().sendMessage(msg);
		}
	}

	/**
	 * 发送轨迹
	 * 
	 * @param file
	 */
	public void sendLocus(final String file) {
		// Building and sending the track message happen in the task passed to ThreadHelper with no
		// callback, so the caller does not wait.
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				FileInfo finfo = new FileInfo(TFileType.LOCUS, file);
				Msg msg = Msg.buildLocusMsg(mSendRole, mRecvRole, finfo);
				if (checkLocation(msg)) {
					MessageManager.getInstance().sendMessage(msg);
				}
				return null;
			}
		}, null);
	}

	/**
	 * 发送语音
	 * 
	 * @param file
	 */
	public void sendVoice(String file) {
		// A null path is ignored; a recording that fails isVoiceValid produces a toast instead of
		// a message.
		if (file != null) {
			FileInfo finfo = new FileInfo(TFileType.VOICE, file);
			if (finfo.isVoiceValid()) {
				Msg msg = Msg.buildVoiceMsg(mSendRole, mRecvRole, finfo);
				if (checkLocation(msg)) {
					MessageManager.getInstance().sendMessage(msg);
				}
			} else {
				Toast.makeText(getContext(), "录音太短，无法发送！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 发送视频
	 * 
	 * @param file
	 */
	public void sendVideo(final String file) {
		// The validity check and the send run inside the ThreadHelper task; the too-large toast is
		// posted back to this view's thread to be shown.
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				FileInfo finfo = new FileInfo(TFileType.VEDIO, file);
				if (finfo.isVideoValid()) {
					Msg msg = Msg.buildVideoMsg(mSendRole, mRecvRole, finfo);
					if (checkLocation(msg)) {
						MessageManager.getInstance().sendMessage(msg);
					}
				} else {
					post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getContext(), "视频太大(超过20M)，无法发送！", Toast.LENGTH_SHORT).show();
						}
					});
				}
				return null;
			}
		}, null);
	}

	/**
	 * 发送位置
	 */
	public void sendPos() {
		// Uses the logged-in account's last position and always fills in the location, without
		// going through checkLocation.
		User user = LocalAccountManager.getInstance().getLoggedAccountRole();
		if (user != null && user.uPos != null) {
			Msg msg = Msg.buildPosMsg(mSendRole, mRecvRole, user.uPos);
			msg.fillLocation();
			MessageManager.getInstance().sendMessage(msg);
		} else {
			mActivity.showToastInfo("亲，定位未完成，无法发送！");
		}
	}

	/**
	 * 更新对方设置
	 */
	private boolean updateSetting() {
		// Returns true only for receiver id -2, where sharing follows the account's open-position
		// flag. Positive ids in an active use the membership's share flag, or true with no
		// membership; other positive ids use the MsgCache setting. Any other id leaves mSharePos
		// unchanged.
		boolean _isFromPublic = false;
		if (mRecvRole.getId() > 0) {
			if (mRecvRole.getHostType() == HostType.HOST_ACTIVE) {
				// 活动设置
				UserMap um = UserMapCache.getInstance().asMember(mRecvRole.getId(), mRecvRole.getHostType(),
						mSendRole.getId());
				if (um != null) {
					mSharePos = um.is_share_pos;
				} else {
					mSharePos = true;
				}
			} else {
				// 私友、组、代表、普通 用户设置
				mSharePos = MsgCache.getInstance().isMsgWithPos();
			}
		} else if (mRecvRole.getId() == -2) {
			_isFromPublic = true;
			mSharePos = LocalAccountManager.getInstance().getLoggedAccountRole().isOpenPos();
		}
		return _isFromPublic;
	}

	// 检测该消息是否需要携带地理位置
	private boolean checkLocation(Msg msg) {
		// In the -2 case a send needs both sharing on and a current location fix. Otherwise the
		// message always passes, and location is added only when mSharePos is true.
		boolean isFromPublic = updateSetting();
		if (isFromPublic) {
			if (!mSharePos) {
				mActivity.showToastInfo("您还没有公开位置，不能够互动，去设置");
				return false;

			} else if (BDLocationProvider.getInstance().getMyLoation() == null) {
				mActivity.showToastInfo("还未定到位，请定位后再发送！");
				return false;
			}
		}
		if (mSharePos) {
			msg.fillLocation();
		}
		return true;
	}

	/**
	 * Checked in order: delete animates one removal, add opens the image picker, system inserts an
	 * inline image, myself sends the stored image, and sprite sends its name as text.
	 */
	@Override
	public void onPhizSelect(Phiz item) {
		if (item.isDelOp()) {
			SpanEditText.animDelDown(chatting_content_et);
		} else if (item.isAddOp()) {
			takePhiz();
		} else if (item.isSystem()) {
			chatting_content_et.requestFocus();
			SpanEditText.insertImage(chatting_content_et, item.faceId);
		} else if (item.isMyself()) {
			sendPic(TFileType.Image, item.name);
		} else if (item.isSprite()) {
			String imgFace = PhizMap.getName(item.faceId);
			sendText(imgFace);
		}
		hideSoftPan();
	}

	/**
	 * Only phizzes the user added can be deleted.
	 */
	@Override
	public void onPhizDelete(Phiz item) {
		if (item.isMyself()) {
			showDelPhizDialog(item);
		}
	}

	@Override
	public void onSendVoice(String filePath) {
		sendVoice(filePath);
	}

	/**
	 * Speak type 0 records without auto mode; any other value records in auto mode and relabels
	 * the button to release-to-send.
	 */
	@Override
	public void onPressDown(View v) {
		if (MySetting.getInstance().getSpeakType() == 0) {
			startPopRecord(false);
		} else {
			startPopRecord(true);
			voice_record_bt.setText(R.string.tx_unpress_send);
		}
	}

	@Override
	public void onPressUp(View v) {
		// Only in press-and-hold mode does releasing close the dialog and restore the label; in
		// click mode release does nothing here.
		if (MySetting.getInstance().getSpeakType() != 0) {
			disPops();
			voice_record_bt.setText(R.string.tx_press_speak);
		}
	}

	// 再发送一次消息
	public void resendMsg(Msg failMsg) {
		// Outgoing messages are sent again; incoming ones go back through the receive path with
		// null context arguments.
		if (failMsg.isTo()) {
			MessageManager.getInstance().sendMessage(failMsg);
		} else {
			MessageManager.getInstance().doReceiveMsg(null, failMsg, null);
		}
	}

	/**
	 * Acts only when the panel is open; setting VISIBLE again is the refresh step this code uses
	 * after the phiz list changes.
	 */
	public void updatePhiz() {
		if (phizView != null && phizView.getVisibility() == View.VISIBLE) {
			// 数据更新
			phizView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The ViewStub can be inflated only once, so the view is kept. It starts GONE so the first
	 * toggle in onClick opens it.
	 */
	private void initPhizView() {
		if (phizView == null) {
			phizView = (PhizsView) ((ViewStub) findViewById(R.id.phizStub)).inflate();
			phizView.setOnPhizSelectListener(this);
			phizView.setVisibility(View.GONE);
			if (mRecvRole instanceof BzGroup) {
				phizView.setBackgroundResource(R.drawable.bg_chat_bz_2);
			}
		}
	}

	/**
	 * Returns true when it closed a panel, so the host can consume the back press. The attach
	 * panel is closed before the phiz panel is considered.
	 */
	public boolean onBack() {
		boolean isVisable = false;
		hideSoftPan();
		if (sel_lay.getVisibility() == View.VISIBLE) {
			isVisable = true;
			doSelVisible(false);
		} else if (phizView != null && phizView.getVisibility() == View.VISIBLE) {
			isVisable = true;
			doPhizVisible(false);
		}
		return isVisable;
	}

	/**
	 * Returns the open panel's height in pixels, or 0 when none is open; the height is 0 until the
	 * panel has been laid out.
	 */
	public int isExpand() {
		if (sel_lay.getVisibility() == View.VISIBLE) {
			return sel_lay.getHeight();
		} else if (phizView != null && phizView.getVisibility() == View.VISIBLE) {
			return phizView.getHeight();
		}
		return 0;
	}

	/**
	 * Needs setRole to have supplied mActivity.
	 */
	private Activity getActivity() {
		return mActivity.getActivity();
	}

	/**
	 * The dialog is built once with the first chat type passed in and reused after that; its data
	 * is reloaded on each show.
	 */
	public void takePhares(ChatType chatTypeValue) {
		if (pharePop == null) {
			pharePop = new PhareDialog(getActivity(), chatTypeValue, new PhareDialog.OnSelectListener() {
				@Override
				public void OnSelect(String str) {
					sendText(str);
				}
			});
		}
		mActivity.manageDialog(pharePop);
		pharePop.loadData();
		pharePop.show();
	}

	public void takePhiz() {
		AppHelper.takeImg(getActivity(), REQUEST_CODE_ADD_PHIZ);
	}

	public void takeImg() {
		AppHelper.takeImg(getActivity(), REQUEST_CODE_TAKE_PICTURE);
	}

	public void captureImg() {
		AppHelper.captureImg(getActivity(), REQUEST_CODE_CAPTURE_PICTURE);
	}

	public void takeVideo() {
		AppHelper.takeVedio(getActivity(), REQUEST_CODE_TAKE_VIDEO);
	}

	public void captureVideo() {
		AppHelper.captureVideo(getActivity(), REQUEST_CODE_CAPTURE_VIDEO);
	}

	public void takeMapImg() {
		ImageMapActivity.startActivityForResult(getActivity(), REQUEST_CODE_MAP_PICTURE);
	}

	/**
	 * The external helper app is checked with the value 19. A result of 0 opens its track picker,
	 * which returns to REQUEST_CODE_TAKE_LOCUS; any other result shows the install or update
	 * dialog.
	 */
	public static void takeLocus(ActivityBaser activity) {
		// 检测户外助手是否安装及版本
		int check_result = AppHelper.appAvaliable(activity.getActivity(), "com.pelbevik.tbulu.tools", 19);
		if (check_result == 0) {// 满足版本要求
			Intent intent = new Intent("com.pelbevik.tbulu.tools.SelectTrackToKmlActivity");
			activity.getActivity().startActivityForResult(intent, REQUEST_CODE_TAKE_LOCUS);
		} else {// 不满足版本要求
			showToolsCheckDialog(activity, check_result);
		}
	}

	/**
	 * 户外助手保存轨迹
	 * 
	 * @param activity
	 * @param xmlFile
	 */
	public static void saveLocus(ActivityBaser activity, String xmlFile) {
		// 检测户外助手是否安装及版本
		int check_result = AppHelper.appAvaliable(activity.getActivity(), "com.pelbevik.tbulu.tools", 19);
		// On success the KML path is passed to the helper app as an extra and the user is told it
		// was saved.
		if (check_result == 0) {// 满足版本要求
			Intent intent = new Intent("com.pelbevik.tbulu.tools.MapHisTrackActivity");
			intent.putExtra("extra_kml_path", xmlFile);
			activity.getActivity().startActivity(intent);
			activity.showToastInfo("已另存到户外助手轨迹列表中！");
		} else {// 不满足版本要求
			showToolsCheckDialog(activity, check_result);
		}
	}

	/**
	 * 开始选取视频
	 */
	public void startTakeVideo() {
		// Item 0 (album) picks an existing video; any other item records a new one.
		final CharSequence[] items = { "相册", "摄影" };
		new AlertDialog.Builder(getActivity()).setTitle("选择视频来源").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					takeVideo();
				} else {
					captureVideo();
				}
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * 删除弹框
	 * 
	 * @param item
	 */
	public void showDelPhizDialog(final Phiz item) {
		// Confirming deletes the phiz and refreshes the panel if it is open.
		mActivity.manageDialog(SettingDialog.showDialog("提示", "是否要删除这个表情？", "取消", "是的", getActivity(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Phiz.delPhiz(item);
				updatePhiz();
			}
		}, null));
		mActivity.getDialog().show();
	}

	/**
	 * 提示下载或更新户外助手
	 * 
	 * @param activity
	 * @param check_result
	 */
	public static void showToolsCheckDialog(final ActivityBaser activity, int check_result) {
		// A positive check result means the installed helper is too old and gets the update
		// wording; otherwise the download wording is used. Both open the app list on confirm.
		activity.manageDialog(SettingDialog.showDialog("提示",
				(check_result > 0) ? "目前户外助手版本不支持轨迹功能，请更新到更高版本！" : "轨迹功能需要户外助手支持，请下载户外助手再操作！", "取消",
				(check_result > 0) ? "更新" : "下载", activity.getActivity(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AppListActivity.startActivity(activity.getActivity());
					}
				}, null));
		activity.getDialog().show();
	}

	public void startTakePic() {
		// Item 0 (album) picks an existing picture; any other item uses the camera.
		final CharSequence[] items = { "相册", "相机" };
		new AlertDialog.Builder(getActivity()).setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					takeImg();
				} else {
					captureImg();
				}
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * 图片预览
	 * 
	 * @param type
	 * @param filePath
	 */
	public void preSeeImg(final TFileType type, final String filePath) {
		// Waits one second before showing the preview popup. If the popup cannot be created or
		// shown, the picture is sent directly.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					ImagePopWindow pop = new ImagePopWindow(getActivity(), type, filePath, ChatFootView.this);
					pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
				} catch (Exception e) {
					onSuer(type, filePath);
				}
			}
		}, 1000);
	}

	/**
	 * Called when the preview is confirmed; a failed send shows a toast instead of throwing.
	 */
	@Override
	public void onSuer(TFileType type, String filePath) {
		// 确定使用
		try {
			sendPic(type, filePath);
		} catch (Exception e) {
			e.printStackTrace();
			mActivity.showToastInfo("发送图片失败！");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SystemService.stopTopLevle(getActivity());
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_ADD_PHIZ || requestCode == REQUEST_CODE_TAKE_PICTURE
					|| requestCode == REQUEST_CODE_MAP_PICTURE || requestCode == REQUEST_CODE_TAKE_VIDEO
					|| requestCode == REQUEST_CODE_CAPTURE_VIDEO) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						FileWrapper file = null;
						try {
							file = new FileWrapper(getActivity(), uri);
						} catch (Exception e) {
							e.printStackTrace();
							File tempFile = AppHelper.captureImgOnActivityResult(getActivity(), resultCode, data, null);
							if (tempFile != null) {
								try {
									file = new FileWrapper(getActivity(), Uri.fromFile(tempFile));
								} catch (Exception er) {
									er.printStackTrace();
								}
							}
						}
						if (file != null) {
							if (requestCode == REQUEST_CODE_TAKE_VIDEO || requestCode == REQUEST_CODE_CAPTURE_VIDEO) {
								sendVideo(file.getPath());
							} else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
								preSeeImg(TFileType.Image, file.getPath());
							} else if (requestCode == REQUEST_CODE_MAP_PICTURE) {
								sendPic(TFileType.MAP, file.getPath());
							} else if (requestCode == REQUEST_CODE_ADD_PHIZ) {
								Phiz.addPhiz(new File(file.getPath()));
							}
						} else {
							mActivity.showToastInfo("获取照片失败！");
						}
					}
				}
			} else if (requestCode == REQUEST_CODE_CAPTURE_PICTURE) {
				File file = AppHelper.captureImgOnActivityResult(getActivity(), resultCode, data,
						AppHelper.getLastTmpImgFile());
				if (file != null && file.exists()) {
					preSeeImg(TFileType.Image, file.getAbsolutePath());
				} else {
					Logger.d("---->activity result capture picture fail");
					mActivity.showToastInfo("拍照获取失败！");
				}
			} else if (requestCode == REQUEST_CODE_TAKE_LOCUS) {
				// The chosen track is sent only when its path extra names an existing file.
				String file = data.getStringExtra("select_kml_path");
				if (file != null && new File(file).exists()) {
					sendLocus(file);
				}
			}
		} else if (requestCode == REQUEST_CODE_ADD_PHIZ)
			updatePhiz();
	}

	/**
	 * The bus channel is the role id cast to int; unListenRole uses the same cast, so both must
	 * stay in step.
	 */
	private void listenRole(Role role) {
		// 1. 设置当前聊天对话
		MainApplication.getContext().setCurConversationId(role.getId());
		if (role instanceof Active) {
			// 2. 监听活动变动的情况
			MessageBus.getBusFactory().register(GlobalConstant.EVENT_ACTIVE_INFO_CHANGE, mEventReciver);
		}
		// 3. 监听角色更新
		MessageBus.getBusFactory().register((int) role.getId(), mRoleUpdateReciver);
	}

	/**
	 * Resets the current conversation to -1 and starts the unread-list update for the role before
	 * dropping its listeners.
	 */
	private void unListenRole(Role role) {
		// 1. 清除当前聊天对话
		MainApplication.getContext().setCurConversationId(-1L);
		// 2. 更新未读消息列表
		MessageManager.getInstance().updateReadListAsyn(role);
		// 3. 清除角色更新监听
		MessageBus.getBusFactory().unregister((int) role.getId(), mRoleUpdateReciver);
		if (role instanceof Active) {
			// 4. 清除活动变动的监听
			MessageBus.getBusFactory().unregister(GlobalConstant.EVENT_ACTIVE_INFO_CHANGE, mEventReciver);
		}

	}

	/**
	 * Only actives change anything here. Owner 0 or watch mode hides the bar; otherwise the bar is
	 * shown, the scan option appears only for Bz actives, and the share setting is refreshed.
	 */
	private void updateRoleViews() {
		if (mRecvRole instanceof Active) {
			Active group = ((Active) mRecvRole);
			// group 互动
			if (group.owner == 0 || group.isWatch()) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
				if (group.isBzActive()) {
					sel_scan.setVisibility(View.VISIBLE);
				} else {
					sel_scan.setVisibility(View.GONE);
				}
				updateSetting();
			}
		}
	}

}
