/*
 * Shows prop items in a pull-to-refresh grid in one of two modes, chosen by the host activity.
 * Under ShopActivity it is a shop with prices; under any other host it lists the user's own props
 * with counts. loadData fetches the shop prop list into DjAdapter; shop mode first drops one
 * potion entry from it. Tapping an item's price area opens a buy popup for that item's type. In
 * my-props mode, a message-bus receiver redraws the grid while the fragment sits between _onResume
 * and onPause.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelbevik.android.entity.input.PropsInfo;
import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.widget.DjBuyPopWindow;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * 描述：道具
 */

public class DjFragment extends BaseFragment {
    private PullToRefreshGridView gv_dj;
    private DjAdapter djAdapter;
    protected LoadableListAdapter.DefaultRefreshListener mPullListener;
    /**
     * True in my-props mode and false in shop mode; set once in initViews and read by loading,
     * binding and bus registration.
     */
    private boolean isMyDj = false;
    private DjBuyPopWindow mBuyDjPopWin;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 根据类型判断，是否为商店界面
        if (getActivity().getClass().equals(ShopActivity.class)){
            isMyDj = false;
        }else{
            isMyDj = true;
        }
        gv_dj = (PullToRefreshGridView) getViewById(R.id.gv_dj);
        djAdapter = new DjAdapter(getActivity());
        gv_dj.setAdapter(djAdapter);
        // The djAdapter.new syntax ties this listener to the adapter instance, since
        // DefaultRefreshListener is an inner class of LoadableListAdapter.
        mPullListener = djAdapter.new DefaultRefreshListener() {
            @Override
            public void onLoading() {
                gv_dj.setRefreshing();
            }

            @Override
            public void onLoad(short page) {
                // The page number is ignored; every load fetches the whole list again.
                loadData();
            }

            @Override
            public void onRefreshComplete() {
                super.onRefreshComplete();
                gv_dj.onRefreshComplete();
            }
        };
        // Only pull-down is enabled, so the gesture never calls onPullUpToRefresh.
        gv_dj.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        gv_dj.setShowViewWhileRefreshing(true);
        gv_dj.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPullListener.onPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPullListener.onPullUpToRefresh();
            }
        });
    }

    private void loadData() {
        // 我的道具页加载自己的道具
        if (isMyDj){
            // My-props mode also requests the user's own props with no callback; the counts shown
            // later come from getPropNum.
            LocalAccountManager.getInstance().loadMyProp(null);
        }
        // The loading indicator is dismissed in onPostExecute.
        showLoading();
        LocalAccountManager.getInstance().loadShopProp(new UINotifyListener<List<PropsInfo>>() {
            @Override
            protected void onSucceed(List<PropsInfo> object) {
                // Shop mode removes only the first potion found, because potions are not sold
                // here. For example, types [ROB, POTION, BOMB] become [ROB, BOMB].
                if (!isMyDj && object != null && object.size() > 0){
                    int i = 0;
                    for ( PropsInfo one : object){
                        if (PropsType.POTION.getValue() == one.type.intValue()){
                            // Removal is by the index i, which tracks the loop position; the break
                            // is required because continuing a for-each after modifying the list
                            // would throw ConcurrentModificationException.
                            object.remove(i);
                            break;
                        }
                        i++;
                    }
                }
                // The list goes to the adapter as received, including a null or empty one.
                djAdapter.setList(object);
            }
            @Override
            protected void onError(Object object) {
                showToastInfo("没有从网络获取到数据，请重试");
                // A failed load finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            protected void onPostExecute() {
                dismissLoading();
            }
        });


    }

    private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
        @Override
        public void onReceive(MessageBus.MMessage message) {
            switch (message.what()) {
                case GlobalConstant.MSG_MY_DJ_UPDATE:
                    //重新刷新dj集合，显示最新当前数据
                    djAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void _onResume() {
        super._onResume();
        // The list is fetched again on every resume, not just the first time.
        loadData();
        // Registration and the matching unregister in onPause use the same message ids and the
        // same isMyDj condition.
        if (isMyDj){
            //注册刷新监听
            MessageBus.getBusFactory().register(mEventReceiver,
                    new Integer[]{GlobalConstant.MSG_MY_DJ_UPDATE});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isMyDj){
            MessageBus.getBusFactory().unregister(mEventReceiver,
                    new Integer[]{GlobalConstant.MSG_MY_DJ_UPDATE});
        }
    }

    private void showBuyDjPopWin(PropsType type){
        // Potions can never be bought through the popup; bindData also makes their price area
        // unclickable.
        if (type == PropsType.POTION){
            return;
        }
        // Returns without showing anything whenever checkLogin returns true.
        if (MainApplication.getContext().checkLogin(getThis())) {//检查登陆
            return;
        }
        // The popup is created lazily on first use and then reused for every later purchase.
        if (mBuyDjPopWin == null){
            //初始化购买界面
            mBuyDjPopWin = new DjBuyPopWindow(getThis());
        }
        // When setBuyType rejects the type, a toast is shown instead of the popup.
        if (mBuyDjPopWin.setBuyType(type)){
            //显示购买界面
            mBuyDjPopWin.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }else{
            showToastInfo("暂无该道具");
        }
    }

    private class DjAdapter extends LoadableListAdapter<PropsInfo> {

        public DjAdapter(Context context){
            super(context);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null){
                convertView = inflater.inflate(R.layout.view_flip_dj, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            PropsInfo data = (PropsInfo)getItem(position);
            viewHolder.bindData(data);
            return convertView;
        }

        private class ViewHolder {
            ImageView iv_dj_img;
            TextView tv_dj_name;
            TextView tv_dj_des;
            TextView tv_dj_des_detail_name;
            TextView tv_dj_detail_effect;
            TextView tv_dj_detail_scene;
            TextView tv_dj_price;
            ImageView iv_dj_buy;
            View ll_dj_price;
            public ViewHolder(View convertView){
                iv_dj_img = (ImageView) convertView.findViewById(R.id.iv_dj_img);
                tv_dj_name = (TextView)convertView.findViewById(R.id.tv_dj_name);
                tv_dj_des = (TextView)convertView.findViewById(R.id.tv_dj_des);
                tv_dj_des_detail_name = (TextView)convertView.findViewById(R.id.tv_dj_des_detail_name);
                tv_dj_detail_effect = (TextView)convertView.findViewById(R.id.tv_dj_detail_effect);
                tv_dj_detail_scene = (TextView)convertView.findViewById(R.id.tv_dj_detail_scene);
                tv_dj_price = (TextView)convertView.findViewById(R.id.tv_dj_price);
                iv_dj_buy = (ImageView)convertView.findViewById(R.id.iv_dj_buy);
                ll_dj_price = convertView.findViewById(R.id.ll_dj_price);


                ll_dj_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is attached once per holder but reads the view's current
                        // tag, which bindData sets to the bound item's PropsType, so recycled
                        // cells buy the right type.
                        showBuyDjPopWin((PropsType)v.getTag());
                    }
                });
            }

            public void bindData(PropsInfo data){
                // Clickability and the buy icon are reset on each bind because a recycled view may
                // last have shown a potion, which changes both.
                ll_dj_price.setClickable(true);
                iv_dj_buy.setImageResource(R.drawable.ic_buy);
                switch (PropsType.getPropsType(data.type.byteValue())){
                    case ROB://抢劫
                        iv_dj_img.setImageResource(R.drawable.ic_dj_rob);
                        break;
                    case RE_ROB://抵抗抢劫
                        iv_dj_img.setImageResource(R.drawable.ic_dj_def);
                        break;
                    case BOMB://炸弹
                        iv_dj_img.setImageResource(R.drawable.ic_dj_boom);
                        break;
                    case ZOMBIE://死尸
                        iv_dj_img.setImageResource(R.drawable.ic_dj_ice);
                        break;
                    case PERSPECTIVE://透视
                        iv_dj_img.setImageResource(R.drawable.ic_dj_per);
                        iv_dj_buy.setImageResource(R.drawable.ic_buy);
                        break;
                    case POTION://体力
                        iv_dj_img.setImageResource(R.drawable.ic_dj_stamina);
                        // In shop mode a potion shows the normal buy icon but still cannot be
                        // clicked.
                        iv_dj_buy.setImageResource(isMyDj?R.drawable.ic_buy_no:R.drawable.ic_buy);
                        ll_dj_price.setClickable(false);
                        break;
                    case IMMUNITY://免疫
                        iv_dj_img.setImageResource(R.drawable.ic_dj_imm);
                        break;
                    default:
                        iv_dj_img.setImageResource(R.drawable.ic_visiter);
                        break;
                }
                tv_dj_name.setText(data.name);
                tv_dj_des.setText(data.desc);
                tv_dj_des_detail_name.setText(data.name);
                tv_dj_detail_effect.setText(data.role);
                tv_dj_detail_scene.setText(data.scene);
                //道具数量达到1000及以上时显示为999
                if (1000 >
                        LocalAccountManager.getInstance().getPropNum(PropsType.getPropsType(data.type.byteValue()))){
                    tv_dj_price.setText(isMyDj ? "当前数目："+LocalAccountManager.getInstance().
                            getPropNum(PropsType.getPropsType(data.type.byteValue())):data.price.toString()+"金币");
                }else{
                    tv_dj_price.setText(isMyDj ? "当前数目：999":data.price.toString()+"金币");
                }

                // The coin icon appears only in shop mode; passing null clears a left icon left
                // over from a recycled view.
                tv_dj_price.setCompoundDrawablesWithIntrinsicBounds(isMyDj?null:getResources().getDrawable(R.drawable.ic_coin_s), null, null, null);
                ll_dj_price.setTag(PropsType.getPropsType(data.type.byteValue()));
            }
        }


    }
}
