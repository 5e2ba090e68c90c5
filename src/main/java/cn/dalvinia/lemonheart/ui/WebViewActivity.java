/*
 * Shows a web page in a WebView. The URL and title come from extras, or a fixed quiz address with
 * the user's phone number appended and a default title is used. The share icon appears through the
 * isShowShare extra or a SET_SHARE_LAY_VISIBLE message. It opens a ShareLayout, and choosing a
 * platform sends the title, the app name, the page URL and a fresh screenshot through the Umeng
 * ShareAction. Results come back to umShareListener, and back messages are passed to the page's
 * own JavaScript.
 */
package cn.dalvinia.lemonheart.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.ShareLayout;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.TLog;
import cn.dalvinia.lemonheart.util.TakeScreenShot;
import cn.dalvinia.lemonheart.util.ToastUtil;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

/**
 * 加载App中网页管理类 心理测试在这
 */
public class WebViewActivity extends BasicActivity {
    private WebView webview;
    private ImageView rightImg;
    private String url;
    private String titleName;
    private boolean isShowShare = false;
    /**
     * Link sent when sharing; initData copies it from url.
     */
    private String shareUrl;
    /**
     * Latest screenshot taken for sharing. It is recycled before the next one replaces it.
     */
    private Bitmap bitmap;
    /**
     * Created anew on each openShare call. The share listener dismisses it on error or cancel.
     */
    private ShareLayout shareLayout;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_heart_test);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The titleName extra is read only when a url extra is present. Without a url, the default
        // address and title are used together.
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            titleName = getIntent().getStringExtra("titleName");
        } else {
            url = "http://www.quiz-host.example:9000/mobile/?userId=" + SoftInfo.getInstance().userPhoneNum;
            titleName = "趣味测试";
        }
        isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        shareUrl = url;
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setText(titleName);
        rightImg = (ImageView) findViewById(R.id.right_img);
        rightImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_black));
        // The padding is given in dp and converted to pixels: 8 dp left and right, 10 dp top and
        // bottom.
        rightImg.setPadding(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 10));
        if (isShowShare) {
            rightImg.setVisibility(View.VISIBLE);
        } else {
            rightImg.setVisibility(View.GONE);
        }
        webview = (WebView) findViewById(R.id.webview);
        webview.requestFocus();
        // JavaScript must be enabled, because the back message calls window.APPgoBack in the page.
        webview.getSettings().setJavaScriptEnabled(true);
        // GBK is the text encoding used for pages that don't declare their own.
        webview.getSettings().setDefaultTextEncodingName("GBK");
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setWebChromeClient(new WebChromeClient());
        // LOAD_NO_CACHE makes every load fetch the page from the network instead of from the
        // cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // On API 19 and up, overview mode is added so wide pages are zoomed out to fit the screen
        // width.
        if (Build.VERSION.SDK_INT >= 19) {
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setLoadWithOverviewMode(true);
        }
        webview.loadUrl(url);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.HEART_TEST_BACK_CLICK:
                // When the page has history, going back is left to the page's APPgoBack function
                // rather than WebView.goBack. With no history, nothing happens.
                if (webview.canGoBack()) {
                    webview.loadUrl("javascript:window.APPgoBack();");
                }
                break;
            case FusionCode.SET_SHARE_LAY_VISIBLE:
                rightImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Routes a click on the share icon to openShare. Other view ids are ignored.
     */
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.right_img:
                openShare();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocializeUtils.safeShowDialog(Config.dialog);
    }

    @Override
    protected void onPause() {
        // Reloads the page on every pause, so the page starts over after the activity is left.
        webview.reload();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so that platform share results reach
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void openShare() {
        // Each platform the user picks starts one ShareAction, with a screenshot taken at that
        // moment as its image.
        shareLayout = new ShareLayout(getActivity()) {
            @Override
            public void itemClick(SHARE_MEDIA share_media) {
                new ShareAction(WebViewActivity.this.getActivity())
                        .withText(WebViewActivity.this.getString(R.string.app_name))
                        .withTitle(titleName)
                        .withMedia(new UMImage(getActivity(), getBitmap()))
                        .withTargetUrl(shareUrl)
                        .setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        };
        shareLayout.showAtLocation((View) getActivity().findViewById(R.id.ll_root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Recycles the previous screenshot before taking a new one, so this activity holds at most one
     * screenshot bitmap at a time.
     */
    private Bitmap getBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = TakeScreenShot.takeScreenShot(WebViewActivity.this);
        return bitmap;
    }

    /**
     * Success shows a toast only. Error and cancel show a toast and also dismiss the share layout.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            TLog.log("share_media==" + share_media);
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if(throwable!=null) {
                TLog.warn("throw:" + throwable.getMessage());
            }
            ToastUtil.show("分享失败");
            shareLayout.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.show("取消分享");
            shareLayout.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI held for this activity once the superclass teardown has run.
        UMShareAPI.get(this).release();
    }
}
