/*
 * Embedded browser screen started through launch with a URL, a title, title-bar visibility and a
 * cache mode passed as intent extras. onCreate reads those extras, shows or hides the inherited
 * title bar, configures the WebView and loads the URL, and a loading dialog covers each page load.
 * Page scripts can call back through an object named android to close the screen or to show an
 * image lying inside the page's own local directory in a full-screen dialog. Back walks the
 * WebView history before leaving, and onDestroy detaches and destroys the WebView.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.dialog.BaseFullScreenDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.ImageUtil;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import uk.co.senab.photoview.PhotoView;

public class CommonWebviewActivity extends TemplateActivity {

	/** WebView **/
	private WebView webView;
	/** 设置项对象 **/
	private WebSettings webSettings;
	/** 初始化WebView链接地址 **/
	private String webUrl = "";
	/**标题*/
	private String title = "";
	/**是否显示标题**/
	private boolean isShowTitle = true;
	/**是否使用缓存(默认为0,不使用,1为使用)**/
	private int isCacheMode = 0;
	/**是否使用缓存,请求参数**/
	public static int REQUEST_IS_CACHE_MODE=1;
	/**链接地址Key**/
	public static String EXTRE_WEB_URL_STRING= "EXTRE_WEB_URL_STRING";
	/**页面标题Key**/
	public static String EXTRE_TITLE_STRING= "EXTRE_TITLE_STRING";
	/**是否显示标题KEY**/
	public static String EXTRE_IS_SHOW_TITLE_STRING = "EXTRE_IS_SHOW_TITLE_STRING";
	/**是否缓存模式KEY**/
	public static String EXTRE_IS_CACHE_MODE = "EXTRE_IS_CACHE_MODE";
	
	/**
	 * 内嵌浏览器
	 * @param context
	 * @param webUrl
	 * @param title
	 */
	public static void launch(Context context,String webUrl,String title){
		// Shorthand that shows the title bar and requests cache mode 1.
		Intent i = new Intent();
		i.setClass(context, CommonWebviewActivity.class);
		i.putExtra(CommonWebviewActivity.EXTRE_WEB_URL_STRING, webUrl);
		i.putExtra(CommonWebviewActivity.EXTRE_TITLE_STRING, title);
		i.putExtra(CommonWebviewActivity.EXTRE_IS_SHOW_TITLE_STRING, true);
		i.putExtra(CommonWebviewActivity.EXTRE_IS_CACHE_MODE, REQUEST_IS_CACHE_MODE);
		context.startActivity(i);
	}
	
	/**
	 * 内嵌浏览器
	 * @param context
	 * @param webUrl
	 * @param title
	 * @param isShowTitle
	 * @param isCacheMode
	 */
	public static void launch(Context context,String webUrl,String title,boolean isShowTitle,int isCacheMode){
		// Pass REQUEST_IS_CACHE_MODE to load from cache before network; any other value disables
		// caching.
		Intent i = new Intent();
		i.setClass(context, CommonWebviewActivity.class);
		i.putExtra(CommonWebviewActivity.EXTRE_WEB_URL_STRING, webUrl);
		i.putExtra(CommonWebviewActivity.EXTRE_TITLE_STRING, title);
		i.putExtra(CommonWebviewActivity.EXTRE_IS_SHOW_TITLE_STRING, isShowTitle);
		i.putExtra(CommonWebviewActivity.EXTRE_IS_CACHE_MODE, isCacheMode);
		context.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the pan-and-hidden mode set in the base onCreate with resize, so page inputs
		// are laid out above the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_common_webview);
		// Must run before initWebView, which uses webView; the cache mode set here is overwritten
		// there.
		initView();
		Intent i = getIntent();
		webUrl = i.getStringExtra(CommonWebviewActivity.EXTRE_WEB_URL_STRING);
		title = i.getStringExtra(CommonWebviewActivity.EXTRE_TITLE_STRING);
		// Without this extra the title bar is hidden, because the default here is false even
		// though the field starts true.
		isShowTitle = i.getBooleanExtra(CommonWebviewActivity.EXTRE_IS_SHOW_TITLE_STRING, false);
		// A missing extra falls back to 0, which initWebView turns into LOAD_NO_CACHE.
		isCacheMode = i.getIntExtra(CommonWebviewActivity.EXTRE_IS_CACHE_MODE, 0);
		if(isShowTitle){
			setupTitleBar();
		}else{
			titleBar.setVisibility(View.GONE);
		}
		initWebView();
		refreshData();
	}
	@Override
	public void onBackPressed() {
		// Steps back through pages visited inside the WebView before closing the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// On smartbar devices the menu is emptied and false is returned, so no options menu is
		// shown.
		if(MeizuUtil.isHaveSmartBar()){
			menu.clear();
			return false;
		}else{
			return super.onCreateOptionsMenu(menu);
		}
	}
	
	@Override
	protected void onDestroy() {
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setVisibility(View.GONE);			
		// The WebView is removed from its parent before destroy so the destroyed view is not left
		// in the hierarchy; webView must still have a parent here.
		ViewGroup vg = (ViewGroup)(webView.getParent());    	
    	vg.removeView(webView);
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * 初始化WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Fully transparent background, so the layout behind shows through wherever the page has
		// no background.
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Value 1 gives LOAD_CACHE_ELSE_NETWORK; 0 or any other number gives LOAD_NO_CACHE.
		if(isCacheMode == REQUEST_IS_CACHE_MODE){
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}else{
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		setLayerType();
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Empty message; the call does nothing unless the activity is resumed, and each
				// page start reuses the same dialog.
				showLoading("");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissLoading();
			}
		});
		addJavascriptInterface();
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setLayerType(){
		// Forces software rendering for the WebView.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	private void addJavascriptInterface(){
		// Exposed to page scripts as window.android; on API 17 and later only methods annotated
		// with JavascriptInterface are callable from JavaScript.
		webView.addJavascriptInterface(new WebViewListener() {
			
			@Override
			@JavascriptInterface
			public void showPcitrue(final String pictureFilePath) {
				// Bridge calls arrive on a WebView thread rather than the UI thread, so the URL
				// lookup and dialog creation are posted to the UI thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						String htmlUrl=webView.getUrl();
						// File(URI) accepts only file: URLs and throws for any other scheme, so
						// pages that are not local are ignored.
						File htmlFile;
						try{
							htmlFile=new File(URI.create(htmlUrl));
						}catch(IllegalArgumentException e){
							return;
						}
						// The picture path is resolved against the directory of the current page
						// file; e.g. a page at /x/web/index.html with img/p.jpg gives
						// /x/web/img/p.jpg.
						File picFile=new File(htmlFile.getParent()+File.separator+pictureFilePath);
						// Paths that resolve outside that directory, such as ../p.jpg, are
						// rejected, as are files that do not exist.
						if(isInsideDir(htmlFile.getParentFile(), picFile) && picFile.exists()){
							Bitmap bm = ImageUtil.decodeFile(picFile.getAbsolutePath(),true,MainApplication.getContext().getHeight(),MainApplication.getContext().getHeight()*MainApplication.getContext().getWidth());
							// A failed decode shows nothing.
							if(bm != null){
								PhotoView ivPic = new PhotoView(MainApplication.getContext());
								ivPic.setImageBitmap(bm);
								// Zoom is off; the image sits on a black_50 background inside a
								// dialog filling the screen.
								ivPic.setZoomable(false);
								ivPic.setBackgroundColor(getResources().getColor(R.color.black_50));
								Dialog dialog = new BaseFullScreenDialog(getActivity());
								dialog.setContentView(ivPic, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT));
								dialog.show();
							}
						}
					}
				});
			}
			@Override
			@JavascriptInterface
			public void onFinish() {
				// Lets the page close this screen.
				finish();
			}
			
		}, "android");
	}
	
	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
	 * test. A separator is appended to the base so that /x/webs/a.jpg does not match base /x/web,
	 * while a base already ending in a separator, such as the root, is used as is. A null
	 * directory or an IOException gives false.
	 */
	private static boolean isInsideDir(File dir, File file){
		if(dir == null){
			return false;
		}
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * web访问的接口
	 */
	public interface WebViewListener{
		/**显示图片(图片路径)**/
		@JavascriptInterface
		void showPcitrue(String pictureFilePath);
		/**页面关闭**/
		@JavascriptInterface
		void onFinish();
		
	}

	private void refreshData() {
		// A null or empty URL leaves the WebView blank.
		if(!TextUtils.isEmpty(webUrl)){
		webView.loadUrl(webUrl);
		}
	}

	/**
	 * 设置标题栏
	 */
	@Override
	protected void setupTitleBar() {
		// The title is set only when non-empty; otherwise the title bar is left as it is.
		if(!TextUtils.isEmpty(title)){
			titleBar.setTitle(title);
		}
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onRightButtonClick() {
				
			}

			@Override
			public void onLeftButtonClick() {
				// The left button closes the screen; the right button does nothing.
				finish();
			}
		});
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webView);
		// Provisional cache mode; initWebView replaces it according to the intent extra.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}
	
}
