/*
 * Fills a gift-message row from a Msg. onFinishInflate looks up the child views once the layout is
 * inflated, and bindData relies on those lookups having run. bindData splits the message content
 * into caption, name and value text, hides the dot, and asks the supplied image loader for the
 * gift picture named by the message's extra field.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;

/** 发送礼物消息布局 */
public class ChatGiftItemView extends RelativeLayout {
	private TextView ic_dot;
	private TextView tx_gift;
	private TextView tx_gift_name;
	private TextView tx_gift_value;
	private ImageView ic_gift;
	private Msg mData;

	public ChatGiftItemView(Context context) {
		super(context);
	}

	public ChatGiftItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ic_dot = (TextView) findViewById(R.id.ic_dot);
		tx_gift = (TextView) findViewById(R.id.tx_gift);
		tx_gift_name = (TextView) findViewById(R.id.tx_gift_name);
		tx_gift_value = (TextView) findViewById(R.id.tx_gift_value);
		ic_gift = (ImageView) findViewById(R.id.ic_gift);
	}

	public void bindData(Msg data, FiledImgLoader imgLoader) {
		this.mData = data;
		// Content is split on the literal separator "@split#". For "a@split#b" the caption gets
		// "a", the name gets "b", and the value view is left as an earlier bind set it.
		String[] strings = mData.content.split("@split#");
		ic_dot.setVisibility(View.GONE);
		if (strings != null) {
			if (strings.length >= 1) {
				SpanEditText.spanText(tx_gift, strings[0]);
			}
			if (strings.length >= 2) {
				SpanEditText.spanText(tx_gift_name, strings[1]);
			}
			if (strings.length >= 3) {
				SpanEditText.spanText(tx_gift_value, strings[2]);
			}
		}
		// The requested size is 30 times the application's density value, and ic_photo is the
		// placeholder.
		imgLoader.loadImage(new FiledImgLoader.FiledImager(mData.extra, ic_gift, (int) (30 * MainApplication.getContext().getDensity()), R.drawable.ic_photo));
	}
}
