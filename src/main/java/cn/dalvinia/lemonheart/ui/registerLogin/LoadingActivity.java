/*
 * Entry screen with no layout of its own: it sets up the network state and the screen-size
 * settings, then hands off to SplashScreenActivity and closes itself.
 */
package cn.dalvinia.lemonheart.ui.registerLogin;

import android.content.Intent;

import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

/**
 * 启动Activity
 */
public class LoadingActivity extends BasicActivity {

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Setup runs before the splash screen starts. Calling finish removes this screen from the
        // back stack.
        init();
        startActivity(new Intent(getActivity(),SplashScreenActivity.class));
        finish();
    }

    private void init() {
        // 网络状态
        CheckNet.initNetState(this.getApplicationContext());
        //获取手机屏幕的分辨率
        AppConfigs.getInstance().initScreen(this);
    }

}
