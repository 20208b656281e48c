/*
 * Plays an action effect on a Baidu map. An image flies by tween animation from the sender's icon
 * to a geographic point, then one or two GIFs play at that point, and finally
 * delayNexter.delayNext(false) is called. bindData first resets the previous effect with clear,
 * then posts the animation for the action type. The flying ImageView and the GifImageView are each
 * created once, added to the map view and reused, and mCallbacks holds the GIF timers still
 * pending so clear can cancel them. clear and a GIF resource of 0 call delayNext(true) instead.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapView.LayoutParams;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActionType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class MapActionView {
	
	private MapView mapView;
	private ImageView animView;
	private GifImageView gifView;
	private RoleImageView iconView;
	private FiledImgLoader imgLoader;
	
	/**
	 * Target point of the effect; buildGifView also uses it to anchor the GIF view when the view
	 * is first added.
	 */
	private GeoPoint gp;
	private Role mSendRole;
	/**
	 * When false, the three animations start without their sound effect.
	 */
	private boolean isAudioOpen = true;
	private TimerManager.DelayNexter	delayNexter;
	/**
	 * GIF timers posted on mapView by gifAnim that have not run yet. Each one removes itself when
	 * it runs, and clear removes the rest from the queue.
	 */
	private ArrayList<Runnable> mCallbacks = new ArrayList<Runnable>();

	public MapActionView(MapView mapView, FiledImgLoader imgLoader, RoleImageView iconView) {
		super();
		this.mapView = mapView;
		this.imgLoader = imgLoader;
		this.iconView = iconView;
		iconView.setSmallFrame();
	}
	
	public void bindData(MapView mapView, boolean isAudioOpen, final ActionType type, final GeoPoint gp, Role sendRole, final TimerManager.DelayNexter delayNexter) {
		// Runs before the fields are set, so its delayNext(true) goes to the previous delayNexter.
		this.clear();
		
		this.mapView = mapView;
		this.isAudioOpen = isAudioOpen;
		this.delayNexter = delayNexter;
		this.gp = gp;
		this.mSendRole = sendRole;
		
		
		// Without a sender the icon keeps its previous state, and the animations still read its
		// left and top as their start point.
		if (this.mSendRole != null) {
			this.iconView.setRole(imgLoader, mSendRole);
			this.iconView.setVisibility(View.VISIBLE);
		}
		
		// The type's animation runs 10 ms later from the map view's queue, so the icon position
		// and the map projection are read at that moment rather than during this call.
		mapView.postDelayed(new Runnable() {
			@Override
			public void run() {
				switch (type) {
				case DAODAN:
					boomAnim();
					break;
				case CHUIZI:
					huntAnim();
					break;
				case KISS:
					kissAnim();
				// KISS also reaches this break. Any type other than the three starts nothing, so
				// delayNexter is not called again until the next clear.
				default:
					break;
				}
			}
		}, 10);
	}
	
	/**
	 * Hides both views and unposts every pending GIF timer, so a GIF chain in progress never
	 * reaches its next step or its delayNext(false). It then calls delayNext(true) on whatever
	 * delayNexter is current.
	 */
	public void clear() {
		stopAnim();
		stopGif();
		if (mCallbacks != null && mCallbacks.size() > 0) {
			for (Runnable one : mCallbacks) {
				mapView.removeCallbacks(one);
			}
			mCallbacks.clear();
		}
		if (delayNexter != null) {
			delayNexter.delayNext(true);
		}
	}
	
	
	/**
	 * The view is created on first use and added to mapView with default layout params; later
	 * calls only swap the image and show the view again.
	 */
	ImageView buildAnimView(int res) {
		if (animView == null) {
			animView = new ImageView(MainApplication.getContext());
			mapView.addView(animView);
		}
		animView.setImageResource(res);
		animView.setVisibility(View.VISIBLE);
		return animView;
	}
	/**
	 * The sender icon is hidden along with the flying image, but only once the flying image has
	 * been created.
	 */
	void stopAnim() {
		if (animView != null) {
			animView.clearAnimation();
			animView.setVisibility(View.GONE);
			iconView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * On first use the GIF view is anchored at the current gp with no offset; gifAnim then
	 * re-anchors it with its own point and offsets.
	 */
	GifImageView buildGifView(int res) {
		if (gifView == null) {
			gifView = new GifImageView(MainApplication.getContext());
			mapView.addView(gifView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gp, 0, 0, Gravity.CENTER|Gravity.BOTTOM));
		}
		
		gifView.setImageResource(res);
		gifView.setVisibility(View.VISIBLE);
		return gifView;
	}
	void stopGif() {
		if (gifView != null) {
			gifView.stop();
			gifView.clearAnimation();
			gifView.setVisibility(View.GONE);
		}
	}

	/**
	 * For DAODAN the image makes a 1000 ms accelerating flight to the target. Then gif_boom plays
	 * shifted translate2 px sideways for 1000 ms, then gif_be_boom shifted translate3 px on both
	 * axes for 1000 ms, and finally delayNext(false) is called.
	 */
	public void boomAnim() {
		//起始点
		int formX = iconView.getLeft();
		int formY = iconView.getTop();
		//结束位置
		Point point = new Point();
		// If the point cannot be projected to screen pixels, nothing is shown and delayNext(false)
		// is called at once.
		try {
			point = mapView.getProjection().toPixels(gp, point);
		} catch (Exception e) {
			if (delayNexter != null) {
				delayNexter.delayNext(false);
			}
			return;
		}
		
		ImageView iv = buildAnimView(R.drawable.ic_map_daodan);
		
		AnimationSet as = new AnimationSet(true); //初始化一个补间动画
		as.setInterpolator(new AccelerateInterpolator()); //设置补间动画速率，这里的加速越来越快
		as.setDuration(1000);
		as.setFillBefore(true); //保持补间动画的起始帧
		
		//平移，从自己的位置到坐标位置
		TranslateAnimation tran = new TranslateAnimation(formX, point.x, formY, 
				point.y - mapView.getContext().getResources().getDimensionPixelSize(R.dimen.widget_map_action_translate1));
		as.addAnimation(tran); //将一个个补间动作加到一个补间动画中
		// The listener is on the translate child, which takes the set's 1000 ms duration. It
		// therefore fires when the flight ends and hands over to the GIF stage.
		tran.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				stopAnim();
				gifAnim(R.drawable.gif_boom, gp, mapView.getContext().getResources().getDimensionPixelSize(R.dimen.widget_map_action_translate2), 0, 1000, new NotifyListener() {
					@Override
					protected void onSucceed(Object object) {
						gifAnim(R.drawable.gif_be_boom, gp, mapView.getContext().getResources().getDimensionPixelSize(R.dimen.widget_map_action_translate3), 
								mapView.getContext().getResources().getDimensionPixelSize(R.dimen.widget_map_action_translate3), 1000, new NotifyListener() {
							@Override
							protected void onSucceed(Object object) {
								if (delayNexter != null) {
									delayNexter.delayNext(false);
								}
							}
						});
					}
				});
			}
		});
		iv.startAnimation(as);
		// The sound starts together with the flight, not after it.
		if(isAudioOpen)
			MediaManager.getInstace(mapView.getContext()).playMsgNotify(R.raw.daodan);
	}
	
	/**
	 * For KISS, over 1500 ms the image fades out and shrinks from 1.5x to 0.5x about its top-left
	 * while flying to the target. Then gif_kiss plays offset translate4 px vertically for 2300 ms
	 * before delayNext(false) is called.
	 */
	public void kissAnim() {
		//起始点
		int formX = iconView.getLeft();
		int formY = iconView.getTop();
		//结束位置
		Point point = new Point();
		try {
			point = mapView.getProjection().toPixels(gp, point);
		} catch (Exception e) {
			if (delayNexter != null) {
				delayNexter.delayNext(false);
			}
			return;
		}
		
		ImageView iv = buildAnimView(R.drawable.ic_map_love);
		
		AnimationSet as = new AnimationSet(true); //初始化一个补间动画
		as.setDuration(1500);
		as.setFillBefore(true); //保持补间动画的起始帧
		
		// 淡出效果
		AlphaAnimation al = new AlphaAnimation(1.0f, 0.0f);
		as.addAnimation(al);
		
		// 缩放效果
		ScaleAnimation sa = new ScaleAnimation(1.5f, 0.5f, 1.5f, 0.5f);
		as.addAnimation(sa);
		
		//平移，从自己的位置到坐标位置
		TranslateAnimation tran = new TranslateAnimation(formX, point.x, formY, 
				point.y - mapView.getContext().getResources().getDimensionPixelSize(R.dimen.widget_map_action_translate1));
		as.addAnimation(tran); //将一个个补间动作加到一个补间动画中
		tran.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				stopAnim();
				gifAnim(R.drawable.gif_kiss, gp, 0, mapView.getContext().getResources().getDimensionPixelSize(R.dimen.widget_map_action_translate4), 2300, new NotifyListener() {
					@Override
					protected void onSucceed(Object object) {
						if (delayNexter != null) {
							delayNexter.delayNext(false);
						}
					}
				});
			}
		});
		
		iv.startAnimation(as);
		if(isAudioOpen)
			MediaManager.getInstace(mapView.getContext()).playMsgNotify(R.raw.kiss);
	}
	
	/**
	 * For CHUIZI the image spins ten full turns (3600 degrees) about its centre during the 1000 ms
	 * flight. Then gif_boom plays offset translate5 px sideways for 1000 ms and gif_star offset
	 * translate4 px vertically for 2000 ms, and finally delayNext(false) is called.
	 */
	public void huntAnim() {
		//起始点
		int formX = iconView.getLeft();
		int formY = iconView.getTop();
		//结束位置
		Point point = new Point();
		try {
			point = mapView.getProjection().toPixels(gp, point);
		} catch (Exception e) {
			if (delayNexter != null) {
				delayNexter.delayNext(false);
			}
			return;
		}
		
		ImageView iv = buildAnimView(R.drawable.ic_map_chui);
		
		AnimationSet as = new AnimationSet(true); //初始化一个补间动画
		as.setInterpolator(new AccelerateInterpolator()); //设置补间动画速率，这里的加速越来越快
		as.setDuration(1000);
		as.setFillBefore(true); //保持补间动画的起始帧
		
		// 旋转动画
		RotateAnimation ra = new RotateAnimation(0.0f, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setStartOffset(10);
		as.addAnimation(ra);
		
		//平移，从自己的位置到坐标位置
		TranslateAnimation tran = new TranslateAnimation(formX, point.x, formY, 
				point.y - mapView.getContext().getResources().getDimensionPixelSize(R.dimen.widget_map_action_translate1));
		ra.setStartOffset(10);
		as.addAnimation(tran); //将一个个补间动作加到一个补间动画中
		tran.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				stopAnim();
				gifAnim(R.drawable.gif_boom, gp, mapView.getContext().getResources().getDimensionPixelSize(R.dimen.widget_map_action_translate5), 0, 1000, new NotifyListener() {
					@Override
					protected void onSucceed(Object object) {
						gifAnim(R.drawable.gif_star, gp, 0, mapView.getContext().getResources().getDimensionPixelSize(R.dimen.widget_map_action_translate4), 2000, new NotifyListener() {
							@Override
							protected void onSucceed(Object object) {
								if (delayNexter != null) {
									delayNexter.delayNext(false);
								}
							}
						});
					}
				});
			}
		});
		iv.startAnimation(as);
		if(isAudioOpen)
			MediaManager.getInstace(mapView.getContext()).playMsgNotify(R.raw.hunt);
	}
	
	/**
	 * A drawable of 0 calls delayNext(true) and never calls callback. Otherwise the GIF is shown
	 * at gp, moved by the offsets, and a timer posted on mapView hides it after playTime ms and
	 * then calls callback.notify with "" and true.
	 */
	private void gifAnim(int drawable, final GeoPoint gp, int offsetX, int offsetY, long playTime, final NotifyListener callback) {
		if (drawable == 0) {//无效动画
			delayNexter.delayNext(true);
		} else {
			buildGifView(drawable); 
			// The re-anchoring applies only while the GIF view is a child of mapView.
			if (gifView.getParent() == mapView) {
				mapView.updateViewLayout(gifView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gp, offsetX, offsetY, Gravity.CENTER|Gravity.BOTTOM));
			}
			
			Runnable one = new Runnable() {
				@Override
				public void run() {
					// Removing itself keeps clear from unposting a timer that has already run.
					mCallbacks.remove(this);
					stopGif();
					if (callback != null) {
						callback.notify("", true);
					}
				}};
			mCallbacks.add(one);
			mapView.postDelayed(one, playTime);
		}
	}
}
