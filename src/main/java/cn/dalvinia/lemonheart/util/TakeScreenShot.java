package cn.dalvinia.lemonheart.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 截屏（不含状态栏）
 */
public class TakeScreenShot {

	/**
	 * 界面尚未布局（无尺寸）时返回 null
	 */
	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		int width = view.getWidth();
		int height = view.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top > 0 && frame.top < height ? frame.top : 0;
		Bitmap bitmap = Bitmap.createBitmap(width, height - statusBarHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(0, -statusBarHeight);
		view.draw(canvas);
		return bitmap;
	}
}
