// Stand-in for the (modified) android-gif-drawable view pl.droidsonroids.gif.GifImageView: a
// plain ImageView that shows a GIF resource through GifDrawable and starts it, passing on the
// speed, looping ("forever") and finish listener set on the view. Other images show as usual.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {
    private float speed = 1f;
    private boolean forever = true;
    private GifDrawable.OnGifFinishListener listener;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        stop();
        GifDrawable gif;
        try {
            gif = new GifDrawable(getResources(), resId);
        } catch (IOException | RuntimeException e) {
            super.setImageResource(resId);
            return;
        }
        gif.setSpeed(speed);
        gif.setLoop(forever);
        gif.setAnimListener(listener);
        setImageDrawable(gif);
        gif.start();
    }

    private GifDrawable gif() {
        Drawable d = getDrawable();
        return d instanceof GifDrawable ? (GifDrawable) d : null;
    }

    /** Stops the GIF shown now. */
    public void stop() {
        if (gif() != null) gif().stop();
    }

    public void setSpeed(float factor) {
        if (factor > 0) speed = factor;
        if (gif() != null) gif().setSpeed(speed);
    }

    /** false: the GIF plays once and then tells the finish listener. */
    public void setForever(boolean forever) {
        this.forever = forever;
        if (gif() != null) gif().setLoop(forever);
    }

    public void setAnimListener(GifDrawable.OnGifFinishListener listener) {
        this.listener = listener;
        if (gif() != null) gif().setAnimListener(listener);
    }
}
