/*
 * Lets the user rate a consult with stars, one or more of five tags and a text, and sends them
 * through ScoreConsultLogic. The consult id comes from the launching intent. onRatingChanged
 * stores the doubled star value in rate, the five tag views toggle flags that getTags turns into a
 * string, and the commit click checks the input before calling execute. handleStateMessage closes
 * the page on success and allows another submit on failure.
 */
package cn.dalvinia.lemonheart.ui.consult;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.consultLogic.ScoreConsultLogic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class ScoreConsultActivity extends BasicActivity implements
				RatingBar.OnRatingBarChangeListener {

	private TextView tv_commit;
	/**
	 * Holds the star rating multiplied by two; it is cast to int when sent.
	 */
	private float rate;
	private EditText etScoreContent;
	private RatingBar rtb;
	private ScoreConsultLogic scoreConsultLogic;
	private TextView tv_score_1,tv_score_2,tv_score_3,tv_score_4,tv_score_5;
	/**
	 * Tag selection flags. Each is flipped after checkScore has read its old value.
	 */
	private boolean checked_1,checked_2,checked_3,checked_4,checked_5;
	/**
	 * Falls back to 0 when the intent has no consultId extra.
	 */
	private int consultId; 
	/**
	 * Blocks a second submit while one is in flight; the error branch sets it back to true.
	 */
	private boolean isFirst = true;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		consultId = getIntent().getIntExtra("consultId", 0);
	}
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_score_consult);
	}
	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
    	titleLeftText.setText("评价");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		rtb = (RatingBar) findViewById(R.id.rtb);
		rtb.setOnRatingBarChangeListener(this);
		tv_score_1 = (TextView) findViewById(R.id.tv_score_1);
		tv_score_2 = (TextView) findViewById(R.id.tv_score_2);
		tv_score_3 = (TextView) findViewById(R.id.tv_score_3);
		tv_score_4 = (TextView) findViewById(R.id.tv_score_4);
		tv_score_5 = (TextView) findViewById(R.id.tv_score_5);
		etScoreContent = (EditText) findViewById(R.id.et_score_content);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		scoreConsultLogic = (ScoreConsultLogic) getLogicByInterfaceClass(ScoreConsultLogic.class);
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
			case R.id.tv_score_1:{
				// checkScore gets the value from before the toggle, so an unselected tag is drawn
				// as selected.
				checkScore(tv_score_1,checked_1);
				checked_1 = !checked_1;
			}break;
			case R.id.tv_score_2:{
				checkScore(tv_score_2,checked_2);
				checked_2 = !checked_2;
			}break;
			case R.id.tv_score_3:{
				checkScore(tv_score_3,checked_3);
				checked_3 = !checked_3;
			}break;
			case R.id.tv_score_4:{
				checkScore(tv_score_4,checked_4);
				checked_4 = !checked_4;
			}break;
			case R.id.tv_score_5:{
				checkScore(tv_score_5,checked_5);
				checked_5 = !checked_5;
			}break;
			case  R.id.tv_commit:{
				// The checks run in this order: duplicate submit, then tags, then content. The
				// first failing check shows its toast and stops.
				if(!isFirst){
					showToast("请不要重复提交", 0);
					return;
				}
				if(getTags().equals("")){
					showToast("请选择标签", 0);	
					return;
				}else if (etScoreContent.getText().toString().replaceAll(" ", "").equals("")) {
					showToast("请输入评价内容", 0);
					return;
				}
				// The cast truncates rate; for example, 3.5 stars gives rate 7.0, and 7 is sent.
				scoreConsultLogic.execute(consultId,(int)rate,getTags(), etScoreContent.getText().toString());
				isFirst = false;
			}break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			/**评论成功*/
			case FusionCode.SCORE_CONSULT_SUCCESS:{
				try {
					JSONObject obj = new JSONObject((String) msg.obj);
					String error = obj.getString("error");
					if (error.equals("")) {
						showToast("提交成功", 0);	
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}break;
			/**评论失败*/
			case FusionCode.SCORE_CONSULT_ERROR:{
				showToast(msg.obj.toString());
				// Lets the user press commit again after a failed submit.
				isFirst = true;
			}break;
		}
	}

	private String getTags(){
		// The string lists the selected tag numbers in ascending order, each followed by ";". For
		// example, tags 1 and 3 give "1;3;", and no selection gives "", which the commit check
		// rejects.
		String tags = "";
		if(checked_1){
			tags += 1+";";
		}else{
			tags = tags.replace(1+";", "");
		}
		if(checked_2){
			tags += 2+";";
		}else{
			tags = tags.replace(2+";", "");
		}
		if(checked_3){
			tags += 3+";";
		}else{
			tags = tags.replace(3+";", "");
		}
		if(checked_4){
			tags += 4+";";
		}else{
			tags = tags.replace(4+";", "");
		}
		if(checked_5){
			tags += 5+";";
		}else{
			tags = tags.replace(5+";", "");
		}
		return tags;
	}

	private void checkScore(TextView tv,boolean checked){
		// When the flag was false, the tag gets the blue fill and white text; otherwise it goes
		// back to the bordered gray look.
		if(!checked){
			tv.setBackgroundColor(getResources().getColor(R.color.blue_new));
			tv.setTextColor(getResources().getColor(R.color.white));
		}else{
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_right_angle_text_border));
			tv.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
		// For example, 4.5 stars stores 9.0.
		rate = rating * 2F;
	}
}
