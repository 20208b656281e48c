/*
 * Fragment base that inflates getLayoutId into mContentView, calls initViews, and reports page
 * start and end to MobclickAgent. A page counts as shown when it resumes unhidden or, in tab mode,
 * when it is unhidden while resumed; it ends on pause while visible, or when hidden in tab mode.
 * Loading and toast calls go to the host activity when it implements ActivityBaser, with a local
 * ProgressDialog or Toast otherwise, and a dialog given to manageDialog is dismissed and dropped
 * on pause if it is showing.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类：与BaseFragmentActivity相同的ActivityBaser约定
 * <p>
 * 布局由 {@link #getLayoutId()} 给出，创建视图后调用 {@link #initViews()}；
 * 每次对用户可见(恢复且未隐藏，或从隐藏切回)时调用 {@link #_onResume()}。
 */
public abstract class BaseFragment extends Fragment implements ActivityBaser {

	protected View mContentView;
	protected Dialog mDialog;
	private ProgressDialog loadingDialog;
	/** 作为Tab页使用 */
	private boolean isTabMode = false;

	/** 布局 */
	protected abstract int getLayoutId();

	/** 初始化视图 */
	protected void initViews() {
	}

	/** 页面标记(用于页面统计) */
	protected String getPageTag() {
		return null;
	}

	/** 日志标记 */
	protected String getLogTag() {
		return getClass().getSimpleName();
	}

	/** 标记为Tab页：隐藏/显示切换时也按可见处理 */
	protected void setTabMode() {
		isTabMode = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, since the fragment manager adds the view itself;
		// mContentView is set before initViews so getViewById works there.
		mContentView = inflater.inflate(getLayoutId(), container, false);
		initViews();
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restore runs only when the fragment is recreated with saved state, after the view
		// exists.
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		}
	}

	/** 恢复保存的状态(视图创建后) */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fragment resumed while hidden is not counted as shown; in tab mode onHiddenChanged
		// starts the page when it is later unhidden.
		if (!isHidden()) {
			_onResume();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Outside tab mode, hide and show are ignored; in tab mode they end or start the page only
		// while resumed, leaving the rest to pause and resume.
		if (isTabMode && isResumed()) {
			if (hidden) {
				onPageEnd();
			} else {
				_onResume();
			}
		}
	}

	/** 对用户可见时回调 */
	public void _onResume() {
		if (!TextUtils.isEmpty(getPageTag())) {
			MobclickAgent.onPageStart(getPageTag());
		}
	}

	@Override
	public void onPause() {
		dismissLoading();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		// Skipped while hidden, since the page was then either ended on hiding in tab mode or
		// never started.
		if (!isHidden()) {
			onPageEnd();
		}
		super.onPause();
	}

	private void onPageEnd() {
		if (!TextUtils.isEmpty(getPageTag())) {
			MobclickAgent.onPageEnd(getPageTag());
		}
	}

	public View getContentView() {
		return mContentView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewById(int id) {
		// Returns null before onCreateView instead of throwing.
		return mContentView == null ? null : (T) mContentView.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T inflate(int res) {
		// Inflated with no parent, so the root's layout params are dropped; the fragment must be
		// attached.
		return (T) LayoutInflater.from(getActivity()).inflate(res, null);
	}

	protected void batchClick(View.OnClickListener listener, Integer... ids) {
		// Each id must exist in mContentView, otherwise this throws NullPointerException.
		for (Integer id : ids)
			getViewById(id).setOnClickListener(listener);
	}

	protected void batchClick(View.OnClickListener listener, View... views) {
		for (View view : views)
			view.setOnClickListener(listener);
	}

	protected void batchVisible(int state, Integer... ids) {
		for (Integer id : ids)
			getViewById(id).setVisibility(state);
	}

	protected void batchVisible(int state, View... views) {
		for (View view : views)
			view.setVisibility(state);
	}

	protected void setSafeText(TextView view, String text) {
		if (view != null)
			view.setText(TextUtils.isEmpty(text) ? "" : text);
	}

	protected void setSafeText(int txtId, String text) {
		if (txtId > 0) {
			// Ids of zero or below are skipped, and a missing view is ignored by the TextView
			// overload.
			setSafeText((TextView) getViewById(txtId), text);
		}
	}

	@Override
	public void showLoading() {
		showLoading("请稍候...");
	}

	@Override
	public void showLoading(String text) {
		// With an ActivityBaser host the activity's dialog is used and loadingDialog stays null;
		// with no activity nothing is shown.
		if (getActivity() instanceof ActivityBaser) {
			((ActivityBaser) getActivity()).showLoading(text);
		} else if (getActivity() != null) {
			if (loadingDialog == null) {
				loadingDialog = new ProgressDialog(getActivity());
			}
			loadingDialog.setMessage(text);
			loadingDialog.show();
		}
	}

	@Override
	public void dismissLoading() {
		// Dismisses both the host's dialog and any local one, since either may be showing.
		if (getActivity() instanceof ActivityBaser) {
			((ActivityBaser) getActivity()).dismissLoading();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void showToastInfo(final String info) {
		if (getActivity() instanceof ActivityBaser) {
			((ActivityBaser) getActivity()).showToastInfo(info);
		} else if (getActivity() != null) {
			final android.app.Activity activity = getActivity();
			// Posted to the UI thread so this can be called from a background thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	public Dialog manageDialog(Dialog dialog) {
		// A null argument keeps the current mDialog.
		if (dialog == null) {
			return null;
		}
		mDialog = dialog;
		return dialog;
	}

	@Override
	public Dialog getDialog() {
		return mDialog;
	}

	@Override
	public void finish() {
		// Finishes the host activity, not just this fragment; does nothing when detached.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public ActivityBaser getThis() {
		return this;
	}
}
