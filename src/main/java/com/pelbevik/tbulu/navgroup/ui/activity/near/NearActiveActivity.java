/*
 * Shows a screen of nearby activities by putting a NearTopFragment into the containerLay container
 * under a title bar. The title bar's right button leads to activity creation and its left button
 * closes the screen. Other screens open it through the static startActivity.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.near;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveCreateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;

public class NearActiveActivity extends TemplateFragmentActivity {

    private NearTopFragment mPartyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(0);
        mPartyFragment = new NearTopFragment();
        // replace rather than add leaves only this fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, mPartyFragment).commit();
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("活动");
        titleBar.setRightButtonVisible(true);
        titleBar.setRightButtonText("建活动");
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onRightButtonClick() {
                hideSoftInput();
                // The keyboard is hidden first in either case, and ActiveCreateActivity opens only
                // when checkLogin returns false.
                if (!MainApplication.getContext().checkLogin(getThis())) {
                    ActiveCreateActivity.startActivity(getActivity());
                }
            }

            @Override
            public void onLeftButtonClick() {
                hideSoftInput();
                finish();
            }

        });
    }


    public static void startActivity(Context mActivity) {
        // A null context is ignored, so callers need not check it first.
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, NearActiveActivity.class);
            mActivity.startActivity(intent);
        }
    }
}
