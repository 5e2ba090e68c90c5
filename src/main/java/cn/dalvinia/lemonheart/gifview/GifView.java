package cn.dalvinia.lemonheart.gifview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * GIF 图片控件：树中没有 GIF 解码器，图片以静止的第一帧显示，循环与暂停不改变画面
 */
public class GifView extends ImageView {

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	public void setLoopAnimation() {
	}

	public void setLoopNumber(int num) {
	}

	public void pauseGifAnimation() {
	}

	public void destroy() {
		setImageDrawable(null);
	}
}
