package cn.dalvinia.lemonheart.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

/**
 * 图片加载（universal-image-loader）。SplashScreenActivity 初始化 ImageLoader；
 * 未经启动页打开的界面在首次加载时用默认配置初始化。
 */
public class ImageLoaderUtil {

	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

	private static ImageLoader getLoader(View view) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		return loader;
	}

	/**
	 * 显示网络图片。url 为空时清空图片
	 */
	public static void displayImage(String url, ImageView imageView) {
		getLoader(imageView).displayImage(url, imageView, options);
	}

	/**
	 * 显示 drawable 资源图片（大图按控件尺寸缩放）
	 */
	public static void displayFromDrawable(int resId, ImageView imageView) {
		getLoader(imageView).displayImage("drawable://" + resId, imageView, options);
	}

	/**
	 * 把网络图片设为控件背景。url 为空或加载失败时保留原背景
	 */
	public static void displayBg(String url, View view) {
		getLoader(view).displayImage(url, new ViewAware(view) {
			@Override
			protected void setImageDrawableInto(Drawable drawable, View view) {
				if (drawable != null) {
					view.setBackgroundDrawable(drawable);
				}
			}

			@Override
			protected void setImageBitmapInto(Bitmap bitmap, View view) {
				view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
			}
		}, options);
	}
}
