package cn.dalvinia.lemonheart.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import cn.dalvinia.lemonheart.util.DensityUtil;

/**
 * 彩色圆环进度：灰色底环上从顶部顺时针画渐变色弧，percent 为 0~100
 */
public class ColorfulRingProgressView extends View {

    private static final int BG_COLOR = 0xffe1e1e1;
    private static final int START_COLOR = 0xffffd43b;
    private static final int END_COLOR = 0xffff4e50;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mStrokeWidth;
    private float mPercent;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = DensityUtil.dip2px(context, 8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPercent(float percent) {
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mStrokeWidth / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        float cx = mOval.centerX();
        float cy = mOval.centerY();
        mPaint.setShader(null);
        mPaint.setColor(BG_COLOR);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        if (mPercent > 0) {
            // 旋转画布使 0 度在顶部
            canvas.save();
            canvas.rotate(-90, cx, cy);
            mPaint.setShader(new SweepGradient(cx, cy, START_COLOR, END_COLOR));
            canvas.drawArc(mOval, 0, 360 * mPercent / 100, false, mPaint);
            canvas.restore();
        }
    }
}
