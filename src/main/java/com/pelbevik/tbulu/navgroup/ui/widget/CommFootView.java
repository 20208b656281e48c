/*
 * Comment input bar made of a text field, a send button, an @-mention label and an emoji panel
 * that is inflated from a stub and starts hidden. It keeps two reply states apart: an @-mention
 * set by one bus message, and a reply target set by another, which turns the send button into a
 * cancel-or-reply toggle. The bus receiver is registered only while the view is attached. A send
 * either passes the text with the active target to OnSendCommentListener or, for an empty reply,
 * just leaves reply mode. Every click handled here first hides the keyboard, and
 * OnPhizViewDisplayListener hears the panel's visibility after each toggle or send.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Phiz;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

/**
 * 评论底部View
 */
public class CommFootView extends LinearLayout implements View.OnClickListener,PhizsView.OnPhizSelectListener{
	private TextView tx_reply,chatting_send_btn;
	public EditText chatting_content_et;
	protected View sel_phiz;
	private OnSendCommentListener mListener;
	private OnPhizViewDisplayListener mPhizViewListener;
	private PhizsView phizView;
	/**
	 * replyUId and replyName hold the @-mention target; replyTreaUId and replyTreaUName hold the
	 * reply target, which counts as active only while the name is non-null and the id is above 0.
	 */
	private long replyUId;
	private String replyName;
	private long replyTreaUId;
	private String replyTreaUName;
	public CommFootView(Context context) {
		super(context);
	}
	
	public CommFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tx_reply = (TextView) findViewById(R.id.tx_reply);
		chatting_send_btn = (TextView) findViewById(R.id.chatting_send_btn);
		chatting_content_et = (EditText) findViewById(R.id.chatting_content_et);
		sel_phiz=findViewById(R.id.sel_phiz);
		chatting_send_btn.setOnClickListener(this);
		sel_phiz.setOnClickListener(this);
		// ViewStub.inflate replaces the stub in the tree, so a second lookup of phizStub would
		// return null; the null check keeps that from being tried.
		if(phizView==null){
			phizView = (PhizsView) ((ViewStub)findViewById(R.id.phizStub)).inflate();
			phizView.setOnPhizSelectListener(this);
			phizView.setViewMode(true);
			phizView.setVisibility(GONE);
		}
		chatting_content_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// In reply mode the button text switches between the reply and cancel words and
				// its enabled state is left alone; otherwise empty text disables send, so a plain
				// comment cannot go out empty.
				if(replyTreaUName!=null&&replyTreaUId>0){
					if(s.length()>0){
						chatting_send_btn.setText("回复");
					}else{
						chatting_send_btn.setText("取消");
					}
				}else{
					if(s.length()>0){
						chatting_send_btn.setEnabled(true);
					}else{
						chatting_send_btn.setEnabled(false);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		chatting_content_et.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				showSoftPan();
				if (phizView != null) {
					phizView.setVisibility(GONE);
				}
				// Returning true consumes the touch, so the EditText's own touch handling does not
				// run; focus and the keyboard come from showSoftPan instead.
				return true;
			}
		});
	}
	
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage mMessage) {
			// @某人
			if(mMessage.what()==GlobalConstant.MSG_ACTIVE_REPLY_SET){
				replyName=(String) mMessage.obj();
				replyUId=mMessage.arg1();
				tx_reply.setText("@ "+replyName);
				tx_reply.setVisibility(View.VISIBLE);
			}
			// 回复某人
			if(mMessage.what()==GlobalConstant.MSG_ACTIVE_REPLY_SET_T){
				// The fields are set before setText("") so the text watcher already sees reply
				// mode; the cancel label and the enabled state are then set outright, since in
				// reply mode the watcher changes only the label.
				replyTreaUName=(String) mMessage.obj();
				replyTreaUId=mMessage.arg1();
				chatting_content_et.setHint("回复"+replyTreaUName+":");
				chatting_content_et.setText("");
				chatting_send_btn.setText("取消");
				chatting_send_btn.setEnabled(true);
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister calls in onDetachedFromWindow, so messages sent while the
		// view is detached are not received.
		MessageBus.getBusFactory().register(GlobalConstant.MSG_ACTIVE_REPLY_SET, mEventReceiver);
		MessageBus.getBusFactory().register(GlobalConstant.MSG_ACTIVE_REPLY_SET_T, mEventReceiver);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_ACTIVE_REPLY_SET, mEventReceiver);
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_ACTIVE_REPLY_SET_T, mEventReceiver);
	}
	
	public void setOnSendCommentListener(OnSendCommentListener listener){
		this.mListener=listener;
	}
	public void setOnPhizViewDisplayListener(OnPhizViewDisplayListener listener){
		this.mPhizViewListener=listener;	
	}
	
	@Override
	public void onClick(View v) {
		// Runs for every click, the emoji toggle included, so opening the panel also drops the
		// keyboard.
		hideSoftPan();
		switch (v.getId()) {
		case R.id.sel_phiz:
			if (phizView.getVisibility() == View.VISIBLE) {
				phizView.setVisibility(GONE);
			} else {
				phizView.setVisibility(View.VISIBLE);
			}
			if(mPhizViewListener!=null){
				mPhizViewListener.onPhizViewDisplay(phizView.getVisibility()==View.VISIBLE);
			}
			break;
		case R.id.chatting_send_btn:
			String content = chatting_content_et.getText().toString();
			// In reply mode, empty text acts as cancel and only leaves reply mode, while non-empty
			// text is sent with the reply target; both paths restore the empty hint and the plain
			// comment label.
			if(replyTreaUName!=null&&replyTreaUId>0){
				if(content.isEmpty()){
					replyTreaUName=null;
					replyTreaUId=0;
					chatting_content_et.setHint("");
					chatting_send_btn.setText("评论");
				}else{
					if(mListener!=null){
						mListener.onSendCommet(content, replyTreaUId,replyTreaUName);
					}
					replyTreaUName=null;
					replyTreaUId=0;
					chatting_content_et.setHint("");
					chatting_send_btn.setText("评论");
				}
			}else{
				// Without an @-mention, replyUId is 0 and replyName is null. These values are cleared
				// after sending, together with the label.
				if(mListener!=null){
					mListener.onSendCommet(content, replyUId,replyName);
				}
				replyUId=0;
				replyName=null;
			}
			tx_reply.setVisibility(View.GONE);
			// Reply mode has already ended here, so the watcher takes its plain branch on this
			// empty text and disables send until new text is typed.
			chatting_content_et.setText("");
			phizView.setVisibility(View.GONE);
			if(mPhizViewListener!=null){
				mPhizViewListener.onPhizViewDisplay(phizView.getVisibility()==View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 隐藏软键盘
	 */
	public void hideSoftPan(){
		chatting_content_et.clearFocus();
		if (getContext() != null) {
			try {
				InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(chatting_content_et.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 显示键盘
	 */
	public void showSoftPan() {
		chatting_content_et.requestFocus();
		if (getContext() != null) {
			try {
				InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as hideSoftPan
				// does.
				inputManager.showSoftInput(chatting_content_et, InputMethodManager.SHOW_FORCED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 重置EditText状态
	 */
	public void resetEt() {
		// The fields are cleared before setText("") so the text watcher sees plain mode and
		// disables send for the empty field.
		replyTreaUId = 0;
		replyTreaUName=null;
		replyUId=0;
		replyName=null;
		chatting_content_et.setHint("");
		chatting_send_btn.setText("评论");
		tx_reply.setVisibility(View.GONE);
		chatting_content_et.setText("");
		phizView.setVisibility(View.GONE);
	}
	
	public boolean getPhizViewVisibility(){
		return phizView.getVisibility()==View.VISIBLE;
	}
	
	public interface OnSendCommentListener{
		public void onSendCommet(String content, long accountId, String AtUserName);
	}
	public interface OnPhizViewDisplayListener{
		public void onPhizViewDisplay(boolean isDisplay);
	}

	@Override
	public void onPhizSelect(Phiz item) {
		// Delete entries remove content through SpanEditText, system faces insert the image for
		// faceId, and other items change no text; the panel stays open and the keyboard is hidden
		// afterwards.
		if(item.isDelOp()){
			SpanEditText.animDelDown(chatting_content_et);
		}else if(item.isSystem()){
			chatting_content_et.requestFocus();
			SpanEditText.insertImage(chatting_content_et, item.faceId);
		}
		hideSoftPan();
	}

	@Override
	public void onPhizDelete(Phiz item) {
		
	}
	
}
