/*
 * Confirmation popup for sending one gift to another user. bindData must run before a click,
 * because it stores the gift, the recipient id, the coin balance and the host activity that
 * onClick relies on. It also fills in the gift's name, price and charm gain, and loads the gift
 * picture from a local file, falling back to a network load through FiledImgLoader. The send
 * button compares the stored balance with the price. It then either offers a dialog for earning
 * coins or calls giveGift, whose success path sends a gift chat message and broadcasts refresh
 * events. Every dismiss also destroys the image loader.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbevik.android.entity.input.GiftObjInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.model.common.BeRobResult;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;

public class GiftBuyPopWindow extends PopupWindow implements View.OnClickListener{

    ActivityBaser mContext;

    private ImageView iv_gift_img,iv_cancel;

    private TextView tv_gift_title,tv_gift_price,tv_gift_charm,btn_send;

    private FiledImgLoader mFiledImgLoader;

    /**
     * The gift being offered. bindData sets it, and onClick reads its price, charm change, id,
     * name and picture id.
     */
    private GiftObjInfo mGift;

    private Long mUserId;

    /**
     * The coin balance as passed to bindData. The send check uses this stored value and does not
     * fetch a fresh balance.
     */
    private int myCoin;

    /**
     * The message whose FileInfo supplies the gift picture.
     */
    private Msg msg;

    private Activity mActivity;

    public GiftBuyPopWindow(ActivityBaser context) {
        super(LayoutInflater.from(context.getActivity()).inflate(
                R.layout.popview_buy_gift, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);

        initViews();
    }

    private void initViews() {
        View v = getContentView();
        iv_gift_img = (ImageView) v.findViewById(R.id.iv_gift_img);
        iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
        tv_gift_title = (TextView) v.findViewById(R.id.tv_gift_title);
        tv_gift_price = (TextView) v.findViewById(R.id.tv_gift_price);
        tv_gift_charm = (TextView) v.findViewById(R.id.tv_gift_charm);
        btn_send=(TextView)v.findViewById(R.id.btn_send);

        // Both clickable views go to onClick, which tells them apart by view id.
        iv_cancel.setOnClickListener(this);
        btn_send.setOnClickListener(this);

        mFiledImgLoader = new FiledImgLoader(v);
    }


    public void bindData(GiftObjInfo gift,Msg data,Long userId,int myCoin,Activity activity) {

        mUserId=userId;
        mGift=gift;
        this.myCoin=myCoin;
        mActivity=activity;

        if (mGift.pic_id < 0) {
            mContext.showToastInfo("亲，没有加载出来数据，请重试下~");
            dismiss();
        }

        tv_gift_title.setText("");
        tv_gift_price.setText("");
        tv_gift_charm.setText("");

        msg= data;
        // Without FileInfo, no picture is loaded and only the text fields are filled.
        FileInfo fileInfo = msg.getFileInfo();
        if (fileInfo != null) {
            String mFilePath = fileInfo.getFilePath();
            long mFileId = fileInfo.getFileId();
            // 图片宽度
            int width = activity.getResources().getDimensionPixelSize(
                    R.dimen.widget_role_image_param1);
            // 判断是否为小图显示
            boolean isSample = fileInfo.isSample();
            // The local copy is used when its path exists. A sample-flagged file is decoded at the
            // dimension width, and otherwise 0 is passed as the size. The network load always gets
            // the dimension width with the sample flag set.
            if (new File(mFilePath).exists()) {
                // 设置本地图片
                setImageFilePath(mFilePath, mFileId,
                        isSample ? width : 0, 0, isSample);
            } else {
                // 本地文件不存在时加载网络图片
                setImageFiled(mFileId, width, 0, true);
            }
        }

        tv_gift_title.setText(mGift.name);
        tv_gift_price.setText(String.valueOf(mGift.price));
        // The charm gain is shown with a leading plus; for example, 10 is shown as +10.
        tv_gift_charm.setText("+"+mGift.change_charm_to);

    }

    /** 设置并且加载本地图片 */
    public void setImageFilePath(String filePath, final long fileid,
                                 int requireSize, int stubId, boolean isSample) {
        // The index id is -1 for sample images and 1 otherwise. A negative id reported back in
        // onFinish is treated as a failed local load and starts a full-size, non-sample network
        // load of the same file id.
        mFiledImgLoader.getListViewImgLoder().loadImage(
                new ListViewImgLoder.Imager(filePath, iv_gift_img, requireSize, stubId)
                        .setOnLoadFinishedListener(new ListViewImgLoder.OnLoadFinishedListener() {
                            @Override
                            public void onFinish(long indexId, Bitmap bmp) {
                                // LoadImageError
                                if (indexId < 0) {
                                    // 设置网络图片
                                    setImageFiled(fileid, 0, 0, false);
                                }
                            }
                        }).setIndexId(isSample ? -1 : 1));
    }

    /** 设置网络图片 */
    public void setImageFiled(final long fileid, int requireSize,
                              int stubId, boolean isSample) {
        // The second argument is 32 for sample loads and 0 otherwise and is passed unchanged to
        // FiledImager. The index id follows the same -1 or 1 rule as the local load.
        FiledImgLoader.FiledImager fildImg = new FiledImgLoader.FiledImager(fileid, isSample ? 32 : 0 , iv_gift_img, requireSize, stubId);
        fildImg.getImager().setIndexId(isSample ? -1 : 1);
        fildImg.getImager().setOnLoadFinishedListener(null);// 之前的回调置为空
        fildImg.setRealDown(true);
        mFiledImgLoader.loadImage(fildImg);
    }

    @Override
    public void dismiss() {
        // Releases the image loader on every close, including cancel, success and the low-coin
        // path.
        super.dismiss();
        if (mFiledImgLoader != null) {
            mFiledImgLoader.destory();
        }
    }

    public void setSendButtonText(CharSequence text) {
        btn_send.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.btn_send:
                // The loading indicator is shown before the coin check, so the low-balance branch
                // has to hide it again itself.
                mContext.showLoading();
                //判断金币是否足够
                if(myCoin<mGift.price.intValue()){
                    // A balance below the price stops here without any request. For example, 50
                    // coins against a 100-coin gift takes this branch, and the popup closes once
                    // the dialog is shown.
                    mContext.dismissLoading();
                    // The first listener finishes the host activity and then opens the
                    // coin-earning page. The second listener only closes the dialog.
                    mContext.manageDialog(SettingDialog.showDialog(
                            "提示", "金币不足，无法购买！","取消",
                            "赚金币", mActivity,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mActivity.finish();
                                    NewsInfoActivity.startActivity(mActivity, "http://www.app.example/app/qw_zjb.htm","获取金币");
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }));
                    // The dialog is shown through the host before this popup closes, so the prompt
                    // stays on screen after the dismiss below.
                    mContext.getDialog().show();
                    dismiss();
                    return;
                }

                // Passes the gift's price, charm change and id with the recipient id. The
                // callbacks below update the UI.
                LocalAccountManager.getInstance().giveGift(mGift.price, mGift.change_charm_to, mUserId, 1, mGift.id, new UINotifyListener<Boolean>() {
                    @Override
                    protected void onPostExecute() {
                        // Hides the loading indicator that was shown before the coin check.
                        mContext.dismissLoading();
                    }

                    @Override
                    protected void onSucceed(Boolean result) {
                        // A refresh is posted for the recipient's id first and, after the chat
                        // message is sent, for the logged-in user's id, so listeners for both ids
                        // learn of the gift.
                        mContext.showToastInfo("赠送成功");
                        dismiss();
                        // 通知刷新用户详情
                        MessageBus.getBusFactory().send(GlobalConstant.MSG_GIFT_UPDATE,mUserId);

                        // The chat record is built locally as already finished and already read,
                        // with the logged-in role as sender and the recipient as receiver.
                        Msg msg = new Msg(MsgType.MSG_GIFT, ChatType.CHAT_PERSON, MsgStatu.STATU_FINISH);
                        msg.send_uid = LocalAccountManager.getInstance().getLoggedAccountRole().getId();
                        msg.send_name = LocalAccountManager.getInstance().getLoggedAccountRole().getDisplayName();
                        msg.reci_uid = mUserId;
                        msg.is_read = true;
                        msg.setTime(System.currentTimeMillis());
                        // The content is three segments joined by the @split# marker: a greeting,
                        // the gift name with x1, and the charm gain. The last two values are
                        // wrapped by BeRobResult.makeRedString.
                        msg.content = "送给你一份礼物,希望你能喜欢@split#"+mGift.name+
                                BeRobResult.makeRedString("x1", true)+"@split#魅力值:"+ BeRobResult.makeRedString("+"+mGift.change_charm_to, true);
                        // The gift's picture id travels with the message in extra.
                        msg.extra = mGift.pic_id;
                        MessageManager.getInstance().sendMessage(msg);

                        MessageBus.getBusFactory().send(GlobalConstant.MSG_GIFT_UPDATE,
                                Long.valueOf(LocalAccountManager.getInstance().getUid()));
                    }

                    @Override
                    protected void onError(Object errorResStr) {
                        // Shows the error object's text. The popup stays open here, so the user
                        // can try sending again.
                        mContext.showToastInfo(errorResStr.toString());
                    }
                });

                break;
            default:
                break;
        }
    }
}
