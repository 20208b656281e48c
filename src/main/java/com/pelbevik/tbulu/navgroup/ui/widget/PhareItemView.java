/*
 * Renders one row of the phrase list: its number, the phrase text through SpanEditText.spanText,
 * and a delete icon shown only in edit mode.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Phare;

public class PhareItemView extends RelativeLayout {

	private EverTextView tx_content;
	private TextView tx_num;
	private ImageView ic_del;

	public PhareItemView(Context context) {
		this(context, null);
	}

	public PhareItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tx_content = (EverTextView) findViewById(R.id.tx_content);
		tx_num = (TextView) findViewById(R.id.tx_num);
		ic_del = (ImageView) findViewById(R.id.ic_del);
	}

	/**
	 * The number is shown as pos followed by a dot, e.g. 3 gives "3.". In edit mode the position
	 * is stored as the icon's tag so one shared listener can tell rows apart. Outside edit mode
	 * the listener is removed.
	 */
	public void bindDatas(int pos, Phare text, boolean isPharying, View.OnClickListener listener) {
		tx_num.setText(pos + ".");
		SpanEditText.spanText(tx_content, text.content);
		ic_del.setVisibility(isPharying ? View.VISIBLE : View.GONE);
		ic_del.setOnClickListener(isPharying ? listener : null);
		if (isPharying) {
			ic_del.setTag(pos);
		}
	}

}
