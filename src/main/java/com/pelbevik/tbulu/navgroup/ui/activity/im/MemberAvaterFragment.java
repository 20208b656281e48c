/*
 * Shows a horizontal row of a group's or activity's members and opens a member's profile when one
 * is tapped. handIntent resets mAdapter, so it must be called after the views exist. It records
 * the host, asks GroupManager or ActiveManager whether the current user owns it, and requests the
 * members from MemberManager asynchronously. Results are kept in an insertion-ordered map keyed by
 * member id, and each callback pushes a fresh copy of the map's values into the adapter.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im;

import android.view.View;
import android.widget.AdapterView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.UserIconAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.HorizontalListView;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Row of member avatars of a group or an activity (declared in the info layouts as
 * R.id.fragment_avaters); a tap opens that member's profile.
 */
public class MemberAvaterFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private UserIconAdapter mAdapter;
	private long mHostId;
	private HostType mHostType;
	/**
	 * A LinkedHashMap keeps members in first-seen order; a repeated id replaces the earlier entry
	 * without moving it.
	 */
	private final LinkedHashMap<Long, Role> mMembers = new LinkedHashMap<Long, Role>();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_member_avater;
	}

	@Override
	protected void initViews() {
		super.initViews();
		HorizontalListView avater_list = (HorizontalListView) getViewById(R.id.avater_list);
		mAdapter = new UserIconAdapter(getActivity(), avater_list);
		avater_list.setAdapter(mAdapter);
		avater_list.setOnItemClickListener(this);
	}

	/**
	 * Loads the members of the group or activity; pages that come in one after another are
	 * merged by member id.
	 */
	public void handIntent(long hostId, HostType type) {
		mHostId = hostId;
		mHostType = type;
		// Clearing both the map and the adapter keeps members of a previous host from mixing into
		// the list when handIntent is called again.
		mMembers.clear();
		mAdapter.removeAll();
		// Any host type other than HOST_GROUP is treated as an activity.
		boolean isMine = type == HostType.HOST_GROUP ? GroupManager.getInstance().isMyGroup(hostId)
				: ActiveManager.getInstance().isMyActive(hostId);
		MemberManager.getInstance().getMembersAsync(type, hostId, isMine, false, new UINotifyListener<List<UserMap>>() {
			@Override
			protected void onSucceed(List<UserMap> object) {
				if (object == null)
					return;
				for (UserMap one : object) {
					// Entries without a user are dropped, so onItemClick never hands a null user
					// to the profile screen.
					if (one.getUser() != null)
						mMembers.put(one.getId(), one);
				}
				// A new list is passed each time, so the adapter does not hold the map's live
				// values view.
				mAdapter.setList(new ArrayList<Role>(mMembers.values()));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because only UserMap entries are ever put into mMembers, and so into the
		// adapter.
		UserMap one = (UserMap) parent.getItemAtPosition(position);
		UserInfoActivity.startGroupActivity(getActivity(), mHostId, mHostType, one.getUser());
	}

	@Override
	public void onDestroy() {
		// mAdapter is only set in initViews, so it is null when the view was never created.
		if (mAdapter != null)
			mAdapter.destory();
		super.onDestroy();
	}
}
