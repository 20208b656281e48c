/*
 * Builds a fixed dialog tree in code, with title, message, text input, list and a right-aligned
 * button row, all hidden at first, and offers setters and static factories that reveal and wire
 * only the parts a given dialog needs. Text dialogs go through setButton, which calls a standard
 * DialogInterface listener and then dismisses unless auto-dismiss is off; input and list modes
 * instead call a DialogListener with the entered text, item text or index. Setters return the
 * dialog so calls chain, and none of the factories call show.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.business.model.common.BeRobResult;

/**
 * 通用对话框：标题 + 内容(文字、输入框或列表) + 按钮
 * <p>
 * 按钮编号：0 确定，1 取消。文字对话框的按钮点击后即关闭；输入/列表对话框把结果交给
 * {@link DialogListener}，确定时由监听者决定是否关闭，取消时关闭。
 */
public class SettingDialog extends Dialog {

	/** 按钮点击监听：btn 0确定 1取消，result为输入的文字或选中的项 */
	public interface DialogListener<T> {
		/**
		 * result is a String for input and item-text lists and an Integer position for the
		 * index-based lists.
		 */
		void onClick(int btn, T result, Dialog dialog);
	}

	private final TextView titleView;
	private final TextView messageView;
	private final EditText editText;
	private final ListView listView;
	private final Button positiveButton;
	private final Button negativeButton;
	/**
	 * Read by the input-mode button handlers when they run, not when they are set.
	 */
	private DialogListener<String> editListener;
	/** 按钮点击后是否自动关闭 */
	private boolean isPressAutoDiss = true;

	public SettingDialog(Context context) {
		super(context);
		// Must come before setContentView, since window features can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = dp(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad / 2);

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.BLACK);
		titleView.setVisibility(View.GONE);
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setPadding(0, pad / 2, 0, pad / 2);
		messageView.setVisibility(View.GONE);
		root.addView(messageView);

		editText = new EditText(context);
		editText.setVisibility(View.GONE);
		root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new ListView(context);
		listView.setVisibility(View.GONE);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout btnLay = new LinearLayout(context);
		btnLay.setGravity(Gravity.RIGHT);
		// The negative button is added first, so in the right-aligned row it sits to the left of
		// the positive one.
		negativeButton = new Button(context);
		negativeButton.setVisibility(View.GONE);
		btnLay.addView(negativeButton);
		positiveButton = new Button(context);
		positiveButton.setVisibility(View.GONE);
		btnLay.addView(positiveButton);
		root.addView(btnLay, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The content is 300dp wide and as tall as its visible parts need.
		setContentView(root, new ViewGroup.LayoutParams(dp(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static int dp(Context context, int v) {
		// Density scaling rounded to nearest: 15dp at density 1.5 is 22.5, plus 0.5 gives 23.
		return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 一般对话框；cancelOutside为点外面是否关闭 */
	public static SettingDialog builder(Context context, boolean cancelOutside) {
		// Only touch-outside cancelling is set here; title, content and buttons still start
		// hidden.
		SettingDialog dialog = new SettingDialog(context);
		dialog.setCanceledOnTouchOutside(cancelOutside);
		return dialog;
	}

	/** 输入对话框，配合 {@link #setEditMode} 使用 */
	public static SettingDialog builderInput(Context context) {
		return builder(context, false);
	}

	/** 两个按钮的提示框；positive为确定按钮的监听，negative为取消按钮的监听(可为空) */
	public static SettingDialog showDialog(String title, String message, String negativeText, String positiveText,
			Context context, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		// Touch-outside cancelling is off; a null button text leaves that button hidden.
		SettingDialog dialog = builder(context, false);
		dialog.setTitle(title);
		return dialog.setMessage(message).setNegativeButton(negativeText, negative).setPositiveButton(positiveText, positive);
	}

	public static SettingDialog showDialog(String title, String message, int negativeText, int positiveText,
			Context context, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		// Resolves both button labels from string resources, then builds the same dialog.
		return showDialog(title, message, context.getString(negativeText), context.getString(positiveText), context,
				positive, negative);
	}

	/** 只有一个按钮的提示框 */
	public static SettingDialog showDialogSingleButton(String title, String message, String negativeText,
			String positiveText, Context context, DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative) {
		SettingDialog dialog = builder(context, false);
		dialog.setTitle(title);
		// Sets title, message and the positive button; the negative button stays hidden.
		return dialog.setMessage(message).setPositiveButton(positiveText, positive);
	}

	/** 通知框：type 0等级提升，1五人夺宝开始(确定即参加) */
	public static SettingDialog showDialog(Context context, DialogInterface.OnClickListener listener, int type) {
		// Type 0 gives a one-button dialog; any other value gives the two-button one whose
		// positive button carries the listener.
		if (type == 0) {
			return showDialogSingleButton("等级上升", "恭喜你，等级提升了！", null, "知道了", context, listener, null);
		}
		return showDialog("夺宝开始", "五人夺宝开始了，马上参加？", "取消", "参加", context, listener, null);
	}

	/** 被打劫通知 */
	public static SettingDialog showDialog(Context context, BeRobResult rob) {
		// On success the receiver's coin and stamina changes are joined into the message; the
		// single button has no listener, so a click just dismisses.
		String msg = rob.isSuccess ? "你被打劫了！金币" + rob.receiverChangeCoin + "，体力" + rob.receiverChangeStamina
				: "有人打劫你，但没有成功！";
		return showDialogSingleButton("被打劫了", msg, null, "知道了", context, null, null);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		// A null or empty title hides the title row instead of leaving an empty gap.
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public SettingDialog setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	public SettingDialog setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
		return setButton(positiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public SettingDialog setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
		return setButton(negativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	private SettingDialog setButton(Button button, String text, final DialogInterface.OnClickListener listener,
			final int which) {
		button.setText(text);
		// A null label hides the button, though its click handler is still replaced.
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener runs before dismissal and receives this dialog and the
					// DialogInterface button constant.
					listener.onClick(SettingDialog.this, which);
				}
				if (isPressAutoDiss) {
					dismiss();
				}
			}
		});
		return this;
	}

	/** 按钮是否可点 */
	public void setButtonEnable(boolean positiveEnable, boolean negativeEnable) {
		positiveButton.setEnabled(positiveEnable);
		negativeButton.setEnabled(negativeEnable);
	}

	/** 按钮点击后是否自动关闭 */
	public void setPressAutoDiss(boolean autoDismiss) {
		// Only buttons wired through setButton read this; input-mode and list handlers ignore it.
		isPressAutoDiss = autoDismiss;
	}

	/** 输入框内容 */
	public void setEditText(String text) {
		// Moving the cursor to the end lets typing continue after the preset text.
		editText.setText(text);
		editText.setSelection(editText.getText().length());
	}

	public String getEditText() {
		return editText.getText().toString();
	}

	/**
	 * 输入模式
	 * @param inputType 输入类型(InputType)
	 * @param maxLength 最多字数
	 * @param lines 行数(0、1为单行)
	 */
	public SettingDialog setEditMode(String title, String hint, String text, int inputType, int maxLength, int lines,
			DialogListener<String> listener) {
		setTitle(title);
		editListener = listener;
		editText.setVisibility(View.VISIBLE);
		editText.setHint(hint);
		editText.setInputType(inputType);
		// Replaces any earlier filters; with maxLength 20, longer input, pasted text included, is
		// cut at 20 characters.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		// Only a count above 1 gives a multi-line box of that height; 0 or 1 keep a single line.
		if (lines > 1) {
			editText.setSingleLine(false);
			editText.setLines(lines);
		} else {
			editText.setSingleLine(true);
		}
		setEditText(text == null ? "" : text);
		positiveButton.setText("确定");
		positiveButton.setVisibility(View.VISIBLE);
		// The OK handler does not dismiss, so the listener can check the input and dismiss through
		// the dialog it receives.
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editListener.onClick(0, getEditText(), SettingDialog.this);
			}
		});
		negativeButton.setText("取消");
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel reports the current text too, then closes.
				editListener.onClick(1, getEditText(), SettingDialog.this);
				dismiss();
			}
		});
		return this;
	}

	/** 选择列表：点某项即以按钮0交回该项文字 */
	public SettingDialog setSelectItems(String title, final String[] items, final DialogListener<String> listener) {
		return setSelectItems(title, items, null, listener);
	}

	/** 带图标的选择列表，icons与items一一对应 */
	public SettingDialog setSelectItems(String title, final String[] items, final int[] icons,
			final DialogListener<String> listener) {
		setTitle(title);
		showList(items, icons, -1, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item text is handed back as button 0 and the dialog closes after the
				// listener returns.
				listener.onClick(0, items[position], SettingDialog.this);
				dismiss();
			}
		});
		return this;
	}

	/** 选择列表：点某项即以按钮0交回该项序号 */
	public SettingDialog setSelectItems(String[] items, final DialogListener<Integer> listener) {
		// No title is set and the dialog stays open after a tap; the listener gets the tapped
		// position.
		showList(items, null, -1, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onClick(0, position, SettingDialog.this);
			}
		});
		return this;
	}

	/** 单选列表：checked为当前选中项，点某项即以按钮0交回其序号 */
	public SettingDialog setSingleChoiceItems(String[] items, int checked, final DialogListener<Integer> listener) {
		// As with the index list, a tap reports its position and leaves the dialog open, so the
		// listener decides when to dismiss.
		showList(items, null, checked, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onClick(0, position, SettingDialog.this);
			}
		});
		return this;
	}

	private void showList(String[] items, final int[] icons, int checked, AdapterView.OnItemClickListener click) {
		listView.setVisibility(View.VISIBLE);
		// A non-negative checked index switches to the platform single-choice row with a radio
		// mark and checks that row; icons are not drawn in this branch.
		if (checked >= 0) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, items));
			listView.setItemChecked(checked, true);
		} else {
			listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView view = (TextView) super.getView(position, convertView, parent);
					// Icons go left of the text and match items by position; rows past the end of
					// a shorter icons array get none.
					if (icons != null && position < icons.length) {
						view.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
					}
					return view;
				}
			});
		}
		// Each call replaces the previous click handler, so only the latest list mode responds.
		listView.setOnItemClickListener(click);
	}
}
