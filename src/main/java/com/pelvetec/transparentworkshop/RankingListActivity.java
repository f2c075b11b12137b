/*
 * Shows a leaderboard page in a WebView under a navigation bar titled "排行榜". BaseActivity lays out
 * the screen, binds both views and then calls init, which configures the WebView and loads the
 * page; the address is built from the stored base URL, the ranking path and the stored company
 * code. Pages with certificate errors are not loaded, and links open inside the same WebView.
 */
package com.pelvetec.transparentworkshop;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.pelvetec.transparentworkshop.dispatcher.activity.BaseActivity;
import com.pelvetec.transparentworkshop.dispatcher.constant.Url;
import com.pelvetec.transparentworkshop.dispatcher.view.NavigationBar;
import com.pelvetec.transparentworkshop.technician.constant.Urls;

public class RankingListActivity extends BaseActivity {

    @BindView(R.id.web)
    WebView web;
    @BindView(R.id.navi)
    NavigationBar navi;
    /**
     * Cancelling on an SSL error leaves the page unloaded instead of showing it over an invalid
     * certificate.
     */
    private WebViewClient mClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView rather
            // than handing it to a browser app.
            view.loadUrl(url);
            return true;
        }

    };
    /**
     * Both overrides only call the superclass, so progress and page titles have no effect on the
     * screen.
     */
    private WebChromeClient mChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public void addListener() {

    }

    /**
     * Runs at the end of BaseActivity.onCreate, after binding, so web, navi and prefsUtil are
     * already set.
     */
    @Override
    public void init() {
        navi.setTitle("排行榜");
        navi.setBackImg(R.mipmap.login_left, null);

        web.setWebViewClient(mClient);
        web.setWebChromeClient(mChromeClient);
        WebSettings set = web.getSettings();
        // JavaScript is switched on because the leaderboard is a web page that may need it to
        // render.
        set.setJavaScriptEnabled(true);

        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        set.setSupportZoom(true);// 支持缩放
        set.setBuiltInZoomControls(true);// 设置显示缩放按钮
        set.setDisplayZoomControls(false);// 设置是否显示缩放控制器
        // Used together with overview mode, the page is laid out for a wide viewport and then
        // scaled to the screen width.
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不缓存

        // 排行榜地址
        web.loadUrl(Url.getImageUrl(prefsUtil.getBaseUrl()+ Urls.RANKING_LIST)+"?companyCode="+prefsUtil.getCompanyCode());


    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ranking_list;
    }


}
