/*
 * Adapts a TreasureInfo into a Dester, taking the id, coordinates and place name from the info.
 * Callers can override the shown position in microdegrees with setLatLng. getGeoPoint then returns
 * that override, while getRealGeoPoint keeps returning the position passed at construction. The
 * default avatar depends on the treasure level.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.tbulu.navgroup.R;

import java.io.Serializable;

public class Treasure extends Dester implements Serializable {
    public TreasureInfo mBzInfo;
    public Treasure(TreasureInfo treasureInfo) {
        // The MAddress constructor here takes longitude before latitude.
        super(treasureInfo.treasureId, new MAddress(treasureInfo.longitude, treasureInfo.latitude, treasureInfo.placeName));
        mBzInfo = treasureInfo;
    }

    private int latR;
    private int lonR;
    /**
     * Truncates to integer microdegrees: setLatLng(39.9f, 116.4f) stores roughly 39900000 and
     * 116400000, within float precision.
     */
    public void setLatLng(float lat, float lon){
        latR = (int) (lat * 1E6);
        lonR = (int) (lon * 1E6);
    }

    public GeoPoint getRealGeoPoint() {
        return super.getGeoPoint();
    }

    @Override
    public GeoPoint getGeoPoint() {
        // A stored latitude of 0 counts as no override, so a point exactly on the equator falls
        // back to the base position.
        return latR != 0 ? new GeoPoint(latR, lonR) : super.getGeoPoint();
    }

    @Override
    public String getDisplayName() {
        return mBzInfo.name;
    }

    @Override
    public int getDefaultAvatarId() {
        int avatarId;
        // Levels 1 to 5 each map to their own icon, and any other level gets the generic treasure
        // icon.
        switch (mBzInfo.level) {
            case 1:
                avatarId = R.drawable.ic_bz_m;
                break;
            case 2:
                avatarId = R.drawable.ic_bz_t;
                break;
            case 3:
                avatarId = R.drawable.ic_bz_to;
                break;
            case 4:
                avatarId = R.drawable.ic_bz_y;
                break;
            case 5:
                avatarId = R.drawable.ic_bz_j;
                break;
            default:
                avatarId = R.drawable.ic_active_bz;
                break;
        }
        return avatarId;
    }
}
