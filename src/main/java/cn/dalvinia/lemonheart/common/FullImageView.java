/*
 * ImageView subclass with only the three standard constructors, so it measures and draws exactly
 * like ImageView and can be declared in XML.
 */
package cn.dalvinia.lemonheart.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FullImageView extends ImageView {

    public FullImageView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    public FullImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullImageView(Context context) {
        super(context);
    }

}
