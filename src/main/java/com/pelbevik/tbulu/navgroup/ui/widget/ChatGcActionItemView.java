/*
 * List row for two-user action messages (CHUIZI and KISS). It pairs the user in msg.extra (the
 * gc_send views) with the user in send_uid (the gc_target views) and splits the result text across
 * two TextViews so the first line fits beside the names. onLayout records the row width in
 * maxLength, and bindData uses it to measure how much result text fits. Both roles must be in
 * UserMapCache; otherwise the missing ones are requested and the views are left unchanged. The
 * click handlers read mData, so bindData must precede taps.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.RoleTaskManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActionType;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

public class ChatGcActionItemView extends LinearLayout {
     private Msg mData;
     private TextView tx_gc_send_name;
     private TextView tx_gc_target_name;
     private TextView tx_action_result_0;
     private TextView tx_action_result_1;
     private RoleImageView ic_gc_target;
     private RoleImageView ic_gc_sender;
     private View gc_target_lay;
     private TextView tx_action;
     /**
      * Row width in px from the last onLayout, or 0 before the first layout.
      */
     private int maxLength;

     public ChatGcActionItemView(Context context) {
          super(context);
     }

     public ChatGcActionItemView(Context context, AttributeSet attrs) {
          super(context, attrs);
     }

     @Override
     protected void onFinishInflate() {
          super.onFinishInflate();
          gc_target_lay = findViewById(R.id.gc_target_lay);
          tx_action = (TextView) findViewById(R.id.tx_action);
          tx_gc_send_name = (TextView) findViewById(R.id.tx_gc_send_name);
          tx_gc_target_name = (TextView) findViewById(R.id.tx_gc_target_name);
          tx_action_result_0 = (TextView) findViewById(R.id.tx_action_result_0);
          tx_action_result_1 = (TextView) findViewById(R.id.tx_action_result_1);
          ic_gc_target = (RoleImageView) findViewById(R.id.ic_gc_target);
          ic_gc_sender = (RoleImageView) findViewById(R.id.ic_gc_sender);
          ic_gc_target.setSmeastFrame();
          ic_gc_sender.setSmeastFrame();
          // The gc_send_lay handlers act on mData.extra, while the gc_target_lay handlers below
          // act on send_uid.
          findViewById(R.id.gc_send_lay).setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Square chats only. Another user is posted as MSG_ACTION_POP; the local user
                    // opens their own profile.
                    if (mData.getChat_type() == ChatType.CHAT_SQUARE) {
                         if (mData.extra != LocalAccountManager.getInstance().getUid()) {
                              // ask to show the user's info
                              MessageBus.getBusFactory().send(GlobalConstant.MSG_ACTION_POP, mData.extra);
                         } else {
                              UserInfoActivity.startFriendActivity(getContext(), LocalAccountManager.getInstance().getLoggedAccountRole());
                         }
                    }
               }
          });
          findViewById(R.id.gc_send_lay).setOnLongClickListener(new OnLongClickListener() {
               @Override
               public boolean onLongClick(View v) {
                    // Unlike the target side's row, this has no isCanAlt check. It returns true in
                    // every case, so the long press is consumed.
                    if (mData.extra != LocalAccountManager.getInstance().getUid()) {
                         // address the user in the chat
                         MessageBus.getBusFactory().send(GlobalConstant.MSG_ALT, mData.extra);
                    }
                    return true;
               }
          });
          gc_target_lay.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (mData.getChat_type() == ChatType.CHAT_SQUARE) {
                         if (mData.send_uid != LocalAccountManager.getInstance().getUid()) {
                              MessageBus.getBusFactory().send(GlobalConstant.MSG_ACTION_POP, mData.send_uid);
                         } else {
                              UserInfoActivity.startFriendActivity(getContext(), LocalAccountManager.getInstance().getLoggedAccountRole());
                         }
                    }
               }
          });
          gc_target_lay.setOnLongClickListener(new OnLongClickListener() {
               @Override
               public boolean onLongClick(View v) {
                    if (mData.send_uid != LocalAccountManager.getInstance().getUid()) {
                         MessageBus.getBusFactory().send(GlobalConstant.MSG_ALT, mData.send_uid);
                    }
                    return true;
               }
          });
     }


     @Override
     protected void onLayout(boolean changed, int l, int t, int r, int b) {
          // The width is stored before super.onLayout. It is used only by the next bindData, so a
          // bind before the first layout falls back to the application width.
          maxLength = r - l;
          super.onLayout(changed, l, t, r, b);
     }

     public void bindData(Msg data, FiledImgLoader imgLoader, RoleTaskManager mRoleTaskManager, ListViewImgLoder.OnLoadFinishedListener onLoadFinishedListener) {
          mData = data;
          Role send = UserMapCache.getInstance().getMapUser(data.send_uid, data.getHostType(), data.getConversationId());
          Role extra = UserMapCache.getInstance().getMapUser(data.extra, data.getHostType(), data.getConversationId());
          // Any other type leaves str and endStr empty, so endStrLen is 0. breakText then returns
          // 0, which takes the single-line branch with empty text, and tx_action keeps its
          // previous text and visibility.
          if (extra != null && send != null) {
               ActionType type = ActionType.toEnum(data.getMsgKey());
               String note = null;
               String sendTime = null;
               String str = "";
               String endStr = "";
               String endCode = "";
               int preTextLen, endStrLen = 0;
               // When false, the target avatar and name are hidden and left out of the width
               // measurement.
               boolean hasTwo = true;
               if (type == ActionType.CHUIZI) {
                    if (data.serial_obj != null) {
                         // serial_obj is read as comma-separated fields. Field 0 is a note (empty:
                         // none), and field 1 is a long passed to DateUtil.getTimeDesc.
                         String[] vls = new String(data.serial_obj).split(",");
                         if (vls != null) {
                              if (vls.length >= 1 && vls[0].length() > 0) {
                                   note = vls[0];
                              }
                              if (vls.length >= 2) {
                                   // A bad number leaves sendTime null, which selects the variant
                                   // that shows the target.
                                   try {
                                        sendTime = DateUtil.getTimeDesc(Long.parseLong((vls[1])), true);
                                   } catch (Exception e) {
                                   }
                              }
                         }
                    }
                    // The remark is empty without a note; otherwise it is inserted into endCode,
                    // which goes through spanText.
                    String remark = (note != null ? "([闭住][color#F55037#" + note + "])" : "");
                    // Without a time, the target is shown next to the action word. With a time,
                    // the target is hidden and the time is inserted into str itself.
                    if (sendTime == null) {
                         tx_action.setVisibility(VISIBLE);
                         gc_target_lay.setVisibility(VISIBLE);
                         tx_action.setText("被");
                         str = "砸了一锤子，感觉整个人都不好了";
                         endStr = "闭闭闭闭闭闭闭";
                         endCode = "[衰]" + remark + "。";
                         endStrLen = str.length() + endStr.length();
                    } else {
                         tx_action.setVisibility(GONE);
                         gc_target_lay.setVisibility(GONE);
                         hasTwo = false;
                         str = "被众人乱锤砸晕，口吐白沫，" + sendTime + "内不能说话";
                         endStr = "闭闭闭闭闭闭";
                         endCode = remark + "。";
                         endStrLen = str.length() + endStr.length();
                    }
               } else if (type == ActionType.KISS) {
                    tx_action.setVisibility(VISIBLE);
                    gc_target_lay.setVisibility(VISIBLE);
                    tx_action.setText("收到了");
                    str = "的一个飞吻，感觉美哒哒的 ";
                    endStr = "闭闭闭";
                    endCode = "[可爱]~！";
                    endStrLen = str.length() + endStr.length();
               }
               ic_gc_sender.setRole(imgLoader, extra);
               tx_gc_send_name.setText(extra.getDisplayName());
               // Names, the action word and fixed padding characters are measured with tx_action's
               // paint to estimate the width already used left of the result text.
               StringBuilder sbSamllStr = new StringBuilder();
               sbSamllStr.append("共共").append(extra.getDisplayName());
               if (hasTwo) {
                    ic_gc_target.setRole(imgLoader, send);
                    tx_gc_target_name.setText(send.getDisplayName());
                    sbSamllStr.append("共共共").append(tx_action.getText().toString()).append(send.getDisplayName());
               }
               preTextLen = (int) tx_action.getPaint().measureText(sbSamllStr.toString());

               if (maxLength == 0) {
                    // Before any layout, an application-supplied width minus 24 px is used
                    // instead.
                    maxLength = MainApplication.getContext().getWidth() - 24;
               }
               // Width left for the result text: row width minus the measured prefix minus the
               // padding dimen.
               int ttMax = maxLength - preTextLen - getResources().getDimensionPixelSize(R.dimen.padding_gc_action);


               // Counts how many leading characters of str plus endStr fit in ttMax. endStr is
               // only measured; endCode is what is displayed in its place.
               int ei = tx_action.getPaint().breakText(str + endStr, true, ttMax, null);//计算部分
               if (ei < str.length()) {
                    String st = str.substring(0, ei);
                    tx_action_result_0.setText(st);
                    st = str.substring(ei, str.length());
                    SpanEditText.spanText(tx_action_result_1, st + endCode);
                    tx_action_result_1.setVisibility(VISIBLE);
               } else if (ei >= endStrLen) {
                    SpanEditText.spanText(tx_action_result_0, str + endCode);
                    tx_action_result_1.setVisibility(GONE);
               } else {
                    tx_action_result_0.setText(str);
                    SpanEditText.spanText(tx_action_result_1, endCode);
                    tx_action_result_1.setVisibility(VISIBLE);
               }
          } else {
               if (extra == null) {
                    // Each missing role is requested separately; a later rebind is needed to fill
                    // the row.
                    mRoleTaskManager.get(data.extra, data.getHostType(), data.getConversationId());
               }
               if (send == null) {
                    mRoleTaskManager.get(data.send_uid, data.getHostType(), data.getConversationId());
               }

          }
     }
}
