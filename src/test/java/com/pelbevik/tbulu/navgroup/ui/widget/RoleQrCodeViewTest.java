/*
 * Checks that RoleQrCodeView produces a QR code file for a user who has an avatar id but no saved
 * code. The test writes an 80x80 PNG where AppHelper puts the avatar image and deletes any earlier
 * code file. It then calls setRole and polls the main looper until the code file appears.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class)
public class RoleQrCodeViewTest {

    /** A role with an avatar and no saved code: the avatar is loaded and the code is made and saved. */
    @Test
    public void roleWithAvatarGetsItsCodeMade() throws Exception {
        MainApplication.getContext().initApp();
        User user = new User();
        user.setId(42);
        user.setAvater(9L);
        // The avatar goes to the path AppHelper derives from avatar id 9 and the user's sample,
        // matching the setAvater(9L) call above.
        try (FileOutputStream out = new FileOutputStream(AppHelper.getAppFiledImg(9, user.getSample()))) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File code = AppHelper.getRoleQrcode(user);
        // Deleting the file first means that, if it exists later, this setRole call must have made
        // it.
        code.delete();
        RoleQrCodeView view = new RoleQrCodeView(MainApplication.getContext());
        view.setRole(new FiledImgLoader(view), user);
        // Polls up to 100 times at 50 ms, about five seconds, and idles the main looper each time
        // so that work posted back to the main thread can run.
        for (int i = 0; i < 100 && !code.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(code.exists());
    }
}
