/*
 * Plays a one-shot gift animation in a full-screen popup with a transparent background. bindData
 * takes an image id and loads that image into the gift view through FiledImgLoader. Only when the
 * loader reports it has finished does showGiftAnimation start a chain in which each animation's
 * end listener starts the next one. In that chain the text view flies in, the gift rises and fades
 * in, then swells, then shrinks to nothing, and the popup dismisses itself. Each dismiss, whether
 * from the chain or from a negative id, also destroys the loader.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

public class GiftAnimationPopWindow extends PopupWindow {

	/**
	 * Host screen; this class uses it only to show the failure toast.
	 */
	ActivityBaser mContext;

	private ImageView iv_gift;

	private TextView tv_girl,tv_firework;

	private FiledImgLoader mFiledImgLoader;
	
	/**
	 * Inflates the layout at full width and height over a transparent background. The popup is
	 * made focusable so that it receives key events while it is showing.
	 */
	public GiftAnimationPopWindow(ActivityBaser context) {
		super(LayoutInflater.from(context.getActivity()).inflate(
				R.layout.popview_gift_animation, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mContext = context;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		initViews();
	}

	private void initViews() {
		View v = getContentView();
		iv_gift = (ImageView) v.findViewById(R.id.iv_gift);
		tv_girl = (TextView) v.findViewById(R.id.tv_girl);
		tv_firework = (TextView) v.findViewById(R.id.tv_firework);
		mFiledImgLoader = new FiledImgLoader(v);
	}

	public void bindData(long imgId) {

		// A negative id means there is no image to show. The user gets a retry toast and the popup
		// closes before any load starts, and closing also destroys the loader.
		if (imgId < 0) {
			mContext.showToastInfo("亲，没有加载出来数据，请重试下~");
			dismiss();
			return;
		}

		// Clearing both the image and the background and hiding the view keeps a previous gift
		// from showing during the fly-in. The gift becomes visible only when step 2 starts.
		iv_gift.setImageResource(0);
		iv_gift.setBackgroundResource(0);
		iv_gift.setVisibility(View.GONE);
		// The zero size and stub arguments go straight to the loader. The callback ignores the id
		// and the bitmap it receives and uses only the finish event to start the animation.
		mFiledImgLoader.loadImage(new FiledImgLoader.FiledImager(imgId,
				iv_gift, 0, 0, new ListViewImgLoder.OnLoadFinishedListener() {
					@Override
					public void onFinish(long indexId, Bitmap bmp) {
						showGiftAnimation();
					}
				}));
	}
	
	//动画1
	private void showGiftAnimation(){
		
		// Four 1000 ms steps run back to back, about 4 s in all. The value 5 is the peak scale the
		// gift reaches in step 3 and also the starting scale of step 4, so the shrink continues
		// from the size where the swell ended.
		final float scale_Factor = 5;
		final int animationTime = 1000;
	
		// Starts the text view two of its own widths to the right and slides it left to its
		// laid-out place, slowing as it arrives. For example, a 200 px wide view starts 400 px to
		// the right.
		Animation tweenFly = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0);
		tweenFly.setDuration(animationTime);
		tweenFly.setInterpolator(new DecelerateInterpolator());
		
		// The positive Y start of 1.3 heights places the gift below its slot, and it moves up to
		// rest at its own position. For example, a 100 px tall image starts 130 px lower.
		Animation moveDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.3f, Animation.RELATIVE_TO_SELF, 0);
		moveDown.setDuration(animationTime);
		moveDown.setInterpolator(new DecelerateInterpolator());
		
		Animation showGift = new AlphaAnimation(0f, 1f);
		showGift.setDuration(animationTime);
		
		// Passing false lets each child keep its own interpolator. The rise decelerates, while the
		// fade keeps its default interpolator.
		final AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(moveDown);
		animationSet.addAnimation(showGift);
		
		//缩放
		final Animation scale = new ScaleAnimation(1.0f, scale_Factor, 1.0f, scale_Factor,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(animationTime);
		scale.setInterpolator(new AccelerateInterpolator());
		
		//消失
		final Animation scale_end = new ScaleAnimation(scale_Factor, 0.0f, scale_Factor, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale_end.setDuration(animationTime);
		scale_end.setInterpolator(new DecelerateInterpolator());
		
		// This fade is half as long as the swell, so the text view is gone midway through step 3.
		final Animation hideGirl = new AlphaAnimation(1f, 0f);
		hideGirl.setDuration(500);
		
		tv_girl.setVisibility(View.VISIBLE);
		// Starting the animation before the listeners below are attached still works. The
		// animation only begins on a later frame, and every listener is set before this method
		// returns.
		tv_girl.startAnimation(tweenFly);
		//1.飞入动画
		tweenFly.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// bindData left the gift GONE, so it is revealed only here, at the end of the
				// fly-in.
				iv_gift.setVisibility(View.VISIBLE);
				//2.下坠动画
				iv_gift.startAnimation(animationSet);
				
			}
		});
		
		
		
		//2.下坠动画
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			// Without fill-after, the gift returns to its normal transform when the set ends. That
			// matches the 1.0 starting scale of the swell, so there is no jump.
			@Override
			public void onAnimationEnd(Animation animation) {
				//3.爆炸动画
				iv_gift.startAnimation(scale);
				
			}
		});
		
		
		
		//3.爆炸动画
		scale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
				// The text fade is tied to the start of the swell rather than chained after it, so
				// the two run at the same time.
				tv_girl.startAnimation(hideGirl);
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				//4.缩放动画
				iv_gift.startAnimation(scale_end);
				
			}
		});
		
		//4.缩放动画
		scale_end.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
					// The end of the last step closes the popup, and the overridden dismiss then
					// destroys the image loader.
					dismiss();
			}
		});
		
		//5.女孩淡出动画
		hideGirl.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Setting GONE after the fade keeps the text view hidden once the alpha animation
				// no longer applies.
				tv_girl.setVisibility(View.GONE);
			}
		});

	}
	
	//动画2
	private void showGiftAnimation2(){
		
		final float SCALE_FACTOR = 3;
		final int durationSet = 2000;
		
		//1.1 烟花放大
		Animation fireWorkShowZoom = new ScaleAnimation(0f, SCALE_FACTOR, 0f, SCALE_FACTOR, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		fireWorkShowZoom.setDuration(durationSet);
		
		//1.2 烟花显示
		Animation fireWorkShowAlpha = new AlphaAnimation(0f, 1f);
		fireWorkShowAlpha.setDuration(durationSet);
		
		//2.1烟花消失
		Animation fireWorkHideAlpha = new AlphaAnimation(1f, 0f);
		fireWorkHideAlpha.setDuration(durationSet);
		
		//2.2烟花保持放大
		Animation fireWorkHideZoom = new ScaleAnimation(SCALE_FACTOR, SCALE_FACTOR, SCALE_FACTOR, SCALE_FACTOR,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		fireWorkHideZoom.setDuration(durationSet);
		
		//3.1礼物放大
		Animation giftShowZoom = new ScaleAnimation(0f, SCALE_FACTOR, 0f, SCALE_FACTOR, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		giftShowZoom.setDuration(durationSet);
		
		//3.2礼物保持放大
		Animation giftHideZoom = new ScaleAnimation(SCALE_FACTOR, SCALE_FACTOR, SCALE_FACTOR, SCALE_FACTOR,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		giftHideZoom.setDuration(1000);
		
		//4.1烟花显示
		final AnimationSet fireWorkShow = new AnimationSet(false);
		fireWorkShow.addAnimation(fireWorkShowZoom);
		fireWorkShow.addAnimation(fireWorkShowAlpha);
		
		//4.2烟花消失
		AnimationSet fireWorkHide = new AnimationSet(false);
		fireWorkHide.addAnimation(fireWorkHideZoom);
		fireWorkHide.addAnimation(fireWorkHideAlpha);
		
		tv_firework.setVisibility(View.VISIBLE);
		tv_firework.startAnimation(fireWorkShow);
		fireWorkShow.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
					iv_gift.postDelayed(new Runnable() {
						@Override
						public void run() {
							iv_gift.setVisibility(View.VISIBLE);
							iv_gift.startAnimation(giftShowZoom);
						}
					}, 1000);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_firework.startAnimation(fireWorkHide);
				
			}
		});
		
		fireWorkHideAlpha.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_firework.setVisibility(View.GONE);
			}
		});
		
		
		giftShowZoom.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv_gift.startAnimation(giftHideZoom);
			}
		});
		
		giftHideZoom.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv_gift.setVisibility(View.GONE);
				dismiss();
			}
		});
		
		
	}
	
	
	@Override
	public void dismiss() {
		// Releases the image loader on every close, whether the close comes from the animation
		// chain, from a negative id or from the host.
		super.dismiss();
		if (mFiledImgLoader != null) {
			mFiledImgLoader.destory();
		}
	}
}
