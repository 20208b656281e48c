/*
 * Shows the phone's address-book contacts, each as an SnsUser matched against server users, so
 * each row can offer an SMS invite or an add-friend action. The static startActivity checks the
 * SIM and the bound phone before it opens the screen. On resume, loadContacts fetches the contacts
 * asynchronously and puts them in the adapter. It then asks PhoneContactsManager to match them and
 * redraws the list when that succeeds. pageData holds the last fetched page and drives both the
 * loading prompt and the paging check. Row views report clicks back to this activity through
 * onInvite and onAddFriend.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.PagedData;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.utils.PhoneContactsManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.im.FriendInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.PhoneContactItemView;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/**
 * @action 手机通讯录和系统用户匹配列表
 */
public class ContactsMatchActivity extends TemplateActivity implements PhoneContactItemView.OnPhoneContactClickListener {

    private PullToRefreshListView listView;
    private PhoneCantactAdatper listAdapter;

    /**
     * Starts empty, so the first load sees next == 0 and shows the loading prompt. Each successful
     * fetch replaces it as a whole.
     */
    private PagedData<SnsUser> pageData = new PagedData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupInitViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but loadContacts does nothing once the adapter holds rows, so
        // coming back to the screen keeps the list already shown.
        loadContacts((int) pageData.next);
    }

    private void setupInitViews() {
        setContentView(R.layout.activity_contacts_match);
        listView = (PullToRefreshListView) getViewById(R.id.listView);
        listAdapter = new PhoneCantactAdatper(this);
        listView.setAdapter(listAdapter);
        // Pulling is off from the start. The refresh listener below loads only while pageData
        // reports another page, and otherwise turns pulling off again.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pageData.hasNext()) {
                    loadContacts((int) pageData.next);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle(R.string.title_activity_contact);
        titleBar.setRightButtonVisible(false);
        titleBar.setLeftButtonVisible(true);
    }

    /**
     * 获取手机通讯录并匹配服务器的信息
     */
    private void loadContacts(int offset) {
        // A non-empty adapter means the contacts were already loaded, so the whole fetch-and-match
        // pass is skipped.
        if (listAdapter.getCount() <= 0) {
            // Only a load with next still at 0 shows the blocking prompt.
            if (pageData.next == 0) {
                showLoading("读取中...");
            }
            PhoneContactsManager.getInstance().getAllContactsAsyn(new UINotifyListener<PagedData<SnsUser>>() {
                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    dismissLoading();
                    // Ends any pull-to-refresh spinner, whether the fetch succeeded or failed.
                    listView.onRefreshComplete();
                }

                @Override
                public void onSucceed(PagedData<SnsUser> results) {
                    super.onSucceed(results);
                    if (results != null) {
                        pageData = results;
                        // Rows appear at once with the unmatched contacts; the match call below
                        // then updates them.
                        listAdapter.setList(pageData.data);
                        showLoading("更新中...");
                        PhoneContactsManager.getInstance().matchContactsAsyn(pageData.data, new UINotifyListener<Object>() {
                            @Override
                            public void onSucceed(Object object) {
                                // Redraws the rows so that whatever matchContactsAsyn changed on
                                // the listed SnsUser objects shows. No new list is set here.
                                listAdapter.notifyDataSetChanged();
                                dismissLoading();
                            }

                            @Override
                            public void onError(Object object) {
                                dismissLoading();
                                // Shows the error object's text, or a generic failure message when
                                // that object is null.
                                showToastInfo(object != null ? object.toString() : "操作失败");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 联系人适配器
     */
    private class PhoneCantactAdatper extends ArrayListAdapter<SnsUser> {

        public PhoneCantactAdatper(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row when one is given and otherwise inflates a new one. The
            // contact and the click listener are set on every call, because a recycled view may
            // still hold another position's data.
            PhoneContactItemView itemView = (PhoneContactItemView) view;
            SnsUser item = getItem(position);
            if (itemView == null) {
                itemView = (PhoneContactItemView) LayoutInflater.from(ContactsMatchActivity.this).inflate(R.layout.listitem_phone_contact, null);
            }
            itemView.setContact(item);
            itemView.setOnPhoneContactClickListener(ContactsMatchActivity.this);
            return itemView;
        }
    }

    //启动本Activity
    public static void startActivity(Context ctx) {
        // Opens the screen only when a telephony service exists, the SIM is ready and the account
        // has a bound phone. Otherwise it shows a toast, or sends the user to bind a phone first.
        // Example: with the SIM absent the state is not SIM_STATE_READY, so the second toast
        // shows.
        TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager == null) {
            Toast.makeText(ctx, "无SIM卡，无法从通讯录中添加！", Toast.LENGTH_LONG).show();
        } else if (mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            Toast.makeText(ctx, "SIM卡还没就绪，无法从通讯录中添加！", Toast.LENGTH_LONG).show();
        } else {
            if (LocalAccountManager.getInstance().getBindPhone() == null) {
                // In this branch ctx must be an Activity; any other Context throws
                // ClassCastException on this cast.
                BindPhoneActivity.startActivity((Activity) ctx);
            } else {
                Intent intent = new Intent(ctx, ContactsMatchActivity.class);
                ctx.startActivity(intent);
            }
        }
    }

    /**
     * 邀请好友
     */
    @Override
    public void onInvite(SnsUser contact) {
        PhoneContactsManager.getInstance().inviteBySms(contact);
    }

    /**
     * 加好友
     */
    @Override
    public void onAddFriend(SnsUser contact) {
        // Builds a bare User carrying only the id and the confirm flag for
        // FriendInfoActivity.addFriend. A needConfirm of true maps to 1 and false maps to 0.
        User user = new User();
        user.setId(contact.userId);
        user.setAddConfirm((byte) (contact.needConfirm ? 1 : 0));
        FriendInfoActivity.addFriend(this, user);
    }
}
