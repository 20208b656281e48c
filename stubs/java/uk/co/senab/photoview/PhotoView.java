// Stand-in for the PhotoView library view uk.co.senab.photoview.PhotoView: a plain ImageView
// that reports single taps through its PhotoViewAttacher (no pinch zoom).
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose touches go to an attacher that only reports taps; unlike the PhotoView
 * library, it never zooms, and setZoomable only stores a flag.
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean used = attacher.onTouch(event);
        return super.onTouchEvent(event) || used || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    public boolean canZoom() {
        return attacher.canZoom();
    }
}
