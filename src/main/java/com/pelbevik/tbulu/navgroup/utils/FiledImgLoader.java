/*
 * Loads images named by a numeric file id into ImageViews, and downloads the file first when
 * neither the image loader's cache nor the local file has it. FiledImager holds the id, sample
 * value, target view and listeners. loadImage picks one of three paths: show a default avatar; tag
 * the view and queue a download; or pass the Imager straight to ListViewImgLoder. When a download
 * succeeds, the imager notifies its listener and the image is reloaded in the UI. destory releases
 * both the download manager and the image loader.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelbevik.tbulu.navgroup.business.logical.common.FileDownManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;

import java.io.File;

/**
 * 文件ID图片加载管理类
 */
public class FiledImgLoader {
    private ListViewImgLoder mImageLoader;
    /**
     * The loader creates this download manager itself. loadImage checks its keys so that a file id
     * already downloading is not queued again.
     */
    private FileDownManager mDownManager = new FileDownManager();

    public FiledImgLoader(View parent) {
        mImageLoader = new ListViewImgLoder(parent);
    }

    /**
     * The loader passed in here is still destroyed by destory, even though it was created
     * elsewhere.
     */
    public FiledImgLoader(ListViewImgLoder imgLoader) {
        mImageLoader = imgLoader;
    }

    public void setParentView(View parent) {
        mImageLoader.setParentView(parent);
    }

    public ListViewImgLoder getListViewImgLoder() {
        return mImageLoader;
    }

    public void destory() {
        mDownManager.destroy();
        if (mImageLoader != null) {
            mImageLoader.destroy();
        }
    }

    /**
     * Returns true only on the third path, and only when the image loader reports success. The
     * default-avatar path and the download path always return false.
     */
    public boolean loadImage(FiledImager imager) {
        boolean show = false;
        if (imager != null) {
            if (imager.isDefaultAdvater()) {
                //如果是默认头像，则显示并退出
                imager.showDefaultAdvater();
            } else if (!mImageLoader.isCached(imager.getImager()) && !imager.isCached()) {
                // The view gets the memory url as its tag and the stub image before any download
                // starts, so a placeholder shows while the file is missing.
                imager.showAndTag();
                // If another imager already started a download for this id, only that imager's
                // listener is notified when it ends. This one is left showing its stub.
                if (!mDownManager.containsKey(imager.getFiled())) {
                    loadQueue(imager);
                }
            } else {
                show = mImageLoader.loadImage(imager.getImager());
            }
        }
        return show;
    }

    private void loadQueue(FiledImager imager) {
        mDownManager.downloadFile(imager.isRealDown(), imager.getFiled(), imager.getFilePath(),
                imager.getSample(), new NotifyListener<Long>() {
                @Override
                protected void onSucceed(Long object) {
                    // The listener is told before the image is reloaded in the UI.
                    imager.notifyFinish();
                    mImageLoader.loadImageinUI(imager.getImager());
                }

                @Override
                protected void onError(Object object) {
                    imager.notifyFail();
                }
            }
        );
    }

    /**
     * 封装图片加载对象
     */
    public static class FiledImager {
        /**
         * For role-based imagers this holds the role's avatar id, not a value passed by the
         * caller.
         */
        private long filed;
        private OnDownFinishedListener listener;
        private ListViewImgLoder.Imager mImager;
        private Role role;
        /**
         * Constructors that take no sample value keep this default of 32.
         */
        private int sample = 32;
        private boolean isRealDown = false;

        public FiledImager(long filed, int isSample, ImageView imageView, int requireSize, int stubId) {
            initImager(filed, isSample, null, imageView, null, requireSize, stubId);
        }

        public FiledImager(long filed, int isSample, ImageView imageView, ListViewImgLoder.OnLoadFinishedListener listener) {
            initImager(filed, isSample, null, imageView, listener, 0, 0);
        }

        public FiledImager(long filed, ImageView imageView, int requireSize, int stubId) {
            // `sample` is already 32 here because field initializers run before the constructor
            // body.
            initImager(filed, sample, null, imageView, null, requireSize, stubId);
        }

        public FiledImager(long filed, ImageView imageView, int requireSize, int stubId, ListViewImgLoder.OnLoadFinishedListener listener) {
            initImager(filed, sample, null, imageView, listener, requireSize, stubId);
        }

        public FiledImager(Role role, int isSample, ImageView imageView, ListViewImgLoder.OnLoadFinishedListener listener) {
            initImager(0, isSample, role, imageView, listener, 0, 0);
        }

        public FiledImager(Role role, ImageView imageView, int requireSize, ListViewImgLoder.OnLoadFinishedListener listener) {
            // role must be non-null, because getSample is called on it before initImager.
            initImager(0, role.getSample(), role, imageView, listener, requireSize, 0);
        }

        public FiledImager(Role role, ImageView imageView, ListViewImgLoder.OnLoadFinishedListener listener) {
            initImager(0, role.getSample(), role, imageView, listener, 0, 0);
        }


        private void initImager(long _filed, int sample, Role _role, ImageView imageView, ListViewImgLoder.OnLoadFinishedListener loadListener, int requireSize, int stubId) {
            this.role = _role;
            this.sample = sample;
            // When a role is given, the file id passed in (0) is ignored and the role's avatar id
            // is used instead.
            filed = (role != null) ? role.getAvater() : _filed;
            // The index id is the role id, or 0 without a role. The stub is the role's default
            // avatar id when a role is given, otherwise stubId.
            mImager = new ListViewImgLoder.Imager((role != null ? role.getId() : 0L), AppHelper.getAppFiledImg(filed, sample), imageView, loadListener, requireSize, (_role != null ? _role.getDefaultAvatarId() : stubId));
        }

        public FiledImager setOnDownFinishListener(
            OnDownFinishedListener listener) {
            this.listener = listener;
            return this;
        }

        public long getFiled() {
            return filed;
        }

        public String getFilePath() {
            return mImager.getFileUrl();
        }

        public void setRealDown(boolean bl) {
            isRealDown = bl;
        }

        public boolean isRealDown() {
            return isRealDown;
        }


        /**
         * This narrowing cast wraps values above 127, so a sample of 200 becomes -56.
         */
        public byte getSample() {
            return (byte) sample;
        }

        public ListViewImgLoder.Imager getImager() {
            return mImager;
        }


        /**
         * 验证是否存在
         *
         * @return
         */
        public boolean isCached() {
            // Checks whether the file url built from the file id and sample already exists on
            // disk.
            String path = getFilePath();
            boolean isExist = false;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                isExist = file.exists();
            }
            return isExist;
        }

        public boolean isValid() {
            return mImager.isValid();
        }

        /**
         * 验证是否是默认头像
         *
         * @return
         */
        public boolean isDefaultAdvater() {
            // True only when a role is set and its avatar id is 0. A file id of 0 without a role
            // goes down the cache or download path instead.
            return (role != null && filed == 0);
        }

        /**
         * 返回默认图像id
         *
         * @return
         */
        public int getDefaultAdvater() {
            // A positive stub wins. Otherwise the role's default avatar is used. With no role, the
            // stub value is returned even if it is 0 or less.
            return (mImager.getStubId() > 0 ? mImager.getStubId() : (role != null ? role.getDefaultAvatarId() : mImager.getStubId()));
        }

        /**
         * 显示默认图像
         */
        public void showDefaultAdvater() {
            if (mImager.imageView != null) {
                mImager.imageView.setImageResource(getDefaultAdvater());
            }
        }

        /**
         * 添加标志并显示默认图像
         */
        public void showAndTag() {
            if (mImager.imageView != null) {
                mImager.imageView.setTag(mImager.getMemUrl());
                // With a stub of 0, the view keeps whatever image it already shows.
                if (mImager.stubId > 0) {
                    mImager.imageView.setImageResource(mImager.stubId);
                }
            }
        }

        void notifyFinish() {
            if (listener != null) {
                // A listener that throws is caught and logged, so the download callback still goes
                // on to load the image.
                try {
                    listener.onDownFinish(mImager.indexId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        void notifyFail() {
            if (listener != null) {
                try {
                    listener.onDownFail(mImager.indexId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //==================================监听处理======================================================================

    /**
     * 下载完成监听
     */
    public interface OnDownFinishedListener {
        void onDownFinish(long fileId);

        void onDownFail(long fileId);
    }
}
