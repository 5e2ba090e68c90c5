/*
 * Banner page holder: it creates a center-cropped ImageView and, for each page, shows a
 * placeholder image and then loads the image at the given URL.
 */
package cn.dalvinia.lemonheart.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 轮播条目
 */
public class HomeFirstBannerItem implements Holder<String> {

    /**
     * Set by createView and reused by UpdateUI, so createView must run before UpdateUI on each
     * holder.
     */
    private ImageView ivBannerItem;
    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，不一定是Image，任何控件都可以进行翻页
        ivBannerItem = new ImageView(context);
        ivBannerItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return ivBannerItem;
    }

    @Override
    public void UpdateUI(Context context, int position, String url) {
        ivBannerItem.setImageResource(R.drawable.img_default);
        ImageLoaderUtil.displayImage(url, ivBannerItem);
    }
}
