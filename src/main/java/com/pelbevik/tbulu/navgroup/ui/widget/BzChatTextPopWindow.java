/*
 * Shows queued chat text one message at a time in a small popup placed above the list child tagged
 * with a user id. showMsg adds a message and, if the popup is not showing, schedules run() on
 * tx_bz_chat after 200 ms. Each run() takes one message, places the popup above the anchor and
 * schedules itself again 4000 ms later, until the queue is empty and the popup is dismissed.
 * destroy stops this loop. onWinSizeChange moves a popup that is showing when its anchor has moved
 * vertically.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;

import java.util.concurrent.ConcurrentLinkedQueue;

public class  BzChatTextPopWindow extends PopupWindow implements Runnable{
   /**
    * Pending messages in FIFO order. Each run() call removes exactly one.
    */
   private ConcurrentLinkedQueue<String> msgQueue = new ConcurrentLinkedQueue<String>();
   /**
    * Set by destroy and cleared by showMsg. While true, run() neither shows anything nor schedules
    * itself again.
    */
   private boolean isStop = false;
   private TextView tx_bz_chat;
   private ViewGroup listView;
   private long mUserId;
   /**
    * Last y used by onWinSizeChange, starting at 0. Only onWinSizeChange writes it; placement in
    * run() does not update it.
    */
   private int mPopupHeight;
   public BzChatTextPopWindow(Context context,ViewGroup listview,long uid) {
      // Fixed popup size: the dimen plus 10 dp wide and the dimen plus 20 dp high. run() reads
      // these values back through getWidth/getHeight to centre the popup.
      super(LayoutInflater.from(context).inflate(R.layout.popview_bz_chat,null),context.getResources().getDimensionPixelSize(R.dimen.widget_role_image_param1)+AppHelper.dip2px(context,10),
            context.getResources().getDimensionPixelSize(R.dimen.widget_role_image_param1)+AppHelper.dip2px(context,20));
      tx_bz_chat = (TextView)getContentView().findViewById(R.id.tx_bz_chat);
      tx_bz_chat.setTextSize(10);
      listView = listview;
      mUserId = uid;
      isStop = false;
   }

   public void showMsg(String msg){
      msgQueue.offer(msg);
      isStop = false;
      // While the popup is showing, the 4 s loop already running picks up the new message.
      // removeCallbacks keeps repeated calls from starting parallel loops: three calls within 200
      // ms still leave one pending run().
      if(!isShowing()){
         tx_bz_chat.removeCallbacks(this);
         tx_bz_chat.postDelayed(this, 200);
      }
   }

   public void destroy(){
      isStop = true;
      tx_bz_chat.removeCallbacks(this);
   }

   @Override
   public void run() {
      if(!isStop) {
         if (!msgQueue.isEmpty()) {
            // The anchor is looked up by tag on every tick. If no child carries the tag, the popup
            // is dismissed and the loop ends with any remaining messages left in the queue.
            View v = listView.findViewWithTag(mUserId);
            if(v== null) {
               dismiss();
               return;
            }
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int popupWidth = getWidth(), popupHeight = getHeight();
            String msg = msgQueue.poll();
            SpanEditText.spanText(tx_bz_chat, msg);
            // x centres the popup on the anchor and y puts its bottom at the anchor's top.
            // Example: anchor at x 100, 80 wide, popup 60 wide gives 100 - 30 + 40 = 110.
            showAtLocation(v, Gravity.NO_GRAVITY, location[0]  - popupWidth / 2 + v.getWidth()/2, location[1] - popupHeight);
            // Each message stays about 4 s. The next tick shows the following message, or
            // dismisses the popup if the queue is empty.
            tx_bz_chat.postDelayed(this, 4000);
         } else {
            dismiss();
         }
      }
   }

   public void onWinSizeChange(){
     if(isShowing()){
        tx_bz_chat.postDelayed(new Runnable() {
           @Override
           public void run() {
              View v = listView.findViewWithTag(mUserId);
              if(v == null){
                 if(isShowing()){
                    dismiss();
                 }
                 return;
              }
              int[] location = new int[2];
              v.getLocationOnScreen(location);
              int popupWidth = getWidth(), popupHeight = getHeight();
              // The popup is re-shown only when the new y differs from the stored one. The y is
              // stored before showAtLocation, so the next size change compares against it.
              if(isShowing() && mPopupHeight != location[1] - popupHeight) {
                 dismiss();
                 mPopupHeight = location[1] - popupHeight;
                 showAtLocation(v, Gravity.NO_GRAVITY, location[0]  - popupWidth / 2+v.getWidth()/2, mPopupHeight);
              }
           }
        },150);
     }
   }
}
