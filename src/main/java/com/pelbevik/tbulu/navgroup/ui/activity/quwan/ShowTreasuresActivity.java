/*
 * Lists the treasure chests of the logged-in user or of another user, either the ones they hid or
 * the ones they found, as a paged list. onCreate reads the user id and type from the intent,
 * builds the list and its adapter, and loads the first page through GameAPI. Each time the list
 * comes to rest at the bottom, the next ten rows are requested, and only ids not yet listed are
 * appended, until a reply without rows ends paging. Each row offers an action that depends on its
 * state and records its position in mIndex, so onResume can re-fetch that single row. After the
 * first load, the activity and the adapter share one list object.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.android.entity.input.CrazyTreasureInfo;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.input.OpenCrazyTreasureResult;
import com.pelbevik.android.entity.input.QueryTargetUserCrazyTreasuresResult;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.GameAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShowTreasuresActivity extends BaseActivity {

	private FiledImgLoader mImgLoader;
	private TextView tv_treasure_show_title;

	/**
	 * 0 means the logged-in account is shown; any other value is another user's id, which hides
	 * the delete icon and changes the title and empty-state toasts.
	 */
	private long mUid;
	/**
	 * 0 selects hidden treasures and is sent to the server as query type -1; any other value
	 * selects found treasures and is sent as -2.
	 */
	private int mType;
	
	/**
	 * Stays null until the first successful load; setList then hands this same object to the
	 * adapter, so removals or replacements made through either are seen by both.
	 */
	private List<CrazyTreasureInfo> mTreasureList;
	/**
	 * The next 1-based server page to request at page size 10; -1 means no more pages, which stops
	 * scroll loading and the page recomputation after deletes.
	 */
	private short mPage = 1;
	/**
	 * The position of the row whose action opened another screen, or -1 when there is none.
	 */
	private int mIndex = -1;
	private Context mContext;
	private MyAdapter myAdapter;
	private ListView treasure_list;

	@Override
	protected String getPageTag() {
		return "查看宝箱";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// These keys match the extras written by startActivity; a missing extra defaults to 0,
		// which means the logged-in user's hidden treasures.
		mType = getIntent().getIntExtra("_type_", 0);
		mUid = getIntent().getLongExtra("_userId_", 0);
		setContentView(R.layout.activity_show_treasures);
		
		initView();
		// initView must run first, because the load callback reaches the adapter through
		// treasure_list.getAdapter().
		getTreasures();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetches only the row the user left from, because its opened state, counts or openers
		// may have changed on the other screen, then clears the marker.
		if(mIndex != -1) {
			updateTreasures(mIndex);
			Logger.i("trace===========" + mIndex);
			mIndex = -1;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView() {
		tv_treasure_show_title = getViewById(R.id.tv_treasure_show_title);
		if(mUid == 0) {
			tv_treasure_show_title.setText(mType == 0?"我的宝箱":"我找到的宝箱");
		}else {
			tv_treasure_show_title.setText(mType == 0?"Ta的宝箱":"Ta找到的宝箱");
		}
		mImgLoader = new FiledImgLoader(getWindow().getDecorView());
		
		treasure_list = getViewById(R.id.treasure_list);
		// mTreasureList is still null here, so the adapter starts on its own empty list until the
		// first load replaces it.
		myAdapter = new MyAdapter(this,mTreasureList);
		treasure_list.setAdapter(myAdapter);

		// 覆盖滚动模式
		treasure_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 滚动监听
		treasure_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					// 当不滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// 判断滚动到底部
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							// -1 marks that the server has no more rows, so no request is sent.
							if(mPage != -1) {
								showLoading();
								getTreasures();
							}
						}

						break;
					default:
						break;
				}
			}

			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
			}
		});
		treasure_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			}
		});
	}
	
	/**
	 * A page size of 1 with page index+1 fetches exactly the row at that position, for example
	 * position 0 from page 1 or position 12 from page 13. The first item of the reply replaces
	 * that slot; an empty reply leaves the row unchanged.
	 */
	private void updateTreasures(final int index) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex((short) (index+1));
		pageInfo.setPageSize((short) 1);
		Long uid = 0L;
		if(mUid == 0) {
			uid = LocalAccountManager.getInstance().getLoggedAccountRole().getId();
		}else {
			uid = mUid;
		}
		GameAPI.queryTargetUserCrazyTreasures(uid, (mType == 0?-1:-2), 
				pageInfo, new UINotifyListener<QueryTargetUserCrazyTreasuresResult>() {
			
			@Override
			protected void onPostExecute() {
				dismissLoading();
			}
			
			@Override
			protected void onError(Object object) {
				showToastInfo(object.toString());
			}
			
			@Override
			protected void onSucceed(QueryTargetUserCrazyTreasuresResult object) {
				Logger.i("object :" + object);
				if(object.crazyTreasureInfos == null || object.crazyTreasureInfos.isEmpty()) {
					return;
				}
				if(mTreasureList != null) {
					// updateItem below writes the adapter's list and calls notifyDataSetChanged so
					// the row redraws.
					mTreasureList.set(index, object.crazyTreasureInfos.get(0));
				}
				((MyAdapter)treasure_list.getAdapter()).updateItem(object.crazyTreasureInfos.get(0),index);
			}
		});
	}
	
	/**
	 * Requests page mPage with 10 rows for the shown user and type; every outcome dismisses the
	 * loading indicator, and errors are shown as a toast.
	 */
	private void getTreasures() {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex(mPage);
		pageInfo.setPageSize((short) 10);
		Long uid = 0L;
		if(mUid == 0) {
			uid = LocalAccountManager.getInstance().getLoggedAccountRole().getId();
		}else {
			uid = mUid;
		}
		GameAPI.queryTargetUserCrazyTreasures(uid, (mType == 0?-1:-2),
				pageInfo, new UINotifyListener<QueryTargetUserCrazyTreasuresResult>() {

			@Override
			protected void onPostExecute() {
				dismissLoading();
			}

			@Override
			protected void onError(Object object) {
				showToastInfo(object.toString());
			}

			@Override
			protected void onSucceed(QueryTargetUserCrazyTreasuresResult object) {
				Logger.i("object :" + object);
				// The first reply sets up the list: the server list is taken as it is, or an empty
				// list is used if the reply has none.
				if(mTreasureList == null) {
					if(object.crazyTreasureInfos == null) {
						mTreasureList = new ArrayList<>();
					}else {
						mTreasureList = object.crazyTreasureInfos;
					}
				}else {
					// A reply with no rows after rows already exist ends paging: it shows a toast,
					// sets the footer flag and sets mPage to -1.
					if(mTreasureList.size() > 0 && object.crazyTreasureInfos == null) {
						showToastInfo("没有更多数据了！");
						((MyAdapter)treasure_list.getAdapter()).setIsNoData();
						mPage = -1;
						return;
					}
					if(object.crazyTreasureInfos != null) {
						for (int i = 0; i < object.crazyTreasureInfos.size(); i++) {
							// Rows already loaded are skipped when a page overlaps them.
							if(!containsTreasure(object.crazyTreasureInfos.get(i))) {
								mTreasureList.add(object.crazyTreasureInfos.get(i));
							}
						}
					}
				}
				// The page advances after each accepted reply, for example from 1 to 2 after the
				// first load.
				mPage ++;
				((MyAdapter)treasure_list.getAdapter()).setList(mTreasureList);

				// Empty-state prompts: the user's own list gets one of two hints depending on the
				// type; another user's list gets a hint only for hidden treasures.
				if(mTreasureList.size() == 0) {
					if(mUid==0) {
						if (mType == 0) {
							showToastInfo("没有一个宝箱，现在去藏一个吧~");
						} else {
							showToastInfo("没有一个宝箱，去找找看吧~");
						}
					}else {
						if (mType == 0) {
							showToastInfo("他还没有一个宝箱，去看看别人的吧~");
						}
					}
				}
			}
		});
	}
	
	/**
	 * A linear scan by id using Objects.equals, so two null ids count as equal; merging a page of
	 * n rows costs n times the list size in comparisons.
	 */
	private boolean containsTreasure(CrazyTreasureInfo info) {
		for (CrazyTreasureInfo item : mTreasureList) {
			if (Objects.equals(item.id, info.id)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.treasure_return_view:
			finish();
			break;
		}
	}
	
	/**
	 * Binds each CrazyTreasureInfo to a row layout and owns the delete flow. getItem and getItemId
	 * carry no data, so rows are reached only by their position in list.
	 */
	private class MyAdapter extends BaseAdapter {

		/**
		 * Caches a row's subviews and is stored as the row's tag, so recycled rows skip
		 * findViewById.
		 */
		public final class ViewHolder {
			public TextView name;
			public View delect_view;
			public TextView date;
			public TextView time;
			public TextView address;
			public TextView openUsers;
			/**
			 * Five avatar slots in layout order; index 4 is the "more" slot.
			 */
			public List<RoleImageView> RoleImgList;

			public TextView comment;
			public TextView prises;
			public TextView treads;

			public TextView new_topen;
			public TextView topen;
			public TextView topen_info;
			public TextView view_foot;//最后一个view，显示 没有更多数据
			public View show_content;
			public View unopen_content;
			public View role_content;
		}


		private LayoutInflater mInflater;
		private List<CrazyTreasureInfo> list;
		/**
		 * Once set, the last row shows the no-more-data footer.
		 */
		private boolean isNoData = false;
		private Context context;
		private MKSearch mkSearch;
		/**
		 * A null list is replaced with an empty one so getCount works before the first load.
		 */
		public MyAdapter(Context context, List<CrazyTreasureInfo> list) {
			mInflater = LayoutInflater.from(context);
			if(list != null) {
				this.list = list;
			}else {
				this.list = new ArrayList<CrazyTreasureInfo>();
			}
			this.context =context;
			mkSearch = new MKSearch();
		}
		/**
		 * A null list is ignored, which keeps list non-null for getCount and getView.
		 */
		public void setList(List<CrazyTreasureInfo> listinfo) {
			if(listinfo != null) {
				this.list = listinfo;
				notifyDataSetChanged();
			}
		}
		public void setIsNoData() {
			isNoData = true;
			notifyDataSetChanged();
		}
		/**
		 * index must fall inside list, or set throws.
		 */
		public void updateItem(CrazyTreasureInfo info,int index) {
			if(info != null) {
				list.set(index, info);
				notifyDataSetChanged();
			}
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			Logger.i("MyListViewBase, getView " + position + " " + convertView);
			ViewHolder holder;
			// Inflates and caches the views only when no recycled row is available.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.view_treasure_show, null);
				holder = new ViewHolder();
				holder.name = convertView.findViewById(R.id.tv_treasure_content_title);
				holder.delect_view = convertView.findViewById(R.id.img_treasure_del);
				// The delete icon appears only on the user's own list; it is set once at
				// inflation, which works because mUid does not change while the activity lives.
				if(mUid == 0) {
					holder.delect_view.setVisibility(View.VISIBLE);
				}else {
					holder.delect_view.setVisibility(View.GONE);
				}
				holder.date = convertView.findViewById(R.id.tv_treasure_date);
				holder.time = convertView.findViewById(R.id.tv_treasure_time);
				holder.address = convertView.findViewById(R.id.tv_treasure_address);

				holder.openUsers = convertView.findViewById(R.id.tv_open_number);
				holder.RoleImgList = new ArrayList<>();
				RoleImageView RoleImg1 = (RoleImageView) convertView.findViewById(R.id.ic_advater1);
				RoleImg1.setSmallFrame();
				holder.RoleImgList.add(RoleImg1);
				RoleImageView RoleImg2 = (RoleImageView) convertView.findViewById(R.id.ic_advater2);
				RoleImg2.setSmallFrame();
				holder.RoleImgList.add(RoleImg2);
				RoleImageView RoleImg3 = (RoleImageView) convertView.findViewById(R.id.ic_advater3);
				RoleImg3.setSmallFrame();
				holder.RoleImgList.add(RoleImg3);
				RoleImageView RoleImg4 = (RoleImageView) convertView.findViewById(R.id.ic_advater4);
				RoleImg4.setSmallFrame();
				holder.RoleImgList.add(RoleImg4);
				RoleImageView RoleImg5 = (RoleImageView) convertView.findViewById(R.id.ic_advater_more);
				RoleImg5.setSmallFrame();
				holder.RoleImgList.add(RoleImg5);

				holder.comment = convertView.findViewById(R.id.tv_comment);
				holder.prises = convertView.findViewById(R.id.tv_prises);
				holder.treads = convertView.findViewById(R.id.tv_treads);
				holder.topen = convertView.findViewById(R.id.tv_treasure_open);
				holder.topen_info = convertView.findViewById(R.id.tv_treasure_open_info);
				holder.new_topen = convertView.findViewById(R.id.treasure_first_opener);

				holder.show_content = convertView.findViewById(R.id.treasure_show_content);
				holder.unopen_content = convertView.findViewById(R.id.treasure_unopen_content);
				holder.role_content = convertView.findViewById(R.id.treasure_advater_ll);

				holder.view_foot = (TextView) convertView.findViewById(R.id.view_foot);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Shows the footer on the last row only, and only after paging has ended.
			if (position == (list.size() - 1) && isNoData) {
				holder.view_foot.setVisibility(View.VISIBLE);
			} else {
				holder.view_foot.setVisibility(View.GONE);
			}

			holder.name.setText(list.get(position).name);
			// Listeners are reassigned on every bind because recycled views keep the previous
			// row's listeners; the final position names the row as it was bound.
			holder.delect_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDialog = SettingDialog.showDialog("删除宝箱", "您确定删除这个宝箱?",R.string.button_cancle, R.string.button_ok,
							getActivity(), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									showLoading("正在删除...");
									// Deletes by the treasure id on the server; the list changes
									// only after the reply reports errorCode 0.
									GameAPI.deleteCrazyTreasure(list.get(position).id, new OnResultListener(){

										@Override
										public void onResponse(short headCode, int errorCode, String msg) {
											if(errorCode == 0) {
												// The result moves to the UI thread before the list
												// and adapter are touched.
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														list.remove(position);
														notifyDataSetChanged();
														// Server pages shift after a delete, so the next
														// page is the one holding the first unloaded row.
														if(mPage != -1) {
															// For example, 25 rows loaded and one deleted leave
															// 24, so 24 / 10 + 1 = 3; page 3 then returns rows
															// 21 to 30 of what remains, and containsTreasure
															// drops the four already shown.
															mPage = (short) (list.size() / 10 + 1);
														}
														if(mType == 0) {
															User user = LocalAccountManager
																	.getInstance().getLoggedAccountRole();
															// When a hidden treasure is deleted, -1 is passed to
															// the logged account's treasure count setter.
															user.setTreasuresNum(-1);
														}
														dismissLoading();
														// If the delete emptied the list while more pages
														// may exist, message 1 is posted to mHandler so a
														// page is reloaded.
														if(list.size() == 0 && mPage != -1) {
															Message msg = new Message();
															msg.what = 1;
															mHandler.sendMessage(msg);
														}
													}
												});
											}else {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														showToastInfo(msg);
														dismissLoading();
													}
												});
											}
										}
									});
								}
							}, null);
					mDialog.show();
				}
			});
			// kk formats the hour of the day from 1 to 24, so the time reads in 24-hour form.
			holder.date.setText(DateFormat.format("yyyy-MM-dd",list.get(position).createTime).toString());
			holder.time.setText(DateFormat.format("kk:mm",list.get(position).createTime).toString());
			// Falls back to a placeholder address unless both city and district are present.
			if(list.get(position).city != null && list.get(position).district != null) {
				holder.address.setText(list.get(position).city + " " + list.get(position).district);
			}else {
				holder.address.setText("无名路");
			}
			holder.openUsers.setText("开启者(" + list.get(position).openUsers + ")");
			Logger.i("list.get(position).openUsers 1 " +list.get(position).name + ":" +list.get(position).openUsers);
			updateOpensRoleList(holder.RoleImgList, list.get(position).openUsers, list.get(position).firstFiveUser);

			holder.comment.setText(list.get(position).comments.toString());
			holder.prises.setText(list.get(position).prises.toString());
			holder.treads.setText(list.get(position).treads.toString());

			// Chooses the row state: the unopened actions apply only to treasures not yet opened,
			// and never on the user's own hidden list.
			if(list.get(position).isOpen != 1 && (mType != 0 || mUid != 0)) {
				// On another user's list, a treasure that has not been found offers the puzzle
				// screen first.
				if(mUid != 0 && list.get(position).isFound == 0){
					holder.show_content.setVisibility(View.VISIBLE);
					holder.unopen_content.setVisibility(View.VISIBLE);
					holder.role_content.setVisibility(View.VISIBLE);
					holder.openUsers.setVisibility(View.VISIBLE);
					holder.new_topen.setVisibility(View.GONE);
					// Clears any card listener left from a recycled row bound in another state.
					holder.show_content.setOnClickListener(null);
					holder.topen.setText("去解谜~");
					holder.topen_info.setText("你还未发现该宝箱!");
					holder.topen.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PazzleActivity.startActivity(getActivity(), list.get(position).createrSimpleUserInfo.userId, list.get(position).id);
							mIndex = position;
						}
					});
				} else if(mUid != 0 && list.get(position).openUsers == 0) {
					holder.unopen_content.setVisibility(View.GONE);
					holder.show_content.setVisibility(View.VISIBLE);
					holder.role_content.setVisibility(View.GONE);
					holder.openUsers.setVisibility(View.GONE);
					holder.new_topen.setVisibility(View.VISIBLE);
					holder.show_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gotoMapOpenTreasure(list.get(position));
							mIndex = position;
						}
					});
				}else{
					// A treasure that was found but not yet opened offers another attempt through
					// the map search.
					holder.show_content.setVisibility(View.VISIBLE);
					holder.unopen_content.setVisibility(View.VISIBLE);
					holder.role_content.setVisibility(View.VISIBLE);
					holder.openUsers.setVisibility(View.VISIBLE);
					holder.new_topen.setVisibility(View.GONE);
					holder.show_content.setOnClickListener(null);
					holder.topen.setText("去开启~");
					holder.topen_info.setText("你未成功开启该宝箱！");
					holder.topen.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gotoMapOpenTreasure(list.get(position));
							mIndex = position;
						}
					});
				}
			}else {
				// Opened treasures, and every row of the user's own hidden list, open the details
				// screen when tapped.
				holder.unopen_content.setVisibility(View.GONE);
				holder.show_content.setVisibility(View.VISIBLE);
				holder.role_content.setVisibility(View.VISIBLE);
				holder.openUsers.setVisibility(View.VISIBLE);
				holder.new_topen.setVisibility(View.GONE);
				holder.show_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OpenCrazyTreasureResult openCrazyTreasureResult = new OpenCrazyTreasureResult();
						openCrazyTreasureResult.crazyTreasureInfo = list.get(position);
						TreasureDetailsActivity.startActivity(
								getActivity(), openCrazyTreasureResult);
						mIndex = position;
					}
				});
			}

			return convertView;
		}

		/**
		 * 去地图开启宝箱
		 * @param treasureInfo
		 */
		private void gotoMapOpenTreasure(CrazyTreasureInfo treasureInfo) {
			// Copies only the fields the search screen uses into a CrazyTreasureSimpleInfo and
			// opens SearchTreasureActivity with it.
			CrazyTreasureSimpleInfo treasureSimpleInfo = new CrazyTreasureSimpleInfo();
			treasureSimpleInfo.id = treasureInfo.id;
			treasureSimpleInfo.type = treasureInfo.type;
			treasureSimpleInfo.name = treasureInfo.name;
			treasureSimpleInfo.lon = treasureInfo.lon;
			treasureSimpleInfo.lat = treasureInfo.lat;
			treasureSimpleInfo.isLocked = treasureInfo.isLocked;
			treasureSimpleInfo.isLimitLocation = treasureInfo.isLimitLocation;
			treasureSimpleInfo.limitDistance = treasureInfo.limitDistance;
			treasureSimpleInfo.question = treasureInfo.question;
			treasureSimpleInfo.opens = treasureInfo.opens;
			treasureSimpleInfo.prises = treasureInfo.prises;
			treasureSimpleInfo.treads = treasureInfo.treads;
			treasureSimpleInfo.comments = treasureInfo.comments;
			treasureSimpleInfo.createrSimpleUserInfo = treasureInfo.createrSimpleUserInfo;
			SearchTreasureActivity.startActivity(getActivity(),treasureSimpleInfo);
		}

		/**
		 * 更新头像列表
		 * @param RoleImgList
		 * @param openUsers
		 * @param RoleList
         */
		private void updateOpensRoleList(List<RoleImageView> RoleImgList,int openUsers, List<SimpleUserInfo> RoleList) {
			List<SimpleUserInfo> RList = new ArrayList<>();
			// Hides every slot first, so a recycled row keeps no avatars from an earlier treasure.
			for(int j =0; j <RoleImgList.size();j++) {
				RoleImgList.get(j).setVisibility(View.INVISIBLE);
			}

			if(RoleList != null) {
				RList = RoleList;
				int opens = RList.size();
				// At most four avatars are drawn; for example, 7 openers with 5 listed users draw
				// four avatars and also show the more slot.
				if(opens > 4) {
					opens = 4;
				}
				for(int i=0; i < opens ; i++) {
					User treasureuser = null;
					treasureuser = User.parseSimpleUser(RList.get(i));
					RoleImageView role = RoleImgList.get(i);
					role.setSmallFrame();
					role.setRole(mImgLoader,treasureuser,false,false);
					role.setVisibility(View.VISIBLE);
				}
				// The more slot depends on the total opener count, not on the size of the listed
				// users.
				if(openUsers > 4) {
					RoleImgList.get(4).setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * 根据坐标反查详细地址
		 * @param text
		 * @param info
		 */
		private void getAddress(final TextView text,CrazyTreasureInfo info) {
			Logger.i("mkAddrInfo.strAddr :");
			// Re-registering the listener on every call replaces the previous one; only the
			// address callback does anything.
			mkSearch.init(BDLocationProvider.getInstance().getBMapManager(), new MKSearchListener() {
				@Override
				public void onGetPoiResult(MKPoiResult mkPoiResult, int i, int i1) {

				}

				@Override
				public void onGetTransitRouteResult(MKTransitRouteResult mkTransitRouteResult, int i) {

				}

				@Override
				public void onGetDrivingRouteResult(MKDrivingRouteResult mkDrivingRouteResult, int i) {

				}

				@Override
				public void onGetWalkingRouteResult(MKWalkingRouteResult mkWalkingRouteResult, int i) {

				}

				@Override
				public void onGetAddrResult(MKAddrInfo mkAddrInfo, int error) {
					Logger.i("mkAddrInfo.strAddr :" + error);
					if(error ==0 ) {
						if(mkAddrInfo.type == 0) {

						}

						// Only type 1 results write the city and district into the given TextView.
						if(mkAddrInfo.type == 1) {
							text.setText(mkAddrInfo.addressComponents.city + " " + mkAddrInfo.addressComponents.district);
							Logger.i("mkAddrInfo.strAddr :" + mkAddrInfo.addressComponents.city + " " + mkAddrInfo.addressComponents.district);
						}
					}
				}

				@Override
				public void onGetBusDetailResult(MKBusLineResult mkBusLineResult, int i) {

				}

				@Override
				public void onGetSuggestionResult(MKSuggestionResult mkSuggestionResult, int i) {

				}

				@Override
				public void onGetPoiDetailSearchResult(int i, int i1) {

				}

				@Override
				public void onGetShareUrlResult(MKShareUrlResult mkShareUrlResult, int i, int i1) {

				}
			});
			// GeoPoint takes integer microdegrees, so a latitude of 30.5 becomes 30500000.
			mkSearch.reverseGeocode(new GeoPoint((int)(info.lat.floatValue()*1E6),(int)(info.lon.floatValue()*1E6)));
		}
	}
	/**
	 * Message 1 shows the loading indicator and loads page mPage; the delete flow posts it after
	 * the list has been emptied.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch(msg.what) {
				case 1:
					showLoading();
					getTreasures();
					break;
			}
		}

	};


	/**
	 * Pass a userid of 0 for the logged-in account, and type 0 for hidden treasures or any other
	 * value for found ones.
	 */
	public static void startActivity(Context context,long userid, int type){
		Intent it = new Intent(context,ShowTreasuresActivity.class);
		it.putExtra("_type_", type);
		it.putExtra("_userId_", userid);
		context.startActivity(it);
	}
}
