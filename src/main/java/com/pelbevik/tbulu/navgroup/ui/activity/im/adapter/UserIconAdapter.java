/*
 * Shows Role objects as avatar icons, with the display name shown optionally. setUser keeps the
 * non-null users. removeRole drops the first role with a given id. getSelectedIds returns all ids
 * in adapter order. Rows are recycled through a holder kept in the view tag. Each avatar is bound
 * by RoleImageView through the shared FiledImgLoader, with this adapter as listener, and onFinish
 * redraws the list.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

import java.util.ArrayList;
import java.util.List;

public class UserIconAdapter extends ArrayListAdapter<Role> implements ListViewImgLoder.OnLoadFinishedListener {

    /**
     * Name visibility is set only when a row is inflated. A setNameShow call after rows exist
     * changes whether text is bound, but not whether recycled rows show the name view.
     */
    private boolean isName = false;
    private FiledImgLoader imageLoader;
    public UserIconAdapter(Context context, View listView) {
        super(context);
        imageLoader = new FiledImgLoader(listView);
    }

    public void setNameShow(boolean isName) {
        this.isName = isName;
    }

    public void destory() {
        imageLoader.destory();
    }

    /**
     * A null list gives an empty adapter, and null users are skipped.
     */
    public void setUser(List<User> list) {
        List<Role> list2 = new ArrayList<Role>();
        if (list != null) {
            for (User user : list) {
                if (user != null) {
                    list2.add(user);
                }
            }
        }
        setList(list2);
    }

    /**
     * Only the first role with the matching id is removed.
     */
    public void removeRole(long uid) {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            Role role = getItem(i);
            if (role.getId() == uid) {
                removeItem(role);
                break;
            }
        }
    }

    public long[] getSelectedIds() {
        // Every role's id is included, in adapter order, whether checked or not.
        long[] ids = new long[getCount()];
        int size = getCount();
        for (int i = 0; i < size; i++) {
            Role role = getItem(i);
            ids[i] = role.getId();
        }
        return ids;
    }

    @Override
    public void onFinish(long indexId, Bitmap bmp) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler viewholer;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_user_icons, null);

            viewholer = new ViewHoler();
            viewholer.user_icon_lay = convertView.findViewById(R.id.user_icon_lay);
            viewholer.ic_user = (RoleImageView)convertView.findViewById(R.id.ic_user);
            // setSmallFrame is applied once when the view is created, so recycled icons keep it.
            viewholer.ic_user.setSmallFrame();
            viewholer.tx_name = (TextView)convertView.findViewById(R.id.tx_name);
            viewholer.tx_name.setVisibility(isName ? View.VISIBLE : View.GONE);
            convertView.setTag(viewholer);
        } else {
            viewholer = (ViewHoler)convertView.getTag();
        }

        Role role = getItem(position);
        viewholer.ic_user.setRole(imageLoader,role,true,this);
        // The role id is boxed to a Long as the tag, so code reading the tag gets the id of the
        // role bound most recently.
        viewholer.user_icon_lay.setTag(role.getId());
        // When names are hidden, the text is left as it is, so a recycled view may still hold an
        // older name.
        if (isName) {
            viewholer.tx_name.setText(role.getDisplayName());
        }
        return convertView;
    }

    private class ViewHoler {
        View user_icon_lay;
        RoleImageView ic_user;
        TextView tx_name;
    }
}
