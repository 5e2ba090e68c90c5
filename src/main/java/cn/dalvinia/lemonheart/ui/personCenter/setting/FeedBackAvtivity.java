/*
 * Builds a settings-style screen titled with the feedback string. It inflates the settings layout,
 * binds five buttons and the title view, and makes itself the click listener for all five. onClick
 * switches on the clicked view's id, and every id falls to the default branch, so a click has no
 * effect.
 */
package cn.dalvinia.lemonheart.ui.personCenter.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;

public class FeedBackAvtivity extends BasicActivity implements View.OnClickListener{
	
	private Button mBack;
	
	private Button mFeedBack;
	
	private Button mClearCache;
	
	private Button mCheckForUpdate;
	
	private Button mAboutUs;
	
	private TextView mTitleName;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		
		// This must run before initview, because findViewById searches the content view; without
		// it, each lookup returns null and the first setText or setOnClickListener call fails.
		setContentView(R.layout.setting_layout_new);

		initview();
	}

	private void initview() {
		mBack = (Button) findViewById(R.id.back);
		mFeedBack = (Button) findViewById(R.id.feedback);
		mClearCache = (Button) findViewById(R.id.clear_cache);
		mCheckForUpdate = (Button) findViewById(R.id.check_for_update);
		mAboutUs = (Button) findViewById(R.id.about_us);
		
		mTitleName = (TextView) findViewById(R.id.title_name);
		mTitleName.setText(R.string.feedback);
		
		mBack.setOnClickListener(this);
		mFeedBack.setOnClickListener(this);
		mClearCache.setOnClickListener(this);
		mCheckForUpdate.setOnClickListener(this);
		mAboutUs.setOnClickListener(this);
		
	}
	
	@Override
	protected void initLogic() {
		super.initLogic();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
}
