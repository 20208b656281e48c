/*
 * Turns a list of Role objects into RoleItemView rows for a ListView, with optional checkboxes,
 * category headers and a first-letter index. Role subtypes include users, user maps, groups and
 * message threads. Each typed setter or adder drops null entries, widens the list to List<Role>
 * and hands it to the inherited setList or addItems. getView decides for each row whether to show
 * a header by comparing that row's category key with the previous row's key, so headers appear
 * once per run of equal keys only if the list is already sorted. Avatars load through one
 * FiledImgLoader owned by the adapter, and destory releases it.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.MsgThreader;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureUser;
import com.pelbevik.tbulu.navgroup.business.model.common.VisitUser;
import com.pelbevik.tbulu.navgroup.business.model.common.ZanUser;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.MyListLoadingView;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleItemView;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoleListAdapter extends LoadableListAdapter<Role> implements ListViewImgLoder.OnLoadFinishedListener {

    
    /**
     * isShowCB also decides hasStableIds. isShowCate turns on header logic in getView. isDivider
     * is passed to every row, and only setDivider sets it.
     */
    private boolean isShowCB = false;// 是否显示多选框
    private boolean isShowCate = false;
    private boolean isDivider = false;
    /**
     * Applied only when a row view is first inflated, so a later setMode does not change recycled
     * rows that already exist.
     */
    private RoleItemView.ViewMode mViewMode = RoleItemView.ViewMode.Friend;
    /**
     * Both values are passed unchanged to every row's setRole. They stay 0 and null until setGroup
     * is called.
     */
    private long mGroupId;
    private HostType mHostType;
    private FiledImgLoader imageLoader;

    /**
     * Every other constructor ends here. A MyListLoadingView is built only when searchable is
     * true. initListCate runs after isShowCate is stored, so a category list starts with the
     * ListView's own divider removed.
     */
    public RoleListAdapter(Context context, ListView listView, OnRefreshListenerT listener, boolean isShowCheckBox, boolean isShowCate, boolean searchable) {
    	super(context, listView, searchable ? new MyListLoadingView(context) : null, listener, true);
        isShowCB = isShowCheckBox;
        this.isShowCate = isShowCate;
        imageLoader = new FiledImgLoader(listView);
        this.mListView = listView;
        initListCate();
    }
    
    /**
     * Goes through the four-argument constructor, so there is no refresh listener, no checkbox and
     * no categories.
     */
    public RoleListAdapter(Context context, ListView listView, boolean searchable){
    	this(context, listView, false, searchable);
    }
    
    /**
     * Uses a searchable list without checkboxes or categories.
     */
    public RoleListAdapter(Context context, ListView listView, OnRefreshListenerT listener){
    	this(context, listView, listener, false, false, true);   
    }

    public RoleListAdapter(Context context, ListView listView, boolean isShowCheckBox, boolean searchable) {
        this(context,listView, null, isShowCheckBox,false, searchable);
    }
    
    public RoleListAdapter(Context context, ListView listView, TextView overlay){
    	this(context, listView, overlay, false);
    }
    
    /**
     * The loading view is always built here. initAlpaIndex, inherited, then ties the overlay to
     * the list for the letter index.
     */
    public RoleListAdapter(Context context, ListView listView, TextView overlay, boolean isShowCheckBox){
    	this(context,listView, (LoadableListAdapter.OnRefreshListenerT)null, isShowCheckBox, false, true);
        this.initAlpaIndex(overlay, listView);
    }
    

    public FiledImgLoader getFiledImgLoader() {
        return imageLoader;
    }

    private void initListCate() {
        if (isShowCate) {
            setDivider();
        }
    }

    /**
     * Rows draw their own divider through showCate, so the ListView's divider is cleared and its
     * height set to zero. Nothing here sets isDivider back to false, and setShowCate(false) leaves
     * it as it is.
     */
    public void setDivider() {
        isDivider = true;
        if (null != mListView && mListView instanceof ListView) {
            ((ListView) mListView).setDivider(null);
            ((ListView) mListView).setDividerHeight(0);
        }
    }

    /**
     * 设置是否需要显示类目,显示类目默认插入首拼功能
     */
    public void setShowCate(boolean isShowCate) {
        this.isShowCate = isShowCate;
        // Turning categories on replaces alphaIndexer with a new empty map, which drops any
        // earlier index entries. Turning them off sets it to null. Nothing here calls
        // notifyDataSetChanged.
        if (isShowCate) {
            alphaIndexer = new HashMap<String, Integer>();
        } else {
            alphaIndexer = null;
        }
        initListCate();
    }
    
    public void setGroup(long groupId, HostType hostType){
        this.mGroupId = groupId;
        this.mHostType = hostType;
    }
    
    public void setMode(RoleItemView.ViewMode mode){
        this.mViewMode = mode;
    }

    public void addRoles(List<Role> list) {
        addItems(list);
    }

    public void setRoles(List<Role> list) {
        setList(list);
    }

    /**
     * A null list becomes an empty list, so setRoles clears the adapter instead of keeping the old
     * items. The other set methods below follow the same rule.
     */
    public void setUsers(List<User> list) {
        List<Role> list2 = new ArrayList<Role>();
        if (list != null) {
            for (User user : list) {
                if (user != null) {
                    list2.add(user);
                }
            }
        }
        setRoles(list2);
    }
    
    public void setUserMaps(List<UserMap> list) {
        List<Role> list2 = new ArrayList<Role>();
        if (list != null) {
            for (UserMap user : list) {
                if (user != null) {
                    list2.add(user);
                }
            }
        }
        setRoles(list2);
    }
    
    /**
     * The add variants append instead of replacing, and a null list appends nothing.
     */
    public void addUserMaps(List<UserMap> list) {
        List<Role> list2 = new ArrayList<Role>();
        if (list != null) {
            for (UserMap user : list) {
                if (user != null) {
                    list2.add(user);
                }
            }
        }
        addRoles(list2);
    }

    public void addUsers(List<User> list) {
        List<Role> list2 = new ArrayList<Role>();
        if (list != null) {
            for (User user : list) {
                if (user != null) {
                    list2.add(user);
                }
            }
        }
        addRoles(list2);
    }

    public void setSnsUsers(List<SnsUser> list) {
        List<Role> list2 = new ArrayList<Role>();
        if (list != null) {
            for (SnsUser user : list) {
                if (user != null) {
                    list2.add(user);
                }
            }
        }
        setRoles(list2);
    }

    public void setTreasurerUsers(List<TreasureUser> list) {
        List<Role> list2 = new ArrayList<Role>();
        if (list != null) {
            for (TreasureUser user : list) {
                if (user != null) {
                    list2.add(user);
                }
            }
        }
        setRoles(list2);
    }

    public void setZanUsers(List<ZanUser> list) {
        List<Role> list2 = new ArrayList<Role>();
        if (list != null) {
            for (ZanUser user : list) {
                if (user != null) {
                    list2.add(user);
                }
            }
        }
        setRoles(list2);
    }

    public void setVisitUsers(List<VisitUser> list) {
        List<Role> list2 = new ArrayList<Role>();
        if (list != null) {
            for (VisitUser user : list) {
                if (user != null) {
                    list2.add(user);
                }
            }
        }
        setRoles(list2);
    }
    
    public void setGroups(List<Group> list) {
        List<Role> list2 = new ArrayList<Role>();
        if (list != null) {
            for (Group group : list) {
                if (group != null) {
                    list2.add(group);
                }
            }
        }
        setRoles(list2);
    }
    
    public void setRecenters(List<MsgThreader> list) {
        List<Role> list2 = new ArrayList<Role>();
        if (list != null) {
        	for (MsgThreader msgThreader : list) {
                if (msgThreader != null) {
                    list2.add(msgThreader);
                }
            }
        }
        setRoles(list2);
    }

    /**
     * Only the first row with a matching id changes. The list is redrawn even when no id matches.
     */
    public void checkRole(long uid, boolean isCheck) {
        int size = getCount();
        for (int i = 0; i < size; i++) {
        	Role role = getItem(i);
            if (role.getId() == uid) {
                role.isChecked = isCheck;
                break;
            }
        }
        notifyDataSetChanged();
    }
    
    @Override
    public boolean hasStableIds() {
        // Ids are reported as stable only in checkbox mode. Each id comes from getItemId.
        return isShowCB;
    }

    public void destory() {
        imageLoader.destory();
    }

    @Override
    public long getItemId(int position) {
    	Role user = getItem(position);
        // A null item maps to id 0.
        return user != null ? user.getId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Role user = getItem(position);
        // This cast needs the root of listitem_role to be a RoleItemView.
        RoleItemView userView = (RoleItemView) convertView;
        if (userView == null) {
            userView = (RoleItemView) LayoutInflater.from(mContext).inflate(R.layout.listitem_role, null);
            userView.setIsShowCheckBox(isShowCB);
            userView.setViewMode(mViewMode);
        }
        if (isShowCate) {
        	// A Group row shows a header only at position 0, titled with its pinyin name. Later
        	// Group rows never get one.
        	if (user instanceof Group) {
                if (position == 0) {
                    userView.showCate(true, user.getPYName(), isDivider);
                } else {
                    userView.showCate(false, null, isDivider);
                }
			}else if (user.getCateLevel() == 0) {
                String currentStr = Utils.getAlpha(user.getPYName());
                if (position == 0) {
                    userView.showCate(true, currentStr, isDivider);
                } else {
                	Role preUser = getItem(position - 1);
                    String previewStr = "";
                    if ((position - 1) >= 0 && preUser.getCateLevel() == 0) {
                        previewStr = Utils.getAlpha(preUser.getPYName());
                    }
                    if (!currentStr.equals(previewStr)) {
                        userView.showCate(true, currentStr, isDivider);
                    } else {
                        userView.showCate(false, null, isDivider);
                    }
                }

            } else if (user.getCateLevel() > 0) {
                userView.showCate(false, null, isDivider);

            } else {
                // For negative levels, the header title is the full category name, but the
                // comparison uses only the first letter from Utils.getAlpha. So two back-to-back
                // categories whose names share a first letter show a single header.
                if (position == 0) {
                    userView.showCate(true, user.getCateName(), isDivider);
                } else {
                    String currentStr = Utils.getAlpha(user.getCateName());
                    Role preUser = getItem(position - 1);
                    String previewStr = "";
                    if ((position - 1) >= 0 && preUser.getCateLevel() < 0) {
                        previewStr = Utils.getAlpha(preUser.getCateName());
                    }
                    if (!currentStr.equals(previewStr)) {
                        userView.showCate(true, user.getCateName(), isDivider);
                    } else {
                        userView.showCate(false, null, isDivider);
                    }
                }
            }
        } else {
            // With categories off, no header shows. A divider shows on every row except the first,
            // and only when isDivider is set.
            userView.showCate(false, null, (position != 0 && isDivider) ? true : false);
        }
        // The adapter is passed as the load listener, so a finished avatar reaches onFinish.
        userView.setRole(user, mGroupId, mHostType, imageLoader, this);
        return userView;
    }

    @Override
    public void onFinish(long indexId, Bitmap bmp) {
        // indexId and bmp are ignored, and the whole list redraws for each image.
        notifyDataSetChanged();
    }
}
