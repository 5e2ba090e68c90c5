/*
 * Opens a text-chat screen for the theme held in ChooseThemeActivityNew.curTheme. It sends that
 * theme through SendMatchTextMsgLogic as soon as the layout is set, and offers a button back to
 * the home page.
 */
package cn.dalvinia.lemonheart.ui.heartWord;

import android.view.View;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.http.IM.SendMatchTextMsgLogic;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;

public class TextChatActivity extends BasicActivity {

	private String theme;

	private SendMatchTextMsgLogic logic;

	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_text_chat);

		// Read from a static field of the theme screen, so it holds whichever theme was last
		// chosen there.
		theme = ChooseThemeActivityNew.curTheme;
		logic = (SendMatchTextMsgLogic) getLogicByInterfaceClass(SendMatchTextMsgLogic.class);
	    logic.excute(theme);
	}

	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("文字聊天");
		FinalBitmapTool.getInstance().display(
				(ImageView) findViewById(R.id.text_chat_bg),
				R.drawable.text_chat_bg, 1);
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.back_to_homepage:
			// Asks MainViewActivity through sendMessage to show the home page, then closes this
			// screen.
			sendMessage(FusionCode.GOTO_HOMEPAGE, null, MainViewActivity.class);
			finish();
			break;
		}
	}

}
