/*
 * Renders one group row in a group search list, with child views looked up once after inflation
 * and filled on each bindData call. A private group the user does not belong to is masked with a
 * fixed icon, placeholder title and prompt, and its count, category and private marker are hidden.
 * Any other group shows its own icon, name, member count, category, description and a private
 * marker. Each branch sets the visibility of every view it uses, so a view bound more than once
 * does not keep an earlier group's state.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

/***********************************************************************************
 * Description: 群列表项
 ***********************************************************************************
 */
public class GroupSearchItemView extends RelativeLayout {

	private RoleImageView ivUserIcon;
	private TextView tvUserName;
	private TextView tvTotal;
	private TextView tvDesc;
	private TextView tvCate;
	private View iv_msg_statu;
	private View line;

	public GroupSearchItemView(Context context) {
		this(context, null);
	}

	public GroupSearchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ivUserIcon = (RoleImageView) findViewById(R.id.ivUserIcon);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		tvDesc = (TextView) findViewById(R.id.tvDesc);
		tvCate = (TextView) findViewById(R.id.tvCate);
		iv_msg_statu = findViewById(R.id.iv_msg_statu);
		line = findViewById(R.id.line);
		ivUserIcon.setSmallFrame();
	}

	public void bindData(FiledImgLoader imageLoader, boolean isLast, Group group, ListViewImgLoder.OnLoadFinishedListener imgListener) {
		// The description is made visible first because the masked branch returns early and relies
		// on it; the full branch decides again below.
		tvDesc.setVisibility(View.VISIBLE);
		// The divider under the row is hidden for the last item and shown for every other one.
		line.setVisibility(isLast ? View.GONE:View.VISIBLE);
		// Masking needs both conditions: the group is private and its id is not in GroupCache's
		// own-group set. A private group the user belongs to falls through and is shown in full.
		if (!GroupCache.getInstance().isMyGroup(group.getId())&&group.isPrivate()) {
			ivUserIcon.setImageResource(R.drawable.icon_group);
			tvUserName.setText("私密圈子");
			tvDesc.setText("点击申请加入");
			tvTotal.setVisibility(View.GONE);
			tvCate.setVisibility(View.GONE);
			iv_msg_statu.setVisibility(View.GONE);
			return;
		}

		ivUserIcon.setRole(imageLoader, group,imgListener);
		tvUserName.setText(group.getDisplayName());

		// Prefixing "" turns the count into text; an int passed straight to setText would be read
		// as a string resource id.
		tvTotal.setText("" + group.member_num);
		tvCate.setText(group.category.toString());

		// A null or empty description hides the view instead of leaving a blank line.
		if (!TextUtils.isEmpty(group.getDesc())) {
			tvDesc.setText(group.getDesc());
			tvDesc.setVisibility(View.VISIBLE);
		} else {
			tvDesc.setVisibility(View.GONE);
		}

		tvTotal.setVisibility(View.VISIBLE);
		tvCate.setVisibility(View.VISIBLE);
		// Only private groups reach this line with the marker shown, and here they are always
		// groups the user belongs to.
		iv_msg_statu.setVisibility(group.isPrivate() ? View.VISIBLE:View.GONE);
	}

}
