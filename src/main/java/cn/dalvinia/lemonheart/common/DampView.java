package cn.dalvinia.lemonheart.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.dalvinia.lemonheart.util.ScrollViewListener;

/**
 * 带阻尼回弹的 ScrollView：到顶再下拉或到底再上拉时内容跟手移动一半距离，松手弹回。
 * 滚动位置变化通知 ScrollViewListener。
 */
public class DampView extends ScrollView {

    private static final float DAMP = 0.5f;
    private ScrollViewListener scrollViewListener;
    private float lastY;

    public DampView(Context context) {
        super(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View inner = getChildAt(0);
        if (inner == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float deltaY = y - lastY;
                lastY = y;
                float t = inner.getTranslationY();
                boolean atTop = getScrollY() <= 0;
                boolean atBottom = getScrollY() >= inner.getHeight() - getHeight();
                if (t != 0 || (deltaY > 0 && atTop) || (deltaY < 0 && atBottom)) {
                    float newT = t + deltaY * DAMP;
                    // 回到原位后交还给 ScrollView 滚动
                    if (t > 0 && newT < 0 || t < 0 && newT > 0) {
                        newT = 0;
                    }
                    inner.setTranslationY(newT);
                    if (newT != 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inner.getTranslationY() != 0) {
                    inner.animate().translationY(0).setDuration(300).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
