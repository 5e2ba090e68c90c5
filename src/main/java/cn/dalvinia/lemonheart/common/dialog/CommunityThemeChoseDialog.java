/*
 * A full-screen dialog for picking a post topic: all, emotion, family or job market. Its four
 * buttons are exposed so the caller can attach its own handlers. The window is sized from the
 * screen dimensions in AppConfigs, and a tap that lands directly on the outer layout cancels the
 * dialog.
 */
package cn.dalvinia.lemonheart.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.util.AppConfigs;

/**
 * 心灵社区发帖时的选择主题
 */
public class CommunityThemeChoseDialog extends AlertDialog {
	
	private Context context;

	private LinearLayout rootLay;
	//全部，情感，家庭，职场
	public Button allBn;
	/**
	 * Like allBn, these are assigned in onCreate, so they are null until the dialog has been
	 * shown.
	 */
	public Button emotionBn;
	public Button familyBn;
	public Button jobMarketBn;
	
	/**
	 * Only the outer layout is wired here; the topic buttons have no listener until the caller
	 * sets one.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(rootLay)) {
				cancel();
			}
		}
	};
	
	public CommunityThemeChoseDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_community_theme_select);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = AppConfigs.getInstance().screenWidth;
		params.height = AppConfigs.getInstance().screenHeight;
		getWindow().setAttributes(params);
		initUI();
	}

	private void initUI(){
		rootLay = (LinearLayout) findViewById(R.id.outside_lay);
		rootLay.setOnClickListener(myOnClickListener);
		
		allBn = (Button) findViewById(R.id.all_bn);
		emotionBn = (Button) findViewById(R.id.emotion_bn);
		familyBn = (Button) findViewById(R.id.family_bn);
		jobMarketBn = (Button) findViewById(R.id.job_market_bn);
	}
}
