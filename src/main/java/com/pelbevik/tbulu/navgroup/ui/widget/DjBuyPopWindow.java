/*
 * Full-screen popup with two modes: buying a chosen quantity of a prop with coins, or confirming a
 * rob on another user. Call setBuyType or setRobType before showing it. Each sets the title and
 * shows either buy_lay or tx_rob_tip, and the OK branch of onClick picks its action by which of
 * those is shown. In buy mode, mPrice, maxNum and mNum are shared by the quantity text watcher,
 * the plus/minus buttons and the purchase call. Together they cap the quantity at maxNum and show
 * mPrice * mNum as the coin total.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.TakeBzActivity;
import com.pelbevik.tbulu.navgroup.utils.EditTextWatcher;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.Utils;

public class DjBuyPopWindow extends PopupWindow implements View.OnClickListener{


    private View buy_lay;
    private TakeBzActivity mActivity;
    private ImageView ic_dj;
    private TextView tx_dj;
    private TextView tx_max_tip;
    private TextView tx_coin_total;
    private EditText et_num;
    private TextView btn_dj_ok;
    private TextView btn_dj_cancel;

    /**
     * Prop type for the current mode; setRobType always forces it to ROB.
     */
    private PropsType mType;
    /**
     * Unit price from LocalAccountManager, set by setBuyType; a value of 0 or less makes
     * setBuyType stop early.
     */
    private int mPrice = 0;
    private int mNum = 0;
    /**
     * Largest affordable quantity, coins / mPrice with integer division; for example 250 coins at
     * price 100 gives 2.
     */
    private int maxNum = 0;

    private TextView tx_rob_tip;
    private TextView dg_title;
    private User mUser;
    ActivityBaser  mContext;

    public DjBuyPopWindow(ActivityBaser context) {
        super(LayoutInflater.from(context.getActivity()).inflate(R.layout.popview_buy_dj, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        // A PopupWindow needs a background drawable for outside touches to dismiss it, so a fully
        // transparent color is set here.
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        initViews();
    }

    /**
     * Returns false when the prop has no positive price, before any view is changed; this also
     * prevents the division by mPrice below.
     */
    public boolean setBuyType(PropsType type) {
        mType = type;
        mPrice = LocalAccountManager.getInstance().getPropPrice(mType);
        if (mPrice <= 0)
            return false;

        dg_title.setText("购买");

        tx_rob_tip.setVisibility(View.GONE);
        buy_lay.setVisibility(View.VISIBLE);
        tx_max_tip.setVisibility(View.VISIBLE);

        // The bomb icon and name are the defaults, so a type not listed below is shown as a bomb.
        int djImg = R.drawable.ic_dj_boom;
        String djName = "炸弹";
        if (mType == PropsType.BOMB) {
            djImg = R.drawable.ic_dj_boom;
            djName = "炸弹";
        } else if (mType == PropsType.POTION) {
            djImg = R.drawable.ic_dj_stamina;
            djName = "药水";
        } else if (mType == PropsType.ROB) {
            djImg = R.drawable.ic_dj_rob;
            djName = "打劫";
        } else if (mType == PropsType.RE_ROB) {
            djImg = R.drawable.ic_dj_def;
            djName = "防打劫";
        } else if (mType == PropsType.ZOMBIE) {
            djImg = R.drawable.ic_dj_ice;
            djName = "冰冻";
        } else if (mType == PropsType.IMMUNITY) {
            djImg = R.drawable.ic_dj_imm;
            djName = "免疫卡";
        } else if (mType == PropsType.PERSPECTIVE) {
            djImg = R.drawable.ic_dj_per;
            djName = "透视卡";
        }

        ic_dj.setImageResource(djImg);
        tx_dj.setText(djName);

        // Resetting mNum to 1, or to 0 when nothing is affordable, and writing it to et_num also
        // fires the text watcher. The watcher then recomputes the total from the values just set.
        maxNum = LocalAccountManager.getInstance().getLoggedAccountRole().getCoin() / mPrice;
        if (maxNum > 0) {
            tx_max_tip.setText("您的金币最多能购买 " + maxNum + " 个" + djName);
            btn_dj_ok.setEnabled(true);
            mNum = 1;
        } else {
            mNum = 0;
            tx_max_tip.setText("金币不足无法购买！ ");
            btn_dj_ok.setEnabled(false);
        }
        et_num.setText(""+mNum);
        et_num.setSelection(et_num.getText().length());
        tx_coin_total.setText(mPrice * mNum + "金币");

        return true;
    }

    /**
     * Rob mode hides the quantity controls. mActivity and mUser are stored only here, and the rob
     * branch of onClick depends on them, so this must run before OK is pressed in this mode.
     */
    public void setRobType(TakeBzActivity activity,User user) {
        mType = PropsType.ROB;
        mActivity = activity;
        mUser = user;
        dg_title.setText("打劫");
        btn_dj_ok.setEnabled(true);
        tx_rob_tip.setVisibility(View.VISIBLE);
        buy_lay.setVisibility(View.GONE);
        tx_max_tip.setVisibility(View.GONE);

        String djName = "打劫卡";

        String djText;
        // The tip text and the button label depend on whether the user already owns rob cards: it
        // says "confirm" when p_num > 0 and "buy" when none are owned.
        int p_num = LocalAccountManager.getInstance().getPropNum(mType);
        if (p_num > 0) {
            btn_dj_ok.setText("确定");
            djText ="(["+"haveRob"+"]"+"["+"color#d82600#"+p_num+"])";
            btn_dj_ok.setTag(1);
        } else {
            btn_dj_ok.setText("购买");
            djText ="(["+"noRob"+"]"+"0)";
            btn_dj_ok.setTag(0);
        }

        String juli = "";
        UserPos userPos = user.getUserPos();
        UserPos myPos = LocalAccountManager.getInstance().getLoggedAccountRole().getUserPos();
        // Distance is computed only when both positions are known; otherwise juli stays empty and
        // the tip leaves the distance out.
        if (userPos != null && myPos != null) {
            juli = LocationUtil.getDistanceStr(myPos.latitude, myPos.longitude, userPos.latitude, userPos.longitude);
        }

        String tip = "打劫的距离越近，成功的几率越大，当前距离"+user.getLightName(false) + juli + ",是否使用"+djName+djText+"进行打劫?";
        SpanEditText.spanText(tx_rob_tip, tip);
    }


    private void initViews() {
        View v = getContentView();

        buy_lay = v.findViewById(R.id.buy_lay);
        ic_dj = (ImageView) v.findViewById(R.id.ic_dj);
        tx_dj = (TextView) v.findViewById(R.id.tx_dj);
        tx_max_tip = (TextView) v.findViewById(R.id.tx_max_tip);
        tx_coin_total = (TextView) v.findViewById(R.id.tx_coin_total);
        et_num = (EditText) v.findViewById(R.id.et_num);
        btn_dj_ok = (TextView) v.findViewById(R.id.btn_dj_ok);
        btn_dj_cancel = (TextView) v.findViewById(R.id.btn_dj_cancel);
        tx_rob_tip = (TextView) v.findViewById(R.id.tx_rob_tip);
        dg_title = (TextView) v.findViewById(R.id.dg_title);

        v.findViewById(R.id.btn_dec).setOnClickListener(this);
        v.findViewById(R.id.btn_add).setOnClickListener(this);
        btn_dj_ok.setOnClickListener(this);
        btn_dj_cancel.setOnClickListener(this);

        // Typed input is parsed, with 0 when it can't be parsed, and values above maxNum are
        // clamped. Setting the text to maxNum runs this watcher again, and it then passes the
        // check. For example, with maxNum 3, typing 5 shows a toast and rewrites the field to 3.
        et_num.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNum = Utils.Integer.tryParse(s.toString(), 0);
                if (mNum <= maxNum) {
                    tx_coin_total.setText(mPrice * mNum + "金币");
                } else {
                    mContext.showToastInfo("输入数目不能大于最大购买数额：" + maxNum);
                    et_num.setText(""+maxNum);
                    et_num.setSelection(et_num.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // Clamped to maxNum, so when maxNum is 0 the plus button leaves the quantity at 0.
                mNum++;
                if (mNum >= maxNum)
                    mNum = maxNum;
                et_num.setText("" + mNum);
                et_num.setSelection(et_num.getText().length());
                tx_coin_total.setText(mPrice * mNum + "金币");
                break;

            case R.id.btn_dec:
                mNum--;
                if (mNum < 0)
                    mNum = 0;
                et_num.setText("" + mNum);
                et_num.setSelection(et_num.getText().length());
                tx_coin_total.setText(mPrice * mNum + "金币");
                break;

            case R.id.btn_dj_ok:
                // isShown also needs the popup to be attached and visible. Buy mode is detected by
                // buy_lay being visible, and rob mode by tx_rob_tip.
                if (buy_lay.isShown()) {
                    // The quantity is re-read from the text field rather than trusted from mNum,
                    // and a quantity of 0 sends no request.
                    mNum = Utils.Integer.tryParse(et_num.getText().toString(), 0);
                    if (mNum != 0) {
                        // The button is disabled while the request runs so repeated taps don't
                        // start a second purchase; onPostExecute turns it back on.
                        btn_dj_ok.setEnabled(false);
                        mContext.showLoading();
                        LocalAccountManager.getInstance().buyProp(mType, mNum, mNum * mPrice, new UINotifyListener<Boolean>() {
                            @Override
                            protected void onPostExecute() {
                                btn_dj_ok.setEnabled(true);
                                mContext.dismissLoading();
                            }

                            @Override
                            protected void onSucceed(Boolean object) {
                                BaseManager.showToast("购买成功");
                                // The popup closes only on success; on error it stays open with
                                // the toast showing the error object's text.
                                DjBuyPopWindow.this.dismiss();
                            }

                            @Override
                            protected void onError(Object object) {
                                BaseManager.showToast("购买失败：" + object.toString());
                            }
                        });
                    }
                } else if (tx_rob_tip.isShown()) {
                    mActivity.useProp(PropsType.ROB,mUser.getId());
                }
                break;

            case R.id.btn_dj_cancel:
                this.dismiss();
                break;
        }
    }


}
