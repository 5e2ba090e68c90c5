/*
 * Screen for writing a secret, with a choice of showing the post as from the user's city or from a
 * planet name picked by the user's sex. initView fills the location row (lay1) from AppConfigs and
 * the planet row (lay2), and shows lay1 only when both province and city are known. The remove and
 * add buttons swap the two rows, and the row on screen when publishing decides the from name sent.
 * On publish it sends the phone number, content, from id "0", topic id and from name through
 * PublishSecretsLogic. A success message asks HeartComunityActivity to refresh, sets the topic
 * refresh flag and closes the screen.
 */
package cn.dalvinia.lemonheart.ui.heartCommunity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.http.PublishSecretsLogic;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class PublishSecretActivityNew extends BasicActivity{

	private TextView fromText;
	
	private TextView locationText;
	
	private EditText contentEditText;
	
	private LinearLayout lay1;
	
	private LinearLayout lay2;
	
	private String from;
	
	/**
	 * Topic the secret is posted under, taken from the "topicId" extra, or 0 when the extra is
	 * absent.
	 */
	private int curTopicId = 0;
	
	private PublishSecretsLogic publishSecretsLogic;
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
	
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_publish_secrets_new);
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("写秘密");
		contentEditText = (EditText)findViewById(R.id.content_edittext);
		
		locationText = (TextView)findViewById(R.id.location_text);
		// Province and city are joined with no separator. The null check below hides this row when
		// either value is missing.
		locationText.setText(new StringBuilder().append(AppConfigs.getInstance().province).append(AppConfigs.getInstance().city).toString());
		lay1 = (LinearLayout)findViewById(R.id.lay1);
		lay2 = (LinearLayout)findViewById(R.id.lay2);
		// The planet row starts hidden, so the location row is the default whenever a location
		// exists.
		lay2.setVisibility(View.GONE);
		fromText = (TextView)findViewById(R.id.from);
		// Only the value "女" gives "水星". Every other value, including an empty string, gives "火星".
		if(SoftInfo.getInstance().sex.equals("女")){
			from = "水星";
		}else{
			from = "火星";
		}
		fromText.setText("来自" + from);
		// Without a province or city the city row cannot be used, so the planet row is shown
		// instead.
		if(AppConfigs.getInstance().province == null
				|| AppConfigs.getInstance().city == null){
			lay1.setVisibility(View.GONE);
			lay2.setVisibility(View.VISIBLE);
		}
	}
	
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.remove:
			lay1.setVisibility(View.GONE);
			lay2.setVisibility(View.VISIBLE);
			break;
			
		case R.id.add:
			// Showing the location row again needs both values, because the city becomes the from
			// name when publishing.
			if(AppConfigs.getInstance().province != null
					&& AppConfigs.getInstance().city != null){
				lay1.setVisibility(View.VISIBLE);
				lay2.setVisibility(View.GONE);
			}else{
				showToast("未获取到你的位置哦！");
			}
			break;
			
		case R.id.title_right_bn:
			if(checkPublish()){
				String fromId = "0";
				String fromName = "";
				// isShown is true only if lay1 and all its ancestors are visible. So the row now
				// on screen picks the name: the city when lay1 is shown, otherwise the planet
				// name.
				if(lay1.isShown()){
					fromName = AppConfigs.getInstance().city;
				}else{
					fromName = from;
				}
				// The topic id is sent as a string, for example 0 becomes "0" when no topicId
				// extra was given.
				publishSecretsLogic.excute(SoftInfo.getInstance().userPhoneNum, contentEditText.getText().toString(), fromId, String.valueOf(curTopicId), fromName);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void initLogic() {
		super.initLogic();
		publishSecretsLogic = (PublishSecretsLogic)getLogicByInterfaceClass(PublishSecretsLogic.class);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.PUBLISH_SECRETS_REQUEST_SUCCESS:
			// The community list screen is told to reload before this screen closes, so the new
			// post appears there.
			sendMessage(FusionCode.REFRESH_COMMUNITY_LIST, "", HeartComunityActivity.class);
			AppConfigs.getInstance().isNeedRefreshTopicData = true;
			finish();
			break;
			
		case FusionCode.PUBLISH_SECRETS_REQUEST_ERROR:
			showToast("发布失败-" + (String)msg.obj);
			break;
		}
	}
	
	private boolean checkPublish(){
		// Only plain spaces are removed before the empty check. "   " fails with a toast, but text
		// made only of tabs or newlines passes.
		if(contentEditText.getText().toString().replace(" ", "").equals("")){
			showToast("请输入发布内容");
			return false;
		}
		return true;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		curTopicId = getIntent().getIntExtra("topicId", 0);
	}
	
}
