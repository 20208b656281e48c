/*
 * Base activity that wraps every subclass layout in one shared template: a resizable background, a
 * title bar, a bottom bar and a content container. The first setContentView or addContentView call
 * builds the template through initTemplate and runs the setupTitleBar and setupBottomBar hooks;
 * later setContentView calls only swap what sits in the content container. The layout helpers
 * below all act on fields that initTemplate assigns, so they need the template to exist first. A
 * shake listener runs between onResume and onPause, and onShake captures the template root and
 * shows the image in a popup, with MainApplication.isCroping as an app-wide flag that blocks
 * overlapping captures.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common;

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
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/**
 * 模板activity
 * <P>
 * 公共处理ui部分的内容
 * </P>
 */
public abstract class TemplateActivity extends BaseActivity implements ShakeListener.OnShakeListener {
    
    /**背景容器*/
    protected ResizeLayout bgLay;

    /**标题栏*/
    protected TitleBar titleBar;
    
    /**
     * Bottom container of the template; initBottomTool adds bottomTool into it.
     */
    protected LinearLayout bottomBar;
    
    /**
     * Created lazily by initBottomTool and null before that, so setBottomToolVisible does nothing
     * until the tool exists.
     */
    protected BottomToolView bottomTool;
    
    /**内容容器*/
    protected ViewGroup content;

	/**
	 * Built on the first resume where shaking is enabled and stays null otherwise, which is why
	 * onPause checks for null.
	 */
	private ShakeListener mShakeListener;

	@Override
	protected String getPageTag() {
		// titleBar is assigned only in initTemplate, so this needs setContentView or
		// addContentView to have run first.
		return titleBar.getTitleText();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    @Override
	protected void onResume() {
    	// The shake condition is checked again on every resume, so a changed setting or login
    	// state applies the next time the activity comes to the front.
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
		// Releases the drawables held by the template's view tree after destruction, then asks the
		// runtime to collect garbage.
		AppHelper.unbindDrawables(findViewById(R.id.bgLay));
		System.gc();
		Runtime.getRuntime().gc();
	}
    	
    /** {@inheritDoc} */
    @Override
    public void setContentView(int layoutResID) {
        // The first call builds the template; later calls keep the title and bottom bars with
        // their state and only empty the content area.
        if (content == null) {
            initTemplate();
        } else {
            content.removeAllViews();
        }
        // A layoutResID of 0 or less adds nothing, so setContentView(0) leaves the content area
        // empty.
        addContentView(layoutResID);
    }
    
    /**模板*/
    private void initTemplate() {
        // The superclass call sets the real window layout; calling this class's override here
        // would re-enter setContentView instead.
        super.setContentView(R.layout.activity_template);
        bgLay = (ResizeLayout) getViewById(R.id.bgLay);
        titleBar = (TitleBar) getViewById(R.id.titleBar);
        bottomBar = (LinearLayout) getViewById(R.id.bottomBar);
        content = (ViewGroup) getViewById(R.id.containerLay);
        // Defaults are applied before the hooks so that subclasses can override them in
        // setupTitleBar.
        titleBar.setLeftButtonImage(R.drawable.btn_back);
        titleBar.setBackgroundColor(getResources().getColor(R.color.bg_app_style));
        setupTitleBar();
        setupBottomBar();
    }
    
    /**启动键盘监听，键盘弹出时上移内容*/
    public void setupKeyboardListener() {
        // When the keyboard shows, content gets a negative top padding equal to the keyboard
        // height, which shifts it upward; when the keyboard hides, the padding goes back to zero.
        // The change is posted to bgLay so it runs after the resize callback returns.
        bgLay.setOnResizeListener(new ResizeLayout.InputListener() {
            @Override
            public void OnInputListener(final boolean isHideInput) {
                bgLay.post(new Runnable() {
                    @Override
                    public void run() {
                        if(isHideInput){
                            content.setPadding(0, 0, 0, 0);
                        }else{
                            // Example: a keyboard height of 600 px gives a top padding of -600,
                            // which lifts the content by 600 px.
                            content.setPadding(0, -bgLay.getKeyboardHeight(), 0, 0);
                        }
                    }
                });
            }
        });
    }
    
    /**
     * <P>注意：如果布局中有聚焦并弹起键盘的输入框，建议此函数内使用{@link #setupKeyboardListener()}函数</P>
     * @param layoutResID
     * @return
     */
    public View addContentView(int layoutResID) {
        if (content == null) {
            initTemplate();
        }
        View view = null;
        // Returns null without adding anything when layoutResID is 0 or less.
        if (layoutResID > 0) {
            LayoutInflater li = getLayoutInflater();
            // The layout is inflated with a null root, so its own root layout params are dropped
            // and addContentView(View) supplies fill-parent ones.
            view = li.inflate(layoutResID, null);
            addContentView(view);
        }
        return view;
    }
    
    /**
     * 
     * <P>注意：如果布局中有聚焦并弹起键盘的输入框，建议此函数内使用{@link #setupKeyboardListener()}函数</P>
     * @param view
     */
    public void addContentView(View view) {
        // Ignores a null view, and ignores any view while the template is not yet built.
        if (content != null && view != null) {
            android.view.ViewGroup.LayoutParams param = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    android.view.ViewGroup.LayoutParams.FILL_PARENT);
            content.addView(view, param);
        }
    }
    
    /**
     * 从内容布局里面删除指定视图
     * @param view
     */
    public void mvContentView(View view) {
        if (content != null && view != null) {
            content.removeView(view);
        }
    }
    
    /**
     * 清空内容
     */
    public void clearContentView() {
        if (content != null) {
            content.removeAllViews();
        }
    }
    
    /**是否填满顶部titlebar上面的空白位置*/
    public void setTopFull(boolean is) {
        // content must sit in a RelativeLayout. A rule target of 0 removes the BELOW anchor so the
        // content reaches up into the title bar area, and false anchors it below titleBarLay
        // again.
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
        // Same approach for the bottom edge: 0 removes the ABOVE anchor, and false anchors the
        // content above bottomBar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        if(is){
            layoutParams.addRule(RelativeLayout.ABOVE, 0);
        }else{
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottomBar);
        }
        content.setLayoutParams(layoutParams);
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
        if(bottomTool != null){
            if (isVisible) {
                bottomTool.setVisibility(View.VISIBLE);
            } else {
                bottomTool.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 初始化底部工具栏
     * @return
     */
    public BottomToolView initBottomTool() {
        // The tool is inflated only once; every call still makes both the bar and the tool visible
        // again.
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
    
    /**初始化titlebar*/
    protected void setupTitleBar() {
        // 扩展
    }
    
    /**初始化navigatebar*/
    protected void setupBottomBar() {
        // 扩展
    }
    
	@Override
	public void onShake() {
		// Runs only if the shake setting is still on and no capture is running; the flag is set
		// before capturing so that repeated shakes are ignored.
		if(MySetting.getInstance().isShakeCrop() && !MainApplication.isCroping){
			MainApplication.isCroping = true;
			MediaManager.getInstace(this).playMsgNotify(R.raw.shake);
			// Captures bgLay, the root of the whole template. On success the image file is shown
			// in a popup at the top of the window.
			AppHelper.viewImgShot(this, getViewById(R.id.bgLay), true, null, new UINotifyListener<String>() {
				@Override
				protected void onSucceed(String filePath) {
					ImagePopWindow popWin = new ImagePopWindow(TemplateActivity.this, filePath, null);
					popWin.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
				}
			});
		}
	}
	
	/**是否启用摇一摇并添加监听*/
	private boolean isShakeCropEnable(){
		// Shaking needs both the setting and a logged-in account. The listener is created once,
		// with the logged account role's isSex value at that moment, and that value is not
		// refreshed later.
		boolean is = MySetting.getInstance().isShakeCrop() && LocalAccountManager.getInstance().isLoggedIn();
		if(is && mShakeListener == null){
			mShakeListener = new ShakeListener(this, this, LocalAccountManager.getInstance().getLoggedAccountRole().isSex());
		}
		return is;
	}

}
