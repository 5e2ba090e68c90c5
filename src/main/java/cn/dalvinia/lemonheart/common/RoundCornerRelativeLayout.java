/*
 * RelativeLayout whose background is a rounded rectangle filled with one color. The color and
 * radius come from the same RoundedCorner styleable attributes the rounded button uses. init runs
 * from every constructor: it reads the attributes, falls back to the defaults for any that are
 * missing, and sets a ShapeDrawable that draws at the layout's size.
 */
package cn.dalvinia.lemonheart.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.dalvinia.lemonheart.R;

/**
 * 设置圆角的RelativeLayout
 */
public class RoundCornerRelativeLayout extends RelativeLayout {


    /**
     * Without alpha bits this default draws fully transparent, so the rounded shape cannot be seen
     * unless a color attribute is set.
     */
    private final int DEFAULT_BG_COLOR = 0xFFFFFF;

    /**
     * The fallback radius is in pixels, while a radius set as an attribute is converted from its
     * unit.
     */
    private final float DEFAULT_CORNER_RADIOS = 10.0f;

    private int bgColor = DEFAULT_BG_COLOR;
    private float cornerRadios = DEFAULT_CORNER_RADIOS;


    public RoundCornerRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // From code with no AttributeSet, attrs is null and both checks below fail, so the
        // defaults remain.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCorner);
        // 属性0为背景色，属性1为圆角半径
        if (a.hasValue(0)) {
            bgColor = a.getColor(0, DEFAULT_BG_COLOR);
        }
        if (a.hasValue(1)) {
            // getDimension gives pixels; for example, 12dp at density 3.0 becomes 36.
            cornerRadios = a.getDimension(1, DEFAULT_CORNER_RADIOS);
        }
        // Recycled right after reading; the values are already copied into fields.
        a.recycle();
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // Width and height are read on every draw, so the background matches the layout's
                // size after it is resized.
                int width = RoundCornerRelativeLayout.this.getWidth();
                int height = RoundCornerRelativeLayout.this.getHeight();
                paint.setColor(bgColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadios, cornerRadios, paint);
            }
        });
        // This call replaces any background given in XML.
        setBackgroundDrawable(drawable);
    }

}
