/*
 * Holds one lazily created TrackDB and the ORMLite DAO for TrackNode rows; getInstance creates the
 * instance on first use and calls reset on every call, which fetches the DAO again only while
 * isDirty is set.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.common.TrackNode;

public class TrackDB extends DB {

    private Dao<TrackNode, Long> trackDB;
    private static TrackDB instance;

    private TrackDB() {
        reset();
    }

    public static TrackDB getInstance() {
        if (instance == null) {
            instance = new TrackDB();
        }
        return instance.reset();
    }

    public TrackDB reset() {
        if (isDirty) {
            try {
                this.trackDB = MainApplication.getContext().getHelper().getDao(TrackNode.class);
                isDirty = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this;
    }
}
