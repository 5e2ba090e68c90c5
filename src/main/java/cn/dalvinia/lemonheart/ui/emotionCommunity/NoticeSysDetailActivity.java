/*
 * Shows one system notice, with its date and text taken from the intent extras. Unless the extra
 * type is 1, it also shows a link that opens MyReservedActivity, passing objectId as orderId.
 */
package cn.dalvinia.lemonheart.ui.emotionCommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.ui.personCenter.MyReservedActivity;

/**
 * 系统通知详情页
 */
public class NoticeSysDetailActivity extends BasicActivity {

    private String date;
    private String content;
    private TextView tv_date;
    private TextView tv_content;
    private TextView tv_title;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_notice_sys_detail);
    }

    @Override
    protected void initView() {
        super.initView();

        initTitleLeftTextEvent(true);
        titleLeftText.setText("返回");
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

        date = getIntent().getStringExtra("date");
        content = getIntent().getStringExtra("content");
        // Declared final so the click listener below can capture it.
        final String objectId = getIntent().getStringExtra("objectId");
        // A missing type extra defaults to 0, which does not equal 1, so the detail link is shown.
        int type = getIntent().getIntExtra("type",0);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText(date);
        tv_content = (TextView) findViewById(R.id.tv_content);

        tv_content.setText(content);
        // Only type 1 keeps the link hidden, relying on the layout's default visibility for
        // tv_to_detail.
        if (type !=1) {
            findViewById(R.id.tv_to_detail).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_to_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MyReservedActivity.class)
                            .putExtra("orderId", objectId));
                }
            });
        }
    }
}
