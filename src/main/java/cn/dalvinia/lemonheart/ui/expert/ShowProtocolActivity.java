/*
 * Displays a fixed layout for the protocol screen; it sets only the content view and adds no data,
 * logic or event handling.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.os.Bundle;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;

public class ShowProtocolActivity extends BasicActivity {
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_show_protocol);
	}
}
