/*
 * Wraps a Role as a map tree node at the role's position, anchored near the bottom of its icon.
 * When the node groups others, getAllUser flattens the group into a list of roles.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.utils.MapTree;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户
 *
 */
public class RoleOverItem extends MapTree.MapNode {

    private Role mRole;

    public RoleOverItem(Role role) {
        super(role.getId(), role.getGeoPoint());
        // These values are fractions of the marker image, horizontal then vertical, where the
        // icon's point sits.
        setAnchor(0.4090909F, 0.9459459F);
        this.mRole = role;

    }

    @Override
    public long getId() {
        return mRole.getId();
    }

    /**
     * Replaces the wrapped role and always reports a change. NumOverItem.update may rely on that
     * result to decide whether to redraw.
     */
    public boolean update(Role user) {
        this.mRole = user;
        return true;
    }

    public Role getUser() {
        return mRole;
    }

    public boolean isSex() {
        return this.mRole.isSex();
    }

    /**
     * Returns null when the node has no children. With more than one collected node, the last is
     * dropped and this node goes first, so [a, b, c] becomes [this, a, b]. Every collected node
     * must be a RoleOverItem, or the cast fails.
     */
    public List<Role> getAllUser() {
        List<Role> usr = null;
        if (hasChild()) {
            ArrayList<MapTree.MapNode> list = new ArrayList<MapTree.MapNode>();
            getAllChild(list);
            if (list.size() > 1) {
                list.remove(list.size() - 1);
                list.add(0, this);
            }
            usr = new ArrayList<Role>();
            for (MapTree.MapNode node : list) {
                RoleOverItem item = (RoleOverItem) node;
                usr.add(item.getUser());
            }
        }
        return usr;
    }
}
