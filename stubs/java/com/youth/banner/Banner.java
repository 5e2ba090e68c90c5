// Stand-in for the com.youth.banner Banner, written from the app's callers: a FrameLayout (no ViewPager) that
// shows the current image through its ImageLoader, with the current title, if any, at the bottom. After start()
// it moves to the next image every delayTime ms while attached to a window. A click reports the shown image's
// 1-based position to the OnBannerClickListener, as the app's callers expect.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final List<Object> images = new ArrayList<Object>();
    private final List<String> titles = new ArrayList<String>();
    private final TextView titleView;
    private ImageLoader imageLoader;
    private ImageView imageView;
    private OnBannerClickListener clickListener;
    private int delayTime = 2000;
    private int current;
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override public void run() {
            if (images.size() > 1) show((current + 1) % images.size());
            schedule();
        }
    };

    public Banner(Context context) { this(context, null); }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x44000000);
        titleView.setPadding(20, 8, 20, 8);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (clickListener != null && !images.isEmpty()) clickListener.OnBannerClick(current + 1);
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) images.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) { return this; }

    public Banner setIndicatorGravity(int type) { return this; }

    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) this.titles.addAll(titles);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public Banner start() {
        started = true;
        show(0);
        schedule();
        return this;
    }

    private void show(int index) {
        current = index;
        if (index < images.size() && imageLoader != null) {
            if (imageView == null) {
                imageView = imageLoader.createImageView(getContext());
                imageView.setClickable(false);
                addView(imageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            imageLoader.displayImage(getContext(), images.get(index), imageView);
        }
        String title = index < titles.size() ? titles.get(index) : null;
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
    }

    private void schedule() {
        removeCallbacks(next);
        if (started && images.size() > 1 && isAttachedToWindow()) postDelayed(next, delayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
