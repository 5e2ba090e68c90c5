package cn.dalvinia.lemonheart.common.pagetransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 切换时两侧页面缩小、变淡
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            // 屏幕外
            view.setAlpha(0);
            return;
        }
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = pageHeight * (1 - scale) / 2;
        float horzMargin = pageWidth * (1 - scale) / 2;
        // 缩小后向中间靠拢
        if (position < 0) {
            view.setTranslationX(horzMargin - vertMargin / 2);
        } else {
            view.setTranslationX(-horzMargin + vertMargin / 2);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
