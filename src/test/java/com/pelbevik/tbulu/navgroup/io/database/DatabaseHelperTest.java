/*
 * Checks that the app's start builds the database at schema version 12, that MsgDB stores and
 * filters group messages, and that UserDB saves a user with gender 0 and updates it on a second
 * save. Each test calls initApp first, since the helper and the DB access classes come from the
 * started app.
 */
package com.pelbevik.tbulu.navgroup.io.database;

import static org.junit.Assert.assertEquals;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SexType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgDB;
import com.pelbevik.tbulu.navgroup.io.database.access.UserDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DatabaseHelperTest {

    /** The app's start creates the version-12 schema; a group message saved through MsgDB reads back for that group only. */
    @Test
    public void messageSavedThroughMsgDbReadsBackFromNewDatabase() throws Exception {
        MainApplication.getContext().initApp();
        DatabaseHelper helper = MainApplication.getContext().getHelper();
        // The database version is read back to confirm the helper applied version 12.
        assertEquals(12, helper.getReadableDatabase().getVersion());

        Msg mine = new Msg(MsgType.MSG_TEXT, ChatType.CHAT_GROUP);
        mine.send_uid = 5;
        mine.reci_uid = 77;
        mine.content = "集合";
        Msg other = new Msg(MsgType.MSG_TEXT, ChatType.CHAT_GROUP);
        // A later time keeps the two messages distinct rows.
        other.setTime(mine.getTime() + 1);
        // Group 78 is another receiver, so the query for 77 must leave this message out.
        other.reci_uid = 78;
        other.content = "别的圈子";
        MsgDB.getInstance().save(Arrays.asList(mine, other));

        // The query role is only an id and a chat type; group 77 should give back just mine.
        List<Msg> list = MsgDB.getInstance().getList(new Role() {
            @Override
            public long getId() {
                return 77;
            }

            @Override
            public ChatType getChatType() {
                return ChatType.CHAT_GROUP;
            }
        });
        assertEquals(1, list.size());
        assertEquals("集合", list.get(0).content);
        assertEquals(5, list.get(0).send_uid);
        assertEquals(MsgType.MSG_TEXT, list.get(0).getMsg_type());
    }

    /** A user who skipped the gender step (gender 0) is saved, then updated with all its fields, and reads back as 保密. */
    @Test
    public void userWithoutGenderSavesAndUpdates() throws Exception {
        MainApplication.getContext().initApp();
        UserInfo info = new UserInfo();
        info.userId = 4242L;
        info.userName = "nogender";
        // Gender 0 is the value for a user who skipped the gender step.
        info.gender = 0;
        info.accountType = AccountType.COMMON;
        User user = User.parseUser(info);
        UserDB.getInstance().saveUser(user, false);
        user.nickname = "Walker";
        // Saving the same user id again updates the row instead of adding one, so the new nickname
        // is what reads back.
        UserDB.getInstance().saveUser(user, false);
        User back = UserDB.getInstance().getUserById(4242L);
        // Gender 0 maps to SexType.SECRET on the way back.
        assertEquals(SexType.SECRET, back.sex);
        assertEquals("Walker", back.nickname);
    }
}
