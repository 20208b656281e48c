/*
 * A bottom bar of up to three buttons, with separator lines between visible ones and a badge count
 * on the first button. setText packs non-null labels into the leftmost slots, while setColor and
 * setLeftDrawable index buttons by argument position.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;

public class BottomToolView extends LinearLayout {

	private TextView[] btns = new TextView[3];
	private View[] btnLays = new View[3];
	private View[] btnLines = new View[2];
	private TextView tx_btn0_num;

	public BottomToolView(Context context) {
		super(context);
	}

	public BottomToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		btns[0] = (TextView) findViewById(R.id.tx_btn0);
		btns[1] = (TextView) findViewById(R.id.tx_btn1);
		btns[2] = (TextView) findViewById(R.id.tx_btn2);
		btnLays[0] = findViewById(R.id.btn0);
		btnLays[1] = findViewById(R.id.btn1);
		btnLays[2] = findViewById(R.id.btn2);
		btnLines[0] = findViewById(R.id.btn0_line);
		btnLines[1] = findViewById(R.id.btn1_line);
		tx_btn0_num = (TextView) findViewById(R.id.tx_btn0_num);
	}

	public void setText(OnClickListener listener, String... texts) {
		for (View tx : btnLays) {
			tx.setVisibility(View.GONE);
		}
		for (View tx : btnLines) {
			tx.setVisibility(View.GONE);
		}
		int i = 0;
		for (String text : texts) {
			if (text != null) {
				btns[i].setText(text);
				btnLays[i].setVisibility(View.VISIBLE);
				btnLays[i].setOnClickListener(listener);
				if (i > 0) {
					btnLines[i - 1].setVisibility(View.VISIBLE);
				}
				i++;
			}
		}
	}

	/**
	 * Unlike setText, argument positions map straight to buttons 0 to 2. A value of 0 leaves that
	 * button unchanged.
	 */
	public void setColor(int... colors) {
		int i = 0;
		for (Integer color : colors) {
			if (color != 0)
				btns[i].setTextColor(color);
			i++;
		}
	}

	public void setLeftDrawable(int... drawables) {
		int i = 0;
		for (Integer drawable : drawables) {
			// Only positive resource ids are applied; 0 leaves that button's drawable unchanged.
			if (drawable > 0)
				btns[i].setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
			i++;
		}
	}

	public void setNum(int num) {
		if (num > 0) {
			// A count of 150 shows "99+", 5 shows "5", and zero or a negative count hides the
			// badge.
			tx_btn0_num.setText(num > 99 ? "99+" : num + "");
			tx_btn0_num.setVisibility(View.VISIBLE);
		} else {
			tx_btn0_num.setVisibility(View.GONE);
		}
	}
}
