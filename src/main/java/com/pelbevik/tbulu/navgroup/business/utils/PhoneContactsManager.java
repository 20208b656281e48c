/*
 * Gathers the phone's contacts from the device contact provider and the SIM card, keeps them in
 * one shared phone-keyed list, and asks the server which numbers belong to registered users.
 * getAllContactsAsyn fills contactMap on first use, taking device contacts first and SIM entries
 * only for numbers not yet present, then sorts it and returns it as a single page.
 * matchContactsAsyn then sends the numbers to the server, copies user id, nickname and confirm
 * flag onto the matching cached entries, and drops those already friends. init and destroy empty
 * the cache, so the next load reads the providers again. inviteBySms opens the SMS app with an
 * invitation naming the logged-in user.
 */
package com.pelbevik.tbulu.navgroup.business.utils;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.LinkmanAPI;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.Comparators;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.PagedData;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneContactsManager extends BaseManager {

    /**
     * Contacts keyed by the separator-stripped phone number; filled by getAllContactsAsyn, updated
     * and pruned by matchContactsAsyn, and emptied by init and destroy.
     */
    private ConcurrentCrossList<String, SnsUser> contactMap = new ConcurrentCrossList<>();

    /**
     * Private so the only instance is the one held by SingletonContainer and returned by
     * getInstance.
     */
    private PhoneContactsManager() {

    }


    /**
     * 将联系人手机号发送到服务器匹配,并根据返回结果设置用户信息及好友状态
     *
     * @param contacts 查询到的联系人
     */
    public void matchContactsAsyn(final List<SnsUser> contacts, final NotifyListener<Object> listener) {
        // A null or empty list reports success with null data and never calls the server.
        if (contacts == null || contacts.size() == 0) {
            callback(MSG_NOTIFY_ON_SUCCEED, listener, null);
            return;
        }

        // Numbers are joined with ";" and no trailing separator, e.g. three contacts with phones
        // a, b and c give "a;b;c".
        StringBuilder phones = new StringBuilder();
        int i = 0;
        for (SnsUser contact : contacts) {
            if (i != 0) {
                phones.append(";");
            }
            phones.append(contact.getPhone());
            i++;
        }

        LinkmanAPI.matchSns(phones.toString(), 4, new OnResultTListener<List<UserInfo>>() {
            @Override
            public void onResponse(short msgid, int resultCode, String desc, List<UserInfo> getdata) {
                if (resultCode == 0) {
                    if (getdata != null && getdata.size() > 0) {
                        for (UserInfo userInfo : getdata) {
                            // Only returned users whose phone is a key of contactMap are applied;
                            // other returned numbers are ignored. The cached SnsUser objects are
                            // changed in place, so later reads of contactMap see the new fields.
                            if (userInfo.phone != null && contactMap.containsKey(userInfo.phone)) {
                                SnsUser contact = contactMap.get(userInfo.phone);
                                contact.userId = userInfo.userId;
                                contact.screenName = userInfo.nickName;
                                contact.needConfirm = BaseManager.y2b(userInfo.isConfirm);
                                // Friend status comes from the local UserMapCache, looked up by
                                // the userId the server just returned.
                                contact.isFriend = UserMapCache.getInstance().isFriend(contact.userId);
                                if (contact.isFriend) {
                                    // 如果已经是好友了，则不显示
                                    contactMap.remove(userInfo.phone);
                                }
                            }
                        }
                        // The caller's list is refilled with every value left in contactMap, not
                        // only the contacts passed in, and that same list object is what the
                        // listener receives.
                        contacts.clear();
                        contacts.addAll(contactMap.values());
                        callback(MSG_NOTIFY_ON_SUCCEED, listener, contacts);
                    } else {
                        // The server found no users, so the caller's list goes back unchanged.
                        callback(MSG_NOTIFY_ON_SUCCEED, listener, contacts);
                    }
                } else {
                    // A non-zero result code passes the server's description to the error
                    // callback.
                    callback(MSG_NOTIFY_ON_ERROR, listener, desc);
                }
            }
        });
    }

    /**
     * 通过手机短息邀请
     *
     * @param contact
     */
    public void inviteBySms(SnsUser contact) {

        // Without a logged-in account no SMS screen is opened.
        User me = LocalAccountManager.getInstance().getLoggedAccountRole();
        if (me != null) {
            // Message text is the share-tip string resource, then the user's display name, then
            // "。".
            String smsContent = MainApplication.getContext().getString(R.string.tx_share_tip) + me.getDisplayName() + "。";
            String phone = contact.getPhone();
            Uri uri = Uri.parse("smsto:" + phone);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            // The activity is started from the application context rather than an activity, which
            // Android only allows with FLAG_ACTIVITY_NEW_TASK.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("sms_body", smsContent);
            // If no app can handle the smsto intent, the exception is only logged and the call
            // returns normally.
            try {
                MainApplication.getContext().startActivity(it);
            } catch (Exception e) {
                Logger.e("-->inviteBySms" + e.getMessage());
            }
        }
    }

    public void getAllContactsAsyn(final NotifyListener<PagedData<SnsUser>> listener) {
        // prev and next stay 0; the whole contact list is delivered as one page.
        final PagedData<SnsUser> pageData = new PagedData<SnsUser>();
        pageData.data = null;
        pageData.prev = 0;
        pageData.next = 0;

        // The first call reads the providers on a background thread through
        // ThreadHelper.executeWithCallback, which hands the result to the listener; later calls
        // reuse the cache and answer at once.
        if (contactMap.isEmpty()) {
            ThreadHelper.executeWithCallback(new Executable<PagedData<SnsUser>>() {
                @Override
                public PagedData<SnsUser> execute() throws Exception {
                    List<SnsUser> list = getLocalContacts();
                    for (SnsUser one : list) {
                        contactMap.put(one.getPhone(), one);
                    }
                    // SIM entries are added only for numbers not already in the map, so for a
                    // duplicate number the device contact's name is kept.
                    List<SnsUser> list2 = getSimContacts();
                    for (SnsUser one : list2) {
                        if (!contactMap.containsKey(one.getPhone())) {
                            contactMap.put(one.getPhone(), one);
                        }
                    }

                    contactMap.sort(Comparators.getComparator());
                    pageData.data = contactMap.values();
                    return pageData;
                }
            }, listener);
        } else {
            // The cached list is sorted again before it is returned.
            contactMap.sort(Comparators.getComparator());
            pageData.data = contactMap.values();
            callback(MSG_NOTIFY_ON_SUCCEED, listener, pageData);
        }
    }

    /**
     * 获取Sim卡中的联系人
     */
    public List<SnsUser> getSimContacts() {
        // The icc/adn provider is tried first; sim/adn is queried only when the first query
        // returns a null cursor.
        Uri iccUri = Uri.parse("content://icc/adn");
        Uri sim = Uri.parse("content://sim/adn");
        // The account's bound phone is left out so the user does not appear in their own contact
        // list.
        String bindPhone = LocalAccountManager.getInstance().getBindPhone();
        String[] projecton = new String[]{"name",
                "number"};
        List<SnsUser> contacts = new ArrayList<SnsUser>();
        Cursor cursor = null;
        cursor = MainApplication.getContext().getContentResolver().query(iccUri,
                projecton, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String newName = cursor.getString(cursor
                            .getColumnIndex("name"));
                    String newPhone = cursor.getString(cursor
                            .getColumnIndex("number"));
                    if (newPhone != null) {
                        // stripSeparators removes formatting such as spaces and dashes, so numbers
                        // match the keys built the same way in getLocalContacts.
                        newPhone = PhoneNumberUtils.stripSeparators(newPhone);
                    }
                    // A row is kept only if its number is non-empty, passes
                    // Utils.Valider.isMobileNO and differs from the bound phone.
                    if (!TextUtils.isEmpty(newPhone) && Utils.Valider.isMobileNO(newPhone)
                            && (bindPhone == null || !bindPhone.equals(newPhone))) {
                        SnsUser contact = new SnsUser();
                        contact.snsType = SnsType.Contact;
                        contact.username = newName;
                        contact.setPhone(newPhone);
                        contacts.add(contact);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else {
            cursor = MainApplication.getContext().getContentResolver().query(sim, projecton,
                    null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String newName = cursor.getString(cursor
                                .getColumnIndex("name"));
                        String newPhone = cursor.getString(cursor
                                .getColumnIndex("number"));
                        if (newPhone != null) {
                            newPhone = PhoneNumberUtils.stripSeparators(newPhone);
                        }
                        if (!TextUtils.isEmpty(newPhone) && Utils.Valider.isMobileNO(newPhone)
                                && (bindPhone == null || !bindPhone.equals(newPhone))) {
                            SnsUser contact = new SnsUser();
                            contact.snsType = SnsType.Contact;
                            contact.username = newName;
                            contact.setPhone(newPhone);
                            contacts.add(contact);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
        return contacts;
    }

    /**
     * Queries the contacts table, then for each contact whose HAS_PHONE_NUMBER is non-zero queries
     * the phone table by contact_id; each valid number becomes its own SnsUser with the same name,
     * so a contact with two mobile numbers yields two entries.
     */
    public List<SnsUser> getLocalContacts() {
        List<SnsUser> contacts = new ArrayList<SnsUser>();
        String bindPhone = LocalAccountManager.getInstance().getBindPhone();

        String[] projection = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER
        };

        ContentResolver cr = MainApplication.getContext().getContentResolver();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Cursor cursor = cr.query(uri, projection, null, null, null);
        if (cursor != null) {
            // This local map of column name to index shadows the contactMap field; the field is
            // not touched in this method.
            Map<String, Integer> contactMap;
            while (cursor.moveToNext()) {
                contactMap = cursorMap(cursor);
                String contactId = cursor.getString(contactMap.get(ContactsContract.Contacts._ID));
                String name = cursor.getString(contactMap.get(ContactsContract.Contacts.DISPLAY_NAME));

                String phone = null;
                // 获取该联系人phone信息

                int hasPhoneNumber = cursor.getInt(contactMap.get(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                if (hasPhoneNumber != 0) {
                    String[] projection1 = new String[]{
                            "data1"
                    };
                    // The contact id is bound as a selection argument instead of being placed in
                    // the SQL text.
                    String select = "contact_id =? ";
                    ContentResolver cr1 = MainApplication.getContext().getContentResolver();
                    String[] selectArgs = new String[]{contactId};
                    Uri uri1 = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    Cursor cursor1 = cr1.query(uri1, projection1, select, selectArgs, null);
                    if (cursor1 != null) {
                        while (cursor1.moveToNext()) {
                            Map<String, Integer> contactMap1 = cursorMap(cursor1);
                            // "data1" is the phone-table column that holds the number itself.
                            phone = cursor1.getString(contactMap1.get("data1"));
                            if (phone != null) {
                                phone = PhoneNumberUtils.stripSeparators(phone);
                            }
                            if (!TextUtils.isEmpty(phone) && Utils.Valider.isMobileNO(phone)
                                    && (bindPhone == null || !bindPhone.equals(phone))) {
                                SnsUser contact = new SnsUser();
                                contact.snsType = SnsType.Contact;
                                contact.username = name;
                                contact.setPhone(phone);
                                contacts.add(contact);
                            }
                        }
                        cursor1.close();
                    }
                }
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Builds a column-name-to-index map for every column of the cursor; a null column array gives
     * an empty map.
     */
    private static Map<String, Integer> cursorMap(Cursor cursor) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        String[] columns = cursor.getColumnNames();
        int count = (columns != null ? columns.length : 0);
        for (int i = 0; i < count; i++) {
            String key = columns[i];
            int index = cursor.getColumnIndex(key);
            map.put(key, index);
        }
        return map;
    }

    @Override
    public void init() {
        // Clearing on init makes the next getAllContactsAsyn reload from the providers instead of
        // serving stale entries.
        contactMap.clear();
    }

    @Override
    public void destroy() {
        contactMap.clear();
    }

    public static PhoneContactsManager getInstance() {
        return SingletonContainer.instance;
    }

    /**
     * Holder class: the JVM creates the instance once, when getInstance first touches this class,
     * without explicit locking.
     */
    private static class SingletonContainer {
        private static PhoneContactsManager instance = new PhoneContactsManager();
    }
}
