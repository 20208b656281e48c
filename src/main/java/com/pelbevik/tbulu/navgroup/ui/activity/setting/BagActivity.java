/*
 * Hosts BagFragment as the bag screen, with bottom tool and bottom bars hidden. The title bar
 * carries a shop button on the right. Pressing it opens ShopActivity and closes this page.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;

/**
 * 描述：我的背包页
 */

public class BagActivity extends TemplateFragmentActivity {
    private BagFragment mBagFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0);
        mBagFragment = new BagFragment();
        // replace swaps out whatever fragment already sits in containerLay instead of stacking
        // another one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, mBagFragment).commit();
        init();
        setupTitleBar();
    }

    private void init() {
        setBottomToolVisible(false);
        setBottomBarVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void setupTitleBar() {
        titleBar.setLeftButtonVisible(true);
        titleBar.setTitle("我的背包");
        titleBar.setRightButtonVisible(true);
        titleBar.setRightButtonImage(R.drawable.ic_title_shop);
        titleBar.setBackgroundColor(getResources().getColor(R.color.bg_app_style));
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onRightButtonClick() {
                ShopActivity.startActivity(getActivity(),true);
                // Finishing removes the bag page from the back stack, so backing out of the shop
                // does not return here.
                finish();
            }
        }, false, true);
    }

    /**
     * 启动背包页
     */
    public static void startActivity(Context mActivity){
		// A null context is ignored silently instead of throwing.
		if(null != mActivity){
			Intent it = new Intent(mActivity, BagActivity.class);
			mActivity.startActivity(it);
		}
	}

    @Override
    protected String getPageTag() {
        return "我的背包";
    }

}
