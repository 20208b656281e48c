/*
 * Shows one message in a map pop-up bubble and tells a shared pacing object when the bubble may
 * move on. bindData hides every content area, then shows only the one that fits the message: dots,
 * an animated sticker, an image, a voice clip, a locus file name or text. When the content is
 * ready at once it calls next(); when a file is still transferring it waits for file progress,
 * success or failure events from the message bus instead. It receives those events only while
 * attached to a window, and then calls next() from loadOK, loadFail or the image-load callback.
 * Views are looked up in onFinishInflate, so the layout must be inflated before bindData runs.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.VoicePlayManager;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.PhizMap;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

import pl.droidsonroids.gif.GifImageView;

public class MapActiveMsgView extends LinearLayout implements ListViewImgLoder.OnLoadFinishedListener, View.OnClickListener {
	private TextView msg_time, text_lay, tx_img_process, tx_duration, locus_lay;
	private GifImageView gif_sprite_lay;
	private SafeImageView msg_image;
	private AnimImageView msg_voice;
	private View img_lay, voice_lay, ic_msg_fail;
	/**
	 * Pacing object stored by bindData. next() asks it to advance, and does nothing while it is
	 * null.
	 */
	private TimerManager.DelayNexter delayNexter;
	/**
	 * Message currently shown. The event receiver ignores bus events while it is null and
	 * otherwise matches them by message id.
	 */
	private Msg mMsg;

	public MapActiveMsgView(Context context) {
		super(context);
	}

	public MapActiveMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The caller chooses one of three bubble backgrounds before bindData. This one is for ordinary
	 * messages, setBgNull is for animated stickers, and setDotBg is for dots or a marked
	 * background.
	 */
	public void setBg() {
		setBackgroundResource(R.drawable.bg_map_gen_pop);
	}

	public void setBgNull() {
		setBackgroundResource(R.drawable.bg_map_pop);
	}

	public void setDotBg() {
		setBackgroundResource(R.drawable.bg_map_orn_pop);
	}

	/**
	 * bindData fills msg_time for ordinary messages but only this method makes it visible; nothing
	 * in this class hides it again.
	 */
	public void setTime() {
		msg_time.setVisibility(VISIBLE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		msg_time = (TextView) findViewById(R.id.msg_time);
		text_lay = (TextView) findViewById(R.id.text_lay);
		gif_sprite_lay = (GifImageView) findViewById(R.id.gif_sprite_lay);
		// Sticker animations play at half speed.
		gif_sprite_lay.setSpeed(0.5f);
		tx_duration = (TextView) findViewById(R.id.tx_duration);
		tx_img_process = (TextView) findViewById(R.id.tx_img_process);
		locus_lay = (TextView) findViewById(R.id.locus_lay);
		msg_voice = (AnimImageView) findViewById(R.id.msg_voice);
		msg_image = (SafeImageView) findViewById(R.id.msg_image);
		// The animated voice icon is set again for every voice message in bindData.
		msg_voice.setImageResource(R.drawable.voice_from_icon_anim);
		img_lay = findViewById(R.id.img_lay);
		voice_lay = findViewById(R.id.voice_lay);
		ic_msg_fail = findViewById(R.id.ic_msg_fail);
		// The whole bubble is clickable; onClick opens the bound message.
		setOnClickListener(this);
	}

	/**
	 * Receives file transfer events for any message. Each case casts the payload to a Long id and
	 * acts only when it equals the bound message's id, so other bubbles ignore the event. For
	 * MSG_FILE_PROCESS, arg1 carries the percentage.
	 */
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		public void onReceive(MessageBus.MMessage msg) {
			if (mMsg == null) {
				return;
			}
			switch (msg.what()) {
			case GlobalConstant.MSG_FILE_PROCESS:
				if ((Long) msg.obj() == mMsg.getId()) {
					setProceess(msg.arg1());
				}
				break;
			case GlobalConstant.MSG_FILE_OK: {
				if ((Long) msg.obj() == mMsg.getId()) {
					loadOK();
				}
				break;
			}
			case GlobalConstant.MSG_FILE_FAIL: {
				if ((Long) msg.obj() == mMsg.getId()) {
					loadFail();
				}
				break;
			}
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers only while attached, so a detached bubble gets no file events.
		// onDetachedFromWindow unregisters the same three ids.
		MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.MSG_FILE_PROCESS, GlobalConstant.MSG_FILE_OK,
				GlobalConstant.MSG_FILE_FAIL);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.MSG_FILE_PROCESS, GlobalConstant.MSG_FILE_OK,
				GlobalConstant.MSG_FILE_FAIL);
	}

	/**
	 * Returns 0 when no message is bound.
	 */
	public long getSendUId() {
		return mMsg == null ? 0 : mMsg.send_uid;
	}

	/**
	 * Kept from bindData so that loadOK can start the full image load once an incoming image has
	 * arrived.
	 */
	private FiledImgLoader imgLoader;

	/**
	 * Stores the message, pacing object and loader before any branch, so later events and
	 * callbacks use them. A null message only advances the pacer. Otherwise dots mode wins over a
	 * sticker, and a sticker wins over the message type. The type switch then decides whether
	 * next() runs now or waits for a file event or the image callback.
	 */
	public void bindData(Msg data, boolean isDot, FiledImgLoader imgLoader, TimerManager.DelayNexter delayNexter) {
		this.mMsg = data;
		this.delayNexter = delayNexter;
		this.imgLoader = imgLoader;
		if (data == null) {
			next();
		} else {
			// Resets all content areas first. Without this, a second call to bindData would leave
			// the previous message's area visible.
			batchVisible(View.GONE, text_lay, img_lay, voice_lay, locus_lay, ic_msg_fail, gif_sprite_lay);
			if (isDot) {
				batchVisible(View.VISIBLE, text_lay);
				text_lay.setText(" ● ● ● ");
				next();
			} else if (PhizMap.isGifSprite(mMsg.content)) {
				batchVisible(View.VISIBLE, gif_sprite_lay);
				gif_sprite_lay.setImageResource(PhizMap.getRid(mMsg.content));
				next();
			} else {
				msg_time.setText(DateUtil.getTimeDescPre(data.getTime()));
				FileInfo file;
				switch (data.getMsg_type()) {
				case MSG_IMAGE:
					file = data.getFileInfo();
					tx_img_process.setVisibility(View.GONE);
					if (file != null) {
						// The file is present: load a thumbnail about 60 dp wide (60 × density,
						// e.g. 120 px at density 2.0). next() follows in onFinish.
						if (data.isFileVisible()) {
							imgLoader.getListViewImgLoder().loadImage(
									new ListViewImgLoder.Imager(file.getFilePath(), msg_image, (int) (60.0f * MainApplication
											.getContext().getDensity()), R.drawable.ic_pic)
											.setOnLoadFinishedListener(this));
						} else if (!data.isFileFail()) {
							msg_image.setImageResource(R.drawable.ic_pic);
							tx_img_process.setVisibility(View.VISIBLE);
						} else {
							msg_image.setImageResource(R.drawable.ic_map_img_fail);
							ic_msg_fail.setVisibility(View.VISIBLE);
							next();
						}
					}
					// The image area is shown in all three cases and also when file info is null.
					batchVisible(View.VISIBLE, img_lay);
					break;
				case MSG_VOICE:
					msg_voice.setImageResource(R.drawable.voice_from_icon_anim);
					msg_voice.bindId(mMsg.getId());
					msg_voice.bindNexter(delayNexter);
					if (data.isFileVisible()) {
						FileInfo fileInfo = data.getFileInfo();
						if (fileInfo != null) {
							tx_duration.setText(fileInfo.getDurationDisplay());
							tx_duration.setVisibility(View.VISIBLE);
							// An unheard clip with auto-play enabled is played instead of
							// advancing here.
							if (!mMsg.is_listen && MySetting.getInstance().isAutoPalyVoiceMsg()) {
								VoicePlayManager.getInstance().play(mMsg);
							} else {
								next();// 播放后会在AnimImageView中完成next
							}
						} else {
							tx_duration.setVisibility(View.GONE);
							next();
						}
					} else {
						tx_duration.setVisibility(View.GONE);
					}
					batchVisible(View.VISIBLE, voice_lay);
					break;
				case MSG_LOCUS:
					// A locus file is available: show its name, or hide the label if there is no
					// file info, and advance. Otherwise the label stays hidden until progress
					// events show a percentage.
					if (data.isFileVisible()) {
						file = data.getFileInfo();
						if (file == null) {
							locus_lay.setVisibility(View.GONE);
						} else {
							locus_lay.setText(file.getName());
							locus_lay.setVisibility(View.VISIBLE);
						}
						next();
					} else {
						locus_lay.setVisibility(View.GONE);
					}
					break;
				// Location messages show no content area here but still advance.
				case MSG_LOC:
					next();
					break;
				default:
					// Any other type is rendered as text through SpanEditText.
					SpanEditText.spanText(text_lay, data.getContent());
					batchVisible(View.VISIBLE, text_lay);
					next();
					break;
				}
			}
		}
	}

	protected void batchVisible(int visible, View... views) {
		for (View view : views) {
			view.setVisibility(visible);
		}
	}

	/**
	 * Image loader callback for both thumbnail sizes. It sets the bitmap regardless of indexId and
	 * then advances.
	 */
	@Override
	public void onFinish(long indexId, Bitmap bmp) {
		msg_image.setImageBitmap(bmp);
		next();
	}

	/**
	 * Always passes true to delayNext; MapMsgActiveView passes false on its picture path.
	 */
	private void next() {
		if (delayNexter != null) {
			delayNexter.delayNext(true);
		}
	}

	/**
	 * Shows a percentage for locus and image messages; other types ignore progress. For a locus
	 * the label is also made visible, because bindData left it hidden.
	 */
	public void setProceess(int process) {
		if (mMsg.getMsg_type() == MsgType.MSG_LOCUS) {
			locus_lay.setText(process + "%");
			locus_lay.setVisibility(View.VISIBLE);
		} else if (mMsg.getMsg_type() == MsgType.MSG_IMAGE) {
			tx_img_process.setText(process + "%");
		}
	}

	/**
	 * Runs when the bound message's file finishes transferring. The fail icon is cleared for every
	 * message, but content is updated only when isTo() is false. A received image loads at about
	 * 100 dp and advances in onFinish. A voice clip is marked FILE_RECVOK, then either played or
	 * advanced, as in bindData.
	 */
	public void loadOK() {
		ic_msg_fail.setVisibility(View.GONE);
		if (!mMsg.isTo()) {
			if (mMsg.getMsg_type() == MsgType.MSG_LOCUS) {
				FileInfo file = mMsg.getFileInfo();
				locus_lay.setText(file.getName());
				locus_lay.setVisibility(View.VISIBLE);
				next();
			} else if (mMsg.getMsg_type() == MsgType.MSG_IMAGE) {
				FileInfo file = mMsg.getFileInfo();
				imgLoader.getListViewImgLoder().loadImage(
						new ListViewImgLoder.Imager(file.getFilePath(), msg_image,
								(int) (100.0f * MainApplication.getContext().getDensity()), R.drawable.ic_pic)
								.setOnLoadFinishedListener(this));
				tx_img_process.setVisibility(View.GONE);
			} else if (mMsg.getMsg_type() == MsgType.MSG_VOICE) {
				FileInfo fileInfo = mMsg.getFileInfo();
				tx_duration.setText(fileInfo.getDurationDisplay());
				tx_duration.setVisibility(View.VISIBLE);
				mMsg.file_statu = FileStatu.FILE_RECVOK;
				if (!mMsg.is_listen && MySetting.getInstance().isAutoPalyVoiceMsg()) {
					VoicePlayManager.getInstance().play(mMsg);
				} else {
					next();// 播放后会在AnimImageView中完成next
				}
			}
		}
	}

	/**
	 * Marks the failure on screen by message type and always advances, so a failed file does not
	 * stall the pacing.
	 */
	public void loadFail() {
		ic_msg_fail.setVisibility(View.VISIBLE);
		if (mMsg.getMsg_type() == MsgType.MSG_LOCUS) {
			FileInfo file = mMsg.getFileInfo();
			locus_lay.setText(file.getName());
			locus_lay.setVisibility(View.VISIBLE);
		} else if (mMsg.getMsg_type() == MsgType.MSG_IMAGE) {
			msg_image.setImageResource(R.drawable.ic_map_img_fail);
		} else if (mMsg.getMsg_type() == MsgType.MSG_VOICE) {
			tx_duration.setVisibility(View.GONE);
		}
		next();
	}

	@Override
	public void onClick(View v) {
		// Opens the bound message using the bubble's own context.
		ChatItemView.seeMsg(null, mMsg, v.getContext());
	}
}
