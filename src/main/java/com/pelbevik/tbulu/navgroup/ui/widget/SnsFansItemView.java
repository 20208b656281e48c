/*
 * Binds one SNS fan to a list row that shows nickname, signature and avatar, plus an invite or
 * add-friend button chosen from the user's registration and friend state. Views are looked up in
 * onFinishInflate and must exist before setUser is called. The avatar is requested through the
 * shared list image loader passed in by the caller. Clicks on either button are passed to an
 * optional listener along with the user bound last.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.enums.OFFSET;
import com.pelbevik.tbulu.navgroup.business.sns.SnsUser;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

/**
 * SNS粉丝项view
 */
public class SnsFansItemView extends RelativeLayout implements View.OnClickListener {

	private ImageView imgAvatar;
	private TextView tvName, tvFeel;
	private SnsUser user;
	private TextView btnInvite, btnAddFriend;
	private OnFansClickListener onFansClickListener;
	
	public void setOnFansClickListener(OnFansClickListener onFansClickListener) {
		this.onFansClickListener = onFansClickListener;
	}

	public SnsFansItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
		tvName = (TextView) findViewById(R.id.tvName);
		tvFeel = (TextView) findViewById(R.id.tvFeel);
		
		btnAddFriend = (TextView) findViewById(R.id.btnAddFriend);
		btnAddFriend.setOnClickListener(this);
		
		btnInvite = (TextView) findViewById(R.id.btnInvite);
		btnInvite.setOnClickListener(this);
	}
	
	public void setUser(SnsUser user, ListViewImgLoder imageLoader, OFFSET imageSize,
			ListViewImgLoder.OnLoadFinishedListener listener) {
		this.user = user;
		
		tvName.setText(user.getNickName());
		tvFeel.setText(user.singature);
		
		// The default avatar replaces any earlier image in this view before the loader is asked
		// for avatarPath. The same default id is passed to the loader as its fallback.
		imgAvatar.setImageResource(user.getDefaultAvatarId());
		imageLoader.loadImage(new ListViewImgLoder.Imager(0, user.avatarPath, imgAvatar, listener,
				imageSize.getValue(), user.getDefaultAvatarId()));
		
		
		// If userId is 3 and isFriend is false, only add-friend shows; if isFriend is true,
		// neither shows. A userId of 0 or less shows only invite.
		if(user.userId > 0){//对方已经注册
			btnAddFriend.setVisibility(user.isFriend ? View.GONE : View.VISIBLE);//如果不是好友，显示加Ta为好友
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
				// With no listener set, the click is ignored; the user is null if no user has been
				// bound yet.
				if(onFansClickListener != null)
					onFansClickListener.onAddFriend(user);
				break;
			case R.id.btnInvite:
				if(onFansClickListener != null)
					onFansClickListener.onInvite(user);
				break;
		}
	}

	public interface OnFansClickListener{
		void onAddFriend(SnsUser user);
		void onInvite(SnsUser user);
	}
}
