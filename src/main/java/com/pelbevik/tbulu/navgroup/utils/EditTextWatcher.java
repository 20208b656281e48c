package com.pelbevik.tbulu.navgroup.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框的TextWatcher: 文本改变时交给OnTextChanged(子类也可以直接覆盖onTextChanged)
 */
public class EditTextWatcher implements TextWatcher {

	private OnTextChanged onTextChanged;

	public interface OnTextChanged {
		void onExecute(CharSequence s, int start, int before, int count);
	}

	public void setOnTextChanaged(OnTextChanged onTextChanged) {
		this.onTextChanged = onTextChanged;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (onTextChanged != null)
			onTextChanged.onExecute(s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
