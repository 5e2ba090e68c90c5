/*
 * Shows the comments for one item, which may be a radio tap, an info entry or a test, depending on
 * which id the launching Intent carries. initData reads the three ids. onActivityCreate picks the
 * comment type and requests the list from row 0. handleStateMessage turns the JSON reply into
 * CommentModel objects and appends them to commentListData. The adapter holds that same list
 * instance, so appending and then calling notifyDataSetChanged is how rows reach the ListView. The
 * adapter also gets the delete logic, so rows can ask for a comment to be deleted.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.RadioCommentListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.radio.DeleteTapCommentLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetTapCommentListLogic;
import cn.dalvinia.lemonheart.model.CommentModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentMoreActivity extends BasicActivity {

	private GetTapCommentListLogic mGetTapCommentListLogic;
	private DeleteTapCommentLogic delCommentLogic;  //删除
	private ListView lv_comment_more;
	/**
	 * Shared with mRadioCommentListAdapter by reference, so replacing this list instead of
	 * changing it would cut the adapter off from new data.
	 */
	private ArrayList<CommentModel> commentListData;
	private RadioCommentListAdapter mRadioCommentListAdapter;
	/**
	 * Row offset sent with the request; initData sets it to 0 and nothing here advances it, so
	 * only the first page is requested.
	 */
	private int startRow;//开始行
	private int tapId;//电台ID
	private int infoId;
	private int testId;
	private int typeId;
	/**
	 * One of "tap", "info" or "test", sent together with typeId so the request names whose
	 * comments to return.
	 */
	private String commentType;
	
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_comment_more);
	}
	
	@Override
	protected void initLogic() {
		super.initLogic();
		mGetTapCommentListLogic = (GetTapCommentListLogic) this
				.getLogicByInterfaceClass(GetTapCommentListLogic.class);
		delCommentLogic = (DeleteTapCommentLogic) this
				.getLogicByInterfaceClass(DeleteTapCommentLogic.class);
	}
	
	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("更多评论");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

		lv_comment_more = (ListView)findViewById(R.id.lv_comment_more);
		commentListData = new ArrayList<CommentModel>();//评论信息数据源
		mRadioCommentListAdapter = new RadioCommentListAdapter();
		mRadioCommentListAdapter.init(getActivity());
		mRadioCommentListAdapter.setData(commentListData);
		mRadioCommentListAdapter.setDelCommentLogic(delCommentLogic);
		lv_comment_more.setAdapter(mRadioCommentListAdapter);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		tapId = getIntent().getIntExtra("tapId", 0);
		infoId = getIntent().getIntExtra("infoId", 0);
		testId = getIntent().getIntExtra("testId", 0);
		Log.e("CommentMoreActivity", "tapId=="+tapId);
		Log.e("CommentMoreActivity", "infoId=="+infoId);
		Log.e("CommentMoreActivity", "testId=="+testId);
		
		startRow = 0;

	}


	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

		// The checks run in the order tapId, infoId, testId, and the first non-zero id wins. For
		// example, tapId=0, infoId=7, testId=3 gives type "info" with id 7. A value of 0 is the
		// getIntExtra default, meaning the extra was absent.
		if(tapId != 0){
			commentType = "tap";
			typeId = tapId;
		}else if(infoId != 0){
			commentType = "info";
			typeId = infoId;
		}else if(testId != 0){
			commentType = "test";
			typeId = testId;
		}
		mGetTapCommentListLogic.execute(commentType,typeId,startRow);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_TAP_COMMENT_LIST_SUCCESS://成功获取评论列表数据
			JSONObject jobj = null;
			try {
				jobj = new JSONObject((String)msg.obj);
				// An empty "error" string marks success. A missing "error" or "commentList" key
				// throws JSONException, which is only printed, so the list stays as it was.
				if(jobj.getString("error").equals("")){
					//有评论数据
					JSONArray jarr = jobj.getJSONArray("commentList");
					for(int i = 0; i<jarr.length(); i++){
						JSONObject commentObj = jarr.getJSONObject(i);
						CommentModel comment = new CommentModel(commentObj);
						commentListData.add(comment);
					}
					mRadioCommentListAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			default:
				break;
		}
	}
}
