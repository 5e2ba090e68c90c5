package cn.dalvinia.lemonheart.ui.IM.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;

import java.io.FileInputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字转图片：把文本中的 "[表情id]" 换成本地表情图片
 */
public class ExpressionUtil {

	/**
	 * @param zhengze 匹配表情代码的正则，如 "\\[[0-9]*\\]"
	 * @param size 表情边长(dp)
	 */
	public static SpannableString getExpressionString(Context context, String str, String zhengze, int size) {
		SpannableString spannableString = new SpannableString(str);
		List<EmojiModel> emojiList = AppConfigs.getInstance().emojiList;
		if (emojiList == null) {
			return spannableString;
		}
		int px = DensityUtil.dip2px(context, size);
		Matcher matcher = Pattern.compile(zhengze).matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			// 去掉两侧括号得到表情id
			String emojiId = key.length() > 2 ? key.substring(1, key.length() - 1) : "";
			for (EmojiModel emoji : emojiList) {
				if (emojiId.equals(emoji.getEmojiId())) {
					Bitmap bitmap = decodeFile(emoji.getFilePath());
					if (bitmap != null) {
						BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
						drawable.setBounds(0, 0, px, px);
						spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				}
			}
		}
		return spannableString;
	}

	/**
	 * 读本地图片；文件不存在或无法解码时返回 null
	 */
	static Bitmap decodeFile(String path) {
		if (path == null) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
