package cn.dalvinia.lemonheart.ui.IM.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.util.DensityUtil;

/**
 * 表情页（GridView）适配器：每格显示一个本地表情图片
 */
public class EmojiAdapter extends BasicAdapter<EmojiModel> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 45)));
			int padding = DensityUtil.dip2px(context, 8);
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageBitmap(ExpressionUtil.decodeFile(data.get(position).getFilePath()));
		return imageView;
	}
}
