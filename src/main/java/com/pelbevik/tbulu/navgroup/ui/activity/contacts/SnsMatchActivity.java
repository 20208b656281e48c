/*
 * Lists the logged-in user's fans from the linked Sina or QQ account, page by page. Each row can
 * invite the fan by posting a weibo, or send a friend request. loadData fetches a page through the
 * SNS adapter, appends it to the list and caches each fan that has a positive userId. It then asks
 * FriendManager which of those ids are already friends, and flags those cached objects so the rows
 * redraw. Row clicks go through onFansClickListener, which may open a verification dialog before
 * addFirend sends the request.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.contacts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.model.common.PagedData;
import com.pelbevik.tbulu.navgroup.business.model.enums.OFFSET;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.sns.SnsAdapterBase;
import com.pelbevik.tbulu.navgroup.business.sns.SnsAdapterFactory;
import com.pelbevik.tbulu.navgroup.business.sns.SnsUser;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.SnsFansItemView;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @action 好友或粉丝匹配信息页面
 */
public class SnsMatchActivity extends TemplateActivity implements ListViewImgLoder.OnLoadFinishedListener {

    private PullToRefreshListView listView;
    private LocalAccount me;

    private ArrayListAdapter<SnsUser> adapter;
    private ListViewImgLoder imageLoader;
    private SnsAdapterBase snsAdapter;

    private PagedData<SnsUser> pageMode;
    /**
     * Maps a userId to the SnsUser shown in the list, so friend results that come back as bare ids
     * can be marked on the right row objects. A repeated id keeps only the latest object.
     */
    private ConcurrentHashMap<Long, SnsUser> mUserCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = LocalAccountManager.getInstance().getLoggedAccount();
        // Sina accounts use the Sina adapter and every other account uses QQ. The token fields are
        // passed only when an account was found.
        snsAdapter = SnsAdapterFactory.getSnsAdapter(me.user.isSiner() ? SnsType.Sina : SnsType.QQ);
        if (me != null) {
            snsAdapter.init(me.accessToken, me.expireIn, me.openId);
        }
        // setupInitViews runs before pageMode and mUserCache are created. Neither is read until a
        // load or a pull happens, and both of those come after onCreate returns.
        setupInitViews();
        pageMode = new PagedData<SnsUser>();
        mUserCache = new ConcurrentHashMap<Long, SnsUser>();
    }

    /**
     * Set by the first loadData call, so onResume fetches page 0 only once per activity instance.
     */
    private boolean isInit = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isInit) {
            loadData(0);
        }
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle(R.string.title_activity_sns);
    }

    @Override
    protected void onDestroy() {
        // Releases the image loader before the activity is torn down.
        imageLoader.destroy();
        super.onDestroy();
    }

    /**
     * 获取粉丝列表
     */
    private void loadData(int cursor) {
        // Only the first page shows the blocking prompt; later pages rely on the pull-up spinner.
        if (cursor == 0) {
            showLoading("读取中...");
        }
        isInit = true;
        // For Sina, the username is parsed as a long, falling back to 0 when it does not parse. QQ
        // always passes 0.
        long user_id = me.user.isSiner() ? Utils.Long.tryParse(me.user.username, 0) : 0;
        snsAdapter.getFansAsync(user_id, cursor, new UINotifyListener<PagedData<SnsUser>>() {

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissLoading();
                listView.onRefreshComplete();
            }

            @Override
            public void onSucceed(PagedData<SnsUser> results) {
                dismissLoading();
                super.onSucceed(results);
                if (results != null) {
                    pageMode = results;
                    // Appends rather than replaces, so pages pile up in the list.
                    adapter.addItems(pageMode.data);
                    // Once no further page exists, pulling is switched off and the list stays as
                    // loaded.
                    if (!pageMode.hasNext()) {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                    if (results.data != null && results.data.size() > 0) {
                        List<Long> userIds = new ArrayList<Long>();
                        for (SnsUser one : results.data) {
                            // Ids of 0 or below are left out of both the friend query and the
                            // cache. Example: a page with userIds 5, 0 and 7 sends [5, 7].
                            if (one.userId > 0) {
                                userIds.add(one.userId);
                                mUserCache.put(one.userId, one);
                            }
                        }
                        filterFriends(userIds);
                    }
                }
            }
        });
    }

    /**
     * 查询出是自己的好友
     */
    private void filterFriends(List<Long> userIds) {
        FriendManager.getInstance().isFriendAsyn(userIds, new UINotifyListener<List<Long>>() {
            @Override
            public void onSucceed(List<Long> object) {
                // Each returned id is looked up in the cache and ids not found are ignored. The
                // list redraws only when at least one id came back.
                if (object != null && object.size() > 0) {
                    for (Long uid : object) {
                        SnsUser olduser = mUserCache.get(uid);
                        if (olduser != null) {
                            olduser.isFriend = true;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 发送添加好友请求
     */
    private void addFirend(long userId, String extMsg) {
        showLoading("发送请求中...");
        FriendManager.getInstance().requestFirend(userId, extMsg, new UINotifyListener<Integer>() {
            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissLoading();
            }

            @Override
            public void onSucceed(Integer object) {
                // A result of 1 is reported as a request sent; any other value is reported as a
                // friend added.
                if (object == 1) {
                    showToastInfo("发送请求成功！");
                } else {
                    showToastInfo("添加好友成功！");
                }
            }
        });
    }

    /**
     * 创建验证dialog
     */
    private void createVerifyDialog(final long id) {
        mDialog = SettingDialog.builderInput(this).setEditMode("输入验证", "请输入验证消息", "", 1, 100, 3, new SettingDialog.DialogListener<String>() {
            @Override
            public void onClick(int btn, String result, Dialog dialog) {
                // Only button 0 acts. An empty message shows a toast and leaves the dialog open so
                // the user can type one.
                if (btn == 0) {
                    if (TextUtils.isEmpty(result)) {
                        showToastInfo("验证信息为空了");
                    } else {
                        dialog.dismiss();
                        addFirend(id, result);
                    }
                }
            }
        });
        mDialog.show();
    }

    private void setupInitViews() {
        setContentView(R.layout.activity_sns_match);
        listView = (PullToRefreshListView) getViewById(R.id.listView);
        imageLoader = new ListViewImgLoder(listView);
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);

        adapter = new ArrayListAdapter<SnsUser>(this) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                SnsFansItemView itemView = (SnsFansItemView) view;
                SnsUser item = getItem(position);
                if (itemView == null) {
                    itemView = (SnsFansItemView) LayoutInflater.from(SnsMatchActivity.this).inflate(R.layout.listitem_sns_fans, null);
                }
                // Gives the row the shared image loader and this activity as the load-finished
                // listener, so avatar loads end in onFinish.
                itemView.setUser(item, imageLoader, OFFSET.OFFSET_100, SnsMatchActivity.this);
                itemView.setOnFansClickListener(onFansClickListener);
                return itemView;
            }
        };
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads from the cursor of the last page returned. With no next page, pulling is
                // turned off instead.
                if (pageMode.hasNext()) {
                    loadData((int) pageMode.next);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }

    @Override
    public void onFinish(long indexId, Bitmap bmp) {
        // Any finished avatar redraws the whole list; indexId and bmp are not used.
        adapter.notifyDataSetChanged();
    }

    /**
     * 列表响应匹配好友后续事件
     */
    private SnsFansItemView.OnFansClickListener onFansClickListener = new SnsFansItemView.OnFansClickListener() {

        /**
         * 邀请好友
         */
        @Override
        public void onInvite(SnsUser user) {
            // The invite text ends with the fan's screen name. The weibo also names the fan
            // through getWeiboName and carries the current user's latitude and longitude.
            String content = "走出家门感受自然，走进圈子分享快乐。和我一起加入 '山野.同行'，点击下载http://www.app-download.example ，记得安装后加我："
                    + user.screenName + "。";
            User u = LocalAccountManager.getInstance().getLoggedAccountRole();
            showLoading("发送中...");
            snsAdapter.sendWeibo(content, user.getWeiboName(), u.uPos.latitude, u.uPos.longitude, new UINotifyListener<Boolean>() {
                @Override
                public void onSucceed(Boolean object) {
                    dismissLoading();
                    showToastInfo("发出邀请成功！");
                }

                @Override
                public void onError(Object object) {
                    dismissLoading();
                    showToastInfo("发出邀请失败！");
                }
            });
        }

        /**
         * 加好友
         */
        @Override
        public void onAddFriend(SnsUser user) {
            // needConfirm picks the path: true opens the verification dialog, and false sends the
            // request at once with an empty message.
            if (user.needConfirm) {
                createVerifyDialog(user.userId);
            } else {//不需要验证，直接加好友
                addFirend(user.userId, "");
            }
        }
    };

    //启动本Actvity
    public static void startActivity(Context ctx) {
        // Opens the screen with no extras. Unlike the contacts screen, this checks nothing first.
        Intent intent = new Intent(ctx, SnsMatchActivity.class);
        ctx.startActivity(intent);
    }

}
