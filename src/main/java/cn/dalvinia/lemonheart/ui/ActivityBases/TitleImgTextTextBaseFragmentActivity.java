/*
 * The same title-bar binding and back-on-left-image behaviour as the plain activity base, but
 * built on the fragment activity base class.
 */
package cn.dalvinia.lemonheart.ui.ActivityBases;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.framework.ui.fragmentActivity.BasicFragmentActivity;

public class TitleImgTextTextBaseFragmentActivity extends BasicFragmentActivity {

	protected ImageView titleLeftImg;
	protected TextView titleText;
	protected Button titleRightText;

	/**
	 * The three title views are found by ID after the superclass's initView; a missing ID leaves
	 * that field null.
	 */
	protected void initView() {
		super.initView();
		titleLeftImg = (ImageView)findViewById(R.id.title_left_img);
		titleText = (TextView)findViewById(R.id.title_text);
		titleRightText = (Button)findViewById(R.id.title_right_bn);
	}

	/**
	 * Clicking the left title image finishes the activity; every other view ID is ignored.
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
