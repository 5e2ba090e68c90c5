package cn.dalvinia.lemonheart.ui.personCenter.setting;

import android.view.View;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;

/**
 * 关于我们: the app and its version.
 */
public class RelativeUsActivity extends BasicActivity {

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_relative_us);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setText("关于我们");
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("版本：" + AppConfigs.getInstance().getVersion(getActivity()));
    }
}
