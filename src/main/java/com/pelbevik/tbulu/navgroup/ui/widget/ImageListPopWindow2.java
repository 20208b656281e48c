/*
 * Full-screen popup that pages through images in a ViewPager and, for message lists, a Gallery
 * strip of thumbnails kept in step with it. Callers fill it with setList (messages, or ids wrapped
 * into Msg objects) or setListPath (file paths). Each of these then calls onPageSelected for the
 * start index, which sets the counter, the current message and mFilePath used by save. Tapping the
 * pager toggles the operation bar, tapping an image closes the popup, and the original-image
 * button posts the current message id on MessageBus. A registered receiver hides that button when
 * a callback names the current message, and onDismiss destroys both loaders and unregisters that
 * receiver.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageListPopWindow2 extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Bus code that mReciver is registered for in initViews and unregistered for in onDismiss.
     */
    public static final int MSG_SEE_ORGIN_CALLBACK = 0x231;
    private ViewPager imagePager;
    private Gallery mSubList;
    private Animation fadeIn;
    private Animation fadeOut;
    private View op_lay;
    private View sub_lay;
    private View see_lay;
    private TextView tx_num;

    private View btn_orin;
    private View btn_save;
    private View btn_save_line;
    private View iv_previous;
    private View iv_next;
    private View btn_back;
    private ImageListAdapter imagesAdapter;
    private ImageSubListAdapter imageSubAdapter;
    /**
     * False means the last page change came from a thumbnail tap, so onPageSelected does not move
     * the Gallery selection back. It is set to true again after each page change whose message has
     * file info.
     */
    private boolean isSubListItemClicked = true;

    Context mContext;
    private Msg mCurMsg;
    private String mFilePath;
    /**
     * Set only by setListPath and never cleared here, so every later onPageSelected takes the path
     * branch.
     */
    private boolean isOnlyPath = false;
    private FiledImgLoader imgLoader;
    private FiledImgLoader imgSubLoader;

    public ImageListPopWindow2(Context context) {
        // The content is inflated without a parent and sized to fill the screen in both
        // directions.
        super(LayoutInflater.from(context).inflate(R.layout.popview_image_list2, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        // ARGB 0x99000000 is black with alpha 0x99, which is 153 of 255, or about 60% opaque.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        initViews();
    }

    private void initViews() {
        View v = getContentView();
        imagePager = ((ViewPager) v.findViewById(R.id.imagePager));
        mSubList = ((Gallery) v.findViewById(R.id.sub_image));
        op_lay = v.findViewById(R.id.op_lay);
        sub_lay = v.findViewById(R.id.sub_lay);
        see_lay = v.findViewById(R.id.see_lay);
        tx_num = ((TextView) v.findViewById(R.id.tx_num));
        btn_orin = v.findViewById(R.id.btn_orin);
        btn_save = v.findViewById(R.id.btn_save);
        btn_save_line = v.findViewById(R.id.btn_save_line);
        iv_previous = v.findViewById(R.id.iv_previous);
        iv_next = v.findViewById(R.id.iv_next);
        btn_back = v.findViewById(R.id.btn_back);

        // The pager and the thumbnail strip each get their own loader, and both loaders are
        // destroyed in onDismiss.
        imgLoader = new FiledImgLoader(imagePager);
        imgSubLoader = new FiledImgLoader(mSubList);

        setOnDismissListener(this);
        btn_orin.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        imagePager.setOnClickListener(this);
        iv_previous.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.umeng_socialize_fade_in);
        fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.umeng_socialize_fade_out);
        op_lay.setVisibility(View.VISIBLE);
        see_lay.setVisibility(View.VISIBLE);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // re-instantiated on every swipe.
        imagePager.setOffscreenPageLimit(3);
        imagePager.setOnPageChangeListener(this);
        imagesAdapter = new ImageListAdapter(this,imgLoader);
        imageSubAdapter = new ImageSubListAdapter(mContext,imgSubLoader);
        imagePager.setAdapter(imagesAdapter);
        mSubList.setAdapter(imageSubAdapter);
        mSubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // The flag is cleared before the page switch so that onPageSelected does not push
                // a selection back to the Gallery, which already shows this item.
                isSubListItemClicked = false;
                imagePager.setCurrentItem(pos, true);
            }
        });
        mSubList.setUnselectedAlpha(0.5F);
        // With fling callbacks off, onItemSelected fires when the strip settles rather than for
        // every item it passes. It then moves the pager to that item.
        mSubList.setCallbackDuringFling(false);
        mSubList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                imagePager.setCurrentItem(pos, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The receiver listens only between this registration and onDismiss.
        MessageBus.getBusFactory().register(MSG_SEE_ORGIN_CALLBACK, mReciver);

        if (MeizuUtil.isHaveSmartBar()) {
            btn_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the original-image button when a callback carries the current message's id; a callback
     * for another message changes nothing.
     */
    private MessageBus.UIReceiver mReciver = new MessageBus.UIReceiver() {
        @Override
        public void onReceive(MessageBus.MMessage message) {
            if (message.arg1() == (int) mCurMsg.getId()) {
                hideShare(true);
            }
        }
    };

    public void hideShare(boolean hide) {
        btn_orin.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * The animation is started before the visibility change, so the bar fades in as it appears or
     * fades out as it hides.
     */
    private void showOpView() {
        if (op_lay.getVisibility() == View.GONE) {
            op_lay.startAnimation(fadeIn);
            op_lay.setVisibility(View.VISIBLE);
        } else {
            op_lay.startAnimation(fadeOut);
            op_lay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_back:
            case R.id.btn_share_cancel:
                dismiss();
                break;
            case R.id.btn_save:
                // Save does nothing until onPageSelected has set mFilePath. The file is saved to
                // the path from AppHelper.getExportImgFile(), and the toast shows that path. While
                // MainApplication.isCroping is set, the save button and its divider are hidden
                // after a successful save. Any exception in these steps is logged and reported
                // with a failure toast.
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
            case R.id.imagePager:
                showOpView();
                break;
            case R.id.btn_orin:
                if (mCurMsg != null) {
                    // The cast keeps only the low 32 bits of the id. The receiver compares arg1
                    // against the same truncated id to find the matching message.
                    MessageBus.getBusFactory().send(MsgImageView.MSG_SEE_ORGIN, (int) mCurMsg.getId());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        // The global crop flag is cleared so a later popup starts without it.
        MainApplication.isCroping = false;
        imgLoader.destory();
        imgSubLoader.destory();
        MessageBus.getBusFactory().unregister(MSG_SEE_ORGIN_CALLBACK, mReciver);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * setList and setListPath also call this directly with the start index, and setCurrentItem is
     * what moves the pager there. The counter is 1-based: pos 0 of 5 items shows "1/5".
     */
    @Override
    public void onPageSelected(int pos) {
        // Path mode has no messages, so the original-image button, the save button and the
        // thumbnail strip are hidden; mFilePath still follows the page.
        if (isOnlyPath) {
            imagePager.setCurrentItem(pos, true);
            tx_num.setText((pos + 1) + "/" + imagesAdapter.getCount());
            mFilePath = imagesAdapter.getItemPath(pos);
            btn_orin.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
            sub_lay.setVisibility(View.GONE);
        } else {
            imagePager.setCurrentItem(pos, true);
            mCurMsg = imagesAdapter.getItem(pos);
            tx_num.setText((pos + 1) + "/" + imagesAdapter.getCount());
            FileInfo fileInfo = mCurMsg.getFileInfo();
            // When a message has no file info, mFilePath and the original-image button keep their
            // values from the previous page.
            if (fileInfo != null) {
                mFilePath = fileInfo.getFilePath();
                if (isSubListItemClicked) {
                    mSubList.setSelection(pos, true);
                }
                isSubListItemClicked = true;
                boolean isSample = fileInfo.isSample();
                // The original-image button is shown only when fileInfo.isSample() is true.
                btn_orin.setVisibility(isSample ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * The pager and the strip receive the same list, so their positions match.
     */
    public void setList(List<Msg> list, int curIndex) {
        imagesAdapter.setList(list);
        imageSubAdapter.setList(list);
        onPageSelected(curIndex);
    }

    public void setListPath(List<String> list, int curIndex) {
        imagesAdapter.setListPath(list);
        isOnlyPath = true;
        onPageSelected(curIndex);
    }

    /**
     * Each id is wrapped in a new Msg. The strip is hidden in every case; a null or empty ids list
     * leaves both adapters unchanged.
     */
    public void setList(int curIndex, List<Long> ids) {
        if (ids != null && ids.size() > 0) {
            List<Msg> msgList = new ArrayList<Msg>(ids.size());
            for (Long id : ids) {
                Msg msg = new Msg(id);
                msgList.add(msg);
            }
            setList(msgList, curIndex);
        }
        sub_lay.setVisibility(View.GONE);
    }

    /**
     * Holds either messages or paths, and isPath selects which list getCount and instantiateItem
     * read. popw is kept so that a photo tap can close the popup.
     */
    public static class ImageListAdapter extends PagerAdapter {
        private List<Msg> mList = new ArrayList<Msg>();
        private List<String> mListPath = new ArrayList<String>();
        private boolean isPath = false;
        private FiledImgLoader imgLoader;
        private ImageListPopWindow2 popw;

        public ImageListAdapter(ImageListPopWindow2 popw_,FiledImgLoader imgLoader_){
            imgLoader = imgLoader_;
            popw = popw_;
        }

        public Msg getItem(int pos) {
            return mList.get(pos);
        }

        public String getItemPath(int pos) {
            return mListPath.get(pos);
        }


        public void setList(List<Msg> list) {
            // The given list is stored by reference, not copied, and a null list becomes empty,
            // which gives a count of zero.
            mList = list == null ? new ArrayList<Msg>(0) : list;
            notifyDataSetChanged();
        }

        public void setListPath(List<String> list) {
            mListPath = list == null ? new ArrayList<String>(0) : list;
            isPath = true;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (isPath) {
                return mListPath == null ? 0 : mListPath.size();
            } else {
                return mList == null ? 0 : mList.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Logger.d("--->isViewFromObject = " + view.equals(object));

            // instantiateItem returns the page view itself as its key, so a page matches only its
            // own view.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Counterpart of the addView in instantiateItem; ViewPager calls this for pages that
            // fall outside the offscreen limit.
            container.removeView((View) object);
            Logger.d("--->destroyItem");
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page inflates a new image view, and a photo tap on it closes the whole popup.
            final MsgImageView image = ((MsgImageView) View.inflate(container.getContext(), R.layout.view_msg_image, null));
            image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    popw.dismiss();
                }
            });
            if (isPath) {
                String path = mListPath.get(position);
                image.bindData(path, imgLoader);
            } else {
                Msg msg = mList.get(position);
                image.bindData(msg, imgLoader);
            }
            container.addView(image, 0);
            Logger.d("--->instantiateItem");
            return image;
        }
    }


    /**
     * Registers itself as the load listener for every thumbnail, so each finished load calls
     * notifyDataSetChanged and redraws the strip.
     */
    public static class ImageSubListAdapter extends ArrayListAdapter<Msg> implements ListViewImgLoder.OnLoadFinishedListener {
        private FiledImgLoader imgLoader;
        public ImageSubListAdapter(Context mContext,FiledImgLoader imgLoader) {
            super(mContext);
            this.imgLoader = imgLoader;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused and only rebound; the cast assumes the root of the
            // layout is a MsgReviewImageView.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.view_msg_review_image, null);
            }
            Msg msg = getItem(position);
            ((MsgReviewImageView) convertView).bindData(msg, imgLoader, this);
            return convertView;
        }

        @Override
        public void onFinish(long indexId, Bitmap bmp) {
            notifyDataSetChanged();
        }

    }

}
