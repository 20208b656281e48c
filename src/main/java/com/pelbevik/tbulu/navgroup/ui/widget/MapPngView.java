/*
 * Shows a badge image next to a map message and sizes its spacing by message type. bindData
 * chooses among three cases: a location message, a warning message, or an activity message whose
 * key is a member join. For each of these it sets the icon, applies two dimension resources
 * through adjustLp and shows the view. Any other message hides the view, and the boolean result
 * tells the caller whether a badge is shown.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;

public class MapPngView extends LinearLayout{

	private ImageView ic_png;
	private View png_margin;

	public MapPngView(Context context) {
		this(context , null);
	}
	
	public MapPngView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
    protected void onFinishInflate() {
		super.onFinishInflate();
		ic_png = (ImageView) findViewById(R.id.ic_png);
		png_margin = findViewById(R.id.png_margin);
	}

	/**
	 * Returns false and hides the view for every other type, including activity messages with any
	 * other key.
	 */
	public boolean bindData(Msg msg) {
		boolean ret = true;
		if(msg.getMsg_type() == MsgType.MSG_LOC){
			ic_png.setImageResource(R.drawable.ic_iamhere);
			adjustLp(getResources().getDimensionPixelSize(R.dimen.widget_map_png_size1) ,getResources().getDimensionPixelSize(R.dimen.widget_map_png_size2));
			setVisibility(View.VISIBLE);
		}else if(msg.getMsg_type() == MsgType.MSG_WARN){
			ic_png.setImageResource(R.drawable.iamdao);
			adjustLp(getResources().getDimensionPixelSize(R.dimen.widget_map_png_size1),getResources().getDimensionPixelSize(R.dimen.widget_map_png_size2));
			setVisibility(View.VISIBLE);
		}else if(msg.getMsg_type() == MsgType.MSG_ACTIVE && msg.getMsgKey() == GlobalConstant.SYS_ACTIVE_MEMBER_JOIN){
			ic_png.setImageResource(R.drawable.ic_imcoming);
			// The join badge uses size4 for the bottom margin and size3 for the spacer width,
			// whereas the other two cases use size1 and size2.
			adjustLp(getResources().getDimensionPixelSize(R.dimen.widget_map_png_size4) ,getResources().getDimensionPixelSize(R.dimen.widget_map_png_size3));
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
			ret = false;
		}
		return ret;
	}

	/**
	 * The height argument becomes this view's bottom margin and the width argument becomes the
	 * png_margin spacer's width; the cast expects LinearLayout parameters from the parent.
	 */
	private void adjustLp(int height ,int width) {
		LayoutParams lp = (LayoutParams) getLayoutParams();
		lp.bottomMargin = height;
		setLayoutParams(lp);
		ViewGroup.LayoutParams mLp = png_margin.getLayoutParams();
		mLp.width = width;
		png_margin.setLayoutParams(mLp);
	
	}
}
