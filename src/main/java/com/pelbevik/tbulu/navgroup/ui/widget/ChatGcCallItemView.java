/*
 * List row for a call-type message: it always shows a fixed string resource as content, whatever
 * the message holds. For MSG_GC_CALL it colours the text by direction and attaches handlers to the
 * content and the button. Either handler posts MSG_ACTION_ENTER_FIVE_TREASURE and disables the
 * content. Colours are read from resources once and then shared through static fields by every
 * instance.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

public class ChatGcCallItemView extends RelativeLayout {
    /**
     * A value of 0 means not yet loaded; the first inflate fills all four fields for later
     * instances.
     */
    private static int contentColor = 0;
    private static int contentColor1 = 0;
    private static int contentColor2 = 0;
    private static int contentColor4 = 0;
    private TextView msg_content;
    private TextView msg_button;
    private Context mContext;

    public ChatGcCallItemView(Context context) {
        super(context);
        mContext = context;
    }

    public ChatGcCallItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        msg_content = (TextView) findViewById(R.id.msg_content);
        msg_button = (TextView) findViewById(R.id.msg_button);
        if (contentColor == 0) {
            contentColor = getResources().getColor(R.color.chat_content_color);
            contentColor1 = getResources().getColor(R.color.active_chat_content_color);
            contentColor2 = getResources().getColor(R.color.active_chat_sys_color);
            contentColor4 = getResources().getColor(R.color.white);
        }
    }

    public void bindData(Msg data) {
        MsgType type = data.getMsg_type();
        String content = getResources().getString(R.string.go_to_snatch_treasure_content);
        if (type == MsgType.MSG_GC_CALL) {
            // Re-enabled on every bind, so a reused row whose content was disabled by an earlier
            // tap can be tapped again.
            msg_content.setEnabled(true);
            msg_button.setTextColor(0xff545be8);
            // Messages where isTo is true get white text; others get grey.
            if(data.isTo()){
                msg_content.setTextColor(contentColor4);
            }else {
                msg_content.setTextColor(0xff999999);
            }
            if (msg_content.isEnabled()) {
                msg_content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // go to the treasure hunt
                        MessageBus.getBusFactory().send(GlobalConstant.MSG_ACTION_ENTER_FIVE_TREASURE);
                        // A disabled view doesn't deliver clicks, so the content fires once per
                        // bind. The button stays enabled and can keep posting.
                        msg_content.setEnabled(false);
                    }
                });
                msg_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageBus.getBusFactory().send(GlobalConstant.MSG_ACTION_ENTER_FIVE_TREASURE);
                        msg_content.setEnabled(false);
                    }
                });
            }
        }
        // Set for every type. Other types get no colour or listener changes and keep those from
        // any earlier bind.
        SpanEditText.spanText(msg_content, content);
    }
}
