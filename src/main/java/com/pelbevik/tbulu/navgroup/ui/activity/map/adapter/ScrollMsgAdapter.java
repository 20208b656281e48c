/*
 * Shows incoming chat messages in a short ListView over the map, scrolls to each new one and drops
 * messages after more than five timer ticks. addItem appends a message with its tick count at zero
 * and calls mTask.add(). Each onTime tick runs checkTime, which ages all messages, removes expired
 * ones above the visible rows and starts a fade on expired visible rows; the fading row's
 * ViewHolder removes its message when the animation ends. When the list empties, checkTime calls
 * mTask.move() and hides the ListView.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActionType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;

public class ScrollMsgAdapter extends ArrayListAdapter<Msg> {
    /**
     * onTime drives the aging and onOver calls reset(). getKey returns a constant, so every
     * instance of this adapter reports the same key.
     */
    private TimerManager.TimeTask mTask = new TimerManager.TimeTask(9999999) {
        @Override
        public void onTime(int time) {
            checkTime();
        }

        @Override
        public void onOver() {
            reset();
        }

        @Override
        public Long getKey() {
            return 2556711443L;
        }
    };

    /**
     * Optional; with none set, taps on a message do nothing.
     */
    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onClick(Msg msg);
    }

    /**
     * The ListView is used to scroll to new messages, to read the visible positions in checkTime
     * and to find row views to fade.
     */
    public ScrollMsgAdapter(Context context, ListView listView) {
        super(context);
        this.mListView = listView;
    }


    /**
     * Recycles rows with their tagged ViewHolder; rebinding also resets a row that an earlier
     * message left collapsed or marked as fading.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.listitem_scroll_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.bindData(getItem(position));

        return convertView;
    }

    /**
     * The count is reset after the base add, on the same object, so a message that is added again
     * starts aging from zero. Scrolling targets the new last position.
     */
    @Override
    public void addItem(Msg data) {
        super.addItem(data);
        data.count = 0;
        mListView.smoothScrollToPosition(getCount() - 1);
        mTask.add();
    }

    // 每次计时累加计数，计数超过5的消息：已滚出顶部的直接移除，可见的淡出
    private synchronized void checkTime() {
        // Example: counts 5, 5, 2 before a tick become 6, 6, 3; rows 0 and 1 expire and the walk
        // stops at row 2.
        int size = getCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Msg msg = getItem(i);
                if (msg != null) {
                    msg.count++;
                }
            }

            int vp = mListView.getFirstVisiblePosition();
            int lp = mListView.getLastVisiblePosition();
            // Messages are appended in order, start at zero and all age together, so earlier
            // positions hold counts at least as high as later ones. That is why the walk can stop
            // at the first unexpired message.
            for (int i = 0; i < size; i++) {
                Msg msg = getItem(i);
                if (msg != null && msg.count > 5) {
                    // Rows above the first visible one are removed without animation. Decrementing
                    // i, size, vp and lp keeps them in step with the shifted list; for example,
                    // with vp 2, removing item 0 makes the old item 1 the new item 0 and vp
                    // becomes 1.
                    if (vp > i) {
                        removeItem(i);
                        i--;
                        size--;
                        vp--;
                        lp--;
                    } else if (lp < i) {
                        break;
                    } else {
                        // Child views are indexed from the first visible row, so position i maps
                        // to child i - vp; a missing child ends the walk.
                        View itemView = mListView.getChildAt(i - vp);
                        if (itemView == null) {
                            break;
                        }
                        ViewHolder one = (ViewHolder) itemView.getTag();
                        one.animHide();
                    }
                } else {
                    break;
                }
            }
        }
        // size counts the removals, so this runs on a tick that began with no messages or removed
        // the last one. The next addItem calls mTask.add() again.
        if (size == 0) {
            mTask.move();
            mListView.setVisibility(View.GONE);
        }
    }


    /**
     * Holds one row's views and its own fade animation; data is the last bound message, which the
     * animation-end and click handlers use.
     */
    private class ViewHolder implements View.OnClickListener {
        private TextView tx_name;
        private TextView tx_content;
        private View map_msg_lay;
        public Msg data;
        private View itemView;
        private Animation animation;
        private boolean isShow = false;
        private boolean isDirty = false; //正在进行动画中

        public ViewHolder(View v) {
            itemView = v;
            tx_name = (TextView) v.findViewById(R.id.tx_name);
            tx_content = (TextView) v.findViewById(R.id.tx_content);
            map_msg_lay = v.findViewById(R.id.map_msg_lay);
            animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.fade_in);
            // At the end of the animation the row collapses to zero height and, unless isShow is
            // set, the bound message is removed from the adapter.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    itemView.getLayoutParams().height = 0;
                    itemView.requestLayout();
                    if (!isShow) {
                        removeItem(data);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Replaces the duration from the animation resource with 1000 ms.
            animation.setDuration(1000);

        }

        public void bindData(Msg msg) {
            data = msg;
            tx_name.setText(msg.getSendName() + ":");
            // A row collapsed by an earlier fade keeps zero height when recycled, so its height is
            // reset to wrap content before it shows a new message.
            if (itemView.getLayoutParams() != null && itemView.getLayoutParams().height == 0) {
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.requestLayout();
            }
            itemView.setVisibility(View.VISIBLE);
            // Looked up once and used both for the action text and for styling. For normal
            // messages, a sender missing from the cache leaves the row's previous colours and
            // background in place.
            User sender = UserCache.getInstance()._get(msg.send_uid);
            // Action messages get built text only when both the target and the sender are found
            // in the caches; otherwise the plain content is shown in the action style.
            if (data.getMsg_type() == MsgType.MSG_ACTION) {
                Role target = UserMapCache.getInstance().getMapUser(data.extra, data.getHostType(), data.getConversationId());
                StringBuilder text = new StringBuilder();
                if (target != null && sender != null) {
                    ActionType mActionType = ActionType.toEnum(data.getMsgKey());
                    if (mActionType == ActionType.CHUIZI) {
                        String chuiziStr = null;
                        String timeStr = null;
                        if (data.serial_obj != null) {
                            // serial_obj is read as comma-separated text in the platform default
                            // charset. The first field goes into the markup and the second is
                            // parsed as a long for DateUtil.getTimeDesc, so "abc,60000" gives
                            // "abc" and the description of 60000. A second field that does not
                            // parse leaves timeStr null.
                            String[] chuizi = new String(data.serial_obj).split(",");
                            if (chuizi != null) {
                                if (chuizi.length >= 1 && chuizi[0].length() > 0) {
                                    chuiziStr = chuizi[0];
                                }
                                if (chuizi.length >= 2) {
                                    try {
                                        timeStr = DateUtil.getTimeDesc(Long.parseLong(chuizi[1]), true);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        // Empty when the first field is missing or empty, so no bracket markup is appended.
                        String chuiziStrTe = chuiziStr == null ? "" : "([闭住][color#F55037#" + chuiziStr + "])";
                        // Without a time the sentence names both people; with a time it names only
                        // the target and includes the time description.
                        if (timeStr == null) {
                            text.append(target.getLightName(false));
                            text.append("被").append(sender.getLightName(false));
                            text.append("砸了一锤子，感觉整个人都不好了").append("[衰]" + chuiziStrTe + "。");
                        } else {
                            text.append(target.getLightName(false));
                            text.append("被众人乱锤砸晕，口吐白沫，" + timeStr + "内不能说话").append(chuiziStrTe + "。");
                        }
                    } else if (mActionType == ActionType.KISS) {
                        text.append(target.getLightName(false));
                        text.append("收到了").append(sender.getLightName(false));
                        text.append("的一个飞吻，感觉美哒哒的[可爱]~！");

                    } else if (mActionType == ActionType.DAODAN) {
                        text.append(target.getLightName(false));
                        text.append("收到了").append(sender.getLightName(false));
                        text.append("的一个飞弹，飞一般的感觉~！");

                    }
                    // Action types other than the three handled leave text empty, so the row shows
                    // no content.
                    SpanEditText.spanText(tx_content, text.toString());
                    tx_name.setVisibility(View.GONE);
                    map_msg_lay.setBackgroundResource(R.drawable.bg_map_msg_a);
                    tx_content.setTextColor(tx_name.getResources().getColorStateList(R.color.tc_name_a));
                } else {
                    SpanEditText.spanText(tx_content, msg.getContentSimple());
                    tx_name.setVisibility(View.GONE);
                    map_msg_lay.setBackgroundResource(R.drawable.bg_map_msg_a);
                    tx_content.setTextColor(tx_name.getResources().getColorStateList(R.color.tc_name_a));
                }
            } else {
                SpanEditText.spanText(tx_content, msg.getContentSimple());
                tx_name.setVisibility(View.VISIBLE);
                if (sender != null) {
                    boolean isSex = sender.isSex();
                    map_msg_lay.setBackgroundResource(isSex ? R.drawable.bg_map_msg_m : R.drawable.bg_map_msg_w);
                    tx_name.setTextColor(tx_name.getResources().getColorStateList(isSex ? R.color.tc_name_m : R.color.tc_name));
                    tx_content.setTextColor(tx_name.getResources().getColorStateList(isSex ? R.color.tc_content_m : R.color.tc_content));
                }
            }

            // Clearing isDirty lets a recycled row fade again for its new message.
            isDirty = false;
            map_msg_lay.setOnClickListener(this);
        }

        /**
         * The isDirty guard stops later ticks, which call this again while the message stays
         * expired, from restarting the fade.
         */
        public void animHide() {
            if (!isDirty) {
                isDirty = true;

                map_msg_lay.startAnimation(animation);
            }
        }

        /**
         * Forwards the bound message rather than a position, so the callback gets the right
         * message after rows are recycled.
         */
        @Override
        public void onClick(View v) {
            if (onItemListener != null) {
                onItemListener.onClick(data);
            }
        }
    }


}
