/*
 * Lets the user edit the display name of the contact held in the static
 * FocusedPeopleActivity.curSelctedModel. initData picks up that shared model, initView fills the
 * edit box with its current name, and the right button saves the typed text with every space
 * removed. Saving updates the model, sends the phone number and new name through
 * ModifyShowNameLogic, stores the name in the AppConfigs showName map keyed by phone number, and
 * posts NOTIFY_MSG_LIST to ConversationListActivity.
 */
package cn.dalvinia.lemonheart.ui.IM;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.IM.ModifyShowNameLogic;
import cn.dalvinia.lemonheart.model.FocusedPeopleModel;
import cn.dalvinia.lemonheart.util.AppConfigs;

/**
 * 
 * 功能：修改备注
 *
 */
public class ModifyShowNameActivity extends BasicActivity {
	/** 获取传递过来的对象 */
	private FocusedPeopleModel model;
	/** 编辑框 */
	private EditText edit;
	/** 修改备注逻辑 */
	private ModifyShowNameLogic logic;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_modify_name);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Reads the shared static selection instead of an intent extra, so FocusedPeopleActivity
		// must have set it before this screen opens; initView calls getShowName on it with no null
		// check.
		model = FocusedPeopleActivity.curSelctedModel;
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("修改备注");
		edit = (EditText) findViewById(R.id.edit);
		edit.setText(model.getShowName());
		// Puts the cursor after the last character, e.g. a 5-character name places it at index 5.
		edit.setSelection(edit.getText().toString().length());
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		logic = (ModifyShowNameLogic) getLogicByInterfaceClass(ModifyShowNameLogic.class);
	}

	public void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.right_bn:
			// replaceAll removes every space, not just leading and trailing ones, so all-space
			// input counts as empty and "a b" is saved as "ab".
			if(edit.getText().toString().replaceAll(" ", "").equals(""))
			{
				showToast("备注名不能为空");
			}
			else
			{
				model.setShowName(edit.getText().toString().replaceAll(" ", ""));
				logic.execute(model.getPhoneNum(), edit.getText().toString().replaceAll(" ", ""));
				// The local name cache is written as soon as the request is issued, without
				// waiting for the server's reply.
				AppConfigs.getInstance().showName.put(model.getPhoneNum(), model.getShowName());
				sendMessage(FusionCode.NOTIFY_MSG_LIST, null, ConversationListActivity.class);
			}
			break;
		case R.id.delete:
			edit.setText("");
			break;
		default:
			break;
		}
	}
}
