/*
 * Shows an existing group activity's details and lets the user edit them one field at a time, with
 * each edit sent straight to the server. The activity is looked up in ActiveCache by the id passed
 * in the intent, and onCreate closes the screen at once if it is missing, because nearly every
 * method dereferences mActive. A tap in onClick either opens a sub-screen (text editor, address
 * picker, city or tag picker, image popup) under one of the REQ_* codes, or opens the shared date
 * popup. onActivityResult then builds a MulStringPart naming one ActivityInfoProperty and its new
 * value, and hands it to ActiveManager.updateInfoAttr, redrawing the matching label only in
 * onSucceed. Assembly points live in mAddrs, are changed locally before the upload, are rolled
 * back in onError, and are always uploaded as the full list by updateAssmAddr.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbevik.android.entity.input.Address;
import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.po.ActivityInfoProperty;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.ConfigManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.common.MAddress;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.SelAddressActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.OneEditActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.SelCityActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.SelTagsActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.AvaterPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.DatePickPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.FlowLayout;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑活动资料
 */
public class ActiveEditActivity extends TemplateActivity {
    /**
     * 修改主题
     */
    public static final int REQ_NAME = 16673;
    /**
     * 修改目的地名称
     */
    public static final int REQ_DEST = 16674;
    /**
     * 修改日程安排
     */
    public static final int REQ_SHEDUL = 16675;
    /**
     * 修改人数上限
     */
    public static final int REQ_LIMIT = 16676;
    /**
     * 修改活动目的地地址
     */
    public static final int REQ_DEST_ADDR = 16677;
    /**
     * 添加或修改集合点
     */
    public static final int REQ_SET_ADDR = 16678;
    /**
     * 修改费用
     */
    public static final int REQ_COST = 16679;
    /**
     * Loaded once from ActiveCache in handIntent; every label is drawn from it and every update
     * request is keyed by its id.
     */
    private Active mActive;
    /**
     * Current tag list. It is filled from the activity's tags with empty strings dropped, handed
     * to SelTagsActivity as the preselection, and replaced by the list that screen returns.
     */
    private ArrayList<String> mTags = new ArrayList<String>();
    /**
     * Created on the first date tap and then reused for both the start and the end time;
     * setCallBack tells it which row was tapped.
     */
    private DatePickPopWindow datePopWindow;
    /**
     * 活动集合点地址，这里默认最大5个
     */
    private ConcurrentCrossList<Integer, MAddress> mAddrs = new ConcurrentCrossList<Integer, MAddress>();
    /**
     * Loads the activity picture into ic_pic; released in onDestroy.
     */
    private FiledImgLoader mImgLoader;
    private ImageView ic_pic;
    /**
     * Kept after a tap on the picture so onActivityResult can hand the camera or gallery result
     * back to the popup that was shown; while it is null, image results are ignored.
     */
    private AvaterPopWindow avaterPopWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent must name an activity present in the cache; otherwise the screen closes
        // before any layout is inflated, so initViews never runs with a null mActive.
        super.onCreate(savedInstanceState);
        if (!handIntent()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_active_edit);
        initViews();
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("修改活动资料");
    }

    /**
     * The submit-for-audit button is added only when mActive.canAudit() is true. This method reads
     * mActive, so it relies on handIntent having already set it.
     */
    @Override
    protected void setupBottomBar() {
        if (mActive.canAudit()) {
            initBottomTool().setText(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Loading is shown before the request and closed in onPostExecute, not in the
                    // success or error branch.
                    showLoading();
                    ActiveManager.getInstance().submitAudit(mActive.getId(), new UINotifyListener<Boolean>() {

                        @Override
                        protected void onSucceed(Boolean object) {
                            showToastInfo("已成功提交审核，请耐心等待审核结果");
                            // The screen closes only after a successful submission; on error the
                            // toast shows the message and the user stays on this screen.
                            finish();
                        }

                        @Override
                        protected void onError(Object object) {
                            showToastInfo(object.toString());
                        }

                        @Override
                        protected void onPostExecute() {
                            dismissLoading();
                        }
                    });
                }
            }, "提交审核");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The date picker is a popup on this window; dismissing it here keeps it from staying open
        // over a paused screen.
        if (datePopWindow != null) {
            datePopWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The loader is null only when onCreate closed the screen before initViews ran.
        if (mImgLoader != null) {
            mImgLoader.destory();
        }
        super.onDestroy();
    }

    private void initViews() {
        // The activity picture loads through FiledImgLoader from mActive, with ic_active_pre shown
        // as the placeholder.
        mImgLoader = new FiledImgLoader(content);
        ic_pic = (ImageView) getViewById(R.id.ic_pic);
        FiledImgLoader.FiledImager img = new FiledImgLoader.FiledImager(mActive, ic_pic, null);
        img.getImager().setStubId(R.drawable.ic_active_pre);
        mImgLoader.loadImage(img);
        setSafeText(R.id.txt_name, mActive.getDisplayName());
        // A null or empty tag array leaves mTags empty and skips initTags.
        String[] tags = mActive.getTags();
        if (tags != null && tags.length > 0) {
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    mTags.add(tag);
                }
            }
            initTags();
        }
        setSafeText(R.id.start_time, mActive.getStartTimeStr());
        setSafeText(R.id.end_time, mActive.getEndTimeStr());
        // Outside activities hide the p_0 section and show assembly points plus start and
        // destination text. Any other type hides o_0 and o_1, shows the destination in
        // dest_addr_p, and relabels the schedule row as remarks.
        if (mActive.type == ActiveType.Outside) {// 户外
            batchVisible(View.GONE, R.id.p_0);
            List<MAddress> addrs = mActive.getAssemAddr();
            // 活动集合地址
            if (addrs != null && addrs.size() > 0) {
                // Each loaded address gets its index from initIndex before it is stored, because
                // that index is at once the mAddrs key, the row view id and the delete icon's tag.
                for (MAddress addr_one : addrs) {
                    addr_one.initIndex();
                    mAddrs.put(addr_one.index(), addr_one);
                    initAssemAddrs(addr_one);
                }
            }
            setSafeText(R.id.dest_addr, mActive.getDestAddrStr());
            setSafeText(R.id.start_addr, mActive.getStartAddrStr());
        } else {
            batchVisible(View.GONE, R.id.o_0, R.id.o_1);
            setSafeText(R.id.dest_addr_p, mActive.getDestAddrStr());
            setSafeText(R.id.shcedul_title, "备注");
        }
        // The same desc field serves as the schedule for outside activities and as the remarks for
        // other types.
        setSafeText(R.id.shcedul, mActive.desc);
        // The limit is shown as the number followed by the unit; for example, 30 becomes "30人".
        setSafeText(R.id.limit_num, mActive.member_limit + "人");
        setSafeText(R.id.tx_cost, mActive.cost);
        // 隐藏私有隐藏字段
        if (mActive.isPrivate()) {
            batchVisible(View.GONE, R.id.limit_lay, R.id.limit_lay_line);
        }
    }

    /**
     * Each row either opens a sub-screen under a request code that onActivityResult switches on,
     * or, for the picture and the two times, opens a popup on this screen. Clicks on ids not
     * listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 修改活动主题
            case R.id.name_lay:
                OneEditActivity.startActivity(this, REQ_NAME, "修改主题", mActive.getName(), "输入活动主题不能为空",
                        20, 1);
                break;
            // 修改活动图标
            case R.id.ic_pic:
                avaterPopWindow = new AvaterPopWindow(this, HostType.HOST_ACTIVE);
                avaterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            // 修改活动标签
            case R.id.sel_tag_lay:
                // The tag picker receives the activity type and the current tags, and its answer
                // arrives under SelTagsActivity.REQ_SEL_TAGS.
                SelTagsActivity.startActivity(getActivity(), mActive.type, mTags);
                break;
            // Plain-text destination, shown for outside activities; the returned name is sent as
            // an address built from that text.
            case R.id.dest_addr_lay:
                OneEditActivity.startActivity(this, REQ_DEST, "修改目的地", mActive.getDestAddrStr(), "输入目的地不能为空",
                        20, 1);
                break;
            case R.id.start_addr_lay:
                // Start city picker; its result arrives under SelCityActivity.REQ_SEL_CITY.
                SelCityActivity.startActivity(getActivity());
                break;
            case R.id.assem_addr_lay:
                // Caps assembly points at five. With four stored, size() is 4 and the picker
                // opens; with five it only shows a toast. REQ_SET_ADDR checks the cap again when
                // an address comes back.
                if (mAddrs.size() > 4) {
                    showToastInfo("出发集合点最多可选5个");
                } else {
                    SelAddressActivity.startNewActivty(getActivity(), REQ_SET_ADDR);
                }
                break;
            // Map destination for non-outside types: it edits the existing address when there is
            // one and otherwise starts a new pick.
            case R.id.dest_addr_lay_p:
                MAddress destAddr = mActive.getDestAddr();
                if (destAddr != null) {
                    SelAddressActivity.startEditActivty(getActivity(), REQ_DEST_ADDR, destAddr);
                } else {
                    SelAddressActivity.startNewActivty(getActivity(), REQ_DEST_ADDR);
                }
                break;
            case R.id.start_time_lay:
                // The start time is locked once the activity is going; the end time stays
                // editable.
                if (mActive.isGoing()) {
                    showToastInfo("活动已开始");
                    return;
                }
                editActiveDate(v);
                break;
            case R.id.end_time_lay:
                editActiveDate(v);
                break;
            case R.id.shcedul_lay:
                // Outside activities call this text the schedule and other types call it remarks;
                // both edit mActive.desc and come back as REQ_SHEDUL.
                OneEditActivity.startActivity(this, REQ_SHEDUL, mActive.type == ActiveType.Outside ? "修改活动安排" : "修改备注", mActive.desc, mActive.type == ActiveType.Outside ? "输入活动安排，注意事项等" : "输入活动备注，如活动安排、注意事项等",
                        1000, 0);
                break;
            case R.id.limit_lay:
                // The editor is prefilled with the current limit as text; the returned value is
                // checked against 200 again in onActivityResult.
                OneEditActivity.startActivity(this, REQ_LIMIT, "修改上限", mActive.member_limit + "", "上限200人",
                        3, 1, 2, 200, 1);
                break;
            case R.id.cost_lay:
                // The prefill goes through Active.s2s, and the returned cost text is sent as
                // entered.
                OneEditActivity.startActivity(this, REQ_COST, "修改费用", Active.s2s(mActive.cost), "输入费用说明",
                        20, 0);
                break;
        }
    }

    /**
     * 编辑出发时间和结束时间
     *
     * @param v
     */
    private void editActiveDate(View v) {
        // The listener is attached only once, when the popup is first built. It works out which
        // time to change from the view it is given on each pick, so one popup serves both rows.
        if (datePopWindow == null) {
            datePopWindow = new DatePickPopWindow(getActivity(), new DatePickPopWindow.OnDatePickedListener() {
                @Override
                public boolean onDatePicked(final long time, final View view) {
                    MulStringPart propPart = new MulStringPart();
                    final TextView timeView;
                    // A start time must be later than now and, when an end time is set (non-null
                    // and above zero), strictly before it. Example: with the end at time T,
                    // picking T itself is refused because time >= end_time, while T minus one
                    // minute passes if it is still after now.
                    if (view.getId() == R.id.start_time_lay) {
                        if (time < System.currentTimeMillis()) {
                            showToastInfo("开始时间不能小于当前时间");
                            return true;
                        } else if (mActive.end_time != null && mActive.end_time > 0
                                && time >= mActive.end_time) {
                            showToastInfo("开始时间不能大于结束时间");
                            return true;
                        }
                        propPart.setPropName(ActivityInfoProperty.start_time);
                        propPart.setPropVal(time + "");
                        // view is the tapped row layout passed in through setCallBack, so the time
                        // label is looked up inside that row.
                        timeView = (TextView) view.findViewById(R.id.start_time);
                    } else {
                        // An end time must be later than now and, when a start time is set,
                        // strictly after it; with no start time, only the current-time check
                        // applies.
                        if (time < System.currentTimeMillis()) {
                            showToastInfo("结束时间不能小于当前时间");
                            return true;
                        } else if (mActive.start_time != null && mActive.start_time > 0
                                && time <= mActive.start_time) {
                            showToastInfo("结束时间不能小于开始时间");
                            return true;
                        }
                        propPart.setPropName(ActivityInfoProperty.End_time);
                        propPart.setPropVal(time + "");
                        timeView = (TextView) view.findViewById(R.id.end_time);
                    }
                    // Only the changed property is sent. The label is rewritten with the picked
                    // time, formatted by DateUtil, only after the server accepts it, so a failed
                    // update leaves the old text in place.
                    ActiveManager.getInstance().updateInfoAttr(mActive.getId(),
                            new UINotifyListener<Boolean>() {

                                @Override
                                protected void onError(Object object) {
                                    showToastInfo(object.toString());
                                }

                                @Override
                                protected void onSucceed(Boolean object) {
                                    timeView.setText(DateUtil.getyyyyMD_HM(time));
                                    showOKInfo();
                                }
                            }, propPart);
                    return true;
                }
            });
        }
        // The picker opens at the stored time for the tapped row, or at 0 when that time is null.
        if (v.getId() == R.id.start_time_lay) {
            datePopWindow.update(mActive.start_time != null ? mActive.start_time : 0);
        } else {
            datePopWindow.update(mActive.end_time != null ? mActive.end_time : 0);
        }
        // setCallBack must run before the popup is shown so that onDatePicked receives this row.
        datePopWindow.setCallBack(v);
        datePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Results other than RESULT_OK are ignored. Each branch except the picture builds one
     * MulStringPart and calls updateInfoAttr. On success it redraws the matching label and calls
     * showOKInfo; on failure it toasts the error text and leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery and camera results fall through to one handler, where the popup turns
                // the result into a file, or into null when there is none.
                case AppHelper.REQ_TAKE_IMG:
                    // 头像修改
                case AppHelper.REQ_CAPTURE_IMG:
                    if (avaterPopWindow != null) {
                        File file = avaterPopWindow.onActivityResult(requestCode, resultCode, data);
                        if (file != null) {// 更新头像
                            // The picked file is shown from its local path right away, before
                            // updateAvaterDelay uploads it.
                            final String picFilePath = file.getAbsolutePath();
                            // 立即显示
                            mImgLoader.getListViewImgLoder().loadImage(
                                    new ListViewImgLoder.Imager(picFilePath, ic_pic, 0, 0));
                            // 更新头像
                            updateAvaterDelay(picFilePath);
                        }
                    }
                    break;
                case SelTagsActivity.REQ_SEL_TAGS:
                    // mTags is replaced before the request is sent, so it holds the new tags even
                    // if the server rejects them.
                    mTags = data.getStringArrayListExtra("tags");
                    // 更新标签
                    MulStringPart tagsPart = new MulStringPart();
                    tagsPart.setPropName(ActivityInfoProperty.Tags);
                    try {
                        // Tags are sent as a JSON array of strings; if serialization throws,
                        // nothing is sent.
                        tagsPart.setPropVal(JSON.toJSONString(mTags));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                    ActiveManager.getInstance().updateInfoAttr(mActive.getId(),
                            new UINotifyListener<Boolean>() {
                                @Override
                                protected void onError(Object object) {
                                    showToastInfo(object.toString());
                                }

                                @Override
                                protected void onSucceed(Boolean object) {
                                    // On success the tag views are rebuilt the same way initTags
                                    // builds them, and then layout is requested so the flow layout
                                    // rewraps the new set.
                                    FlowLayout tag_container = (FlowLayout) getViewById(R.id.tag_container);
                                    tag_container.removeAllViews();
                                    String pkg = getApplicationContext().getPackageName();
                                    for (int i = 0; i < mTags.size(); i++) {
                                        SelTagsActivity.addTagView(i, tag_container, mTags.get(i),
                                                pkg,
                                                null);
                                    }
                                    tag_container.requestLayout();
                                    tag_container.invalidate();
                                    showOKInfo();
                                }
                            }, tagsPart);
                    break;
                // 修改主题
                case REQ_NAME:
                    // OneEditActivity returns its text under the "_content_" key; REQ_DEST,
                    // REQ_SHEDUL, REQ_LIMIT and REQ_COST read the same key.
                    String name = data.getStringExtra("_content_");
                    MulStringPart themePart = new MulStringPart();
                    themePart.setPropName(ActivityInfoProperty.Theme);
                    try {
                        themePart.setPropVal(name);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                    ActiveManager.getInstance().updateInfoAttr(mActive.getId(),
                            new UINotifyListener<Boolean>() {
                                @Override
                                protected void onError(Object object) {
                                    showToastInfo(object.toString());
                                }

                                @Override
                                protected void onSucceed(Boolean object) {
                                    // The title label is redrawn from mActive, not from the
                                    // returned name.
                                    setSafeText(R.id.txt_name, mActive.getDisplayName());
                                    showOKInfo();
                                }
                            }, themePart);
                    break;
                // 修改目的地名称
                case REQ_DEST:
                    String dest = data.getStringExtra("_content_");
                    MulStringPart destPart = new MulStringPart();
                    destPart.setPropName(ActivityInfoProperty.Destination_addr);
                    try {
                        // The plain destination name is wrapped in an MAddress and sent under the
                        // same Destination_addr property that REQ_DEST_ADDR uses for a picked map
                        // address.
                        destPart.setPropVal(JSON
                                .toJSONString(new MAddress(dest).toAddress()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    ActiveManager.getInstance().updateInfoAttr(mActive.getId(),
                            new UINotifyListener<Boolean>() {
                                @Override
                                protected void onError(Object object) {
                                    showToastInfo(object.toString());
                                }

                                @Override
                                protected void onSucceed(Boolean object) {
                                    setSafeText(R.id.dest_addr, mActive.getDestAddrStr());
                                    showOKInfo();
                                }
                            }, destPart);
                    break;
                // 修改活动安排
                case REQ_SHEDUL:
                    String shedule = data.getStringExtra("_content_");
                    MulStringPart descPart = new MulStringPart();
                    descPart.setPropName(ActivityInfoProperty.Desc);
                    try {
                        descPart.setPropVal(shedule + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    ActiveManager.getInstance().updateInfoAttr(mActive.getId(),
                            new UINotifyListener<Boolean>() {
                                @Override
                                protected void onError(Object object) {
                                    showToastInfo(object.toString());
                                }

                                @Override
                                protected void onSucceed(Boolean object) {
                                    setSafeText(R.id.shcedul, mActive.desc);
                                    showOKInfo();
                                }
                            }, descPart);
                    break;
                // 修改上限
                case REQ_LIMIT:
                    // The limit arrives as text and is parsed here, and values above 200 are
                    // refused with a toast and not sent. Example: "250" shows the limit toast,
                    // while "150" is sent as "150".
                    Integer count = Integer.parseInt(data.getStringExtra("_content_"));
                    if (count > 200) {
                        showToastInfo("上限200人");
                        break;
                    }
                    MulStringPart limitPart = new MulStringPart();
                    limitPart.setPropName(ActivityInfoProperty.TopLimit);
                    try {
                        limitPart.setPropVal(count + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    ActiveManager.getInstance().updateInfoAttr(mActive.getId(),
                            new UINotifyListener<Boolean>() {
                                @Override
                                protected void onError(Object object) {
                                    showToastInfo(object.toString());
                                }

                                @Override
                                protected void onSucceed(Boolean object) {
                                    setSafeText(R.id.limit_num, mActive.member_limit + "人");
                                    showOKInfo();
                                }
                            }, limitPart);
                    break;
                case REQ_DEST_ADDR:// 修改目的地地址
                    // The picker returns the address as a Serializable under "address"; it is
                    // converted to an Address and sent as JSON.
                    final MAddress addr = (MAddress) data.getSerializableExtra("address");
                    MulStringPart destAddrPart = new MulStringPart();
                    destAddrPart.setPropName(ActivityInfoProperty.Destination_addr);
                    try {
                        destAddrPart.setPropVal(JSON.toJSONString(addr.toAddress()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                    ActiveManager.getInstance().updateInfoAttr(mActive.getId(),
                            new UINotifyListener<Boolean>() {

                                @Override
                                protected void onError(Object object) {
                                    showToastInfo(object.toString());
                                }

                                @Override
                                protected void onSucceed(Boolean object) {
                                    setSafeText(R.id.dest_addr_p, mActive.getDestAddrStr());
                                    showOKInfo();
                                }
                            }, destAddrPart);
                    break;
                case REQ_SET_ADDR:// 修改活动出发集合点
                    // A returned address with a negative index is new: it is refused when five are
                    // already stored, and otherwise gets an index and is added. A non-negative
                    // index edits the stored entry, and its previous value is kept for rollback.
                    boolean isAdd = false;
                    final MAddress addr_one = (MAddress) data.getSerializableExtra("address");
                    MAddress oldOne = null;
                    if (addr_one.index() < 0) {
                        if (mAddrs.size() >= 5) {
                            showToastInfo("集合点超过5个最大限制！");
                            break;
                        }
                        addr_one.initIndex();
                        mAddrs.put(addr_one.index(), addr_one);
                        isAdd = true;
                    } else {
                        isAdd = false;
                        // oldOne is read before update overwrites the slot, so the rollback can
                        // restore it.
                        oldOne = mAddrs.get(addr_one.index());
                        // 处理之前的修改
                        mAddrs.update(addr_one.index(), addr_one);
                    }
                    // These final copies let the callbacks tell an add from an edit and, for an
                    // edit, reach the previous address.
                    final boolean isAddable = isAdd;
                    final MAddress orinOne = isAdd ? null : oldOne;
                    // mAddrs already holds the change, so updateAssmAddr uploads the new full
                    // list. On error the local map is put back: the added key is removed, or the
                    // old address is restored. On success a new row is added, or the existing row
                    // is redrawn.
                    updateAssmAddr(new UINotifyListener<Boolean>() {
                        @Override
                        protected void onError(Object object) {
                            showToastInfo(object.toString());
                            if (isAddable) {
                                mAddrs.remove(addr_one.index());
                            } else {
                                mAddrs.update(addr_one.index(), orinOne);
                            }
                        }

                        @Override
                        protected void onSucceed(Boolean object) {
                            if (isAddable) {
                                initAssemAddrs(addr_one);
                            } else {
                                updateAssemAddrs(addr_one);
                            }
                            showOKInfo();
                        }
                    });
                    break;
                case REQ_COST:// 修改费用
                    String cost = data.getStringExtra("_content_");
                    MulStringPart costPart = new MulStringPart();
                    costPart.setPropName(ActivityInfoProperty.Cost);
                    try {
                        costPart.setPropVal(cost);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    ActiveManager.getInstance().updateInfoAttr(mActive.getId(),
                            new UINotifyListener<Boolean>() {
                                @Override
                                protected void onError(Object object) {
                                    showToastInfo(object.toString());
                                }

                                @Override
                                protected void onSucceed(Boolean object) {
                                    setSafeText(R.id.tx_cost, mActive.cost);
                                    showOKInfo();
                                }
                            }, costPart);
                    break;
                case SelCityActivity.REQ_SEL_CITY:// 修改出发城市
                    // The city id defaults to 0 when it is missing; the city's name from
                    // ConfigManager becomes the only field set on the start Address.
                    int cityId = data.getIntExtra("cityId", 0);
                    final Address startAddress = new Address();
                    startAddress.placeName = ConfigManager.getInstance().getCity(cityId).name;
                    MulStringPart startAddrPart = new MulStringPart();
                    startAddrPart.setPropName(ActivityInfoProperty.Start_addr);
                    try {
                        startAddrPart.setPropVal(JSON.toJSONString(startAddress));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    ActiveManager.getInstance().updateInfoAttr(mActive.getId(),
                            new UINotifyListener<Boolean>() {
                                @Override
                                protected void onError(Object object) {
                                    showToastInfo(object.toString());
                                }

                                @Override
                                protected void onSucceed(Boolean object) {
                                    // The label is set from the local startAddress name, not from
                                    // mActive.
                                    setSafeText(R.id.start_addr, startAddress.placeName);
                                    showOKInfo();
                                }
                            }, startAddrPart);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Waits 500 ms on the content view's message queue, then uploads the picture at picFilePath.
     * The loading indicator stays up during the request and closes in onPostExecute. Success and
     * failure show fixed messages instead of the server text.
     */
    private void updateAvaterDelay(final String picFilePath) {
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading();
                ActiveManager.getInstance().updateAvater(mActive.getId(), picFilePath,
                        new UINotifyListener<Boolean>() {
                            @Override
                            protected void onSucceed(Boolean object) {
                                showToastInfo("更新活动图片成功");
                            }

                            @Override
                            protected void onError(Object object) {
                                showToastInfo("更新活动图片失败");
                            }

                            @Override
                            protected void onPostExecute() {
                                dismissLoading();
                            }
                        });
            }
        }, 500);
    }

    /**
     * 更新出发集合点
     *
     * @param listener
     */
    private void updateAssmAddr(UINotifyListener<Boolean> listener) {
        // Sends every stored assembly point, not just the changed one: the values of mAddrs are
        // copied into an Address array sized by size() and sent as one JSON array under
        // Assembled_addrs. Callers must change mAddrs first. If conversion or serialization
        // throws, no request is made and the listener is not called.
        MulStringPart param = new MulStringPart();
        param.setPropName(ActivityInfoProperty.Assembled_addrs);
        try {
            Address[] addrs = new Address[mAddrs.size()];
            int i = 0;
            for (MAddress addrOne : mAddrs.values()) {
                addrs[i++] = addrOne.toAddress();
            }
            param.setPropVal(JSON.toJSONString(addrs));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ActiveManager.getInstance().updateInfoAttr(mActive.getId(), listener, param);
    }

    /**
     * 初始化集合点
     *
     * @param addr
     */
    private void initAssemAddrs(MAddress addr) {
        // Adds one full-width row for an assembly point. The row id and the delete icon's tag are
        // both addr.index(), which updateAssemAddrs and delAsmbListener use to find the row again,
        // so indexes must be unique among rows. Tapping the row reopens the picker with the
        // address stored in the row's tag.
        LinearLayout jihe_container = (LinearLayout) getViewById(R.id.jihe_container);
        View item = inflate(R.layout.listitem_assemb);
        item.setId(addr.index());
        TextView txt = (TextView) item.findViewById(R.id.tx_name);
        txt.setText(addr.placeName);
        item.findViewById(R.id.ic_del).setTag(addr.index());
        item.findViewById(R.id.ic_del).setOnClickListener(delAsmbListener);
        item.setTag(addr);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelAddressActivity.startEditActivty(getActivity(), REQ_SET_ADDR, (MAddress) v.getTag());
            }
        });
        jihe_container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 更新集合点
     *
     * @param addr
     */
    private void updateAssemAddrs(MAddress addr) {
        LinearLayout jihe_container = (LinearLayout) getViewById(R.id.jihe_container);
        // Finds the row by the index that initAssemAddrs used as its id, then refreshes its name
        // and tag so the next tap edits the new address.
        View item = jihe_container.findViewById(addr.index());
        TextView txt = (TextView) item.findViewById(R.id.tx_name);
        txt.setText(addr.placeName);
        item.setTag(addr);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelAddressActivity.startEditActivty(getActivity(), REQ_SET_ADDR, (MAddress) v.getTag());
            }
        });
    }

    /**
     * Deletes the assembly point whose index is in the delete icon's tag, but at least one must
     * remain: with one stored, the tap only shows a toast. The entry is removed from mAddrs before
     * the upload, so the full list that is sent lacks it. On error it is put back under the same
     * key; on success its row is removed.
     */
    private View.OnClickListener delAsmbListener = new View.OnClickListener() {// 删除集合点

        @Override
        public void onClick(View v) {
            if (mAddrs.size() == 1) {
                showToastInfo("集合点不能为空，至少有一个!");
            } else {
                final int childId = (Integer) v.getTag();
                final MAddress orinOne = mAddrs.get(childId);
                mAddrs.remove(childId);
                updateAssmAddr(new UINotifyListener<Boolean>() {
                    @Override
                    protected void onError(Object object) {
                        showToastInfo(object.toString());
                        mAddrs.put(childId, orinOne);
                    }

                    @Override
                    protected void onSucceed(Boolean object) {
                        LinearLayout jihe_container = (LinearLayout) getViewById(R.id.jihe_container);
                        jihe_container.removeView(jihe_container.findViewById(childId));
                        showOKInfo();
                    }
                });
            }
        }
    };

    /**
     * Clears the flow container and adds one tag view for each entry of mTags, passing the entry's
     * position and the app package name.
     */
    private void initTags() {
        FlowLayout tag_container = (FlowLayout) getViewById(R.id.tag_container);
        tag_container.removeAllViews();
        String pkg = getApplicationContext().getPackageName();
        for (int i = 0; i < mTags.size(); i++) {
            SelTagsActivity.addTagView(i, tag_container, mTags.get(i), pkg,
                    null);
        }
    }

    private boolean handIntent() {
        // The id comes from the "_active_" extra that startActivity below writes, defaulting to 0;
        // the result is true only when ActiveCache has an entry for that id.
        long id = getIntent().getLongExtra("_active_", 0l);
        mActive = ActiveCache.getInstance()._get(id);
        return mActive != null;
    }

    /**
     * Launches this screen for an activity id. The id is not checked here; handIntent closes the
     * screen if the cache has no entry for it.
     */
    public static void startActivity(Activity activity, long activeId) {
        Intent it = new Intent();
        it.setClass(activity, ActiveEditActivity.class);
        it.putExtra("_active_", activeId);
        activity.startActivity(it);
    }
}
