/*
 * Shows an image full screen in a popup, with a fading bar of actions (share, save, add as phiz,
 * see original, send) and, in confirm mode, ok and cancel buttons. The one-argument constructor
 * builds the viewer, where a tap dismisses and a long press toggles the bar. The other two
 * constructors reuse it to confirm or preview a local file and report the choice through
 * OnSureImgListener. Images come from a path through setImageFilePath, or from a file id through
 * setImageFiled and setImage, which download missing files with FiledImgLoader while a MessageBus
 * receiver drives the progress bar. Load callbacks update the bar, may fetch the full image on
 * Wi-Fi and write the result back into the message; dismissing unregisters the receiver and
 * destroys the loader.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.Phiz;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The loaders pass back an index id: -1 marks a sampled (reduced) load and 1 a full-size one, and
 * onFinish and onDownFinish branch on it.
 */
public class ImagePopWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener, FiledImgLoader.OnDownFinishedListener,
        ListViewImgLoder.OnLoadFinishedListener {

    private View op_lay;
    private View see_lay;
    private PhotoView image;
    private View btn_share;
    private View btn_see_orin;
    private View btn_see_orin_line;
    private View btn_share_cancel;
    private View btn_save;
    private View btn_save_line;
    private View btn_add_phiz;
    private View btn_add_phiz_line;
    private ProgressBar file_processbar;
    private Animation fadeIn;
    private Animation fadeOut;
    private FiledImgLoader imgLoader;
    private View suer_lay;
    private View btn_ok;
    private View btn_cancel;
    private View btn_back;
    private View btn_send;
    private View btn_send_line;
    /**
     * File id and message of the current image, set by setImageFiled and setImage; the progress
     * receiver, the see-original button and onDownFinish all read them.
     */
    private long mFileId;
    private Msg mMsg;
    /**
     * Set when a file had to be downloaded, so onFinish may fetch the full image even without a
     * message.
     */
    private boolean mSeeOrin = false;
    /**
     * Screen width in pixels, used as the required load size whenever a caller passes 0 or less.
     */
    private int mDefWidth;
    Context mContext;

    public ImagePopWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popview_image, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        mDefWidth = MainApplication.getContext().getWidthPx();
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        initViews();
    }

    private OnSureImgListener onSureImgListener;
    private TFileType mType;
    private String mFilePath;

    public ImagePopWindow(Context context, TFileType type, String path, OnSureImgListener onSureImgListener) {
        this(context);
        // Without the tap listener a tap no longer dismisses, so only the ok and cancel buttons
        // close the popup.
        image.setOnViewTapListener(null);
        this.onSureImgListener = onSureImgListener;
        this.mType = type;
        mFilePath = path;
        // Loaded as a sample (index -1), but with no message and no file id the full-size fetch in
        // onFinish does not start.
        setImageFilePath(path, 0, 0, true);
        op_lay.setVisibility(View.VISIBLE);
        see_lay.setVisibility(View.GONE);
        suer_lay.setVisibility(View.VISIBLE);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    public ImagePopWindow(Context context, String filePath, OnSureImgListener onSureImgListener) {
        this(context);
        image.setOnViewTapListener(null);
        mFilePath = filePath;
        this.onSureImgListener = onSureImgListener;
        setImageFilePath(filePath, 0, 0, true);
        op_lay.setVisibility(View.VISIBLE);
        see_lay.setVisibility(View.VISIBLE);
        suer_lay.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_save_line.setVisibility(View.VISIBLE);
        btn_add_phiz.setVisibility(View.GONE);
        btn_add_phiz_line.setVisibility(View.GONE);
        btn_see_orin.setVisibility(View.GONE);
        // Send is offered only when a listener exists to receive it.
        btn_send.setVisibility(onSureImgListener != null ? View.VISIBLE : View.GONE);
        btn_send_line.setVisibility(onSureImgListener != null ? View.VISIBLE : View.GONE);
        btn_see_orin_line.setVisibility(View.GONE);
        btn_share_cancel.setVisibility(View.VISIBLE);
        getContentView().findViewById(R.id.pop_lay).setBackgroundResource(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // 24 dp in pixels, rounded: at density 2.0 this is 48.5, cast to 48.
        lp.topMargin = lp.leftMargin = lp.bottomMargin = lp.rightMargin = (int) (24 * MainApplication.getContext().getDensity() + 0.5f);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    private void initViews() {
        View v = getContentView();
        image = (PhotoView) v.findViewById(R.id.image);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        file_processbar = (ProgressBar) v.findViewById(R.id.file_processbar);
        op_lay = v.findViewById(R.id.op_lay);
        see_lay = v.findViewById(R.id.see_lay);
        btn_share = v.findViewById(R.id.btn_share);
        btn_save = v.findViewById(R.id.btn_save);
        btn_save_line = v.findViewById(R.id.btn_save_line);
        btn_add_phiz = v.findViewById(R.id.btn_add_phiz);
        btn_add_phiz_line = v.findViewById(R.id.btn_add_phiz_line);
        btn_see_orin = v.findViewById(R.id.btn_see_orin);
        btn_see_orin_line = v.findViewById(R.id.btn_see_orin_line);
        btn_share_cancel = v.findViewById(R.id.btn_share_cancel);
        btn_send = v.findViewById(R.id.btn_send);
        btn_send_line = v.findViewById(R.id.btn_send_line);
        suer_lay = v.findViewById(R.id.suer_lay);
        btn_ok = v.findViewById(R.id.btn_ok);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_back = v.findViewById(R.id.btn_back);
        imgLoader = new FiledImgLoader(v);
        setOnDismissListener(this);
        this.btn_share.setOnClickListener(this);
        this.btn_save.setOnClickListener(this);
        this.btn_add_phiz.setOnClickListener(this);
        this.btn_see_orin.setOnClickListener(this);
        this.btn_share_cancel.setOnClickListener(this);
        this.btn_send.setOnClickListener(this);
        this.btn_back.setOnClickListener(this);

        this.image.setOnClickListener(this);
        // In the viewer a single tap closes the popup, and a long press toggles the action bar.
        this.image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dismiss();
            }
        });
        this.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showOpView();
                return false;
            }
        });
        fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.umeng_socialize_fade_in);
        fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.umeng_socialize_fade_out);
        op_lay.setVisibility(View.GONE);
        see_lay.setVisibility(View.VISIBLE);
        suer_lay.setVisibility(View.GONE);
        btn_add_phiz.setVisibility(View.GONE);
        btn_add_phiz_line.setVisibility(View.GONE);
        if (MeizuUtil.isHaveSmartBar())
            btn_back.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the action bar with a fade; each time it is shown, share, add-phiz and the
     * see-original divider are hidden again.
     */
    private void showOpView() {
        // With no file path there is nothing to act on, so the bar stays as it is.
        if (mFilePath == null)
            return;
        if (op_lay.getVisibility() == View.GONE) {
            op_lay.startAnimation(fadeIn);
            op_lay.setVisibility(View.VISIBLE);
            this.btn_share.setVisibility(View.GONE);
            this.btn_add_phiz.setVisibility(View.GONE);
            btn_see_orin_line.setVisibility(View.GONE);
        } else {
            op_lay.startAnimation(fadeOut);
            op_lay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image:
                showOpView();
                break;
            case R.id.btn_share:
                showOpView();
                if (mFilePath != null) {
                    // mContext must be an Activity here, as the share call takes one; in crop mode
                    // the popup closes after sharing.
                    SocialManager.getInstance().openShareImg((Activity) mContext, null, null, new File(mFilePath));
                    if (MainApplication.isCroping)
                        dismiss();
                }
                break;
            case R.id.btn_save:
                // In crop mode the bar is left as it is, and after a successful save the save
                // button is hidden. A failed save prints the stack trace and shows a toast.
                if (!MainApplication.isCroping)
                    showOpView();
                if (mFilePath != null) {
                    try {
                        String destImg = AppHelper.getExportImgFile().getAbsolutePath();
                        FileUtil.asSaveFile(mFilePath, destImg, true);
                        Toast.makeText(mContext, "保存到：" + destImg, Toast.LENGTH_LONG).show();
                        if (MainApplication.isCroping) {
                            btn_save.setVisibility(View.GONE);
                            btn_save_line.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "保存失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.btn_share_cancel:
            case R.id.btn_cancel:
            case R.id.btn_back:
                dismiss();
                break;
            case R.id.btn_ok:
            case R.id.btn_send:
                // Dismiss runs first, so onDismiss has already cleared the crop flag and destroyed
                // the loader before the listener gets the type (null unless the confirm
                // constructor set it) and the path.
                dismiss();
                if (onSureImgListener != null)
                    onSureImgListener.onSuer(mType, mFilePath);
                break;
            case R.id.btn_add_phiz:
                showOpView();
                if (mFilePath != null) {
                    // The button is hidden after adding, so the same file is not added twice from
                    // this popup.
                    Phiz.addPhiz(new File(mFilePath));
                    btn_add_phiz.setVisibility(View.GONE);
                    btn_add_phiz_line.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_see_orin:
                file_processbar.setVisibility(View.VISIBLE);
                // Loads the full image (not sampled, index 1) for the current id and message; the
                // progress bar stays until onFinish hides it.
                setImageFiled(mFileId, 0, 0, mMsg, false);
                showOpView();
                break;
        }
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    /**
     * A size of 0 or less means screen width; noInside picks index -1 (sample) instead of 1, which
     * onFinish and onDownFinish use to tell a reduced image from the full one.
     */
    public void setImageFilePath(String filePath, int requireSize, int stubId, boolean noInside) {
        mFilePath = filePath;
        imgLoader.getListViewImgLoder().loadImage(new ListViewImgLoder.Imager(filePath, image, requireSize <= 0 ? mDefWidth : requireSize, stubId)
                .setOnLoadFinishedListener(this)
                .setIndexId(noInside ? -1 : 1));
    }

    public void setImageFiled(long fileid, int requireSize, int stubId, Msg message, boolean isFample) {
        // Sampled loads use a factor of 32, passed on to FiledImager.
        setImageFiled(fileid, requireSize, stubId, message, isFample, 32);
    }

    public void setImageFiled(long fileid, int requireSize, int stubId, Msg message, boolean isFampled, int fampleSize) {
        mFileId = fileid;
        mMsg = message;
        // Looks up the full-size local path (flag false, while onDownFinish passes true for index
        // -1 results); a null path does nothing, an existing file is read directly and a missing
        // one is downloaded.
        String filePath = AppHelper.getAppFiledImg(fileid, false);
        if (filePath != null) {
            if (new File(filePath).exists()) {
                setImageFilePath(filePath, 0, R.drawable.ic_pic, isFampled);
            } else {
                file_processbar.setVisibility(View.VISIBLE);
                mSeeOrin = true;
                // download progress events
                MessageBus.getBusFactory().register(GlobalConstant.MSG_FILE_PROCESS, mReciver);
                // With sampling, fampleSize goes to the loader, otherwise 0; both download and
                // display callbacks are registered, so each reports back here.
                FiledImgLoader.FiledImager filedImager = new FiledImgLoader.FiledImager(fileid, isFampled ? fampleSize : 0, image, requireSize > 0 ? requireSize : mDefWidth, stubId);
                filedImager.getImager().setIndexId(isFampled ? -1 : 1);
                filedImager.setOnDownFinishListener(this).getImager().setOnLoadFinishedListener(this);
                filedImager.setRealDown(true);
                imgLoader.loadImage(filedImager);
                // See-original is offered only while a sample is being fetched.
                btn_see_orin.setVisibility(isFampled ? View.VISIBLE : View.GONE);
                btn_see_orin_line.setVisibility(isFampled ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setImage(final Msg msg) {
        if (msg != null) {
            FileInfo info = msg.getFileInfo();
            if (info != null) {
                mFileId = info.getFileId();
                mMsg = msg;
                // Stored width times density: 400 at density 3 gives 1200, which is at least a
                // 1080-pixel screen and so is fit to center; narrower images keep their size.
                int width = (int) (info.getWidth() * MainApplication.getContext().getDensity());
                if (width >= mDefWidth)
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                else
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                boolean isSample = info.isSample();
                btn_see_orin.setVisibility(isSample ? View.VISIBLE : View.GONE);
                btn_see_orin_line.setVisibility(isSample ? View.VISIBLE : View.GONE);
                // A local copy is shown at once; otherwise the id is downloaded, with the sample
                // flag taken from FileInfo.
                if ((new File(info.getFilePath())).exists())
                    setImageFilePath(info.getFilePath(), 0, R.drawable.ic_pic, isSample);
                else {
                    file_processbar.setVisibility(View.VISIBLE);
                    setImageFiled(info.getFileId(), 0, R.drawable.ic_pic, msg, isSample);
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // Ends crop mode, stops progress events and destroys the loader this popup holds.
        MainApplication.isCroping = false;
        MessageBus.getBusFactory().unregister(GlobalConstant.MSG_FILE_PROCESS, mReciver);
        imgLoader.destory();
    }

    /**
     * Progress events carry the file id as obj (a Long) and a percentage in arg1; events for other
     * files are ignored, and 100 or more hides the bar.
     */
    private MessageBus.UIReceiver mReciver = new MessageBus.UIReceiver() {
        private static final long serialVersionUID = -8163273061144698276L;

        @Override
        public void onReceive(MessageBus.MMessage message) {
            long fId = (Long) message.obj();
            if (fId == mFileId) {
                int process = message.arg1();
                if (file_processbar != null) {
                    file_processbar.setVisibility(View.VISIBLE);
                    file_processbar.setProgress(process);
                    Logger.d("---> setProcess ："+process);
                }
                if (process >= 100)
                    file_processbar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDownFinish(long indexId) {
        // Without a message there is nothing to record, as in the confirm and preview modes.
        if (mMsg != null) {
            // Sample path for index -1, full path otherwise; it also becomes mFilePath for later
            // share, save and add-phiz.
            String filePath = AppHelper.getAppFiledImg(mFileId, indexId < 0);
            mFilePath = filePath;
            String json = null;
            // Only a full-size result writes its path back into FileInfo and rebuilds the JSON,
            // and only when the path changed.
            if (indexId >= 0 && indexId > 0) {
                FileInfo info = mMsg.getFileInfo();
                if (info != null && !filePath.equals(info.getFilePath())) {
                    info.setFilePath(filePath);
                    json = info.buildJson();
                }
            }
            // The message is marked finished and received when its file was not yet OK or its info
            // changed; json stays null for samples.
            if (!mMsg.isFileOK() || json != null)
                MessageManager.getInstance().updateMsgStatu(mMsg, MsgStatu.STATU_FINISH, FileStatu.FILE_RECVOK, json);
        }
    }

    @Override
    public void onDownFail(long indexId) {
    }

    @Override
    public void onFinish(long indexId, Bitmap bmp) {
        // The action bar appears on load only for message images.
        if (mMsg != null)
            op_lay.setVisibility(View.VISIBLE);
        if (file_processbar.getVisibility() == View.VISIBLE)
            file_processbar.setVisibility(View.GONE);
        // Add-phiz is offered only without a confirm type, not for .tmp files, and not when the
        // file is already a phiz.
        if (mType == null && mFilePath != null && !mFilePath.endsWith(".tmp") && !Phiz.isExist(new File(mFilePath))) {
            btn_add_phiz.setVisibility(View.VISIBLE);
            btn_add_phiz_line.setVisibility(View.VISIBLE);
        }
        // After a sample loads on Wi-Fi with a known file id and either a download or a message
        // behind it, the full image is fetched; that load uses index 1, so this does not repeat.
        if ((indexId < 0)
                && (mSeeOrin || mMsg != null)
                && (mFileId > 0 && NetworkStateReceiver.isWifiConnect())) {
            file_processbar.setVisibility(View.VISIBLE);
            setImageFiled(mFileId, 0, 0, mMsg, false);
        }
        // Local loads pass through here too, so the message status is updated even when no
        // download ran.
        onDownFinish(indexId);
    }

    /**
     * Gets the confirm type (or null) and the file path when ok or send is pressed, after the
     * popup is dismissed.
     */
    public interface OnSureImgListener {
        void onSuer(TFileType mType, String absPath);
    }
}
