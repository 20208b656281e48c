/*
 * Renders one chat message as a list row, either as a centred system entry (system_lay) or as a
 * bubble beside the sender's avatar (common_lay). bindData stores the message, sender role, group
 * id and host type, then runs resetLay, resetView and resetLP in that order. resetLay picks which
 * content views are visible, inflating each from its ViewStub the first time it is needed.
 * resetView fills those views and reads the system_lay visibility that resetLay just set. resetLP
 * mirrors the bubble for outgoing versus incoming messages. Clicks and long clicks become
 * MessageBus events, MessageManager file fetches or activity launches.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.RoleTaskManager;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.PhizMap;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapViewActivity;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.io.File;

/**
 * The row is its own click and long-click listener for every child it wires, so the handlers below
 * dispatch on the clicked view's id.
 */
public class ChatItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Shared by every row. chat_news_magrin still being 0 means the dimension resources have not
	 * been read yet. msg_width and news_width are rewritten by each row's onLayout, so resetLP
	 * uses whatever the most recent layout of any row produced.
	 */
	private static int chat_advater_width=60, chat_news_magrin=0,msg_width,news_width;
	private int mWidth;

	public ChatItemView(Context context) {
		super(context);
	}

	public ChatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Found once in onFinishInflate. The typed content fields below start null and are filled only
	 * when their ViewStub is inflated for a message of that kind; after that they are kept and
	 * reused across rebinds.
	 */
	private View system_lay, common_lay;
	private TextView msg_time;
	private ChatTextItemView text_lay;
	private ChatGcCallItemView gc_call_text_lay;
	private ChatImgItemView image_lay;
	private ChatVoiceItemView voice_lay;
	private ChatLocItemView location_lay;
    private ChatLocusItemView locus_lay;
    private ChatVideoItemView video_lay;
	private ChatFileProcessItemView file_process_lay;
	private NoticeItemView rt_lay;
	private ChatBzItemView bz_lay;
	private ChatTaskItemView task_lay;
	private ChatActionItemView action_lay;
	private ChatGcActionItemView action_gc_lay;
	private ChatGiftItemView gift_lay;
	private ChatGifItemView gif_lay;

	private View msg_advater, state_lay;
	private TextView nick_mame, tx_dist;
	private RoleImageView msg_icon;
	private MaxWidthLinearLayout msg_lay;
	private AnimImageView msg_state;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		system_lay = findViewById(R.id.system_lay);
		common_lay = findViewById(R.id.common_lay);
		msg_time = (TextView) findViewById(R.id.msg_time);
		nick_mame = (TextView) findViewById(R.id.nick_mame);
		tx_dist = (TextView) findViewById(R.id.tx_dist);
		msg_advater = findViewById(R.id.msg_advater);
		msg_icon = (RoleImageView) findViewById(R.id.msg_icon);
		msg_lay = (MaxWidthLinearLayout) findViewById(R.id.msg_lay);
		msg_state = (AnimImageView) findViewById(R.id.msg_state);
		state_lay=findViewById(R.id.state_lay);
		// Long-pressing the avatar goes to onLongClick, which may send an alt request for the
		// sender.
		msg_icon.setSmallFrame();
		msg_icon.setOnLongClickListener(this);
		// The resource sizes are read only by the first row inflated in the process; later rows
		// reuse the static values.
		if(chat_news_magrin == 0){
			chat_news_magrin = getResources().getDimensionPixelSize(R.dimen.chat_news_magrin);
			chat_advater_width = getResources().getDimensionPixelSize(R.dimen.chat_advater_width);
			fail_w = getResources().getDimensionPixelSize(R.dimen.widget_active_chat_item_failw);
			loading_w = getResources().getDimensionPixelSize(R.dimen.widget_active_chat_item_loadingw);
		}
	}

	/**
	 * A ViewStub can be inflated only once and is removed from the hierarchy afterwards, so the
	 * null check on the field keeps each stub from being looked up or inflated a second time;
	 * every init method below follows this pattern.
	 */
	private void initTextView() {
		if (text_lay == null)
			text_lay = (ChatTextItemView) ((ViewStub) findViewById(R.id.stub_text_lay)).inflate();
	}
	private void initGcCallTextView() {
		if (gc_call_text_lay == null){
			gc_call_text_lay = (ChatGcCallItemView) ((ViewStub) findViewById(R.id.stub_gc_call_text_lay)).inflate();
		}
	}
	private void initImgView() {
		if (image_lay == null)
			image_lay = (ChatImgItemView) ((ViewStub) findViewById(R.id.stub_image_lay)).inflate();
	}

	private void initVoiceView() {
		if (voice_lay == null)
			voice_lay = (ChatVoiceItemView) ((ViewStub) findViewById(R.id.stub_voice_lay)).inflate();
	}

	private void initVideoView() {
		if (video_lay == null)
			video_lay = (ChatVideoItemView) ((ViewStub) findViewById(R.id.stub_video_lay)).inflate();
	}
	private void initFileProcessView() {
		if (file_process_lay == null)
			file_process_lay = (ChatFileProcessItemView) ((ViewStub) findViewById(R.id.stub_file_process_lay)).inflate();
	}
	
	private void initLocationView() {
		if (location_lay == null)
			location_lay = (ChatLocItemView) ((ViewStub) findViewById(R.id.stub_location_lay)).inflate();
	}
	private void initLocusView() {
		if (locus_lay == null)
			locus_lay = (ChatLocusItemView) ((ViewStub) findViewById(R.id.stub_locus_lay)).inflate();
	}
	private void initNoticeView() {
		if (rt_lay == null){
			rt_lay = (NoticeItemView) ((ViewStub) findViewById(R.id.stub_rt_lay)).inflate();
			// setChatView is applied once, right after inflation, not on every bind.
			rt_lay.setChatView();
		}
	}
	private void initTaskView() {
		if (task_lay == null)
			task_lay = (ChatTaskItemView) ((ViewStub) findViewById(R.id.stub_task_lay)).inflate();
	}
	private void initBzView() {
		if (bz_lay == null)
			bz_lay = (ChatBzItemView) ((ViewStub) findViewById(R.id.stub_bz_lay)).inflate();
	}
	private void initActionView() {
		if (action_lay == null)
			action_lay = (ChatActionItemView) ((ViewStub) findViewById(R.id.stub_action_lay)).inflate();
	}
	private void initGcActionView() {
		if (action_gc_lay == null)
			action_gc_lay = (ChatGcActionItemView) ((ViewStub) findViewById(R.id.stub_action_gc_lay)).inflate();
	}
	private void initGiftView() {
		if (gift_lay == null)
			gift_lay = (ChatGiftItemView) ((ViewStub) findViewById(R.id.stub_gift_lay)).inflate();
	}
	private void initGifView() {
		if (gif_lay == null)
			gif_lay = (ChatGifItemView) ((ViewStub) findViewById(R.id.stub_gif_lay)).inflate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: a row 1080 px wide with a 120 px avatar and a 40 px margin gives news_width
		// 1080-120-40 = 920 and msg_width 1080-240 = 840.
		mWidth = r - l;
		news_width = mWidth - chat_advater_width - chat_news_magrin;
		msg_width = mWidth - chat_advater_width * 2;
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Called for each bind of a recycled row. The fields are stored first because all three reset
	 * steps and the click handlers read them.
	 */
	public void bindData(final Msg data, FiledImgLoader imgLoader, RoleTaskManager manager, Role sendRole, long gid, HostType type,
			ListViewImgLoder.OnLoadFinishedListener listener) {
		this.data=data;
		this.user=sendRole;
		this.gid=gid;
		this.type=type;
		resetLay();
		resetView(imgLoader, manager, sendRole, listener);
		resetLP();
	}

	private Role user;
	private Msg data;
	private long gid;
	private HostType type;

	/**
	 * Below 100 the state icon animates for this message id; at 100 or above it stops. Only locus,
	 * image, task and video messages forward the value, and the matching view must already have
	 * been inflated by resetLay for the current message. For example, 45 on an image starts the
	 * spinner and sets the image view's progress to 45.
	 */
	public void setProceess(int process) {
		if(process<100){
			msg_state.start(data.getId());
		}else{
			msg_state.stop(true);
		}
		if (data.getMsg_type() == MsgType.MSG_LOCUS) {
			locus_lay.setProcess(process);
		} else if (data.getMsg_type() == MsgType.MSG_IMAGE) {
			image_lay.setProcess(process);
		}else if (data.getMsg_type() == MsgType.MSG_TASK){
			task_lay.setProcess(process);
		}else if (data.getMsg_type() == MsgType.MSG_VEDIO){
			file_process_lay.setProcess(process);
		}
	}

	@Override
	public void onClick(final View v) {
		// data stays null until the first bindData, so an early click is ignored.
		if(v==null || data==null)return;
		onClick(v, user, data, gid, type);
	}
	
	/**
	 * Everything needed comes in as arguments, so this method uses no row fields.
	 */
	public static void onClick(final View v, Role user, Msg data, long gId, HostType type){
		switch (v.getId()) {
		case R.id.file_op:
			// The failure branch below is checked before the file-not-OK branch. Incoming video is
			// fetched again; everything else is reposted with the same key the msg_state retry
			// uses.
			if (data.isFileFail()) {
				if (data.getMsg_type() == MsgType.MSG_VEDIO && !data.isTo()) {
					MessageManager.getInstance().receiveFile(data);
				} else {
					MessageBus.getBusFactory().send(GlobalConstant.MSG_FAIL_RESEND, data);
				}
			} else if (!data.isFileOK()) {
				MessageBus.getBusFactory().send(GlobalConstant.MSG_FILE_CANCEL, data);
			}
			break;
		case R.id.btn_location:
            break;
		// A completed attachment opens through seeMsg with its file type. An unfinished video is
		// cancelled. Other unfinished files are fetched again only when they failed; a transfer
		// still in progress is left alone.
		case R.id.attach_lay: {
			FileInfo fileinfo = data.getFileInfo();
			if (fileinfo != null) {
				if (data.isFileOK()) {
					seeMsg(fileinfo.getType(), data, v.getContext());
				} else {
					if(fileinfo.getType()==TFileType.VEDIO){
						MessageBus.getBusFactory().send(GlobalConstant.MSG_FILE_CANCEL, data);
					}else{
						if (data.isFileFail()) {
							MessageManager.getInstance().receiveFile(data);
						}
					}
				}
			}
		  }
		   break;
		// Square chats always use send_uid: your own id opens your profile, and any other id
		// raises an action popup. Otherwise the sender Role is preferred when present, and a
		// positive gId opens the group-member profile instead of the plain user profile.
		case R.id.msg_icon:
			if(data.getChat_type()==ChatType.CHAT_SQUARE){
				if(LocalAccountManager.getInstance().getUid()==data.send_uid)
					UserInfoActivity.startFriendActivity(v.getContext(), LocalAccountManager.getInstance().getLoggedAccountRole());
				else
					MessageBus.getBusFactory().send(GlobalConstant.MSG_ACTION_POP, Long.valueOf(data.send_uid));
			}else{
				if (user != null) {
					if(LocalAccountManager.getInstance().getUid() == user.getId()){
						UserInfoActivity.startFriendActivity(v.getContext(), LocalAccountManager.getInstance().getLoggedAccountRole());
					}else{
						if (gId > 0)
							UserInfoActivity.startGroupActivity(v.getContext(), gId, type, user.getUser());
						else
							UserInfoActivity.startFriendActivity(v.getContext(), user.getUser());
					}
				} else {
					if(LocalAccountManager.getInstance().getUid() == data.send_uid){
						UserInfoActivity.startFriendActivity(v.getContext(), LocalAccountManager.getInstance().getLoggedAccountRole());
					}else{
						if (gId > 0)
							UserInfoActivity.startGroupActivity(v.getContext(), gId, type, data.send_uid);
						else
							UserInfoActivity.startUserActivity(v.getContext(), data.send_uid);
					}
				}
			}
			break;
		// The retry icon hides itself at once. resetView shows it again if the message is marked
		// failed on the next bind.
		case R.id.msg_state:
			MessageBus.getBusFactory().send(GlobalConstant.MSG_FAIL_RESEND, data);
			v.setVisibility(GONE);
			break;
		case R.id.tx_dist:
			MapViewActivity.startPosActivity(v.getContext(), data);
			break;
		// Only MSG_BZ system entries react. An entry with an event sends its own key, carrying
		// serial_obj as a String for SYS_VIEW_ROB_BZ and extra as a Long for any other key. An
		// entry without an event opens the sender's profile.
		case R.id.system_lay:
			 MsgType msg_type = data.getMsg_type();
			 if(msg_type==MsgType.MSG_BZ){
				if (data.hasEvent()) {
					if(data.getMsgKey()==GlobalConstant.SYS_VIEW_ROB_BZ){
						MessageBus.getBusFactory().send(data.getMsgKey(), new String(data.serial_obj));
					}else{
						MessageBus.getBusFactory().send(data.getMsgKey(), Long.valueOf(data.extra));
					}
				} else
					UserInfoActivity.startUserActivity(v.getContext(), data.send_uid);
				}
			break;
		// Any other id, such as the bubble itself, reaches seeMsg with no file type, so the
		// message type alone decides what opens.
		default:
			seeMsg(null, data, v.getContext());
			break;
		}
	}

	/**
	 * Matches on the message type or on an attachment's file type, and the first matching branch
	 * wins. A voice clip plays if its local file exists and is fetched otherwise. An image opens
	 * the image list at this message id. A video plays when visible; otherwise only an incoming
	 * message in FILE_READY state is downloaded.
	 */
	public static void seeMsg(TFileType ftype, Msg data, Context context) {
		MsgType type = data.getMsg_type();
		if (type == MsgType.MSG_VOICE||ftype==TFileType.VOICE) {
			if (data.isFileVisible()) {
				if (new File(data.getFilePath()).exists())
					MessageBus.getBusFactory().send(GlobalConstant.MSG_PLAY_RECORD, data);
				else
					MessageManager.getInstance().receiveFile(data);
			}
		} else if (type == MsgType.MSG_IMAGE||ftype==TFileType.Image) {
			FileInfo file = data.getFileInfo();
			if (file != null) {
				MessageBus.getBusFactory().send(GlobalConstant.MSG_SEE_IMGLIST, (int) data.getId());
			}
		} else if (type == MsgType.MSG_LOC) {
			MapViewActivity.startPosActivity(context, data);
		} else if (type == MsgType.MSG_LOCUS||ftype==TFileType.LOCUS) {
			FileInfo file = data.getFileInfo();
			if (file != null) {
				MapViewActivity.startLocusActivity(context, file.getFilePath());
			}
		} else if (type == MsgType.MSG_VEDIO||ftype==TFileType.VEDIO) {
			if (data.isFileVisible()) {
				AppHelper.viewVedio(context, data.getFilePath());
			}else if(data.file_statu==FileStatu.FILE_READY && !data.isTo()){
				MessageManager.getInstance().receiveFile(data);
			}
		} else if (type == MsgType.MSG_ACTIVE_CREATE) {
			if (data.hasEvent()) {
				MessageBus.getBusFactory().send(data.getMsgKey(), data);
			}
		}
	}

	/**
	 * Side lengths of the square state icon: fail_w for the failed icon, loading_w for the
	 * spinner. Both are read once in onFinishInflate.
	 */
	private static int fail_w,loading_w;
	
	/**
	 * Rows are recycled, so every content view already inflated that does not belong to the
	 * current message is hidden explicitly. Views never inflated stay null and are skipped. For
	 * example, a row that showed an image and now shows a voice clip ends with image_lay GONE and
	 * voice_lay VISIBLE.
	 */
	private void resetLay() {
		common_lay.setVisibility(View.VISIBLE);
		system_lay.setVisibility(View.GONE);
		
		MsgType type = data.getMsg_type();
		// System entries use only the bz and group-action views inside system_lay; the bubble
		// views keep their previous visibility but sit in the hidden common_lay.
		if (data.isSystemShow()) {
			common_lay.setVisibility(View.GONE);
			system_lay.setVisibility(View.VISIBLE);
			if (type == MsgType.MSG_BZ) {
				initBzView();
				bz_lay.setVisibility(View.VISIBLE);
			}else{
				if(bz_lay!=null) bz_lay.setVisibility(View.GONE);
			}
			if (type == MsgType.MSG_ACTION) {
				initGcActionView();
				action_gc_lay.setVisibility(View.VISIBLE);
			}else{
				if(action_gc_lay!=null) action_gc_lay.setVisibility(View.GONE);
			}
		} else {
			// Text content that is a gif sprite is shown by gif_lay; all other text goes to
			// text_lay.
			if (data.isTextable()) {
				if(PhizMap.isGifSprite(data.content)){
					initGifView();
					gif_lay.setVisibility(View.VISIBLE);
					if(text_lay!=null) text_lay.setVisibility(View.GONE);
				}else{
					initTextView();
					text_lay.setVisibility(View.VISIBLE);
					if(gif_lay!=null) gif_lay.setVisibility(View.GONE);
				}
			}else{
				if(text_lay!=null) text_lay.setVisibility(View.GONE);
				if(gif_lay!=null) gif_lay.setVisibility(View.GONE);
			}
			
			if (type == MsgType.MSG_GC_CALL) {
				initGcCallTextView();
				gc_call_text_lay.setVisibility(View.VISIBLE);
			}else{
				if(gc_call_text_lay!=null)
					gc_call_text_lay.setVisibility(View.GONE);
			}
			if (type == MsgType.MSG_GIFT) {
				initGiftView();
				gift_lay.setVisibility(View.VISIBLE);
			}else{
				if(gift_lay!=null) gift_lay.setVisibility(View.GONE);
			}
			if (type == MsgType.MSG_LOC) {
				initLocationView();
				location_lay.setVisibility(View.VISIBLE);
			}else{
				if(location_lay!=null) location_lay.setVisibility(View.GONE);
			}
			if(type == MsgType.MSG_LOCUS){
				initLocusView();
				locus_lay.setVisibility(View.VISIBLE);
			}else{
				if(locus_lay!=null) locus_lay.setVisibility(View.GONE);
			}
			if(type == MsgType.MSG_IMAGE){
				initImgView();
				image_lay.setVisibility(View.VISIBLE);
			}else{
				if(image_lay!=null) image_lay.setVisibility(View.GONE);
			}
			if(type == MsgType.MSG_VEDIO){
				initVideoView();
				video_lay.setVisibility(View.VISIBLE);
			}else{
				if(video_lay!=null) video_lay.setVisibility(View.GONE);
			}
			if (type == MsgType.MSG_VOICE) {
				initVoiceView();
				voice_lay.setVisibility(View.VISIBLE);
			}else{
				if(voice_lay!=null) voice_lay.setVisibility(View.GONE);
			}
			if (type == MsgType.MSG_NOTICE) {
				initNoticeView();
				rt_lay.setVisibility(View.VISIBLE);
			}else{
				if(rt_lay!=null) rt_lay.setVisibility(View.GONE);
			}
			if (type == MsgType.MSG_TASK) {
				initTaskView();
				task_lay.setVisibility(View.VISIBLE);
			}else{
				if(task_lay!=null) task_lay.setVisibility(View.GONE);
			}
			// MSG_ACTION has a different view in each branch: action_gc_lay for system entries and
			// action_lay inside a bubble.
			if (type == MsgType.MSG_ACTION) {
				initActionView();
				action_lay.setVisibility(View.VISIBLE);
			}else{
				if(action_lay!=null) action_lay.setVisibility(View.GONE);
			}
			// The transfer overlay depends only on the file being processable and not yet
			// complete, so it can appear together with the image, video or other type view.
			if (data.isProcessable()&&!data.isFileOK()) {
				initFileProcessView();
				file_process_lay.setVisibility(View.VISIBLE);
			}else if(file_process_lay!=null){
				file_process_lay.setVisibility(View.GONE);
			}
			// Notices get their own bubble. Alt messages aimed at the user are highlighted in a
			// style that depends on direction. Gif sprites get no bubble, and other messages use
			// the to or from text bubble.
			if (type == MsgType.MSG_NOTICE) {
				msg_lay.setBackgroundResource(R.drawable.chatfrom_bg_new_fmessage);
			} else {
				int bgRes=R.drawable.bg_chatfrom_text;
				if (data.isAltMsgForMe()) {
					bgRes=data.isTo()?R.drawable.bg_chatto_alt:R.drawable.bg_chatfrom_alt;
				}else{
					if(PhizMap.isGifSprite(data.content)) bgRes=R.drawable.bg_null;
					else bgRes=data.isTo()?R.drawable.bg_chatto_text:bgRes;
				}
				msg_lay.setBackgroundResource(bgRes);
			}
		}
	}

	/**
	 * Relies on resetLay having inflated every view it binds. The click listeners are set again on
	 * each bind, and the time header follows isTimeSpilt for both system and bubble rows.
	 */
	private void resetView(FiledImgLoader imgLoader, RoleTaskManager manager, Role sendRole, ListViewImgLoder.OnLoadFinishedListener listener) {
		MsgType type = data.getMsg_type();
		msg_lay.setOnClickListener(this);
		system_lay.setOnClickListener(this);
		if (data.isTimeSpilt) {
			msg_time.setText(DateUtil.getTimeFormat(data.getTime()));
			msg_time.setVisibility(View.VISIBLE);
		} else {
			msg_time.setVisibility(View.GONE);
		}
		if (system_lay.getVisibility() == View.VISIBLE) {
			if (type == MsgType.MSG_BZ) {
				bz_lay.bindData(data);
			} else if (type == MsgType.MSG_ACTION) {
				action_gc_lay.bindData(data, imgLoader, manager, listener);
			}
		} else {
			if (data.isTextable()) {
				if(PhizMap.isGifSprite(data.content)){
					gif_lay.bindData(data);
				}else{
					text_lay.bindData(data);
				}
			}else{
				if (type == MsgType.MSG_GC_CALL) {
					gc_call_text_lay.bindData(data);
				} else if (type == MsgType.MSG_GIFT) {
					gift_lay.bindData(data, imgLoader);
				} else if (type == MsgType.MSG_IMAGE) {
					image_lay.bindData(data, imgLoader);
				} else if (type == MsgType.MSG_LOC) {
					location_lay.bindData(data);
				} else if (type == MsgType.MSG_VOICE) {
					voice_lay.bindData(data,false);
				} else if (type == MsgType.MSG_LOCUS) {
					locus_lay.bindData(data);
				} else if (type == MsgType.MSG_VEDIO) {
					video_lay.bindData(data, imgLoader);
				}else if (type == MsgType.MSG_NOTICE) {
					rt_lay.bindData(data, imgLoader);
					rt_lay.setOnLongClickListener(this);
				}else if (type == MsgType.MSG_TASK) {
					task_lay.bindData(data, imgLoader, this);
				}else if (type == MsgType.MSG_ACTION) {
					action_lay.bindData(data, imgLoader, manager, listener);
				}
			}
			// Bound only when resetLay made the overlay visible for this message; the row is
			// passed in as its listener.
			if (file_process_lay!=null && file_process_lay.getVisibility() == View.VISIBLE) {
				file_process_lay.bindData(data,this);
			}
			
			tx_dist.setVisibility(GONE);
			// The distance label appears only when gid is not -1 and the message carries a
			// distance; tapping it opens the position on the map.
			if (gid != -1 && data.distMe != null) {
				tx_dist.setVisibility(View.VISIBLE);
				tx_dist.setText(LocationUtil.getDistanceStr(data.distMe.floatValue()));
				tx_dist.setOnClickListener(this);
			}
			
			// A failed message shows a clickable retry icon. bindId(0) detaches the icon from any
			// message id so it stops following the progress of whatever message the row held
			// before.
			if (data.isMsgFail()) {
				msg_state.setVisibility(View.VISIBLE);
				msg_state.setImageResource(R.drawable.btn_msgfail);
				msg_state.getLayoutParams().width=fail_w;
				msg_state.getLayoutParams().height=fail_w;
				msg_state.setOnClickListener(this);
				msg_state.bindId(0);
				msg_state.stop(false);
				if (data.isTo())
					tx_dist.setVisibility(View.GONE);
			} else {
				// The listener is removed so that tapping a spinner or a hidden icon does nothing.
				msg_state.setOnClickListener(null);
				// A pending message shows a spinner bound to its id. It animates only for outgoing
				// messages; incoming ones show a still frame.
				if (data.isReady()) {
					msg_state.setVisibility(View.VISIBLE);
					msg_state.bindId(data.getId());
					msg_state.setImageResource(R.drawable.common_loading3_0);
					msg_state.getLayoutParams().width=loading_w;
					msg_state.getLayoutParams().height=loading_w;
					if (data.isTo()) {
						msg_state.start(data.getId());
						tx_dist.setVisibility(View.GONE);
					}else{
						msg_state.stop(false);
					}
				}else{
					msg_state.bindId(0);
					msg_state.setVisibility(View.GONE);
				}
			}

			msg_icon.setOnClickListener(this);
			msg_lay.setOnLongClickListener(this);
			// Replaces the tag left over from the previous message in this recycled row.
			setTag(data.getTag());
			// Incoming messages in a group (gid not 0) show the sender's name, preferring the
			// role's display name. Otherwise the field stays visible with empty text, and a
			// conversation id of -1 hides it entirely.
			if (gid != 0 && !data.isTo()) {
				nick_mame.setVisibility(View.VISIBLE);
				nick_mame.setText(sendRole != null ? sendRole.getDisplayName() : data.getSendName());
			} else {
				nick_mame.setVisibility(View.VISIBLE);
				nick_mame.setText("");
			}
			if(data.getConversationId()==-1){
				nick_mame.setVisibility(View.GONE);
			}
			if (sendRole != null) {
				bindUserView(sendRole, imgLoader, listener);
			} else {
				msg_icon.setImageResource(R.drawable.ic_user_women);
			}
		}
	}

	/**
	 * System entries skip this step. Each pair of addRule calls sets the rule for one side and
	 * clears the opposite one, so a recycled row never keeps both left and right anchors.
	 */
	private void resetLP() {
		if (system_lay.getVisibility() != View.VISIBLE) {
			RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) msg_advater.getLayoutParams();
			RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) msg_lay.getLayoutParams();
			RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams) state_lay.getLayoutParams();
			RelativeLayout.LayoutParams p4 = (RelativeLayout.LayoutParams) tx_dist.getLayoutParams();
			// Outgoing (isTo true) pins the avatar to the parent's right and clears
			// ALIGN_PARENT_LEFT; incoming does the reverse.
			p1.addRule(data.isTo()?RelativeLayout.ALIGN_PARENT_RIGHT:RelativeLayout.ALIGN_PARENT_LEFT);
			p1.addRule(data.isTo()?RelativeLayout.ALIGN_PARENT_LEFT:RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			// rule 0 is LEFT_OF; a subject of 0 clears the rule
			p2.addRule(data.isTo()?RelativeLayout.RIGHT_OF:0, 0);
			// Outgoing places the bubble LEFT_OF the avatar after the line above cleared RIGHT_OF;
			// incoming places it RIGHT_OF the avatar after LEFT_OF is cleared.
			p2.addRule(data.isTo()?0:RelativeLayout.RIGHT_OF, R.id.msg_advater);
			// Notices marked by isAssertMsg may widen to news_width, which is one avatar width
			// plus the margin narrower than the row. All other bubbles are limited to msg_width,
			// which leaves room for two avatars.
			msg_lay.setMaxWidth(data.isAssertMsg()&&data.getMsg_type()==MsgType.MSG_NOTICE ? news_width : msg_width);
			// The state icon sits on the bubble's outer side: LEFT_OF the bubble when outgoing,
			// RIGHT_OF it when incoming.
			p3.addRule(data.isTo()?0:RelativeLayout.RIGHT_OF, R.id.msg_lay);
			p3.addRule(data.isTo()?RelativeLayout.RIGHT_OF:0, 0);
			// Outgoing puts the distance label LEFT_OF the avatar; incoming puts it RIGHT_OF the
			// nickname.
			p4.addRule(data.isTo()?0:RelativeLayout.RIGHT_OF, data.isTo()?R.id.msg_advater:R.id.nick_mame);
			p4.addRule(data.isTo()?RelativeLayout.RIGHT_OF:0, 0);
			msg_lay.setGravity((data.isTo()?Gravity.RIGHT:Gravity.LEFT)|Gravity.TOP);
			msg_advater.setLayoutParams(p1);
			msg_lay.setLayoutParams(p2);
			state_lay.setLayoutParams(p3);
			tx_dist.setLayoutParams(p4);
			// The notice view, once inflated, is sized to news_width whatever this message's type.
			if(rt_lay!=null) rt_lay.getLayoutParams().width=news_width;
			requestLayout();
		}
	}

	/**
	 * A long press on the avatar sends an alt request for the sender, but only when isCanAlt
	 * allows it. A long press on any other wired view, such as the bubble or notice, asks to
	 * delete the message. Returning true consumes the event in both cases.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.msg_icon) {
			if(data.isCanAlt())
				MessageBus.getBusFactory().send(GlobalConstant.MSG_ALT, Long.valueOf(data.send_uid));
		} else {
			MessageBus.getBusFactory().send(GlobalConstant.MSG_MSG_DELETE, data);
		}
		return true;
	}

	/**
	 * Public so the avatar can be refreshed on its own, without rebinding the whole message.
	 */
	public void bindUserView(Role user, FiledImgLoader imageLoader, ListViewImgLoder.OnLoadFinishedListener listener) {
		msg_icon.setRole(imageLoader, user, listener);
	}
}
