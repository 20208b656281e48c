/*
 * Checks that a bitmap handed out by AsyncImageLoader's callback is not recycled when the loader's
 * cache is destroyed. The test writes a blank 48x48 PNG to a temp file and asks the loader for it.
 * It waits until the callback has stored the bitmap, then destroys the cache and checks the bitmap
 * is still usable.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class AsyncImageLoaderTest {

    /** An icon handed to an image view stays drawable when the cache lets it go. */
    @Test
    public void shownImageSurvivesTheCache() throws Exception {
        File png = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array lets the anonymous callback pass the bitmap back, since a local
        // captured by an inner class must be effectively final.
        final Bitmap[] shown = new Bitmap[1];
        AsyncImageLoader loader = new AsyncImageLoader();
        loader.loadImage(png.getAbsolutePath(), new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                shown[0] = imageBitmap;
            }
        }, 48, 48 * 48);
        // Polls up to 100 times at 20 ms, about two seconds, and runs queued main-looper tasks
        // each time so that a callback delivered through the main looper gets to run. The loop
        // stops early once the bitmap has arrived.
        for (int i = 0; i < 100 && shown[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shown[0]);
        loader.destroyCache();
        assertFalse(shown[0].isRecycled());
    }
}
