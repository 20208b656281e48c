/*
 * Shows one page in a WebView, with a progress bar and an error panel that has a retry button.
 * handIntent stores the link, and it is loaded on every _onResume and on each retry tap, so
 * handIntent must be called before the first resume. MWebViewClient hides the error panel when a
 * load starts and shows it with the error code and description when a load fails. MWebChromeClient
 * mirrors the load progress in the bar.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;

public class WebFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only through handIntent; every load, including retries, uses this value.
     */
    private String mLink;
    private WebView webView;
    private View tip_lay;
    private TextView tx_msg;
    private ProgressBar pb_web;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webnews;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tip_lay = getViewById(R.id.tip_lay);
        getViewById(R.id.btn_retry).setOnClickListener(this);
        tx_msg = (TextView) getViewById(R.id.tx_msg);
        pb_web = (ProgressBar) getViewById(R.id.pb_web);
        webView = (WebView) getViewById(R.id.newsView);
        WebSettings setting = webView.getSettings();
        // With no HTTP cache and the app cache turned off, each load fetches the page again.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setAppCacheEnabled(false);
        setting.setSupportZoom(false);
        // 支持放大缩小
        setting.setBuiltInZoomControls(true);
        // 设置WebView属性，能够执行Javascript脚本
        setting.setJavaScriptEnabled(true);
        //是否使用wide viewport
        setting.setUseWideViewPort(true);
        //自动调整到适宜的 zoom
        setting.setLoadWithOverviewMode(true);
        // Both clients reach the views bound just above, so they are attached only after those
        // lookups.
        webView.setWebChromeClient(new MWebChromeClient());
        webView.setWebViewClient(new MWebViewClient());

    }

    private class MWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hiding the panel at each start clears an earlier error as soon as a retry begins.
            tip_lay.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The message joins the WebView error code and its description with a comma.
            tx_msg.setText("载入网页失败:" + errorCode + "," + description);
            tip_lay.setVisibility(View.VISIBLE);
        }
    }

    private class MWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb_web.setProgress(newProgress);
            // The bar hides only at exactly 100. Any lower value, such as the first progress of a
            // new load, shows it again.
            if (newProgress == 100) {
                pb_web.setVisibility(View.GONE);
            } else {
                pb_web.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    public void _onResume() {
        super._onResume();
        // Loads the link on every resume, so coming back to the page fetches it again.
        webView.loadUrl(mLink);
    }

    public void handIntent(String url) {
        mLink = url;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_retry:
            // A retry reloads the same stored link; the page-start callback then hides the error
            // panel.
            webView.loadUrl(mLink);
            break;

        default:
            break;
        }
    }
}
