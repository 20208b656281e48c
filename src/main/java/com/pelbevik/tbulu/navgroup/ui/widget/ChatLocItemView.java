/*
 * Shows a location message's address, which bindData takes from the message's position info.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;

/** 位置消息布局 */
public class ChatLocItemView extends RelativeLayout {
	private TextView msg_addr;
	public ChatLocItemView(Context context) {
		super(context);
	}

	public ChatLocItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		msg_addr = (TextView) findViewById(R.id.loc_addr);
	}

	public void bindData(Msg data) {
		UserPos pos = data.getPosInfo();
		// Without position info the literal "unknown" is shown, so an address from an earlier bind
		// is always replaced.
		if (pos != null) {
			msg_addr.setText(pos.address);
		} else {
			msg_addr.setText("unknown");
		}
	}
}
