/*
 * Base screen that binds a shared title bar (left image, centre text, right button) and closes
 * itself when the left image is clicked.
 */
package cn.dalvinia.lemonheart.ui.ActivityBases;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;

public class TitleImgTextTextBaseActivity extends BasicActivity {
	
	protected ImageView titleLeftImg;
	protected TextView titleText;
	protected Button titleRightText;
	
	/**
	 * Runs the superclass's initView first, then looks up the title views by ID; if the layout
	 * lacks an ID, findViewById returns null and that field stays null.
	 */
	protected void initView() {
		super.initView();
		titleLeftImg = (ImageView)findViewById(R.id.title_left_img);
		titleText = (TextView)findViewById(R.id.title_text);
		titleRightText = (Button)findViewById(R.id.title_right_bn);
	}
	
	/**
	 * Only the left title image is handled, and it finishes the activity; clicks from any other
	 * view ID pass through with no effect.
	 */
	public void onClickListener(View v) {
		int viewID = v.getId();
		switch (viewID) {
		case R.id.title_left_img:
			finish();
			break;
		}
	}
	
}
