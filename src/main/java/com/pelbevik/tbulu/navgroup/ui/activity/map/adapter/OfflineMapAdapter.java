/*
 * Feeds a ListView of offline map cities. Each row shows an optional letter header, the city name
 * and size, and download, pause/continue and remove controls chosen by the item's status. setData
 * stores the list and, when the adapter was built with an overlay, rebuilds a letter-to-position
 * index. onTouchingLetterChanged uses that index to jump the list and briefly show the touched
 * letter. Row clicks and button presses go through a ViewHolder that reads the current item from
 * view tags and passes download or confirmed remove requests to the OnPressListener, while the
 * isAll flag switches every row between the full listing and the downloads layout.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.OfflineMapItem;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.MyLetterListView;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineMapAdapter extends ArrayListAdapter<OfflineMapItem> implements MyLetterListView.OnTouchingLetterChangedListener {

    public static final int TYPE_ITEM = 2;//普通的项目

    /**
     * Letter overlay shown on index touches and hidden again by overlayThread; it stays null with
     * the three-argument constructor.
     */
    private TextView overlay;
    private OverlayThread overlayThread;
    /**
     * Maps each index letter to the position of the first item in its group, plus "#" to 0. It is
     * null when the adapter is built without an overlay, which makes setData skip the rebuild.
     */
    private HashMap<String, Integer> alphaIndexer;
    private OnPressListener mPress;
    private ListView mListView;
    /**
     * When true, bindData uses the full-listing row layout and rows whose status is not 0 cannot
     * expand; defaults to true.
     */
    private boolean isAll = true;
    private Context ctx;
    /***
     *
     * @param context
     * @param listView
     * @param overlay
     * @param press 按钮点击事件回调
     */
    public OfflineMapAdapter(Context context,ListView listView,TextView overlay,OnPressListener press) {
        // Full setup for a list driven by a letter side bar: the overlay runnable and the letter
        // index are both created here, so setData will build the index.
        super(context);
        this.ctx = context;
        this.mPress = press;
        this.mListView = listView;
        this.overlay = overlay;
        overlayThread = new OverlayThread();
        alphaIndexer = new HashMap<String, Integer>();
    }

    /**
     * Leaves overlay, overlayThread and alphaIndexer null, so setData only stores the list and no
     * letter index exists.
     */
    public OfflineMapAdapter(Context context,ListView listView,OnPressListener press) {
        super(context);
        this.ctx = context;
        this.mPress = press;
        this.mListView = listView;
    }

    /**
     * Use this rather than setList alone whenever the city list changes, so the letter index
     * matches the new positions.
     */
    public void setData(List<OfflineMapItem> all){
        setList(all);
        if(null != alphaIndexer){
            initData();
        }
    }

    /**
     * Only stores the flag; rows change layout when they are next bound.
     */
    public void isAll(boolean isAll){
        this.isAll = isAll;
    }

    /**
     * Returns the items whose city name contains the keyword, by case-sensitive substring match in
     * list order; the adapter's own list is not changed.
     */
    public List<OfflineMapItem> search(String keyword){
        List<OfflineMapItem> userlist = new ArrayList<OfflineMapItem>();
        int size = getCount();
        for (int i = 0; i < size; i++) {
            OfflineMapItem item = getItem(i);
            if(item.getCityName().indexOf(keyword)>=0){
                userlist.add(item);
            }
        }
        return userlist;
    }

    /**
     * Walks the list once and records a letter whenever it differs from the previous item's
     * letter, so letters A, A, B, B, C give A→0, B→2, C→4. This expects items sorted by pinyin; if
     * a letter forms two separate runs, the later run's start overwrites the earlier one.
     */
    private void initData(){
        alphaIndexer.clear();
        if(getCount()==0)return;
        String preStr ;
        String currentStr ;
        int i,count = getCount();
        for (i = 0; i < count; i++) {
            currentStr = Utils.getAlpha(getItem(i).getPinyin());
            preStr = Utils.getAlpha((i - 1) >= 0 ? getItem(i - 1).getPinyin() : "");
            if (!currentStr.equals(preStr)) {
                alphaIndexer.put(currentStr, i);
            }
        }
        //添加#部
        alphaIndexer.put("#", 0);
    }

    /**
     * Reuses a recycled row and its tagged ViewHolder when one is given, inflating and tagging a
     * new row only when v is null; every call rebinds the holder to the item at this position.
     */
    @Override
    public View getView(int position, View v, ViewGroup arg2) {
        ViewHolder holder ;
        if(v == null){
            v = inflater.inflate(R.layout.listitem_offline_item, null);
            holder = new ViewHolder();
            holder.initViews(v);
            v.setTag(holder);
        }else{
            holder = (ViewHolder) v.getTag();
        }
        holder.bindData(position,getItem(position));
        return v;
    }

    /***
     * 单位换算，每1024个单位，单位进位一位
     * @param size
     * @return
     */
    private String formatSize(int size){
        // Divides by 1024 at most twice, and only when the value is strictly above 1024. So 1536
        // gives "1.5KB" and 3145728 gives "3.0MB", while exactly 1024 stays "1024.0B" and 1048576
        // gives "1024.0KB"; units never go past MB.
        String pre = "B";
        float res = size;
        if(size>1024){
            res = (float)size/1024;
            pre = "KB";
        }
        if(res>1024){
            res = res/1024;
            pre = "MB";
        }
        // The pattern keeps one decimal with no grouping; a DecimalFormat built this way uses the
        // default locale's decimal separator.
        DecimalFormat df = new DecimalFormat();
        df.applyPattern("0.0");
        return df.format(res)+pre;
    }

    /**
     * Called by the letter side bar. An indexed letter moves its first item to the top, while an
     * unknown letter only shows the overlay.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        Integer integer = alphaIndexer.get(s);
        if(null!=integer){
            mListView.requestFocusFromTouch();
            mListView.setSelection(integer);
        }
        overlay.setText(s);
        overlay.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the countdown on each new letter, so the
        // overlay hides 1500 ms after the last touch rather than after the first.
        mListView.removeCallbacks(overlayThread);
        mListView.postDelayed(overlayThread, 1500);
    }

    public boolean isAll(){
        return isAll;
    }

    /**
     * Not a thread: it is posted to the ListView's message queue and runs on the UI thread to hide
     * the overlay.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    /**
     * isRemove is false for the download/pause/continue button and true only after the user
     * confirms the remove dialog.
     */
    public interface OnPressListener{
        void onPress(OfflineMapItem item, boolean isRemove);
    }

    public class ViewHolder{
        private TextView title,cityname,citysize,status,btn_down,btn_remove,panelDown;
        private ProgressBar pb;
        private View panelAll,mainItem,panelEdit;
        public ViewHolder(){
        }

        /**
         * Listeners are attached once per row view and read the item from mainItem's tag at click
         * time, so a recycled row acts on whatever item bindData last set.
         */
        public void initViews(View v){
            title = (TextView) v.findViewById(R.id.tv_title);
            cityname = (TextView) v.findViewById(R.id.tv_cityname);
            citysize = (TextView) v.findViewById(R.id.tv_csize);
            status = (TextView) v.findViewById(R.id.tv_status);

            panelDown = (TextView) v.findViewById(R.id.panel_item);
            panelAll = v.findViewById(R.id.panel_item_all);
            mainItem = v.findViewById(R.id.ll_item);
            panelEdit = v.findViewById(R.id.rl_edit_panel);
            pb = (ProgressBar) v.findViewById(R.id.pb);

            btn_down = (TextView) v.findViewById(R.id.btn_down);
            btn_remove = (TextView) v.findViewById(R.id.btn_remove);

            btn_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OfflineMapItem item = (OfflineMapItem) mainItem.getTag();
                    mPress.onPress(item,false);
                    // Redraws all rows right after the listener runs, so status changes it made to
                    // the item show at once.
                    notifyDataSetChanged();
                }
            });

            btn_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OfflineMapItem item = (OfflineMapItem) mainItem.getTag();
                    // Removal is not sent directly; the listener is called only from the dialog's
                    // confirm button.
                    showDialog(item, true);
                }
            });
            mainItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OfflineMapItem item = (OfflineMapItem) mainItem.getTag();
                    // In the full listing only status 0 items can expand, and the rest just keep
                    // the panel hidden. The expansion flag is stored on the item so bindData can
                    // restore it after scrolling recycles rows.
                    if(isAll && item.getStatus()!=0)
                        panelEdit.setVisibility(View.GONE);
                    else{
                        if(panelEdit.isShown()){
                            item.setExpansion(false);
                            panelEdit.setVisibility(View.GONE);
                            panelDown.setCompoundDrawablesWithIntrinsicBounds(null, null, ctx.getResources().getDrawable(R.drawable.ic_offline_d), null);
                        }else{
                            item.setExpansion(true);
                            panelEdit.setVisibility(View.VISIBLE);
                            panelDown.setCompoundDrawablesWithIntrinsicBounds(null, null, ctx.getResources().getDrawable(R.drawable.ic_offline_u), null);
                        }
                    }
                }
            });
        }

        /**
         * A null item returns at once and leaves the row showing its old content. Tags are set
         * first so the click listeners see this item.
         */
        public void bindData(int position,OfflineMapItem item){
            if(item==null)return;
            panelEdit.setVisibility(View.GONE);
            btn_down.setTag(item);
            btn_remove.setTag(item);
            mainItem.setTag(item);
            // A header appears on the first row and on each row whose letter differs from the
            // previous item's; for example, letters A, A, B show headers on rows 0 and 2 only.
            if(position==0){
                title.setText(Utils.getAlpha(item.getPinyin()));
                title.setVisibility(View.VISIBLE);
            }else{
                OfflineMapItem itemOld = getItem(position-1);
                if(itemOld==null || Utils.getAlpha(item.getPinyin()).equals(Utils.getAlpha(itemOld.getPinyin()))){
                    title.setVisibility(View.GONE);
                }else{
                    title.setText(Utils.getAlpha(item.getPinyin()));
                    title.setVisibility(View.VISIBLE);
                }
            }
            String statusStr = "";
            // Status 0 offers only the download button, and 1 and 2 show progress with a pause
            // button. 3 shows progress with continue, and 4 hides the progress bar and the
            // download button, leaving remove. Other values keep statusStr empty and change no
            // visibility here.
            switch (item.getStatus()){
                case 0:
                    pb.setVisibility(View.GONE);
                    btn_remove.setVisibility(View.GONE);
                    btn_down.setVisibility(View.VISIBLE);
                    btn_down.setText("下载");
                    break;
                case 1:
                    statusStr = "(正在下载"+item.getProgress()+"%)";
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(item.getProgress());
                    btn_down.setVisibility(View.VISIBLE);
                    btn_remove.setVisibility(View.VISIBLE);
                    btn_down.setText("暂停");
                    break;
                case 2:
                    statusStr = "(等待)";
                    pb.setProgress(item.getProgress());
                    pb.setVisibility(View.VISIBLE);
                    btn_down.setVisibility(View.VISIBLE);
                    btn_remove.setVisibility(View.VISIBLE);
                    btn_down.setText("暂停");
                    break;
                case 3:
                    statusStr = "(暂停)";
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(item.getProgress());
                    btn_remove.setVisibility(View.VISIBLE);
                    btn_down.setVisibility(View.VISIBLE);
                    btn_down.setText("继续");
                    break;
                case 4:
                    statusStr = "(下载完成)";
                    pb.setVisibility(View.GONE);
                    btn_remove.setVisibility(View.VISIBLE);
                    btn_down.setVisibility(View.GONE);
                    status.setVisibility(View.GONE);
                    break;
            }
            status.setText(statusStr);
            // The status text is appended to the city name; for example, status 1 at 40% shows the
            // name followed by "(正在下载40%)".
            cityname.setText(item.getCityName()+statusStr);
            citysize.setText(formatSize(item.getSize()));
            panelDown.setText(item.getCityName()+"("+formatSize(item.getSize())+")");
            // Runs after the switch and overrides the panel hiding done at the start of binding,
            // restoring the state stored by the row click.
            if(item.isExpansion()){
                panelEdit.setVisibility(View.VISIBLE);
                panelDown.setCompoundDrawablesWithIntrinsicBounds(null, null, ctx.getResources().getDrawable(R.drawable.ic_offline_u), null);
            }else{
                panelEdit.setVisibility(View.GONE);
                panelDown.setCompoundDrawablesWithIntrinsicBounds(null, null, ctx.getResources().getDrawable(R.drawable.ic_offline_d), null);
            }
            // This mode block runs last, so it wins over the switch. The full listing hides
            // progress and status whatever the status, and it keeps the edit panel shut for any
            // item not at status 0, matching the click rule. In the downloads layout, finished
            // items (status 4) get black text and no status line, and all others get blue text.
            if(isAll){
                pb.setVisibility(View.GONE);
                panelAll.setVisibility(View.VISIBLE);
                panelDown.setVisibility(View.GONE);
                status.setVisibility(View.GONE);
                panelDown.setTextColor(ctx.getResources().getColor(R.color.black));
                if(item.getStatus()!=0)
                    panelEdit.setVisibility(View.GONE);
            }else{
                panelAll.setVisibility(View.GONE);
                panelDown.setVisibility(View.VISIBLE);
                status.setVisibility(View.VISIBLE);
                if(item.getStatus()==4){
                    panelDown.setTextColor(ctx.getResources().getColor(R.color.black));
                    status.setVisibility(View.GONE);
                }else{
                    panelDown.setTextColor(ctx.getResources().getColor(R.color.blue));
                }
            }
        }
    }

    /**
     * Asks the user to confirm deleting the offline map. Confirming calls the listener with
     * isRemove true, while cancelling only closes the dialog, and no redraw happens here, unlike
     * with the download button.
     */
    private void showDialog(final OfflineMapItem item,boolean isOffline){
        final AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle("提示")
                .setMessage("离线地图为您节省流量，删除后无法恢复，确定要删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPress.onPress(item, true);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }
}
