/*
 * Shows one treasure's details: the creator's profile, its text, stacked opener avatars, like and
 * tread counts, up to nine pictures and a paged comment list, above a bottom bar that switches
 * between an action row and a comment input. The data comes from the static TreasureInfo, which
 * startActivity(Context, OpenCrazyTreasureResult) sets before the intent is sent. onCreate works
 * out the initial like state and then runs initView, initDetailsInfo and initPicView in that
 * order, because the later steps use the loader and views that the earlier ones create. Likes and
 * treads go to SystemAPI.submitAction, new comments arrive through onSendCommet, and pull-up calls
 * queryCommentList for the next page. Static helpers at the end send friend requests for any
 * ActivityBaser.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbevik.android.entity.input.CommentInfo;
import com.pelbevik.android.entity.input.CrazyTreasureInfo;
import com.pelbevik.android.entity.input.OpenCrazyTreasureResult;
import com.pelbevik.android.entity.input.S34Res;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.GameAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.enums.SexType;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MembersActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.CommFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.ImageListPopWindow2;
import com.pelbevik.tbulu.navgroup.ui.widget.MHListView;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 宝箱详情界面
 */
public class TreasureDetailsActivity extends TemplateActivity implements CommFootView.OnSendCommentListener {

    /**
     * Creator header views. They are looked up and filled only when the treasure carries
     * createrSimpleUserInfo.
     */
    private RoleImageView ivUserIcon;
    private TextView tvNickName;
    private TextView tvAgeSex0;
    private TextView tvMsgContent;

    private TextView tv_treasure_content;   //宝箱内容
    private TextView tv_open_number;        //开启者
    private TextView tv_treasure_good;      //赞
    private TextView tv_treasure_bad;      //踩
    private TextView tv_treasure_comment;   //评论
    private TextView tv_comment_number;     //评论数量
    private TextView tv_comment_footview;   //评论为空时的footview

    /**
     * One loader serves the creator avatar, the opener avatars, the comment avatars and the
     * pictures. It is created in initView and released in onDestroy.
     */
    private FiledImgLoader mImgLoader;
    private ImageView icon_treasure_good;
    private ImageView icon_treasure_bad;

    private MHListView listViewComment;
    private PullToRefreshScrollView mScrollView;
    private MyAdapter myAdapter;
    /**
     * Starts as the very list object held in crazyTreasureInfo.firstThreeComment, and the adapter
     * receives this same reference. queryCommentList either appends to it or swaps it for a fresh
     * page.
     */
    private List<CommentInfo> list_comment;

    /**
     * The first five views show firstFiveUser in order. ic_advater_more is not in RoleImgList and
     * only has its visibility toggled.
     */
    private RoleImageView ic_advater1,ic_advater2,ic_advater3,ic_advater4,ic_advater5,ic_advater_more;
    private List<RoleImageView> RoleImgList;
    /**
     * Users parsed from the openers list. updateOpensRoleList clears and rebuilds it on each call.
     */
    private List<User> userList;

    private CommFootView mCommFootView;

    /**
     * Static, so it is shared by every instance. startActivity writes it before the intent is
     * sent, and onCreate reads it from here because the intent carries no extras.
     */
    private static OpenCrazyTreasureResult TreasureInfo;    //跳转传入的值
    private CrazyTreasureInfo crazyTreasureInfo;   //宝箱数据
    private User treasureUser;  //宝箱拥有用户数据

    /**
     * Shown one at a time: wherever the code makes one of these VISIBLE, it sets the other to
     * GONE.
     */
    private View chat_lay, action_lay;
    /**
     * Index of the last requested comment page, with three comments per page. A pull-up raises it
     * before the request is sent, and a reload after posting resets it to 1.
     */
    private short mPage = 1;    //评论加载页面
    private int chooseImgId;
    private int com_numb;
    /**
     * Set in onCreate from the action codes of the opened result and changed only in
     * submitAction's success callback. setPriseIcon turns it into the two icons.
     */
    private int priseStatus = 0; //点赞，踩处理  0未处理，1点赞,2踩；
    /**
     * Records which button was tapped last. submitAction's success callback reads this field, not
     * the argument passed to submitAction.
     */
    private boolean isPrise; // true  点赞，false踩；
    private boolean haveMore = true;    //判断是否还有更多评论
    private View activityRootView;
    /**
     * Last on-screen position of activityRootView. The foot-view layout check compares the
     * previous y with the new one to notice the window shifting.
     */
    private int[] location = new int[2];
    /**
     * Set to false when the code itself opens the input (comment tap or item tap), so the next
     * delayed layout check keeps the input bar showing. Each check resets it to true.
     */
    private boolean isFootChatDisplay = true;   //判断底部聊天是否被展示

    /**
     * Boxed copy of ivids, so onClick can use indexOf to turn a tapped view id into a picture
     * position.
     */
    private ArrayList<Integer> ivIDs;
    private ArrayList<String> picPathList;
    private List<Long> mTreasurePicId;
    private ViewStub vs_albums;
    private LinearLayout ll_container0;
    /**
     * Nine picture slots in row order. Slot i shows the i-th id taken from picIds.
     */
    private final int[] ivids = {R.id.iv_00, R.id.iv_01, R.id.iv_02, R.id.iv_10, R.id.iv_11, R.id.iv_12,
            R.id.iv_20, R.id.iv_21, R.id.iv_22};

    @Override
    protected String getPageTag() {
        return "开始藏宝";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleared here so a later launch through startActivity(Context), which sets nothing, hits
        // the empty-data branch and not a stale treasure. Kept when the screen is recreated for a
        // configuration change (rotation), whose new onCreate reads it again.
        if (!isChangingConfigurations())
            TreasureInfo = null;
        if (mImgLoader != null)
            mImgLoader.destory();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_treasure);
        activityRootView = findViewById(R.id.activity_root);
        // With no data, nothing below is initialized: the bare layout shows with a toast, and
        // every field stays null.
        if (TreasureInfo == null || TreasureInfo.crazyTreasureInfo == null)
        {
            showToastInfo("宝箱里没有数据");
        }
        else
        {
            crazyTreasureInfo = TreasureInfo.crazyTreasureInfo;
            // The result's own hasActions is used if present; otherwise the treasure's list is
            // used. Items are scanned in order and the last matching code wins, so [1016, 1026]
            // gives 2. These are the codes submitAction sends for a like (1016) and a tread
            // (1026).
            priseStatus = 0;
            if (TreasureInfo.hasActions != null) {
                for (int i = 0; i < TreasureInfo.hasActions.size(); i++) {
                    if (TreasureInfo.hasActions.get(i) == 1016) {
                        priseStatus = 1;
                    } else if (TreasureInfo.hasActions.get(i) == 1026) {
                        priseStatus = 2;
                    }
                }
            } else {
                if (TreasureInfo.crazyTreasureInfo.hasActions != null) {
                    for (int i = 0; i < TreasureInfo.crazyTreasureInfo.hasActions.size(); i++) {
                        if (TreasureInfo.crazyTreasureInfo.hasActions.get(i) == 1016) {
                            priseStatus = 1;
                        } else if (TreasureInfo.crazyTreasureInfo.hasActions.get(i) == 1026) {
                            priseStatus = 2;
                        }
                    }
                }
            }
            // Order matters: initView creates mImgLoader and mCommFootView, which initDetailsInfo
            // and loadImgs use.
            initView();
            initDetailsInfo();
            initPicView();
        }
    }

    /**
     * Needs crazyTreasureInfo to be set; onCreate calls it only in the branch with data.
     */
    private void initView() {
        TitleBar titleBar = getViewById(R.id.titleBar);
        titleBar.setLeftButtonImage(R.drawable.icon_arrow_treasure_left);
        titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.brown));
        titleBar.setRightButtonText("分享");
        titleBar.setTitle(crazyTreasureInfo.name);
        titleBar.setTitleBarColorBg(R.color.titleBar_serchTresure);
        titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.brown2));
        titleBar.setBackgroundResource(R.drawable.bg_treasure_tittle);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            public void onLeftButtonClick() {
                super.onLeftButtonClick();
                TreasureDetailsActivity.this.finish();
            }

            public void onRightButtonClick() {
                super.onRightButtonClick();
                // The screen finishes right after opening the share screen, so going back from
                // sharing does not return here.
                TreasureShareActivity.startActivity(TreasureDetailsActivity.this.getActivity(),1,crazyTreasureInfo);
                TreasureDetailsActivity.this.finish();
            }
        });
        chat_lay = getViewById(R.id.chat_lay);
        action_lay = getViewById(R.id.action_lay);
        // Starts with the action row showing and the comment input hidden.
        chat_lay.setVisibility(View.GONE);
        action_lay.setVisibility(View.VISIBLE);
        // Must run before the listeners below, which dereference mCommFootView.
        initChatFootView();

        mImgLoader = new FiledImgLoader(content);
        listViewComment = getViewById(R.id.list_comment);
        // 536870911 pixels, a cap far above any screen height.
        listViewComment.setMaxHeight(Integer.MAX_VALUE >> 2);
        // Shares the reference with the treasure data, so appending here also appends to
        // firstThreeComment.
        list_comment = crazyTreasureInfo.firstThreeComment;
        if(list_comment == null)
        {
            list_comment = new ArrayList<>();
        }
        tv_comment_footview = getViewById(R.id.tv_comment_footview);
        // The hint shows only when no first comments came with the treasure. queryCommentList
        // hides it once any comment has been loaded.
        if(list_comment.size()==0)
        {
            tv_comment_footview.setText("暂无评论，赶紧抢占沙发吧~");
            tv_comment_footview.setVisibility(View.VISIBLE);
        }
        myAdapter = new MyAdapter(this,list_comment);
        listViewComment.setAdapter(myAdapter);
        listViewComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a comment starts a reply. The commenter's nickname and creator id
                // (narrowed to int) are posted on the message bus under MSG_ACTIVE_REPLY_SET_T,
                // then the keyboard and input bar open.
                CommentInfo item = (CommentInfo) myAdapter.getItem(i);
                if (item ==null)
                {
                    return;
                }
                else
                {
                    MessageBus.getBusFactory().send(GlobalConstant.MSG_ACTIVE_REPLY_SET_T,
                            item.createrNickName,item.creater.intValue());  //写入昵称，id
                    mCommFootView.showSoftPan();
                    mCommFootView.chatting_content_et.requestFocus();
                    chat_lay.setVisibility(View.VISIBLE);
                    action_lay.setVisibility(View.GONE);
                    // Keeps the layout pass caused by the keyboard from switching the bar back to
                    // the action row.
                    isFootChatDisplay = false;
                }
            }
        });
        // One-shot listener: it removes itself on the first layout, so the height call runs once
        // at startup.
        ViewTreeObserver vto2 = listViewComment.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        TreasureDetailsActivity.this.listViewComment.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        TreasureDetailsActivity.setListViewHeightBasedOnChildren(TreasureDetailsActivity.this.listViewComment);
                    }
        });
        // Fires on every layout of the foot view, and each time posts a check 300 ms later, after
        // the keyboard or panel has settled.
        mCommFootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCommFootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // locat keeps the previous y before location is refreshed.
                        int locat = location[1];
                        activityRootView.getLocationOnScreen(location);
                        Logger.i("tony>>>>>" + locat+":"+location[1]);
                        // Passes when y changes sign between checks, or when the previous y was 0
                        // (including the first check, since location starts as {0,0}). For example
                        // 50 to -200 passes, -200 to 0 passes, and 50 to 60 is skipped.
                        if ((locat <= 0 || location[1] < 0) && (locat >= 0 || location[1] >= 0)) {
                            Logger.i("tony>>>>> in");
                            // While the emoji panel is open the input bar always stays.
                            if (mCommFootView.getPhizViewVisibility()) {
                                chat_lay.setVisibility(View.VISIBLE);
                                action_lay.setVisibility(View.GONE);
                            } else {
                                // If the window is back at a non-negative y and the input was not
                                // opened by the code itself, the action row returns. Otherwise the
                                // input stays up with focus.
                                if (location[1]>=0 && isFootChatDisplay){
                                    mCommFootView.chatting_content_et.clearFocus();
                                    chat_lay.setVisibility(View.GONE);
                                    action_lay.setVisibility(View.VISIBLE);
                                } else {
                                    chat_lay.setVisibility(View.VISIBLE); //显示聊天页面
                                    action_lay.setVisibility(View.GONE);
                                    mCommFootView.chatting_content_et.requestFocus();
                                }
                            }
                        }
                        isFootChatDisplay=true;
                    }
                }, 300L);
            }
        });

        mScrollView = (PullToRefreshScrollView) getViewById(R.id.scrollview_t);
        // After 200 ms the inner view with id scrollview scrolls back to the top, undoing any
        // scroll left behind by the list's layout.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.findViewById(R.id.scrollview).scrollTo(0, 0);
            }
        }, 200L);
        // Only pull-up is enabled, and each pull asks for the next page. onRefreshComplete is
        // called as soon as the request is sent, not when it returns.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        mScrollView.setShowViewWhileRefreshing(true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                queryCommentList(true);
                mScrollView.onRefreshComplete();
            }
        });
    }
    /**
     * 底部聊天
     */
    public void initChatFootView() {
        // A ViewStub can be inflated only once, so the null check stops a second call from trying
        // again.
        if (mCommFootView == null) {
            mCommFootView = (CommFootView) ((ViewStub) findViewById(R.id.stub_bz_chatfoot)).inflate();//初始化发评论消息布局

            mCommFootView.setVisibility(View.VISIBLE);
            mCommFootView.setOnSendCommentListener(this);
            //表情面板显示时切换到聊天栏
            mCommFootView.setOnPhizViewDisplayListener(new CommFootView.OnPhizViewDisplayListener() {
                @Override
                public void onPhizViewDisplay(boolean display) {

                    if (display) {
                        chat_lay.setVisibility(View.VISIBLE); //显示聊天页面
                        action_lay.setVisibility(View.GONE);
                    } else {
                        chat_lay.setVisibility(View.GONE);
                        action_lay.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
    private void initPicView() {
        // The album stub is inflated at most once. loadImgs runs last because it reads
        // ivIDs.size().
        if (vs_albums == null) {
            vs_albums = getViewById(R.id.vs_albums);
            vs_albums.inflate();
        }
        ivIDs = new ArrayList<>();
        for (Integer i : ivids)
            ivIDs.add(i);

        picPathList = new ArrayList<>();
        mTreasurePicId = new ArrayList<>();
        ll_container0 = getViewById(R.id.ll_container0);
        loadImgs();
    }
    /**
     * 赋值
     */
    private void initDetailsInfo()
    {
        //用户信息
        if (crazyTreasureInfo.createrSimpleUserInfo != null) {
            // treasureUser is assigned only here, so it stays null when the creator info is
            // absent. The btnEvent case in onClick checks for that.
            treasureUser = User.parseSimpleUser(crazyTreasureInfo.createrSimpleUserInfo);
            ivUserIcon = getViewById(R.id.ivUserIcon);
            ivUserIcon.setSmallFrame();
            ivUserIcon.setRole(mImgLoader, treasureUser, false, false);
            ivUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity.startUserActivity(TreasureDetailsActivity.this.getActivity(),treasureUser.getId());
                }
            });
            tvNickName = getViewById(R.id.tvNickName);
            tvNickName.setText(crazyTreasureInfo.createrSimpleUserInfo.nickName);
            tvAgeSex0 = getViewById(R.id.tvAgeSex0);
            //设置性别
            tvAgeSex0.setBackgroundResource(treasureUser.isSex() ? R.drawable.bg_sex_man : R.drawable.bg_sex_woman);
            tvAgeSex0.setCompoundDrawablesWithIntrinsicBounds(treasureUser.isSex() ? R.drawable.ic_sex_man : R.drawable.ic_sex_women, 0, 0, 0);
            // An age of 0 shows only the sex icon with empty text.
            if (treasureUser.getAge() != 0) {
                tvAgeSex0.setText("" + treasureUser.getAge());
            } else {
                tvAgeSex0.setText("");
            }
            tvMsgContent = getViewById(R.id.tvMsgContent);
            tvMsgContent.setText(treasureUser.signature);
            // The signature is filled in but the view is kept hidden.
            tvMsgContent.setVisibility(View.GONE);
            User currentUser = LocalAccountManager.getInstance().getLoggedAccountRole();
            UserMap friendMap = FriendManager.getInstance().asFriend(treasureUser.getId());
            // Both branches hide btnEvent, so it stays hidden whether or not the creator is a
            // friend or the current user.
            if (friendMap == null && currentUser.getId() != treasureUser.getId()) {
                batchVisible(View.GONE, R.id.btnEvent);
            } else {
                batchVisible(View.GONE, R.id.btnEvent);
            }
        }
        tv_treasure_content = getViewById(R.id.tv_treasure_content);
        // A null or empty text hides the content view entirely.
        if(crazyTreasureInfo.content!=null && !crazyTreasureInfo.content.equals(""))
        {
            tv_treasure_content.setText(crazyTreasureInfo.content);
        }
        else
        {
            tv_treasure_content.setVisibility(View.GONE);
        }

        tv_open_number = getViewById(R.id.tv_open_number);
        // With a null count the label reads 1 but the openers row is hidden. A count of 0 also
        // hides the row.
        if (crazyTreasureInfo.openUsers == null) {
            tv_open_number.setText("开启者(" + "1" + ")");
            getViewById(R.id.open_layout).setVisibility(View.GONE);

        } else {
            tv_open_number.setText("开启者(" + crazyTreasureInfo.openUsers.toString() + ")");
            if(crazyTreasureInfo.openUsers == 0)
            {
                getViewById(R.id.open_layout).setVisibility(View.GONE);
            }
        }

        tv_treasure_good = getViewById(R.id.tv_treasure_good);
        tv_treasure_good.setText("" + crazyTreasureInfo.prises);
        tv_treasure_bad = getViewById(R.id.tv_treasure_bad);
        tv_treasure_bad.setText("" + crazyTreasureInfo.treads);

        tv_treasure_comment = getViewById(R.id.tv_treasure_comment);

        icon_treasure_good = getViewById(R.id.icon_treasure_good);
        icon_treasure_bad = getViewById(R.id.icon_treasure_bad);
        // priseStatus = 0 未点赞，==1点赞状态，==2踩状态
        setPriseIcon(priseStatus);
        tv_comment_number = getViewById(R.id.tv_comment_number);
        // A null comment count is shown as 0.
        if (crazyTreasureInfo.comments == null)
        {
            tv_comment_number.setText("评论("+ "0" + ")");
            tv_treasure_comment.setText("0");
        }
        else
        {
            tv_comment_number.setText("评论(" + crazyTreasureInfo.comments.toString() + ")");
            tv_treasure_comment.setText(""+crazyTreasureInfo.comments.toString());
        }
        // A local counter that onSendCommet raises after each successful post. It is not reloaded
        // from the server.
        com_numb = crazyTreasureInfo.comments == null ? 0 : crazyTreasureInfo.comments;
        RoleImgList = new ArrayList<>();
        userList = new ArrayList<>();
        ic_advater1 =getViewById(R.id.ic_advater1);
        RoleImgList.add(ic_advater1);
        ic_advater2 =getViewById(R.id.ic_advater2);
        RoleImgList.add(ic_advater2);
        ic_advater3 =getViewById(R.id.ic_advater3);
        RoleImgList.add(ic_advater3);
        ic_advater4 =getViewById(R.id.ic_advater4);
        RoleImgList.add(ic_advater4);
        ic_advater5 =getViewById(R.id.ic_advater5);
        RoleImgList.add(ic_advater5);
        ic_advater_more =getViewById(R.id.ic_advater_more);
        // Must come after RoleImgList and userList are created above, since it reads the first and
        // fills the second.
        updateOpensRoleList(crazyTreasureInfo.firstFiveUser);
    }

    /**
     * Any status other than 0, 1 or 2 leaves both icons as they are.
     */
    private void setPriseIcon(int status) {
        if (status == 0) {
            icon_treasure_good.setImageResource(R.drawable.icon_prises);
            icon_treasure_bad.setImageResource(R.drawable.icon_treads);
        }
        if (status == 1) {
            icon_treasure_good.setImageResource(R.drawable.icon_prises_hl);
            icon_treasure_bad.setImageResource(R.drawable.icon_treads);
        }
        if (status == 2) {
            icon_treasure_good.setImageResource(R.drawable.icon_prises);
            icon_treasure_bad.setImageResource(R.drawable.icon_treads_hl);
        }
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
    }

    /**
     * 开启者堆叠
     * @param RoleList
     */
    private void updateOpensRoleList(List<SimpleUserInfo>RoleList) {
        // Hides all six first so that a call with fewer users leaves no stale avatars. Five are
        // then filled from the list; for example seven users show five.
        batchVisible(View.INVISIBLE, R.id.ic_advater1, R.id.ic_advater2, R.id.ic_advater3, R.id.ic_advater4, R.id.ic_advater5, R.id.ic_advater_more);
        int opens = 0;
        if (RoleList != null) {
            opens = RoleList.size();
        }
        if (opens > RoleImgList.size()) {
            opens = RoleImgList.size();
        }
        userList.clear();
        for (int i = 0; i < opens; i++) {
            // This local shadows the field of the same name, so the creator kept in the field is
            // not overwritten.
            User treasureUser = User.parseSimpleUser(RoleList.get(i));
            userList.add(treasureUser);
            RoleImageView role = RoleImgList.get(i);
            role.setSmallFrame();
            role.setRole(mImgLoader, treasureUser, false, false);
            role.setVisibility(View.VISIBLE);
        }
        // The more marker depends on the openUsers count, not on the list size: a list of 3 with
        // openUsers 8 still shows it.
        if(crazyTreasureInfo.openUsers!=null && crazyTreasureInfo.openUsers>5)
        {
            ic_advater_more.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 加载图片
     */
    private void loadImgs() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int maxWidth = dm.widthPixels;

        // picIds is a comma-separated id list, for example "11,22,33" gives three ids. A treasure
        // without pictures (empty or null) gives none.
        String[] picIds = TextUtils.isEmpty(crazyTreasureInfo.picIds) ? new String[0] : crazyTreasureInfo.picIds.split(",");
        List<Long> albumsImg = new ArrayList<>();
        for (int j = 0; j < picIds.length; j++) {
            // Only the first nine ids are kept, one per slot, so twelve ids give nine pictures. A
            // non-numeric piece throws NumberFormatException.
            if (j < 9) {
                albumsImg.add(Long.valueOf(picIds[j]));
            }
        }
        // The viewer opened from onClick receives exactly the ids placed in the slots, in the same
        // order.
        mTreasurePicId = albumsImg;
        for (int i = 0; i < albumsImg.size(); i++) {
            // The slot carries its picture id under the R.id.PID tag.
            final GifImageView imageView = (GifImageView) getViewById(ivids[i]);
            imageView.setTag(R.id.PID, albumsImg.get(i));
            imageView.setVisibility(View.VISIBLE);

            // The activity is the click listener, so taps reach the iv_* cases in onClick.
            imageView.setOnClickListener(this);
            final ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Until the bitmap arrives the slot is a square as wide as the screen.
            params.width = maxWidth;
            params.height = maxWidth;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            final GifImageView finalImageView = imageView;
            FiledImgLoader.FiledImager fd = new FiledImgLoader.FiledImager(albumsImg.get(i), 0, imageView, new ListViewImgLoder.OnLoadFinishedListener() {
                @Override
                public void onFinish(long indexId, Bitmap bmp) {
                    ViewGroup.LayoutParams params = finalImageView.getLayoutParams();

                    double height = bmp.getHeight();
                    double width = bmp.getWidth();

                    params.width = maxWidth;
                    // Keeps the bitmap's aspect ratio at full screen width. On a 1080 px screen an
                    // 800x600 bitmap gives 600/800 * 1080 = 810 px.
                    params.height = (int) ((height / width) * maxWidth);

                    finalImageView.setLayoutParams(params);
                    finalImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            });
            mImgLoader.loadImage(fd);
        }
        for (int j = albumsImg.size() + 1; j < ivIDs.size(); j++)
            batchVisible(View.GONE, ivids[j]);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.advater_ll:
            case R.id.ic_advater1:
            case R.id.ic_advater2:
            case R.id.ic_advater3:
            case R.id.ic_advater4:
            case R.id.ic_advater5:
            case R.id.ic_advater_more:
                // Any opener avatar, or the row holding them, opens the member list in OpenMember
                // mode for this treasure's id.
                MembersActivity.startActivity(getActivity(), MembersActivity.MemberMode.OpenMember,crazyTreasureInfo.id);
                break;
            case R.id.ll_treasure_comment:  //处理评论
            case R.id.icon_treasure_comment:
            case R.id.tv_treasure_comment:
                chat_lay.setVisibility(View.VISIBLE);
                action_lay.setVisibility(View.GONE);
                mCommFootView.showSoftPan();
                // Opens the input for a new top-level comment. isFootChatDisplay false keeps the
                // next layout check from hiding the bar.
                mCommFootView.resetEt();
                isFootChatDisplay = false;
                break;
            case R.id.ll_treasure_good:  //处理点赞
            case R.id.icon_treasure_good:
            case R.id.tv_treasure_good:
                // isPrise is set before the request because the success callback reads it to
                // decide which status to toggle.
                isPrise = true;
                submitAction(true);
                break;
            case R.id.ll_treasure_bad:  //踩
            case R.id.icon_treasure_bad:
            case R.id.tv_treasure_bad:
                isPrise = false;
                submitAction(false);
                break;
            case R.id.btnEvent:
                if (treasureUser != null) {
                    // finish is true, so this screen closes after a successful request.
                    addFriend( this, treasureUser, true);
                }

                break;
            //点击图片查看
            case R.id.iv_00:
            case R.id.iv_01:
            case R.id.iv_02:
            case R.id.iv_10:
            case R.id.iv_11:
            case R.id.iv_12:
            case R.id.iv_20:
            case R.id.iv_21:
            case R.id.iv_22:
                if(mTreasurePicId != null)
                {
                    // The slot's index in ivIDs matches its index in mTreasurePicId, because
                    // loadImgs fills the slots in the same order. For example iv_10 gives position
                    // 3.
                    int pos = ivIDs.indexOf(view.getId());
                    ImageListPopWindow2 ilpw = new ImageListPopWindow2(getActivity());
                    ilpw.setList(pos, mTreasurePicId);
                    ilpw.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }
                break;
        }

    }

    /**
     * 点赞，踩功能
     * @param isPrises
     */
    private void submitAction(boolean isPrises)
    {
        // Object type 45 is the same value onSendCommet and queryCommentList use for this
        // treasure.
        int objectType=45;
        long objectId = crazyTreasureInfo.id;

        int actionType = 0;
        if (isPrises)
        {
            actionType = 1016;
        }
        else
        {
            actionType = 1026;
        }
        // The counts shown come from the server reply. The icon state is toggled locally: tapping
        // the active button returns to 0, and tapping the other button switches to it, so status 1
        // plus a tread tap gives 2.
        SystemAPI.submitAction(actionType, objectType, objectId,
                new UINotifyListener<S34Res>() {
                    @Override
                    protected void onSucceed(S34Res object) {
                        tv_treasure_good.setText(""+object.prises);
                        tv_treasure_bad.setText(""+object.treads);
                        if (isPrise)
                        {
                            if (priseStatus==1)
                            {
                                priseStatus=0;
                            }
                            else
                            {
                                priseStatus = 1;
                            }
                        }
                        else
                        {
                            if (priseStatus==2)
                            {
                                priseStatus=0;
                            }
                            else
                            {
                                priseStatus = 2;
                            }
                        }
                        setPriseIcon(priseStatus);
                    }

                    @Override
                    protected void onError(Object object) {
                        // On failure the counts and icons stay unchanged and only a toast shows.
                        showToastInfo(object.toString());
                    }
                });
    }

    /**
     * A target that needs no confirmation gets the request at once with an empty remark. Otherwise
     * a dialog asks for a verification message, and the activity is asked to manage it.
     */
    public static void addFriend(final ActivityBaser activity, final User targetUser, final boolean finish, NotifyListener<Integer>... callback) {
        if (!targetUser.isAddConfirm()) {//不需要验证
            addFirend(activity, targetUser.getId(), "", finish, callback);
        } else {
            activity.manageDialog(createVerifyDialog(activity, targetUser, finish, callback));
        }

    }
        /**
         * 添加好友
         */
        private  static  Dialog createVerifyDialog(final ActivityBaser activity,
                                                   final User user, final boolean finish, final NotifyListener<Integer>... callback) {
            // Only button 0 sends the request, using the typed text as the remark. Any other
            // button leaves the dialog to the dialog's own handling.
            Dialog dialog = SettingDialog.
                builderInput(activity.getActivity())
                .setEditMode("输入验证", "请输入验证信息", "", 1, 20, 1,
                    new SettingDialog.DialogListener<String>() {

                        @Override
                        public void onClick(int btn, String result, Dialog dialog) {
                            if (btn == 0) {
                                dialog.dismiss();
                                addFirend(activity, user.getId(), result, finish, callback);
                            }
                        }
                    });
            dialog.show();
            return dialog;

        }
        private static void addFirend(final ActivityBaser activity, long userId, String remark, final boolean finish, final NotifyListener<Integer>... callback) {
            // The loading indicator is dismissed in onPostExecute, which runs on both success and
            // error.
            activity.showLoading("发送请求中...");
            FriendManager.getInstance().requestFirend(userId, remark, new UINotifyListener<Integer>() {
                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    activity.dismissLoading();
                }

                @Override
                public void onError(Object object) {
                    super.onError(object);
                    activity.showToastInfo(object != null ? object.toString() : "操作失败！");
                }

                @Override
                public void onSucceed(Integer object) {
                    // A result of 1 means the request was sent and awaits the other side, and
                    // callback gets 1. Any other value reports the friend as added, and callback
                    // gets 0. The callback runs only when exactly one is passed.
                    if (object == 1) {
                        activity.showToastInfo("发送请求成功！");
                        if (callback != null && callback.length == 1) {
                            callback[0].notify(1, true);
                        }
                        // Each branch updates FriendManager for the current uid and the target:
                        // waitSnsAsyn after a sent request, delSnsAsyn after a direct add.
                        FriendManager.getInstance().waitSnsAsyn(LocalAccountManager.getInstance().getUid(), userId);
                    } else {
                        activity.showToastInfo("添加好友成功！");
                        if (callback != null && callback.length == 1) {
                            callback[0].notify(0, true);
                        }
                        FriendManager.getInstance().delSnsAsyn(LocalAccountManager.getInstance().getUid(), userId);
                    }
                    if (finish) {
                        activity.finish();
                    }
                }
            });
        }
    @Override
    public void onSendCommet(String content,long replyUId,final String replyName) {
        // An empty comment is rejected before any other check.
        if (TextUtils.isEmpty(content)) {
            showToastInfo("评论内容不能为空");
            return;
        }
        // A visitor account cannot comment: the screen closes and the application exits.
        if (LocalAccountManager.getInstance().isVisistor()) {
            getActivity().finish();
            MainApplication.getContext().exit(true);
            return;
        }

        int objectType = 45;
        long objectId = crazyTreasureInfo.id;

        // replyUId is nonzero only when the foot view is replying to a comment picked from the
        // list.
        SystemAPI.submitComment(objectType, objectId,  content, replyUId, new OnResultListener() {
            @Override
            public void onResponse(short head, int error, final String msg) {
                if (error == 0) {
                    // On success, page 1 is reloaded. The counter and labels change through
                    // runOnUiThread, because onResponse may not arrive on the UI thread.
                    queryCommentList(false);

                    TreasureDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            com_numb++;
                            tv_comment_number.setText("评论("+com_numb+")");
                            tv_treasure_comment.setText(""+com_numb);
                        }
                    });
                } else {
                    TreasureDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToastInfo(msg);
                        }
                    });
                }
            }
        });
    }

    private  void queryCommentList( final boolean isfresh)
    {
        int objectType = 45;
        long objectId = crazyTreasureInfo.id;
        PageInfo pageInfo = new PageInfo();
        // isfresh true asks for the next page and appends it; false resets to page 1 and replaces
        // the list. For example mPage 2 plus a pull requests page 3 of size 3.
        if(isfresh)
        {
            mPage++;
            pageInfo.setCurrPageIndex(mPage);
            pageInfo.setPageSize((short) 3);
        }
        else
        {
            mPage=1;
            pageInfo.setCurrPageIndex(mPage);
            pageInfo.setPageSize((short) 3);
        }
        GameAPI.queryCommentList(pageInfo, objectType, objectId, new UINotifyListener<List<CommentInfo>>() {
            @Override
            protected void onSucceed(List<CommentInfo> object) {
                if(isfresh)
                {
                    for (int i = 0; i < object.size(); i++)
                    {
                        list_comment.add(object.get(i));
                    }
                    ((MyAdapter)listViewComment.getAdapter()).setList(list_comment);
                    setListViewHeightBasedOnChildren(listViewComment);
                }
                else
                {
                    // clear() empties the list the adapter currently holds (also the treasure's
                    // firstThreeComment at first) before the reference is swapped for the server
                    // page.
                    list_comment.clear();
                    list_comment = object;
                    ((MyAdapter)listViewComment.getAdapter()).setList(list_comment);
                    setListViewHeightBasedOnChildren(listViewComment);
                }
                // A page shorter than the page size of 3 means nothing is left to load.
                if(object.size()<3)
                {
                    haveMore = false;
                }
                else
                    haveMore = true;
                // The empty hint is hidden once the list holds anything. It is never shown again
                // from here.
                if (list_comment.size()>0)
                {
                    tv_comment_footview.setText("");
                    tv_comment_footview.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError(Object object) {

            }

            @Override
            protected void onPostExecute() {
                super.onPostExecute();
                // When no page remains, the scroll view is switched to its no-more-data state.
                if (!haveMore)
                {
                    mScrollView.setScrollIsNoDate();
                }
                haveMore = false;
            }
        });
    }
    /**
     * 对ListView中item布局下的子视图部件优化，即是说减少findViewById的次数
     */
    private class MyAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private List<CommentInfo> list ;
        private Context context;
        public MyAdapter(Context context,List<CommentInfo>list) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
            if(list!=null)
            {
                this.list =list;
            }
            else
            {
                this.list =new ArrayList<>();
            }
            this.context = context;
        }
        public void setList(List<CommentInfo> listinfo)
        {
            if(listinfo!=null)
            {
                list = listinfo;
                this.notifyDataSetChanged();
            }
        }
        @Override
        public int getCount() {
            return list.size();//返回数组的长度
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Logger.i("MyListViewBase, getView " + position + " " + convertView);
            ViewHolder holder;
            //显示的内容
            if (convertView == null) {
                // Rows are inflated once and their child views cached in a ViewHolder. Recycled
                // rows reuse the holder from the tag.
                convertView = mInflater.inflate(R.layout.comment_list_item, null);//根据布局文件实例化view
                holder = new ViewHolder();//减少findViewById的次数
                //对holder下的name进行实例化
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);

                holder.text = (TextView) convertView.findViewById(R.id.tv_content);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.RoleView = (RoleImageView) convertView.findViewById(R.id.icon_advater);
                //为view设置标签
                convertView.setTag(holder);
            } else {
                //取出holder
                holder = (ViewHolder) convertView.getTag();
            }

            //设置文字和图片
            holder.name.setText(list.get(position).createrNickName);
                // createTime is read as epoch milliseconds.
                holder.time.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss",list.get(position).createTime.longValue()).toString());
                holder.time.setTextColor(getResources().getColor(R.color.details_time));

            // A reply is shown as the commenter's name, 回复了, the replied user's name and a colon,
            // followed by the content. spanText does the rendering.
            if (list.get(position).replyUserId != null && list.get(position).replyUserId > 0)
            {
                String st = list.get(position).createrNickName+"回复了"+list.get(position).replyUserNickName+":";
                SpanEditText.spanText(holder.text, st + list.get(position).content);
            }
            else
            {
                SpanEditText.spanText(holder.text, list.get(position).content);
            }

            // The avatar is bound only while the list is adding this row as its next child, that
            // is when the child count equals the position.
            if (parent.getChildCount() == position) {
                final User one = new User();

                if (list.get(position).creater != null)
                {
                    one.setId(list.get(position).creater);
                }
                // Gender 1 maps to man; any other value, including null, maps to woman.
                if (list.get(position).createrGender != null && list.get(position).createrGender == 1)
                {
                    one.sex = SexType.MAN;
                }
                else
                {
                    one.sex = SexType.WOMEN;
                }
                if (list.get(position).createrPicId != null)
                {
                    one.setAvatar(list.get(position).createrPicId);
                }

                holder.RoleView.setSmallFrame();

                holder.RoleView.setRole(mImgLoader, one, false, true);
                holder.RoleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInfoActivity.startUserActivity(TreasureDetailsActivity.this.getActivity(), one.getId());
                    }
                });
            }
            // Measured with a spec of 0 (UNSPECIFIED) so its natural height can be logged.
            convertView.measure(0, 0);
            Logger.i("tony -->MyListViewBase, getView:" + convertView.getMeasuredHeight()+":"+position);

            return convertView;
        }

        /**
         * 存放控件
         */
        public final class ViewHolder{
            public TextView name;
            public TextView text;
            public TextView time;
            public RoleImageView RoleView;
        }

    }
    /**
     * The data travels in the static field, not in intent extras, so it must be set before
     * startActivity is called.
     */
    public static void startActivity(Context context,OpenCrazyTreasureResult info) {
        Intent it = new Intent(context,TreasureDetailsActivity.class);
        TreasureInfo = info;
        if(TreasureInfo!=null)
        Logger.i("handIntent TreasureInfo " + TreasureInfo);
        context.startActivity(it);
    }

    /**
     * Opens the screen with whatever TreasureInfo holds at that moment. After onDestroy has
     * cleared it, this gives the empty-data toast.
     */
    public static void startActivity(Context context) {
        Intent it = new Intent(context, TreasureDetailsActivity.class);
        context.startActivity(it);
    }

    public class MyThread extends Thread{
        @Override
        public void run(){
            loadImgs();
        }
    }
}
