/*
 * Shows one treasure-hunt screen for an activity, choosing in onCreate one of three framed views
 * from the intent extras that handIntent reads. The found-treasure view asks SystemAPI.nextBzPoint
 * for the next point and adds the clue view for it. The clue view's go button sends a message-bus
 * event, opens the map and finishes. The reach-destination view shows the first page of rankings
 * and can open a full, pageable ranking view. All framers share the fields set by handIntent, and
 * onDestroy releases the image loader that a clue view may create.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.ActivityTreasureRankings;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.common.ActiveTreasure;
import com.pelbevik.tbulu.navgroup.ui.activity.common.FramerControler;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapViewActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ImagePopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.MyListLoadingView;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * <p/>
 * <p/>活动宝藏界面
 * <p/>
 */
public class ActiveBzActivity extends TemplateActivity {

    /**
     * Intent extra keys written by the two startActivity overloads and read back in handIntent;
     * C_BZ carries a serialized ActiveTreasure, and the others carry the point-mode values.
     */
    public static final String C_Name = "name";
    public static final String C_BZ = "bz";
    public static final String C_AID = "aid";
    public static final String C_TID = "tid";
    public static final String C_START = "start";
    public static final String C_POS = "pos";

    private FramerControler mFramerControler;

    private String mBzName;
    private long mAId, mTId;
    /**
     * When no treasure object is passed, mStart selects the view: below zero starts the hunt, zero
     * congratulates on a found treasure, and above zero shows the rankings.
     */
    private int mStart;
    /**
     * Read from an int extra and shown as the title text of the reach-destination view.
     */
    private long mPos;
    private ActiveTreasure mBz;
    /**
     * Created only by the first clue view that has an image, so it stays null, and onDestroy skips
     * it, when no image is shown.
     */
    private FiledImgLoader mImgLoader;


    /**
     * super.onCreate is called in both branches before anything else, including finish() for
     * invalid extras. A passed treasure is checked first, so mBz set together with mStart 5 still
     * shows the clue view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!handIntent()) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            super.onCreate(savedInstanceState);
            mFramerControler = new FramerControler(this);
            if (mBz != null) {
                showBzView(mBz);
            } else if (mStart <= 0) {
                showFoundBzView();
            } else {
                showReachDestView();
            }
        }
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("宝藏信息");
    }

    @Override
    protected void onDestroy() {
        if (mImgLoader != null)
            mImgLoader.destory();
        super.onDestroy();
    }

    /**
     * 显示找到宝藏场片
     */
    private void showFoundBzView() {
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_bz_found) {

            private TextView tx_bz, tx_bz_next;
            private View tx_tip, ic_loading;

            // A negative mStart gets the start-the-hunt text. Otherwise mStart can only be zero
            // here, because positive values go to showReachDestView, and the text names the found
            // treasure from mBzName. In both cases openBzPoint is reported to ActiveManager for
            // the current activity and point ids while the view is built.
            @Override
            protected void initView() {
                batchClick(this, R.id.ic_envelop);
                ic_loading = getViewById(R.id.ic_loading);
                tx_tip = getViewById(R.id.tx_tip);
                tx_bz = (TextView) getViewById(R.id.tx_bz);
                tx_bz_next = (TextView) getViewById(R.id.tx_bz_next);

                if (mStart < 0) {
                    tx_bz.setText("开启你的寻宝之旅吧，祝你好运！");
                    tx_bz_next.setText("点击信封获取宝藏线索！");
                } else {
                    tx_bz.setText(String.format("恭喜你！成功找到了 \"%1$s\" 宝藏！", mBzName));
                }

                ActiveManager.getInstance().openBzPoint(mAId, mTId);
            }

            // Tapping the envelope shows the spinner and hides the tip. Only the first returned
            // point is used: it is stored through ActiveManager.pushBzPoint, and the resulting
            // ActiveTreasure feeds showBzView. A null or empty list gives a toast, an error brings
            // the tip back, and onPostExecute hides the spinner.
            @Override
            public void onClick(View v) {
                batchVisible(View.VISIBLE, ic_loading);
                batchVisible(View.GONE, tx_tip);

                SystemAPI.nextBzPoint(mAId, new UINotifyListener<List<ActivityTreasureInfo>>() {
                    @Override
                    protected void onSucceed(List<ActivityTreasureInfo> object) {
                        if (object != null && object.size() > 0) {
                            ActivityTreasureInfo one = object.get(0);
                            showBzView(ActiveManager.getInstance().pushBzPoint(one));
                        } else {
                            showToastInfo("暂无宝藏!");
                        }
                    }

                    @Override
                    protected void onError(Object object) {
                        batchVisible(View.VISIBLE, tx_tip);
                    }

                    @Override
                    protected void onPostExecute() {
                        batchVisible(View.GONE, ic_loading);
                    }
                });
            }
        });
    }

    /**
     * 显示宝藏信息
     *
     * @param bzInfo
     */
    private void showBzView(final ActiveTreasure bzInfo) {
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_bz_info) {

            private TextView tx_bz_name, tx_tip_desc;
            private ImageView ic_tip_pic;

            @Override
            protected void initView() {
                tx_bz_name = (TextView) getViewById(R.id.tx_bz_name);
                tx_tip_desc = (TextView) getViewById(R.id.tx_tip_desc);
                ic_tip_pic = (ImageView) getViewById(R.id.ic_tip_pic);
                // When the activity was opened with a treasure object (mBz set), the clue is
                // read-only: the go button and next-tip text are hidden and the title changes.
                if (mBz != null) {
                    batchVisible(View.GONE, R.id.btn_bz_go, R.id.tx_next_tip);
                    titleBar.setTitle("宝藏线索");
                }

                batchClick(this, R.id.btn_bz_go, R.id.ic_tip_pic);

                setSafeText(tx_bz_name, bzInfo.getName());

                // lineR counts the sections actually shown, text and image, and the divider choice
                // below depends on it.
                int lineR = 0;
                if (!TextUtils.isEmpty(bzInfo.text)) {
                    tx_tip_desc.setText(bzInfo.text);
                    tx_tip_desc.setVisibility(View.VISIBLE);
                    lineR++;
                } else {
                    tx_tip_desc.setVisibility(View.GONE);
                }

                // An image id is used only when it is non-null and positive; the lazily created
                // loader is shared by every clue view of this activity.
                if (bzInfo.image != null && bzInfo.image > 0) {
                    if (mImgLoader == null) {
                        mImgLoader = new FiledImgLoader(content);
                    }
                    mImgLoader.loadImage(new FiledImgLoader.FiledImager(bzInfo.image,
                            34, ic_tip_pic, getResources()
                            .getDimensionPixelSize(R.dimen.ActiveBzActivity1), 0));
                    ic_tip_pic.setVisibility(View.VISIBLE);
                    lineR++;
                } else {
                    ic_tip_pic.setVisibility(View.GONE);
                }

                // With both text and image (lineR 2), the divider between them is shown. With
                // neither (lineR 0), tip_lay is hidden and ic_line_0 is shown instead. With
                // exactly one, for example text only, both dividers are hidden and tip_lay stays
                // visible.
                if (lineR == 2) {
                    batchVisible(View.VISIBLE, R.id.ic_line_1);
                } else {
                    batchVisible(View.GONE, R.id.ic_line_1);
                }

                if (lineR == 0) {
                    batchVisible(View.VISIBLE, R.id.ic_line_0);
                    batchVisible(View.GONE, R.id.tip_lay);
                } else {
                    batchVisible(View.GONE, R.id.ic_line_0);
                    batchVisible(View.VISIBLE, R.id.tip_lay);
                }
            }

            // The picture opens in an ImagePopWindow placed at the top of the decor view. The go
            // button first sends EVENT_ACTIVE_BZ_NEXT, then opens the map for this treasure and
            // finishes this screen.
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ic_tip_pic:
                        ImagePopWindow pop = new ImagePopWindow(getActivity());
                        pop.setImageFiled(bzInfo.image, 0, R.drawable.ic_pic, null, true, 34);
                        pop.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);

                        break;

                    case R.id.btn_bz_go:
                        MessageBus.getBusFactory().send(GlobalConstant.EVENT_ACTIVE_BZ_NEXT);//发送通知
                        MapViewActivity.startBZActivity(getActivity(), bzInfo);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * 显示到达终点标签
     */
    private void showReachDestView() {
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_bz_ph_0) {
            private PhListAdapter mListAdapter;

            // The ranking preview uses the non-pullable adapter and loads page 1 once. Tapping a
            // row opens that user's profile, and btn_see_ph opens showPHView.
            @Override
            protected void initView() {
                ListView listView = (ListView) getViewById(R.id.listView);
                mListAdapter = new PhListAdapter(getActivity(), listView);
                listView.setAdapter(mListAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ActivityTreasureRankings one = (ActivityTreasureRankings) parent.getItemAtPosition(position);
                        UserInfoActivity.startUserActivity(getActivity(), one.userInfo.userId);
                    }
                });

                // mPos is shown as plain text; for example, 3 becomes "3".
                setSafeText(R.id.tx_ph_title, mPos + "");
                batchClick(this, R.id.btn_see_ph);
                loadData((short) 1);
            }

            // A success replaces the list through setList. Errors and completion do nothing, so
            // the list stays as it was.
            private void loadData(short page) {
                SystemAPI.loadBzPhList(mAId, page, new UINotifyListener<List<ActivityTreasureRankings>>() {
                    @Override
                    protected void onSucceed(List<ActivityTreasureRankings> object) {
                        mListAdapter.setList(object);
                    }

                    @Override
                    protected void onPostExecute() {

                    }

                    @Override
                    protected void onError(Object object) {

                    }
                });
            }

            // Sets the ranking title each time this framer resumes.
            @Override
            protected void onResume() {
                titleBar.setTitle("排行榜");
            }

            @Override
            public void onClick(View v) {
                showPHView();
            }
        });
    }

    /**
     * 显示排行版
     */
    private void showPHView() {
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_bz_ph_1) {
            private PhListAdapter mListAdapter;
            private LoadableListAdapter.DefaultRefreshListener mPullListener;

            // The full ranking uses the adapter with a loading view. Its refresh listener forwards
            // each page request to loadData, and reset(true) in onResume starts the loading.
            // Unlike the preview, a row click checks for a null item before opening the profile.
            @Override
            protected void initView() {
                ListView listView = (ListView) getViewById(R.id.listView);
                mListAdapter = new PhListAdapter(getActivity(), listView, mPullListener);
                listView.setAdapter(mListAdapter);

                mPullListener = mListAdapter.new DefaultRefreshListener() {

                    @Override
                    protected void onLoad(short page) {
                        loadData(page);
                    }
                };

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ActivityTreasureRankings one = (ActivityTreasureRankings) parent.getItemAtPosition(position);
                        if (one != null)
                            UserInfoActivity.startUserActivity(getActivity(), one.userInfo.userId);
                    }
                });
            }

            @Override
            protected void onResume() {
                mPullListener.reset(true);
                titleBar.setTitle("排行榜");
            }

            // Each page result goes to the adapter's loadData rather than setList, so paging is
            // handled by LoadableListAdapter.
            private void loadData(short page) {
                SystemAPI.loadBzPhList(mAId, page, new UINotifyListener<List<ActivityTreasureRankings>>() {
                    @Override
                    protected void onSucceed(List<ActivityTreasureRankings> object) {
                        mListAdapter.loadData(object);
                    }

                    @Override
                    protected void onPostExecute() {

                    }

                    @Override
                    protected void onError(Object object) {

                    }
                });
            }
        });
    }


    /**
     * 处理传递过来的Intent
     *
     * @return
     */
    private boolean handIntent() {
        // Missing extras fall back to null or 0, and the cast applies to whatever Serializable was
        // stored under C_BZ.
        mBzName = getIntent().getStringExtra(C_Name);
        mAId = getIntent().getLongExtra(C_AID, 0l);
        mTId = getIntent().getLongExtra(C_TID, 0l);
        mStart = getIntent().getIntExtra(C_START, 0);
        mPos = getIntent().getIntExtra(C_POS, 0) ;
        mBz = (ActiveTreasure) getIntent().getSerializableExtra(C_BZ);

        // Because && binds tighter than ||, the intent is valid when a treasure object is present,
        // or when the name, activity id and point id are all set. For example, name "A", aid 7,
        // tid 0 and no treasure fails, and the activity finishes.
        return (mBzName != null) && mAId > 0 && mTId > 0 || mBz != null;
    }

    /**
     * 显示宝藏信息-通过寻宝活动点
     *
     * @param context
     * @param aId   活动ID
     */
    public static void startActivity(Context context, String name, long aId, long tId, int start, int pos) {
        // Point mode: start and pos decide between the found view and the rankings view.
        Intent it = new Intent(context, ActiveBzActivity.class);
        it.putExtra(C_Name, name);
        it.putExtra(C_AID, aId);
        it.putExtra(C_TID, tId);
        it.putExtra(C_START, start);
        it.putExtra(C_POS, pos);
        context.startActivity(it);
    }

    /**
     * 显示宝藏信息-宝藏数据
     *
     * @param context
     * @param bz
     */
    public static void startActivity(Context context, ActiveTreasure bz) {
        // Treasure mode: the passed object is shown as a clue with its go button and next tip
        // hidden.
        Intent it = new Intent(context, ActiveBzActivity.class);
        it.putExtra(C_BZ, bz);
        context.startActivity(it);
    }

    /**
     * Ranking adapter with two setups. The two-argument constructor passes no loading view or
     * listener and turns pulling off for the one-page preview. The three-argument constructor adds
     * a MyListLoadingView and the given refresh listener for paging.
     */
    private static class PhListAdapter extends LoadableListAdapter<ActivityTreasureRankings> {

        public PhListAdapter(Context mContext, AbsListView listView) {
            super(mContext, listView, null, null, true);
            setPullable(false);
        }

        public PhListAdapter(Context mContext, AbsListView listView,
                             OnRefreshListenerT listener) {
            super(mContext, listView, new MyListLoadingView(mContext), listener, true);
        }

        /**
         * Rows are inflated once and reuse their ViewHolder through the view tag; the displayed
         * rank is the zero-based position plus one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_bz_ph, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.bindData(position + 1, getItem(position));

            return convertView;
        }

        private class ViewHolder {

            TextView tx_ph_num, tx_bz_dester,
                    tx_bz_time;
            ImageView ic_ph;

            public ViewHolder(View view) {
                tx_ph_num = (TextView) view.findViewById(R.id.tx_ph_num);
                tx_bz_dester = (TextView) view.findViewById(R.id.tx_bz_dester);
                tx_bz_time = (TextView) view.findViewById(R.id.tx_bz_time);
                ic_ph = (ImageView) view.findViewById(R.id.ic_ph);
            }

            /**
             * Ranks 1 to 3 show a rank icon: rank 1 uses ic_ph_0, rank 2 uses ic_ph_1 and rank 3
             * uses ic_ph_2. Any higher rank hides the icon. The time shown is end_point_time
             * formatted by DateUtil.getMDHMS.
             */
            public void bindData(int position, ActivityTreasureRankings data) {
                tx_ph_num.setText(position + "");
                tx_bz_dester.setText(data.userInfo.nickName);
                tx_bz_time
                        .setText(DateUtil.getMDHMS(data.end_point_time));
                if (position > 3) {
                    ic_ph.setVisibility(View.GONE);
                } else {
                    ic_ph.setVisibility(View.VISIBLE);
                    int rid = 0;
                    switch (position) {
                        case 1:
                            rid = R.drawable.ic_ph_0;
                            break;

                        case 2:
                            rid = R.drawable.ic_ph_1;
                            break;

                        case 3:
                            rid = R.drawable.ic_ph_2;
                            break;
                        default:
                            break;
                    }

                    ic_ph.setImageResource(rid);
                }
            }
        }
    }


}
