/*
 * Shows an app's name, author and subtitle in a dialog. The constructor only stores the AppInfo.
 * The views are inflated and filled in onCreate, which runs the first time the dialog is shown.
 * The static show method builds and displays the dialog in one call.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.model.AppInfo;

public class ShowDetailDialog extends AlertDialog {

    private RelativeLayout mRootView;
    private TextView tvName;
    private TextView tvAuthor;
    private TextView tvDetail;

    private AppInfo appInfo;

    protected ShowDetailDialog(Context context, AppInfo appInfo) {
        super(context);
        this.appInfo = appInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated with no parent and cast straight to RelativeLayout, so the
        // layout's root element must be a RelativeLayout or this cast throws.
        mRootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.soft_center_dialog_app_detail, null);
        setContentView(mRootView);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置对话框背景为透明
        // A tap outside the dialog's window closes it.
        setCanceledOnTouchOutside(true);

        tvName  = (TextView)mRootView.findViewById(R.id.tvName);
        tvAuthor = (TextView)mRootView.findViewById(R.id.tvAuthor);
        tvDetail = (TextView)mRootView.findViewById(R.id.tvDetail);

        //三个文本内容
        tvName.setText("应用名 ： "  + appInfo.getName());
        tvAuthor.setText("作者 ： "  + appInfo.getAuthor());
        // The "details" line shows the subtitle. A null field is concatenated as the text "null"
        // rather than failing.
        tvDetail.setText("详情 ： "  + appInfo.getSubtitle());

    }

    /**
     * The constructor is protected, so callers outside this package and its subclasses open the
     * dialog through this method.
     */
    public static void show(Context context,AppInfo info){
        new ShowDetailDialog(context, info).show();
    }

}
