/*
 * Shows download progress for an update and turns its two buttons into calls on an UpdateListener.
 * The main button toggles between start and stop through the isUpdateing flag. The runback button,
 * enabled only while updating, sends the work to the background and closes the dialog. dismiss
 * calls runback unless a button was pressed first, so closing the dialog any other way also counts
 * as runback. Listener exceptions are printed and swallowed, so the dialog's own state still
 * changes.
 */
package com.pelbevik.tbulu.navgroup.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;

/**
 * 更新进度对话框
 */
public class UpdateDialog extends Dialog {

    private ViewGroup mRootView;

    private TextView tvProgress;
    private ProgressBar pbProgress;
    private Button btn;
    private Button runback;

    private UpdateListener mUpdateListener;

    /**
     * Starts from the constructor argument, so a dialog reopened mid-download shows the stop label
     * and an enabled runback button.
     */
    private boolean isUpdateing = false;
    private boolean isClick = false;

    public UpdateDialog(Context context, int defStyle, boolean updateing, UpdateListener listener) {
        super(context, defStyle);
        mUpdateListener = listener;
        isUpdateing = updateing;
        mRootView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_update, null);
        setContentView(mRootView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        tvProgress = (TextView) mRootView.findViewById(R.id.tvProgress);
        pbProgress = (ProgressBar) mRootView.findViewById(R.id.pbProgress);
        btn = (Button) mRootView.findViewById(R.id.cancel);
        runback = (Button) mRootView.findViewById(R.id.runback);
        btn.setText(isUpdateing ? "停止更新" : "开始更新");
        runback.setEnabled(isUpdateing);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateing) {
                    doCancel();
                    isUpdateing = false;
                } else {
                    doStart();
                    isUpdateing = true;
                }
                btn.setText(isUpdateing ? "停止更新" : "开始更新");
                runback.setEnabled(isUpdateing);
                // Once either button has been pressed, a later dismiss no longer calls runback.
                isClick = true;
            }
        });

        runback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRunback();
                // Must be set before dismiss below; otherwise the overridden dismiss would call
                // runback a second time.
                isClick = true;
                dismiss();

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!isClick) {
            doRunback();
        }
    }

    private void doCancel() {
        if (mUpdateListener != null) {
            try {
                mUpdateListener.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doStart() {
        if (mUpdateListener != null) {
            try {
                mUpdateListener.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doRunback() {
        if (mUpdateListener != null) {
            try {
                mUpdateListener.runback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * precent is shown as text and set as the bar's progress, so it is meant to be a percentage
     * like the one UpdateManager computes from byte counts.
     */
    public void updateDownView(int precent) {
        tvProgress.setText("更新进度： " + precent + "%");
        pbProgress.setProgress(precent);
    }

    /**
     * Returns the dialog to its idle state, so the main button reads start again and a press
     * retries the download.
     */
    public void updateDownErrorView() {
        tvProgress.setText("更新失败！ ");
        isUpdateing = false;
        btn.setText(isUpdateing ? "停止更新" : "开始更新");
        runback.setEnabled(isUpdateing);
    }

    public static UpdateDialog builder(Activity activity, boolean isUpdateing, UpdateListener listener) {
        return new UpdateDialog(activity, R.style.Translucent_Dialog, isUpdateing, listener);
    }

    public interface UpdateListener {
        void cancel();

        void runback();

        void start();
    }

}
