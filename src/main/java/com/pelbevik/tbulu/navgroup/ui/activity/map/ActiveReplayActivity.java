/*
 * Replays the message history of one Active on a map, with a gallery of message cards, a seek bar
 * and previous, pause and next buttons. On resume it loads messages only while the adapter is
 * empty: first the replay list, then the history load if that comes back empty. Seek-bar drags,
 * gallery swipes and button taps all set an index and ask msg_map_fragment to play it. The
 * fragment reports each played index back through onIndex, which syncs the seek bar, gallery and
 * buttons and stores the index as the replay record. mGarrlyAction tells a user's gallery
 * selection apart from one the code makes itself, so the two don't trigger each other.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.ListTaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.MsgFileDownManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.VoicePlayManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.ImageListPopWindow2;
import com.pelbevik.tbulu.navgroup.ui.widget.MsgReplayView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

public class ActiveReplayActivity extends TemplateFragmentActivity implements
		AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener,SeekBar.OnSeekBarChangeListener,ListTaskManager.OnIndexListener {

	private MsgMapFragment 					msg_map_fragment;
	private Gallery 								msg_gallery;
	private SeekBar								msg_seekbar;
	private ImageView								btn_pause,
													btn_priv,
													btn_next;

	/**
	 * Loaded messages keyed by message id; only the image-browse event reads it.
	 */
	private ConcurrentCrossList<Long, Msg> mPlayList = new ConcurrentCrossList<>();
	
	private MsgReplayListAdapter mListAdpter;

	private Active mActive;
	/**
	 * Shared by the seek bar, the gallery callbacks and both delayed runnables.
	 */
	private int mCurIndex;
	/**
	 * When false, the next onItemSelected is treated as caused by the code and does not start
	 * playback; each selection sets it back to true.
	 */
	private boolean mGarrlyAction = false;

	@Override
	protected String getPageTag() {
		return "活动回放";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Active arrives serialized under "_active_"; without it the screen finishes before
		// any view is built.
		if(!handIntent()){
    		finish();
    	}else{
    		setContentView(R.layout.activity_active_replay);
    		initViews();
    	}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	// Runs on every resume, but loadData fetches only while the adapter is empty.
    	loadData(false);
		MessageBus.getBusFactory().register(mEventReceiver,new Integer[]{GlobalConstant.MSG_SEE_IMGLIST});
	}
	
	private void initViews(){
		msg_map_fragment = (MsgMapFragment)getSupportFragmentManager().findFragmentById(R.id.msg_map_fragment);
		msg_map_fragment.showToolVisible(false);
		msg_map_fragment.setOnIndexListener(this);
		msg_map_fragment.getEnhancedMapView().setMoveable(false);
		msg_map_fragment.setShowCenter(true);
		msg_seekbar = (SeekBar)getViewById(R.id.msg_seekbar);
		msg_gallery = (Gallery)getViewById(R.id.msg_gallery);
		btn_pause = (ImageView)getViewById(R.id.btn_pause);
		btn_priv = (ImageView)getViewById(R.id.btn_priv);
		btn_next = (ImageView)getViewById(R.id.btn_next);
		
		msg_seekbar.setOnSeekBarChangeListener(this);
		
		msg_gallery.setUnselectedAlpha(0.5f);
		msg_gallery.setOnItemClickListener(this);
		msg_gallery.setOnItemSelectedListener(this);
		msg_gallery.setSpacing(10);
		
		mListAdpter = new MsgReplayListAdapter(this);
		msg_gallery.setAdapter(mListAdpter);
		// With this off, the gallery reports selection only where a fling stops, not for each item
		// it passes.
		msg_gallery.setCallbackDuringFling(false);
	}

	@Override
	protected void setupTitleBar() {
		setTopFull(true);
		titleBar.setTitleBarBg(R.drawable.bg_map_app_style);
		titleBar.setTitle("“"+mActive.getDisplayName()+"”回放");
		titleBar.setRightButtonImage(R.drawable.btn_title_active);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onRightButtonClick() {
				MapChatActivity.startActivity(getActivity(), mActive, true);
			}
		}, false, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any voice playback when the screen leaves the foreground.
		VoicePlayManager.getInstance().onStop();
		MessageBus.getBusFactory().unregister(mEventReceiver,new Integer[]{GlobalConstant.MSG_SEE_IMGLIST});
	}
	
	@Override
	protected void onDestroy() {
		msg_map_fragment.doDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_priv:
			// A manual step shows the play icon, and onIndex is called directly so the seek bar,
			// gallery and buttons follow the new index.
			int index = msg_map_fragment.doPriv();
			mGarrlyAction = false;
			pausePlay(true);
			onIndex(index);
			break;
		case R.id.btn_pause:
			// isAuto is read before doAuto, so when auto play was on, the play icon is shown.
			pausePlay(msg_map_fragment.isAuto());
			msg_map_fragment.doAuto();
			break;
		case R.id.btn_next:
			index = msg_map_fragment.doNext();
			mGarrlyAction = false;
			pausePlay(true);
			onIndex(index);
			break;
		}
	}
	
	/**
	 * Dims a disabled button to alpha 127 out of 255. With 5 items, index 0 disables previous,
	 * index 4 disables next, index 2 enables both; with 1 item, index 0 takes the first branch and
	 * next keeps its earlier state.
	 */
	private void adjustPN(int index){
		if(index == 0){
			btn_priv.getDrawable().setAlpha(127);
			btn_priv.setEnabled(false);
			if(mListAdpter.getCount()>1){
				btn_next.getDrawable().setAlpha(255);
				btn_next.setEnabled(true);
			}
		}else if(index == mListAdpter.getCount()-1){
			btn_next.getDrawable().setAlpha(127);
			btn_next.setEnabled(false);
			if(mListAdpter.getCount()>1){
				btn_priv.getDrawable().setAlpha(255);
				btn_priv.setEnabled(true);
			}
		}else{
			btn_priv.getDrawable().setAlpha(255);
			btn_priv.setEnabled(true);
			btn_next.getDrawable().setAlpha(255);
			btn_next.setEnabled(true);
		}
	}
	
	private void pausePlay(boolean isPause){
		// true shows the play icon, false the pause icon.
		btn_pause.setImageResource(isPause?R.drawable.ic_play_0:R.drawable.ic_pause_0);
	}
	
	private void loadData(boolean reqAble){
		showLoading();
		// Passing true, or an adapter that already has items, skips the fetch and only hides the
		// loading indicator.
		if(!reqAble && mListAdpter.getCount() <= 0){
			MessageManager.getInstance().getReplayMsg(mActive, new UINotifyListener<List<Msg>>() {
				@Override
				protected void onSucceed(List<Msg> object) {
					if(object != null && object.size() > 0){
						mListAdpter.setList(object);
						// A max of size minus one maps progress one-to-one to list positions: 10
						// messages give progress 0 to 9.
						msg_seekbar.setMax(object.size() - 1);
						msg_map_fragment.playListMsgs(object, false);
						//活动回放优先读取记录
						if(!msg_map_fragment.doPlay(ActiveManager.getInstance().getReplayRecord(mActive.getId()),true))
							msg_map_fragment.doPlay(0,true);
						for(Msg one:object){
							mPlayList.put(one.getId(), one);
						}
					}else{
						// A null or empty replay list falls back to loading the history.
						loadReplayMsg();
					}
				}

				@Override
				protected void onPostExecute() {
					dismissLoading();
				}
			});
		} else {
			dismissLoading();
		}
	}

	private void loadReplayMsg() {
		showLoading();
		ActiveManager.getInstance().loadReplayHistoryMsg(mActive, new UINotifyListener<List<Msg>>() {
			@Override
			protected void onSucceed(List<Msg> object) {
				if (object != null && object.size() > 0) {
					mListAdpter.setList(object);
					msg_seekbar.setMax(object.size() - 1);
					// On this path the list is played with the flag true, and no start index is
					// chosen here.
					msg_map_fragment.playListMsgs(object, true);
					for (Msg one : object) {
						mPlayList.put(one.getId(), one);
					}
				} else {
					showToastInfo("没有活动记录！");
				}
			}
			@Override
			protected void onError(Object object) {
				showToastInfo(object.toString());
			}
			@Override
			protected void onPostExecute() {
				dismissLoading();
			}
		});
	}

	////////////////////seek bar///////////////////start
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags count; setProgress calls from onIndex and mItemChanger are ignored. Each
		// drag step cancels and re-posts mSeekChanger, so only a position held for 1000 ms is
		// played.
		if(fromUser){
			mCurIndex = progress;
			msg_map_fragment.autoStop();
			pausePlay(true);
			msg_gallery.removeCallbacks(mSeekChanger);
			msg_gallery.postDelayed(mSeekChanger, 1000);
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	private Runnable mSeekChanger = new Runnable() {
		
		@Override
		public void run() {
			// The flag is cleared before setSelection so the resulting onItemSelected does not
			// also schedule mItemChanger.
			mGarrlyAction = false;
			msg_gallery.setSelection(mCurIndex, true);
			msg_map_fragment.doPlay(mCurIndex,false);
			MsgFileDownManager.getInstance().firstMsg((Msg) mListAdpter.getItem(mCurIndex));
		}
	};
	////////////////////seek bar///////////////////end
	
	//////////////////gallery list///////////////start
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the item that is already current replays it; a tap on another item is handled
		// through onItemSelected.
		if(mCurIndex == position){
			msg_map_fragment.doPlay(mCurIndex,true);
		}
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		mCurIndex = position;
		// A user swipe stops auto play and plays the new position after a 200 ms pause; each new
		// selection resets that timer.
		if(mGarrlyAction){
			msg_map_fragment.autoStop();
			pausePlay(true);
			msg_gallery.removeCallbacks(mItemChanger);
			msg_gallery.postDelayed(mItemChanger, 200);
		}
		mGarrlyAction = true;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	private Runnable mItemChanger = new Runnable() {
		
		@Override
		public void run() {
			msg_map_fragment.doPlay(mCurIndex,false);
			msg_seekbar.setProgress(mCurIndex);
			MsgFileDownManager.getInstance().firstMsg((Msg) mListAdpter.getItem(mCurIndex));
		}
	};
	//////////////////gallery list///////////////end

	@Override
	public void onIndex(int index) {
		// During auto play the fragment moves the index, so the flag is cleared to stop the
		// gallery sync below from halting playback.
		if(msg_map_fragment.isAuto())mGarrlyAction = false;
		msg_seekbar.setProgress(index);
		msg_gallery.setSelection(index, true);
		adjustPN(index);
		// Stored per Active id; loadData reads it back to resume replay.
		ActiveManager.getInstance().putReplayRecord(mActive.getId(),index);
	}
	
	private boolean handIntent(){
		Intent it = getIntent();
		mActive = (Active)it.getSerializableExtra("_active_");
		return mActive!=null;
	}
	
	private class MsgReplayListAdapter extends ArrayListAdapter<Msg> implements ListViewImgLoder.OnLoadFinishedListener{

		public MsgReplayListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			if(convertView == null){
				convertView = ActiveReplayActivity.this.inflate(R.layout.listitem_msg_replay);
			}
			// The inflated item root is cast to MsgReplayView, and each recycled view is re-bound
			// to its position.
			MsgReplayView msgReplayView = (MsgReplayView) convertView;
			msgReplayView.bindData((Msg) getItem(position), msg_map_fragment.getMsgFiledImgLoader(),this);
			return convertView;
		}

		@Override
		public void onFinish(long indexId, Bitmap bitmap) {
			// A finished image load redraws every visible card.
			notifyDataSetChanged();
		}
	}
	
	public static void startActivity(Context context,Active active){
		Intent it = new Intent();
		it.setClass(context, ActiveReplayActivity.class);
		// The Active travels as a Serializable under the same "_active_" key that handIntent
		// reads.
		it.putExtra("_active_", active);
		context.startActivity(it);
	}

	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
			case GlobalConstant.MSG_SEE_IMGLIST:
				//收集所有图片消息并弹窗浏览
				List<Msg> list = mPlayList .getList();
				List<Msg> imgList = new ArrayList<>();
				// arg1 holds the tapped message id, compared with each id cast to int. For a list
				// of text, image id 7 and image id 9 with curId 9, imgList is [7, 9] and curIndex
				// is 1; with no match curIndex stays 0.
				int curId = message.arg1();
				int index = 0,curIndex = 0;
				for(Msg one : list){
					if(one.getMsg_type() == MsgType.MSG_IMAGE){
						imgList.add(one);
						if((int) one.getId() == curId)
							curIndex= index;
						index++;
					}
				}
				ImageListPopWindow2 imgPop = new ImageListPopWindow2(getActivity());
				imgPop.setList(imgList,curIndex);
				imgPop.hideShare(true);
				imgPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
				break;
			}
		}

	};
}
