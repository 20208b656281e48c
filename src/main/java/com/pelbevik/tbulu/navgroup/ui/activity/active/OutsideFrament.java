/*
 * Shows the outdoor activity list: it reuses the nearby-list loading of PartyFragment but swaps in
 * outdoor search settings and adds a header with an area picker and three time-filter labels.
 * Choosing a time label writes mSearchInfo.timeType and resets the pull listener. Tapping the area
 * registers a one-shot MessageBus receiver and opens the city picker. The receiver then writes the
 * chosen name into both the label and mSearchInfo.address.placeName.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.pelbevik.android.entity.input.Address;
import com.pelbevik.android.entity.output.ActivitySearchInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.SelCityActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.LableGroup;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

/**
 * 户外活动列表
 */
public class OutsideFrament extends PartyFragment {

    /**
     * The area label starts with this value, and it is sent as an empty placeName rather than as
     * its own text.
     */
    public static final String DEFAULT_AREA = "全国";
    protected LableGroup label_group;
    private TextView s_all;
    private TextView s_this_week;
    private TextView s_this_month;
    private ViewStub vs_out_area;
    private TextView chkArea;

    public OutsideFrament() {
    }

    @Override
    protected String getPageTag() {
        return "远行页签";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_outside;
    }

    @Override
    protected void initViews() {
        View view_out = inflate(R.layout.view_out_area);
        chkArea = (TextView) view_out.findViewById(R.id.chkArea);
        label_group = (LableGroup) view_out.findViewById(R.id.label_group);
        s_all = (TextView) view_out.findViewById(R.id.s_all);
        s_this_week = (TextView) view_out.findViewById(R.id.s_this_week);
        s_this_month = (TextView) view_out.findViewById(R.id.s_this_month);
        s_all.setSelected(true);
        chkArea.setText(DEFAULT_AREA);
        // super.initViews ends by calling initSearch, which reads chkArea's text, so chkArea must
        // be found and filled before this call.
        super.initViews();
        // Index 0 puts the area and time header ahead of any views already in the head layout.
        getHeadLay().addView(view_out, 0);
        label_group.setOnSelectedListener(new LableGroup.OnSelectedListener() {

            @Override
            public void onSelected(Integer resId) {
                // Both dots are loaded again on every selection; the comment below explains why
                // each needs bounds before use.
                Drawable curdrawable = getResources().getDrawable(R.drawable.ic_curdot);
                Drawable defdrawable = getResources().getDrawable(R.drawable.ic_defdot);
                // 这一步必须要做,否则不会显示.
                curdrawable.setBounds(0, 0,
                        curdrawable.getMinimumWidth(), curdrawable.getMinimumHeight());
                defdrawable.setBounds(0, 0,
                        defdrawable.getMinimumWidth(), defdrawable.getMinimumHeight());
                // Each label maps to a timeType: all is 0, this week is 1 and this month is 3. The
                // chosen label gets the current dot and the other two get the default dot. Any
                // other id changes nothing but still reaches the reset below.
                switch (resId) {
                    case R.id.s_this_week:
                        mSearchInfo.timeType = 1;
                        s_this_week.setTextColor(0xff33cccc);
                        s_this_week.setCompoundDrawables(curdrawable, null, null, null);
                        s_all.setCompoundDrawables(defdrawable, null, null, null);
                        s_this_month.setCompoundDrawables(defdrawable, null, null, null);
                        break;
                    case R.id.s_this_month:
                        mSearchInfo.timeType = 3;
                        s_this_week.setTextColor(0xffaaeaea);
                        s_this_month.setCompoundDrawables(curdrawable, null, null, null);
                        s_this_week.setCompoundDrawables(defdrawable, null, null, null);
                        s_all.setCompoundDrawables(defdrawable, null, null, null);
                        break;
                    case R.id.s_all:
                        mSearchInfo.timeType = 0;
                        s_this_week.setTextColor(0xffaaeaea);
                        s_all.setCompoundDrawables(curdrawable, null, null, null);
                        s_this_week.setCompoundDrawables(defdrawable, null, null, null);
                        s_this_month.setCompoundDrawables(defdrawable, null, null, null);
                        break;
                }
                // The reset runs after timeType is written, so the list picks up the new time
                // filter.
                mPullListener.reset();
            }
        });
        chkArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver removes itself after its first message, so each tap registers it
                // once, just before the picker opens.
                MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.MSG_SLE_CITY),
                        mEventReceiver);
                SelCityActivity.startActivity(getActivity());
            }
        });
    }

    @Override
    public void _onResume() {
        super._onResume();
        // A non-null tag is cleared, and placeName is derived again from the label, using the same
        // default-to-empty rule as initSearch.
        if (chkArea.getTag() != null) {
            chkArea.setTag(null);
            String area = chkArea.getText().toString();
            mSearchInfo.address.placeName = area.equals(DEFAULT_AREA) ? "" : area;
        }
    }

    @Override
    public void onPause() {
        // Clears the location listener so no location callback is delivered while the fragment is
        // paused.
        BDLocationProvider.getInstance().setRealOnLocationListener(null);
        super.onPause();
    }

    @Override
    protected void onEmpty(View footView) {
        String area = chkArea.getText().toString();
        // The first tip uses the default area's own wording only while the label shows
        // DEFAULT_AREA; any picked city gets the generic city wording.
        String tip0 = area.equals(DEFAULT_AREA) ? "全国" : "你的城市";
        ((TextView) footView.findViewById(R.id.tx_tip0))
                .setText(tip0 + "还没有户外活动");
        ((TextView) footView.findViewById(R.id.tx_tip1))
                .setText("你将是第一个发起活动的人，赶紧发起一个吧！");
    }

    @Override
    protected void onEmpty(boolean show) {
        // The text is refilled before the visibility changes, because the area may have changed
        // since the header was built.
        onEmpty(footView);
        super.onEmpty(show);
    }

    @Override
    protected void initSearch() {
        mSearchInfo = new ActivitySearchInfo();
        // Outdoor searches use searchType 0, whereas the nearby list uses 1. Neither the time
        // filter nor the area starts with a value here.
        mSearchInfo.activityType = (byte) ActiveType.Outside.ordinal();
        mSearchInfo.timeType = 0;
        mSearchInfo.searchType = 0;
        mSearchInfo.isRepair = 1;
        Address address = new Address();
        String area = chkArea.getText().toString();
        address.placeName = area.equals(DEFAULT_AREA) ? "" : area;
        mSearchInfo.address = address;
    }

    /**
     * Takes the picked area from the message object, updates the label and the search, and
     * restarts the list. A message with a null object changes nothing but still unregisters the
     * receiver.
     */
    private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
        @Override
        public void onReceive(MessageBus.MMessage event) {
            if (event.obj() != null) {
                String areaName = event.obj().toString();
                chkArea.setText(areaName);
                chkArea.setTag(null);
                mSearchInfo.address.placeName = areaName.equals(DEFAULT_AREA) ? "" : areaName;
                mPullListener.reset();
            }
            MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.MSG_SLE_CITY),
                    mEventReceiver);
        }
    };
}
