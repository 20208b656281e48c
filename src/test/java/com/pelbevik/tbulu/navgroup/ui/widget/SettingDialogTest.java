/*
 * Exercises two of SettingDialog's builders by clicking their buttons. The input dialog, as set up
 * here, takes numbers only and keeps at most six characters. Its listener dismisses only on a
 * non-empty result, so an empty OK leaves the dialog open. The message dialog is shown twice:
 * cancel closes it, and the positive button reaches the shared DialogInterface listener.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingDialogTest {

    /**
     * Searches the window's touchable views for a Button whose text matches exactly. If none is
     * found, the test fails with an AssertionError instead of getting null back.
     */
    private static Button button(Dialog dialog, String text) {
        for (android.view.View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The input dialog hands the typed text to the listener; OK leaves closing to it, so a caller's empty check keeps the dialog open. */
    @Test
    public void inputDialogReturnsTypedTextAndStaysOpenWhenTheCallerRefusesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> results = new ArrayList<String>();
        SettingDialog dialog = SettingDialog.builderInput(activity).setEditMode("输入密码", "输入圈子密码", "", 2, 6, 0,
                new SettingDialog.DialogListener<String>() {
                    @Override
                    public void onClick(int btn, String result, Dialog d) {
                        results.add(btn + ":" + result);
                        // btn 0 is the OK button here, as shown by the "0:" the OK clicks below
                        // record.
                        if (btn == 0 && result.length() > 0) {
                            d.dismiss(); // as GroupInfoActivity: an empty password keeps it open
                        }
                    }
                });
        dialog.show();
        button(dialog, "确定").performClick();
        // The first OK came with an empty field, so the listener did not dismiss the dialog and it
        // is still showing.
        assertTrue(dialog.isShowing());

        EditText edit = null;
        // The last EditText found among the touchable views is the one kept.
        for (android.view.View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof EditText) edit = (EditText) v;
        }
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
        edit.setText("12345678"); // capped at 6
        button(dialog, "确定").performClick();
        assertFalse(dialog.isShowing());
        // The two OK clicks give "0:" for the empty field and "0:123456" for the eight typed
        // digits cut to six.
        assertEquals("[0:, 0:123456]", results.toString());
    }

    @Test
    public void messageDialogButtonsCallTheirListenerAndClose() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Integer> which = new ArrayList<Integer>();
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                which.add(w);
            }
        };
        Dialog dialog = SettingDialog.showDialog("提示", "确定删除该活动？", "取消", "确定", activity, l, null);
        dialog.show();
        button(dialog, "取消").performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        button(dialog, "确定").performClick();
        // Only the positive button's code appears, because the cancel click added nothing to
        // which.
        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + "]", which.toString());
    }
}
