/*
 * A container of eight NonFoucsMsgView slots, placed at the four sides and four corners by a
 * layout. Each setMsg method binds a message to one slot through the slot's short bindData form.
 * That means each slot shows its own message and hides itself five seconds after it was last
 * bound. setOnClickListener is overridden so the listener goes to all eight slots instead of to
 * this container.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.MapView;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.location.overlays.UserOverlay2;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;

public class MapMsg8View extends RelativeLayout{
	
	/**
	 * The eight slots, in the order top, bottom, left, right, then the four corners.
	 */
	private NonFoucsMsgView rTop, rBottom, rLeft, rRight, rLTop, rLBottom, rRTop, rRBottom;
	private MapView map;

	public MapMsg8View(Context context) {
		this(context, null);
	}
	
	public MapMsg8View(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated without a parent and then added. Its root therefore gets this
		// container's default layout params instead of the ones in the XML.
		View v = inflate(context, R.layout.view_map_msg, null);
		addView(v);
		rTop = (NonFoucsMsgView) v.findViewById(R.id.non_msg_top);
		rBottom = (NonFoucsMsgView) v.findViewById(R.id.non_msg_bottom);
		rLeft = (NonFoucsMsgView) v.findViewById(R.id.non_msg_left);
		rRight = (NonFoucsMsgView) v.findViewById(R.id.non_msg_right);
		rLTop = (NonFoucsMsgView) v.findViewById(R.id.non_msg_ltop);
		rLBottom = (NonFoucsMsgView) v.findViewById(R.id.non_msg_lbottom);
		rRTop = (NonFoucsMsgView) v.findViewById(R.id.non_msg_rtop);
		rRBottom = (NonFoucsMsgView) v.findViewById(R.id.non_msg_rbottom);
	}
	
	public void setMsgTop(Msg data, FiledImgLoader imgLoader, User sendRole, UserOverlay2 userOver) {
		// Rebinding a slot replaces its content and restarts its five-second hide timer.
		rTop.bindData(data, imgLoader, sendRole, userOver);;
	}
	
	public void setMsgBottom(Msg data, FiledImgLoader imgLoader, User sendRole, UserOverlay2 userOver) {
		rBottom.bindData(data, imgLoader, sendRole, userOver);;
	}
	
	public void setMsgLeft(Msg data, FiledImgLoader imgLoader, User sendRole, UserOverlay2 userOver) {
		rLeft.bindData(data, imgLoader, sendRole, userOver);;
	}
	
	public void setMsgRight(Msg data, FiledImgLoader imgLoader, User sendRole, UserOverlay2 userOver) {
		rRight.bindData(data, imgLoader, sendRole, userOver);;
	}
	
	public void setMsgLTop(Msg data, FiledImgLoader imgLoader, User sendRole, UserOverlay2 userOver) {
		rLTop.bindData(data, imgLoader, sendRole, userOver);;
	}
	
	public void setMsgLBottom(Msg data, FiledImgLoader imgLoader, User sendRole, UserOverlay2 userOver) {
		rLBottom.bindData(data, imgLoader, sendRole, userOver);;
	}
	
	public void setMsgRTop(Msg data, FiledImgLoader imgLoader, User sendRole, UserOverlay2 userOver) {
		rRTop.bindData(data, imgLoader, sendRole, userOver);;
	}
	
	public void setMsgRBottom(Msg data, FiledImgLoader imgLoader, User sendRole, UserOverlay2 userOver) {
		rRBottom.bindData(data, imgLoader, sendRole, userOver);;
	}
	
	@Override
	public void setOnClickListener(OnClickListener click) {
		// The container itself gets no listener, so the callback receives the slot that was
		// tapped. Taps on a slot's voice or image views are handled by those views and do not
		// reach this listener.
		rTop.setOnClickListener(click);
		rBottom.setOnClickListener(click);
		rLeft.setOnClickListener(click);
		rRight.setOnClickListener(click);
		rLTop.setOnClickListener(click);
		rLBottom.setOnClickListener(click);
		rRTop.setOnClickListener(click);
		rRBottom.setOnClickListener(click);
	}
	
}
