/*
 * List row showing that the user with id msg.extra sent an action: avatar, display name and an
 * action text built from the message key. onFinishInflate finds the views and attaches click and
 * long-click handlers that read mData, so bindData must have run before a tap. bindData takes the
 * role from UserMapCache. On a cache miss it asks RoleTaskManager for the role and leaves the
 * views with their previous contents.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.RoleTaskManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActionType;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

public class ChatActionItemView extends LinearLayout {
     private TextView tx_target_name;
     private TextView tx_target_action;
     private RoleImageView ic_target;
     /**
      * Message of the last bindData. The listeners read it when tapped, so they act on whatever
      * this row currently shows.
      */
     private Msg mData;

     public ChatActionItemView(Context context) {
          super(context);
     }

     public ChatActionItemView(Context context, AttributeSet attrs) {
          super(context, attrs);
     }

     @Override
     protected void onFinishInflate() {
          super.onFinishInflate();
          tx_target_name = (TextView) findViewById(R.id.tx_target_name);
          tx_target_action = (TextView) findViewById(R.id.tx_target_action);
          ic_target = (RoleImageView) findViewById(R.id.ic_target);
          ic_target.setSmeastFrame();
          findViewById(R.id.target_lay).setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Taps act only in square chats; other chat types ignore them.
                    if (mData.getChat_type() == ChatType.CHAT_SQUARE) {
                         // For another user, the id is posted on the bus as MSG_ACTION_POP. For
                         // the local user, their own profile is opened directly.
                         if (mData.extra != LocalAccountManager.getInstance().getUid()) {
                              // ask to show the user's info
                              MessageBus.getBusFactory().send(GlobalConstant.MSG_ACTION_POP, mData.extra);
                         } else {
                              UserInfoActivity.startFriendActivity(getContext(), LocalAccountManager.getInstance().getLoggedAccountRole());
                         }
                    }
               }
          });
          findViewById(R.id.target_lay).setOnLongClickListener(new OnLongClickListener() {
               @Override
               public boolean onLongClick(View v) {
                    // Long press posts MSG_ALT only for another user and only if the message
                    // allows it. It returns true in every case, so the long press is consumed.
                    if (mData.extra != LocalAccountManager.getInstance().getUid()) {
                         if (mData.isCanAlt()) {
                              // address the user in the chat
                              MessageBus.getBusFactory().send(GlobalConstant.MSG_ALT, mData.extra);
                         }
                    }
                    return true;
               }
          });
     }

     public void bindData(Msg data, FiledImgLoader imgLoader, RoleTaskManager mRoleTaskManager, ListViewImgLoder.OnLoadFinishedListener onLoadFinishedListener) {
          mData = data;
          // The role is resolved by user id, host type and conversation id together.
          Role extra = UserMapCache.getInstance().getMapUser(data.extra, data.getHostType(), data.getConversationId());
          if (extra != null) {
               ActionType type = ActionType.toEnum(data.getMsgKey());

               ic_target.setRole(imgLoader, extra, onLoadFinishedListener);
               tx_target_name.setText(extra.getDisplayName());
               // The action's span text follows a fixed prefix and goes through spanText so that
               // codes in it are rendered.
               SpanEditText.spanText(tx_target_action, "发送了一个" + type.getSpanText());
          } else {
               // Cache miss: the role is requested, and name, avatar and text keep whatever they
               // showed before.
               mRoleTaskManager.get(data.extra, data.getHostType(), data.getConversationId());
          }
     }
}
