/*
 * Abstract ImageView base for views that display image-loading progress; subclasses decide how to
 * show, update and hide the indicator, while the constructors only forward to ImageView's matching
 * constructors for code and XML inflation.
 */
package net.tsz.afinal.bitmap.display;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class BaseLoadProgressImageView extends ImageView {

    public BaseLoadProgressImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public BaseLoadProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadProgressImageView(Context context) {
        super(context);
    }

    public abstract void setShowLoadProgress();
    public abstract void setProgress(int progress);
    public abstract void hideLoadProgress();
}
