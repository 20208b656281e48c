/*
 * Shows a group's profile page and adapts it to the viewer. A non-member gets a join layout
 * listing the group's activities, a member gets message and card settings with delete-history and
 * quit, and a manager also gets the invite switch plus dismiss (creator) or quit (other managers).
 * Static start helpers resolve the Group from the memory cache, the local database or a server
 * search, then pass it as a serializable extra that handIntent reads back in onCreate. Two
 * message-bus receivers keep the shown group current, and checkbox changes and activity results
 * become GroupManager calls whose listeners drive loading, toasts and view refreshes.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevik.android.entity.output.GroupSearchCondition;
import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.DoMsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.GroupCategory;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.business.service.SystemService;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveManagerActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.GroupActivesFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.MemberAvaterFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.im.QrCardActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.InviterFriendActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.OneEditActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.AvaterPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.HandupDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;
import java.util.List;

/**
 *  组网组详情页面
 */
public class GroupInfoActivity extends TemplateFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Request code handled in onActivityResult; its result carries the picked member ids as a long
	 * array under "ids", which are sent as invitations for this group.
	 */
	public static final int REQUEST_SELECT_GROUP_MEMBER_REQUEST = 9107;
    /**
     * Extra key for the serializable Group; startReqActivity writes it and handIntent reads it, so
     * both must keep using this constant.
     */
    public static final String C_OBJ = "group";
    /**
     * Request code for the card-name editor opened from card_lay; the edited text returns under
     * the "_content_" extra and is sent through updateRemark.
     */
    public static final int REQ_CARD_NAME=9108;
    /**
     * Current group; replaced by the id-keyed bus receiver, by handView with the cached copy, and
     * by the refetch after an info-change event.
     */
    private Group group;
    /**
     * Set once the first layout is inflated, so later handView calls from bus updates reuse the
     * existing views instead of calling setContentView again.
     */
    private boolean initLayout;


	
    
    /**
     * Listens on the bus channel numbered by this group's id; any Group posted there replaces the
     * current object and re-runs handView, so the layout's controls follow membership or role
     * changes.
     */
    private MessageBus.UIReceiver mRoleUpdateReciver = new MessageBus.UIReceiver() {
		private static final long serialVersionUID = -8716891136874996638L;

		@Override
        public void onReceive(MessageBus.MMessage message) {
            // Messages on this channel whose payload is not a Group are ignored.
            if (message.obj() != null && message.obj() instanceof Group) {
                group = (Group) message.obj();
                handView();
            }
        }
    };


    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a Group extra nothing can be shown, so the page closes before any receiver is
        // registered; onDestroy guards for this path.
        if (!handIntent()) {
            finish();
        } else {
            // The long id is narrowed to int to form the channel number; finish and onDestroy use
            // the same cast so unregistering matches this registration.
            MessageBus.getBusFactory().register((int) group.getId() ,mRoleUpdateReciver);
            MessageBus.getBusFactory().register(mEventReceiver, new Integer[]{GlobalConstant.EVENT_GROUP_INFO_CHANGE, GlobalConstant.EVENT_ROLE_DELETED});
            handView();
        }
    }

    /**
     * Created by the field initializer before onCreate runs, so it already exists when onCreate
     * registers it for the two global events.
     */
    private MessageBus.UIReceiver mEventReceiver =new MessageBus.UIReceiver() {
		private static final long serialVersionUID = 1303483665436019425L;

		@Override
        public void onReceive(MessageBus.MMessage message) {
            switch (message.what()) {
                case GlobalConstant.EVENT_GROUP_INFO_CHANGE://圈子信息变化，重新获取
                    // Only events whose arg1 is this group's id trigger the refetch; the result
                    // refreshes the header and invite button but does not re-run handView, so the
                    // chosen layout stays.
                    if (message.arg1() == group.getId()) {
                        GroupManager.getInstance().getGroupById(group.getId(), new UINotifyListener<Group>() {
                            @Override
                            protected void onSucceed(Group object) {
                                if (object != null) {
                                    group = object;
                                    updateHeadViews();
                                    updateMemberViews();
                                }
                            }
                        });
                    }
                    break;
                case GlobalConstant.EVENT_ROLE_DELETED://当前圈子的事件，关闭页面
                    // A deletion event for this group closes the page, since there is nothing left
                    // to show.
                    if (group.getId() == message.arg1()) {
                        finish();
                    }
                    break;
            }

        }
    };


    @Override
    protected void onDestroy() {
        // The loader is created in initHeadViews, so it is null when the page finished before any
        // view was built.
        if (imgLoader != null) {
            imgLoader.destory();
        }
        MessageBus.getBusFactory().unregister(mEventReceiver, new Integer[]{GlobalConstant.EVENT_GROUP_INFO_CHANGE, GlobalConstant.EVENT_ROLE_DELETED});
        // group is null only when the intent had no extra; in that case the id-keyed receiver was
        // never registered.
        if (group != null) {
            MessageBus.getBusFactory().unregister((int) group.getId(), mRoleUpdateReciver);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // For a group the user belongs to, the receiver is removed before the send, so this page
        // does not receive its own broadcast and re-run handView while closing; other listeners on
        // the channel get the final Group.
        if (group != null && group.isOwnable()) {
            MessageBus.getBusFactory().unregister((int) group.getId(), mRoleUpdateReciver);
            MessageBus.getBusFactory().send((int) group.getId(), group);
        }
        super.finish();
    }

    
    /**
     * Picks the view from membership: for a non-member the owner binding is dropped so isOwnable
     * turns false, for a member the object is swapped for the cached copy. Then it chooses one of
     * three layouts and always finishes with the shared header setup.
     */
    private void handView() {
        if (!GroupManager.getInstance().isMyGroup(group.getId())) {
            group.unbindOwner();
        } else {
            group = GroupCache.getInstance().getById(group.getId());
        }
        if (!group.isOwnable()) {
            showTaGroup();
        } else {
        	if(MemberManager.getInstance().isManager(group)){
                showManageView();
        	}else{
        		showMemberView();
        	}
        }

        //公共处理
        initHeadViews();

    }
    
    /**
     * Member view: shows delete-history and quit, and hides the group info, activity management
     * and invite-switch rows that only managers use.
     */
    private void showMemberView(){
        if (!initLayout) {
            setContentView(R.layout.activity_group_info);
            initLayout = true;
        }
        //初始化数据
        initMyView();
        updateMemberViews();
        //设置显示
        batchVisible(View.VISIBLE, R.id.btnDelMsgs, R.id.btnQuitGroup);
        batchVisible(View.GONE, R.id.info_set,R.id.info_set_line,R.id.active_set,R.id.active_set_line,R.id.ck_invite_lay,R.id.ck_invite_lay_line);
    }
    /**
     * Manager view: adds the invite switch and invite button; the creator gets the dismiss button,
     * while any other manager gets quit.
     */
    private void showManageView(){
        if (!initLayout) {
            setContentView(R.layout.activity_group_info);
            initLayout = true;
        }
        //初始化数据
        initMyView();
        //允许邀请
        CheckBox chk_invite = getViewById(R.id.chk_invite);
        // The saved state is applied before the listener is attached, so restoring it does not
        // fire onCheckedChanged and send an update to the server.
        chk_invite.setChecked(group.isAllowInvite());
        chk_invite.setOnCheckedChangeListener(this);
        //设置显示
        batchVisible(View.VISIBLE, R.id.btnInvite, R.id.btnDelMsgs);
        if (group.isCreater(LocalAccountManager.getInstance().getUid())) {
            batchVisible(View.VISIBLE, R.id.btnDissGroup);
        } else {
            batchVisible(View.VISIBLE, R.id.btnQuitGroup);
        }
    }


    /**
     * Non-member view with a second layout that holds the activities fragment and a bottom join
     * button.
     */
    private void showTaGroup() {
        if (!initLayout) {
            setContentView(R.layout.activity_group_info_2);
            initLayout = true;
        }
        //初始化数据
        initTaView();
        initBottomTool().setText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes finish = true so this page closes once the join request succeeds.
                joinGroup(getThis(), group, true);
            }
        }, "加入圈子");
    }

  

    /**
     * 公共方法
     */
    
    //调整顶部背景大小
    private void adjustHeadBg(){
		// Height for a 9:16 image across the screen width, e.g. width 1080 gives 1080 × 0.5625 =
		// 607.5, truncated by the cast to 607 px.
		int imgHeight = (int) (MainApplication.getContext().getWidth() * 0.5625f);// 9:16比计算得出
		View bg_lay=getViewById(R.id.bg_lay);
		// Skipped when the current layout has no bg_lay view.
		if(bg_lay!=null){
			ViewGroup.LayoutParams lp = bg_lay.getLayoutParams();// 原始高度
			// The dimension is the part below the image, e.g. a 200 px dimension with the 607 px
			// image gives a 807 px background.
			lp.height = getResources().getDimensionPixelSize(R.dimen.group_info_head_bg_height) + imgHeight;// 底部加上
			bg_lay.setLayoutParams(lp);
		}
    }
    private FiledImgLoader imgLoader;
    private TextView tx_name,tx_desc,tx_cate,tx_area,tx_num,tx_id;
    
    /**
     * Binds the header text fields after a layout is set and runs at the end of every handView
     * call, so the fields always point into the current content view.
     */
    private void initHeadViews() {
        //调整头部背景大小
    	adjustHeadBg();
        tx_name = getViewById(R.id.tx_name);
        tx_desc= getViewById(R.id.tx_desc);
        tx_cate= getViewById(R.id.tx_cate);
        tx_area= getViewById(R.id.tx_area);
        tx_num= getViewById(R.id.tx_num);
        tx_id= getViewById(R.id.tx_id);
        
        // One loader for the page's lifetime, released in onDestroy.
        if (imgLoader==null) {//头像，先加载默认头像，再加载网络
            imgLoader = new FiledImgLoader(content);
		}
        //初始化顶部信息
        updateHeadViews();
        //活动组员加载
        loadTaMember();
    }

    /**
     * Also called after the info-change refetch, so it only reads from group and the already bound
     * views.
     */
    private void updateHeadViews(){
    	setSafeText(tx_name, group.getDisplayName());
    	setSafeText(tx_desc, group.getDesc());
    	setSafeText(tx_cate, group.category.toString());
    	setSafeText(tx_area, group.getArea());
    	// The member count is written both to the header and, with a suffix, to the member_set
    	// row.
    	setSafeText(tx_num, group.member_num+"");
    	setSafeText(R.id.member_set, group.member_num + "人");
        
        setSafeText(tx_id, "" + group.getId());
    	
        //头像，先加载默认头像，再加载网络
        ImageView ic_bg = getViewById(R.id.ic_bg);
        // The stub drawable is shown until the loader delivers the group's image into ic_bg.
        FiledImgLoader.FiledImager fd = new FiledImgLoader.FiledImager(group, 35, ic_bg,null);
        fd.getImager().setStubId(R.drawable.bg_group_info_def); 
        imgLoader.loadImage(fd);//头像加载
        //私密隐藏
        if(group.isPrivate()){
        	// Private groups hide their category and area.
        	batchVisible(View.GONE, tx_cate, tx_area);
        }
    }
    
    
    private TextView tx_card;
    
    /**
     * For members who are not the creator, the invite button follows the group's allow-invite
     * flag; creators and non-members keep what the show methods set.
     */
    private void updateMemberViews(){
    	if (group.isOwnable() && !group.isMyCreated()) {
    		batchVisible(group.isAllowInvite()?View.VISIBLE:View.GONE, R.id.btnInvite);
    	};
    }
    /**
     * Shared setup for the member and manager views: the receive-messages switch, the card name,
     * and the allow-card-edit switch.
     */
    private void initMyView() {
    	tx_card = getViewById(R.id.tx_card);
    	//群消息
    	CheckBox chk_receivmsg = getViewById(R.id.chk_receivmsg);
        // As with the invite switch, state is set before attaching the listener to avoid sending
        // an update on display.
        chk_receivmsg.setChecked(group.isReceiMsg());
        chk_receivmsg.setOnCheckedChangeListener(this);
        //圈名片
        MemberManager.getInstance().getGroupCardName(group,LocalAccountManager.getInstance().getUid(),new UINotifyListener<String>() {
        	@Override
        	protected void onSucceed(String object) {
        		setSafeText(tx_card, object);
        	};
		});
        //是否允许修改圈名片
        UserMap um=UserMapCache.getInstance().asMember(group.getId(), HostType.HOST_GROUP, LocalAccountManager.getInstance().getUid());
        // When the user has no membership record, chk_card keeps its layout state and gets no
        // listener, so toggling it sends nothing.
        if(um!=null){
        	CheckBox chk_card = getViewById(R.id.chk_card);
        	chk_card.setChecked(um.is_allow_modify_card);
        	chk_card.setOnCheckedChangeListener(this);
        }
    }

    private void initTaView () {
        loadTaActives();
    }

    /**
     * Returns false when the intent carries no Group, which makes onCreate finish the page.
     */
    private boolean handIntent() {
        group = (Group) getIntent().getSerializableExtra(C_OBJ);
        return group != null;
    }



    

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("圈子资料");
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onRightButtonClick() {
            }
        }, false, true);
    }

    @Override
    public void onClick(View v) {
    	// Clicks do nothing until a group is loaded.
    	if(group!=null){
	        switch (v.getId()) {
	            case R.id.tx_handup:
	                mDialog = HandupDialog.builderGroup(this, group.getId(), group.creater_id);
	                mDialog.show();
	                break;
	            case R.id.tx_qrcard:
	                QrCardActivity.startActivity(this, group);
	                break;
	            case R.id.card_lay:
	            	// Opens the one-line editor with the current card text as the initial value;
	            	// the result returns through onActivityResult under REQ_CARD_NAME.
	            	OneEditActivity.startActivity(getActivity(), REQ_CARD_NAME, "修改圈名片", tx_card.getText().toString(), "输入圈名片", 15);
	                break;
	            case R.id.info_set:
	            	GroupSettingActivity.startActivity(this,group.getId());
	                break;
	            case R.id.member_set:
	                // Managers open the member list in Manager mode, everyone else in View mode.
	                MembersActivity.startActivity(this, group.getId(), HostType.HOST_GROUP, MemberManager.getInstance().isManager(group) ? MembersActivity.MemberMode.Manager : MembersActivity.MemberMode.View, 0);
	                break;  
	                
	            case R.id.btnInvite:
	                InviterFriendActivity.startActivity(this, group.getId(), HostType.HOST_GROUP, MembersActivity.MemberMode.Invite_Friend, 0, (byte) 0);
	                
	        		break;
	        		
		        case R.id.active_set:
		            ActiveManagerActivity.startActivity(this, group.getId());
		            break;
		        case R.id.btnDelMsgs:
		            delMsgs();
		            break;
		        case R.id.btnDissGroup:
		            dissGroup();
		            break;
		        case R.id.btnQuitGroup:
		            quitGroup();
		            break;
	            case R.id.ic_bg:
	                // The popup is created lazily and then kept, because the same instance decodes
	                // the picked or captured image in onActivityResult.
	                if (avaterPopWindow == null) {
	                    avaterPopWindow = new AvaterPopWindow(getActivity(),HostType.HOST_GROUP);
	                }
	                avaterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	                break;
	            default:
	                break;
	        }
    	}
    }

    /**
     * 处理邀请
     */
    public static void doResInviter(final ActivityBaser activity, final long targetID, final Msg msg, boolean agree, final boolean finish) {
        // Agreeing sends the response to the server first and marks the message Agree only on
        // success; a failure marks it read with no status and shows the error. Declining marks it
        // Ignore locally with no server call, and in both paths the caller's page closes when
        // finish is set.
        if (agree) {
            if (activity != null) {
                activity.showLoading();
            }
            GroupManager.getInstance().responseGroupInvitation(targetID, new UINotifyListener<String>() {
                @Override
                public void onSucceed(String object) {
                    MessageManager.getInstance().updateReadAsyn(msg, DoMsgStatu.Agree);
                    if (activity != null && finish) {
                        activity.getActivity().finish();
                    }
                }

                @Override
                public void onError(Object object) {
                    MessageManager.getInstance().updateReadAsyn(msg, null);
                    if (activity != null) {
                        activity.showToastInfo((String) object);
                    }
                }

                @Override
                protected void onPostExecute() {
                    if (activity != null) {
                        // onPostExecute hides the spinner started before the request.
                        activity.dismissLoading();
                    }
                }
            });
        } else {
            MessageManager.getInstance().updateReadAsyn(msg, DoMsgStatu.Ignore);
            if (activity != null && finish) {
                activity.getActivity().finish();
            }
        }
    }

    /**
     * 删除组消息记录
     */
    private void delMsgs() {
        // Asks for confirmation, then deletes this group's message history and reports the result
        // with a toast.
        if (group != null) {
            mDialog = SettingDialog.showDialog("温馨提示", "确定删除消息记录？", getString(R.string.button_cancle), getString(R.string.button_ok), this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	showLoading("正在删除...");
                    MessageManager.getInstance().deleteMsgs(group, new UINotifyListener<Boolean>() {
                        @Override
                        protected void onError(Object object) {
                            mDialog.dismiss();
                            dismissLoading();
                            showToastInfo(object != null ? object.toString() : "删除失败！");
                        }

                        @Override
                        protected void onSucceed(Boolean object) {
                            // The confirm dialog is dismissed when the deletion ends.
                            mDialog.dismiss();
                            dismissLoading();
                            showToastInfo("删除完成");
                        }
                    });
                }
            }, null);
            mDialog.show();
        }
    }

    /**
     * 入队圈子
     */
    public static void joinGroup(final ActivityBaser activity, final Group group,final boolean finish) {
        // Proceeds only when both group and activity are present and checkLogin(activity) returns
        // false; a null activity, as startGroup can pass, makes the call do nothing.
        if (group != null && activity != null && !MainApplication.getContext().checkLogin(activity)) {
            // Password and application groups first open an input dialog: the password branch
            // passes mode 2 and length 6, the application branch mode 1 and length 20. Other
            // groups join at once with empty text.
            if (group.isPwdJoin() || group.isJoinReq()) {
                 activity.manageDialog(SettingDialog.builderInput(activity.getActivity()).setEditMode(
                         group.isPwdJoin() ? "输入密码" : (group.isPrivate() ? "私密圈子申请" : "申请加入"), /// 标题
                         group.isPwdJoin() ? "输入圈子密码" : "输入申请信息", //提示
                         "", /// 文本内容
                         group.isPwdJoin() ? 2 : 1,//文本输入模式
                         group.isPwdJoin() ? 6 : 20, //文本长度
                         0,//文本属性
                         new SettingDialog.DialogListener<String>() {
                             @Override
                             public void onClick(int btn, String result, Dialog dialog) {
                                 // Only button 0 submits; an empty password keeps the dialog open
                                 // with a toast, while an empty application text is accepted.
                                 if (btn == 0) {
                                     if (group.isPwdJoin() && TextUtils.isEmpty(result)) {
                                         activity.showToastInfo("密码不能为空");
                                     } else {
                                         dialog.dismiss();
                                         joinGroup(activity, group, group.isPwdJoin(), result, finish);
                                     }
                                 }
                             }
                         }));
                // manageDialog stored the built dialog on the activity, and getDialog returns it
                // here to be shown.
                activity.getDialog().show();
            } else {
                joinGroup(activity, group, false, "", finish);
            }
        }
    }

    /**
     * 执行加入圈子操作
     */
    private static void joinGroup(final ActivityBaser activity, final Group group, boolean isPwd, String password,final boolean finish) {
        // Sends the join with type 1 for a password join and 2 otherwise; the password argument
        // also carries the application text. The success toast depends on isJoinReq, and activity
        // must be non-null because only the public overload checks it.
        if (group != null) {
            activity.showLoading("请求发送中...");
            GroupManager.getInstance().joinGroup(group.getId(), password, isPwd ? 1 : 2, new UINotifyListener<Boolean>() {
                @Override
                public void onError(Object object) {
                    activity.showToastInfo(object != null ? object.toString() : "操作失败！");
                }

                @Override
                public void onPostExecute() {
                    activity.dismissLoading();
                }

                @Override
                public void onSucceed(Boolean object) {
                    activity.showToastInfo(group.isJoinReq() ? "圈子申请已发送给管理员，请等待管理员确认!" : "请求成功！");
                    if (finish) {
                        activity.finish();
                    }
                }
            });
        }
    }


    /**
     * After confirmation, asks the server to dismiss the group; on success finish also posts the
     * group on its bus channel when it is still ownable.
     */
    private void dissGroup() {
        mDialog = SettingDialog.showDialog("温馨提示", "确定解散圈子吗？", getString(R.string.button_cancle), getString(R.string.button_ok), this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	showLoading();
                GroupManager.getInstance().dismissGroup(group, new UINotifyListener<Boolean>() {
                    @Override
                    public void onError(Object object) {
                        super.onError(object);
                        showToastInfo(object != null ? object.toString() : "操作失败！");
                    }

                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        dismissLoading();
                    }

                    @Override
                    public void onSucceed(Boolean object) {
                        super.onSucceed(object);
                        showToastInfo("操作成功！");
                        finish();
                    }
                });
            }
        }, null);
        mDialog.show();
    }

    /**
     * 退出圈子
     */
    private void quitGroup() {
        // After confirmation, removes the current user from the group and closes the page on
        // success.
        mDialog = SettingDialog.showDialog("温馨提示", "亲,真的要退出这个圈子？", getString(R.string.button_cancle), getString(R.string.button_ok), this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	showLoading();
                GroupManager.getInstance().quitGroup(LocalAccountManager.getInstance().getUid(), group, new UINotifyListener<Boolean>() {
                    @Override
                    public void onError(Object object) {
                        // On failure the confirm dialog is dismissed and its reference cleared
                        // before the error toast.
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        GroupInfoActivity.this.showToastInfo(object != null ? object.toString() : "退出圈子失败！");
                    }

                    @Override
                    public void onPostExecute() {
                        dismissLoading();
                    }

                    @Override
                    public void onSucceed(Boolean object) {
                        GroupInfoActivity.this.showToastInfo("操作成功！");
                        GroupInfoActivity.this.finish();
                    }
                });
            }
        }, null);
        mDialog.show();
    }


    private void loadTaMember() {
        // Both layouts must declare fragment_avaters, since initHeadViews reaches this for every
        // view type.
        MemberAvaterFragment fragment = (MemberAvaterFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_avaters);
        fragment.handIntent(group.getId(), HostType.HOST_GROUP);
    }


    private void loadTaActives() {
        // Only the non-member layout path calls this, so only activity_group_info_2 needs
        // fragment_actives.
        GroupActivesFragment fragment = (GroupActivesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_actives);
        fragment.handIntent(group, true);
    }
    
    private AvaterPopWindow avaterPopWindow;
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SystemService.stopTopLevle(this);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Picking and capturing an image share one path; the popup turns the result into a
                // file or null.
                case AppHelper.REQ_TAKE_IMG://头像图片选择结果
                case AppHelper.REQ_CAPTURE_IMG:
                    if (avaterPopWindow != null) {
                    	final File file = avaterPopWindow.onActivityResult(requestCode, resultCode, data);
                        if (file != null) {
                        	final String picFilePath = file.getAbsolutePath();
                            ImageView ic_bg = getViewById(R.id.ic_bg);
                            // The chosen file is shown at once, before the upload starts.
                            imgLoader.getListViewImgLoder().loadImage(new ListViewImgLoder.Imager(picFilePath, ic_bg, 0, 0));// 直接显示图片，不是默认头像
                            // The upload is started 500 ms later on the content view's queue.
                            content.postDelayed(new Runnable() {
                    			@Override
                    			public void run() {
                    				showLoading();
                    				GroupManager.getInstance().updateGroupIco(group, picFilePath, new UINotifyListener<Integer>() {
                    					@Override
                    					protected void onSucceed(Integer object) {
                    						// Progress arrives through onSucceed as a percentage;
                    						// each value updates the loading text, and only 100
                    						// closes it with a success toast.
                    						showLoading("更新%"+object);
                    						if(object==100){
                                                dismissLoading();
                                                showToastInfo("更新成功");
                    						}
                    					}
                    					
                    					@Override
                    					protected void onError(Object object) {
                    						dismissLoading();
                    						showToastInfo("更新失败");
                    					}
                    				});
                    			}
							}, 500);
							
                        }
                    }
                    break;
                case REQ_CARD_NAME:
                	// The edited card text from the editor, sent to the server for the current
                	// user in this group.
                	final String text = data.getStringExtra("_content_");
                	GroupManager.getInstance().updateRemark(group.getId(), LocalAccountManager.getInstance().getUid(), text,new UINotifyListener<Boolean>() {
                		@Override
                		protected void onError(Object object) {
                			showToastInfo(object.toString());
                		}
                		
                		@Override
                		protected void onSucceed(Boolean object) {
                			// The card view changes only after the server accepts the new text.
                			setSafeText(tx_card, text);
                		}
					});
                	break;
                case REQUEST_SELECT_GROUP_MEMBER_REQUEST:
                    if (data != null) {
                        // Ids of the members chosen on the selection screen, all invited to this
                        // group in one request.
                        long[] focusedIds = data.getLongArrayExtra("ids");
                        showLoading("发送请求中...");
                        GroupManager.getInstance().inviteMembers(focusedIds, group.getId(), new UINotifyListener<Boolean>() {
                            @Override
                            public void onPostExecute() {
                                dismissLoading();
                            }

                            @Override
                            public void onError(Object object) {
                                showToastInfo(object != null ? object.toString() : "操作失败！");
                            }

                            @Override
                            public void onSucceed(Boolean object) {
                                showToastInfo("发送邀请好友成功了！");
                            }
                        });
                    }
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (group == null) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Toggling this switch changes the user's own receive-messages setting through its own
		// GroupManager call, separate from the group settings sent for chk_invite.
		case R.id.chk_receivmsg://个人设置不是群组设置
		    showLoading();
		    GroupManager.getInstance().updatePrivateGroupSetting(group.getId(), isChecked, new UINotifyListener<Boolean>() {
		        @Override
		        protected void onPostExecute() {
		            dismissLoading();
		        }

		        @Override
		        protected void onError(Object object) {
		            showToastInfo(object.toString());
		        }

		        @Override
		        protected void onSucceed(Boolean object) {
		            showOKInfo();
		        }
		    });
			break;
		// Allow-card-edit switch; it sends the new state straight to the server.
		case R.id.chk_card://是否允许圈内改名片
		    showLoading();
		    GroupManager.getInstance().updateAllowCard(group.getId(), isChecked, new UINotifyListener<Boolean>() {
		        @Override
		        protected void onPostExecute() {
		            dismissLoading();
		        }

		        @Override
		        protected void onError(Object object) {
		            showToastInfo(object.toString());
		        }

		        @Override
		        protected void onSucceed(Boolean object) {
		            showOKInfo();
		        }
		    });
			break;
		case R.id.chk_invite:
            // The update is built from the current group's settings with only the invite rule
            // changed: 0 when checked, 1 when unchecked.
            final GroupSetting setting = group.toGroupSetting();
            setting.setInviteRule((byte) (isChecked?0:1));
            showLoading();
            GroupManager.getInstance().updateGroupSetting(group.getId(), setting, new UINotifyListener<Boolean>() {
                @Override
                protected void onPostExecute() {
                    dismissLoading();
                }

                @Override
                protected void onError(Object object) {
                    showToastInfo(object.toString());
                }

                @Override
                protected void onSucceed(Boolean object) {
                    showOKInfo();
                }
            });
			
			break;

		default:
			break;
		}
	}


    //////////////////////////////////////////////////////////////// Start
    public static void startActivity(Context mContext, Group group){
    	// Opens a known Group directly, without the private-group check that the id-based
    	// overloads apply.
    	startReqActivity(mContext, group);
    }
    
    public static void startActivity(Context context, final long groupId){
    	// With no ActivityBaser, loading indicators and toasts are skipped along the whole lookup.
    	startActivity(context, null, groupId);
    }
    
    public static void startActivity(ActivityBaser activity, final long groupId){
    	startActivity(activity.getActivity(), activity, groupId);
    }
    
    /**
     * 进入组网组详情
     */
    private static void startActivity(final Context context, final ActivityBaser activity, final long groupId){
        
        // Lookup order: the in-memory cache, then the local database on a background thread, then
        // a server search by id that includes private groups and all categories; the first search
        // result is used, and an empty or failed search only shows a toast.
        if (GroupCache.getInstance()._get(groupId) != null) {//先从内存中拿数据
        	startGroup(GroupCache.getInstance()._get(groupId), context, activity);
        } else {
            //再读缓存数据库，这里非主线程中处理
            ThreadHelper.executeWithCallback(new Executable() {
                @Override
                public Group execute() throws Exception {
                    return GroupCache.getInstance().getById(groupId);
                }
            }, new UINotifyListener<Group>() {
                @Override
                protected void onSucceed(Group object) {
                    if (object != null) {
                    	startGroup(object, context, activity);
                    } else {
                        GroupSearchCondition gsc = new GroupSearchCondition();
                        gsc.teamId = groupId;
                        gsc.isOpenPrivacy = 1;//显示私密圈，用户打开链接
                        gsc.teamType = GroupCategory.ALL.getValue();
                        if(activity!=null)activity.showLoading();
                        GroupManager.getInstance().searchGroup(gsc, (short)1, new UINotifyListener<List<Group>>() {
                            @Override
                            protected void onSucceed(List<Group> object) {
                                if (object != null && object.size() > 0) {
                                	Group group = object.get(0);
                                	startGroup(group, context, activity);
                                }else{
                                	if(activity!=null){
                                		activity.showToastInfo("暂无信息！");
                                	}
                                }
                            }

                            @Override
                            protected void onError(Object object) {
                            	if(activity!=null){
                            		activity.showToastInfo("暂无信息！");
                            	}
                        		
                            }

                            @Override
                            protected void onPostExecute() {
                            	if(activity!=null)activity.dismissLoading();
                            }
                        });
                    }
                }
            });
        }
    }
    
    /**
     * 发起跳转组圈子
     * @param group
     */
    private static void startGroup(Group group,Context context, ActivityBaser activity){
    	
        // A private group the user has not joined goes to the join flow instead of the page, which
        // needs a non-null activity to do anything; every other group opens directly.
        if (group.isPrivate() && !GroupCache.getInstance().isMyGroup(group.getId())) {
            joinGroup(activity, group, false);
        }else{
        	startActivity(context, group);
        }
       
        
    }

    public static void startReqActivity(Context mContext,Group group) {
        // A null group is ignored and nothing is started.
        if (group!=null) {
            Intent it = new Intent();
            it.putExtra(C_OBJ, group);
            it.setClass(mContext,GroupInfoActivity.class);
            
            // If called from a non-activity (i.e. a service), then created a task
            // for this activity.
            if (!(mContext instanceof Activity)) {
            	it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(it);
        }
    }

    

}
