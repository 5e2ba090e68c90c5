package cn.dalvinia.lemonheart.ui.registerLogin;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.NormalViewPagerAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;

import java.util.ArrayList;

/**
 * 引导页: shown once, on the first start (SplashScreenActivity has already stored "guidepage").
 * The user swipes through the pages; the start button on the last page goes on to login.
 */
public class GuidePageActivity extends BasicActivity implements View.OnClickListener {

    private static final int[] GUIDE_PICS = {R.drawable.guide_page_0, R.drawable.guide_page_1,
            R.drawable.guide_page_2};

    private ViewPager vpGuide;
    private View btnStart;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_guide_page);
    }

    @Override
    protected void initView() {
        super.initView();
        ArrayList<View> pages = new ArrayList<>();
        for (int pic : GUIDE_PICS) {
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(pic);
            pages.add(iv);
        }
        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        vpGuide.setAdapter(new NormalViewPagerAdapter(pages));
        btnStart = findViewById(R.id.btn_start);
        btnStart.setVisibility(View.GONE);
        btnStart.setOnClickListener(this);
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The start button shows on the last page only.
                btnStart.setVisibility(position == GUIDE_PICS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            // A first start has no login yet, so this goes where SplashScreenActivity sends a
            // user who is not logged in.
            startActivity(new Intent(getActivity(), LoginActivity.class));
            finish();
        }
    }
}
