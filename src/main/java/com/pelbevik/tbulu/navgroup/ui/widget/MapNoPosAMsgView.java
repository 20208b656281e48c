/*
 * Shows a message bubble with the sender's avatar and name. It flies in from its laid-out spot,
 * holds for 3 seconds, then flies out and hides. onFinishInflate builds two pairs of AnimatorSets
 * from the app's width and height: a normal pair and a "UFO" pair used when isDot is set, which
 * differ only in vertical travel (0.5 against 0.35 of the height). setVisibility(VISIBLE) starts
 * the matching in-animation, whose end posts runnable. The runnable starts the out-animation,
 * whose end hides the view through the superclass. The view passes itself as a
 * TimerManager.DelayNexter to the inner MapActiveMsgView, and it forwards next(true) to the
 * DelayNexter given to bindData until the view is set GONE.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class MapNoPosAMsgView extends LinearLayout implements TimerManager.DelayNexter{
	
	private MapActiveMsgView map_active_msg;
	private ImageView ic_map_avater;
	private TextView tx_map_name;
	private TextView active_name;
	private View active_lay;
	private boolean isDot;
	/**
	 * External pacing callback supplied by bindData; it is cleared when the view is set GONE, so
	 * later next calls do nothing.
	 */
	private TimerManager.DelayNexter mDelayNexter;

	/**
	 * Message whose reci_uid and send_uid the click handlers read, so bindData must run before any
	 * tap.
	 */
	private Msg mData;
	@Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	map_active_msg = (MapActiveMsgView) findViewById(R.id.map_active_msg);
    	ic_map_avater = (ImageView) findViewById(R.id.ic_map_avater);
    	tx_map_name = (TextView) findViewById(R.id.tx_map_name);
    	active_name = (TextView) findViewById(R.id.active_name);
    	active_lay = findViewById(R.id.active_lay);
    	
    	// In the layout editor, the animator and click set-up is skipped because it reads the
    	// running application's size.
    	if(isInEditMode()){
    	     return;
    	     }
    	
    	int width = MainApplication.getContext().getWidth();
    	int h = MainApplication.getContext().getHeight();
    	// Used by reset to push the view partly past the top-right corner; e.g. height 1920 gives
    	// -480 top and width 1080 gives -540 right.
    	marginTop = -(h/4);
    	marginRight = -width/2;
    	mRightIn = new AnimatorSet();
		// Entry moves 70% of the width left and half the height down, grows from zero scale and
		// fades up from half alpha; e.g. 1080x1920 ends at X -756, Y +960.
		mRightIn.playTogether(
				ObjectAnimator.ofFloat(this, "translationX", 0,-width*0.7f),
				ObjectAnimator.ofFloat(this, "translationY", 0,h*0.5f),
				ObjectAnimator.ofFloat(this, "scaleX", 0F,1F),
				ObjectAnimator.ofFloat(this, "scaleY", 0F,1F),
				ObjectAnimator.ofFloat(this, "alpha", 0.5F,1F));
		mRightIn.setDuration(1000);
	    mRightIn.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Removing any pending exit first keeps repeated entries from queuing
						// several exits; the exit fires 3 s after arrival.
						removeCallbacks(runnable);
						postDelayed(runnable, 3000);
					}

				});
	    
	    mLeftOut = new AnimatorSet();
	    mLeftOut.playTogether(
				ObjectAnimator.ofFloat(this, "translationX", -width*0.7f,-(-marginRight+width)),
				ObjectAnimator.ofFloat(this, "translationY", h*0.5f,0F),
				ObjectAnimator.ofFloat(this, "scaleX", 1F,0F),
				ObjectAnimator.ofFloat(this, "scaleY", 1F,0F),
				ObjectAnimator.ofFloat(this, "alpha", 1F,0.0F));
	    mLeftOut.setDuration(1000);
	    mLeftOut.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Calls the superclass to bypass this class's override, so finishing the exit
				// neither notifies mDelayNexter nor cancels the sets.
				MapNoPosAMsgView.super.setVisibility(View.GONE);
			}

		});
	    
	    // UFO variant for dot messages; it matches the normal pair except that it travels 0.35 of
	    // the height instead of 0.5.
	    mUFORightIn = new AnimatorSet();
	    mUFORightIn.playTogether(
	    		ObjectAnimator.ofFloat(this, "translationX", 0,-width*0.7f),
	    		ObjectAnimator.ofFloat(this, "translationY", 0,h*0.35f),
	    		ObjectAnimator.ofFloat(this, "scaleX", 0F,1F),
	    		ObjectAnimator.ofFloat(this, "scaleY", 0F,1F),
	    		ObjectAnimator.ofFloat(this, "alpha", 0.5F,1F));
	    mUFORightIn.setDuration(1000);
	    mUFORightIn.addListener(new AnimatorListenerAdapter() {
	    	@Override
	    	public void onAnimationEnd(Animator animation) {
	    		removeCallbacks(runnable);
	    		postDelayed(runnable, 3000);
	    	}
	    	
	    });
	    
	    mUFOLeftOut = new AnimatorSet();
	    mUFOLeftOut.playTogether(
	    		ObjectAnimator.ofFloat(this, "translationX", -width*0.7f,-(-marginRight+width)),
	    		ObjectAnimator.ofFloat(this, "translationY", h*0.35f,0F),
	    		ObjectAnimator.ofFloat(this, "scaleX", 1F,0F),
	    		ObjectAnimator.ofFloat(this, "scaleY", 1F,0F),
	    		ObjectAnimator.ofFloat(this, "alpha", 1F,0.0F));
	    mUFOLeftOut.setDuration(1000);
	    mUFOLeftOut.addListener(new AnimatorListenerAdapter() {
	    	@Override
			public void onAnimationEnd(Animator animation) {
		    	MapNoPosAMsgView.super.setVisibility(View.GONE);
		    }
	    	
	    });
	    
    	ic_map_avater.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens user info with HostType.HOST_ACTIVE, passing the message's reci_uid and
				// send_uid.
				UserInfoActivity.startGroupActivity(getContext(), mData.reci_uid, HostType.HOST_ACTIVE,  mData.send_uid);
			}
		});
    	
    	active_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the Active cached under reci_uid converted to a Long and opens its info
				// screen.
				ActiveInfoActivity.startActivity(getContext(), ActiveCache.getInstance()._get(Long.valueOf(mData.reci_uid)));
			}
		});
    }
    
    /**
     * Exit trigger; it does nothing while the matching in-animation is still running, so the
     * bubble is not pulled out mid-entry, and it reads isDot at run time.
     */
    Runnable runnable = new Runnable() {
    	
		@Override
		public void run() {
			if (isDot) {
				if(!mUFORightIn.isRunning()){
					mUFOLeftOut.start();
				}
			}else{
				if(!mRightIn.isRunning()){
					mLeftOut.start();
				}
			}
		}
	};
	
	private int marginTop;
	private int marginRight;
	private AnimatorSet mLeftOut;
	private AnimatorSet mRightIn; 
	private AnimatorSet mUFOLeftOut;
	private AnimatorSet mUFORightIn; 
	
	public MapNoPosAMsgView(Context context) {
		super(context);
	}
	
	public MapNoPosAMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Pins the view to the parent's top-right with the negative margins from onFinishInflate; the
	 * parent must give RelativeLayout parameters or the cast fails.
	 */
	public void reset() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		lp.topMargin = marginTop;
		lp.rightMargin = marginRight;
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP );
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT );
		setLayoutParams(lp);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// A running exit is cancelled before the entry restarts so the two sets do not drive the
		// same properties at once.
		if(visibility == View.VISIBLE){
			if (isDot) {
				mUFOLeftOut.cancel();
			}else{
				mLeftOut.cancel();
			}
			if (isDot) {
				mUFORightIn.start();
			}else{
				mRightIn.start();
			}
			
		}
		else if(View.GONE == visibility){
			// GONE notifies the external nexter with true before dropping it, then cancels only
			// the pair that matches the current isDot.
			next(true);
			mDelayNexter = null;
			if (isDot) {
				mUFOLeftOut.cancel();
				mUFORightIn.cancel();
			}else{
				mLeftOut.cancel();
				mRightIn.cancel();
			}
		}
	}

	/**
	 * isDot must be stored before the view is made visible, since setVisibility and runnable
	 * choose the animation pair from it.
	 */
	public void bindData(Msg data, boolean isDot,Active act,FiledImgLoader imager,TimerManager.DelayNexter delayNexter) {
		mData = data;
		this.isDot = isDot;
		mDelayNexter = delayNexter;
		map_active_msg.bindData(data,isDot ,imager ,this);
		if(act!=null){
			active_name.setText(act.getDisplayName());
			active_lay.setVisibility(View.VISIBLE);
		}else{
			active_lay.setVisibility(View.GONE);
		}
		// The sender's role is looked up by sender, host type and receiver; if it is absent, the
		// message's send name and a default avatar drawable are used.
		Role user = UserMapCache.getInstance().getMapUser(data.send_uid ,data.getHostType(), data.reci_uid);
		if(user!=null){
			tx_map_name.setText(user.getDisplayName());
			imager.loadImage(new FiledImgLoader.FiledImager(user.getAvater(), ic_map_avater, 0 ,0));
		}else{
			tx_map_name.setText(data.getSendName());
			ic_map_avater.setImageResource(R.drawable.ic_user_women);
		}
		// Tells the external nexter that binding is done.
		next(true);
	}

	@Override
	public void delayNext(boolean delayNext) {
		if(!delayNext){
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (isDot) {
						if(!mUFORightIn.isRunning()){
							mUFOLeftOut.start();
						}
					}else{
						if(!mRightIn.isRunning()){
							mLeftOut.start();
						}
					}
				}
			}, 3000);
		}else{
			if (isDot) {
				mUFORightIn.cancel();
				mUFOLeftOut.cancel();
				mUFORightIn.start();
			}else{
				mRightIn.cancel();
				mLeftOut.cancel();
				mRightIn.start();
			}
		}
	}
	
	private void next(boolean delayNext){
		if(mDelayNexter!=null){
			mDelayNexter.delayNext(delayNext);
		}
	}
}
