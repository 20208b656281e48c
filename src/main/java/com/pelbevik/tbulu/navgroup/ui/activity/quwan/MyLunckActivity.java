/*
 * Shows eight star icons whose pictures depend on treasure types fetched through LuckyAPI, and
 * opens PazzleActivity with a search type when one is tapped. onCreate registers the star clicks
 * and starts the query. A successful result is passed to the handler as a message. handleMessage
 * stores the list in list_data and sets each icon, and onClick reads the same list. Taps made
 * before the list arrives are ignored.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.pelbevik.android.entity.input.CrazyTreasureTypeInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.LuckyAPI;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * @描述:我的运气主页
 */
public class MyLunckActivity extends BaseActivity {
    /**
     * Position i in this array shows item i of the fetched list and is mapped back to that same
     * index in onClick.
     */
    private int[] imgs = {R.id.icon_star_one, R.id.icon_star_two, R.id.icon_star_three, R.id.icon_star_four, R.id.icon_star_five, R.id.icon_star_six, R.id.icon_star_seven,
            R.id.icon_star_eight};

    private static final int UPDATA_CRAZY_MSG = 1;
    /**
     * Stays null until the query succeeds, and onClick does nothing while it is null.
     */
    private List<CrazyTreasureTypeInfo> list_data = null;

    private int treasureType;

    /**
     * Type codes 1 to 8 each select an icon. A null type is skipped, and any other code leaves the
     * icon as it is.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATA_CRAZY_MSG:
                    list_data = (List<CrazyTreasureTypeInfo>) msg.obj;
                    for (int i = 0; i < list_data.size(); i++) {
                        ImageView imageView = (ImageView) findViewById(imgs[i]);

                        if (list_data.get(i).treasureType == null) {
                            continue;
                        }
                        switch (list_data.get(i).treasureType) {
                            case 1:
                                imageView.setImageResource(R.drawable.icon_secret);
                                break;
                            case 2:
                                imageView.setImageResource(R.drawable.icon_sefile);
                                break;
                            case 3:
                                imageView.setImageResource(R.drawable.icon_contact);
                                break;
                            case 4:
                                imageView.setImageResource(R.drawable.icon_shits);
                                break;
                            case 5:
                                imageView.setImageResource(R.drawable.icon_beauty);
                                break;
                            case 6:
                                imageView.setImageResource(R.drawable.icon_feeling);
                                break;
                            case 7:
                                imageView.setImageResource(R.drawable.icon_art);
                                break;
                            case 8:
                                imageView.setImageResource(R.drawable.icon_life);
                                break;
                        }
                    }
                    break;
            }
        }

        ;
    };

    @Override
    protected String getPageTag() {
        return "碰碰运气页签";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested only when a smart bar is present, and before
        // super.onCreate.
        if (MeizuUtil.isHaveSmartBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myluck);
        // This activity receives the clicks for all eight stars through its onClick.
        batchClick(this, R.id.icon_star_one, R.id.icon_star_two, R.id.icon_star_three, R.id.icon_star_four,
                R.id.icon_star_five, R.id.icon_star_six, R.id.icon_star_seven, R.id.icon_star_eight);
        initTypeInfo();
    }

    /**
     * 获取拍拍运气宝物类型数据
     */
    public void initTypeInfo() {
        // onSucceed does not touch views itself; it wraps the list in an UPDATA_CRAZY_MSG message
        // for the handler, and the icons are set in handleMessage.
        LuckyAPI.queryCrazyTreasureTypes(new UINotifyListener<List<CrazyTreasureTypeInfo>>() {
            @Override
            protected void onSucceed(List<CrazyTreasureTypeInfo> object) {
                super.onSucceed(object);
                Message message = new Message();
                message.what = UPDATA_CRAZY_MSG;
                message.obj = object;
                handler.sendMessage(message);
            }

            @Override
            protected void onError(Object object) {
                super.onError(object);
                // A failed query only shows the error object's text as a toast, and list_data
                // stays null.
                showToastInfo(object.toString());
            }

            @Override
            protected void onPostExecute() {
                super.onPostExecute();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is set up in onResume, so it is rebuilt on every resume.
        TitleBar titleBar = (TitleBar) getViewById(R.id.titleBar);
        titleBar.setLeftButtonImage(R.drawable.icon_arrow_treasure_left);
        titleBar.setTitle("碰碰运气");
        titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.brown));
        titleBar.setTitleBarBg(R.drawable.bg_lunck);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftButtonClick() {
                super.onLeftButtonClick();
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A null treasureType anywhere in the list cancels the whole tap. The handler, by
        // contrast, skips only that item.
        Intent intent = new Intent();
        int serchType = 0;
        if (list_data != null) {
            for (int i = 0; i < list_data.size(); i++) {
                if (list_data.get(i).treasureType == null) {
                    return;
                }
            }
            // Each star reads its matching list index; star four reads index 3 and star five reads
            // index 4. Search codes are 1 for a star's type, 2 for new, 3 for hot and 4 for
            // recent. Any other id leaves the code at 0.
            switch (v.getId()) {
                case R.id.icon_star_one:
                    treasureType = list_data.get(0).treasureType;
                    serchType = 1;
                    break;
                case R.id.icon_star_two:
                    treasureType = list_data.get(1).treasureType;
                    serchType = 1;
                    break;
                case R.id.icon_star_three:
                    treasureType = list_data.get(2).treasureType;
                    serchType = 1;
                    break;
                case R.id.icon_star_five:
                    treasureType = list_data.get(4).treasureType;
                    serchType = 1;
                    break;
                case R.id.icon_star_four:
                    treasureType = list_data.get(3).treasureType;
                    serchType = 1;
                    break;
                case R.id.icon_star_six:
                    treasureType = list_data.get(5).treasureType;
                    serchType = 1;
                    break;
                case R.id.icon_star_seven:
                    treasureType = list_data.get(6).treasureType;
                    serchType = 1;
                    break;
                case R.id.icon_star_eight:
                    treasureType = list_data.get(7).treasureType;
                    serchType = 1;
                    break;
                case R.id.icon_hot:
                    serchType = 3;
                    break;
                case R.id.icon_recently:
                    serchType = 4;
                    break;
                case R.id.icon_new:
                    serchType = 2;
                    break;
            }
            intent.putExtra("searchType", serchType);
            // treasureType is sent only with search type 1. For example, tapping star three sends
            // searchType 1 together with the type of item 2.
            if (serchType == 1) {
                intent.putExtra("treasureType", treasureType);
            }
            PazzleActivity.startActivity(getActivity(), intent);
        }
    }

    //启动
    public static void startActivity(Context ctx) {
        Intent it = new Intent(ctx, MyLunckActivity.class);
        ctx.startActivity(it);
    }
}
