/*
 * Shows the start page, an optional splash ad and a countdown, then sends the user to the guide,
 * login or main screen. A runnable on the base handler lowers timeIndex once a second while the
 * screen is resumed, and navigation happens when it reaches zero. The reply to the ad request
 * decides whether the ad and countdown are visible, then starts an automatic login from the
 * LemonHeart preferences. That login uses the stored channel for a third-party login, or the saved
 * password otherwise. Login replies update the stored login state that toNextAty reads through the
 * isLogin field, and run an upgrade check that can pause the countdown behind an update dialog.
 */
package cn.dalvinia.lemonheart.ui.registerLogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.logic.http.IM.GetEmojiLogic;
import cn.dalvinia.lemonheart.logic.http.LoginLogic;
import cn.dalvinia.lemonheart.logic.http.VerifyOtherLoginLogic;
import cn.dalvinia.lemonheart.logic.http.ads.SplashAdsLogic;
import cn.dalvinia.lemonheart.service.LemonService;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.StatusBarUtils;
import cn.dalvinia.lemonheart.util.StringUtil;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends BasicActivity implements
		View.OnClickListener {

	/**
	 * True once the guide page has been opened; it gates both automatic login and the guide
	 * redirect.
	 */
	private boolean isShowed;
	private LoginLogic mLoginLogic;
	private SplashAdsLogic getSplashAdsLogic;
	private VerifyOtherLoginLogic verifyOtherLoginLogic;
	private UMAuthListener umAuthListener;
	private String channel;
	/**
	 * Login flag, "1" when logged in; loaded from preferences, changed by login replies and read
	 * by toNextAty.
	 */
	private String isLogin = "";
	private SharedPreferences lemonHeartSp;
	private ImageView iv_loading_bg;
	private ImageView ivAds;
	private TextView tvCountDown;
	/**
	 * Seconds left on the countdown; starts at 3 and loses one extra step when no ad is shown.
	 */
	private int timeIndex = 3;
	private String account;
	private String password;
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// Each run shows the new value and reposts itself a second later until zero; with an
			// ad that is 3→2→1→0, about three seconds after onResume.
			timeIndex--;
			tvCountDown.setText(timeIndex + "");
			if (timeIndex <= 0) {
				toNextAty();
			} else {
				getHandler().postDelayed(this, 1000);
			}
		}
	};
	/**
	 * Target of an ad tap, taken from the first ad entry; when empty, tapping does nothing.
	 */
	private String adslink="";

	protected void initContentView() {
		super.initContentView();
		StatusBarUtils.setTransparent(this);
		setContentView(R.layout.activity_loading);
	};

	@Override
	protected void initSystem(Bundle savedInstanceState) {
		super.initSystem(savedInstanceState);
		// Sets up the shared image loader and bitmap tool on the application context.
		initImageLoader(getApplicationContext());
		FinalBitmapTool.getInstance().initFB(getApplicationContext());
		MobclickAgent.updateOnlineConfig(this);
		PushAgent.getInstance(this).enable();
	}

	public void initImageLoader(Context context) {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The memory cache is a quarter of the maximum heap (a 256 MB heap gives 64 MB), and LIFO
		// order loads the most recently requested image first.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LruMemoryCache(maxMemory / 4));
		ImageLoader.getInstance().init(config.build());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		lemonHeartSp = getSharedPreferences("LemonHeart", 0);
		// Missing keys default to: guide not shown, no channel, not logged in, and empty
		// credentials.
		isShowed = lemonHeartSp.getBoolean("guidepage", false);
		channel = lemonHeartSp.getString("channel", "");
		isLogin = lemonHeartSp.getString("isLogin", "0");
		account = lemonHeartSp.getString("account", "");
		password = lemonHeartSp.getString("password", "");

		umAuthListener = new UMAuthListener() {

			@Override
			public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
				// Resets the stored flag so the next launch does not retry this third-party login.
				lemonHeartSp.edit().putString("isLogin", "0").commit();
			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int action,
					Map<String, String> map) {
				String openid = null;
				// QQ returns its id under uid and WEIXIN under openid; any other platform leaves
				// openid null.
				if (share_media == SHARE_MEDIA.QQ) {
					openid = map.get("uid");
				} else if (share_media == SHARE_MEDIA.WEIXIN) {
					openid = map.get("openid");
				}
				verifyOtherLoginLogic.execute(channel, openid,
						AppConfigs.getInstance().getVersion(getActivity()));
			}

			@Override
			public void onCancel(SHARE_MEDIA shareMedia, int action) {
				lemonHeartSp.edit().putString("isLogin", "0").commit();
			}
		};

	}

	@Override
	protected void initView() {
		super.initView();
		iv_loading_bg = (ImageView) this.findViewById(R.id.iv_loading_bg);
		ImageLoaderUtil.displayFromDrawable(R.drawable.start_page,
				iv_loading_bg);

		ivAds = (ImageView) findViewById(R.id.iv_ads);
		tvCountDown = (TextView) findViewById(R.id.tv_countdown);

		ivAds.setOnClickListener(this);
		tvCountDown.setOnClickListener(this);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Requests the splash ad and emoji data; getSplashAdsLogic must already be set by
		// initLogic.
		AppConfigs.getInstance().isAlive=true;
		getSplashAdsLogic.execute();
		((GetEmojiLogic) getLogicByInterfaceClass(GetEmojiLogic.class)).execute();
	}

	private void exeLoginLogic() {
		// There is no automatic login until the guide page has been seen.
		if (isShowed) {
			if (!channel.equals("")) {
				SHARE_MEDIA share_media = null;
				if (channel.equals("qq")) {
					share_media = SHARE_MEDIA.QQ;
				} else if (channel.equals("wx")) {
					share_media = SHARE_MEDIA.WEIXIN;
				}
				UMShareAPI.get(this).getPlatformInfo(getActivity(),
						share_media, umAuthListener);
			} else {
				// Password login runs only when a previous login was saved with both an account
				// and a password.
				if (isLogin.equals("1") && !StringUtil.isNullOrEmpty(account)
						&& !StringUtil.isNullOrEmpty(password)) {
					mLoginLogic.login(account, password, false);
				}
			}
		}
	}

	private void toNextAty() {
		// The toast only informs the user; navigation goes on regardless.
		if (!CheckNet.isConnect(getActivity())) {
			showToast("网络未连接");
		}
		// On first launch the guide is marked as seen before it opens, so the next launch skips
		// it.
		if (!isShowed) {
			lemonHeartSp.edit().putBoolean("guidepage", true).commit();
			startActivity(new Intent(getActivity(), GuidePageActivity.class));
		} else {
			if ("1".equals(isLogin)) {
				// When forceUpdate is set, no screen is opened here before finish.
				if (!SoftInfo.getInstance().forceUpdate)
					startActivity(new Intent(getActivity(), MainViewActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		}
		finish();
	}

	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// 账号密码登录结果
		case FusionCode.LOGIN_CONTENT:
			String data = (String) msg.obj;
			SharedPreferences.Editor editor = lemonHeartSp.edit();

			// On success the credentials are rewritten and the channel is cleared. On failure the
			// password is cleared but the account is kept, and isLogin becomes "0", so toNextAty
			// opens LoginActivity.
			if (data.equals("")) {
				editor.putString("isLogin", "1");
				editor.putString("account", account);
				editor.putString("password", password);
				editor.putString("channel", "");
				editor.commit();
				updateAppDialog();
			} else {
				isLogin = "0";
				editor.putString("isLogin", "0");
				editor.putString("account", account);
				editor.putString("password", "");
				editor.putString("channel", "");
				editor.commit();
			}
			break;
		// 第三方登录成功
		case FusionCode.GET_THRID_LOGIN_SUCCESS:
			isLogin = "1";
			// Third-party sessions store the channel with blank credentials, so the next launch
			// takes the channel branch of exeLoginLogic.
			lemonHeartSp.edit().putString("isLogin", isLogin)
					.putString("account", "").putString("password", "")
					.putString("channel", channel).commit();
			updateAppDialog();
			break;
		// 第三方登录失败
		case FusionCode.GET_THRID_LOGIN_ERROR:
			showToast(channel + "登录失败");
			isLogin = "0";
			lemonHeartSp.edit().putString("isLogin", isLogin).commit();
			break;
		// 获取启动页广告成功
		case FusionCode.GET_SPLASH_ADS_SUCCESS:
			try {
				JSONObject adsJSO = new JSONObject((String) msg.obj);
				Log.i("adsJSO","ads: "+adsJSO);
				// Only the first entry of adsForApp is used; a missing array or entry gives an
				// empty url and leads to the no-ad branch.
				if(StringUtil.isNullOrEmpty(adsJSO.optString("error"))){
					JSONArray array = adsJSO.optJSONArray("adsForApp");
					JSONObject obj = array == null ? null : array.optJSONObject(0);
					 String url = obj == null ? "" : obj.optString("imagePath");
					  adslink = obj == null ? "" : obj.optString("link");
					 if(! StringUtil.isNullOrEmpty(url)){
						  ivAds.setVisibility(View.VISIBLE);
			        	   tvCountDown.setVisibility(View.VISIBLE);
			        	   ImageLoaderUtil.displayImage(url, ivAds);
			        	   // In every branch, the login starts only after the ad reply has been
			        	   // handled.
			        	   exeLoginLogic();
					 }else{
						   ivAds.setVisibility(View.GONE);
			        	   tvCountDown.setVisibility(View.GONE);
			        	   // Without an ad the countdown is one step shorter; if this arrives
			        	   // before the first tick, the screen leaves after about two seconds.
			        	   timeIndex--;
					       exeLoginLogic();
					 }
				}else{
					   ivAds.setVisibility(View.GONE);
		        	   tvCountDown.setVisibility(View.GONE);
		        	   timeIndex--;
				       exeLoginLogic();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    
            break;
		// 获取启动页广告失败
		case FusionCode.GET_SPLASH_ADS_ERROR:
			   // A failed ad request is handled the same way as an empty ad.
			   ivAds.setVisibility(View.GONE);
       	       tvCountDown.setVisibility(View.GONE);
       	       timeIndex--;
		       exeLoginLogic();
			break;

		default:
			break;
		}
	}

	private void updateAppDialog() {
		if (SoftInfo.getInstance().uploadedVersionCode > AppConfigs
				.getInstance().getVersionCode(getActivity())) {
			final WarningDialog warningDialog = new WarningDialog(
					getActivity(), "升级提示：", "发现新版本", false, false, false);
			warningDialog.show();
			warningDialog.confirmText.setText("立即更新");
			warningDialog.cancelText.setText("暂不更新");
			warningDialog.setCancelable(false);
			// Stops the countdown while the dialog is up, so navigation waits for a choice.
			getHandler().removeCallbacks(runnable);
			warningDialog.confirmLay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					warningDialog.dismiss();
					launchAppDetail(getActivity().getPackageName(), "");
				}
			});

			if (SoftInfo.getInstance().forceUpdate) {
				warningDialog.cancelLay.setVisibility(View.GONE);
			}
			warningDialog.cancelLay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					warningDialog.dismiss();
					// Restarts the countdown from the value where it stopped.
					getHandler().postDelayed(runnable, 1000);

					startService(new Intent(getActivity(), LemonService.class));
				}
			});

		} else {
			// With no update needed, only the service starts here, and navigation is left to the
			// countdown.
			startService(new Intent(getActivity(), LemonService.class));
		}
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		mLoginLogic = (LoginLogic) getLogicByInterfaceClass(LoginLogic.class);
		verifyOtherLoginLogic = (VerifyOtherLoginLogic) getLogicByInterfaceClass(VerifyOtherLoginLogic.class);
		getSplashAdsLogic = (SplashAdsLogic) getLogicByInterfaceClass(SplashAdsLogic.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so the countdown runs only while visible and resumes from the
		// current timeIndex.
		getHandler().postDelayed(runnable, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getHandler().removeCallbacks(runnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		getHandler().removeCallbacks(runnable);

		// Detaches drawables under the root view once the base teardown has run.
		View mainView = findViewById(R.id.ll_root_view);
		unbindDrawables(mainView);
		System.gc();
	}

	/**
	 * Walks the view tree depth-first, clearing each background's callback and, for groups,
	 * removing the children after visiting them, so drawables stop referencing views of the
	 * finished activity.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ads:
			// Opens the ad link with a VIEW intent; taps on the countdown fall to default and do
			// nothing.
			if(!StringUtil.isNullOrEmpty(adslink)){
				Intent intent = new Intent();        
				intent.setAction("android.intent.action.VIEW");    
				Uri content_url = Uri.parse(adslink);   
				intent.setData(content_url);  
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
}
