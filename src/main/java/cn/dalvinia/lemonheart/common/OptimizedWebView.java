/*
 * WebView that sends one scroll-change callback at the current scroll position each time a touch
 * starts, and then handles the touch as usual.
 */
package cn.dalvinia.lemonheart.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class OptimizedWebView extends WebView {
    public OptimizedWebView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public OptimizedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptimizedWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The old and new positions are the same, so anything that overrides onScrollChanged gets
        // a callback when a touch starts, even though nothing has scrolled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时以当前位置触发一次滚动回调
            this.onScrollChanged(this.getScrollX(), this.getScrollY(), this.getScrollX(),
                    this.getScrollY());
        }

        return super.onTouchEvent(ev);
    }
}
