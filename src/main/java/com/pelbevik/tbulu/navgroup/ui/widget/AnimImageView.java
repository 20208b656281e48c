/*
 * An image view that animates only while the item id it is bound to matches the play id delivered
 * by bus start and end messages. It registers for these only while attached. start and stop set
 * playID and isPlay, then update picks the mode. For an AnimationDrawable it steps frames by hand,
 * with postDelayed calling run, which calls update again. For any other drawable it starts or
 * clears a rotating view animation. stop also calls the optional DelayNexter.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class AnimImageView extends SafeImageView implements Runnable {

	public Animation mLoadingAnim;
	private AtomicBoolean isPlay = new AtomicBoolean();
	/**
	 * bindID is the item this view shows; playID is the item being played, reset to 0 by stop.
	 */
	private long bindID, playID;
	private TimerManager.DelayNexter mNexter;

	public AnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimImageView(Context context) {
		this(context, null);
	}

	private void initAnim() {
		if (mLoadingAnim == null) {
			mLoadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
			mLoadingAnim.setInterpolator(new LinearInterpolator());
			// The animation is loaded once, lazily, and reused: one linear 1000 ms cycle.
			mLoadingAnim.setDuration(1000);
		}
	}

	public void bindId(long id) {
		bindID = id;
	}

	public void bindNexter(TimerManager.DelayNexter next) {
		mNexter = next;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.MSG_PLAY_RECORD_START, GlobalConstant.MSG_PLAY_RECORD_END);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.MSG_PLAY_RECORD_START, GlobalConstant.MSG_PLAY_RECORD_END);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.GONE) {
			stop(true);
		}
	}

	@Override
	public void setImageResource(int resId) {
		// An AnimationDrawable is reset to frame 0 and stopped so its own playback never runs;
		// update advances the frames instead.
		Drawable d = getResources().getDrawable(resId);
		if (d instanceof AnimationDrawable) {
			AnimationDrawable animation = (AnimationDrawable) d;
			super.setImageDrawable(animation);
			animation.selectDrawable(0);
			animation.stop();
		} else {
			super.setImageDrawable(d);
		}
	}

	// play / stop requests carrying the id of the item to animate
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage msg) {
			switch (msg.what()) {
				case GlobalConstant.MSG_PLAY_RECORD_START:
					// Start matches against bindID, but end matches against playID, so an end
					// message stops only the item that is currently playing.
					if ((Long) msg.obj() == bindID)
						start((Long) msg.obj());
					break;
				case GlobalConstant.MSG_PLAY_RECORD_END:
					if ((Long) msg.obj() == playID)
						stop(false);
					break;
			}
		};
	};

	public void start(long id) {
		playID = id;
		isPlay.set(true);
		update(false);
	}

	public void stop(boolean isGone) {
		playID = 0;
		isPlay.set(false);
		update(isGone);
		if (mNexter != null)
			mNexter.delayNext(false);
	}

	/**
	 * Each tick reschedules itself only while isPlay is set, so after stop the next run resets to
	 * frame 0 and the frame loop ends.
	 */
	private void update(boolean isGone) {
		Drawable bg = getDrawable();
		if (bg != null && bg instanceof AnimationDrawable) {
			AnimationDrawable animation = (AnimationDrawable) bg;
			if (isPlay.get()) {
				if (bindID == playID) {
					// With 3 frames and curIndex 2, the index becomes 3, wraps to 0, frame 0 is
					// shown and the next tick is posted after frame 0's duration.
					curIndex++;
					if (curIndex >= animation.getNumberOfFrames()) {
						curIndex = 0;
					}
					animation.selectDrawable(curIndex);
					postDelayed(this, animation.getDuration(curIndex));
				} else {
					// The view was rebound to another id while playing: it holds frame 0 and
					// checks again every 1000 ms.
					curIndex = 0;
					animation.selectDrawable(0);
					postDelayed(this, 1000);
				}
			} else {
				curIndex = 0;
				animation.selectDrawable(0);
			}
		} else {
			if (isPlay.get()) {
				if (bindID == playID) {
					startAnim();
				} else {
					stopAnim(isGone);
				}
			} else {
				stopAnim(isGone);
			}
		}
	}

	private int curIndex;

	private void startAnim() {
		super.setVisibility(View.VISIBLE);
		initAnim();
		startAnimation(mLoadingAnim);
	}

	private void stopAnim(boolean isGone) {
		clearAnimation();
		// The super call skips this class's setVisibility override, which would call stop again
		// and re-enter update.
		if (isGone)
			super.setVisibility(View.GONE);
	}

	@Override
	public void run() {
		update(false);
	}
}
