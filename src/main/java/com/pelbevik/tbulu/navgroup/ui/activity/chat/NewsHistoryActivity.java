/*
 * Shows the history of notices, loading them backwards in time in pages before a timestamp.
 * lastTime starts at the current time, and each pull sets it from the adapter's first or last
 * message before calling loadData. loadData asks MessageManager for notices before lastTime,
 * prepends them, and keeps the earlier rows in view. A message-delete receiver is registered only
 * between onResume and onPause, and it opens the delete dialog for the Msg carried by the event.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.utils.AbstractBus;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * 查看公告
 */
public class NewsHistoryActivity extends TemplateActivity
{
	private ListView listView;
	/**
	 * Upper time bound for the next page request, updated by each pull before loadData runs.
	 */
	private long lastTime;
	private NewsHistoryAdapter mListAdpter;
	private LoadableListAdapter.OnRefreshListener mPullListener = new LoadableListAdapter.OnRefreshListener()
	{
		// Set before every load and cleared in onRefreshComplete, which lets the adapter tell
		// whether a load is running.
		private boolean isLoading = false;

		@Override
		public void onPullDownToRefresh()
		{
			Msg messageInfo = (Msg) mListAdpter.getFirstMsg();
			// With no messages, lastTime keeps its previous value and the same range is requested
			// again.
			if (messageInfo != null)
				lastTime = messageInfo.getTime();
			isLoading = true;
			loadData();
		}

		@Override
		public void onPullUpToRefresh()
		{
			Msg messageInfo = (Msg) mListAdpter.getLastMsg();
			if (messageInfo != null)
				lastTime = messageInfo.getTime();
			isLoading = true;
			loadData();
		}

		@Override
		public boolean isLoading()
		{
			return isLoading;
		}

		@Override
		public void onRefreshComplete() {
			isLoading = false;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_listview);
		initViews();
		loadDataInit();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 消息删除事件
		MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.MSG_MSG_DELETE), mMsgDelReceiver);
	}

	@Override
	protected void onPause()
	{
		MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.MSG_MSG_DELETE), mMsgDelReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		mListAdpter.onDestory();
		super.onDestroy();
	}
	
	@Override
	protected void setupTitleBar()
	{
		super.setupTitleBar();
		titleBar.setLeftButtonVisible(true);
		titleBar.setRightButtonVisible(false);
		titleBar.setTitle("历史消息");
	}
	
	private void initViews(){
		listView = (ListView) getViewById(R.id.listView);
		listView.setDividerHeight(0);
		// Normal transcript mode applies only to the first fill; later prepends turn it off.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		mListAdpter = new NewsHistoryAdapter(this, listView, mPullListener);
		listView.setAdapter(mListAdpter);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
		lp.leftMargin=lp.rightMargin =getResources().getDimensionPixelSize(R.dimen.new_history_margin);
		listView.setLayoutParams(lp);
	}
	/**
	 * 初始化并发加载
	 */
	private void loadDataInit(){
		lastTime = System.currentTimeMillis();
		loadData();
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){
		// Puts the adapter into its loading state before the async request.
		mListAdpter.preLoading();
		MessageManager.getInstance().loadNoticeListPreTime(lastTime, new UINotifyListener<List<Msg>>()
		{
			
			@Override
			protected void onSucceed(List<Msg> object) {
				if (object!=null && object.size()>0) {
					if (mListAdpter.getCount()>0) {
						// Once rows exist, auto-scrolling is turned off so that prepending older
						// notices does not jump to the bottom.
						listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
					}
					mListAdpter.addItemsPre(object);
					// With 20 notices prepended, the row that was first is now at index 20, so
					// selecting it keeps the user's place.
					listView.setSelection(object.size());
				}else {
					// An empty or null page means no older notices remain, so pulling is switched
					// off and the no-data state is shown.
					mListAdpter.setPullable(false);
					mListAdpter.showNoDate(false);
				}
			};
			@Override
			protected void onPostExecute() {
				// Runs after success or error, ending the refresh state in either case.
				mListAdpter.onRefreshComplete();
			};
			@Override
			protected void onError(Object object) {
				showToastInfo(object!=null?object.toString():"操作失败");
			};
		});
	}
	
	private AbstractBus.Receiver<MessageBus.MMessage> mMsgDelReceiver = new AbstractBus.Receiver<MessageBus.MMessage>()
	{
		private static final long serialVersionUID = -2312271532084492822L;
		@Override
		public void onReceive(MessageBus.MMessage msg)
		{
			// Only events carrying a Msg open the delete dialog; the dialog gets null as its
			// second argument.
			if (msg.obj() instanceof Msg) {
				Msg msgInfo = (Msg) msg.obj();
				ChatFragment.showDelMsgDialog(NewsHistoryActivity.this, null, msgInfo);
			}
		}
	};
	
	public static void startActivty(Context context){
		Intent it = new Intent(context,NewsHistoryActivity.class);
		context.startActivity(it);
	}
}
