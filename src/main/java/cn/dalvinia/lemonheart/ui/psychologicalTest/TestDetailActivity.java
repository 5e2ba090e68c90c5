/*
 * Shows one test's details and its comment list. It loads them by test id each time the screen
 * resumes. The JSON replies arrive in handleStateMessage, which fills the views and rebuilds the
 * comment list. A successful comment add or delete starts the same detail fetch again, so the
 * screen is always redrawn from the server's reply. The fields needBuy, price, skipNum and
 * questNum are filled by that reply, and onClickListener uses them to choose where the start
 * button goes: the payment screen, the question screen from the start or from saved progress, a
 * resume/restart dialog, or the result screen. The payment screen's outcome comes back through
 * onActivityResult under request code 0, and a success triggers another detail fetch.
 */
package cn.dalvinia.lemonheart.ui.psychologicalTest;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.TestCommentListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MyListView;
import cn.dalvinia.lemonheart.logic.http.test.AddTestCommentLogic;
import cn.dalvinia.lemonheart.logic.http.test.DeleteTestCommentLogic;
import cn.dalvinia.lemonheart.logic.http.test.GetTestDetailLogic;
import cn.dalvinia.lemonheart.model.TestCommentModel;
import cn.dalvinia.lemonheart.model.TestModel;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestDetailActivity extends BasicActivity {

    private TextView tv_test_name, tv_test_desc, tv_tested_num, tv_test_question_num, tv_test_time, tv_test_value_old;
    private TextView tv_test_value_new, tv_buy_num_tag, tv_wonderful_comment;
    private Button btn_test_start;
    private ImageView iv_test_img;
    private EditText et_test_comment;
    private CircleImageView civ_my_headimg;

    private MyListView mlv_test_comment;
    private TestCommentListAdapter commentAdapter;

    private ArrayList<TestCommentModel> commentList;
    private GetTestDetailLogic getTestDetailLogic;
    private AddTestCommentLogic addTestCommentLogic;
    private DeleteTestCommentLogic deleteTestCommentLogic;

    /**
     * Test id read from the launching intent; it is sent with every detail fetch and comment
     * request and passed on to every screen this one opens.
     */
    private int testId;     //测试编号
    private double price = 0.0;  //测试价格
    /**
     * skipNum counts questions already answered. skipNum 0 means not started, and skipNum equal to
     * questNum means finished. Both the button label and the click routing compare these two
     * values.
     */
    private int questNum, skipNum;   //题目个数与已测试题目数
    /**
     * Read from the detail reply. When true, the start button opens the payment screen whatever
     * the price or progress.
     */
    private boolean needBuy;    //是否需要购买
    /**
     * Empty until the first detail reply, so initView shows a blank title and image at first. They
     * are also passed to the payment screen.
     */
    private String picture = "", title = "";
    private int testNum = 0;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_test_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // getIntExtra gives 0 when the launching intent has no "testId" extra.
        testId = getIntent().getIntExtra("testId", 0);
        // This list is later given to the comment adapter; the detail handler clears and refills
        // this same object.
        commentList = new ArrayList<>();
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        getTestDetailLogic = (GetTestDetailLogic) getLogicByInterfaceClass(GetTestDetailLogic.class);
        addTestCommentLogic = (AddTestCommentLogic) getLogicByInterfaceClass(AddTestCommentLogic.class);
        // The delete logic is not called in this class; it is handed to the comment adapter in
        // initView so list rows can start a deletion.
        deleteTestCommentLogic = (DeleteTestCommentLogic) getLogicByInterfaceClass(DeleteTestCommentLogic.class);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setText("测试详情");
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

        iv_test_img = (ImageView) findViewById(R.id.iv_test_img);
        // picture is still its initial empty value here. The real image is shown again after the
        // detail reply arrives.
        ImageLoaderUtil.displayImage(picture, iv_test_img);

        tv_test_name = (TextView) findViewById(R.id.tv_test_name);
        tv_test_name.setText(title);

        tv_test_desc = (TextView) findViewById(R.id.tv_test_desc);
        tv_tested_num = (TextView) findViewById(R.id.tv_tested_num);
        // Shows "0人" until the first reply updates testNum.
        tv_tested_num.setText(testNum + "人");

        btn_test_start = (Button) findViewById(R.id.btn_test_start);

        tv_test_question_num = (TextView) findViewById(R.id.tv_test_question_num);
        tv_test_time = (TextView) findViewById(R.id.tv_test_time);
        tv_test_value_old = (TextView) findViewById(R.id.tv_test_value_old);

        tv_test_value_new = (TextView) findViewById(R.id.tv_test_value_new);
        tv_buy_num_tag = (TextView) findViewById(R.id.tv_buy_num_tag);
        tv_wonderful_comment = (TextView) findViewById(R.id.tv_wonderful_comment);

        mlv_test_comment = (MyListView) findViewById(R.id.mlv_test_comment);
        mlv_test_comment.setFocusable(false);
        commentAdapter = new TestCommentListAdapter();
        commentAdapter.init(getActivity());
        commentAdapter.setData(commentList);
        // The adapter receives the delete logic so a row can ask for its comment to be removed;
        // this activity only sees the outcome as DELETE_TEST_COMMENT_SUCCESS.
        commentAdapter.setDelCommentLogic(deleteTestCommentLogic);
        mlv_test_comment.setAdapter(commentAdapter);

        et_test_comment = (EditText) findViewById(R.id.et_test_comment);
        et_test_comment.clearFocus();

        civ_my_headimg = (CircleImageView) findViewById(R.id.civ_my_headimg);
        // The avatar next to the comment box comes from the current user's stored head image URL,
        // not from the test data.
        ImageLoaderUtil.displayImage(SoftInfo.getInstance().headImg, civ_my_headimg);
    }

    /**
     * 更新评论列表
     */
    private void refreshCommentList() {
        // The adapter is notified first, then either the empty-comment tip or the list is shown.
        // For example, zero comments shows the tip and hides the list, and three comments hides
        // the tip and shows the list.
        commentAdapter.notifyDataSetChanged();
        if (commentList.size() == 0) {
            findViewById(R.id.no_comment_tip).setVisibility(View.VISIBLE);
            mlv_test_comment.setVisibility(View.GONE);
        } else {
            findViewById(R.id.no_comment_tip).setVisibility(View.GONE);
            mlv_test_comment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, not only on creation, so returning from the question or
        // result screens refreshes progress and the button label.
        getTestDetailLogic.execute(testId);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Every state message is logged, whichever case it matches.
        TLog.log("msg==" + msg.obj.toString());
        switch (msg.what) {
            case FusionCode.GET_TEST_DETAIL_SUCCESS:
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    // An empty "error" value marks success. optString returns "" when the key is
                    // absent, so a reply without "error" also counts as success; any other value
                    // skips all view updates.
                    if (jsonObject.optString("error").equals("")) {
                        JSONObject test = jsonObject.optJSONObject("test");
                        JSONArray array = jsonObject.optJSONArray("commentList");

                        TestModel testModel = new TestModel(test);
                        // These fields are kept because onClickListener later forwards title,
                        // picture and price to the payment screen.
                        testNum = testModel.testNum;
                        picture = testModel.testImgUrl;
                        title = testModel.testTitle;
                        tv_tested_num.setText(testNum + "人");
                        ImageLoaderUtil.displayImage(picture, iv_test_img);
                        tv_test_name.setText(title);
                        tv_test_desc.setText(test.optString("description"));
                        /**
                         * 根据是否购买，设置按钮状态
                         */
                        needBuy = test.optBoolean("needBuy");
                        // skipNum, questNum and price are stored in fields because the click
                        // handler reads them later.
                        skipNum = test.optInt("skipNum");
                        questNum = test.optInt("questNum");
                        price = test.optDouble("price");

                        // The label is chosen in order. Price 0.0 always gives "开始测试", whatever
                        // the progress. A paid test that needs buying shows "购买 ￥" plus the price.
                        // A bought test shows "查看测试结果" when finished, for example skipNum 10 of
                        // questNum 10, and "开始测试" otherwise, for example 4 of 10.
                        if (price == 0.0) {
                            btn_test_start.setText("开始测试");
                        } else {
                            if (needBuy) {
                                btn_test_start.setText("购买 ￥" + price);
                            } else {
                                if (skipNum == questNum) {
                                    btn_test_start.setText("查看测试结果");
                                } else {
                                    btn_test_start.setText("开始测试");
                                }
                            }

                        }

                        // Only paid tests show the info block with question count, estimated
                        // minutes, current price and original price; free tests hide it.
                        if (price != 0.0) {
                            tv_buy_num_tag.setText("购买");
                            findViewById(R.id.ll_test_must_infos).setVisibility(View.VISIBLE);
                            tv_test_question_num.setText(questNum + "题");
                            tv_test_time.setText("约" + test.optInt("costTime") + "分钟");
                            tv_test_value_new.setText("￥" + price);
                            tv_test_value_old.setText("￥" + test.optDouble("origPrice"));
                            // The strike-through flag is added to the paint's existing flags.
                            tv_test_value_old.getPaint().setFlags(tv_test_value_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            tv_buy_num_tag.setText("测试");
                            findViewById(R.id.ll_test_must_infos).setVisibility(View.GONE);
                        }


                        // The list is cleared before the rebuild so each refetch replaces the old
                        // comments instead of appending duplicates.
                        commentList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            TestCommentModel commentModel = new TestCommentModel(array.optJSONObject(i));

                            commentList.add(commentModel);
                        }
                        refreshCommentList();

                        // The heading count comes from the test's "commentNum" field, not from the
                        // number of rows just added.
                        tv_wonderful_comment.setText("精彩评论(" + test.optInt("commentNum") + "条)");
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, so the views keep whatever they showed
                    // before.
                    e.printStackTrace();
                }
                break;
            case FusionCode.ADD_TEST_COMMENT_SUCCESS:
                TLog.log("ADD_TEST_COMMENT_SUCCESS");
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    if (jsonObject.optString("error").equals("")) {
                        // The input is cleared only after the server accepts the comment. A
                        // refetch then brings the new comment into the list.
                        et_test_comment.setText("");
                        getTestDetailLogic.execute(testId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FusionCode.DELETE_TEST_COMMENT_SUCCESS:
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    if (jsonObject.optString("error").equals("")) {
                        // After a deletion the whole detail is fetched again, which rebuilds the
                        // list and the comment count.
                        getTestDetailLogic.execute(testId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_test_start:
                // Final so the dialog button listeners below can add keys to it after this method
                // returns. testId is always included.
                final Bundle bundle = new Bundle();
                bundle.putInt("testId", testId);
                /**
                 * 未购买
                 */
                if (needBuy) {
                    // Request code 0 must match the check in onActivityResult, which refreshes the
                    // detail after a successful payment.
                    bundle.putString("title", title);
                    bundle.putString("picture", picture);
                    bundle.putDouble("price", price);
                    startAty4Result(0, ToPayTestActivity.class, bundle);
                } else {
                    /**
                     * 测试是免费的
                     */
                    if (price == 0.0) {
                        /**
                         * 未测试或已测完，从头开始
                         */
                        if (skipNum == 0 || skipNum == questNum) {

                            // A free test that is not started or already finished starts over at
                            // question 0. For example, skipNum 10 of questNum 10 opens the
                            // questions with skipNum 0 rather than showing a result.
                            bundle.putInt("questNum", questNum);
                            bundle.putInt("skipNum", 0);
                            startAty(QuestionDetailActivity.class, bundle);
                        } else {
                            /**
                             * 已测试未完，弹出对话框
                             */
                            final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
                            // The dialog can be dismissed by back, by touching outside, or by the
                            // close icon, and none of these starts a screen.
                            dialog.setContentView(R.layout.layout_dialog_test_schedule);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            TextView tv_dialog_content = (TextView) dialog.findViewById(R.id.tv_dialog_content);
                            // For example, skipNum 4 and questNum 10 shows that 4 were answered
                            // and 6 remain.
                            tv_dialog_content.setText("已经测试" + skipNum + "题，剩余" + (questNum - skipNum) + "题");
                            dialog.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.findViewById(R.id.btn_dialog_continue).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // "Continue" passes the saved skipNum so the question screen
                                    // resumes where the user stopped.
                                    bundle.putInt("questNum", questNum);
                                    bundle.putInt("skipNum", skipNum);
                                    startAty(QuestionDetailActivity.class, bundle);
                                    dialog.dismiss();
                                }
                            });
                            dialog.findViewById(R.id.btn_dialog_restart).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // "Restart" sends skipNum 0, discarding the saved position.
                                    bundle.putInt("questNum", questNum);
                                    bundle.putInt("skipNum", 0);
                                    startAty(QuestionDetailActivity.class, bundle);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        /**
                         * 已购买
                         */
                        if (skipNum == 0) {
                            // A bought paid test differs from a free one at the end: with skipNum
                            // 0 it starts from the first question, and with skipNum equal to
                            // questNum it opens the result screen instead of restarting.
                            bundle.putInt("questNum", questNum);
                            bundle.putInt("skipNum", skipNum);
                            startAty(QuestionDetailActivity.class, bundle);
                        } else if (skipNum == questNum) {
                            /**
                             * 查看测试结果
                             */
                            startAty(TestResultActivity.class, bundle);
                        } else {
                            /**
                             * 已测试未完，弹出对话框
                             */
                            final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
                            dialog.setContentView(R.layout.layout_dialog_test_schedule);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            TextView tv_dialog_content = (TextView) dialog.findViewById(R.id.tv_dialog_content);
                            // Same progress text as the free-test dialog, for example 3 of 8
                            // answered shows 5 remaining.
                            tv_dialog_content.setText("已经测试" + skipNum + "题，剩余" + (questNum - skipNum) + "题");
                            dialog.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.findViewById(R.id.btn_dialog_continue).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bundle.putInt("questNum", questNum);
                                    bundle.putInt("skipNum", skipNum);
                                    TLog.log("skipNum==" + skipNum);
                                    startAty(QuestionDetailActivity.class, bundle);
                                    dialog.dismiss();
                                }
                            });
                            dialog.findViewById(R.id.btn_dialog_restart).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bundle.putInt("questNum", questNum);
                                    bundle.putInt("skipNum", 0);
                                    startAty(QuestionDetailActivity.class, bundle);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                }
                break;
            case R.id.ivbtn_comment:
                // All spaces are removed before sending, so "nice test" is sent as "nicetest". The
                // box is emptied only when ADD_TEST_COMMENT_SUCCESS reports no error.
                addTestCommentLogic.execute(testId, et_test_comment.getText().toString().replace(" ", ""));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment screen's request code 0 with RESULT_OK is handled; a cancelled or other
        // result is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            int payStatus = data.getIntExtra("payStatus", 0);

            // payStatus 1 is success. Any other value, including the default 0 when the extra is
            // missing, shows the payment-failed toast.
            if (payStatus == 1) {
                AppConfigs.getInstance().pathUrl = "";
                // Refetching updates needBuy, so the button switches from the buy label to a start
                // label.
                getTestDetailLogic.execute(testId);
            } else {
                showToast("支付失败");
            }
        }
    }

    private void startAty(Class clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    private void startAty(Class clazz, @Nullable Bundle bundle) {
        // Every extra in the bundle is copied onto the intent, so the target screen reads
        // "testId", "questNum" and "skipNum" from its own extras.
        startActivity(new Intent(getActivity(), clazz).putExtras(bundle));
    }

    private void startAty4Result(int requestCode, Class clazz, @Nullable Bundle bundle) {
        startActivityForResult(new Intent(getActivity(), clazz).putExtras(bundle), requestCode);
    }
}
