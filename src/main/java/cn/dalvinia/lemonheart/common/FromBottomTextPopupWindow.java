/*
 * Full-screen popup that shows a title and a block of text, with a close icon that dismisses it.
 * All the work happens in the constructor: it inflates the layout, sets both texts, makes the
 * window focusable with a slide-from-bottom animation and a transparent background, and dims the
 * host activity.
 */
package cn.dalvinia.lemonheart.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;

public class FromBottomTextPopupWindow extends PopupWindow {
    private Context context;
    private View mainView;
    private ImageView ivClose;
    private String title;
    private String content;
    private TextView tv_title;
    private TextView tv_content;

    /**
     * context must be an Activity, because it is cast to one to change the window alpha.
     */
    public FromBottomTextPopupWindow(Context context, String title, String content, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        this.content = content;
        this.title = title;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainView = inflater.inflate(R.layout.layout_popupwindow_text_from_bottom, null);

        ivClose = (ImageView) mainView.findViewById(R.id.iv_close_popwindow);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                dismiss();
            }
        });
        tv_title = (TextView) mainView.findViewById(R.id.tv_title);
        tv_title.setText(this.title);
        tv_content = (TextView) mainView.findViewById(R.id.tv_content);
        tv_content.setText(this.content);
        // 设置弹出窗体的尺寸和View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike the wish-list sheet, which is 400 dp tall, this popup fills the whole height.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(mainView);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        // The host window stays 60% opaque until setBgAlpha is called again with 1.
        setBgAlpha((Activity) context, 0.6f);
    }


    /**
     * Changes to the attributes take effect only after they are passed back through setAttributes.
     */
    public void setBgAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

}
