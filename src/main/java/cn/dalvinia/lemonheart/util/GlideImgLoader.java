package cn.dalvinia.lemonheart.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner 图片加载器（经 ImageLoaderUtil 加载）
 */
public class GlideImgLoader extends ImageLoader {

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		if (path instanceof Integer) {
			ImageLoaderUtil.displayFromDrawable((Integer) path, imageView);
		} else {
			ImageLoaderUtil.displayImage(path == null ? null : path.toString(), imageView);
		}
	}
}
