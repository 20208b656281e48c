/*
 * Callback contract that hands implementers an ImageView together with a Bitmap.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.gamecenter.imgselect;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {

    void resultImgCall(ImageView imageView, Bitmap bitmap);
}
