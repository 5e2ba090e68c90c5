/*
 * Shows a full-screen dialog that plays a looping GIF tip and closes when the GIF is tapped or
 * Back is pressed. onCreate inflates the layout, sizes the window from AppConfigs, then initUI
 * binds the GifView from that layout, loads the drawable and makes it loop. Both close paths
 * release the GifView through destroyGif before cancelling, and destroyGif leaves tipView null, so
 * it can run more than once.
 */
package cn.dalvinia.lemonheart.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.gifview.GifView;
import cn.dalvinia.lemonheart.util.AppConfigs;

public class TestBeatsTipDialog extends AlertDialog {
    private RelativeLayout rootLay;
    private LinearLayout frameLay;
    /**
     * Public, and set to null by destroyGif, so outside code must check it for null once the
     * dialog has closed.
     */
    public GifView tipView;

    private Context context;

    public TestBeatsTipDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_beats_tip_layout);

        // 设置全屏
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window size comes from the screen size cached in AppConfigs. It is applied after
        // setContentView so the layout fills the whole screen.
        lp.width = AppConfigs.getInstance().screenWidth;
        lp.height = AppConfigs.getInstance().screenHeight;
        getWindow().setAttributes(lp);

        initUI();
    }

    /**
     * 初始化操作/按钮点击事件监听
     */
    private void initUI() {
        // Has to run after setContentView, because findViewById only finds views in the inflated
        // layout.
        newGifView();
        tipView.setGifImage(R.drawable.test_beats_tip);
        tipView.setLoopAnimation();
        tipView.setOnClickListener(myOnClickListener);
    }


    /**
     * 销毁GifView
     */
    public void destroyGif() {
        if (tipView != null) {
            tipView.destroy();
        }
        // Cleared even when it is already null, so a second call after a click or Back does
        // nothing more.
        tipView = null;
    }

    /**
     * 初始化GifView
     */
    private void newGifView() {
        destroyGif();
        tipView = (GifView) findViewById(R.id.tip_view);
    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            destroyGif();
            cancel();
        }
    };

    @Override
    public void onBackPressed() {
        // The GIF is released only after the superclass has handled Back.
        super.onBackPressed();
        destroyGif();
        cancel();
    }
}
