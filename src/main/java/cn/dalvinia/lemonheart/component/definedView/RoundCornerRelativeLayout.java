/*
 * RelativeLayout whose background is a filled rounded rectangle drawn in code, built the same way
 * as RoundCornerButton. Each constructor calls init, which reads a colour and a corner radius from
 * the RoundedCorner styleable and installs a ShapeDrawable as the background. The shape reads the
 * layout's current size on every draw.
 */
package cn.dalvinia.lemonheart.component.definedView;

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

public class RoundCornerRelativeLayout extends RelativeLayout {
    // 背景色
    private final int DEFAULT_BG_COLOR = 0xffffff;
    // 默认圆角半径
    private final float DEFAULT_CORNER_RADIOS = 10f;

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


    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundedCorner);

        // Indices 0 and 1 are positions within R.styleable.RoundedCorner; hasValue keeps the field
        // default when an attribute is not given.
        if (typedArray.hasValue(0)) {
            bgColor = typedArray.getColor(
                    0, DEFAULT_BG_COLOR);
        }

        if (typedArray.hasValue(1)) {
            // dp values come back as pixels; the default 10 is used as raw pixels.
            cornerRadios = typedArray.getDimension(
                    1,
                    DEFAULT_CORNER_RADIOS);
        }

        // Returns the TypedArray to its pool, so it must not be read after this.
        typedArray.recycle();

        ShapeDrawable shape = new ShapeDrawable();
        Shape roundShape = new Shape() {

            @Override
            public void draw(Canvas canvas, Paint paint) {
                // Read at draw time because the layout has no size yet while init runs.
                int width = RoundCornerRelativeLayout.this.getWidth();
                int height = RoundCornerRelativeLayout.this.getHeight();
                paint.setColor(bgColor);
                paint.setStyle(Paint.Style.FILL);
                RectF rect = new RectF(0, 0, width, height);

                canvas.drawRoundRect(rect, cornerRadios, cornerRadios, paint);

            }
        };
        shape.setShape(roundShape);

        // Children draw on top of this fill and are not clipped to the rounded corners. This runs
        // after the superclass constructor, so it replaces any XML background.
        setBackgroundDrawable(shape);

    }

}
