/*
 * Builds and submits a new treasure from a form: up to nine photos in a three-row grid, a name, a
 * type, an optional lock question and answer, and an optional distance limit. A single popup is
 * shared by the name input and the two radio lists; each show method configures it before btn_ok
 * reads the shared fields isQuestion and mIndex. Photos arrive through AvaterPopWindow, which
 * posts message 1 to the handler to open ImgFileListActivity, or returns a file through
 * onActivityResult; each change to picPathList is followed by loadImgs to redraw the grid. The
 * title bar's right button runs conditionSuccess, then addUpdateTreasure, which uploads the photos
 * first and then sends the TreasureToJson payload to GameAPI.createAddTreasure.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbevik.android.entity.input.CrazyTreasureCreateInfo;
import com.pelbevik.android.entity.input.CreateCrzayTreasureResult;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.GameAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.imgselect.ImgFileListActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.AvaterPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.CreateShareView;
import com.pelbevik.tbulu.navgroup.ui.widget.ImageListPopWindow2;
import com.pelbevik.tbulu.navgroup.ui.widget.RoundedImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuryTreasureActivity extends TemplateActivity {

    /**
     * Nine grid slot ids in display order: four in row 0, four in row 1 and one in row 2. Position
     * i here is the slot that shows picPathList entry i.
     */
    private final int[] ivids = {R.id.iv_00, R.id.iv_01,
            R.id.iv_02, R.id.iv_03, R.id.iv_10, R.id.iv_11, R.id.iv_12, R.id.iv_13, R.id.iv_20};

    private ViewStub vs_albums;
    private LinearLayout ll_container0;
    private LinearLayout ll_container1;
    private LinearLayout ll_container2;
    private TextView tv_albums_tip;

    private TextView tv_treasure_name;
    private TextView tv_treasure_type;

    private EditText edittext_treasure_description;
    private EditText edit_set_question;
    private EditText edit_set_answer;


    private ImageView icon_treasure_select_1km;
    private ImageView icon_treasure_select_10km;
    private ImageView icon_treasure_select_50km;
    private ImageView icon_treasure_select_400km;

    private CheckBox checkbox_open_distance;
    private CheckBox checkbox_open_lock;

    private View set_treasure_name;
    private View treasure_lock_expend;
    private View treasure_open_distance_expend;

    /**
     * Boxed copy of ivids, kept so indexOf can turn a tapped view id back into its slot position.
     */
    private ArrayList<Integer> ivIDs;
    /**
     * Photo file paths in slot order. Its size n decides which slots are filled, which rows show,
     * and that slot n holds the add button while n is below 9.
     */
    private ArrayList<String> picPathList;
    private int chooseImgId;
    /**
     * View id, not position, of the thumbnail last long-pressed. Replacement and deletion turn it
     * into a position with ivIDs.indexOf.
     */
    private int pic_index;
    private AvaterPopWindow avaterPopWindow;
    private CrazyTreasureCreateInfo mCrazyTreasureInfo;

    private PopupWindow mPop;
    private Context privContext;

    private RadioGroup radio_group;
    private EditText edit_input;
    private TextView dg_title;
    private TextView btn_ok;
    private TextView btn_cancel;

    /**
     * Distance limit chosen in the distance rows: 1, 10, 50 or 400. TreasureToJson multiplies it
     * by 1000, so 50 is sent as 50000.
     */
    private int mDistance;
    /**
     * Ids returned by the photo upload. TreasureToJson joins them into the comma-separated picIds
     * field.
     */
    private List<Long> mTreasurePicId;

    /**
     * Read from the launching intent. Defaults to 0 when the extra is absent.
     */
    private int needCost;
    /**
     * Coordinates from the intent, stored as degrees times 1e6. TreasureToJson divides by 1e6f, so
     * 39904200 is sent as about 39.9042.
     */
    private int mLatitude;
    private int mLongitude;


    /**
     * Stays null until OK is pressed in name mode, and may then be an empty string.
     * conditionSuccess rejects both.
     */
    private String mTreasureName;

    /**
     * Type labels. The chosen position is stored in mIndexType and sent as mIndexType + 1, so the
     * first label is sent as type 1.
     */
    private String[] treasureType = {"小秘密", "自拍", "求交往", "吐槽", "美景", "情绪", "文艺", "生活"};
    /**
     * Preset lock questions. The chosen one is copied into edit_set_question, where the user may
     * still edit it.
     */
    private String[] treasureQuestion = {"我设置的口令是多少？", "我的真实姓名？", "我老家在哪？", "我就读的高中学校叫什么？", "我最喜欢的运动？", "我最喜欢的明星？", "我的手机号码？", "我另一半的名字？", "我所在的单位的简称？", "你的名字？"};

    /**
     * Tells btn_ok which radio list the shared popup is showing: true means questions, false means
     * types.
     */
    private boolean isQuestion = false;
    /**
     * Id of the radio button last checked. Buttons are given their array position as id, so this
     * is a list index.
     */
    private int mIndex = 0;

    /**
     * -1 means no type has been chosen yet; conditionSuccess blocks submission on it.
     */
    private int mIndexType = -1;
    /**
     * Position of the current lock question. Defaults to 0, which pre-checks the first question.
     */
    private int mIndexQuestion = 0;

    private CreateShareView share_lay;// 操作后的分享UI

    @Override
    protected String getPageTag() {
        return "开始藏宝";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any photo popup when the activity leaves the foreground.
        if (avaterPopWindow != null) {
            avaterPopWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bury_treasure);

        // Extras are read before the views are built. Nothing else depends on them until
        // submission.
        handIntent();

        initView();


        // Defaults the limit to 1 km and marks its icon. This must follow initView, because
        // distanceViewSelected uses the icon fields that initView assigns.
        mDistance = 1;
        distanceViewSelected(mDistance);

    }


    private void initView() {
        TitleBar titleBar = getViewById(R.id.titleBar);
        titleBar.setLeftButtonImage(R.drawable.icon_arrow_treasure_left);
        titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.brown));
        titleBar.setRightButtonText("完成");
        titleBar.setTitle("我要藏宝");
        titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.titleBar_serchTresure));
        titleBar.setBackgroundResource(R.drawable.bg_treasure_tittle);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftButtonClick() {
                super.onLeftButtonClick();
                // Leaving goes to CrazyTreasureActivity and finishes this screen, the same as
                // onBackPressed.
                CrazyTreasureActivity.startActivity(getActivity());
                finish();
            }

            @Override
            public void onRightButtonClick() {
                super.onRightButtonClick();
                // Submission starts only after every required field passes validation.
                if (conditionSuccess())
                    addUpdateTreasure();
            }
        });

        // Inflates the album stub once. The grid ids used below (iv_00, ll_container0 to
        // ll_container2, tv_albums_tip) can only be found after this inflate.
        if (vs_albums == null) {
            vs_albums = getViewById(R.id.vs_albums);
            vs_albums.inflate();
        }
        ivIDs = new ArrayList<Integer>();
        for (int i : ivids) {
            ivIDs.add(i);
        }
        picPathList = new ArrayList<String>();
        mTreasurePicId = new ArrayList<Long>();

        ll_container0 = getViewById(R.id.ll_container0);
        ll_container1 = getViewById(R.id.ll_container1);
        ll_container2 = getViewById(R.id.ll_container2);
        tv_albums_tip = getViewById(R.id.tv_albums_tip);

        // Starting state with no photos: only row 0 is shown, and iv_00 shows the add icon. It is
        // clickable but its long press is cleared, so it cannot open the delete popup.
        batchVisible(View.GONE, ll_container1,
                ll_container2);
        ((RoundedImageView) getViewById(R.id.iv_00)).setImageResource(R.drawable.ic_add_album2);
        ((RoundedImageView) getViewById(R.id.iv_00)).setScaleType(ImageView.ScaleType.FIT_XY);
        batchVisible(View.VISIBLE, R.id.iv_00, R.id.tv_albums_tip);
        batchClick(this, R.id.iv_00);
        getViewById(R.id.iv_00).setOnLongClickListener(null);

        tv_treasure_name = getViewById(R.id.tv_treasure_name);
        tv_treasure_type = getViewById(R.id.tv_treasure_type);

        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its natural size first.
        Drawable nav_up = getResources().getDrawable(R.drawable.arrow_right);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_treasure_type.setCompoundDrawables(null, null, nav_up, null);

        edittext_treasure_description = getViewById(R.id.edittext_treasure_description);
        edit_set_question = getViewById(R.id.edit_set_question);
        edit_set_answer = getViewById(R.id.edit_set_answer);

        // The lock and distance sections start collapsed. The checkbox listeners below keep each
        // section's visibility matching its checked state.
        treasure_lock_expend = getViewById(R.id.treasure_lock_expend);
        treasure_lock_expend.setVisibility(View.GONE);
        treasure_open_distance_expend = getViewById(R.id.treasure_open_distance_expend);
        treasure_open_distance_expend.setVisibility(View.GONE);

        icon_treasure_select_1km = getViewById(R.id.icon_treasure_select_1km);
        icon_treasure_select_10km = getViewById(R.id.icon_treasure_select_10km);
        icon_treasure_select_50km = getViewById(R.id.icon_treasure_select_50km);
        icon_treasure_select_400km = getViewById(R.id.icon_treasure_select_400km);

        checkbox_open_distance = getViewById(R.id.checkbox_open_distance);
        checkbox_open_distance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    treasure_open_distance_expend.setVisibility(View.VISIBLE);
                else
                    treasure_open_distance_expend.setVisibility(View.GONE);
            }
        });

        checkbox_open_lock = getViewById(R.id.checkbox_open_lock);
        checkbox_open_lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    treasure_lock_expend.setVisibility(View.VISIBLE);
                else
                    treasure_lock_expend.setVisibility(View.GONE);
            }
        });

        // Builds the shared name/radio popup once; showPopWinTreasureName and
        // showPopWinTreasureRadio reuse it.
        initPopupWindow();
        if(share_lay==null){
            share_lay = getViewById(R.id.stub_share_lay);
        }
        share_lay.init();
    }

    @Override
    public void onBackPressed() {
        CrazyTreasureActivity.startActivity(getActivity());
        finish();
    }

    /**
     * 添加宝藏之前验证必填参数
     */
    private boolean conditionSuccess() {
        // Checks run in order and stop at the first failure with a toast: at least one photo, a
        // non-null and non-empty name, a chosen type, then question and answer only when the lock
        // is checked. The distance is not checked because it always has a value.
        if (picPathList.size() == 0) {
            showToastInfo("请添加至少一张图片！");
            return false;
        } else if (mTreasureName == null) {
            showToastInfo("宝箱需要一个名称！");
            return false;
        } else if (mTreasureName.equals("")) {
            showToastInfo("宝箱需要一个名称！");
            return false;
        } else if (mIndexType == -1) {
            showToastInfo("请设置宝箱类型！");
            return false;
        } else if (checkbox_open_lock.isChecked()) {
            if (edit_set_question.getText().toString().equals("")) {
                showToastInfo("口令内容不能为空！");
                return false;
            } else if (edit_set_answer.getText().toString().equals("")) {
                showToastInfo("宝箱加锁未输入答案！");
                return false;
            }
        }
        return true;
    }

    /**
     * 添加宝藏
     */
    private void addUpdateTreasure() {
        if (picPathList == null) {
            showToastInfo("图片列表为空");
        } else {
            // The upload is given its own list of the current paths rather than picPathList
            // itself.
            List<String> mPathList = new ArrayList<String>();
            for (int i = 0; i < picPathList.size(); i++) {
                mPathList.add(picPathList.get(i));
            }
            // The photos are uploaded before the treasure is created. onSucceed stores the
            // returned ids in mTreasurePicId, and TreasureToJson must run after that because it
            // joins those ids.
            LocalAccountManager.getInstance().addUpdateTreasurePicOneByOne(mPathList, true, new UINotifyListener<List<Long>>() {
                @Override
                protected void onError(Object object) {
                    showToastInfo(object.toString());
                    dismissLoading();
                }

                @Override
                protected void onSucceed(List<Long> object) {
                    mTreasurePicId = object;
                    User user = LocalAccountManager.getInstance().getLoggedAccountRole();
                    // The position passed here is the logged-in user's geo point converted from
                    // E6, for example 31230000 becomes 31.23. The JSON payload carries the intent
                    // coordinates separately.
                    GameAPI.createAddTreasure(user.getGeoPoint().getLatitudeE6() / 1e6f, user.getGeoPoint().getLongitudeE6() / 1e6f, TreasureToJson(), new UINotifyListener<CreateCrzayTreasureResult>() {
                        @Override
                        protected void onSucceed(CreateCrzayTreasureResult object) {
                            showToastInfo("宝藏埋藏成功！");
                            User user = LocalAccountManager.getInstance().getLoggedAccountRole();
                            user.setTreasuresNum(1);
                            if(share_lay!=null){
                                // The share link is built from the creator id and treasure id in
                                // the server result, then passed to the share view with a fixed
                                // message.
                                String url= SocialManager.getInstance().getTreasureTargetUrl(object.crazyTreasureInfo.createrSimpleUserInfo.userId, object.crazyTreasureInfo.id);
                                share_lay.share(getActivity(), null, "宝贝们,我在这里藏了一个小秘密,猜猜看是什么呢?" + url, url, false);
                            }
                            dismissLoading();
                            TreasureShareActivity.startActivity(getActivity(), 0, object.crazyTreasureInfo);
                            finish();
                        }

                        @Override
                        protected void onError(Object object) {
                            dismissLoading();
                            showToastInfo("宝藏埋藏失败！");
                        }
                    });
                }
            });
            // Shows the progress dialog 100 ms later through the stub view's message queue. Each
            // error and success callback calls dismissLoading.
            vs_albums.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoading("正在藏宝…");
                }
            }, 100);
        }
    }

    /**
     * 宝箱信息json
     */
    public String TreasureToJson() {
        // Returns this empty string if building the JSON throws JSONException.
        String jsonresult = "";

        try {
            Integer isLocked;
            String question;
            String answer;
            Integer isLimitLocation;
            Integer limitDistance;
            // When the lock is unchecked, question and answer are sent empty, whatever text the
            // fields hold.
            if (checkbox_open_lock.isChecked()) {
                isLocked = 1;
                question = edit_set_question.getText().toString();
                answer = edit_set_answer.getText().toString();
            } else {
                isLocked = 0;
                question = "";
                answer = "";
            }

            if (checkbox_open_distance.isChecked()) {
                isLimitLocation = 1;
                // Multiplies the distance choice by 1000; an unchecked limit sends 0 with
                // isLimitLocation 0.
                limitDistance = mDistance * 1000;
            } else {
                isLimitLocation = 0;
                limitDistance = 0;
            }

            // Joins the ids with commas and no trailing comma: [11, 22, 33] gives "11,22,33", and
            // an empty list gives "".
            StringBuffer picId = new StringBuffer();
            for (int i = 0; i < mTreasurePicId.size(); i++) {
                if (i == mTreasurePicId.size() - 1)
                    picId.append("" + String.valueOf(mTreasurePicId.get(i)));
                else
                    picId.append(String.valueOf(mTreasurePicId.get(i)) + ",");
            }

            JSONObject jsonObj = new JSONObject();
            // Type is sent 1-based. Longitude and latitude are the intent values divided by 1e6f.
            jsonObj.put("type", mIndexType + 1);
            jsonObj.put("name", mTreasureName);
            jsonObj.put("content", edittext_treasure_description.getText().toString());
            jsonObj.put("longitude", mLongitude / 1e6f);
            jsonObj.put("latitude", mLatitude / 1e6f);
            jsonObj.put("picIds", picId.toString());
            jsonObj.put("isLocked", isLocked);
            jsonObj.put("question", question);
            jsonObj.put("answer", answer);
            jsonObj.put("isLimitLocation", isLimitLocation);
            jsonObj.put("limitDistance", limitDistance);
            jsonresult = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonresult;
    }

    private void initPopupWindow() {
        // The popup is created focusable (last argument true) so its EditText can take keyboard
        // input.
        View v = getActivity().getLayoutInflater().inflate(R.layout.popview_setting, null, false);
        mPop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        btn_ok = (TextView) v.findViewById(R.id.btn_ok);
        btn_cancel = (TextView) v.findViewById(R.id.btn_cancel);
        edit_input = (EditText) v.findViewById(R.id.edit_input);
        // Caps the name at 10 characters, matching the hint text shown when the name is empty.
        edit_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        radio_group = (RadioGroup) v.findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Logger.i("OnCheckedChangeListener " + checkedId);
                // Because each button's id is its position, checkedId can index treasureType or
                // treasureQuestion directly.
                mIndex = checkedId;
            }
        });

        dg_title = (TextView) v.findViewById(R.id.dg_title);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The control left visible by the last show method decides what OK applies: the
                // name input, or the radio selection.
                if (edit_input.getVisibility() == View.VISIBLE) {
                    mTreasureName = edit_input.getText().toString();
                    // An empty entry restores the hint text, but mTreasureName stays "", so
                    // conditionSuccess still rejects it.
                    if (mTreasureName == null || mTreasureName.equals("")) {
                        tv_treasure_name.setText("宝箱名称不超过10个字");
                    } else {
                        tv_treasure_name.setText(mTreasureName);
                    }
                }
                if (radio_group.getVisibility() == View.VISIBLE) {
                    if (isQuestion) {

                        // Choosing a different question clears the typed answer so it is not kept
                        // for a question it was not written for.
                        if(mIndexQuestion!=mIndex){
                            edit_set_answer.setText("");
                        }

                        // isQuestion, set by showPopWinTreasureRadio, decides whether the radio
                        // choice becomes the lock question or the type.
                        mIndexQuestion = mIndex;
                        edit_set_question.setText(treasureQuestion[mIndexQuestion]);
                    } else {
                        mIndexType = mIndex;
                        tv_treasure_type.setText(treasureType[mIndexType]);
                    }
                }
                mPop.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
            }
        });
    }

    /**
     * Name mode shows the text input, hides the radio list, and pre-fills the previous name if
     * there is one. The popup is centred over the name row.
     */
    private void showPopWinTreasureName() {
        if (dg_title != null) {
            dg_title.setText("宝箱名称");
            edit_input.setVisibility(View.VISIBLE);
            radio_group.setVisibility(View.GONE);
            if (mTreasureName != null)
                edit_input.setText(mTreasureName);
        }
        if (mPop != null) {
            mPop.showAtLocation((View) getViewById(R.id.treasure_name),
                    Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Radio mode rebuilds the buttons on every open. It marks the current question, or the current
     * type, or the first type when none is chosen yet.
     */
    private void showPopWinTreasureRadio(String[] strings, boolean question) {
        isQuestion = question;
        String[] labels = strings;
        if (dg_title != null) {
            if (isQuestion)
                dg_title.setText("宝箱加锁");
            else
                dg_title.setText("宝箱类型");
            // Clears old buttons first so opening the popup again does not append a second set.
            radio_group.removeAllViews();
            for (int i = 0; i < labels.length; i++) {
                RadioButton tempButton = new RadioButton(this);
                tempButton.setPadding(80, 0, 0, 0);
                tempButton.setText(labels[i]);
                // Position used as id, which the checked-change listener copies into mIndex.
                tempButton.setId(i);

                if (isQuestion) {
                    if (i == mIndexQuestion)
                        tempButton.setChecked(true);
                } else {
                    if (mIndexType == -1) {
                        if (i == 0)
                            tempButton.setChecked(true);
                    }
                    if (i == mIndexType)
                        tempButton.setChecked(true);
                }

                radio_group.addView(tempButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            edit_input.setVisibility(View.GONE);
            radio_group.setVisibility(View.VISIBLE);
        }

        if (mPop != null) {
            mPop.showAtLocation((View) getViewById(R.id.treasure_name),
                    Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_treasure_name:
            case R.id.treasure_name:
            case R.id.tv_treasure_name://宝藏名称
                showPopWinTreasureName();
                break;
            case R.id.set_treasure_type:
            case R.id.treasure_type:
            case R.id.tv_treasure_type://宝藏类型
                showPopWinTreasureRadio(treasureType, false);
                break;
            case R.id.tv_treasure_add_lock://宝藏加锁
                // Tapping the label toggles the section and its checkbox together. The checkbox
                // listener then sets the same visibility, so both stay in step.
                if (treasure_lock_expend.getVisibility() == View.GONE) {
                    treasure_lock_expend.setVisibility(View.VISIBLE);
                    checkbox_open_lock.setChecked(true);
                } else {
                    treasure_lock_expend.setVisibility(View.GONE);
                    checkbox_open_lock.setChecked(false);
                }
                break;
            case R.id.tv_more_question://点击查看更多口令
                Logger.i("onClick tv_more_question ");
                showPopWinTreasureRadio(treasureQuestion, true);
                break;
            case R.id.tv_treasure_open_distance://宝藏限制范围打开
                if (treasure_open_distance_expend.getVisibility() == View.GONE) {
                    treasure_open_distance_expend.setVisibility(View.VISIBLE);
                    checkbox_open_distance.setChecked(true);
                } else {
                    treasure_open_distance_expend.setVisibility(View.GONE);
                    checkbox_open_distance.setChecked(false);
                }
                break;
            // Each distance row stores its value and moves the tick icon to that row.
            case R.id.ll_distance_1km:
                mDistance = 1;
                distanceViewSelected(mDistance);
                break;
            case R.id.ll_distance_10km:
                mDistance = 10;
                distanceViewSelected(mDistance);
                break;
            case R.id.ll_distance_50km:
                mDistance = 50;
                distanceViewSelected(mDistance);
                break;
            case R.id.ll_distance_400km:
                mDistance = 400;
                distanceViewSelected(mDistance);
                break;
            case R.id.iv_00:
            case R.id.iv_01:
            case R.id.iv_02:
            case R.id.iv_03:
            case R.id.iv_10:
            case R.id.iv_11:
            case R.id.iv_12:
            case R.id.iv_13:
            case R.id.iv_20:
                // A slot adds a photo only when fewer than 9 are chosen and the slot's position
                // equals picPathList.size(), the first empty slot. For example, with 3 photos
                // iv_03 (position 3) opens the picker, while iv_01 opens the full-size viewer at
                // position 1.
                if (picPathList.size() < 9 && ivIDs.indexOf(view.getId()) == picPathList.size()) {
                    editAlbumsImg(view, 0);// 新增
                } else {
                    int pos = ivIDs.indexOf(view.getId());// 查看大图
                    ImageListPopWindow2 ilpw = new ImageListPopWindow2(getActivity());
                    ilpw.setListPath(picPathList, pos);
                    ilpw.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    private void editAlbumsImg(View view, long imgId) {
        // Records the tapped slot, then opens the picker with fid 0. onActivityResult appends a
        // result when fid is 0 and replaces at pic_index when fid is above 0.
        chooseImgId = view.getId();
        showAvaterPopWindow(imgId);
    }


    private void showAvaterPopWindow(long fid) {
        // The picker opens only when NetworkStateReceiver reports a connection; otherwise only a
        // toast is shown.
        if (!NetworkStateReceiver.isNetEnable()) {
            showToastInfo("亲,你的网络不太给力哟~");
        } else {
            // The handler is passed in so the picker can post message 1, which opens the
            // multi-image list.
            avaterPopWindow = new AvaterPopWindow(this, HostType.HOST_CONTACTS, handler, true);
            avaterPopWindow.setFid(fid);
            avaterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 宝箱范围选择
     *
     * @param distance
     */
    private void distanceViewSelected(int distance) {
        // Only the exact values 1, 10, 50 and 400 change the icons; any other value leaves them as
        // they are.
        if (distance == 1) {
            icon_treasure_select_1km.setVisibility(View.VISIBLE);
            icon_treasure_select_10km.setVisibility(View.GONE);
            icon_treasure_select_50km.setVisibility(View.GONE);
            icon_treasure_select_400km.setVisibility(View.GONE);
        }
        if (distance == 10) {
            icon_treasure_select_1km.setVisibility(View.GONE);
            icon_treasure_select_10km.setVisibility(View.VISIBLE);
            icon_treasure_select_50km.setVisibility(View.GONE);
            icon_treasure_select_400km.setVisibility(View.GONE);
        }
        if (distance == 50) {
            icon_treasure_select_1km.setVisibility(View.GONE);
            icon_treasure_select_10km.setVisibility(View.GONE);
            icon_treasure_select_50km.setVisibility(View.VISIBLE);
            icon_treasure_select_400km.setVisibility(View.GONE);
        }
        if (distance == 400) {
            icon_treasure_select_1km.setVisibility(View.GONE);
            icon_treasure_select_10km.setVisibility(View.GONE);
            icon_treasure_select_50km.setVisibility(View.GONE);
            icon_treasure_select_400km.setVisibility(View.VISIBLE);
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 opens ImgFileListActivity with request code 100. Under "picPathList" it
            // passes the current photo count, an int, not the paths.
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent();
                    intent.putExtra("picPathList", picPathList.size());
                    intent.setClass(BuryTreasureActivity.this, ImgFileListActivity.class);
                    startActivityForResult(intent, 100);
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Request 100 appends every returned "file" path after the existing ones, then
                    // redraws the grid.
                    ArrayList<String> picList = data.getExtras().getStringArrayList("file");
                    picPathList.addAll(picList);
                    loadImgs();
                    break;
                // These request codes are passed to avaterPopWindow, which turns the result into a
                // file or null. Nothing happens if the popup was never created.
                case 4097:
                case 4098:
                    if (avaterPopWindow != null) {
                        File file = avaterPopWindow.onActivityResult(requestCode, resultCode, data);
                        if (file != null) {
                            String picFilePath = file.getAbsolutePath();
                            long fid = avaterPopWindow.getFid();

                            Logger.i("onActivityResult fid:" + fid);
                            // A negative fid is ignored. fid 0 appends the picture, and fid above
                            // 0 replaces the picture at pic_index's slot.
                            if (fid >= 0) {
                                String AlbumImgPath = picFilePath;
                                // If the path maps to an app-stored image id above 0, the app's
                                // path for that id is used instead of the raw file path.
                                long localFid = AppHelper.getLocalFiledImg(picFilePath);
                                if (picFilePath != null && localFid > 0) {
                                    AlbumImgPath = AppHelper.getAppFiledImg(localFid);
                                }
                                if (fid > 0) {
                                    // Removing and then inserting at the same position keeps the
                                    // other photos in their slots.
                                    picPathList.remove(ivIDs.indexOf(pic_index));
                                    picPathList.add(ivIDs.indexOf(pic_index), AlbumImgPath);
                                    loadImgs();
                                } else {
                                    picPathList.add(AlbumImgPath);
                                    loadImgs();
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Redraws the grid from picPathList. It fills slots 0 to n-1 with decoded bitmaps and
     * long-press handlers, hides slots after n, shows rows by count, and puts the add button in
     * slot n when n is below 9.
     */
    private void loadImgs() {
        for (int i = 0; i < picPathList.size(); i++) {
            getResources().getDimensionPixelSize(R.dimen.activity_take_bz_filed_img_loader_require_size);
            ImageView imageView = getViewById(ivids[i]);
            // The slot's own view id is stored as its tag. A long press reads it back as imgId,
            // which is always non-zero, so a picked replacement takes the fid > 0 path.
            imageView.setTag(R.id.PID, ivids[i]);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(this);
            // A placeholder is set first; the decoded bitmap then replaces it.
            imageView.setImageResource(R.drawable.ic_photo);
            Bitmap bitmap = getLoacalBitmap(picPathList.get(i));

            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);


            batchVisible(View.VISIBLE, tv_albums_tip);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    pic_index = view.getId();
                    long imgId = (int) view.getTag(R.id.PID);
                    avaterPopWindow = new AvaterPopWindow(BuryTreasureActivity.this, HostType.HOST_CONTACTS);
                    avaterPopWindow.setOnFClickListener(new AvaterPopWindow.OnFClickListener() {
                        @Override
                        public void onFClick(long fid) {
                            // 删除
                            // 小于9张显示+
                            ((RoundedImageView) getViewById(pic_index)).setImageDrawable(null);
                            picPathList.remove(ivIDs.indexOf(pic_index));
                            loadImgs();
                        }
                    });
                    avaterPopWindow.setFid(imgId);
                    avaterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    return true;
                }
            });
        }
        // Hides slots from n+1 onward and leaves slot n for the add button. With n = 2, positions
        // 3 to 8 (iv_03 to iv_20) are hidden.
        for (int j = picPathList.size() + 1; j < ivIDs.size(); j++) {
            batchVisible(View.GONE, ivids[j]);
        }
        // The first block only hides rows and the tip; the second block below decides what ends up
        // visible.
        if (picPathList.size() == 0) {
            batchVisible(View.GONE, ll_container1,
                    ll_container2, tv_albums_tip);
        } else if (picPathList.size() > 0 && picPathList.size() <= 4) {
            batchVisible(View.GONE, ll_container1,
                    ll_container2, tv_albums_tip);
        } else if (picPathList.size() > 4 && picPathList.size() <= 8) {
            batchVisible(View.GONE, ll_container2, tv_albums_tip);
        } else if (picPathList.size() > 8) {
            batchVisible(View.GONE, tv_albums_tip);
        }
        // Row layout by count: under 4 shows row 0 only, 4 to 7 adds row 1, 8 shows all three rows
        // with the add button at iv_20, and 9 shows all rows with no add button. For example, n =
        // 5 puts the add button at iv_11 in row 1. Every branch leaves the tip visible.
        if (picPathList.size() < 4) {
            batchVisible(View.GONE, ll_container1,
                    ll_container2);
            ((RoundedImageView) getViewById(ivIDs.get(picPathList.size()))).setImageResource(R.drawable.ic_add_album2);
            ((RoundedImageView) getViewById(ivIDs.get(picPathList.size()))).setScaleType(ImageView.ScaleType.FIT_XY);
            batchVisible(View.VISIBLE, ivIDs.get(picPathList.size()), R.id.tv_albums_tip);
            batchClick(this, ivIDs.get(picPathList.size()));
            getViewById(ivIDs.get(picPathList.size())).setOnLongClickListener(null);
        } else if (picPathList.size() >= 4 && picPathList.size() < 8) {
            batchVisible(View.GONE, ll_container2);
            batchVisible(View.VISIBLE, ll_container1);
            ((RoundedImageView) getViewById(ivIDs.get(picPathList.size()))).setImageResource(R.drawable.ic_add_album2);
            ((RoundedImageView) getViewById(ivIDs.get(picPathList.size()))).setScaleType(ImageView.ScaleType.FIT_XY);
            batchVisible(View.VISIBLE, ivIDs.get(picPathList.size()), R.id.tv_albums_tip);
            batchClick(this, ivIDs.get(picPathList.size()));
            getViewById(ivIDs.get(picPathList.size())).setOnLongClickListener(null);
        } else if (picPathList.size() >= 8 && picPathList.size() < 9) {
            batchVisible(View.VISIBLE, ll_container1,
                    ll_container2);
            ((RoundedImageView) getViewById(ivIDs.get(picPathList.size()))).setImageResource(R.drawable.ic_add_album2);
            ((RoundedImageView) getViewById(ivIDs.get(picPathList.size()))).setScaleType(ImageView.ScaleType.FIT_XY);
            batchVisible(View.VISIBLE, ivIDs.get(picPathList.size()), R.id.tv_albums_tip);
            batchClick(this, ivIDs.get(picPathList.size()));
            getViewById(ivIDs.get(picPathList.size())).setOnLongClickListener(null);
        } else if (picPathList.size() >= 9) {
            batchVisible(View.VISIBLE, ll_container1,
                    ll_container2);
            batchVisible(View.VISIBLE, R.id.tv_albums_tip);
        }
        // With one photo, slot 1 is the add button, and its long press is cleared so it cannot
        // open the delete popup.
        if (picPathList.size() == 1) {
            getViewById(ivIDs.get(picPathList.size())).setOnLongClickListener(null);
        }
    }

    /**
     * Two-pass decode. The first pass reads only the image size, the second decodes with
     * inSampleSize equal to the integer ratio of the longer side to the matching screen dimension.
     * A 4000x3000 image on a 1080-wide screen gives 4000 / 1080 = 3, which BitmapFactory rounds
     * down to a power of two, 2.
     */
    public Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        int picWidth = options.outWidth;
        int picHeight = options.outHeight;
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        options.inSampleSize = 1;
        // Landscape images are compared against screen width and portrait images against screen
        // height. An image smaller than the screen keeps sample size 1.
        if (picWidth > picHeight) {
            if (picWidth > screenWidth)
                options.inSampleSize = picWidth / screenWidth;
        } else {
            if (picHeight > screenHeight)
                options.inSampleSize = picHeight / screenHeight;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(url, options);
        return bitmap;
    }

    /**
     * The keys match those written by startActivity; a missing extra reads as 0.
     */
    private void handIntent() {
        needCost = getIntent().getIntExtra("_needcost_", 0);
        mLatitude = getIntent().getIntExtra("_Latitude_", 0);
        mLongitude = getIntent().getIntExtra("_Longitude_", 0);
    }

    /**
     * Latitude and Longitude are ints holding degrees times 1e6, which TreasureToJson divides back
     * by 1e6f.
     */
    public static void startActivity(Context context, int needCost, int Latitude, int Longitude) {
        Intent it = new Intent(context, BuryTreasureActivity.class);
        it.putExtra("_needcost_", needCost);
        it.putExtra("_Latitude_", Latitude);
        it.putExtra("_Longitude_", Longitude);
        context.startActivity(it);
    }
}
