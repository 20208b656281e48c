/*
 * Binds one Role into a shared list-row layout of avatar, name, age/sex badge, label button,
 * content text, time text and an action button. What it shows depends on a ViewMode that must be
 * set before binding, because setRole switches on it. onFinishInflate caches the child views.
 * setRole hides several optional views, and each mode then turns on what it needs through shared
 * helpers for the avatar, label, signature and sex badge. onClick routes clicks on the icon,
 * content, time and action button by the bound role's type, opening info screens or posting to
 * MessageBus. Paddings and colors are static, computed once and shared by every row.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.android.entity.input.OpenCrazyTreasureResult;
import com.pelbevik.android.entity.input.TagCodeInfo;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.GameAPI;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.MsgRole;
import com.pelbevik.tbulu.navgroup.business.model.common.MsgThreader;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureUser;
import com.pelbevik.tbulu.navgroup.business.model.common.VisitUser;
import com.pelbevik.tbulu.navgroup.business.model.common.ZanUser;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.DoMsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.TreasureDetailsActivity;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FButton;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;

public class RoleItemView extends LinearLayout implements View.OnClickListener {

	public RoleImageView ivUserIcon;
	public ImageView iv_manager;
	public View sex_lay;
	public View iv_divder;
	public ImageView ic_msg_unread;// 系统消息未读

	private Context mContext;
	private CheckBox cbSelected;
	private TextView tvNickName;
	private TextView tvAgeSex;
	private TextView tvAgeSex0;
	private TextView tvMsgTime;
	private TextView tvMsgContent;
	private TextView tvMsgNotice;
	private TextView tx_msg_unread;// 系统消息未读
	private TextView tvFirstChar;
	public View tv_first_char_line;
	public View frq;
	private View rl_name_lay;
	private FButton tvHappy;
	private TextView btnEvent;
	public ImageView iv_msg_statu;// 系数消息隐私应用

	/**
	 * Chooses the binding branch in setRole; it must be set first, since a switch on a null enum
	 * throws NullPointerException.
	 */
	private ViewMode mMode;
	/**
	 * Role from the last setRole call, read later by onClick and the update helpers.
	 */
	private Role mRole;
	/**
	 * Passed through, together with mHostType, to UserInfoActivity.startGroupActivity when the
	 * icon opens a user.
	 */
	private long mGroupId;
	private HostType mHostType;
	/**
	 * Pixel sizes derived from dip values on first construction; padLR doubles as the "not yet
	 * computed" flag.
	 */
	private static int padLR, padTB, padALR, padATB;
	private static int color_assient, color_square, color_group, color_active, color_rec, color_name;

	public static enum ViewMode {
		Near, Friend, MsgThread, MsgReq, Sns, Treasurer, Zan, Visit
	}

	public RoleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// All statics are filled together, so a zero padLR means none are set yet; later instances
		// skip the resource lookups and reuse values taken from the first context.
		if (padLR == 0) {
			padLR = AppHelper.dip2px(context, 18);
			padTB = AppHelper.dip2px(context, 6);
			padALR = AppHelper.dip2px(context, 6);
			padATB = AppHelper.dip2px(context, 2);
			color_name = getResources().getColor(R.color.tx_msg_threader);
			color_assient = getResources().getColor(R.color.tx_assient);
			color_square = getResources().getColor(R.color.tx_square);
			color_group = getResources().getColor(R.color.tx_group);
			color_active = getResources().getColor(R.color.tx_active);
			color_rec = getResources().getColor(R.color.tx_rec_friend);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		cbSelected = (CheckBox) findViewById(R.id.cb_select);
		tvFirstChar = (TextView) findViewById(R.id.tv_first_char);
		tv_first_char_line = findViewById(R.id.tv_first_char_line);
		frq = findViewById(R.id.fl_firend);

		tx_msg_unread = (TextView) findViewById(R.id.tx_msg_unread);
		ic_msg_unread = (ImageView) findViewById(R.id.ic_msg_unread);
		iv_manager = (ImageView) findViewById(R.id.iv_manager);
		ivUserIcon = (RoleImageView) findViewById(R.id.ivUserIcon);
		iv_msg_statu = (ImageView) findViewById(R.id.iv_msg_statu);
		btnEvent = (TextView) findViewById(R.id.btnEvent);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvMsgTime = (TextView) findViewById(R.id.tvMsgTime);
		tvMsgContent = (TextView) findViewById(R.id.tvMsgContent);
		tvMsgNotice = (TextView) findViewById(R.id.tvMsgNotice);
		rl_name_lay = findViewById(R.id.rl_name_lay);
		iv_divder = findViewById(R.id.iv_divder);
		tvAgeSex = (TextView) findViewById(R.id.tvAgeSex);
		tvAgeSex0 = (TextView) findViewById(R.id.tvAgeSex0);
		tvHappy = (FButton) findViewById(R.id.tvHappy);
		sex_lay = findViewById(R.id.sex_lay);
		// Every id above must exist in the inflated layout; ivUserIcon is dereferenced right here.
		ivUserIcon.setSmallFrame();
	}

	/**
	 * Call before setRole, because setRole only copies the role's checked state while the box is
	 * visible.
	 */
	public void setIsShowCheckBox(boolean isShow) {
		if(isShow){
			cbSelected.setVisibility(View.VISIBLE);
		}else{
			cbSelected.setVisibility(View.GONE);
		}
	}
	
	/**
	 * When the row is not a category head, the divider follows isLine.
	 */
	public void showCate(boolean isCatePoint, String tx, boolean isLine) {
		// A category head shows the letter and its underline and always hides the row divider.
		if (isCatePoint) {
			tvFirstChar.setVisibility(View.VISIBLE);
			tv_first_char_line.setVisibility(View.VISIBLE);
			iv_divder.setVisibility(View.GONE);
			tvFirstChar.setText(tx);
		} else {
			tvFirstChar.setVisibility(View.GONE);
			tv_first_char_line.setVisibility(View.GONE);
			if (isLine)
				iv_divder.setVisibility(View.VISIBLE);
			else
				iv_divder.setVisibility(View.GONE);
		}
	}

	public void setViewMode(ViewMode m) {
		mMode = m;
	}

	/**
	 * 设置是否选中
	 *
	 * @param isSelected
	 */
	public void setChecked(boolean isSelected) {
		cbSelected.setChecked(isSelected);
	}

	@Override
	public void onClick(View v) {
		// Within this class this listener is attached to tvMsgContent and ivUserIcon in MsgReq
		// mode, and to btnEvent by updateEventBtn when the button is actionable.
		switch (v.getId()) {
			case R.id.ivUserIcon: {
				// For a message role the icon opens the inner role by its type: User to user info
				// scoped to mGroupId and mHostType, Group to group info, Active to active info;
				// any other type does nothing.
				if(mRole instanceof MsgRole){
					MsgRole one = (MsgRole) mRole;
					if(one.mRole()!=null){
						if(one.mRole() instanceof User){
							UserInfoActivity.startGroupActivity(mContext, mGroupId, mHostType, (User) one.mRole());
						}else if(one.mRole() instanceof Group){
							GroupInfoActivity.startActivity(mContext, (Group)one.mRole());
						}else if(one.mRole() instanceof Active){
							ActiveInfoActivity.startActivity(mContext, (Active)one.mRole());
						}
					}
				}else{
					// Other roles open user info only while the action button is showing and the
					// role carries a User.
					if (btnEvent.getVisibility() == View.VISIBLE && mRole.getUser() != null)
						UserInfoActivity.startGroupActivity(mContext, mGroupId, mHostType, mRole.getUser());
				}
			}
			break;
			case R.id.tvMsgContent:{
				if(mRole instanceof MsgRole){
					MsgRole one = (MsgRole) mRole;
					// A positive extra is an id to open; in group and active chats, when sender
					// equals receiver it is opened as a user, otherwise as the group or active.
					// Zero or less falls back to the icon's handler.
					if(one.msg().extra>0){
						ChatType type = one.msg().getChat_type();
						if(type==ChatType.CHAT_PERSON){
							UserInfoActivity.startUserActivity(mContext, one.msg().extra);
						}else if(type==ChatType.CHAT_GROUP){
							if(one.msg().send_uid == one.msg().reci_uid){
								UserInfoActivity.startUserActivity(mContext, one.msg().extra);
							}else			
								GroupInfoActivity.startActivity(mContext, one.msg().extra);
						}else if(type==ChatType.CHAT_ACTIVE){
							if(one.msg().send_uid == one.msg().reci_uid){
								UserInfoActivity.startUserActivity(mContext, one.msg().extra);
							}else			
							ActiveInfoActivity.startActivity(mContext, one.msg().extra);
						}
					}else{
						ivUserIcon.performClick();
					}
				}
			}
			break;
			case R.id.tvMsgTime: {
				// Posts an addable user on the bus as a friend request; any other user opens the
				// map chat. getUser() is dereferenced without a null check.
				if (mRole instanceof User || mRole instanceof UserMap) {
					User user = mRole.getUser();
					if (user.isAddable()) {
						MessageBus.getBusFactory().send(GlobalConstant.MSG_ADD_FRIEND, user);
					} else {
						MapChatActivity.startActivity(getContext(), user);
					}
				}
			}
			break;
		case R.id.btnEvent:
			// A message role re-posts its message under its own key with -1. A SnsUser posts an
			// add request when addable and an invite otherwise.
			if(mRole instanceof MsgRole){
				MsgRole one = (MsgRole) mRole;
				MessageBus.getBusFactory().send(one.msg().getMsgKey(), one.msg(), -1);
			}
			if(mRole instanceof SnsUser) {
				if (((SnsUser) mRole).isAddable()) {
					MessageBus.getBusFactory().send(GlobalConstant.MSG_ADD_FRIEND, mRole);
				} else {
					MessageBus.getBusFactory().send(GlobalConstant.MSG_INVITE_FRIEND, mRole);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the role and its group context, then fills the row for mMode. A null role only
	 * updates the stored fields and leaves the views as they were.
	 */
	public void setRole(Role user, long groupId, HostType hostType, FiledImgLoader mImgLoder, ListViewImgLoder.OnLoadFinishedListener loadFinishedListener) {
		mRole = user;
		mGroupId = groupId;
		mHostType = hostType;
		if (user != null) {
			// Hides optional views a recycled row may still show; each mode below re-enables only
			// what it uses.
			tx_msg_unread.setVisibility(View.GONE);
			ic_msg_unread.setVisibility(View.GONE);
			iv_msg_statu.setVisibility(View.GONE);
			tvMsgTime.setVisibility(View.GONE);
			btnEvent.setVisibility(View.GONE);

			tvNickName.setText(mRole.getDisplayName());
			// Checked state is only synced while the box is visible, so setIsShowCheckBox must run
			// first.
			if (cbSelected.getVisibility() == View.VISIBLE) {
				setChecked(user.isChecked);
			}
			boolean isMsg = false;
			switch (mMode) {
			case Near:
				User u = user.getUser();
				// Near shows label, signature, avatar and the sex badge in its standalone
				// position. Distance and active time are joined with " | " only when dist is set,
				// e.g. "X" and "Y" become "X | Y".
				updateCommonView(mImgLoder, loadFinishedListener, u, true, true, true, true, false);
				if (u.dist != null) {
					tvMsgTime.setText(u.getDistStrNear() + " | " + u.getActiveTimeStr());
					tvMsgTime.setVisibility(View.VISIBLE);
				}
				break;
			case Friend:
				u = user.getUser();
				updateCommonView(mImgLoder, loadFinishedListener, u, true, true, true, true, false);
				// A cate level of -1 marks the row with the manager icon.
				if (user.getCateLevel() == -1)
					iv_manager.setVisibility(View.VISIBLE);
				else
					iv_manager.setVisibility(View.GONE);
				break;
			case MsgThread:
				// ld and rd are left and right name drawables, where 0 means none. isMsg ends true
				// only for non-system messages whose chat type is none of the five cases below,
				// such as CHAT_PERSON, and it alone decides whether the sex badge shows.
				int color = color_name;
				int ld = 0;
				int rd = 0;
				isMsg = true;
				MsgThreader m = (MsgThreader) user;
				sex_lay.setVisibility(View.GONE);
				if (m.msg().getMsg_type() == MsgType.MSG_SYSTEM) {
					isMsg = false;
				} else {
					switch (m.getChatType()) {
					case CHAT_TOP:
						color = color_rec;
						isMsg = false;
						break;
					case CHAT_SQUARE:
						color = color_square;
						isMsg = false;
						break;
					case CHAT_GROUP:
						isMsg = false;
						color = color_group;
						ld = R.drawable.ic_msg_group;
						break;
					case CHAT_ACTIVE:
						isMsg = false;
						color = color_active;
						ld = R.drawable.ic_msg_active;
						break;
					case CHAT_ASSERT:
						isMsg = false;
						rd = R.drawable.ic_msg_assient;
						color = color_assient;
						break;
					}
				}

				updateNameView(color, ld, rd);
				// Shows the avatar and, per isMsg, the badge beside the name. The label is hidden,
				// and the signature is skipped because the content line gets the message text.
				updateCommonView(mImgLoder, loadFinishedListener, null, false, false, true, isMsg, true);
				iv_msg_statu.setVisibility(user.isPrivate() ? View.VISIBLE : View.GONE);

				tvMsgTime.setText(m.getTime());
				// Clears any drawables a recycled row left on the time text.
				tvMsgTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				tvMsgTime.setVisibility(View.VISIBLE);
				SpanEditText.spanText(tvMsgContent, m.getContent());
				tvMsgContent.setVisibility(View.VISIBLE);
				// The unread badge shows the threader's own unread text only when it reports
				// unread messages.
				if (m.haveUnreadable()) {
					tx_msg_unread.setVisibility(View.VISIBLE);
					tx_msg_unread.setText(m.getUnreadText());
				} else {
					tx_msg_unread.setVisibility(View.GONE);
				}
				break;
			case MsgReq:
				// Request rows show the avatar, label and sex badge. The signature is skipped
				// because the content line shows the request text, capped at two lines.
				MsgRole m2 = (MsgRole) user;
				updateCommonView(mImgLoder, loadFinishedListener, m2.getUser(), true, false, true, true, false);
				iv_msg_statu.setVisibility(user.isPrivate() ? View.VISIBLE : View.GONE);
				SpanEditText.spanText(tvMsgContent, m2.getContent());
				tvMsgContent.setMaxLines(2);
				int keyState = m2.msg().key_state;

				// A positive key_state is still pending: the key's label makes the button
				// actionable, and an unknown key hides it. Zero or below shows the status text
				// from DoMsgStatu on an inert button.
				if (keyState > 0) {
					String msg = getMsgKeyStr(m2.msg().getMsgKey());
					if (!TextUtils.isEmpty(msg)) {
						btnEvent.setVisibility(View.VISIBLE);
						updateEventBtn(msg, true);
					} else {
						btnEvent.setVisibility(View.GONE);
					}
				} else if (keyState <= 0) {
					btnEvent.setVisibility(View.VISIBLE);
					updateEventBtn(DoMsgStatu.toString(keyState), false);
				}

				tvMsgContent.setVisibility(View.VISIBLE);
				// The dot marks requests not yet read.
				ic_msg_unread.setVisibility(m2.msg().is_read ? View.GONE : View.VISIBLE);

				// Content is clickable only with a positive extra; passing null removes a listener
				// left by a recycled row.
				tvMsgContent.setOnClickListener(m2.msg().extra>0?this:null);
				ivUserIcon.setOnClickListener(this);
				break;
			case Sns:
				// Sns rows show the fixed heading on category rows and the signature when present.
				// The button checks states in order: friend gives an inert "已同意", addable an
				// actionable "添加", waiting an inert "待验证", and anything else an actionable "邀请".
				SnsUser c = (SnsUser) user;
				User u1 = c.getUser();
				updateCommonView(mImgLoder, loadFinishedListener, u1, true, true, true, true, false);
				if (c.isCate) {
					tvFirstChar.setVisibility(View.VISIBLE);
					tvFirstChar.setText("可能认识的人");
				} else {
					tvFirstChar.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(c.getSingature(true))) {
					tvMsgContent.setText(c.getSingature(true));
					tvMsgContent.setVisibility(View.VISIBLE);
				} else {
					tvMsgContent.setVisibility(View.GONE);
				}
				btnEvent.setVisibility(View.VISIBLE);
				if (c.isFirend()) {
					updateEventBtn("已同意", false);
				} else if (c.isAddable())
					updateEventBtn("添加", true);
				else if (c.isWait()) {
					updateEventBtn("待验证", false);
				} else {
					updateEventBtn("邀请", true);
				}
				break;
			case Zan:
				ZanUser u2 = (ZanUser) user;
				updateCommonView(mImgLoder, loadFinishedListener, u2.getUser(), true, true, true, true, false);
				tvMsgTime.setText(u2.getZanTime());
				tvMsgTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				tvMsgTime.setVisibility(View.VISIBLE);
				break;
			case Visit:
				// Visit rows reuse getZanTime for their time text.
				VisitUser u3 = (VisitUser) user;
				updateCommonView(mImgLoder, loadFinishedListener, u3.getUser(), true, true, true, true, false);
				tvMsgTime.setText(u3.getZanTime());
				tvMsgTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				tvMsgTime.setVisibility(View.VISIBLE);
				break;
			case Treasurer:{
				// Treasure rows show only the avatar; the label and sex badge are hidden. New
				// listeners are attached on each bind: the name row opens the box's details with
				// objectId, an empty password and no coordinates, and the icon opens the user
				// whose id is read from mRole at click time.
				final TreasureUser treasureUser = (TreasureUser) user;
				updateCommonView(mImgLoder, loadFinishedListener, treasureUser.getUser(), false, false, true, false, false);
				tvMsgTime.setText(treasureUser.getTreasureTime());
				tvMsgTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				tvMsgTime.setVisibility(View.VISIBLE);
				rl_name_lay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getCrazyTreasureInfo(treasureUser.objectId, "", null, null);
					}

				});
				ivUserIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UserInfoActivity.startUserActivity(mContext,((TreasureUser)mRole).userId);
					}

				});
				if (treasureUser.notice != null && !TextUtils.isEmpty(treasureUser.notice)) {
					tvMsgNotice.setText(treasureUser.notice);
					tvMsgNotice.setVisibility(View.VISIBLE);
				} else {
					tvMsgNotice.setVisibility(View.GONE);
				}

				// The comment is forced to one line and ellipsized at the end; valueOf("END")
				// yields TruncateAt.END.
				if (treasureUser.comment != null && !TextUtils.isEmpty(treasureUser.comment)) {
					SpanEditText.spanText(tvMsgContent, treasureUser.comment);
					tvMsgContent.setSingleLine();
					tvMsgContent.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
					tvMsgContent.setVisibility(View.VISIBLE);
				} else {
					tvMsgContent.setVisibility(View.GONE);
				}
				break;
			}
			default:
				break;
			}

		}
	}

	/*取宝箱信息*/
	private void getCrazyTreasureInfo(final Long boxId, final String boxPwd, final Float lat, final Float lon) {
		// Runs openCrazyTreasure through ThreadHelper. Code 0 logs the result's actions and opens
		// TreasureDetailsActivity with the result; any other code is only logged.
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				GameAPI.openCrazyTreasure(boxId, boxPwd, lat, lon, new OnResultTListener<OpenCrazyTreasureResult>() {

					@Override
					public void onResponse(short flag, int code, String msg, final OpenCrazyTreasureResult result) {
						Logger.i("getCrazyTreasureInfo resultMsg:" + msg + ":" + code);
						if (code == 0) {
							Logger.i("getCrazyTreasureInfo result:" + result.hasActions.toString());
							TreasureDetailsActivity.startActivity(getContext(), result);
						}
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * Label and sex badge always run, so a false flag hides them. Avatar and signature are skipped
	 * entirely when their flag is false, leaving their views as they were. u may be null, as in
	 * MsgThread mode.
	 */
	private void updateCommonView(FiledImgLoader mImgLoder, ListViewImgLoder.OnLoadFinishedListener loadFinishedListener, User u, boolean isHappy, boolean isSign, boolean isAvater, boolean isSex, boolean isNameViewS) {
		if (isAvater)
			updateAvaterView(mImgLoder, loadFinishedListener);
		if (isSign)
			updateSignatureView(u);
		updateHappyView(isHappy, u);
		updateSexView(isSex, isNameViewS);
	}

	/**
	 * Shows the user's first label with its color, prefixing "#" to tag_color, so "FF8800" becomes
	 * "#FF8800". A role with no User or no label hides the button.
	 */
	private void updateHappyView(boolean isHappy, User u) {
		if (isHappy) {
			if (u != null && u.haveLabel()) {
				TagCodeInfo tag = u.getFirstLabel();
				if (tag != null) {
					tvHappy.setText(tag.tag_name);
					tvHappy.setButtonColor(Color.parseColor("#" + tag.tag_color));
					tvHappy.setVisibility(View.VISIBLE);
				} else {
					tvHappy.setVisibility(View.GONE);
				}
			} else {
				tvHappy.setVisibility(View.GONE);
			}
		} else
			tvHappy.setVisibility(View.GONE);

	}

	private void updateSignatureView(User u) {
		if (u != null && !TextUtils.isEmpty(u.signature)) {
			tvMsgContent.setText(u.signature);
			tvMsgContent.setVisibility(View.VISIBLE);
		} else {
			tvMsgContent.setVisibility(View.GONE);
		}
	}

	/**
	 * isDo picks between an actionable style with this listener and an inert one with no
	 * background, color change or click. Padding is set last because assigning a background can
	 * replace it with the drawable's own.
	 */
	private void updateEventBtn(String notice, boolean isDo) {
		btnEvent.setText(notice);
		btnEvent.setBackgroundResource(isDo ? R.drawable.bg_msg_req_nor : R.drawable.bg_null);
		btnEvent.setTextColor(getResources().getColor(isDo ? R.color.bg_app_style_all : R.color.friend_msg_color));
		btnEvent.setClickable(isDo);
		btnEvent.setOnClickListener(isDo ? this : null);
		btnEvent.setPadding(padLR, padTB, padLR, padTB);
	}

	/**
	 * Drawable ids of 0 leave that side empty; the drawable padding is in raw pixels.
	 */
	private void updateNameView(int color, int ld, int rd) {
		tvNickName.setTextColor(color);
		tvNickName.setCompoundDrawablesWithIntrinsicBounds(ld, 0, rd, 0);
		tvNickName.setCompoundDrawablePadding(6);
	}

	/**
	 * An SnsUser without an avatar is bound without an avatar path. SnsUser and TreasureUser pass their
	 * own avatarPath and prefer the attached User as the role.
	 */
	private void updateAvaterView(FiledImgLoader mImgLoder, ListViewImgLoder.OnLoadFinishedListener loadFinishedListener) {
		if (mRole instanceof SnsUser) {
			if (((SnsUser) mRole).haveAvater()) {
				ivUserIcon.setRole(mImgLoder, mRole.getUser() != null ? mRole.getUser() : mRole, ((SnsUser) mRole).avatarPath, loadFinishedListener);
			} else {
				ivUserIcon.setRole(mImgLoder, mRole.getUser() != null ? mRole.getUser() : mRole, loadFinishedListener);
			}
		} else if (mRole instanceof TreasureUser) {
			ivUserIcon.setRole(mImgLoder, mRole.getUser() != null ? mRole.getUser() : mRole, ((TreasureUser) mRole).avatarPath, loadFinishedListener);
		} else {
			// Any other role is bound by itself, without an explicit avatar path.
			ivUserIcon.setRole(mImgLoder, mRole, loadFinishedListener);
		}
	}

	/**
	 * isNameBy picks the badge beside the name over the standalone one and hides the other. A role
	 * with unknown sex, or a false isShow, hides the chosen badge. A male role aged 25 gets the
	 * man background and icon and the text "25"; age 0 gives no text.
	 */
	private void updateSexView(boolean isShow, boolean isNameBy) {
		TextView textView = null;
		if (isNameBy) {
			textView = tvAgeSex0;
			tvAgeSex.setVisibility(View.GONE);
			tvAgeSex0.setVisibility(View.VISIBLE);
		} else {
			textView = tvAgeSex;
			tvAgeSex.setVisibility(View.VISIBLE);
			tvAgeSex0.setVisibility(View.GONE);
		}
		if (isShow && mRole.isSex() != null) {
			textView.setBackgroundResource(mRole.isSex() ? R.drawable.bg_sex_man : R.drawable.bg_sex_woman);
			textView.setCompoundDrawablesWithIntrinsicBounds(mRole.isSex() ? R.drawable.ic_sex_man : R.drawable.ic_sex_women, 0, 0, 0);
			textView.setPadding(padALR, padATB, padALR, padATB);
			if (mRole.getUser() != null && mRole.getUser().getAge() != 0) {
				textView.setText(mRole.getUser().getAge() + "");
			} else {
				textView.setText("");
			}
			textView.setVisibility(View.VISIBLE);
		} else
			textView.setVisibility(View.GONE);
	}

	/**
	 * Returns the last bound role, which is null if setRole was given null.
	 */
	public Role getUser() {
		return mRole;
	}
	
	/**
	 * Maps pending system-message keys to button text: invites, join requests and friend requests
	 * get the accept label; reaching a destination and a friend added get the view label. Other
	 * keys return no text, and setRole then hides the button.
	 */
	public String getMsgKeyStr(int what) {
		String msg = "";
		switch (what) {
		case GlobalConstant.SYS_ACTIVE_INVITE_TO_ACTIVE:
		case GlobalConstant.SYS_ACTIVE_REQ_JOIN:
		case GlobalConstant.SYS_FIREND_REQUEST:
		case GlobalConstant.SYS_GROUP_INVITE_TO_GROUP:
		case GlobalConstant.SYS_GROUP_REQ_JOIN:
			msg = "  接 受  ";
			break;
		case GlobalConstant.SYS_ACTIVE_REACH_DEST:
		case GlobalConstant.SYS_FIREND_ADDED:
			msg = "  查 看  ";
			break;
		}
		return msg;
	}
}
