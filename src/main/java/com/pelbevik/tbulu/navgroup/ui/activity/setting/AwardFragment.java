/*
 * Shows a reward grid filled from two fixed parallel arrays: one of drawables and one of display
 * names. initViews finds the pull-to-refresh grid and attaches the inner adapter. The adapter
 * draws one cell per drawable. Each cell's button shows a toast with that cell's position.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;

/**
 * 描述：奖励
 */

public class AwardFragment extends BaseFragment {
    private PullToRefreshGridView gv_award;
    private AwardAdapterTest awardAdapter;
    protected LoadableListAdapter.DefaultRefreshListener mPullListener;
    /**
     * imgs and names are read with the same index, and getCount uses imgs.length alone, so names
     * must be at least as long as imgs (both hold 6 here) or binding throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] imgs =new int[] {R.drawable.ic_ga_text,R.drawable.ic_ga_action,R.drawable.ic_active_bz,R.drawable.ic_ga_voice,R.drawable.ic_ga_location,R.drawable.ic_ga_locus};
    private String[] names = new String[] {"我是要","我不人要在","为这有人我","一要有人我和在以要检查","档人在","在有"};
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_award;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        gv_award  = (PullToRefreshGridView)getViewById(R.id.gv_award);
        awardAdapter = new AwardAdapterTest(getActivity());
        gv_award.setAdapter(awardAdapter);
    }

    private void loadData(){
    }

    //模拟BaseAdapter
    private class AwardAdapterTest extends BaseAdapter {
        private Context context;

        public AwardAdapterTest(Context context){
            this.context = context;
        }
        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public Object getItem(int position) {
            return imgs[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A layout is inflated only when the grid has no view to recycle; the holder rides in
            // the view's tag so recycled views skip the findViewById lookups.
            if (convertView == null){
                convertView = View.inflate(context, R.layout.item_award,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Binding runs for new and recycled views alike, so every cell is refreshed for its
            // current position.
            viewHolder.testBindData(position);
            return convertView;
        }

        private class ViewHolder {
            View rl_award_img;
            TextView tv_award_name;
            TextView btn_get_award;
            public ViewHolder(View convertView){
                rl_award_img = convertView.findViewById(R.id.rl_award_img);
                tv_award_name = (TextView)convertView.findViewById(R.id.tv_award_name);
                btn_get_award = (TextView) convertView.findViewById(R.id.btn_get_award);
            }
            //输入假数据
            public void testBindData(final int index){
                rl_award_img.setBackgroundResource(imgs[index]);
                tv_award_name.setText(names[index]);
                // A fresh listener is set on each bind so the click captures this call's index
                // rather than the one the recycled view last showed.
                btn_get_award.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is zero-based, so tapping the third cell shows 2.
                        showToastInfo("您领取的奖品号为:"+index);
                    }
                });
            }
        }


    }
}
