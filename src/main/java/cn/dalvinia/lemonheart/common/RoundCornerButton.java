/*
 * Button whose background is a filled rounded rectangle, with the color and corner radius read
 * from the RoundedCorner styleable attributes. Every constructor calls init, which reads the
 * attributes and then installs a ShapeDrawable. That shape draws at the button's current size.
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
import android.widget.Button;

import cn.dalvinia.lemonheart.R;

/**
 * 带圆角的Button
 */
public class RoundCornerButton extends Button {


    /**
     * 0xFFFFFF has no alpha bits, so Paint draws this default as fully transparent.
     */
    private final int DEFAULT_BG_COLOR = 0xFFFFFF;

    /**
     * Used when no radius attribute is given; it is passed to drawRoundRect as raw pixels, not dp.
     */
    private final float DEFAULT_CORNER_RADIOS = 10.0f;

    private int bgColor = DEFAULT_BG_COLOR;
    private float cornerRadios = DEFAULT_CORNER_RADIOS;

    public RoundCornerButton(Context context) {
        super(context);
        init(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundCornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, neither attribute has a value, so
        // both defaults are kept.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCorner);
        // 属性0为背景色，属性1为圆角半径
        if (a.hasValue(0)) {
            bgColor = a.getColor(0, DEFAULT_BG_COLOR);
        }
        if (a.hasValue(1)) {
            // getDimension turns dp and other units into pixels; for example, 8dp on a screen with
            // density 2.0 gives 16.
            cornerRadios = a.getDimension(1, DEFAULT_CORNER_RADIOS);
        }
        // The TypedArray is recycled once both values are read and is not used after this.
        a.recycle();
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // The size is read at draw time, so the shape follows the button when its size
                // changes after layout.
                int width = RoundCornerButton.this.getWidth();
                int height = RoundCornerButton.this.getHeight();
                paint.setColor(bgColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadios, cornerRadios, paint);
            }
        });
        // Replaces any background set in XML with the rounded shape.
        setBackgroundDrawable(drawable);
    }

}
