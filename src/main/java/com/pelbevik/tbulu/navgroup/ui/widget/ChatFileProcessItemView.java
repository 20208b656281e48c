/*
 * Overlay for file messages with an operation button and a progress bar. bindData hides the
 * progress and shows the button only for video messages whose status is not FILE_READY, wiring the
 * caller's listener to it. setProcess updates the bar separately and hides it at 100.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;

public class ChatFileProcessItemView extends RelativeLayout {
     private ImageView file_op;
     private ProgressBar file_processbar;
     private View file_processbar_lay;

     public ChatFileProcessItemView(Context context) {
          super(context);
     }

     public ChatFileProcessItemView(Context context, AttributeSet attrs) {
          super(context, attrs);
     }

     @Override
     protected void onFinishInflate() {
          super.onFinishInflate();
          file_processbar_lay = findViewById(R.id.file_processbar_lay);
          file_op = (ImageView) findViewById(R.id.file_op);
          file_processbar = (ProgressBar) findViewById(R.id.file_processbar);
     }

     public void setProcess(int process) {
          file_processbar.setProgress(process);
          // Below 100 the bar is visible; 100 or more hides it. For example, 99 keeps it visible
          // and 100 hides it.
          file_processbar_lay.setVisibility(process < 100 ? View.VISIBLE : View.GONE);
     }

     public void bindData(Msg data, OnClickListener listener) {
          // Progress is hidden on every bind, so a reused row doesn't keep progress from its
          // previous message.
          file_processbar_lay.setVisibility(View.GONE);
          if (data.getMsg_type() == MsgType.MSG_VEDIO && data.file_statu != FileStatu.FILE_READY) {
               // isFileOK chooses the start icon; otherwise the close icon is shown.
               file_op.setBackgroundResource(data.isFileOK() ? R.drawable.btn_start_file : R.drawable.ic_close);
               file_op.setVisibility(VISIBLE);
               file_op.setOnClickListener(listener);
          } else {
               file_op.setVisibility(GONE);
          }
     }
}
