package cn.dalvinia.lemonheart.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 向右滑动关闭的布局：滑过一半宽度松手则滑出并回调 onSildingFinish，否则弹回
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    private OnSildingFinishListener onSildingFinishListener;
    private final int mTouchSlop;
    private int downX;
    private int downY;
    private int tempX;
    private boolean isSilding;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置接收滑动手势的控件（可以是本布局自己）
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = tempX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int deltaX = tempX - moveX;
                tempX = moveX;
                if (moveX - downX > mTouchSlop && Math.abs((int) event.getRawY() - downY) < mTouchSlop) {
                    isSilding = true;
                }
                if (isSilding) {
                    // 只能向右滑
                    scrollTo(Math.max(-getWidth(), Math.min(0, getScrollX() + deltaX)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSilding) {
                    isSilding = false;
                    scrollAnim(getScrollX() <= -getWidth() / 2);
                    return true;
                }
                break;
        }
        return v == this || isSilding;
    }

    // 滑出（finish 为 true）或弹回
    private void scrollAnim(final boolean finish) {
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), finish ? -getWidth() : 0);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish && onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                }
            }
        });
        animator.start();
    }

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }
}
