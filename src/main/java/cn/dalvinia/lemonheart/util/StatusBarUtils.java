package cn.dalvinia.lemonheart.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarUtils {

	/**
	 * 设置状态栏颜色，statusBarAlpha(0~255) 越大颜色越深
	 */
	public static void setColor(Activity activity, int color, int statusBarAlpha) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		float a = 1 - statusBarAlpha / 255f;
		window.setStatusBarColor(Color.rgb((int) (Color.red(color) * a + 0.5f),
				(int) (Color.green(color) * a + 0.5f), (int) (Color.blue(color) * a + 0.5f)));
	}

	/**
	 * 透明状态栏，内容延伸到状态栏下
	 */
	public static void setTransparent(Activity activity) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(Color.TRANSPARENT);
	}
}
