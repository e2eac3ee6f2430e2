/*
 * Shows a web page inside the app: onCreate reads the "title" and "linkurl" extras, and initView
 * puts the title in the bar, sizes the status-bar spacer, configures the WebView and loads the
 * link. Navigation inside the page stays in the same WebView, except tel: links, which go to an
 * activity that can handle them when one exists. The back key steps back through the page history
 * before leaving the screen, while the bar's back area finishes at once.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BannerWebActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.title_tv)
    private TextView title_tv;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebar_line;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout left_ll;//返回
    @BoundView(R.id.banner_webview)
    private WebView banner_webview;
    private String title = "";
    public String linkurl="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        // The extras are read before initView, which uses both values; an absent extra makes the
        // field null.
        title = getIntent().getStringExtra("title");
        linkurl = getIntent().getStringExtra("linkurl");
        initView();
    }

    private void initView() {
        title_tv.setText(title);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebar_line, 0, BaseApplication.getstatusBarHeight());

        banner_webview.getSettings().setJavaScriptEnabled(true); // 启用javascript
        banner_webview.getSettings().setSupportZoom(true);
        banner_webview.getSettings().setBuiltInZoomControls(false);
        banner_webview.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        banner_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕 支持放大缩小  适应网页
        banner_webview.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小 意思是能够将网页的内容显示在Webview中(包括html的宽和高是否超过了手机屏幕的宽和高）
        banner_webview.getSettings().setJavaScriptEnabled(true); // enable javascript
        // Clearing history, form data and the cache (true also removes disk files) before the
        // first load makes each opening start fresh, with canGoBack false.
        banner_webview.clearHistory();
        banner_webview.clearFormData();
        banner_webview.clearCache(true);
        /**
         * 点击拨打电话
         */
        banner_webview.setWebViewClient(new WebViewClient() {
                     @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // resolveActivity returns null when no installed app handles the tel: intent,
                    // and startActivity is then skipped.
                    if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        banner_webview.loadUrl(linkurl);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // While the page has history, goBack consumes the key; otherwise it falls through to the
        // default back handling.
        if(keyCode==KeyEvent.KEYCODE_BACK&&banner_webview.canGoBack()){
            //返回键退回
            banner_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
