/*
 * Checks that a reused comment row shows the ic_user_women drawable when it is bound to a comment
 * whose author has no picture. The row is inflated from its layout and its avatar view is first
 * given a stray 8x8 bitmap. Then bindView is called, and the drawable's source resource is read
 * through Robolectric's shadow.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.LayoutInflater;

import com.pelbevik.android.entity.input.ActivityCommentInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActiveCommentViewTest {

    /** A reused row bound to a comment whose author has no picture shows the default avatar, not the last author's. */
    @Test
    public void rowWithoutPictureShowsTheDefaultAvatar() {
        ActiveCommentView row = (ActiveCommentView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.listitem_active_comment, null);
        RoleImageView icon = (RoleImageView) row.findViewById(R.id.ivUserIcon);
        icon.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)); // the previous author's picture
        // Only the creator id, nickname, text and creation time are set, and no other field of the
        // comment is filled.
        ActivityCommentInfo comment = new ActivityCommentInfo();
        comment.creater = 7L;
        comment.createrNickName = "frank";
        comment.content = "几点出发？";
        comment.createTime = 1400000000000L;
        row.bindView(comment, new FiledImgLoader(row), null);
        // getCreatedFromResId reports the resource a drawable was built from, so the leftover
        // bitmap seeded above would not match ic_user_women.
        assertEquals(R.drawable.ic_user_women, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
