/*
 * Shows one test question at a time and moves through the test with four request logics (first,
 * continue, next, previous). Their replies arrive in handleStateMessage and are drawn into the
 * shared questionModel, picList, optionsList and progress bar. onActivityCreate asks for the first
 * question when skipNum is 0, and for the current unfinished one otherwise. Choosing a normal
 * option relaunches this activity with questId and that optionId, which onNewIntent turns into a
 * next request; choosing a final option submits it and switches the bottom button to the result
 * screen. The back button relaunches with optionId 0, which becomes a previous request.
 */
package cn.dalvinia.lemonheart.ui.psychologicalTest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.CommonAdapter.CommonAdapter;
import cn.dalvinia.lemonheart.adapter.CommonAdapter.ViewHolder;
import cn.dalvinia.lemonheart.adapter.OptionsAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.HorizontalListView;
import cn.dalvinia.lemonheart.logic.http.test.GetContinueQuestDetailLogic;
import cn.dalvinia.lemonheart.logic.http.test.GetFirstQuestDetailLogic;
import cn.dalvinia.lemonheart.logic.http.test.GetNextQuestDetailLogic;
import cn.dalvinia.lemonheart.logic.http.test.GetPrevQuestDetailLogic;
import cn.dalvinia.lemonheart.model.OptionModel;
import cn.dalvinia.lemonheart.model.PicInQuestModel;
import cn.dalvinia.lemonheart.model.QuestionModel;
import cn.dalvinia.lemonheart.ui.ShowImageActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: QuestionDetailActivity
 * @Description: 问题详情界面
 */
public class QuestionDetailActivity extends BasicActivity implements AdapterView.OnItemClickListener{

	/**Button：上一题\查看结果*/
	private Button btn_result;
	/**ListView：题目选项*/
	private ListView lv_test_options;
	/**动态变宽度的进度布局*/
	private View v_test_progress;

	/**TextView：题目问题*/
	private TextView tv_test_question;
	/**HorizontalListView：题目图片*/
	private HorizontalListView hlv_pics;

	/**标识是否是最后一道题*/
	private boolean isEnd = false;
	/**Bundle*/
	private Bundle extras;

	/**测试id*/
	private int testId;
	/**一共几道题*/
	private int questNum;
	/**问题id*/
	private int questId;
	/**为0时获取questId的上一题；否则为用户选择的当前题选项id，获取下一题*/
	private int optionId;
	/**
	 * skipNum: 0代表首次进入，底部按钮隐藏；非0代表继续答题，底部按钮显示
	 */
	private int skipNum;
	/**问题字段*/
	private QuestionModel questionModel;
	/**题目图片*/
	private ArrayList<PicInQuestModel> picList;
	/**题目选项*/
	private ArrayList<OptionModel> optionsList;

	//计算进度条的变量
	private int screenWidth; //手机总宽度；
	/**
	 * Layout params of the progress view; its width is rewritten for every loaded question and
	 * then reapplied with setLayoutParams.
	 */
	private ViewGroup.LayoutParams params;
	private GetFirstQuestDetailLogic getFirstQuestLogic;
	private GetNextQuestDetailLogic getNextQuestLogic;
	private GetContinueQuestDetailLogic getContinueQuestLogic;
	private GetPrevQuestDetailLogic getPrevQuestLogic;

	private CommonAdapter<PicInQuestModel> picAdapter;
	private String [] imgPaths;      //题目中所有图片的大图url
	private OptionsAdapter optionsAdapter;
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_question_detail);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		//testId：首次进入时传入的测试id
		extras = getIntent().getExtras();
		// testId is read only from the first launch. The relaunches built in onItemClick and
		// onClickListener clear this bundle and carry only questId and optionId, but this field
		// keeps its value.
		testId = extras.getInt("testId");
		// questNum defaults to 1, so when the extra is missing the progress-width division in the
		// two deal methods never divides by zero.
		questNum = extras.getInt("questNum",1);
		// A missing skipNum reads as 0, which is treated as a first entry into the test.
		skipNum = extras.getInt("skipNum");

		// These lists are created once and handed to the adapters by reference, so they are always
		// cleared and refilled in place rather than replaced; otherwise the adapters would keep
		// showing the old objects.
		picList = new ArrayList<PicInQuestModel>();
		optionsList = new ArrayList<OptionModel>();

		//手机总宽度；
		screenWidth = AppConfigs.getInstance().screenWidth;
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getFirstQuestLogic = (GetFirstQuestDetailLogic)getLogicByInterfaceClass(GetFirstQuestDetailLogic.class);
		getNextQuestLogic = (GetNextQuestDetailLogic)getLogicByInterfaceClass(GetNextQuestDetailLogic.class);
		getContinueQuestLogic = (GetContinueQuestDetailLogic)getLogicByInterfaceClass(GetContinueQuestDetailLogic.class);
		getPrevQuestLogic = (GetPrevQuestDetailLogic)getLogicByInterfaceClass(GetPrevQuestDetailLogic.class);
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		findViewById(R.id.right_img).setVisibility(View.GONE);

		//计算进度条
		v_test_progress = findViewById(R.id.v_test_progress);
		params = v_test_progress.getLayoutParams();

		tv_test_question = (TextView)findViewById(R.id.tv_test_question);

		//图片信息框
		hlv_pics = (HorizontalListView)findViewById(R.id.hlv_pics);
		// Each picture cell loads item.picture. On a tap it opens ShowImageActivity with the whole
		// imgPaths array of the current question plus the tapped index n.
		picAdapter = new CommonAdapter<PicInQuestModel>(getActivity(),R.layout.item_one_image,picList) {
			@Override
			protected void convert(ViewHolder viewHolder,final PicInQuestModel item,final int n) {

				ImageView iv_img=(ImageView)viewHolder.getView(R.id.iv_img);
				ImageLoaderUtil.displayImage(item.picture, iv_img);
				iv_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), ShowImageActivity.class)
								.putExtra("imgPaths",imgPaths).putExtra("imgNum",n));
					}
				});
			}
		};
		hlv_pics.setAdapter(picAdapter);

		//选项框
		lv_test_options = (ListView)findViewById(R.id.lv_test_options);
		btn_result = (Button)findViewById(R.id.btn_result);
		// The options adapter is bound to optionsList, which the deal methods refill before
		// calling notifyDataSetChanged.
		optionsAdapter = new OptionsAdapter();
		optionsAdapter.init(getActivity());
		optionsAdapter.setData(optionsList);
		lv_test_options.setAdapter(optionsAdapter);
		lv_test_options.setOnItemClickListener(this);

		if(skipNum == 0){    //首次进入答题界面时，底部按钮隐藏
			btn_result.setVisibility(View.GONE);
		}else{
			btn_result.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		if(skipNum == 0){   //skipNum为0时，第一次进入答题界面，获取第一道题
			getFirstQuestLogic.execute(testId); 					
		}else{    //skipNum不为0时，跳过前面已答的题，直接到达现在的问题
			getContinueQuestLogic.execute(testId);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so that the getIntent call below returns the new extras instead of
		// those from the original launch.
		setIntent(intent);
		TLog.log("onNewIntent_"+getClass().getName());
		extras = getIntent().getExtras();
		questId = extras.getInt("questId");
		optionId = extras.getInt("optionId");
		// optionId 0 is the marker that onClickListener writes for going back; any other value is
		// the answer chosen in onItemClick.
		if(optionId==0){    //获取上一题
			getPrevQuestLogic.execute(questId);
		}else {
			//当前问题的下一题，获取问题详情
			getNextQuestLogic.execute(questId, optionId);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// This local shadows the optionId field, which is only set in onNewIntent.
		int optionId = optionsList.get(position).optionId;
		//通知adapter
		optionsAdapter.setSelectedOption(optionId);
		optionsAdapter.notifyDataSetChanged();

		String nextId = optionsList.get(position).nextId;					
		//nextId含有END或A时为最后一题，可以查看结果
		btn_result.setVisibility(View.VISIBLE);
		lv_test_options.setSelection(position);
		// A nextId containing END or A marks a final option. The answer is submitted through the
		// next logic and the list is disabled so the choice cannot change. The reply goes to
		// dealNextQuestInfo, whose isEnd check keeps the result button showing.
		if(nextId.contains("END") || nextId.contains("A")){
			isEnd = true;
			btn_result.setText("查看结果");
			getNextQuestLogic.execute(questionModel.questId, optionsList.get(position).optionId);
			lv_test_options.setEnabled(false);

		} else {  //中间的题
			isEnd = false;
			btn_result.setText("上一题");
			// extras is the bundle from getIntent, reused here. Clearing it drops testId, questNum
			// and skipNum, leaving only questId and the chosen optionId for onNewIntent to read.
			extras.clear();
			extras.putInt("questId", questionModel.questId);
			extras.putInt("optionId", optionsList.get(position).optionId);
			startActivity(new Intent(this, QuestionDetailActivity.class).putExtras(extras));
		}
	}

	/**点击事件：点击按钮，到达上一题或查看结果界面*/
	public void onClickListener(View v){
		switch (v.getId()) {
			case R.id.btn_result:
				if(isEnd){   //最后一题的时候：点击查看结果
					startActivity(new Intent(getActivity(), TestResultActivity.class).putExtra("testId", testId));
					// finish removes this question screen, so the result screen takes its place in
					// the back stack.
					finish();
				}else {         //从第二题开始，点击上一题
					extras.clear();
					extras.putInt("questId", questionModel.questId);
					// optionId 0 tells onNewIntent to request the question before questId.
					extras.putInt("optionId", 0);
					startActivity(new Intent(getActivity(), QuestionDetailActivity.class).putExtras(extras));
				}			
				break;
			default:
				break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// First, next and continue replies are all parsed by dealNextQuestInfo. Only previous
		// replies go to dealPrevQuestInfo, which also restores the earlier selection.
		switch(msg.what){
			case FusionCode.GET_FIRST_QUESTION_DETAIL_SUCCESS:
				dealNextQuestInfo(msg.obj);
				break;
			case FusionCode.GET_NEXT_QUESTION_DETAIL_SUCCESS:
				dealNextQuestInfo(msg.obj);
				break;
			case FusionCode.GET_PREV_QUESTION_DETAIL_SUCCESS:
				//上一道题
				dealPrevQuestInfo(msg.obj);
				break;
			case FusionCode.GET_CONTINUE_QUESTION_DETAIL_SUCCESS:
				dealNextQuestInfo(msg.obj);
				break;
			default:
				break;
		}
	}

	//获取下一题或者继续答题
	private void dealNextQuestInfo(Object result){
		try {
			JSONObject jObject = new JSONObject(result.toString());
			// optString gives an empty string when error is absent, so rendering happens only for
			// replies with no error text; any other reply leaves the screen as it was.
			if(jObject.optString("error").equals("")){
				boolean isFinished = jObject.optBoolean("isFinished");
				// When isFinished is true nothing is redrawn; the isEnd check after the try still
				// shows the result button.
				if(!isFinished){         //中间的题
					questionModel = new QuestionModel(jObject.optJSONObject("quest"));
					//图片
					picList.clear();
					if(questionModel.picList.size()>0){
						hlv_pics.setVisibility(View.VISIBLE);
						picList.addAll(questionModel.picList);
						picAdapter.notifyDataSetChanged();
					}else{
						hlv_pics.setVisibility(View.GONE);
					}

					//所有图片的url赋给String类型的数组ImgPaths
					imgPaths=new String[picList.size()];
					for (int i=0;i<picList.size();i++)
					{
						imgPaths[i]=picList.get(i).picture;
					}

					//进度条
					params.width = screenWidth*(questionModel.orderIndex)/questNum;
					v_test_progress.setLayoutParams(params);
					//题目信息
					tv_test_question.setText(questionModel.title);

					//选项
					JSONArray optionArray =  jObject.optJSONArray("optionList");
					//选项集合清空
					optionsList.clear();
					for(int i=0;i<optionArray.length();i++){
						OptionModel bean = new OptionModel(optionArray.optJSONObject(i));
						// Options are labelled by their position: index 0 gets "A. ", index 1 gets
						// "B. ", and so on, placed in front of the server text.
						bean.content = (char)('A'+i) + ". " + bean.content;
						optionsList.add(bean);
					}
					//adapter
					optionsAdapter.setSelectedOption(-1);
					optionsAdapter.notifyDataSetChanged();

					if(questionModel.orderIndex == 1){     //第一题不显示“上一题”
						btn_result.setVisibility(View.GONE);
					}else{
						btn_result.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even when parsing failed or the reply had an error text, so after a final
		// answer the button is always visible with the result label.
		if(isEnd){
			btn_result.setVisibility(View.VISIBLE);
			btn_result.setText( "查看结果");
		}
	}

	//获取上一题时
	private void dealPrevQuestInfo(Object result){
		try {
			JSONObject jObject = new JSONObject(result.toString());
			if(jObject.optString("error").equals("")){
				// selectedOption is the option chosen earlier for this question; optInt gives 0
				// when the field is missing.
				int selectedOption = jObject.optInt("selectedOption");
				questionModel = new QuestionModel(jObject.optJSONObject("quest"));

				//图片
				picList.clear();
				if(questionModel.picList.size()>0){
					hlv_pics.setVisibility(View.VISIBLE);
					picList.addAll(questionModel.picList);
					picAdapter.notifyDataSetChanged();
				}else{
					hlv_pics.setVisibility(View.GONE);
				}

				//所有图片的url赋给String类型的数组ImgPaths
				imgPaths=new String[picList.size()];
				for (int i=0;i<picList.size();i++)
				{
					imgPaths[i]=picList.get(i).picture;
				}
				//进度条
				params.width = screenWidth*(questionModel.orderIndex)/questNum;
				v_test_progress.setLayoutParams(params);

				//题目信息
				tv_test_question.setText(questionModel.title);

				//选项
				JSONArray optionArray =  jObject.optJSONArray("optionList");
				//选项集合清空
				optionsList.clear();
				for(int i=0;i<optionArray.length();i++){
					OptionModel bean = new OptionModel(optionArray.optJSONObject(i));
					bean.content = (char)('A'+i) + ". " + bean.content;
					optionsList.add(bean);
				}
				//adapter
				optionsAdapter.setSelectedOption(selectedOption);
				optionsAdapter.notifyDataSetChanged();

				if(questionModel.orderIndex == 1){     //第一题不显示“上一题”
					btn_result.setVisibility(View.GONE);
				}else{
					btn_result.setVisibility(View.VISIBLE);
					// The label is set again here because onItemClick may have changed it to the
					// result text.
					btn_result.setText("上一题");
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
