/*
 * Walks the user through creating an activity as a stack of in-page frames held by a
 * FramerControler: first the type choice, then, unless opened from a group, a visibility choice,
 * then the subject form, and optionally a schedule editor. Every frame writes into the shared
 * mAcative request object. Pickers and editors run as separate activities, and their results come
 * back through onActivityResult, keyed by request code, to update both the subject frame's views
 * and mAcative. The "next" button validates the form, fills in the rest of mAcative from the view
 * texts and submits it through ActiveManager. On success it shares the activity, opens the invite
 * screen and finishes.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.android.entity.input.Address;
import com.pelbevik.android.entity.output.ActivityCreateInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.ConfigManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.common.MAddress;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.FramerControler;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupSelectActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MembersActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.SelAddressActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.InviterFriendActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.OneEditActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.SelCityActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.SelTagsActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.AvaterPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.CreateShareView;
import com.pelbevik.tbulu.navgroup.ui.widget.DatePickPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.FlowLayout;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.NUINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class ActiveCreateActivity extends TemplateActivity {
	/**
	 * Request codes for the pickers and editors this screen launches. They share one switch in
	 * onActivityResult with AppHelper and SelCityActivity/SelTagsActivity codes, so they must stay
	 * distinct from those.
	 */
	public static final int REQ_SEL_GROUP = 0x4123;
	public static final int REQ_DEST_ADDR = 0x4124;
	public static final int REQ_SET_ADDR = 0x4125;
	public static final int REQ_VALID_PWD = 0x4126;// 验证口令
	public static final int REQ_NAME = 0x4127;
	public static final int REQ_DEST = 0x4128;
	public static final int REQ_LIMIT = 0x4129;
	public static final int REQ_COST = 0x4130;
	public static final int REQ_REMARK = 0x4131;


	/**
	 * Group id from the launching intent. A value above 0 means creation started inside a group:
	 * the visibility frame is skipped and privacyLevel is fixed at 0.
	 */
	private long mGid;
	private FramerControler mFramerControler;
	private FiledImgLoader mImgLoader;

	/**
	 * Assembly points keyed by MAddress.index(), which is also the id of each row view in
	 * jihe_container. The count is capped at 5 both when launching the picker and when a new
	 * result arrives.
	 */
	private ConcurrentCrossList<Integer, MAddress> mAddrs = new ConcurrentCrossList<>();
	/**
	 * Selected tags. The whole list is replaced by each REQ_SEL_TAGS result and is emptied by
	 * backClear.
	 */
	private ArrayList<String> mTags = new ArrayList<>();

	/**
	 * Request object that the frames fill step by step. backClear replaces it with a fresh one
	 * that keeps only the group, privacy and type.
	 */
	private ActivityCreateInfo mAcative;
	private AvaterPopWindow avaterPopWindow;
	/**
	 * Path of the chosen theme image, or null when none was picked. It is passed as is to
	 * ActiveManager.createActive.
	 */
	private String picFilePath;

	private DatePickPopWindow datePopWindow;

	@Override
	protected String getPageTag() {
		return "活动创建界面";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra reads as 0, so the no-group entry point leads to the visibility frame.
		mGid = getIntent().getLongExtra("_gid_", 0);
		mAcative = new ActivityCreateInfo();
		if (mGid > 0) {
			mAcative.group_id = mGid;
			mAcative.activitySetting.privacyLevel = 0;
		}

		mFramerControler = new FramerControler(this);
		// Only the type frame is pushed here. Every later frame is pushed from a click or result
		// handler.
		showType();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mFramerControler.onResume();
	}

	@Override
	protected void onPause() {
		mFramerControler.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The loader is created lazily on the first image result, so it may still be null here.
		if (mImgLoader != null) {
			mImgLoader.destory();
		}
		super.onDestroy();
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onLeftButtonClick() {
				// A frame is popped first. The activity finishes only when pop reports false. The
				// soft keyboard is hidden in either case.
				if (!mFramerControler.pop()) {
					finish();
				}
				hideSoftInput();
			}

		}, true, false);
	}

	@Override
	public void onBackPressed() {
		// An open date picker is closed first. With the title bar gone, pop is never called and
		// default back runs; otherwise the top frame is popped, and default back runs only when
		// pop reports false.
		if (datePopWindow != null && datePopWindow.isShowing()) {
			datePopWindow.dismiss();
		} else if (titleBar.getVisibility() == View.GONE || !mFramerControler.pop()) {
			super.onBackPressed();
		}
	}

	/**
	 * 显示群内私密选择
	 */
	private void showRange() {
		// Visibility frame, shown only when mGid is 0. Its choices set group_id and privacyLevel
		// before the subject frame is pushed.
		mFramerControler.addFramer(Objects.requireNonNull(mFramerControler).new Framer(R.layout.framer_create_active_0) {

			@Override
			protected String getPageTag() {
				return "全站圈内私密选择";
			}

			@Override
			public void initView() {

				findViewById(R.id.gloab).setOnClickListener(this);
				findViewById(R.id.group_inside).setOnClickListener(this);
				findViewById(R.id.private_g).setOnClickListener(this);
			}

			@Override
			protected void onResume() {
				// 标题重新设置
				titleBar.setTitle(R.string.title_activity_active_0);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.group_inside:
					// The subject frame is not pushed here. It follows only once REQ_SEL_GROUP
					// returns a group id.
					mAcative.activitySetting.privacyLevel = 0;
					GroupSelectActivity.startActivity(ActiveCreateActivity.this, REQ_SEL_GROUP);
					break;
				case R.id.gloab:// 全站
					mAcative.group_id = 0L;
					mAcative.activitySetting.privacyLevel = 0;

					showSubject();
					break;
				case R.id.private_g:// 群内私密
					mAcative.group_id = 0L;
					// Level 1 later makes the subject frame use joinRule 4, hide the member limit
					// and skip the share view.
					mAcative.activitySetting.privacyLevel = 1;

					showSubject();
					break;

				}

			}
		});
	}

	/**
	 * 显示活动类型
	 */
	private void showType() {
		mFramerControler.addFramer(Objects.requireNonNull(mFramerControler).new Framer(R.layout.framer_create_active_1) {

			@Override
			protected String getPageTag() {
				return "类型选择";
			}

			@Override
			public void initView() {

				findViewById(R.id.outside).setOnClickListener(this);
				findViewById(R.id.party).setOnClickListener(this);
			}

			@Override
			protected void onResume() {
				// 标题重新设置
				titleBar.setTitle(R.string.title_activity_active_1);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.outside:// 户外
					// The enum ordinal is stored as a byte and compared against ordinals
					// elsewhere, so reordering ActiveType changes the stored values.
					mAcative.activityType = (byte) ActiveType.Outside.ordinal();
					break;
				case R.id.party:// 聚会
					mAcative.activityType = (byte) ActiveType.Party.ordinal();
					break;

				}
				// 如果是从群内进行创建，则不用选择私密权限
				if (mGid > 0) {
					showSubject();
				} else {
					showRange();
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored entirely.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_SEL_GROUP:// 选择群

				// The subject frame appears only when a group was actually returned. Without data
				// the user stays on the visibility frame.
				if (data != null) {
					mAcative.group_id = data.getLongExtra("gid", 0);
					showSubject();
				}
				break;
			case AppHelper.REQ_TAKE_IMG:// 主题图片
			case AppHelper.REQ_CAPTURE_IMG:
				// avaterPopWindow is set when the theme image is clicked. It turns the capture or
				// pick result into a file, or null if nothing was chosen.
				if (avaterPopWindow != null) {
					File file = avaterPopWindow.onActivityResult(requestCode, resultCode, data);
					if (file != null) {
						picFilePath = file.getAbsolutePath();
						ImageView ic_pic = (ImageView) getViewById(R.id.ic_pic);
						if (mImgLoader == null) {
							mImgLoader = new FiledImgLoader(content);
						}
						mImgLoader.getListViewImgLoder().loadImage(new ListViewImgLoder.Imager(picFilePath, ic_pic, 0, R.drawable.ic_pic));
						ic_pic.setVisibility(View.VISIBLE);
					}
				}
				break;
			case SelCityActivity.REQ_SEL_CITY: {// 出发城市
				int cityId = data.getIntExtra("cityId", 0);
				Address start = new Address();
				// An unknown city id leaves both start_addr and the start text unchanged.
				if (ConfigManager.getInstance().getCity(cityId) != null) {
					start.placeName = ConfigManager.getInstance().getCity(cityId).name;
					mAcative.start_addr = start;
					setSafeText(R.id.txt_start, start.placeName);
				}

			}
				break;
			case SelTagsActivity.REQ_SEL_TAGS: {// 活动标签
				// The tag views are rebuilt from the returned list. Each tag view reopens the tag
				// picker with the current list so it can be edited.
				mTags = data.getStringArrayListExtra("tags");
				FlowLayout tag_container = (FlowLayout) getViewById(R.id.tag_container);
				tag_container.removeAllViews();
				String pkg = getApplicationContext().getPackageName();
				for (int i = 0; i < mTags.size(); i++) {
					SelTagsActivity.addTagView(i, tag_container, mTags.get(i), pkg, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SelTagsActivity.startActivity(getActivity(), ActiveType.toEnum(mAcative.activityType),
									mTags);
						}
					});
				}
			}
				break;
			case REQ_DEST_ADDR:// 目的地地址选择
				// Destination picked on the map, used by the party form's et_dest_p field.
				MAddress addr = (MAddress) data.getSerializableExtra("address");
				mAcative.destination_addr = addr.toAddress();
				((TextView) getViewById(R.id.et_dest_p)).setText(addr.placeName);
				break;
			case REQ_SET_ADDR:// 集合点设置
				MAddress addr_one = (MAddress) data.getSerializableExtra("address");
				// A negative index marks an address that was just created by startNewActivty. It
				// gets an index and a new row. Any other index edits an existing row. With 5
				// points already present, a sixth is rejected with a toast.
				if (addr_one.index() < 0) {
					if (mAddrs.size() >= 5) {
						showToastInfo("出发集合点最多可选5个");
						break;
					}
					addr_one.initIndex();
					initAssemAddrs(addr_one);
				} else {
					updateAssemAddrs(addr_one);
				}
				break;
			case REQ_VALID_PWD:// 口令设置
				// Stored directly as the join password, besides being shown in the view.
				String pwd = data.getStringExtra("_content_");
				setSafeText(R.id.tx_pwd, pwd);
				mAcative.activitySetting.joinPwd = pwd;
				break;
			case REQ_NAME:// 名称设置
				// These text results only update views. The "next" handler reads the values back
				// from those views, so the view text is what gets submitted.
				String name = data.getStringExtra("_content_");
				setSafeText(R.id.txt_name, name);
				break;
			case REQ_DEST:// 目的地设置
				name = data.getStringExtra("_content_");
				setSafeText(R.id.dest_addr, name);
				break;
			case REQ_LIMIT:// 上限
				name = data.getStringExtra("_content_");
				setSafeText(R.id.limit_num, name);
				break;
			case REQ_COST:// 费用
				name = data.getStringExtra("_content_");
				setSafeText(R.id.tx_cost, name);
				break;
			case REQ_REMARK:// 备注
				name = data.getStringExtra("_content_");
				setSafeText(R.id.tx_mark, name);
				break;
			}
		}
	}

	/**
	 * The delete icon's tag holds the address index. That index is both the row view's id and the
	 * map key, so the row and its entry are removed together.
	 */
	private View.OnClickListener delAsmbListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LinearLayout jihe_container = (LinearLayout) getViewById(R.id.jihe_container);
			int childId = (int) v.getTag();
			jihe_container.removeView(jihe_container.findViewById(childId));
			mAddrs.remove(childId);
		}
	};

	/**
	 * 初始化集合点地址
	 */
	private void initAssemAddrs(MAddress addr) {

		LinearLayout jihe_container = (LinearLayout) getViewById(R.id.jihe_container);
		View item = inflate(R.layout.listitem_assemb);
		// Using the index as the view id lets updateAssemAddrs and the delete listener find this
		// row again.
		item.setId(addr.index());
		((TextView) item.findViewById(R.id.tx_name)).setText(addr.placeName);
		item.findViewById(R.id.ic_del).setTag(addr.index());
		item.findViewById(R.id.ic_del).setOnClickListener(delAsmbListener);

		mAddrs.put(addr.index(), addr);
		// The row tag holds the current address so a click reopens the editor on it.
		// updateAssemAddrs replaces the tag after each edit.
		item.setTag(addr);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SelAddressActivity.startEditActivty(getActivity(), REQ_SET_ADDR, (MAddress) v.getTag());
			}
		});

		jihe_container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 更新集合点地址
	 */
	private void updateAssemAddrs(MAddress addr) {
		LinearLayout jihe_container = (LinearLayout) getViewById(R.id.jihe_container);
		// Expects a row to exist already for this index, which holds because only indexed
		// addresses passed to initAssemAddrs come back as edits.
		View item = jihe_container.findViewById(addr.index());
		((TextView) item.findViewById(R.id.tx_name)).setText(addr.placeName);
		mAddrs.update(addr.index(), addr);
		item.setTag(addr);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SelAddressActivity.startEditActivty(getActivity(), REQ_SET_ADDR, (MAddress) v.getTag());
			}
		});
	}

	/**
	 * 主题
	 */
	private void showSubject() {
		mFramerControler.addFramer(Objects.requireNonNull(mFramerControler).new Framer(R.layout.framer_create_active_2) {
			private CreateShareView share_lay;

			@Override
			protected String getPageTag() {
				return "设置主题";
			}

			@Override
			public void initView() {
				// Outdoor activities hide the p_ fields and parties hide the o_ fields, so each
				// type shows only its own inputs.
				if (mAcative.activityType == ActiveType.Outside.ordinal()) {
					batchVisible(View.GONE, R.id.p_0, R.id.p_1);
				} else {
					batchVisible(View.GONE, R.id.o_0, R.id.o_1, R.id.o_2);
				}

				batchClick(this, R.id.btn_next, R.id.assem_addr_lay, R.id.start_time_lay, R.id.end_time_lay, R.id.ic_pic, R.id.sel_tag_lay, R.id.start_addr_lay, // 出发地点
						R.id.dest_addr_lay_p, R.id.shecul_lay, R.id.name_lay, R.id.dest_addr_lay, R.id.remark_lay, R.id.limit_lay, R.id.cost_lay);

				// Both labels default to now, and each time row's tag holds the millis used to
				// preset the date picker. mAcative times stay null until a date is actually
				// picked.
				long time = System.currentTimeMillis();
				getViewById(R.id.start_time_lay).setTag(time);
				setSafeText(R.id.start_time, DateUtil.getyyyyMD_HM(time));
				getViewById(R.id.end_time_lay).setTag(time);
				setSafeText(R.id.end_time, DateUtil.getyyyyMD_HM(time));

				// 出发地
				ConfigManager.City one = ConfigManager.getInstance().getCurCity();
				if (one != null) {
					setSafeText(R.id.txt_start, one.name);
					Address start = new Address();
					start.placeName = one.name;
					mAcative.start_addr = start;
				}

				// 设置权限，如果是圈内私密，则不显示人数上限
				if (mAcative.activitySetting.privacyLevel == 1) {
					mAcative.activitySetting.inviteRule = (byte) 0;
					mAcative.activitySetting.joinRule = (byte) 4;// 口令
					batchVisible(View.GONE, R.id.limit_lay, R.id.limit_lay_line);

				} else {

					mAcative.activitySetting.inviteRule = (byte) 0;
					mAcative.activitySetting.joinRule = (byte) 2;// 需要组织者批准
					batchVisible(View.VISIBLE, R.id.limit_lay, R.id.limit_lay_line);
					if (share_lay == null) {
						share_lay = (CreateShareView) ((ViewStub) getViewById(R.id.stub_share_lay)).inflate();
					}
					share_lay.init();
				}
			}

			@Override
			protected void onResume() {
				// 标题重新设置
				titleBar.setTitle(R.string.title_activity_active_2);
				// Refreshes the schedule summary so text committed in the schedule frame shows
				// after that frame is popped.
				setSafeText(R.id.tx_shecul, mAcative.desc);
			}

			// Resets the draft when leaving the subject frame. A group-originated draft always
			// keeps mGid with privacy 0; otherwise the chosen group and privacy are kept. The
			// type, but not addresses, tags or picture, survives.
			protected void backClear() {
				ActivityCreateInfo newInfo = new ActivityCreateInfo();
				if (mGid > 0) {
					newInfo.group_id = mGid;
					newInfo.activitySetting.privacyLevel = 0;
				} else {
					newInfo.group_id = mAcative.group_id;
					newInfo.activitySetting.privacyLevel = mAcative.activitySetting.privacyLevel;
				}
				newInfo.activityType = mAcative.activityType;

				mAddrs.clear();
				mTags.clear();
				picFilePath = null;
				mAcative = newInfo;
			};

			// With a subject entered, a confirmation dialog is shown and true is returned; its
			// confirm listener clears the draft and pops without another prompt. With no subject,
			// the draft is cleared at once and false is returned.
			@Override
			protected boolean onBackPressed() {

				boolean isMor = false;
				TextView et_subject = (TextView) getViewById(R.id.txt_name);
				if (!TextUtils.isEmpty(et_subject.getText().toString())) {
					mDialog = SettingDialog.showDialog("提示", "是否放弃创建?", "否", "是", getActivity(), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							backClear();
							mFramerControler.pop(false);
						}
					}, null);
					mDialog.show();
					isMor = true;

				} else {
					backClear();
				}

				return isMor;
			}

			// Returns an empty string when the view is absent in the current layout.
			private String getText(int res) {

				TextView tx = (TextView) getViewById(res);
				return tx != null ? tx.getText().toString() : "";
			}

			@Override
			public void onClick(final View v) {
				switch (v.getId()) {
				case R.id.start_addr_lay: {// 设置出发地

					SelCityActivity.startActivity(getActivity());
				}
					break;
				case R.id.dest_addr_lay_p:// 选择目的地
					// An existing destination reopens the picker in edit mode with that address;
					// otherwise a new pick starts.
					if (mAcative.destination_addr != null) {
						SelAddressActivity.startEditActivty(ActiveCreateActivity.this, REQ_DEST_ADDR,
								new MAddress(mAcative.destination_addr));
					} else {
						SelAddressActivity.startNewActivty(ActiveCreateActivity.this, REQ_DEST_ADDR);
					}
					break;
				case R.id.ic_pic:// 设置主题图标
					// A new popup is created on each click and kept in the field so
					// onActivityResult can hand it the result.
					avaterPopWindow = new AvaterPopWindow(ActiveCreateActivity.this, HostType.HOST_ACTIVE);
					avaterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					break;
				case R.id.name_lay:// 活动主题
					OneEditActivity.startActivity(getActivity(), REQ_NAME, "输入主题", getText(R.id.txt_name),
							"输入活动主题不能为空", 30, 1);
					break;

				case R.id.assem_addr_lay:// 设置集合点地址

					if (mAddrs.size() < 5) {
						SelAddressActivity.startNewActivty(ActiveCreateActivity.this, REQ_SET_ADDR);
					} else {
						showToastInfo("出发集合点最多可选5个");
					}
					break;
				case R.id.dest_addr_lay:// 设置目的地地址
					OneEditActivity.startActivity(getActivity(), REQ_DEST, "输入目的地", getText(R.id.dest_addr), "输入目的地不能为空",
							30, 1);
					break;
				case R.id.sel_tag_lay:// 选择活动标签
					SelTagsActivity.startActivity(getActivity(), ActiveType.toEnum(mAcative.activityType), mTags);
					break;
				case R.id.shecul_lay:// 设置活动安排
					showShecdul();
					break;
				case R.id.btn_next:// 下一步

					TextView et_subject = (TextView) getViewById(R.id.txt_name);
					// The 1 to 30 limit is checked on the raw text, but the theme is trimmed only
					// when stored.
					if (et_subject.getText().length() == 0 || et_subject.getText().length() > 30) {
						showToastInfo("请输入 1- 30 个字作为主题");
						break;
					}
					// Outdoor activities need a destination, a starting place and at least one
					// assembly point. assembled_addr is built in mAddrs.values() order, and the
					// destination is rebuilt from the typed text.
					if (mAcative.activityType == ActiveType.Outside.ordinal()) {
						TextView et_dest = (TextView) getViewById(R.id.dest_addr);
						if (et_dest.getText().length() == 0 || et_dest.getText().length() > 30) {
							showToastInfo("请输入目的地");
							break;
						}

						TextView txt_start = (TextView) getViewById(R.id.txt_start);
						if (mAcative.start_addr == null || txt_start.getText().length() == 0 || txt_start.getText().length() > 30) {
							showToastInfo("请输入出发地");
							break;
						}
						if (mAddrs.size() == 0) {
							showToastInfo("集合点不能为空！");
							break;
						}

						Address[] addrs = new Address[mAddrs.size()];
						int i = 0;
						for (MAddress one : mAddrs.values()) {
							addrs[i++] = one.toAddress();
						}
						mAcative.assembled_addr = addrs;

						MAddress mAddress = new MAddress(et_dest.getText().toString());
						mAcative.destination_addr = mAddress.toAddress();
					} else {
						// A party needs its map-picked destination text. Its desc comes from the
						// remark field, replacing anything entered in the schedule frame.
						if (mAcative.activityType == ActiveType.Party.ordinal()) {
							TextView et_dest = (TextView) getViewById(R.id.et_dest_p);
							if (et_dest.getText().length() == 0 || et_dest.getText().length() > 30) {
								showToastInfo("请输入目的地");
								break;
							}
						}
						TextView et_mark = (TextView) getViewById(R.id.tx_mark);
						mAcative.desc = et_mark.getText().toString();
					}

					TextView et_cost = (TextView) getViewById(R.id.tx_cost);

					// An unpicked start time defaults to now, but an end time must have been
					// picked.
					if (mAcative.start_time == null) {
						mAcative.start_time = System.currentTimeMillis();
					}

					if (mAcative.end_time == null) {
						showToastInfo("请设置结束时间");
						break;
					}

					TextView et_num = (TextView) getViewById(R.id.limit_num);
					// An empty limit means 200. Text that fails to parse yields 0 and is rejected.
					// For example, "250" gives the 200-maximum toast, and "0" or "abc" give the
					// invalid-number toast.
					if (TextUtils.isEmpty(et_num.getText().toString()))
						mAcative.topLimit = 200;
					else {
						int num = Utils.Integer.tryParse(et_num.getText().toString(), 0);
						if (num > 200) {
							showToastInfo("最多可添加200人");
							break;
						} else if (num <= 0) {
							showToastInfo("人数必须为合法数值！");
							break;
						} else {
							mAcative.topLimit = num;
						}

					}
					mAcative.travel_days = DateUtil.getDxDay(mAcative.start_time, mAcative.end_time);
					mAcative.theme = et_subject.getText().toString().trim();
					mAcative.cost = et_cost.getText().toString();
					mAcative.tags = mTags.toArray(new String[mTags.size()]);
					// share_lay is still null for privacy level 1, so no share happens in that
					// case.
					createActive(share_lay);
					break;
				case R.id.limit_lay: {// 上限
					OneEditActivity.startActivity(getActivity(), REQ_LIMIT, "输入上限", getText(R.id.limit_num), "上限200人", 3,
							1, 2, 200);
				}
					break;
				case R.id.cost_lay: {// 费用
					OneEditActivity.startActivity(getActivity(), REQ_COST, "输入费用", getText(R.id.tx_cost) + "",
							"输入费用说明", 30, 0);
				}
					break;
				case R.id.remark_lay: {// 备注
					OneEditActivity.startActivity(getActivity(), REQ_REMARK, "输入备注", getText(R.id.tx_mark),
							"输入活动备注，如活动安排、注意事项等", 200, 0);
				}
					break;
				case R.id.start_time_lay:
				case R.id.end_time_lay:
					setActiveDate(v);
					break;
				}

			}
		});
	}

	/**
	 * One date popup is created lazily and reused. setCallBack passes the clicked row, and the
	 * listener tells start from end by that row's id. A start must be no earlier than now and
	 * before any set end; an end must be no earlier than now and after any set start. For example,
	 * with the start at 10:00, an end of 09:00 is rejected and nothing changes.
	 */
	private void setActiveDate(View v) {
		if (datePopWindow == null) {
			datePopWindow = new DatePickPopWindow(this, new DatePickPopWindow.OnDatePickedListener() {
				@Override
				public boolean onDatePicked(long date, View v) {
					TextView textView;
					if (v.getId() == R.id.start_time_lay) {
						if (date < System.currentTimeMillis()) {
							showToastInfo("开始时间不能小于当前时间");
							return true;
						}
						if (mAcative.end_time != null && mAcative.end_time > 0 && date >= mAcative.end_time) {
							showToastInfo("开始时间不能大于结束时间");
							return true;
						}
						mAcative.start_time = date;
						textView = (TextView) v.findViewById(R.id.start_time);
					} else {
						if (date < System.currentTimeMillis()) {
							showToastInfo("结束时间不能小于当前时间");
							return true;
						}
						if (mAcative.start_time != null && mAcative.start_time > 0 && date <= mAcative.start_time) {
							showToastInfo("结束时间不能小于开始时间");
							return true;
						}
						mAcative.end_time = date;
						textView = (TextView) v.findViewById(R.id.end_time);
					}
					textView.setText(DateUtil.getyyyyMD_HM(date));
					// Saving the date in the tag presets the popup to it the next time that row is
					// opened.
					v.setTag(new Long(date));
					return true;
				}
			});
		}

		if (v.getTag() != null) {
			datePopWindow.update(((Long) v.getTag()).longValue());
		}
		datePopWindow.setCallBack(v);
		datePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

	}

	/**
	 * 安排
	 */
	private void showShecdul() {
		// Schedule editor. The counter shows the length out of 1000 as the user types; commit
		// copies the text into mAcative.desc and pops back to the subject frame.
		mFramerControler.addFramer(Objects.requireNonNull(mFramerControler).new Framer(R.layout.framer_create_active_3) {
			TextView num_tip;
			EditText et_schedul;

			@Override
			protected String getPageTag() {
				return "活动安排";
			}

			@Override
			public void initView() {

				num_tip = (TextView) getViewById(R.id.num_tip);
				et_schedul = (EditText) getViewById(R.id.et_schedul);
				et_schedul.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

						num_tip.setText(s.length() + "/1000");
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				batchClick(this, R.id.btn_commit);
			}

			@Override
			protected void onResume() {
				// 标题重新设置
				titleBar.setTitle(R.string.title_activity_active_3);
				// Refills the editor from the saved desc each time the frame resumes.
				if (mAcative.desc != null) {
					et_schedul.setText(mAcative.desc);
				}
			}

			@Override
			public void onClick(View v) {

				mAcative.desc = et_schedul.getText().toString();
				mFramerControler.pop();
			}
		});
	}

	/**
	 * 邀请人员
	 */
	private void showInviter(Long id, boolean groupInside, long groupGid) {

		// A group activity opens the invite screen in group-inside mode with its group id;
		// otherwise friend-create mode is used with 0. The creation screen then finishes.
		InviterFriendActivity.startActivity(getActivity(), id, HostType.HOST_ACTIVE,
		groupInside ? MembersActivity.MemberMode.Invite_Group_Inside_0 : MembersActivity.MemberMode.Invite_Friend_Create,
		groupInside ? groupGid : 0, (byte) 1);// 活动
		finish();

	}

	/**
	 * 创建活动
	 */
	private void createActive(final CreateShareView share_lay) {
		// onPostExecute dismisses the loading indicator shown here.
		showLoading();
		ActiveManager.getInstance().createActive(mAcative, picFilePath, new NUINotifyListener<Active>() {

			@Override
			protected void onPostExecute() {

				dismissLoading();
			}

			@Override
			protected void onError(Object errMsg) {

				showToastInfo(errMsg.toString());
			}

			@Override
			protected void onSucceed(Active data) {
				if (share_lay != null) {
					// The share text embeds the theme, the new activity id and its target link
					// from SocialManager.
					share_lay.share(getActivity(), data, "我在用“趣玩”，刚创建了一活动，活动名是“" + mAcative.theme + "”,活动ID是" + data.getId() + "。赶紧来加入啊！！！" + SocialManager.getInstance().getActiveTargetUrl(data.getId()), null, true);
				}

				// A group counts as present only when group_id is non-null and above 0, so a null
				// id never reaches unboxing.
				showInviter(data.getId(), mAcative.group_id != null && mAcative.group_id > 0, mAcative.group_id != null ? mAcative.group_id : 0);
				if (data.isPublic()) {
					showToastInfo("您的活动发起成功,我们会尽快审核，让您的活动公开在户外/聚会列表!");
				}
			}
		});
	}

	/**
	 * 从首页进入创建
	 */
	public static void startActivity(Context context) {
		// A gid of 0 means no group, so the visibility frame is shown.
		startActivity(context, 0L);
	}

	/**
	 * 从群内进入创建
	 */
	public static void startActivity(Context context, long gid) {
		Intent it = new Intent(context, ActiveCreateActivity.class);
		it.putExtra("_gid_", gid);
		context.startActivity(it);
	}
}
