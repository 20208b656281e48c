/*
 * Binds one phone contact to a list row that shows its name and phone number, plus either an
 * invite button or an add-friend button chosen from the contact's registration and friend state.
 * Views are looked up once in onFinishInflate, so setContact only works after inflation has
 * finished. Clicks on either button are passed to an optional listener along with the contact
 * bound last.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;

/**
 * 手机联系人项view
 */
public class PhoneContactItemView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Set by setContact and handed to the listener on click; it stays null if a button is clicked
	 * before any contact is bound.
	 */
	private SnsUser contact;
	private TextView tvName, tvPhone;
	private TextView btnInvite, btnAddFriend;
	private OnPhoneContactClickListener onPhoneContactClickListener;
	
	public void setOnPhoneContactClickListener(
			OnPhoneContactClickListener onPhoneContactClickListener) {
		this.onPhoneContactClickListener = onPhoneContactClickListener;
	}

	public PhoneContactItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tvName = (TextView) findViewById(R.id.tvName);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		
		btnInvite = (TextView) findViewById(R.id.btnInvite);
		btnInvite.setOnClickListener(this);
		
		btnAddFriend = (TextView) findViewById(R.id.btnAddFriend);
		btnAddFriend.setOnClickListener(this);
	}
	
	/**
	 * Can be called again with another contact, which overwrites the text and sets both buttons'
	 * visibility each time.
	 */
	public void setContact(SnsUser contact) {
		this.contact = contact;
		
		tvName.setText(contact.username);
		tvPhone.setText(contact.getPhone());
		// Three outcomes: userId 7 with isFriend false shows only add-friend, userId 7 with
		// isFriend true shows neither button, and userId 0 or below shows only invite.
		if(contact.userId > 0){//对方已经注册
			if(!contact.isFriend){//如果不是好友，显示加Ta为好友
				btnAddFriend.setVisibility(View.VISIBLE);
			}else{
				btnAddFriend.setVisibility(View.GONE);
			}
			btnInvite.setVisibility(View.GONE);
		}else{//未注册
			btnAddFriend.setVisibility(View.GONE);
			btnInvite.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnAddFriend:
				// With no listener set, the click is silently ignored.
				if(onPhoneContactClickListener != null)
					onPhoneContactClickListener.onAddFriend(contact);
				break;
			case R.id.btnInvite:
				if(onPhoneContactClickListener != null)
					onPhoneContactClickListener.onInvite(contact);
				break;
		}
	}
	
	public interface  OnPhoneContactClickListener{
		void onAddFriend(SnsUser contact);
		void onInvite(SnsUser contact);
	}
}
