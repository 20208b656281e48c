/*
 * Covers offline login of a saved account through LocalAccountManager, and offers its two helpers
 * to other tests that need a logged-in state. saveAccountWithoutNetwork must run before login,
 * since login looks up the saved "walker" account and, with no active network, checks only its
 * stored password.
 */
package com.pelbevik.tbulu.navgroup.business.logical.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.AccountDB;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LocalAccountManagerTest {

    /** Starts the app without a network and saves the account "walker" (id 10001, password "pw"). */
    public static void saveAccountWithoutNetwork() {
        MainApplication app = MainApplication.getContext();
        app.initApp();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is what sends login down the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        LocalAccount saved = new LocalAccount();
        saved.user = new User();
        saved.user.setId(10001L);
        saved.user.username = "walker";
        saved.user.accountType = AccountType.COMMON;
        saved.id = 10001L;
        saved.setPassword("pw");
        AccountDB.getInstance().save(saved);
    }

    /** Logs in as the saved account "walker" and returns what the listener got: "ok HOW" or "error MSG". */
    public static List<String> login(String pwd) throws Exception {
        final List<String> r = new ArrayList<String>();
        // The first argument is null here; the listener turns each outcome into a one-line string
        // for the assertions.
        LocalAccountManager.getInstance().login(null, "walker", pwd, AccountType.COMMON, new UINotifyListener<Integer>() {
            @Override
            protected void onSucceed(Integer how) {
                r.add("ok " + how);
            }

            @Override
            protected void onError(Object msg) {
                r.add("error " + msg);
            }
        });
        // The listener is called on the main looper, so the loop idles it every 10 ms until a
        // result arrives or 5 seconds pass; an empty list means no answer came.
        long deadline = System.currentTimeMillis() + 5000;
        while (r.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return r;
    }

    /** Without a network the saved account logs in offline with its password only; logout clears the login state at once. */
    @Test
    public void offlineLoginKeepsSavedAccountAndLogoutClearsIt() throws Exception {
        saveAccountWithoutNetwork();

        LocalAccountManager m = LocalAccountManager.getInstance();
        // A wrong password offline is reported with the no-network message, not a password error,
        // and leaves the manager logged out.
        assertEquals("error 亲，您的网络不给力啊！", login("bad").get(0));
        assertFalse(m.isLoggedIn());

        // The offline login reports 1 as how it succeeded.
        assertEquals("ok 1", login("pw").get(0));
        assertTrue(m.isLoggedIn());
        assertTrue(m.isOfflineLogined());
        assertEquals(10001L, m.getUid());

        // logout with null takes effect without waiting for the looper, which the two asserts that
        // follow rely on.
        m.logout(null);
        assertFalse(m.isLoggedIn());
        assertEquals(0L, m.getUid());
    }
}
