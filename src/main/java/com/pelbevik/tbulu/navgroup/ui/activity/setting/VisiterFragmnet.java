/*
 * A placeholder page for visitors: one tip line whose text depends on the flag set by handIntent,
 * and a login link. handIntent has to be called before onActivityCreated, because the flag is read
 * there. The tip view itself is bound in initViews.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;

public class VisiterFragmnet extends BaseFragment implements View.OnClickListener {

    private TextView tx_tip1;
    private TextView tx_visit_login;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visiter;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tx_tip1 = (TextView) getViewById(R.id.tx_tip1);
        tx_visit_login = (TextView) getViewById(R.id.tx_visit_login);
        tx_visit_login.setOnClickListener(this);

    }

    /**
     * Defaults to false, which picks the second tip text.
     */
    private boolean isActive = false;

    public void handIntent(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The text is set once here, so calling handIntent after this point does not change the
        // shown tip.
        tx_tip1.setText(isActive ? "体验活动的乐趣～" : "找找感兴趣的圈子～");
    }

    @Override
    public void onClick(View view) {
        // The result of checkLogin is ignored; the tap only starts the login check for this
        // fragment.
        MainApplication.getContext().checkLogin(getThis());
    }
}
