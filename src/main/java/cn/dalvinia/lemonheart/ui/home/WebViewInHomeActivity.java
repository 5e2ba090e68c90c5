/*
 * Shows a web page inside the app under a title bar with a back action. initData picks the address
 * from the intent's url extra, falling back to a home address that carries the current user's
 * phone number, and copies it as the share address. initView then configures the WebView and loads
 * that address, so initData must run before initView. Links tapped in the page open in the same
 * WebView. onClickListener sends right_img clicks to share(), which passes the share fields on
 * only when none of them is null.
 */
package cn.dalvinia.lemonheart.ui.home;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.util.SoftInfo;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewInHomeActivity extends BasicActivity {

    private WebView webview;
    private String url;
    /**
     * Used as the title bar text in initView; as the code stands it keeps its empty initial value.
     */
    private String titleName = "";
    //分享相关的信息
    private String shareInfo = "";
    private String shareName = "柠檬心理";
    private String shareUrl;
    private String sharePic = "";

    private ImageView rightImg;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // An intent url extra takes priority. Without one, the fallback embeds the phone number
        // held by SoftInfo at this moment.
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        } else {
            url = "http://www.mobile-host.example:9000/mobile/?userId=" + SoftInfo.getInstance().userPhoneNum;
        }
        // The share address is fixed to the starting page, so browsing inside the WebView does not
        // change what would be shared.
        shareUrl = url;
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_heart_test);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setText(titleName);
        rightImg = (ImageView) findViewById(R.id.right_img);
        // The share image stays in the layout but hidden; INVISIBLE still reserves its space in
        // the title bar.
        rightImg.setVisibility(View.INVISIBLE);
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // LOAD_NO_CACHE makes every load go to the network and ignore cached copies.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setUseWideViewPort(true);
            // Overview mode combined with a wide viewport zooms the page out so its full width
            // fits the screen.
            webview.getSettings().setLoadWithOverviewMode(true);
        }

        webview.loadUrl(url);
    }

    public void onClickListener(View v) {
        if (v.getId() == R.id.right_img) {
            share();
        }
    }

    private void share() {
        // If any share field is null, the share is dropped without any message to the user.
        if (shareInfo == null || shareName == null || sharePic == null || shareUrl == null) return;
        openShare(shareName, shareInfo, shareUrl, sharePic);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 分享功能暂未接入
    private void openShare(String name, String introduce, String website, String imagePath) {
    }

}
