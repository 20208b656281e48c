/*
 * Shows one received gift: a header with its image, name, count, price and charm change, and a
 * pull-to-refresh list of who sent it, fetched page by page from SystemAPI.loadSpecGiftList. The
 * gift and the receiver uid come from the intent as a serialized GiftActivity.GiftUser and a long.
 * Each page the refresh listener asks for goes through loadData, which refreshes the header,
 * requests that page and hands the rows to setDate. A sender row opens that user's profile, and
 * its return button opens GiftActivity in send mode toward the sender.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbevik.android.entity.input.GiftGiveInfo;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailActivity extends TemplateActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView sendersListView;
    private ImageView iv_gift_img;
    private TextView tv_gift_price;
    private TextView tv_gift_name;
    private TextView tv_gift_num;
    private TextView tv_gift_charm;


    private long mUserId;
    private FiledImgLoader mImgLoader;
    private GiftDetailAdapter mGiftDetailAdapter;
    private GiftActivity.GiftUser mGift;

    public static final String C_UID = "uid";
    private LoadableListAdapter.DefaultRefreshListener mPullListener;

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("收到的礼物");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!handIntent())
            finish();
        else {
            setContentView(R.layout.activity_gift_detail);
            initViews();
        }
    }

    private void initViews() {
        sendersListView = (PullToRefreshListView) getViewById(R.id.sendersListView);
        iv_gift_img = (ImageView) getViewById(R.id.iv_gift_img);
        tv_gift_name = (TextView) getViewById(R.id.tv_gift_name);
        tv_gift_num = (TextView) getViewById(R.id.tv_gift_num);
        tv_gift_price = (TextView) getViewById(R.id.tv_gift_price);
        tv_gift_charm = (TextView) getViewById(R.id.tv_gift_charm);

        // One loader serves both the header image and every sender avatar, and onDestroy releases
        // it.
        mImgLoader = new FiledImgLoader(content);
        mGiftDetailAdapter = new GiftDetailAdapter(getActivity());
        sendersListView.setAdapter(mGiftDetailAdapter);

        mPullListener = mGiftDetailAdapter.new DefaultRefreshListener() {
            @Override
            protected void onLoading() {
                sendersListView.setRefreshing();
            }

            @Override
            public void onRefreshComplete() {
                super.onRefreshComplete();
                sendersListView.onRefreshComplete();
            }

            @Override
            protected void onLoad(short pageIndex) {
                GiftDetailActivity.this.loadData(pageIndex);
            }
        };

        sendersListView.setOnItemClickListener(this);
        // Both directions are enabled: pull-down goes back to page 1, and pull-up asks the
        // listener for the next page.
        sendersListView.setMode(PullToRefreshBase.Mode.BOTH);
        sendersListView.setShowViewWhileRefreshing(true);
        sendersListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPullListener.onPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPullListener.onPullUpToRefresh();
            }
        });

        mPullListener.reset(true);
    }


    private void loadData(final short pageIndex) {
        showLoading();
        // The header is reset on every page load, not only the first. It comes from the gift
        // passed in the intent, not from the server.
        mImgLoader.loadImage(new FiledImgLoader.FiledImager(mGift.mGiftObjInfo.pic_id.longValue(), 34, iv_gift_img, 0, 0));

        tv_gift_name.setText(mGift.mGiftObjInfo.name);

        tv_gift_num.setText("x " + mGift.total_num);
        tv_gift_price.setText(String.valueOf(mGift.mGiftObjInfo.price));

        tv_gift_charm.setText("+ " + mGift.mGiftObjInfo.change_charm_to);

        // Requests the senders of this gift id for mUserId at the given page, and the result
        // arrives in a callback.
        SystemAPI.loadSpecGiftList(mUserId, true, mGift.mGiftObjInfo.id, pageIndex,
                new OnResultTListener<List<GiftGiveInfo>>() {

                    @Override
                    public void onResponse(short what, final int status, final String message,
                                           final List<GiftGiveInfo> result) {
                        dismissLoading();
                        // Status 0 counts as success. The rows are built inside
                        // sendersListView.post, so the adapter is changed on the view's UI thread.
                        // Any other status shows the server message as a toast.
                        if (status == 0)
                            sendersListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    List<SenderInfo> list = new ArrayList<>();
                                    if (result != null && result.size() > 0) {
                                        for (GiftGiveInfo one : result)
                                            list.add(new SenderInfo(one));
                                    }
                                    setDate(list, pageIndex);
                                }
                            });
                        else
                            showToastInfo(message);
                    }
                });
    }

    /**
     * Page 1 replaces the sender list, and any later page appends to it.
     */
    private void setDate(List<SenderInfo> list, int pageIndex) {
        if (pageIndex == 1)
            mGiftDetailAdapter.setList(list);
        else
            mGiftDetailAdapter.loadData(list);
    }

    @Override
    protected void onDestroy() {
        if (mImgLoader != null)
            mImgLoader.destory();
        if (mGiftDetailAdapter != null)
            mGiftDetailAdapter.removeAll();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes through the parent, which maps the clicked position, including any
        // pull-to-refresh header offset, to the adapter's item.
        SenderInfo info = (SenderInfo) parent.getItemAtPosition(position);
        // source 1：通过碰碰运气获得，没有送礼用户
        if (info != null && info.source != 1) {
            UserInfoActivity.startFriendActivity(getActivity(), info.sender);
        }
    }

    private class GiftDetailAdapter extends LoadableListAdapter<SenderInfo> {

        public GiftDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_gift_senders, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_gift_sender_role = (RoleImageView) convertView.findViewById(R.id.iv_gift_sender_role);
                viewHolder.tv_sender_name = (TextView) convertView.findViewById(R.id.tv_sender_name);
                viewHolder.iv_sender_gender = (ImageView) convertView.findViewById(R.id.iv_sender_gender);
                viewHolder.tv_gift_send_time = (TextView) convertView.findViewById(R.id.tv_gift_send_time);
                viewHolder.tv_gift_return = (TextView) convertView.findViewById(R.id.tv_gift_return);
                convertView.setTag(viewHolder);
                viewHolder.iv_gift_sender_role.setSmallFrame();
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SenderInfo mSenderInfo = getItem(position);
            // Source 1 rows have no sender to show, so they get a fixed icon and a fixed label,
            // and the gender icon and return button are hidden.
            if (mSenderInfo.source == 1) {
                viewHolder.iv_gift_sender_role.setImageResource(R.drawable.ic_spirit_92);
                viewHolder.iv_gift_sender_role.setClickable(false);
                viewHolder.tv_sender_name.setText("通过碰碰运气获得");
                viewHolder.tv_gift_send_time.setText(mSenderInfo.getTime());

                viewHolder.iv_sender_gender.setVisibility(View.GONE);
                viewHolder.tv_gift_return.setVisibility(View.GONE);
            } else {
                viewHolder.iv_gift_sender_role.setRole(mImgLoader, mSenderInfo.sender);
                viewHolder.tv_sender_name.setText(mSenderInfo.senderName);
                viewHolder.iv_sender_gender.setImageResource(mSenderInfo.isMan ? R.drawable.ic_my_men
                        : R.drawable.ic_my_wom);
                viewHolder.tv_gift_send_time.setText(mSenderInfo.getTime());

                // Views are recycled, so a normal row must set visible again what a source 1 row
                // may have hidden.
                viewHolder.iv_sender_gender.setVisibility(View.VISIBLE);
                viewHolder.tv_gift_return.setVisibility(View.VISIBLE);
                // The sender id goes in the button's tag, and the click reads it back, so a
                // recycled view always opens GiftActivity for the row it currently shows.
                viewHolder.tv_gift_return.setTag(mSenderInfo.sender.getId());
                viewHolder.tv_gift_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GiftActivity.startActivity(GiftDetailActivity.this.getActivity(), (Long) v.getTag(), true);
                    }
                });
            }
            return convertView;
        }
    }

    private class ViewHolder {
        RoleImageView iv_gift_sender_role;
        TextView tv_sender_name;
        ImageView iv_sender_gender;
        TextView tv_gift_send_time;
        TextView tv_gift_return;
    }

    /**
     * Turns one server record into a row. The sender is parsed from the record's simple user info,
     * and its name and sex are copied from that user.
     */
    private static class SenderInfo {
        User sender;
        String senderName;
        boolean isMan;
        long sendTime;
        int source;

        public SenderInfo(GiftGiveInfo mGiftGiveInfo) {
            super();
            this.sender = User.parseSimpleUser(mGiftGiveInfo.sendSimpleUserInfo);
            this.senderName = sender.getDisplayName();
            this.isMan = sender.isSex();
            this.sendTime = mGiftGiveInfo.create_time;
            this.source = mGiftGiveInfo.source;
        }

        public String getTime() {
            // Formats the send time through DateUtil.getMDHM.
            return DateUtil.getMDHM(sendTime);
        }
    }

    private boolean handIntent() {
        Intent it = getIntent();
        mGift = (GiftActivity.GiftUser) it.getSerializableExtra("gift");
        mUserId = it.getLongExtra(C_UID, 0);
        // Both extras are required: a uid not above 0, or a missing gift, makes onCreate finish
        // the activity.
        return mUserId > 0 && mGift != null;
    }

    /**
     * A null context is ignored. The gift must be serializable to go through the Intent, which
     * GiftActivity.GiftUser is.
     */
    public static void startActivity(Context mActivity, GiftActivity.GiftUser gift, long userId) {
        if (mActivity != null) {
            Intent it = new Intent(mActivity, GiftDetailActivity.class);
            it.putExtra("gift", gift);
            it.putExtra(C_UID, userId);
            mActivity.startActivity(it);
        }
    }

    @Override
    protected String getPageTag() {
        return "收到的礼物-礼物详情";
    }
}
