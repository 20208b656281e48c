/*
 * Manages a list of page frames inside one TemplateActivity, with mCurIndex pointing at the frame
 * currently shown. addFramer appends a frame and advances the cursor, detaching the current
 * frame's view while keeping that frame in the list; pop removes the current frame and re-creates
 * the one before it, unless that frame handles the back event itself. Creating a frame attaches
 * its view and fires its resume callbacks, and destroying one detaches the view and fires pause
 * and destroy callbacks. The activity must forward onResume, onPause and onDestroy so the current
 * frame receives them.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common;

import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 Framer控制器
 *  <br>所有的Framer都将加入队列中，遇到新的Framer时，前一个Framer
 *  被销毁，同时被销毁的Framer拥有被恢复的机会，可通过{@link #pop()}退回
 * 
 */
public class FramerControler {
	
	private List<Framer> queue = new ArrayList<>();
	/**
	 * -1 means no frame is shown; every access checks the index against the list bounds.
	 */
	private int mCurIndex = -1;
	private TemplateActivity mActivity;
	
	public FramerControler(TemplateActivity activity) {
		mActivity = activity;
	}
	/**
	 * 添加一个Framer
	 * <br>该Framer会默认销毁前一个Framer，同时会创建这个Framer
	 * @param framer
	 */
	public void addFramer(Framer framer){
		//先加入队列
		queue.add(framer);
		//执行下一个
		next();
	}
	
	/**
	 * 销毁并去除当前Framer
	 * 
	 * <br>并恢复前时的Framer，
	 */
	public boolean pop(){
		return pop(true);
	}
	public void onDestroy(){
		destroy(false);
		queue.clear();
		// Tears down fully: the current frame gets its callbacks, the list is emptied and the
		// activity's content is cleared.
		mActivity.clearContentView();
		mCurIndex = -1;
	}
	
	public void onResume(){
		if(mCurIndex >= 0 && mCurIndex < queue.size())
			queue.get(mCurIndex)._onResume();
	}
	
	public void onPause(){
		if(mCurIndex >= 0 && mCurIndex < queue.size())
			queue.get(mCurIndex)._onPause();
	}
	/**
	 * 销毁当前Framer，创建下一个
	 * @return
	 */
	private boolean next(){
		boolean ret = false;
		//销毁当前的Framer
		destroy(false);
		// Advances by one rather than jumping to the newest entry; adding A then B moves the
		// cursor from -1 to 0, then to 1.
		mCurIndex++;
		if(mCurIndex >= 0 && mCurIndex < queue.size()){
			queue.get(mCurIndex).create();
			ret = true;
		}
		return ret;
	}
	/**
	 * 销毁当前Framer，创建前一个
	 * @return
	 */
	private boolean prev(){
		return prev(true);
	}
	private boolean prev(boolean checkBack){
		boolean ret = false;
		if(checkBack && backPressed()){
			ret = true;
		}else{
			//销毁当前的Framer
			destroy(false);
			mCurIndex--;
			if(mCurIndex >= 0 && mCurIndex < queue.size()){
				queue.get(mCurIndex).create();
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * 销毁当前Framer，创建前一个
	 * @param checkBack false 不判断返回事件
	 * @return true 当前Framer的返回事件已处理，或者已退回到前一个Framer
	 */
	public boolean pop(boolean checkBack){
		boolean ret;
		// With checkBack, the current frame's onBackPressed may handle the event, and then nothing
		// is removed.
		if(checkBack && backPressed()){
			ret = true;
		}else{
			//销毁当前的Framer（同时从队列中销毁）
			destroy(true);
			// E.g. list [A, B] at index 1: B is destroyed and removed, the index becomes 0 and A
			// is re-created from its kept view, returning true; popping again empties the list,
			// leaves -1 and returns false.
			mCurIndex--;
			if(mCurIndex >= 0 && mCurIndex < queue.size()){
				queue.get(mCurIndex).create();
				ret = true;
			}else{
				ret = false;
			}
		}
		return ret;
	}
	/**
	 * 返回事件
	 * @return true 如果当前正处理返回事件
	 */
	private boolean backPressed(){
		// With no current frame the back event counts as unhandled.
		return mCurIndex >= 0 && mCurIndex < queue.size() ? queue.get(mCurIndex).onBackPressed() : false;
	}
	/**
	 * 销毁当前Framer
	 * @param pop true 同时将Framer从队列中移除，否则仍保留在队列中
	 */
	private void destroy(boolean pop){
		if(mCurIndex >= 0 && mCurIndex < queue.size()){
			queue.get(mCurIndex).destroy();
			// Removal uses the current index, so it happens before callers decrement the cursor.
			if(pop)
				queue.remove(mCurIndex);
		}
	}
	
	/**
	 * 页面包装
	 */
	public class Framer implements View.OnClickListener{
		/**
		 * 内容View ID
		 */
		private int layoutId;
		/**
		 * 内容View
		 */
		private View contentView;
		
		public Framer(int layoutId){
			this.layoutId = layoutId;
		}
		
		void create(){
			// A layoutId of zero or below creates nothing and fires no callbacks.
			if(layoutId > 0){
				if(contentView == null){
					// The first creation inflates the layout and runs initView once; later
					// creations re-attach the same view, so widget state survives going back.
					contentView = mActivity.addContentView(layoutId);
					initView();
				}else{
					mActivity.addContentView(contentView);
				}
				_onResume();
			}
		}
		private void destroy(){
			// The view is detached but kept in contentView for a later create; pause callbacks run
			// before onDestroy.
			mActivity.mvContentView(contentView);
			_onPause();
			onDestroy();
		}
		/**
		 * 回调通知，Activity显示时
		 */
		protected void onResume(){}
		/**
		 * 回调通知，Activity隐藏时
		 */
		protected void onPause(){}
		
		void _onResume(){
			// The subclass callback runs first, then the page analytics start; _onPause does the
			// reverse.
			onResume();
			if(!TextUtils.isEmpty(getPageTag())){
				MobclickAgent.onPageStart(getPageTag());
			}
		}
		void _onPause(){
			if(!TextUtils.isEmpty(getPageTag())){
				MobclickAgent.onPageEnd(getPageTag());
			}
			onPause();
		}
		/**
		 * 回调通知，回退操作时
		 */
		protected boolean onBackPressed(){
			//默认不处理返回按键事件
			return false;
		}
		protected void onDestroy(){
			
		}
		protected void initView(){
			
		}
		@Override
		public void onClick(View view) {
			
		}
		protected String getPageTag(){
			return null;
		}
	}
	
}
