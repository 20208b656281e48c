/*
 * Shows a user's gifts in a pull-to-refresh grid, in one of two modes chosen by the intent and the
 * bottom button. In received mode it lists gift totals, first from LocalAccountManager's cache and
 * then from loadGift, which writes the cache back. In send mode it lists shop gifts from
 * loadShopGift and shows the coin balance. isSendGift and isUpdate are shared by loadData,
 * updateView, the row binder and the bus receiver, so they must be set before loadData runs. A tap
 * opens GiftDetailActivity for one's own received gifts, and opens the buy popup in every other
 * case.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelbevik.android.entity.input.GiftGiveTotalInfo;
import com.pelbevik.android.entity.input.GiftObjInfo;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.GiftBuyPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends TemplateActivity implements AdapterView.OnItemClickListener {

    private TextView tv_total_coin;
    private PullToRefreshGridView gv_gift;
    /**
     * 用户ID
     */
    private Long mUserId;

    /**
     * Starts false so the first received-mode load reads the local cache. Every later load fetches
     * from the server. The send button resets it so the first shop load also passes false.
     */
    private boolean isUpdate = false;
    // 是否处于赠送礼物模式
    private boolean isSendGift;

    public static final String C_UID = "uid";
    private FiledImgLoader mFiledImgLoader;
    private GiftAdapter mGiftAdapter;
    private GiftBuyPopWindow mGiftBuyPopWindow;
    private LoadableListAdapter.DefaultRefreshListener mPullListener;

    @Override
    protected void setupTitleBar() {
        titleBar.setBackgroundColor(getResources().getColor(
                R.color.bg_app_style));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!handIntent())
            finish();
        else {
            setContentView(R.layout.activity_gift);
            initViews();
            MessageBus.getBusFactory().register(mEventReceiver, new Integer[]{GlobalConstant.MSG_GIFT_UPDATE});
        }
    }

    @Override
    protected void onDestroy() {
        if (mFiledImgLoader != null)
            mFiledImgLoader.destory();
        MessageBus.getBusFactory().unregister(mEventReceiver, new Integer[]{GlobalConstant.MSG_GIFT_UPDATE});
        super.onDestroy();
    }

    private void initViews() {
        tv_total_coin = (TextView) getViewById(R.id.tv_total_coin);

        gv_gift = (PullToRefreshGridView) getViewById(R.id.gv_gift);
        mFiledImgLoader = new FiledImgLoader(gv_gift);

        mGiftAdapter = new GiftAdapter(getActivity());

        gv_gift.setAdapter(mGiftAdapter);
        // The bottom send button is added only when mUserId differs from the logged-in uid. On
        // one's own page there is no send button, and the mode can only come from the intent.
        if (mUserId != LocalAccountManager.getInstance().getUid()) {// 不是自己
            initBottomTool().setText(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the activity into send mode in place: sets the flags, retitles, hides
                    // the bottom bar, then loads page 1 of the shop list into the same adapter.
                    isSendGift = true;
                    isUpdate = false;
                    updateView();
                    loadData((short) 1);
                }
            }, "送礼物");
            bottomTool.setLeftDrawable(R.drawable.ic_gift1);
            initBottomTool().setBackgroundColor(getResources().getColor(R.color.bg_bottombar_transparent));
            setBottomFull(true);
        }

        // Links the adapter's refresh listener to this grid: onLoading shows the spinner, onLoad
        // forwards the page index to loadData, and onRefreshComplete stops the grid's spinner
        // after the base handling.
        mPullListener = mGiftAdapter.new DefaultRefreshListener() {
            @Override
            public void onLoading() {
                gv_gift.setRefreshing();
            }

            @Override
            public void onLoad(short pageIndex) {
                GiftActivity.this.loadData(pageIndex);
            }

            @Override
            public void onRefreshComplete() {
                super.onRefreshComplete();
                gv_gift.onRefreshComplete();
            }
        };
        // Only pull-down is enabled, so the empty onPullUpToRefresh below is never reached. Each
        // load sets the whole list through page 1 or the cache.
        gv_gift.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        gv_gift.setShowViewWhileRefreshing(true);
        gv_gift.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPullListener.onPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });

        // Resets the refresh listener. Its onLoad override above is the only route from the
        // listener into loadData.
        mPullListener.reset(true);
        gv_gift.setOnItemClickListener(this);

        updateView();
    }

    private void updateView() {
        titleBar.setTitle(
                isSendGift ? "赠送礼物" : (mUserId == LocalAccountManager.getInstance().getUid() ? "收到的礼物"
                        : "TA收到的礼物"));
        if (isSendGift) {
            tv_total_coin.setVisibility(View.VISIBLE);
            bottomTool.setVisibility(View.GONE);
            updateMyCoin();
        } else {
            tv_total_coin.setVisibility(View.GONE);
        }
    }


    private void loadData(final short pageIndex) {
        if (isSendGift) {
            showLoading();
            // isUpdate is passed as it is and then set to true right after the call, so only the
            // first shop request after entering send mode passes false.
            LocalAccountManager.getInstance().loadShopGift(isUpdate, new UINotifyListener<List<GiftObjInfo>>() {
                @Override
                protected void onPostExecute() {
                    dismissLoading();
                }

                @Override
                protected void onSucceed(List<GiftObjInfo> result) {
                    List<GiftUser> list = new ArrayList<>();
                    if (result != null && result.size() > 0) {
                        for (GiftObjInfo one : result)
                            list.add(new GiftUser(one));
                    }
                    // Every shop gift is wrapped with total_num 0, because the row binder shows
                    // price rather than count in send mode.
                    setDate(list, pageIndex);
                }

                @Override
                protected void onError(Object object) {
                    showToastInfo(object.toString());
                }
            });

            isUpdate = true;
        } else {
            // The first received-mode load is synchronous and comes from the cached list for
            // mUserId. A later reset or refresh takes the server branch below.
            if (!isUpdate) {
                isUpdate = true;
                List<GiftUser> list = new ArrayList<>();
                List<GiftGiveTotalInfo> result = LocalAccountManager.getInstance().getTaList(mUserId);
                if (result != null && result.size() > 0) {
                    for (GiftGiveTotalInfo one : result)
                        list.add(new GiftUser(one));
                }
                setDate(list, pageIndex);
            } else {
                UINotifyListener<List<GiftGiveTotalInfo>> mUINotifyListener = new UINotifyListener<List<GiftGiveTotalInfo>>() {
                    @Override
                    protected void onSucceed(final List<GiftGiveTotalInfo> result) {
                        // A non-empty server result shows gift_lay and an empty or null one hides
                        // it. Either way page 1 is replaced, whatever pageIndex was asked for.
                        if (result != null && result.size() > 0) {
                            List<GiftUser> list = new ArrayList<>();
                            for (GiftGiveTotalInfo one : result)
                                list.add(new GiftUser(one));
                            batchVisible(View.VISIBLE, R.id.gift_lay);
                            setDate(list, 1);
                        } else {
                            setDate(new ArrayList<GiftUser>(), 1);
                            batchVisible(View.GONE, R.id.gift_lay);
                        }
                        // Stores the server result, even when null or empty, so the next cache
                        // read in the first branch matches what was shown.
                        LocalAccountManager.getInstance().cacheTaList(mUserId, result);
                    }

                    @Override
                    protected void onError(Object object) {
                        showToastInfo(object.toString());
                    }
                };

                LocalAccountManager.getInstance().loadGift(true, mUserId, mUINotifyListener);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only one's own received list opens the detail page. A tap on someone else's received
        // list, or in send mode, offers to buy that gift, with the current coin balance.
        if (!isSendGift && mUserId == LocalAccountManager.getInstance().getUid())
            GiftDetailActivity.startActivity(getActivity(), mGiftAdapter.getItem(position), mUserId);
        else
            showBuyGiftPop(mGiftAdapter.getItem(position).mGiftObjInfo,
                    LocalAccountManager.getInstance().getLoggedAccountRole().getCoin(), getActivity());
    }

    private void updateMyCoin() {
        int coin = LocalAccountManager.getInstance().getLoggedAccountRole().getCoin();
        // The balance is wrapped in SpanEditText's color markup, for example coin 120 gives
        // "你的金币余额：[color#FF0000#120]金币", with the number drawn in red.
        String keyWord = "[color#FF0000#" + coin + "]金币";
        String text = "你的金币余额：" + keyWord;
        SpanEditText.spanText(tv_total_coin, text);
    }

    private void showBuyGiftPop(GiftObjInfo mGiftInfo, int currentCoin, Activity mActivity) {
        // checkLogin returning true stops here without showing the popup.
        if (MainApplication.getContext().checkLogin(getThis()))
            return;

        // The popup is created once and reused. Its dismiss listener re-reads the balance, so the
        // label shows the balance after a purchase.
        if (mGiftBuyPopWindow == null) {
            mGiftBuyPopWindow = new GiftBuyPopWindow(getThis());
            mGiftBuyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateMyCoin();
                }
            });
        }
        mGiftBuyPopWindow.setSendButtonText(isSendGift ? "送出礼物" : "我也送一个");
        // The Msg is built from the gift's picture id, and bindData receives it with the gift, the
        // receiver id and the coin balance.
        Msg mMsg = new Msg(mGiftInfo.pic_id.longValue());
        mGiftBuyPopWindow.bindData(mGiftInfo, mMsg, mUserId, currentCoin, mActivity);
        mGiftBuyPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 礼物用户数据
     *
     * @param list
     */
    private void setDate(List<GiftUser> list, int pageIndex) {
        // Page 1 replaces the adapter's contents, and any other page index appends to them.
        if (pageIndex == 1)
            mGiftAdapter.setList(list);
        else
            mGiftAdapter.loadData(list);
    }

    /**
     * Serializable so a row can go through an Intent extra to GiftDetailActivity. total_num is 0
     * for shop gifts and the received count for total entries.
     */
    public static class GiftUser implements Serializable {
        GiftObjInfo mGiftObjInfo;
        long total_num;

        public GiftUser(GiftObjInfo mGiftObjInfo) {
            super();
            this.mGiftObjInfo = mGiftObjInfo;
            this.total_num = 0;
        }

        public GiftUser(GiftGiveTotalInfo mGiftGiveTotalInfo) {
            super();
            this.total_num = mGiftGiveTotalInfo.total_num;
            this.mGiftObjInfo = mGiftGiveTotalInfo.giftObjInfo;
        }
    }


    /**
     * Binds rows through ViewHolder and rebinds the whole grid each time an image finishes
     * loading, so the finished bitmap replaces the default drawable.
     */
    private class GiftAdapter extends LoadableListAdapter<GiftUser> implements ListViewImgLoder.OnLoadFinishedListener {

        public GiftAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // A recycled convertView keeps its ViewHolder in the tag, so findViewById and
                // setGiftFrame run only once per row view.
                convertView = inflater.inflate(R.layout.listitem_gift, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.bindData(getItem(position), this);
            return convertView;
        }

        @Override
        public void onFinish(long indexId, Bitmap bmp) {
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        RoleImageView iv_gift_img;
        TextView tv_gift_name;
        TextView tv_gift_price;

        public ViewHolder(View convertView) {
            super();
            this.iv_gift_img = (RoleImageView) convertView.findViewById(R.id.iv_gift_img);
            this.tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
            this.tv_gift_price = (TextView) convertView.findViewById(R.id.tv_gift_price);
            iv_gift_img.setGiftFrame();
        }

        public void bindData(GiftUser mGiftUser, ListViewImgLoder.OnLoadFinishedListener listener) {
            iv_gift_img.setFileId(mFiledImgLoader, mGiftUser.mGiftObjInfo.pic_id, R.drawable.bg_gift_item_default,
                    listener);

            tv_gift_name.setText(mGiftUser.mGiftObjInfo.name);

            // Received mode shows the count, for example total_num 3 gives "x3" with the gift
            // icon. Send mode shows the price with the coin icon.
            if (isSendGift) {
                tv_gift_price.setText(String.valueOf(mGiftUser.mGiftObjInfo.price));
                tv_gift_price.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.ic_coin_gift), null, null, null);
            } else {
                tv_gift_price.setText("x" + String.valueOf(mGiftUser.total_num));
                tv_gift_price.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.ic_gift), null, null, null);
            }
        }
    }

    /**
     * 判断送礼是否成功
     */
    private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
        @Override
        public void onReceive(MessageBus.MMessage message) {
            switch (message.what()) {
                case GlobalConstant.MSG_GIFT_UPDATE:
                    if (!isSendGift) {
                        Long uid = (Long) message.obj();
                        if (mUserId.equals(uid)) {
                            mPullListener.reset();
                        }
                    }
                    break;
            }
        }
    };


    private boolean handIntent() {
        Intent it = getIntent();
        isSendGift = it.getBooleanExtra("is_send", false);
        mUserId = it.getLongExtra(C_UID, 0);
        // A missing uid extra becomes 0, and any uid not above 0 makes onCreate finish the
        // activity at once.
        return mUserId > 0;
    }

    /**
     * A null context is ignored. The is_send flag chooses whether the page opens in send mode or
     * received mode.
     */
    public static void startActivity(Context mActivity, long userId, boolean isSend) {
        if (mActivity != null) {
            Intent it = new Intent(mActivity, GiftActivity.class);
            it.putExtra("is_send", isSend);
            it.putExtra(C_UID, userId);
            mActivity.startActivity(it);
        }
    }

    @Override
    protected String getPageTag() {
        return "礼物界面";
    }
}
