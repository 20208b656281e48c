/*
 * Shows the saved phrases of one chat type in a list. Tapping a phrase hands its content to the
 * OnSelectListener and closes the dialog. The edit button switches the adapter to edit mode and
 * reveals a button that opens a reusable input dialog for adding a phrase. The constructor sets up
 * the adapter without loading phrases; loadData fills it. Every dismissal, whatever caused it,
 * saves the adapter's phrases and puts the buttons back into view mode.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Phare;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.PhareAdapter;

public class PhareDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, DialogInterface.OnDismissListener {
	private PhareAdapter listAdpater;
	private View btn_edit, btn_new;
	private MHListView listView;
	private SettingDialog mDialog;

	private Activity mContext;
	private OnSelectListener mListener;
	private ChatType mChatType;

	public static interface OnSelectListener {
		public void OnSelect(String content);
	}

	public PhareDialog(Activity context, ChatType chatType, OnSelectListener listener) {
		super(context, R.style.Translucent_Dialog);
		setContentView(R.layout.popview_phare);
		setCanceledOnTouchOutside(true);
		setOnDismissListener(this);
		mContext = context;
		mListener = listener;
		mChatType = chatType;
		initViews();
	}

	public void loadData() {
		listAdpater.setList(Phare.loadPhares(mContext, mChatType));
	}

	private void initViews() {
		View dcView = getWindow().getDecorView();
		btn_edit = dcView.findViewById(R.id.btn_edit);
		btn_new = dcView.findViewById(R.id.btn_new);
		listView = (MHListView) dcView.findViewById(R.id.listView);
		// Caps the list at 60% of the application's reported height; for example, 1920 px gives
		// 1152 px.
		listView.setMaxHeight((int) (MainApplication.getContext().getHeight() * 0.6));
		btn_edit.setOnClickListener(this);
		btn_new.setOnClickListener(this);
		// Taps on the decor view outside the buttons reach the default case and dismiss the
		// dialog.
		dcView.setOnClickListener(this);

		listAdpater = new PhareAdapter(mContext, mChatType);
		listView.setAdapter(listAdpater);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edit:
			btn_edit.setVisibility(View.GONE);
			btn_new.setVisibility(View.VISIBLE);
			listAdpater.setEditable(true);
			break;
		case R.id.btn_new:
			// The input dialog is built once and reused, so its text is cleared before each show.
			if (mDialog == null) {
				mDialog = SettingDialog.builderInput(mContext).setEditMode("新增短语", "发送短语", null, 1, 50, 4, new SettingDialog.DialogListener<String>() {
					@Override
					public void onClick(int button, String result, Dialog dialog) {
						// Button 0 adds the entered phrase; any other button only closes the
						// input.
						if (button == 0) {
							dialog.dismiss();
							listAdpater.addPhare(result);
						} else {
							dialog.dismiss();
						}
					}
				});
			}
			mDialog.setEditText("");
			mDialog.show();
			break;
		default:
			dismiss();
			break;
		}

	}

	/**
	 * Runs on every dismissal, including a touch outside, so edits are saved and the next show
	 * starts out of edit mode.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		listAdpater.savePhare();
		listAdpater.setEditable(false);
		btn_edit.setVisibility(View.VISIBLE);
		btn_new.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Phare one = listAdpater.getItem(pos);
		// Without a listener a tap does nothing and the dialog stays open.
		if (mListener != null) {
			mListener.OnSelect(one.content);
			dismiss();
		}
	}
}
