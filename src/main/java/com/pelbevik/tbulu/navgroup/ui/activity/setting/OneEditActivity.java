/*
 * A single-field editor screen. A caller launches it for a result and passes a title, starting
 * text, hint and optional limits on length, value and input type as intent extras. onCreate reads
 * these extras back to set up the EditText, and onClick checks the entry before returning it. The
 * length and value limits are kept in fields so onClick can check them after onCreate has run.
 * When the checks pass, the screen returns RESULT_OK with the text under KEY_TEXT; when one fails,
 * it shows a toast and stays open.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.utils.Utils;

public class OneEditActivity extends TemplateActivity {

	private EditText et_content;

	private TextView tx_min_len;

	/**
	 * Upper bound on the entry read as an integer, and 0 means no bound. Only positive limits are
	 * ever put into the intent.
	 */
	private int maxValue;

	/**
	 * Lower bound on the entry read as an integer, and 0 means no bound.
	 */
	private int minValue;

	/**
	 * Minimum number of characters the entry needs, and 0 turns the check off.
	 */
	private int minLen;

	/**
	 * Key of the result intent's extra that holds the confirmed text.
	 */
	public static final String KEY_TEXT = "_content_";

	/**
	 * 启动编辑页面
	 * @param from 来自哪个页面
	 * @param title 标题
	 * @param orinTx 默认文字
	 * @param hitText 提示文字
	 */
	public static void startActivity(Activity from, int reqCode, String title, String orinTx, String hitText) {
		// A 0 for every limit means none applies, because the full overload puts only positive
		// limits into the intent.
		startActivity(from, reqCode, title, orinTx, hitText, 0, 0, 0, 0, 0);
	}

	/**
	 * 启动编辑页面
	 * @param from 来自哪个页面
	 * @param title 标题
	 * @param orinTx 默认文字
	 * @param hitText 提示文字
	 */
	public static void startActivity(Activity from, int reqCode, String title,
										String orinTx, String hitText, int maxLen) {
		startActivity(from, reqCode, title, orinTx, hitText, maxLen, 0, 0, 0, 0);
	}

	/**
	 * 启动编辑页面
	 * @param from 来自哪个页面
	 * @param title 标题
	 * @param orinTx 默认文字
	 * @param hitText 提示文字
	 */
	public static void startActivity(Activity from, int reqCode, String title,
									 String orinTx, String hitText, int maxLen, int minLen) {
		startActivity(from, reqCode, title, orinTx, hitText, maxLen, minLen, 0, 0, 0);
	}

	/**
	 * 启动编辑页面
	 * @param from 来自哪个页面
	 * @param title 标题
	 * @param orinTx 默认文字
	 * @param hitText 提示文字
	 */
	public static void startActivity(Activity from, int reqCode, String title,
									  String orinTx, String hitText, int maxLen, int minLen, int inputType, int maxValue) {
		startActivity(from, reqCode, title, orinTx, hitText, maxLen, minLen, inputType, maxValue, 0);
	}

	/**
	 * 启动编辑页面
	 * @param from 来自哪个页面
	 * @param title 标题
	 * @param orinTx 默认文字
	 * @param hitTx 提示文字
	 */
	public static void startActivity(Activity from, int reqCode, String title,
									 String orinTx, String hitTx, int maxLen,
									 int minLen, int inputType, int maxValue, int minValue) {
		// A null title, text or hint is replaced with a default, so onCreate always reads a
		// non-null string.
		Intent it = new Intent();
		it.setClass(from, OneEditActivity.class);
		it.putExtra("title", title == null ? "编辑" : title);
		it.putExtra("text", orinTx == null ? "" : orinTx);
		it.putExtra("hint", hitTx == null ? "这里输入" : hitTx);
		// A limit of zero or less is left out of the intent. onCreate then reads its default of 0,
		// which turns that check off.
		if (maxValue > 0) {
			it.putExtra("maxValue", maxValue);
		}
		if (minValue > 0) {
			it.putExtra("minValue", minValue);
		}
		if (maxLen > 0) {
			it.putExtra("maxLen", maxLen);
		}
		if (minLen > 0) {
			it.putExtra("minLen", minLen);
		}
		// 输入类型
		if (inputType > 0) {
			it.putExtra("inputType", inputType);
		}
		from.startActivityForResult(it, reqCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_edit);
		et_content = (EditText) getViewById(R.id.et_content);
		tx_min_len = (TextView) getViewById(R.id.tx_min_len);
		et_content.setHint(getIntent().getStringExtra("hint"));
		et_content.setText(getIntent().getStringExtra("text"));
		int maxLen = getIntent().getIntExtra("maxLen", 0);
		minLen = getIntent().getIntExtra("minLen", 0);
		maxValue = getIntent().getIntExtra("maxValue", 0);
		minValue = getIntent().getIntExtra("minValue", 0);
		int inputType = getIntent().getIntExtra("inputType", 0);
		if (maxLen > 0) {
			// The LengthFilter stops input from growing past maxLen characters while typing. It
			// replaces any filters the EditText already had.
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
		}

		if (inputType > 0) {
			et_content.setInputType(inputType);
		}

		// The hint label appears only when the minimum is positive and is not 6.
		if (minLen > 0 && minLen != 6) {
			tx_min_len.setText("最少输入" + minLen + "个字符");
			tx_min_len.setVisibility(View.VISIBLE);
		}
		// Moves the cursor to the end of the starting text so typing adds to it.
		Selection.setSelection(et_content.getText(), et_content.getText().length());
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	public void onClick(View view) {
		String context = et_content.getText().toString();
		// The email format check runs only when the text is not empty and the input type equals
		// the email variation value exactly. Empty text skips it.
		if (!TextUtils.isEmpty(context) && android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS == et_content.getInputType()) {
			if (!Utils.Valider.isEmail(context)) {
				showToastInfo("输入内容格式不对");
				return;
			}
		}

		// Empty text is rejected first, so the length comparison only sees non-empty text.
		if (minLen > 0) {
			if (TextUtils.isEmpty(context)) {
				showToastInfo("输入内容不能为空");
				return;
			} else if (minLen > context.length()) {
				showToastInfo("输入不能小于" + minLen + "个字符长度");
				return;
			}
		}

		// Text that is not a number parses as 0. With minValue 5, "abc" gives 0 < 5 and is
		// rejected. The minimum is checked before the maximum.
		if (minValue > 0 && Utils.Integer.tryParse(context, 0) < minValue) {
			showToastInfo("输入值不能小于" + minValue);
		} else if (maxValue > 0 && Utils.Integer.tryParse(context, 0) > maxValue) {
			showToastInfo("输入值不能大于" + maxValue);
		} else {
			// The text is returned only after every check has passed.
			Intent intent = new Intent();
			intent.putExtra(KEY_TEXT, context);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
