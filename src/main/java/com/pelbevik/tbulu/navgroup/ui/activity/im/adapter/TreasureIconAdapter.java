/*
 * Shows treasure entries as icon rows. Each row has the creator's avatar and, optionally, the
 * entry name. setUser replaces the content with the non-null entries. removeRole drops the first
 * entry with a given id. getSelectedIds returns every entry's id in adapter order. Row views are
 * reused through a holder kept in each view's tag. The FiledImgLoader is bound to the given list
 * view and must be released with destory.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for treasure entries that binds each entry's creator avatar and, when names are shown,
 * its name into a reused row view.
 */
public class TreasureIconAdapter extends ArrayListAdapter<CrazyTreasureSimpleInfo> implements ListViewImgLoder.OnLoadFinishedListener {

    /**
     * Read on every bind, so a change shows on the next redraw. setNameShow does not redraw by
     * itself.
     */
    private boolean isName = false;
    private FiledImgLoader imageLoader;
    public TreasureIconAdapter(Context context, View listView) {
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
     * A null list leaves the adapter empty.
     */
    public void setUser(List<CrazyTreasureSimpleInfo> list) {
        List<CrazyTreasureSimpleInfo> list2 = new ArrayList<CrazyTreasureSimpleInfo>();
        if (list != null) {
            for (CrazyTreasureSimpleInfo user : list) {
                if (user != null) {
                    list2.add(user);
                }
            }
        }
        setList(list2);
    }

    /**
     * Stops at the first match, so a duplicate id removes only one entry.
     */
    public void removeRole(long uid) {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            CrazyTreasureSimpleInfo role = getItem(i);
            if (role.id == uid) {
                removeItem(role);
                break;
            }
        }
    }

    /**
     * Returns every entry's id, not only checked ones. An empty adapter gives an empty array.
     */
    public long[] getSelectedIds() {
        long[] ids = new long[getCount()];
        int size = getCount();
        for (int i = 0; i < size; i++) {
            CrazyTreasureSimpleInfo role = getItem(i);
            ids[i] = role.id;
        }
        return ids;
    }

    @Override
    public void onFinish(long indexId, Bitmap bmp) {
        // Redraws all rows whenever any image finishes, whatever its index.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler viewholer;
        // Views are looked up once when the row is inflated and cached in the holder. Recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_treasure_icons, null);

            viewholer = new ViewHoler();
            viewholer.ic_treasure = (ImageView)convertView.findViewById(R.id.ic_treasure);
            viewholer.tv_name = (TextView)convertView.findViewById(R.id.tx_name);
            convertView.setTag(viewholer);
        } else {
            viewholer = (ViewHoler)convertView.getTag();
        }

        CrazyTreasureSimpleInfo role = getItem(position);
        // The icon is the creator's avatar. The loader shows it on the tagged view itself; with
        // this adapter as listener, a cached icon would redraw every row again at each layout.
        imageLoader.loadImage(new FiledImgLoader.FiledImager(User.parseSimpleUser(role.createrSimpleUserInfo), viewholer.ic_treasure, null));
        // Visibility is set on every bind, so a recycled row follows the current isName.
        viewholer.tv_name.setVisibility(isName ? View.VISIBLE : View.GONE);
        viewholer.tv_name.setText(role.name);

        return convertView;
    }

    private class ViewHoler {
        public ImageView ic_treasure;
        public TextView tv_name;
    }
}
