/*
 * Fragment-activity version of the same page template: a resizable background, a title bar, a
 * bottom bar and a content container. Here setContentView rebuilds the whole template on every
 * call, resets bottomTool and inflates the subclass layout straight into the container before
 * running the setupTitleBar and setupBottomBar hooks. Helpers add views to the bottom bar and
 * change how the content is anchored. Shake capture starts and stops with onResume and onPause, as
 * in TemplateActivity, but onShake uses this class's own viewImgShot. That method takes the view's
 * drawing cache, saves it as a PNG on a background thread, and restores the view's cache settings
 * afterwards, while MainApplication.isCroping blocks overlapping captures.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ShakeListener;
import com.pelbevik.tbulu.navgroup.ui.widget.BottomToolView;
import com.pelbevik.tbulu.navgroup.ui.widget.ImagePopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.ResizeLayout;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.ImageUtil;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/**
 * fragment模板activity
 * <P>
 * 公共处理fragment ui部分的内容
 * </P>
 */
public abstract class TemplateFragmentActivity extends BaseFragmentActivity implements ShakeListener.OnShakeListener {
    
    /**背景容器*/
    protected ResizeLayout bgLay;

    /**标题栏*/
    protected TitleBar titleBar;
    
    /**
     * Bottom container of the template; it holds bottomTool and any views added with
     * addViewToBottomBar.
     */
    protected LinearLayout bottomBar;
    
    /**
     * Created by initBottomTool and set back to null on each setContentView, since that call
     * replaces the bar that held the tool.
     */
    protected BottomToolView bottomTool;
    
    /**内容容器*/
    protected ViewGroup content;

	/**
	 * Created on the first resume where shaking is enabled, and null before that.
	 */
	private ShakeListener mShakeListener;

	@Override
	protected String getPageTag() {
		// Needs setContentView to have run first, because that is where titleBar is assigned.
		return titleBar.getTitleText();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    @Override
	protected void onResume() {
    	// The shake condition is checked again on every resume, so a changed setting or login
    	// state takes effect.
    	super.onResume();
    	//启动摇一摇
    	if(isShakeCropEnable())
    		mShakeListener.start();
	}
    
    @Override
    protected void onPause() {
    	//取消摇一摇
    	if(mShakeListener!=null)
    		mShakeListener.stop();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    	
    /** {@inheritDoc}
     * @param layoutResID  arg布局内容*/
    @Override
    public void setContentView(int layoutResID) {
    	// Each call replaces the whole window layout. Title bar changes, bottom-bar views and a
    	// keyboard listener from earlier calls are all lost, so they must be set up again after
    	// calling this.
    	super.setContentView(R.layout.activity_template);
        bgLay = (ResizeLayout) getViewById(R.id.bgLay);
        titleBar = (TitleBar) getViewById(R.id.titleBar);
        bottomBar = (LinearLayout) getViewById(R.id.bottomBar);
        // The old tool belonged to the bottomBar that was just replaced; clearing the field makes
        // initBottomTool inflate a new one into the current bar.
        bottomTool = null;
        content = (ViewGroup) getViewById(R.id.containerLay);
        // A layoutResID of 0 or less leaves the content area empty.
        if (layoutResID > 0) {
            LayoutInflater li = getLayoutInflater();
            // The layout is inflated with a null root, so its root layout params are dropped and
            // replaced by the MATCH_PARENT params below.
            View view = li.inflate(layoutResID, null);
            android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            content.addView(view, lp);
        }
        // Defaults are applied before the hooks so that subclasses can override them.
        titleBar.setLeftButtonImage(R.drawable.btn_back);
        titleBar.setBackgroundColor(getResources().getColor(R.color.bg_app_style));
        setupTitleBar();
        setupBottomBar();
    }
    
    
    /**启动键盘监听，键盘弹出时上移内容*/
    public void setupKeyboardListener() {
        // When the keyboard shows, content gets a negative top padding equal to the keyboard
        // height; when it hides, the padding goes back to zero. The change is posted to run after
        // the resize callback.
        bgLay.setOnResizeListener(new ResizeLayout.InputListener() {
            @Override
            public void OnInputListener(final boolean isHideInput) {
                bgLay.post(new Runnable() {
                    @Override
                    public void run() {
                        if(isHideInput){
                            content.setPadding(0, 0, 0, 0);
                        }else{
                            // Example: a keyboard height of 500 px gives a top padding of -500,
                            // which lifts the content by 500 px.
                            content.setPadding(0, -bgLay.getKeyboardHeight(), 0, 0);
                        }
                    }
                });
            }
        });
    }
    
    /**
     * 设置底部的navigatebar是否显示
     * @param isVisible
     */
    public void setBottomBarVisible(boolean isVisible) {
        if (isVisible) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the bar's space, so content anchored above bottomBar grows down to the
            // bottom.
            bottomBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置底部弹出工具条是否显示
     * @param isVisible
     */
    public void setBottomToolVisible(boolean isVisible) {
        // Does nothing until initBottomTool has created the tool.
        if(bottomTool != null){
            if (isVisible) {
                bottomTool.setVisibility(View.VISIBLE);
            } else {
                bottomTool.setVisibility(View.GONE);
            }
        }
    }
    
    /**是否填满顶部titlebar上面的空白位置*/
    public void setTopFull(boolean is) {
        // content must sit in a RelativeLayout. A target of 0 removes the BELOW anchor so the
        // content reaches under the title bar area, and false anchors it below titleBarLay again.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        if(is){
            layoutParams.addRule(RelativeLayout.BELOW, 0);
        }else{
            layoutParams.addRule(RelativeLayout.BELOW, R.id.titleBarLay);
        }
        content.setLayoutParams(layoutParams);
    }
    
    /**是否填满底部navigatebar上面的空白位置*/
    public void setBottomFull(boolean is) {
        // A target of 0 removes the ABOVE anchor, and false anchors the content above bottomBar
        // again.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        if(is){
            layoutParams.addRule(RelativeLayout.ABOVE, 0);
        }else{
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottomBar);
        }
        content.setLayoutParams(layoutParams);
    }
    
    /**
     * 初始化底部工具栏
     * @return
     */
    public BottomToolView initBottomTool() {
        // The tool is inflated only once per template; every call makes both the bar and the tool
        // visible.
        if(bottomTool == null){
            bottomTool = (BottomToolView) inflate(R.layout.view_bottom_tool);
            android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomBar.addView(bottomTool, lp);
        }
        bottomBar.setVisibility(View.VISIBLE);
        bottomTool.setVisibility(View.VISIBLE);
        return bottomTool;
    }
    
    /**
     * 添加view到底部bar
     * @param layoutId
     * @return
     */
    public View addViewToBottomBar(int layoutId){
    	// Each call appends one more view, so repeated calls stack views inside bottomBar in the
    	// order they were added.
    	View view = inflate(layoutId);
    	android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    	bottomBar.addView(view, lp);
    	bottomBar.setVisibility(View.VISIBLE);
    	return view;
    }
    
    /**
     * 添加view到底部bar
     * @param view
     * @return
     */
    public View addViewToBottomBar(View view){
    	// The view must not already have a parent, because ViewGroup.addView throws
    	// IllegalStateException for a child that is still attached elsewhere.
    	android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    	bottomBar.addView(view, lp);
    	bottomBar.setVisibility(View.VISIBLE);
    	return view;
    }
    
    /**初始化titlebar*/
    protected void setupTitleBar() {
        // 扩展
    }
    
    /**初始化navigatebar*/
    protected void setupBottomBar() {
        // 扩展
    }
    
    /**
	 * 截屏，图片在后台线程保存
	 * @param v 视图view
	 * @param isShakeable 是否由摇一摇触发
	 * @param listener 结果监听
	 */
	protected void viewImgShot(final View v, final boolean isShakeable, final UINotifyListener<String> listener){
		// Clears focus and pressed state first so that highlight states are not drawn into the
		// capture.
		v.clearFocus();
        v.setPressed(false);

        // The original cache flag and background color are saved so that every exit path can
        // restore them.
        final boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        final int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        // A nonzero color means any existing cache was drawn on that background, so it is
        // destroyed and rebuilt on a transparent one.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        final Bitmap cacheBitmap = v.getDrawingCache();
        // With no bitmap, the settings are restored and the capture flag is cleared so that later
        // shakes still work; the listener is never called in this case.
        if (cacheBitmap == null) {
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
            MainApplication.isCroping = false;
            return;
        }
        //后台保存截图
        final String imgFile = AppHelper.getTemImgFile().getAbsolutePath();
        // The loading text depends on whether a shake started the capture.
        showLoading(isShakeable ? "摇一摇截屏中..." : "请稍侯...");
        ThreadHelper.executeWithCallback(new Executable<Boolean>() {
        	@Override
        	public Boolean execute() throws Exception {
        		// The bitmap is the view's own drawing cache, so the cache must stay alive until
        		// the save ends; it is destroyed only in onPostExecute.
        		return ImageUtil.saveImag(imgFile, cacheBitmap, true, Bitmap.CompressFormat.PNG);
        	}
		}, new UINotifyListener<Boolean>() {
			@Override
			protected void onSucceed(Boolean result) {
	        	// Only the failure branch clears isCroping here; on success the flag is left set
	        	// and the listener receives the file path.
	        	if(result){
	        		if(listener != null)
	        			listener.notify(imgFile, true);
	        	}else{
	        		MainApplication.isCroping = false;
	        		showToastInfo("操作失败");
	        	}
			}
			@Override
			protected void onPostExecute() {
				// Hides the loading indicator, frees the cache bitmap and puts back the view's
				// original cache settings.
				dismissLoading();
				v.destroyDrawingCache();
		        v.setWillNotCacheDrawing(willNotCache);
		        v.setDrawingCacheBackgroundColor(color);
			}
		});
	}
    
	/**摇一摇回调*/
	@Override
	public void onShake() {
		// Runs only if the shake setting is still on and no capture is running; the flag is set
		// before capturing so that repeated shakes are ignored.
		if(MySetting.getInstance().isShakeCrop() && !MainApplication.isCroping){
			MainApplication.isCroping = true;
			MediaManager.getInstace(this).playMsgNotify(R.raw.shake);
			// Captures bgLay, the root of the template. On success the saved file is shown in a
			// popup at the top of the window.
			viewImgShot(getViewById(R.id.bgLay), true, new UINotifyListener<String>() {
				@Override
				protected void onSucceed(String filePath) {
					ImagePopWindow popWin = new ImagePopWindow(TemplateFragmentActivity.this, filePath, null);
					popWin.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
				}
			});
		}
	}
	
	/**是否启用摇一摇并添加监听*/
	private boolean isShakeCropEnable(){
		// Shaking needs both the setting and a logged-in account. The listener is created once,
		// with the role's isSex value at that moment.
		boolean is = MySetting.getInstance().isShakeCrop() && LocalAccountManager.getInstance().isLoggedIn();
		if(is && mShakeListener == null){
			mShakeListener = new ShakeListener(this, this, LocalAccountManager.getInstance().getLoggedAccountRole().isSex());
		}
		return is;
	}

}
