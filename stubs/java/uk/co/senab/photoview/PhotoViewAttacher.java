// Stand-in for the PhotoView library class uk.co.senab.photoview.PhotoViewAttacher: reports
// single taps on an ImageView, to a view-tap listener (view coordinates) and, when the tap hits
// the shown picture, to a photo-tap listener (fractions 0..1 of the picture). No zooming.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector detector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private boolean zoomable = true;

    public PhotoViewAttacher(ImageView view) {
        this.imageView = view;
        this.detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }
        });
    }

    /** Hands a touch event of the view to the tap detector. */
    public boolean onTouch(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    boolean onTap(float x, float y) {
        boolean used = false;
        RectF rect = getDisplayRect();
        if (photoTapListener != null && rect != null && rect.contains(x, y)) {
            photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            used = true;
        }
        if (viewTapListener != null) {
            viewTapListener.onViewTap(imageView, x, y);
            used = true;
        }
        return used;
    }

    /** Where the picture is shown, in view coordinates; null without one. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        Matrix m = imageView.getImageMatrix();
        if (m != null) m.mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public boolean canZoom() {
        return zoomable;
    }

    public void update() {
        imageView.invalidate();
    }

    public void cleanup() {
        photoTapListener = null;
        viewTapListener = null;
    }
}
