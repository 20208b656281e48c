/*
 * Callback that hands back an image view together with its bitmap.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan.imgselect;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
     void resultImgCall(ImageView imageView, Bitmap bitmap);
}
