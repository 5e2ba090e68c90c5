package cn.dalvinia.lemonheart;

import android.app.Application;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The application. It holds the WeChat API that the pay screens send their PayReq through.
 */
public class MyApplication extends Application {

    /** The WeChat app id, the same one the pay screens sign with. */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        iwxapi.registerApp(WX_APP_ID);
    }
}
