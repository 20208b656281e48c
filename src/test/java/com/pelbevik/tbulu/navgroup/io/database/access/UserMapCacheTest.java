/*
 * Stores three members of one group in the database, looks one up through UserMapCache, then
 * checks the cache lists and counts all three.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import static org.junit.Assert.assertEquals;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class UserMapCacheTest {

    /** One member of a group whose list was never loaded is looked up; listing and counting then give all stored members. */
    @Test
    public void singleLookupLeavesFullMemberListAndCount() throws Exception {
        MainApplication.getContext().initApp();
        long groupId = 9101;
        List<UserMap> stored = new ArrayList<UserMap>();
        for (long userId = 501; userId <= 503; userId++) {
            UserMap one = new UserMap();
            one.hostId = groupId;
            one.type = HostType.HOST_GROUP;
            one.userId = userId;
            stored.add(one);
        }
        // Written straight to the database, so the cache has not loaded this group yet.
        UserMapDB.getInstance().saveUserMaps(stored);

        UserMapCache cache = UserMapCache.getInstance();
        // Looking up member 502 of group 9101 finds the stored entry.
        assertEquals(502, cache.asMember(groupId, HostType.HOST_GROUP, 502).userId);

        // After the single lookup the cache must still give all three members, not only the one it
        // fetched.
        assertEquals(3, cache.getUserMaps(HostType.HOST_GROUP, groupId).size());
        assertEquals(3, cache.getCount(HostType.HOST_GROUP, groupId));
    }
}
