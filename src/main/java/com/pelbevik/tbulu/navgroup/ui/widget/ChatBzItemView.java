/*
 * List row that renders a message's content into msg_bz through SpanEditText.spanText. The view
 * lookup in onFinishInflate must happen before bindData.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;

public class ChatBzItemView extends LinearLayout {
     private TextView msg_bz;

     public ChatBzItemView(Context context) {
          super(context);
     }

     public ChatBzItemView(Context context, AttributeSet attrs) {
          super(context, attrs);
     }

     @Override
     protected void onFinishInflate() {
          super.onFinishInflate();
          msg_bz = (TextView) findViewById(R.id.msg_bz);
     }

     public void bindData(Msg data) {
          // The content is passed as-is; spanText decides how it is rendered.
          SpanEditText.spanText(msg_bz, data.content);
     }
}
