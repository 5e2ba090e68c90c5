/*
 * Shows the outcome of one test, a list of recommended tests and the comments on the test, and
 * lets the user post a comment. initData reads the test id from the intent, initView binds the two
 * lists to adapters, initLogic fetches the request logic objects, and onActivityCreate starts the
 * result request with that id. Replies come back as messages to handleStateMessage, which parses
 * their JSON text and refills the recommendation and comment lists in place. A comment that is
 * added or deleted with an empty "error" is followed by a fresh result request, so the screen is
 * rebuilt from a full new reply.
 */
package cn.dalvinia.lemonheart.ui.psychologicalTest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.HotTestAdapter;
import cn.dalvinia.lemonheart.adapter.TestCommentListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.test.AddTestCommentLogic;
import cn.dalvinia.lemonheart.logic.http.test.DeleteTestCommentLogic;
import cn.dalvinia.lemonheart.logic.http.test.GetTestResultLogic;
import cn.dalvinia.lemonheart.model.TestCommentModel;
import cn.dalvinia.lemonheart.model.TestDetailModel;
import cn.dalvinia.lemonheart.model.TestModel;
import cn.dalvinia.lemonheart.model.TestResultModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestResultActivity extends BasicActivity implements AdapterView.OnItemClickListener {
	/**
	 * Read from the "testId" extra, 0 when absent; sent with each result request and each new
	 * comment.
	 */
	private int testId;//测试Id
	private TextView tv_apply_friend_test;//请朋友测试
	private TextView tv_share_test_result;//分享测试结果
	private TextView tv_test_result_title;//测试结果title
	private TextView tv_test_result_content;//测试结果content
	private ListView mlv_recommend_tests;//推荐测试列表
	private HotTestAdapter testAdapter;
	/**
	 * Handed to testAdapter once in initView; handleStateMessage clears and refills this same
	 * list, so the adapter sees new data after notifyDataSetChanged without being given a new
	 * list.
	 */
	private ArrayList<TestModel> recommendTestList;
	private ListView mlv_test_comments;//评论列表
	private TestCommentListAdapter commentAdapter;
	/**
	 * Shared with commentAdapter in the same way as recommendTestList: it is refilled in place,
	 * never replaced.
	 */
	private ArrayList<TestCommentModel> commentList;
	private GetTestResultLogic getTestResultLogic;
	private AddTestCommentLogic addTestCommentLogic;
	private DeleteTestCommentLogic deleteTestCommentLogic;
	private CircleImageView civ_my_headimg;//我的头像
	private EditText et_result_comment;//评论
	private ImageButton ib_comment;//评论
	
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_test_result);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		testId = getIntent().getIntExtra("testId",0);
		recommendTestList = new ArrayList<TestModel>();
		commentList = new ArrayList<TestCommentModel>();
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		titleLeftText.setText("测试结果");
		tv_test_result_title = (TextView)findViewById(R.id.tv_test_result_title);
		tv_test_result_content = (TextView)findViewById(R.id.tv_test_result_content);
		tv_apply_friend_test = (TextView)findViewById(R.id.tv_apply_friend_test);
		tv_share_test_result = (TextView)findViewById(R.id.tv_share_test_result);
		mlv_recommend_tests = (ListView)findViewById(R.id.mlv_recommend_tests);
		mlv_test_comments = (ListView)findViewById(R.id.mlv_test_comments);
		mlv_recommend_tests.setFocusable(false);
		mlv_test_comments.setFocusable(false);
		testAdapter = new HotTestAdapter();
		testAdapter.init(getActivity());
		testAdapter.setData(recommendTestList);
		mlv_recommend_tests.setAdapter(testAdapter);
		commentAdapter = new TestCommentListAdapter();
		commentAdapter.init(getActivity());
		commentAdapter.setData(commentList);
		commentAdapter.setDelCommentLogic(deleteTestCommentLogic);
		mlv_test_comments.setAdapter(commentAdapter);
		// Only the recommendation list gets this listener, so onItemClick handles taps on
		// recommendations alone.
		mlv_recommend_tests.setOnItemClickListener(this);
		civ_my_headimg = (CircleImageView)findViewById(R.id.civ_my_headimg);
		// The avatar comes from the shared SoftInfo instance, not from the test result reply.
		ImageLoaderUtil.displayImage(SoftInfo.getInstance().headImg, civ_my_headimg);
		et_result_comment = (EditText)findViewById(R.id.et_result_comment);
		ib_comment = (ImageButton)findViewById(R.id.ib_comment);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getTestResultLogic = (GetTestResultLogic)getLogicByInterfaceClass(GetTestResultLogic.class);
		addTestCommentLogic = (AddTestCommentLogic)getLogicByInterfaceClass(AddTestCommentLogic.class);
		deleteTestCommentLogic = (DeleteTestCommentLogic)getLogicByInterfaceClass(DeleteTestCommentLogic.class);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// First load; the reply arrives as GET_TEST_RESULT_SUCCESS in handleStateMessage.
		getTestResultLogic.execute(testId);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent.getId() == R.id.mlv_recommend_tests){
			// Passes the tapped recommendation's id, number, type, image URL, title and price to
			// TestDetailActivity; position indexes recommendTestList, the same list the adapter
			// displays.
			startActivity(new Intent(getActivity(),TestDetailActivity.class).
					putExtra("testId", recommendTestList.get(position).testId).
					putExtra("testNum", recommendTestList.get(position).testNum).
					putExtra("testType", recommendTestList.get(position).testType).
					putExtra("picture", recommendTestList.get(position).testImgUrl).
					putExtra("title", recommendTestList.get(position).testTitle).
					putExtra("price", recommendTestList.get(position).price));
		}
	}
	
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.ib_comment:
			// All spaces are stripped before sending, e.g. "good test" is sent as "goodtest"; an
			// empty box is still sent, as an empty string.
			addTestCommentLogic.execute(testId,et_result_comment.getText().toString().replace(" ",""));
			break;
		default:
			break;
		}
	}
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_TEST_RESULT_SUCCESS://测试结果
			JSONObject TestDetailResultjson;
			try {
				TestDetailResultjson = new JSONObject(msg.obj.toString());
				// optString yields "" both when "error" is missing and when it is empty, so either
				// counts as success; any other value leaves the screen unchanged.
				if (TestDetailResultjson.optString("error").equals("")) {
					TestResultModel testResultModel = new TestResultModel(TestDetailResultjson.optJSONObject("result"));
					TestDetailModel testModel = new TestDetailModel(TestDetailResultjson.optJSONObject("test"));
					tv_test_result_title.setText(testModel.title);
					tv_test_result_content.setText(testResultModel.content);
					// Cleared before refilling so a repeated load, after adding or deleting a
					// comment, replaces the entries rather than appending to them.
					recommendTestList.clear();
					JSONArray recommendTestsArray = TestDetailResultjson.optJSONArray("recommendList");
					for (int i = 0; i < recommendTestsArray.length(); i++) {
						recommendTestList.add(new TestModel(recommendTestsArray.optJSONObject(i)));
					}
					testAdapter.notifyDataSetChanged();
					
					commentList.clear();
					JSONArray commentJsonArray = TestDetailResultjson.optJSONArray("commentList");
					for (int i = 0; i < commentJsonArray.length(); i++) {
						commentList.add(new TestCommentModel(commentJsonArray.optJSONObject(i)));
					}
					commentAdapter.notifyDataSetChanged();
					// The tip is shown only when the reply held no comments, and hidden again once
					// any appear.
					if(commentList.size() == 0){
						findViewById(R.id.no_comment_tip).setVisibility(View.VISIBLE);
					}else {
						findViewById(R.id.no_comment_tip).setVisibility(View.GONE);
					}
					
				}
			} catch (JSONException e1) {
				// A reply that is not valid JSON is only logged; the content already on screen
				// stays.
				e1.printStackTrace();
			}
			break;
		case FusionCode.ADD_TEST_COMMENT_SUCCESS:
			
			try {
				// The input is emptied before the reply is parsed, so it clears even when the
				// reply cannot be read.
				et_result_comment.setText("");
				JSONObject AddTestCommentjson = new JSONObject(msg.obj.toString());
				if (AddTestCommentjson.optString("error").equals("")) {
					// Reloads the whole result so the new comment shows up in commentList.
					getTestResultLogic.execute(testId);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The raw reply text is toasted whether or not it reported an error.
			showToast(msg.obj.toString());
			break;
		case FusionCode.DELETE_TEST_COMMENT_SUCCESS://删除评论
			try {
				JSONObject DelTestCommentjson = new JSONObject(msg.obj.toString());
				if (DelTestCommentjson.optString("error").equals("")) {
					// Same reload as after adding, so the deleted comment disappears from the
					// list.
					getTestResultLogic.execute(testId);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case FusionCode.ADD_TEST_COMMENT_ERROR:
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
		
	}
}
