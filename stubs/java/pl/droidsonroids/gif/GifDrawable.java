// Stand-in for the (modified) android-gif-drawable class pl.droidsonroids.gif.GifDrawable: shows
// the GIF's first frame and plays it as time only. Its length is the sum of the frame delays
// read from the GIF's blocks, divided by the speed; after one pass (or each pass when looping)
// the finish listener is told, and a looping drawable starts over.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable {
    /** Told when a pass of the animation has played to its end. */
    public interface OnGifFinishListener {
        void onGifFinish();
    }

    private final Bitmap firstFrame;
    private final int duration;
    private final int frames;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float speed = 1f;
    private boolean loop = true;
    private boolean running;
    private OnGifFinishListener listener;

    private final Runnable passEnd = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if (loop) {
                handler.postDelayed(this, passLength());
            } else {
                running = false;
            }
            if (listener != null) listener.onGifFinish();
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        int[] info = scan(bytes);
        frames = info[0];
        duration = info[1];
        firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Walks the GIF's blocks: returns {frame count, total delay in ms}; throws if not a GIF. */
    private static int[] scan(byte[] b) throws IOException {
        if (b.length < 13 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F') throw new IOException("not a GIF");
        int p = 13;
        if ((b[10] & 0x80) != 0) p += 3 * (1 << ((b[10] & 7) + 1));
        int frames = 0, total = 0, delay = 0;
        try {
            while (p < b.length) {
                int block = b[p++] & 0xff;
                if (block == 0x3B) break;
                if (block == 0x21) {
                    int label = b[p++] & 0xff;
                    if (label == 0xF9 && (b[p] & 0xff) >= 4) delay = ((b[p + 3] & 0xff) << 8 | (b[p + 2] & 0xff)) * 10;
                    p = skipSubBlocks(b, p);
                } else if (block == 0x2C) {
                    int packed = b[p + 8] & 0xff;
                    p += 9;
                    if ((packed & 0x80) != 0) p += 3 * (1 << ((packed & 7) + 1));
                    p = skipSubBlocks(b, p + 1);
                    frames++;
                    total += delay > 10 ? delay : 100;
                    delay = 0;
                } else {
                    break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // a cut-off file: count what was read
        }
        return new int[]{frames, total};
    }

    private static int skipSubBlocks(byte[] b, int p) {
        for (int n; (n = b[p++] & 0xff) != 0; ) p += n;
        return p;
    }

    private long passLength() {
        return Math.max(1, Math.round(duration / speed));
    }

    /** Length of one pass at speed 1, in ms. */
    public int getDuration() {
        return duration;
    }

    public int getNumberOfFrames() {
        return frames;
    }

    public void setSpeed(float factor) {
        // A factor that is zero or below is ignored silently in this stub, unlike
        // android-gif-drawable, whose setSpeed throws IllegalArgumentException for a speed that is
        // not positive.
        if (factor > 0) speed = factor;
    }

    /** Whether the animation starts over after each pass. */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAnimListener(OnGifFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        handler.postDelayed(passEnd, passLength());
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(passEnd);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void reset() {
        stop();
        start();
    }

    public void recycle() {
        stop();
        if (firstFrame != null) firstFrame.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null && !firstFrame.isRecycled()) canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame != null ? firstFrame.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame != null ? firstFrame.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
