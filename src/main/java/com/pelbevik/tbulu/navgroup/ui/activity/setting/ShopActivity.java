/*
 * Hosts one ShopFragment and passes it the boolean "_type_" extra that callers set through
 * startActivity. The same flag picks the title bar text and whether its right button is shown;
 * that button opens BagActivity and closes this screen. onCreate reads the flag before it builds
 * the fragment and before setupTitleBar, because both of them depend on mType.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;

/**
 * 商城
 */
public class ShopActivity extends TemplateFragmentActivity {

    private ShopFragment mShopFragment;
    private boolean mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0);
        // The flag defaults to false when the extra is missing, which picks the variant whose
        // right button is hidden.
        mType = getIntent().getBooleanExtra("_type_", false);
        mShopFragment = new ShopFragment();
        // setType has to run before the transaction commits, because the fragment reads the flag
        // only while it builds its tabs.
        mShopFragment.setType(mType);
        getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, mShopFragment).commit();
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
        if (mType) {
            titleBar.setTitle("趣玩商城");
            titleBar.setRightButtonVisible(true);
        }
        else {
            titleBar.setTitle("礼品兑换");
            titleBar.setRightButtonVisible(false);
        }
        titleBar.setRightButtonImage(R.drawable.ic_title_bag);
        titleBar.setBackgroundColor(getResources().getColor(R.color.bg_app_style));
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onRightButtonClick() {
                // finish() right after the start removes this screen, so Back from the bag screen
                // goes to whatever was below it.
                BagActivity.startActivity(getActivity());
                finish();
            }
        }, false, true);
    }

    public static void startActivity(Context mActivity, boolean type) {
        // A null context is ignored and nothing starts.
        if (mActivity != null) {
            Intent it = new Intent(mActivity, ShopActivity.class);
            it.putExtra("_type_", type);
            mActivity.startActivity(it);
        }
    }

    @Override
    protected String getPageTag() {
        return "趣玩商城";
    }

}
