/*
 * Shows the alliance page from a fixed layout, hides the title bar's right image and sets the left
 * title text.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.view.View;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;

public class AllianceActivity extends BasicActivity {
    private ImageView rightimg;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_alliance);
    }

    @Override
    protected void initView() {
        super.initView();
        rightimg = (ImageView) findViewById(R.id.right_img);
        // GONE also removes the space the image would take in the title bar.
        rightimg.setVisibility(View.GONE);
        initTitleLeftTextEvent(true);
        titleLeftText.setText("创业联盟");
    }
}
