/*
 * Publish screen built on a titled base activity, with a hidden label panel and a hidden
 * invite-expert panel that buttons toggle. Picking one of three labels writes its name into
 * labelText and closes the label panel. The invite-expert checkbox flips isInviteExpertOpen and
 * its icon only when the user's score is at least 270. The publish button runs the same
 * empty-content check as the other publish screen. A success message refreshes
 * ChooseTopicActivityNew, sets the topic refresh flag and finishes, and an error message shows the
 * server text in a toast.
 */
package cn.dalvinia.lemonheart.ui.heartCommunity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.PublishSecretsLogic;
import cn.dalvinia.lemonheart.ui.emotionCommunity.ChooseTopicActivityNew;
import cn.dalvinia.lemonheart.ui.ActivityBases.TitleImgTextTextBaseActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

/**
 * 
 * 发布秘密界面
 *
 */
public class PublishSecretsActivity extends TitleImgTextTextBaseActivity{

	/**发布文本*/
	private EditText contentEditText;
	
	/**邀请专家勾选图标*/
	private ImageView checkBoxImg;
	
	/**标签文本框*/
	private TextView labelText;
	
	/**选择标签布局*/
	private LinearLayout selectLabelLay;
	
	/**邀请专家布局*/
	private LinearLayout inviteExpertLay;
	
	/**是否邀请专家*/
	private boolean isInviteExpertOpen = false;
	
	/**当前话题id*/
	private int curTopicId = 0;
	
	/**
	 * Fetched from the base activity's logic registry in initLogic, so it is null until that has
	 * run.
	 */
	private PublishSecretsLogic publishSecretsLogic;
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		
	}
	
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_publish_secrets);
	}

	@Override
	protected void initView() {
		super.initView();
		titleText.setText("写秘密");
		titleRightText.setText("发布");
		contentEditText = (EditText)findViewById(R.id.content_edittext);
		labelText = (TextView)findViewById(R.id.label_text);
		selectLabelLay = (LinearLayout)findViewById(R.id.label_lay);
		// Both panels start hidden, and the select_label and more_img clicks open them.
		selectLabelLay.setVisibility(View.GONE);
		inviteExpertLay = (LinearLayout)findViewById(R.id.invite_expert_lay);
		inviteExpertLay.setVisibility(View.GONE);
		checkBoxImg = (ImageView)findViewById(R.id.check_box_img);
	}
	
	@Override
	protected void initLogic() {
		super.initLogic();
		// The cast relies on the registry returning the implementation registered for this
		// interface.
		publishSecretsLogic = (PublishSecretsLogic)getLogicByInterfaceClass(PublishSecretsLogic.class);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.PUBLISH_SECRETS_REQUEST_SUCCESS:
			// Unlike the other publish screen, the refresh request here goes to
			// ChooseTopicActivityNew.
			sendMessage(FusionCode.REFRESH_COMMUNITY_LIST, "", ChooseTopicActivityNew.class);
			AppConfigs.getInstance().isNeedRefreshTopicData = true;
			finish();
			break;
			
		case FusionCode.PUBLISH_SECRETS_REQUEST_ERROR:
			// msg.obj is cast to String, so the error message must carry its text there.
			showToast("发布失败-" + (String)msg.obj);
			break;
		}
	}

	@Override
	public void onClickListener(View view) {
		// The base class gets the click first, then this screen handles its own view ids.
		super.onClickListener(view);
		switch (view.getId()) {
		case R.id.title_right_bn://发布
			if(checkPublish()){
				if(isInviteExpertOpen){
				}
			}
			break;

		// The arithmetic toggles with Android's constants VISIBLE = 0 and GONE = 8: (0 + 8) % 16 =
		// 8 hides the panel, and (8 + 8) % 16 = 0 shows it again.
		case R.id.select_label:
			// 在可见与隐藏之间切换
			selectLabelLay.setVisibility((selectLabelLay.getVisibility()
					+ View.GONE) % 16);
			break;
			
		case R.id.add_img://添加
			showToast("添加图片");
			break;
			
		// Uses the same modulo-16 toggle on the invite-expert panel.
		case R.id.more_img:
			inviteExpertLay.setVisibility((inviteExpertLay.getVisibility()
					+ View.GONE) % 16);
			break;
			
		case R.id.check_box_img://切换是否邀请专家
			// The score check runs before the flip, so a score of 269 blocks turning the option
			// both on and off. The early return leaves the icon unchanged.
			if (SoftInfo.getInstance().score < 270) {
				showToast("柠檬币不足");
				return;
			}
			isInviteExpertOpen = !isInviteExpertOpen;
			if (isInviteExpertOpen) {
				// The icon is set from the new state, so icon and flag stay in step after each
				// accepted click.
				checkBoxImg.setBackgroundResource(R.drawable.check_box_open);
			} else {
				checkBoxImg.setBackgroundResource(R.drawable.check_box_close);
			}
			break;
			
		case R.id.emotiom_label_lay://情感
			// Each label choice closes the panel and replaces the label text with the chosen name.
			selectLabelLay.setVisibility(View.GONE);
			labelText.setText("情感");
			break;
			
		case R.id.family_label_lay://家庭
			selectLabelLay.setVisibility(View.GONE);
			labelText.setText("家庭");
			break;
			
		case R.id.job_market_label_lay://职场
			selectLabelLay.setVisibility(View.GONE);
			labelText.setText("职场");
			break;
		default:
			break;
		}
	}
	
	private boolean checkPublish(){
		// Only spaces are removed, so a content of "  " is rejected while other whitespace counts
		// as text.
		if(contentEditText.getText().toString().replace(" ", "").equals("")){
			showToast("请输入发布内容");
			return false;
		}
		return true;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Missing extra leaves the topic id at 0.
		curTopicId = getIntent().getIntExtra("topicId", 0);
	}
	
}
