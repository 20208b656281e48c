/*
 * Displays a notice message's rich-text news list in one of two shapes. A single entry becomes an
 * article card. Two or more entries become a stacked list of up to four rows. Each shape is
 * inflated from its ViewStub the first time it is needed and reused afterwards. onFinishInflate
 * must run before bindData or setChatView, because both use the views it looks up. Clicks lead to
 * clickNewsItem, which opens the link of the entry at that index. Long clicks post the bound Msg
 * as a delete request on the message bus.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.android.entity.input.RichTextInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsInfoActivity;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.List;

public class NoticeItemView extends LinearLayout implements View.OnClickListener,View.OnLongClickListener{
	private View notice_content,rt_s_lay,rt_0,rt_1,rt_2,rt_3,rt_m_lay;
	private TextView notice_time,rt_title,rt_time,rt_desc,btn_link,rt_0_title,rt_1_title,rt_2_title,rt_3_title;
	private ImageView rt_img,rt_0_img,rt_1_img,rt_2_img,rt_3_img;
	private Msg mData;
	/**
	 * Shared by every instance and read from resources only once, when the first view finishes
	 * inflating; 0 marks it as not yet loaded.
	 */
	private static int img_news_m_mheight=0;
	public NoticeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoticeItemView(Context context) {
		super(context);
	}

	/**
	 * Hides the timestamp and drops the content background. It must run before the first bindData,
	 * because long-click listeners are attached only if notice_time is already GONE when a layout
	 * is first inflated from its stub.
	 */
	public void setChatView(){
		notice_time.setVisibility(View.GONE);
		notice_content.setBackgroundResource(0);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		notice_time = (TextView) findViewById(R.id.notice_time);
		notice_content = findViewById(R.id.notice_content);
		
		if(img_news_m_mheight==0){
			img_news_m_mheight = getResources().getDimensionPixelSize(R.dimen.img_news_m_mheight);
		}
	}

	@Override
	public void onClick(View v) {
		// btn_link and the single-article card map to index 0, the same as the first row of the
		// multi-entry list, since the card shows only the first entry.
		if(v.getId()==R.id.rt_0||v.getId()==R.id.btn_link||v.getId()==R.id.rt_s_lay){
			clickNewsItem(0);
		}else if(v.getId()==R.id.rt_1){
			clickNewsItem(1);
		}else if(v.getId()==R.id.rt_2){
			clickNewsItem(2);
		}else if(v.getId()==R.id.rt_3){
			clickNewsItem(3);
		}
	}

	@Override
	public boolean onLongClick(View v) {

		// Posts the bound message rather than the pressed view, so a long press on any part
		// targets the whole notice. Returning true consumes the event so no click follows.
		MessageBus.getBusFactory().send(GlobalConstant.MSG_MSG_DELETE, mData);
		return true;
	}
	
	
	private void clickNewsItem(int pos){
		List<RichTextInfo> list = mData.getRichTextList();
		// An index past the end is ignored; for example, pos 3 with two entries opens nothing.
		if(list!=null&&list.size()>pos){
			RichTextInfo one = list.get(pos);
			NewsInfoActivity.startActivity(getContext(), one.linkUrl,one.title);
		}
	}
	
	public void bindData(Msg data,FiledImgLoader imgLoader){
		mData = data;
		notice_time.setText(DateUtil.getTimeFormat(data.getTime()));
		List<RichTextInfo> list = data.getRichTextList();
		// A null or empty list skips all layout work, leaving whatever layout an earlier bind made
		// visible.
		if(list!=null&&list.size()>0){
			RichTextInfo one;
			int size = list.size();
			if(size==1){
				// Inflation happens once per view, because an inflated ViewStub removes itself
				// from the hierarchy and could not be found again. Later binds reuse the cached
				// children.
				if(rt_s_lay==null){
					rt_s_lay = ((ViewStub)findViewById(R.id.rt_s_stub)).inflate();
					rt_title = (TextView) rt_s_lay.findViewById(R.id.rt_title);
					rt_time = (TextView) rt_s_lay.findViewById(R.id.rt_time);
					rt_img = (ImageView) rt_s_lay.findViewById(R.id.rt_img);
					rt_desc = (TextView) rt_s_lay.findViewById(R.id.rt_desc);
					btn_link = (TextView) rt_s_lay.findViewById(R.id.btn_link);
					btn_link.setOnClickListener(this);
					rt_s_lay.setOnClickListener(this);
					if(notice_time.getVisibility()==View.GONE){
						rt_s_lay.setOnLongClickListener(this);
					}
				}
				rt_s_lay.setVisibility(View.VISIBLE);
				// The other layout may be left over from an earlier bind of this reused view, so
				// it is hidden here.
				if(rt_m_lay!=null) rt_m_lay.setVisibility(View.GONE);
				one = list.get(0);
				rt_title.setText(one.title);
				rt_desc.setText(one.desc);
				rt_time.setText(DateUtil.getMD(one.publishTime));
				imgLoader.loadImage(new FiledImgLoader.FiledImager(one.imageId, rt_img, 0,R.drawable.news_pic));
			}else{
				if(rt_m_lay==null){
					rt_m_lay = ((ViewStub)findViewById(R.id.rt_m_stub)).inflate();
					rt_0 = rt_m_lay.findViewById(R.id.rt_0);
					rt_1 = rt_m_lay.findViewById(R.id.rt_1);
					rt_2 = rt_m_lay.findViewById(R.id.rt_2);
					rt_3 = rt_m_lay.findViewById(R.id.rt_3);
					rt_0_title = (TextView) rt_0.findViewById(R.id.rt_0_title);
					rt_0_img = (ImageView) rt_0.findViewById(R.id.rt_0_img);
					rt_1_title = (TextView) rt_1.findViewById(R.id.rt_1_title);
					rt_1_img = (ImageView) rt_1.findViewById(R.id.rt_1_img);
					rt_2_title = (TextView) rt_2.findViewById(R.id.rt_2_title);
					rt_2_img = (ImageView) rt_2.findViewById(R.id.rt_2_img);
					rt_3_title = (TextView) rt_3.findViewById(R.id.rt_3_title);
					rt_3_img = (ImageView) rt_3.findViewById(R.id.rt_3_img);
					rt_0.setOnClickListener(this);
					rt_1.setOnClickListener(this);
					rt_2.setOnClickListener(this);
					rt_3.setOnClickListener(this);
					if(notice_time.getVisibility()==View.GONE){
						rt_m_lay.setOnLongClickListener(this);
						rt_0.setOnLongClickListener(this);
						rt_1.setOnLongClickListener(this);
						rt_2.setOnLongClickListener(this);
						rt_3.setOnLongClickListener(this);
					}
				}
				rt_m_lay.setVisibility(View.VISIBLE);
				if(rt_s_lay!=null) rt_s_lay.setVisibility(View.GONE);
				// Rows after the first show according to size, and the last visible row gets the
				// closing background. With size 3, rt_1 is visible with the middle background,
				// rt_2 is visible with the last background, and rt_3 is gone.
				rt_1.setVisibility(size>=2?View.VISIBLE:View.GONE);
				rt_1.setBackgroundResource(size==2?R.drawable.chatfrom_bg_new_fmessage_last:R.drawable.chatfrom_bg_new_fmessage_mid);
				rt_2.setVisibility(size>=3?View.VISIBLE:View.GONE);
				rt_2.setBackgroundResource(size==3?R.drawable.chatfrom_bg_new_fmessage_last:R.drawable.chatfrom_bg_new_fmessage_mid);
				rt_3.setVisibility(size>=4?View.VISIBLE:View.GONE);
				
				// Only the first four entries are shown; any further ones are skipped.
				for (int i = 0; i < size; i++) {
					if(i>=4){
						break;
					}
					one = list.get(i);
					if(i==0){
						rt_0_title.setText(one.title);
						// The first row passes 0 as the third argument, while the rows below pass
						// the cached img_news_m_mheight.
						imgLoader.loadImage(new FiledImgLoader.FiledImager(one.imageId, rt_0_img, 0,R.drawable.news_pic));
					}else if(i==1){
						rt_1_title.setText(one.title);
						imgLoader.loadImage(new FiledImgLoader.FiledImager(one.imageId, rt_1_img, img_news_m_mheight,R.drawable.news_pic));
					}else if(i==2){
						rt_2_title.setText(one.title);
						imgLoader.loadImage(new FiledImgLoader.FiledImager(one.imageId,  rt_2_img, img_news_m_mheight,R.drawable.news_pic));
					}else if(i==3){
						rt_3_title.setText(one.title);
						imgLoader.loadImage(new FiledImgLoader.FiledImager(one.imageId,  rt_3_img, img_news_m_mheight,R.drawable.news_pic));
					}
				}
				
			}
		}
		
	}
	
}
