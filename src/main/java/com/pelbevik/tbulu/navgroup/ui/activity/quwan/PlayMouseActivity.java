/*
 * Runs a timed whack-a-mole round: a four-frame countdown, then a 20-second round in which moles
 * pop up in nine holes and the player must reach 25 points. Background threads only sleep and post
 * messages, and main-thread handlers change the views and state. The shared flags isContinue and
 * the Listener's isGameOver stop those threads. The round ends when time runs out, the score
 * reaches 25 or the last queued mole appears. A popup then settles coins through
 * LuckyAPI.coinTrade and closes the activity 3 s later; quitting asks for confirmation and settles
 * like a loss.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.android.entity.input.CoinTradeRes;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.LuckyAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GridPack;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 打地鼠
 */
public class PlayMouseActivity extends BaseActivity {

	private ProgressBar progress;
	private ImageView img_mouse_start;
	/**
	 * Cleared when the round ends or the player quits. It stops the timer thread and guards the
	 * win and lose calls in the timer, spawn and score handlers, so only the first end condition
	 * shows a popup.
	 */
	private boolean isContinue = true;
	private PopupWindow mpopWindow;
	private View view;
	private TextView tv_pazzel_text;
	private Listener listener;

	/**
	 * Countdown frames, shown one per second in this order before the round starts.
	 */
	private int[] img = { R.drawable.icon_mouse_three, R.drawable.icon_mouse_two, R.drawable.icon_mouse_one,
			R.drawable.icon_mouse_go };

	/**
	 * Seconds elapsed in the round, also used as the progress bar value. After 20 ticks it is 20,
	 * and the 21st tick takes the lose branch.
	 */
	private int nowTime = 0;
	/**
	 * Next countdown frame. The countdown thread reads it and the main thread advances it.
	 */
	private int index = 0;
	/**
	 * Main-thread handler. What 1 is a one-second round tick from startTime; what 2 is a countdown
	 * step from initStartAnimatinon.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (nowTime < 20) {
					// Reaching 25 points before time runs out wins. The break skips the progress
					// update for this tick.
					if (listener.score == 25) {
						if (isContinue) {
							listener.showWinWindow();
						}
						break;
					} else {
						nowTime++;
					}
				} else if (isContinue) {
					// Guarded as the win path is: a tick queued before the round ended must not
					// show the lose window, and take the coins, again.
					listener.showLoseWindow();
				}
				progress.setProgress(nowTime);
				break;
			case 2:
				// Once all four frames have been shown, a further step clears the image and starts
				// the round: the one-second timer and a new Listener that spawns moles.
				if (index == img.length) {
					if (isContinue) {
						img_mouse_start.setImageResource(0);
						startTime();
						listener = new Listener(PlayMouseActivity.this);
					}
				} else {
					img_mouse_start.setImageResource(img[index]);
					index++;
				}
			// Case 2 falls through to here, and nothing more runs.
			default:
				break;
			}
		};
	};
	
	@Override
	protected String getPageTag() {
		return "打地鼠游戏页签";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before content is set, so it runs ahead of super.onCreate
		// and setContentView.
		if (MeizuUtil.isHaveSmartBar()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playmouse);

		// initView must run first, because the countdown handler and Listener use img_mouse_start
		// and the popup built there.
		initView();
		initStartAnimatinon();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Consumes the back key so that leaving always goes through the confirmation dialog that
		// charges the quit.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishGame();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void initView() {
		progress = (ProgressBar) findViewById(R.id.progress);
		img_mouse_start = (ImageView) findViewById(R.id.img_mouse_start);
		// The popup view is inflated once and reused for both the win and lose messages, whose
		// text goes into tv_pazzel_text.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.popview_mouse_item, null);
		tv_pazzel_text = (TextView) view.findViewById(R.id.tv_pazzel_text);
		mpopWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

	}

	/**
	 * Asynchronous. The code passes 3 on a quit and 2 on a win. On result code 0 the returned
	 * tradeCoin is stored on the logged-in role; any other code only shows a toast.
	 */
	public void coinTrade(int coinNum) {
		LuckyAPI.coinTrade(coinNum, 0f, new OnResultTListener<CoinTradeRes>() {
			
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, CoinTradeRes result) {
				if (resultCode != 0) {// 返回码不为0时,提示网络异常
					showToastInfo("网络异常，扣除失败！");
				} else {
					LocalAccountManager.getInstance().getLoggedAccountRole().setCoinStaDx(result.tradeCoin, null);
				}
			}
		});
	}

	/**
	 * Ticks once per second while isContinue holds. The flag is read only between ticks, so one
	 * tick can still arrive after the round ends.
	 */
	public void startTime() {
		new Thread() {
			public void run() {
				try {
					while (isContinue) {

						Thread.currentThread();
						Thread.sleep(1000L);
						handler.sendEmptyMessage(1);

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Posts one countdown step per second while frames remain.
	 */
	public void initStartAnimatinon() {
		new Thread() {
			public void run() {
				try {
					while (index < img.length) {
						Thread.sleep(1000L);
						Message message = new Message();
						message.arg1 = index;
						handler.sendEmptyMessage(2);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Sets up the title bar on every resume. Its back arrow opens the same quit dialog as the back
	 * key.
	 */
	protected void onResume() {
		super.onResume();
		TitleBar titleBar=getViewById(R.id.titleBar);
		titleBar.setLeftButtonImage(R.drawable.icon_arrow_treasure_left);
		titleBar.setTitle("打地鼠");
		titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.brown));
		
		titleBar.setTitleBarBg(R.drawable.bg_lunck);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onLeftButtonClick() {
				super.onLeftButtonClick();
				finishGame();
			}
		});
	}

	/**
	 * Confirming stops both loops before leaving: isContinue ends the timer and isGameOver ends
	 * the spawn thread. listener is still null during the countdown. The charge is sent and the
	 * activity finishes without waiting for the response.
	 */
	public void finishGame() {
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确定退出打地鼠，将扣除50金币？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isContinue = false;
						if (listener != null)
							listener.isGameOver = false;
						coinTrade(3);
						finish();
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the popup so it is not left on a destroyed window. The null is checked by
		// showLoseWindow.
		if (mpopWindow != null) {
			mpopWindow.dismiss();
			mpopWindow = null;
		}
	}
	
	/**
	 * State of one round, created when the countdown ends. It owns nine holes, and each hole's
	 * RelativeLayout children are used by index: 1 the mole, 2 the score change, 3 the hammer, 4
	 * an extra image shown on spawn. Its handlers are built on the main thread, so the spawn
	 * thread only posts to them.
	 */
	class Listener implements View.OnClickListener {
		private PlayMouseActivity pmActivity;
		/**
		 * Number of 100 ms spawn-thread ticks since the round began. It drives the spawn rate and
		 * the queue top-up.
		 */
		private int time;
		/**
		 * Queue of mole kinds, used in spawn order. true shows the mascots image and costs 3
		 * points when hit; false shows the blacks image and earns 1. It starts with 35 entries and
		 * can grow.
		 */
		private List<Boolean> list;
		private int[] rl_mouse = { R.id.rl_mouse_one, R.id.rl_mouse_two, R.id.rl_mouse_three, R.id.rl_mouse_four,
				R.id.rl_mouse_five, R.id.rl_mouse_six, R.id.rl_mouse_seven, R.id.rl_mouse_eight, R.id.rl_mouse_nine };
		private RelativeLayout[] rl_list = new RelativeLayout[9];
		/**
		 * Per-hole state. isImg is 1 while a mole is up, and time counts its ticks; at 14 ticks,
		 * about 1.4 s, the mole is hidden.
		 */
		private GridPack[] gravities = new GridPack[9];
		private boolean isBlack;
		private int reduceNum = 0;
		private int isImageNum = 0;
		private int mastors = 0;
		private int blacks = 0;
		/**
		 * Keeps the spawn thread running. It is set false at the end of the round or on quit.
		 */
		private boolean isGameOver = true;
		/**
		 * Index in list of the next mole to show. It stops at the last entry, whose spawn ends the
		 * round.
		 */
		private int list_index = 0;
		/**
		 * Kept between 0 and 25 by onClick.
		 */
		private int score = 0;

		/**
		 * Hides a hole's mole image when it times out.
		 */
		private Handler handler1 = new Handler() {
			public void handleMessage(Message msg) {
				((ImageView) (rl_list[msg.what].getChildAt(1))).setImageResource(0);
			};
		};

		private int tradeCoin;
		private Handler handler_coin = new Handler() {
			public void handleMessage(Message msg) {
				tradeCoin = ((CoinTradeRes) msg.obj).tradeCoin;
				if (tradeCoin > 0) {
					if (isContinue) {
						showWinWindow();
					}
				} else {
					showLoseWindow();
				}
			};
		};

		/**
		 * Updates the "n/25" label; at 25 it shows the win popup first. Once the round is over it
		 * returns before touching the label.
		 */
		private Handler handler_score = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.arg1 >= 25) {
					if (!isContinue)
						return;
					showWinWindow();
				}
				String scores = String.valueOf(msg.arg1) + "/25";
				text_score.setText(scores);
			};
		};

		/**
		 * Shadows the activity's handler, so inside Listener the name handler means this one. It
		 * draws the mole at hole msg.what with the kind at list_index, tags the image with that
		 * kind for onClick, then advances list_index.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (list.get(list_index)) {
					((ImageView) (rl_list[msg.what].getChildAt(1))).setPadding(0, 0, 0, 10);
					((ImageView) (rl_list[msg.what].getChildAt(1))).setImageResource(R.drawable.icon_mouse_mascots);
					((ImageView) rl_list[msg.what].getChildAt(1)).setTag(true);
				} else {
					((ImageView) (rl_list[msg.what].getChildAt(1))).setPadding(0, 0, 0, 8);
					((ImageView) (rl_list[msg.what].getChildAt(1))).setImageResource(R.drawable.icon_mouse_blacks);
					((ImageView) rl_list[msg.what].getChildAt(1)).setTag(false);
				}
				((ImageView) (rl_list[msg.what].getChildAt(4))).setVisibility(View.VISIBLE);
				Logger.i("此时地鼠为" + list_index);
				// Showing the last queued mole ends the round: it wins only with exactly 25
				// points, otherwise it loses.
				if (list_index == list.size() - 1) {
					if (score == 25) {
						if (isContinue) {
							showWinWindow();
						}
					} else if (isContinue) {
						showLoseWindow();
					}
				} else {
					list_index++;
				}
			};
		};
		private TextView text_score;

		/**
		 * Binds the nine holes to this click listener, fills the queue and resets the label. It
		 * then starts the spawn thread, which runs uprelative every 100 ms while isGameOver holds.
		 */
		public Listener(PlayMouseActivity activity) {
			this.pmActivity = activity;
			for (int i = 0; i < 9; i++) {
				rl_list[i] = (RelativeLayout) pmActivity.findViewById(rl_mouse[i]);
				rl_list[i].setOnClickListener(this);
				gravities[i] = new GridPack();
			}
			list = Collections.synchronizedList(new ArrayList<Boolean>());
			randomMouse();

			text_score = (TextView) pmActivity.findViewById(R.id.tv_text);
			text_score.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			text_score.setTextSize(20);
			text_score.setText("0/25");
			new Thread() {
				public void run() {
					try {
						while (isGameOver) {
							if (list_index <= list.size() - 1) {
								Thread.sleep(100L);
								uprelative();
								time++;
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
		};

		/**
		 * Same request as the activity's coinTrade. The win and lose windows call this one.
		 */
		public void coinTrade(int coinNum) {
			LuckyAPI.coinTrade(coinNum, 0f, new OnResultTListener<CoinTradeRes>() {
				
				@Override
				public void onResponse(short serialNo, int resultCode, String resultMsg, CoinTradeRes result) {
					if (resultCode != 0) {// 返回码不为0时,提示网络异常
						showToastInfo("网络异常，扣除失败！");
					} else {
						LocalAccountManager.getInstance().getLoggedAccountRole().setCoinStaDx(result.tradeCoin, null);
					}
				}
			});
		}

		/**
		 * Charges 3 and shows the popup, then clears both flags so the threads stop and later end
		 * checks do nothing. The activity finishes 3 s later through handler_result. If onDestroy
		 * has already released the popup, only the charge runs.
		 */
		public void showLoseWindow() {
			coinTrade(3);
			SpanEditText.spanText(tv_pazzel_text,
					"对不起，打地鼠失败，扣除" + Role.getPazzelCoin("50",true) + "金币！");
			if (mpopWindow != null) {
				mpopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				isGameOver = false;
				isContinue = false;
				handler_result.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						handler_result.sendEmptyMessage(1);
					}
				}, 3000l);
			}
		}

		/**
		 * Follows the same flow as showLoseWindow, but charges 2 and has no null check on the
		 * popup.
		 */
		public void showWinWindow() {
			coinTrade(2);
			SpanEditText.spanText(tv_pazzel_text,
					"恭喜你，打地鼠成功，获得" + Role.getPazzelCoin("50",true) + "金币！");
			mpopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			isGameOver = false;
			isContinue = false;
			handler_result.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					handler_result.sendEmptyMessage(1);
				}
			}, 3000l);
		}

		/**
		 * Message 1 closes the activity; it is posted 3 s after a popup appears.
		 */
		private Handler handler_result = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {
					finish();
				}
			}
		};

		/**
		 * Runs once per tick on the spawn thread. From tick 16 it appends 3 minus the number of
		 * holes up entries to list, and from tick 24 it appends 5 minus that number. For example,
		 * at tick 30 with 2 holes up, 3 entries are appended. Each visible hole then ages one
		 * tick.
		 */
		private void uprelative() {
			create();
			isImageNum = 0;
			if (time >= 16 && time < 24) {
				for (int i = 0; i < gravities.length; i++) {
					if (gravities[i].getIsImg() == 1) {
						isImageNum++;
					}
				}
				if (isImageNum < 3) {
					reduceNum = 3 - isImageNum;
					for (int j = 0; j < reduceNum; j++) {
						getRandomMouse();
					}
				}
			} else if (time >= 24) {
				for (int i = 0; i < gravities.length; i++) {
					if (gravities[i].getIsImg() == 1) {
						isImageNum++;
					}
				}
				if (isImageNum < 5) {
					reduceNum = 5 - isImageNum;
					for (int j = 0; j < reduceNum; j++) {
						getRandomMouse();
					}
				}
			}
			for (int i = 0; i < 9; i++) {
				if (gravities[i].getIsImg() == 1) {
					gravities[i].setTime(gravities[i].getTime() + 1);
				}
				// Hidden holes keep time 0, so only a mole that has been up for 14 ticks is
				// cleared here.
				if (gravities[i].getTime() >= 14) {
					gravities[i].setIsImg(0);
					gravities[i].setTime(0);
					Message msg = new Message();
					msg.what = i;
					handler1.sendMessage(msg);
				}
			}

		};

		/**
		 * Only a hole with a mole up reacts. The hammer swings, the label is updated through
		 * handler_score, and 600 ms later handlers clears the hole.
		 */
		public void onClick(View v) {
			for (int i = 0; i < 9; i++) {
				if (v.getId() == rl_mouse[i]) {
					if (gravities[i].getIsImg() == 1) {
						((ImageView) rl_list[i].getChildAt(3)).setImageResource(R.drawable.icon_mouse_hammer);
						setAnimation((ImageView) rl_list[i].getChildAt(3));
						final int j = i;
						if ((Boolean) ((ImageView) (rl_list[i].getChildAt(1))).getTag()) {
							((ImageView) (rl_list[i].getChildAt(4))).setVisibility(View.VISIBLE);
							((ImageView) (rl_list[i].getChildAt(1))).setPadding(0, 0, 0, 5);
							((ImageView) (rl_list[i].getChildAt(1))).setImageResource(R.drawable.icon_mouse_mascot);
							((ImageView) rl_list[i].getChildAt(2)).setImageResource(R.drawable.icon_mouse_reduce);
							// Hitting a mascot costs 3 points but never goes below 0: a score of 2
							// becomes 0, and a score of 7 becomes 4.
							if (score <= 3) {
								score = 0;
							} else {
								score = score - 3;
							}
						} else {
							((ImageView) (rl_list[i].getChildAt(4))).setVisibility(View.GONE);
							((ImageView) (rl_list[i].getChildAt(1))).setPadding(0, 0, 0, 5);
							((ImageView) (rl_list[i].getChildAt(1))).setImageResource(R.drawable.icon_mouse_black);
							((ImageView) rl_list[i].getChildAt(2)).setImageResource(R.drawable.icon_mouse_add);
							score++;
						}
						setAnimations((ImageView) rl_list[i].getChildAt(2));
						Message msg = new Message();
						// Clamped so the label never exceeds 25/25 and the win checks see exactly
						// 25.
						if (score >= 25) {
							score = 25;
						}
						msg.arg1 = score;
						handler_score.sendMessage(msg);
						handlers.postDelayed(new Runnable() {
							public void run() {
								Message message = new Message();
								message.arg1 = j;
								handlers.sendMessage(message);
							}
						}, 600L);
					}
				}
			}
		}

		/**
		 * The score-change icon rises from 90% of its height below its place while fading out over
		 * 800 ms.
		 */
		private void setAnimations(ImageView imageView) {
			AnimationSet animationSet = new AnimationSet(true);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
			alphaAnimation.setDuration(800);
			TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.90f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(800);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			imageView.startAnimation(animationSet);
		}

		/**
		 * Tilts the hammer 20 degrees about its top-left corner for 250 ms, then handler2 clears
		 * its image.
		 */
		private void setAnimation(ImageView imageView) {
			RotateAnimation animation = new RotateAnimation(0f, 20f, 0, 0);
			animation.setDuration(250);
			imageView.setAnimation(animation);
			handler2.postDelayed(new Runnable() {
				public void run() {
					Message message = new Message();
					message.obj = imageView;
					handler2.sendMessage(message);
				}
			}, 250L);
		}

		/**
		 * Resets a hit hole after the 600 ms delay: it marks the hole empty and clears the mole
		 * and score-change images. arg1 carries the hole index.
		 */
		private Handler handlers = new Handler() {
			public void handleMessage(Message msg) {
				gravities[msg.arg1].setIsImg(0);
				gravities[msg.arg1].setTime(0);
				((ImageView) (rl_list[msg.arg1].getChildAt(1))).setImageResource(0);
				((ImageView) (rl_list[msg.arg1].getChildAt(2))).setImageResource(0);
			};
		};

		private Handler handler2 = new Handler() {
			public void handleMessage(Message msg) {
				((ImageView) (msg.obj)).setImageResource(0);
			};
		};

		/**
		 * Spawns every 20 ticks, which is 2 s. Tick 0 gives one mole, tick 20 gives three, and
		 * tick 40 onward gives five.
		 */
		private void create() {
			if (time % 20 == 0) {
				crateI();
				if (time >= 16) {
					for (int i = 0; i <= 1; i++) {
						crateI();
					}
				}
				if (time >= 24) {
					for (int i = 0; i <= 1; i++) {
						crateI();
					}
				}
			}
		}

		/**
		 * Picks a random hole from 0 to 8 and posts the draw to the main thread; the hole may
		 * already be up.
		 */
		private void crateI() {
			int num = (int) (Math.random() * 9);
			Message msg = new Message();
			msg.what = num;
			handler.sendMessage(msg);
			gravities[num].setIsImg(1);
		}

		/**
		 * Draws a number from 0 to 34. Values 0 to 5, 6 in 35, append true and count mastors; the
		 * rest append false and count blacks.
		 */
		private void getRandomMouse() {
			int num = (int) (Math.random() * 35);
			if (num <= 5) {
				if (mastors > 5) {
					isBlack = false;
				}
				isBlack = true;
				mastors++;
			} else {
				if (blacks > 25) {
					isBlack = true;
				}
				isBlack = false;
				blacks++;
			}
			list.add(isBlack);
		}

		/**
		 * Fills the queue with 35 entries, so a round shows at most 35 moles unless uprelative
		 * appends more.
		 */
		private void randomMouse() {
			for (int i = 0; i < 35; i++) {
				getRandomMouse();
			}
		}
	}
	/**
	 * Opens the game screen from any context.
	 */
	public static void startActivity(Context context){
		Intent it=new Intent(context,PlayMouseActivity.class);
		context.startActivity(it);
	}
	
	
}
