/*
 * Opens the text chat screen and, while its content view is being set, sends the theme chosen in
 * ChooseThemeActivity through SendMatchTextMsgLogic. The back-to-homepage button sends
 * GOTO_HOMEPAGE to HeartBeatTestActivity and MainViewActivity, then closes this screen.
 */
package cn.dalvinia.lemonheart.ui.heartbeatTest;

import android.view.View;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.IM.SendMatchTextMsgLogic;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

public class TextChatActivity extends BasicActivity {
	private String theme;
	private SendMatchTextMsgLogic logic;

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_text_chat);
		// The theme comes from the static ChooseThemeActivity.curTheme, not from the "theme" extra
		// put on the intent.
		theme = ChooseThemeActivity.curTheme;
		logic = (SendMatchTextMsgLogic) getLogicByInterfaceClass(SendMatchTextMsgLogic.class);
		logic.excute(theme);
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("");

		ImageView iv_bg = (ImageView) findViewById(R.id.text_chat_bg);
		ImageLoaderUtil.displayFromDrawable(R.drawable.text_chat_bg_new, iv_bg);
	}

	public void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.back_to_homepage:
			// Both targets get the message before this activity finishes.
			sendMessage(FusionCode.GOTO_HOMEPAGE, null, HeartBeatTestActivity.class);
			sendMessage(FusionCode.GOTO_HOMEPAGE, null, MainViewActivity.class);
			finish();
		default:
			break;
		}
	}
}
