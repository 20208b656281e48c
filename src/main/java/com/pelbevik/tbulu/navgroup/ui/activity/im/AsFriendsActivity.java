/*
 * Shows a screen for one SnsType, which arrives as a serializable extra under KEY_TYPE and drives
 * both the title and an AsFriendsFragment. onCreate reads the extra first and closes the activity
 * if it is absent. Otherwise it places the configured fragment into containerLay. The static
 * helpers are the ways to build the launching intent with the type attached.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;

public class AsFriendsActivity extends TemplateFragmentActivity {
    private SnsType mSnsType;
    public static final String KEY_TYPE = "_sns_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This check comes first because the fragment and the title both read mSnsType.
        if (handIntent() == false) {
            finish();
            return;
        }

        setContentView(0);

        AsFriendsFragment fragment = new AsFriendsFragment();
        fragment.setSnsType(mSnsType);
        // replace swaps out anything already in containerLay for the new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, fragment).commit();
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle(mSnsType.getTitle());
        if (mSnsType == SnsType.Push) {
        } else {
        }
    }

    private boolean handIntent() {
        // getSerializableExtra yields null when the extra is missing, which makes handIntent
        // return false.
        mSnsType = (SnsType) getIntent().getSerializableExtra(KEY_TYPE);
        return mSnsType != null;
    }

    public static void startActivity(Context activity, SnsType type) {
        Intent intent = new Intent(activity, AsFriendsActivity.class);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivity(intent);
    }

    public static void startActivity(Context activity, SnsType type, boolean newTask) {
        Intent intent = new Intent(activity, AsFriendsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set whatever newTask holds, which allows starting from a
        // non-Activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * 获取Activity的Intent
     */
    public static Intent getActivityIntent(Context context, SnsType type) {
        // Only builds the intent, so the caller decides how to launch it.
        Intent intent = new Intent(context, AsFriendsActivity.class);
        intent.putExtra(KEY_TYPE, type);
        return intent;
    }

}
