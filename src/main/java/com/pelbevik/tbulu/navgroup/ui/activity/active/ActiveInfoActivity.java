/*
 * Shows the detail page for one Active passed in the launch Intent, then builds the header image,
 * tags, addresses, creator, scope label and a bottom action bar from its current state. The static
 * helpers start the page by id (memory cache, then database, then network) and handle joining,
 * watching and responding to invites. They report through any ActivityBaser, or through none where
 * the caller passes null. Outside changes arrive through MessageBus events, which replace mActive
 * and redraw everything. Join flows that need typed input come back through onActivityResult by
 * request code.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.model.common.MAddress;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveState;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.business.model.enums.DoMsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MembersActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.MemberAvaterFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.im.QrCardActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.ActiveChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.ActiveReplayActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.SelAddressActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.InviterFriendActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.OneEditActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.RankListActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.ShareActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.FlowLayout;
import com.pelbevik.tbulu.navgroup.ui.widget.HandupDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.ui.widget.TagView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

public class ActiveInfoActivity extends TemplateFragmentActivity {

	/**
	 * Request codes passed to OneEditActivity by doJoinActive. onActivityResult matches them to
	 * send the typed text on as the join extra.
	 */
	public static int REQ_JOIN_PWD = 5377;
	public static int REQ_JOIN_REQ = 5378;
	/**
	 * Read from the Intent in handIntent and replaced whenever an EVENT_ACTIVE_INFO_CHANGE for the
	 * same id arrives. Every view builder reads this field, so it must be non-null before
	 * setContentView.
	 */
	private Active mActive;
	private FiledImgLoader mImgLoader;
	private TextView tx_desc;
	private ImageView ic_more_desc,ic_cate,ic_statu;
	@Override
	protected String getPageTag(){
		return "活动详情";
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an Active extra there is nothing to show, so the page closes before any layout
		// or bus registration happens; onDestroy guards mActive and mImgLoader for this reason.
		if(!handIntent()){
			finish();
			return;
		}
		setContentView(R.layout.activity_active_info);
		initViews();
		// EVENT_ACTIVE_INFO_CHANGE: active updated, EVENT_ROLE_DELETED: active finished
		MessageBus.getBusFactory().register(mEventReceiver,
				new Integer[]{GlobalConstant.EVENT_ACTIVE_INFO_CHANGE, GlobalConstant.EVENT_ROLE_DELETED});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The comment count is fetched again on each resume, so returning from the comment list
		// shows the new total. A null result is shown as 0.
		ActiveManager.getInstance().getCommentNumAsyn(mActive,
				new UINotifyListener<Integer>() {
					@Override
					protected void onSucceed(Integer object) {
						if (object == null)
							object = 0;
						setSafeText(R.id.comment_more, object.toString());
					}
				});
	}

	@Override
	protected void onDestroy() {
		if(mImgLoader!=null){
			mImgLoader.destory();
		}
		// The receiver is unregistered with the same event list used in onCreate. It is
		// unregistered before super.onDestroy so no bus callback reaches a destroyed page.
		MessageBus.getBusFactory().unregister(mEventReceiver,
				new Integer[]{GlobalConstant.EVENT_ACTIVE_INFO_CHANGE, GlobalConstant.EVENT_ROLE_DELETED});
		// For an Active that is no longer running, leaving the page marks its message thread read,
		// but only if MsgCache reports it unread. This avoids a needless async update.
		if(mActive!=null&&!mActive.isActive()){
			if((MsgCache.getInstance().isThreadUnread(mActive.getId()))){
				MessageManager.getInstance().updateReadListAsyn(mActive);
			}
		}
		super.onDestroy();
	}
	
	@Override
	protected void setupTitleBar() {
		titleBar.setTitle(mActive.getDisplayName());
		// The settings button is offered only while the Active is running and the user is not just
		// watching it; otherwise the right button is hidden.
		if(mActive.isActive()&&!mActive.isWatch()){
			titleBar.setRightButtonImage(R.drawable.btn_title_setting);
			titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
				@Override
				public void onRightButtonClick() {
					ActiveSettingActivity.startActivity(getActivity(), mActive.getId());
				}
			}, false,true);
			titleBar.setRightButtonVisible(true);
		}else{
			titleBar.setRightButtonVisible(false);
		}
	}
	
	@Override
	protected void setupBottomBar() {
		// The invite button starts hidden on every call. This is needed because setupBottomBar
		// runs again after each info-change event, and only the owner branch below turns it back
		// on.
		batchVisible(View.GONE,R.id.btn_invite);
		if(!mActive.isActive()){//（活动已结束）[活动回放]
			// A finished Active shows only a replay button with the thread's unread count. Any
			// other non-running state leaves the bottom tool untouched.
			if(mActive.statu()==ActiveState.End){
				initBottomTool().setText(new View.OnClickListener() {
					public void onClick(View v) {
						doPlayBackActive();
					}
				}, "活动回放");
				initBottomTool().setLeftDrawable(R.drawable.ic_active_replay);
				initBottomTool().setNum(MsgCache.getInstance().getThreadUnreadNum(mActive.getId()));
			}
		}else{
			// Owner binding is set from ActiveManager's membership check before isOwnable is read
			// just below.
			if (!ActiveManager.getInstance().isMyActive(mActive.getId())) {
				mActive.unbindOwner();
			}else{
				mActive.bindOwner();
			}
			// Non-owners lose the settings button. They get a join/watch pair only when isJoinable
			// allows it; otherwise the bottom tool is hidden entirely.
			if(!mActive.isOwnable()){//游客
				titleBar.setRightButtonVisible(false);
				if(mActive.isJoinable()){//（活动可以加入）[我要参加&围观一下]
					initBottomTool().setText(new View.OnClickListener() {
						public void onClick(View v) {
							if(v.getId()==R.id.btn0){
								// isVisitShow returning true stops the join. Non-free joins ask
								// for confirmation first, and the confirmed call then routes by
								// join rule inside doJoinActive.
								if(!isVisitShow(getThis())){
									if(mActive.isJoinFree()){
										doJoinActive(getThis(), mActive,false);
									}else{
										SettingDialog.showDialog(
												"提示",
												"确认参加该活动？"
														+ mActive.join_rule.getDesc(), "取消", "确认",
												ActiveInfoActivity.this,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														doJoinActive(getThis(), mActive,false);
													}
												}, null).show();
									}
								}
							}else{
								doWatchActive(getThis(), mActive);
							}
						}
					}, "我要参加","围观一下");
					initBottomTool().setLeftDrawable(R.drawable.ic_active_join,R.drawable.ic_active_watch);
				}else{
					initBottomTool().setVisibility(View.GONE);
				}
			}else{//[活动播放(已围观)][邀请]
				// Owners and watchers both get the live-play button. Watchers then have the tool's
				// text replaced below with a join/cancel-watch pair.
				initBottomTool().setText(new View.OnClickListener() {
					public void onClick(View v) {
						doPlayActive();
					}
				}, "活动直播");
				initBottomTool().setLeftDrawable(R.drawable.ic_active_play);
				if(!mActive.isWatch()){
					boolean isInGroup=true;
					// For an in-group Active the invite button appears only if the user is still a
					// member of that group in UserMapCache. Other Actives count as in-group by
					// default.
					if(mActive.isGroupinside()){
						isInGroup=UserMapCache.getInstance().isMember(mActive.group_id,LocalAccountManager.getInstance().getUid(), HostType.HOST_GROUP);
					}
					if(isInGroup){
						batchVisible(View.VISIBLE,R.id.btn_invite);
					}
				}else{
					// A watcher can still join (btn0) or cancel watching. Cancelling always goes
					// through a warning dialog because success closes this page.
					initBottomTool().setText(new View.OnClickListener() {
						public void onClick(View v) {
							if(v.getId()==R.id.btn0){
								if(mActive.isJoinFree()){
									doJoinActive(getThis(), mActive,false);
								}else{
									SettingDialog.showDialog("提示",
											"确认参加该活动？", "取消", "确认",
											ActiveInfoActivity.this,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													doJoinActive(getThis(), mActive,false);
												}
											}, null).show();
								}
							}else{
								SettingDialog.showDialog("警告",
										"是否真要取消围观？", "取消", "确定",
										ActiveInfoActivity.this,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) {
												doCancelWatch();
											}
										}, null).show();
							}
						}
					}, "我要参加","取消围观");
					initBottomTool().setLeftDrawable(R.drawable.ic_active_join,R.drawable.ic_active_watch);
				}
			}
		}
	}
	
	/**
	 * Returns checkLogin's result for the given activity. Every caller treats true as a reason to
	 * abandon the action it was about to start.
	 */
	public static boolean isVisitShow(final ActivityBaser activity){
		return MainApplication.getContext().checkLogin(activity);
	}
	
	private void doCancelWatch() {
		showLoading();
		// The loading indicator is dismissed in onPostExecute, so it clears on both success and
		// error. Success closes the page because the user no longer watches this Active.
		ActiveManager.getInstance().cancelWatch(mActive,
				new UINotifyListener<Boolean>() {
					@Override
					protected void onPostExecute() {
						dismissLoading();
					}

					@Override
					protected void onError(Object error) {
						showToastInfo(error.toString());
					}

					@Override
					protected void onSucceed(Boolean object) {
						showToastInfo("已取消围观");
						finish();
					}
				});
	}

	private void doPlayActive() {
		if (isVisitShow(getThis())) {
			return;
		}
		ActiveChatActivity.startActivity(this, mActive.getId());
	}

	private void doPlayBackActive() {
		if (isVisitShow(getThis())) {
			return;
		}
		ActiveReplayActivity.startActivity(this, mActive);
	}

	/**
	 * Static so list screens can reuse it. On success it opens the live chat for the Active and
	 * finishes the calling activity, not necessarily this page.
	 */
	public static void doWatchActive(final ActivityBaser activity,final Active active) {
		if (isVisitShow(activity))
			return;
		activity.showLoading();
		ActiveManager.getInstance().watchActive(active,
				new UINotifyListener<Boolean>() {
					@Override
					protected void onPostExecute() {
						activity.dismissLoading();
					}

					@Override
					protected void onError(Object error) {
						activity.showToastInfo(error.toString());
					}

					@Override
					protected void onSucceed(Boolean object) {
						activity.showToastInfo("围观活动成功");
						ActiveChatActivity.startActivity(activity.getActivity(), active.getId());
						activity.finish();
					}
				});
	}
	
	
	/**
	 * Handles an invite message. Agreeing sends msg.extra to the server and marks the message
	 * Agree on success, or with a null status on error. Declining only marks it Ignore locally,
	 * with no server call. activity may be null, in which case all UI feedback and finishing is
	 * skipped.
	 */
	public static void doResInviter(final ActivityBaser activity,final Msg msg, long gid,
			boolean agree, final boolean finish) {
		if (agree) {
			if(activity!=null)
				activity.showLoading();
			ActiveManager.getInstance().responseInviteJoin(gid,
					msg.extra, new UINotifyListener<Boolean>() {
						@Override
					public void onSucceed(Boolean object) {
						MessageManager.getInstance().updateReadAsyn(
								msg, DoMsgStatu.Agree);
							if(activity!=null&&finish){
								activity.getActivity().finish();
							}
					}

					@Override
					public void onError(Object error) {
						MessageManager.getInstance().updateReadAsyn(
								msg, null);
							if(activity!=null)
								activity.showToastInfo((String) error);
					}

					@Override
					protected void onPostExecute() {
						if(activity!=null)
							activity.dismissLoading();
					}
				});
		} else {
			MessageManager.getInstance().updateReadAsyn(msg,
					DoMsgStatu.Ignore);
				if(activity!=null&&finish){
					activity.getActivity().finish();
				}
		}
	}
	
	/**
	 * Routes a join by the Active's rule. The private input dialog appears only when showPrivate
	 * is true; this page always passes false, and startActive passes true. Free joins go straight
	 * to the server and finish the caller. Password and request rules open OneEditActivity and
	 * continue in onActivityResult. If no rule matches, nothing happens.
	 */
	public static void doJoinActive(final ActivityBaser activity,final Active active,boolean showPrivate) {
		// A null activity returns at once. startActive can pass null here when it was started from
		// a plain Context.
		if (activity==null||active==null||isVisitShow(activity))
			return;
		// Only button 0 sends the typed text. The dialog is dismissed first, then the join runs
		// with finish set to true.
		if(active.isPrivate()&&showPrivate){
			activity.manageDialog(SettingDialog.builderInput(activity.getActivity()).setEditMode("私密活动申请", "输入申请信息","", 
					1, 20, 0,new SettingDialog.DialogListener<String>() {

						@Override
						public void onClick(int btn, String item, Dialog dialog) {
							if(btn==0){
								dialog.dismiss();
								doJoinActive(activity, active,item,true);
							}
						}
					}));
			activity.getDialog().show();
		}else if(active.isJoinFree()){
			doJoinActive(activity, active, null,true);
		}else if(active.isJoinPwd()){
			// Asks for exactly 6 numeric characters (min and max both 6) and returns under
			// REQ_JOIN_PWD.
			OneEditActivity.startActivity(activity.getActivity(), REQ_JOIN_PWD, "输入验证码", null, "输入6位验证码", 6, 6, InputType.TYPE_CLASS_NUMBER, 0);
		}else if(active.isJoinReq()){
			OneEditActivity.startActivity(activity.getActivity(), REQ_JOIN_REQ, "输入申请", null, "输入申请信息", 30,0);
		}
	}

	/**
	 * Performs the server join with the given extra, which may be null, a password or request
	 * text. Success opens the live chat. finish decides whether the calling activity closes too:
	 * onActivityResult passes true for passwords and false for requests.
	 */
	public static void doJoinActive(final ActivityBaser activity,final Active active,String extra,final boolean finish) {
		if (isVisitShow(activity))
			return;
		activity.showLoading();
		ActiveManager.getInstance().joinActive(active, extra,
				new UINotifyListener<Boolean>() {
					@Override
					protected void onPostExecute() {
						activity.dismissLoading();
					}

					@Override
					protected void onError(Object error) {
						activity.showToastInfo(error.toString());
					}

					@Override
					protected void onSucceed(Boolean object) {
						activity.showToastInfo("恭喜你，加入活动成功！");
						ActiveChatActivity.startActivity(activity.getActivity(), active.getId());
						if(finish)
							activity.getActivity().finish();
					}
				});
	}
	
	private void adjustHeadBg(){
		// The header height is 9/16 of the width that MainApplication's context reports. For
		// example, a width of 1080 gives 607.5, truncated to 607.
		int imgHeight= (int) (MainApplication.getContext().getWidth()*9/16f);
		View bg_lay = getViewById(R.id.bg_lay);
		if(bg_lay!=null){
			ViewGroup.LayoutParams lp = bg_lay.getLayoutParams();
			lp.height=imgHeight;
			bg_lay.setLayoutParams(lp);
		}
	}
	
	/**
	 * Order matters here. The image loader must exist before updateViews, because the creator
	 * callback uses it, and the fragments are handed the Active id only after the views are
	 * filled.
	 */
	private void initViews() {
		mImgLoader = new FiledImgLoader(content);
		adjustHeadBg();
		ImageView bg_active = (ImageView) getViewById(R.id.bg_active);
		FiledImgLoader.FiledImager fd = new FiledImgLoader.FiledImager(mActive, bg_active,null);
		fd.getImager().setStubId(R.drawable.ic_active_pre);
		mImgLoader.loadImage(fd);
		tx_desc = (TextView) getViewById(R.id.tx_desc);
		// The tag mirrors the current max-line count (5 collapsed, 100 expanded). The ll_more_desc
		// click handler reads it to decide which way to toggle.
		tx_desc.setTag(5);
		tx_desc.setMaxLines(5);
		ic_more_desc = (ImageView) getViewById(R.id.ic_more_desc);
		ic_cate = (ImageView) getViewById(R.id.ic_cate);
		ic_statu = (ImageView) getViewById(R.id.ic_statu);
		// The expand arrow is shown only for descriptions over 80 characters. Shorter text stays
		// fully inside the 5-line limit and needs no toggle.
		if(mActive.desc!=null&&mActive.desc.length()>80){
			ic_more_desc.setVisibility(View.VISIBLE);
		}
		if(LocalAccountManager.getInstance().isVisistor()){
		    batchVisible(View.GONE,R.id.tx_handup);
		}
		// For isBzActive the ordinary trip rows are hidden. Its detail and rank rows appear only
		// once the Active has started.
		if(mActive.isBzActive()){
			batchVisible(View.GONE,R.id.state_lay,R.id.dest_lay,R.id.start_addr_lay,R.id.tina_lay,R.id.cost_lay);
			if(mActive.isUnStart()){
				batchVisible(View.GONE,R.id.bz_active_lay,R.id.bz_active_lay_rank);
			}else{
				batchVisible(View.VISIBLE,R.id.bz_active_lay,R.id.bz_active_lay_rank);
			}
		}
		updateViews();
		MemberAvaterFragment one = (MemberAvaterFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_avaters);
		one.handIntent(mActive.getId(),HostType.HOST_ACTIVE);
		ActiveCommtFragment comments = (ActiveCommtFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_comments);
		comments.handIntent(mActive.getId(),true);
	}

	/**
	 * Called on first build and again after each info-change event. Containers are cleared before
	 * they are refilled so repeated calls do not duplicate tags or addresses.
	 */
	private void updateViews() {
		ic_cate.setImageResource(mActive.type.getDrawable());
		ic_statu.setImageResource(mActive.statu().getInfoDrawable());
		String[] tags = mActive.getTags();
		if (tags != null && tags.length > 0) {
			FlowLayout tag_container = (FlowLayout) getViewById(R.id.tag_container);
			int color=getResources().getColor(R.color.white);
			tag_container.removeAllViews();
			for (String tag : tags) {
				// Blank or whitespace-only tags are skipped, so a tag array holding only spaces
				// leaves the container empty.
				if(TextUtils.isEmpty(tag.trim())){
					continue;
				}
				TagView one = new TagView(MainApplication.getContext());
			    one.setTextColor(color);
				one.setTag(tag, tag,R.drawable.bg_tag_1);
				tag_container.addView(one);
			}
		}
		setSafeText(R.id.tx_time, mActive.getTimeStr());
		setSafeText(R.id.dest_addr, mActive.getDestAddrStr());
		setSafeText(R.id.tx_member, mActive.member_num + "/"
				+ mActive.member_limit);
		setSafeText(R.id.member_more, mActive.member_num + "人");
		setSafeText(R.id.tx_cast, mActive.cost);
		setSafeText(R.id.tx_desc, mActive.desc);
		// The creator's avatar and name fill in asynchronously. Without a creater_id those views
		// keep their layout defaults.
		if (mActive.creater_id != null) {
			FriendManager.getInstance().loadUserById(mActive.creater_id,
					new UINotifyListener<User>() {
						@Override
						protected void onSucceed(User object) {
							RoleImageView ic_creater = (RoleImageView) getViewById(R.id.ic_creater);
							ic_creater.setSmallFrame();
							ic_creater.setRole(mImgLoader, object);
							setSafeText(R.id.tx_create_name,
									object.getDisplayName());
						}
					});
		}
		TextView dest_addr = (TextView) getViewById(R.id.dest_addr);
		// Party Actives hide the start, assembly and day rows, show a map icon on the destination
		// and relabel the schedule section. Other types fill those rows instead.
		if (mActive.type == ActiveType.Party) {
			batchVisible(View.GONE, R.id.start_addr_lay,R.id.jihe_container_lay,R.id.tina_lay);
			if (dest_addr != null) {
				dest_addr.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_map_location, 0);
			}
			setSafeText(R.id.tx_schedul, "活动备注");
		} else {
			setSafeText(R.id.start_addr, mActive.getStartAddrStr());
			setSafeText(R.id.tx_tian, mActive.getTralDay() + "天");
			dest_addr.setClickable(false);
			List<MAddress> addrs = mActive.getAssemAddr();
			if (addrs != null && addrs.size() > 0) {
				FlowLayout jihe_container = (FlowLayout) getViewById(R.id.jihe_container);
				// Each assembly point becomes a small tappable label that carries its MAddress as
				// the view tag. mViewAddrListener reads that tag to open the address view.
				jihe_container.removeAllViews();
				Drawable locaiton=getResources().getDrawable(R.drawable.ic_map_location);
				int color=getResources().getColor(R.color.dgray);
				for (MAddress addr : addrs) {
					TextView one = new TextView(MainApplication.getContext());
					one.setText(addr.placeName);
					one.setTextSize(10);
					one.setTag(addr);
					one.setTextColor(color);
					one.setCompoundDrawablesWithIntrinsicBounds(null, null, locaiton, null);
					one.setCompoundDrawablePadding(AppHelper.dip2px(getApplicationContext(), 4));
					jihe_container.addView(one);
					one.setOnClickListener(mViewAddrListener);
				}
			}
		}
		// For private Actives the member row overwrites the earlier count/limit text with the
		// count alone, so 12/30 becomes just 12.
		if (mActive.isPrivate()) {
			setSafeText(R.id.tx_state, "私密活动");
			setSafeText(R.id.tx_member, mActive.member_num + "");
		} else if (mActive.isGroupinside()) {
			setSafeText(R.id.tx_state, "圈内活动");
			// Shows a plain in-group label first, then swaps in a highlighted label with the group
			// id once the group loads. Tapping it then opens that group.
			GroupManager.getInstance().loadGroupById(mActive.group_id,
					new UINotifyListener<Group>() {
						@Override
						protected void onSucceed(Group object) {
							if (object != null) {
								String text = "圈内活动"
										+ Role.getLightName(
												"(ID:" + object.getId() + ")",
												true);
								TextView tx_state = (TextView) getViewById(R.id.tx_state);
								SpanEditText.spanText(tx_state, text);
								tx_state.setClickable(true);
								tx_state.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										GroupInfoActivity.startActivity(getThis(), mActive.group_id);
									}
								});
							}
						}
					});
		} else {
			// Public Actives show the audit status in brackets until isAuditPass is true, and show
			// nothing extra once it passes.
			setSafeText(R.id.tx_state,
					"全站活动"
							+ (mActive.isAuditPass() ? "" : "("
									+ mActive.audit_statu.toString() + ")"));
		}
	}

	private View.OnClickListener mViewAddrListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag is the MAddress set when the assembly labels were built in updateViews.
			MAddress addr = (MAddress) v.getTag();
			SelAddressActivity.startViewActivty(getActivity(), addr);
		}
	};
	
	@Override
	public void onClick(View v) {
		// One handler serves all clickable views in the layout, dispatched by view id.
		switch (v.getId()) {
		case R.id.dest_addr://目的地
			SelAddressActivity.startViewActivty(this, mActive.getDestAddr());
			break;
		case R.id.ic_share_yl:
		case R.id.ic_share://分享
			ShareActivity.startGroupActivity(getActivity(), mActive);
			break;
		case R.id.tx_handup://举报
			mDialog = HandupDialog.builderActive(this, mActive.getId(),mActive.creater_id);
			mDialog.show();
			break;
		case R.id.ic_creater://点击头像
			UserInfoActivity.startUserActivity(this, mActive.creater_id);
			break;
		case R.id.tx_qrcard://二维码名片
			QrCardActivity.startActivity(this, mActive);
			break;
		case R.id.ll_more_desc://点击更多
			if (tx_desc != null && ic_more_desc != null) {
				if (tx_desc.getTag() != null) {
					// Toggles between 5 and 100 lines and flips the arrow. For example, tag 5
					// becomes 100 with an up arrow; the next tap returns it to 5 with a down
					// arrow. A missing tag resets to the collapsed state.
					if (((Integer) tx_desc.getTag()) == 5) {
						tx_desc.setMaxLines(100);
						tx_desc.setTag(100);
						tx_desc.setVisibility(View.VISIBLE);
						ic_more_desc.setImageResource(R.drawable.ic_uparr_normal);
					}else{
						tx_desc.setMaxLines(5);
						tx_desc.setTag(5);
						tx_desc.setVisibility(View.VISIBLE);
						ic_more_desc.setImageResource(R.drawable.ic_downarr_normal);
					}
				}else{
					tx_desc.setMaxLines(5);
					tx_desc.setTag(5);
					tx_desc.setVisibility(View.VISIBLE);
					ic_more_desc.setImageResource(R.drawable.ic_downarr_normal);
				}
			}
			break;
		case R.id.member_more:
			MembersActivity.startActivity(this, mActive.getId(),HostType.HOST_ACTIVE, MembersActivity.MemberMode.View,0);
			break;
		case R.id.btn_invite:
			// In-group Actives invite from inside the group, passing its group_id. Others invite
			// from friends and pass 0.
			InviterFriendActivity.startActivity(this, mActive.getId(),HostType.HOST_ACTIVE,
					mActive.isGroupinside() ? MembersActivity.MemberMode.Invite_Group_Inside_1
							: MembersActivity.MemberMode.Invite_Friend,mActive.isGroupinside()?mActive.group_id:0,
							(byte)0);
			break;
		case R.id.bz_detail:
			// Without a spread_url there is no detail page to open, so only a toast is shown.
			if(mActive.spread_url!=null){
				NewsInfoActivity.startActivity(getActivity(), mActive.spread_url,
						mActive.getDisplayName(),mActive,0);
			}else{
				showToastInfo("暂无详情");
			}
			break;
		case R.id.bz_detail_rank://排名
			RankListActivity.startActivity(getActivity(),true,mActive);
			break;
		case R.id.comment_more:
			// Comment writing is allowed if the Active permits comments or the user is a member of
			// this Active.
			ActiveCommtActivity.startActivity(this, mActive.getId(),mActive.canComment()||UserMapCache.getInstance().isMember(mActive.getId(), LocalAccountManager.getInstance().getUid(), HostType.HOST_ACTIVE));
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, and on RESULT_OK data is expected to be non-null.
		// The typed text is read from the "_content_" extra.
		if(resultCode==RESULT_OK){
		    if(requestCode==REQ_JOIN_PWD){//进入密码
		    	// A password join closes this page on success, while a request join leaves it
		    	// open.
		    	String text=data.getStringExtra("_content_");
		    	doJoinActive(getThis(), mActive, text, true);
		    }else if(requestCode==REQ_JOIN_REQ){//申请加入
		    	String text=data.getStringExtra("_content_");
		    	doJoinActive(getThis(), mActive, text,false);
		    }
		}
	}

	/**
	 * Reads the Serializable stored by startActivity(Context, Active) under the same "_active_"
	 * key, and returns false when it is absent.
	 */
	private boolean handIntent() {
		mActive = (Active) getIntent().getSerializableExtra("_active_");
		if (mActive != null) {
			return true;
		}
		return false;
	}

	/**
	 * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a Context that is not
	 * an Activity, so it is added only in that case.
	 */
	public static void startActivity(Context activity, Active group) {
		Intent it = new Intent();
		it.setClass(activity, ActiveInfoActivity.class);
		it.putExtra("_active_", group);
		if (!(activity instanceof Activity)) {
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		activity.startActivity(it);
	}

	/**
	 * Opening by id from a plain Context passes no ActivityBaser. All loading, toast and join
	 * feedback below is then skipped.
	 */
	public static void startActivity(final Context activity,final long groupId) {
		startActivity(activity,null,groupId);
	}
	
	public static void startActivity(final ActivityBaser activity,final long groupId) {
		startActivity(activity.getActivity(),activity,groupId);
	}
	
	public static void startActivity(final Context context,final ActivityBaser activity, final long groupId) {
		// Tries the in-memory cache first. On a miss it reads the database on a background thread
		// and, if that also finds nothing, fetches from the network with a loading indicator. Each
		// found Active still passes through startActive's access checks.
		if(ActiveCache.getInstance()._get(groupId)!=null){
			startActive(ActiveCache.getInstance()._get(groupId), context,activity);
		}else{
			ThreadHelper.executeWithCallback(new Executable<Active>() {
				@Override
				public Active execute() throws Exception {
					return ActiveCache.getInstance().getById(groupId);
				}
			}, new UINotifyListener<Active>() {
				@Override
				protected void onSucceed(Active info) {
					if (info != null) {
						startActive(info, context,activity);
					} else {
						if(activity!=null)
							activity.showLoading();
						ActiveManager.getInstance().loadActiveInfoAsyn(groupId,true,new UINotifyListener<Active>(){
							protected void onSucceed(Active info) {
								if (info != null) {
									startActive(info, context,activity);
								} else {
									if(activity!=null)
										activity.showToastInfo("暂无信息！");
								}
							}
							protected void onError(Object error) {
								if(activity!=null)
									activity.showToastInfo("暂无信息！");
							}
							protected void onPostExecute() {
								if(activity!=null)
									activity.dismissLoading();
							}
						});
					}
				}
			});
		}
	}
	
	/**
	 * Access rules: the user's own Actives always open. Public Actives open unless they are in a
	 * group the user does not belong to. Private Actives the user does not own go to doJoinActive
	 * with showPrivate true, so the application dialog appears instead of the page.
	 */
	private static void startActive(Active info,Context context,ActivityBaser activity){
		if (ActiveCache.getInstance()
				.isMyActive(info.getId())) {
			startActivity(context, info);
		}else{
			if(!info.isPrivate()){
				if(info.isGroupinside()){
					if(GroupCache.getInstance().isMyGroup(info.group_id)){
						startActivity(context, info);
					}else{
						if(activity!=null)
							activity.showToastInfo("必须是该圈内成员，方可查看！");
					}
				}else{
					startActivity(context, info);
				}
			}else{
				doJoinActive(activity, info, true);
			}
		}
	}
	
	/**
	 * Both events are filtered by comparing arg1 to the current Active id, so events for other
	 * Actives are ignored.
	 */
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
			case GlobalConstant.EVENT_ACTIVE_INFO_CHANGE://活动信息更新
				// The new Active replaces mActive, then the body, title bar and bottom bar are
				// rebuilt in that order, so every part reflects the same object.
				if(mActive.getId()==message.arg1()&&message.obj() instanceof Active){
					Active active = (Active) message.obj();
					mActive=active;
					updateViews();
					setupTitleBar();
					setupBottomBar();
				}
				break;
			case GlobalConstant.EVENT_ROLE_DELETED://活动完结
				// When this Active is deleted the page can no longer show it, so it closes.
				if(mActive.getId()==message.arg1()){
					finish();
				}
				break;
			}
		}
	};

}
