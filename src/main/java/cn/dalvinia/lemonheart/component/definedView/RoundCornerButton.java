/*
 * Button whose background is a filled rounded rectangle drawn in code. Each constructor calls
 * init, which reads a colour and a corner radius from the RoundedCorner styleable and wraps them
 * in a ShapeDrawable that becomes the background. The shape reads the button's width and height
 * each time it draws, so it follows the view's current size.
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
import android.widget.Button;

import cn.dalvinia.lemonheart.R;

public class RoundCornerButton extends Button {
    // 背景色
    private final int DEFAULT_BG_COLOR = 0xffffffff;
    // 默认圆角半径
    private final float DEFAULT_CORNER_RADIOS = 10f;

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

    public RoundCornerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundedCorner);

        // Indices 0 and 1 are positions within R.styleable.RoundedCorner, so reordering that
        // attribute set changes which value is read. hasValue keeps the field default when an
        // attribute is not given.
        if (typedArray.hasValue(0)) {
            bgColor = typedArray.getColor(
                    0, DEFAULT_BG_COLOR);
        }

        if (typedArray.hasValue(1)) {
            // A value given in dp comes back already converted to pixels, while the default 10 is
            // used as raw pixels.
            cornerRadios = typedArray.getDimension(
                    1,
                    DEFAULT_CORNER_RADIOS);
        }
        // The TypedArray goes back to its pool here and must not be read afterwards.
        typedArray.recycle();

        ShapeDrawable shape = new ShapeDrawable();
        Shape roundShape = new Shape() {

            @Override
            public void draw(Canvas canvas, Paint paint) {
                // Size is read at draw time because in init the view has not been laid out and
                // both would be 0.
                int width = RoundCornerButton.this.getWidth();
                int height = RoundCornerButton.this.getHeight();
                paint.setColor(bgColor);
                paint.setStyle(Paint.Style.FILL);
                RectF rect = new RectF(0, 0, width, height);

                // The same x and y radius gives circular corners, e.g. a 200x60 button with radius
                // 10 gets a 10-pixel arc at each corner.
                canvas.drawRoundRect(rect, cornerRadios, cornerRadios, paint);

            }
        };
        shape.setShape(roundShape);

        // Runs after the superclass constructor, so it replaces any background set in XML.
        setBackgroundDrawable(shape);

    }

}
