/*
 * Shows one article: its title, web content, counters, like state, related articles and a preview
 * of its comments. It also lets the user comment, like the article and open related articles.
 * initData reads infoId from the intent, and initLogic fetches the four request objects that
 * initView and onActivityCreate then use, so initLogic has to run before both. onActivityCreate
 * starts the detail request, and each request's result comes back as a Message to
 * handleStateMessage, keyed by FusionCode values. A successful comment re-requests the whole
 * detail, while a successful like is reflected only locally through isPraised and likeNum.
 */
package cn.dalvinia.lemonheart.ui.infos;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.CommonAdapter.CommonAdapter;
import cn.dalvinia.lemonheart.adapter.CommonAdapter.ViewHolder;
import cn.dalvinia.lemonheart.adapter.InfoCommentListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MyListView;
import cn.dalvinia.lemonheart.logic.http.infos.AgreeInfoLogic;
import cn.dalvinia.lemonheart.logic.http.infos.DelInfoCommentLogic;
import cn.dalvinia.lemonheart.logic.http.infos.GetInfoDetailLogic;
import cn.dalvinia.lemonheart.logic.http.infos.SendInfoCommentLogic;
import cn.dalvinia.lemonheart.model.InfoCommentModel;
import cn.dalvinia.lemonheart.model.InfoModel;
import cn.dalvinia.lemonheart.ui.radio.CommentMoreActivity;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.StringUtil;
import cn.dalvinia.lemonheart.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class InfoDetailActivity extends BasicActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.tv_info_title)
    TextView tvInfoTitle;
    @BindView(R.id.wv_info_content)
    WebView wvInfoContent;
    @BindView(R.id.tv_read_num)
    TextView tvReadNum;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_info_time)
    TextView tvInfoTime;
    @BindView(R.id.tv_like_num_red)
    TextView tvLikeNumRed;
    @BindView(R.id.tv_like_it)
    TextView tvLikeIt;
    @BindView(R.id.mlv_related_read)
    MyListView mlvRelatedRead;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.btn_comment)
    ImageButton btnComment;
    @BindView(R.id.civ_user_img)
    CircleImageView civUserImg;
    @BindView(R.id.no_comment_tip)
    TextView noCommentTip;
    @BindView(R.id.mlv_comment)
    MyListView mlvComment;
    @BindView(R.id.tv_more_comments)
    TextView tvMoreComments;
    @BindView(R.id.iv_info_img)
    ImageView ivInfoImg;
    @BindView(R.id.tv_about_read)
    TextView tvAboutRead;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.gif_loading)
    GifImageView gifLoading;

    /**
     * The article id sent with every request; it is 0 when the intent has no infoId extra.
     */
    private int infoId = 0;
    private GetInfoDetailLogic getInfoDetailLogic;//获取资讯详情
    private SendInfoCommentLogic sendInfoCommentLogic;//发送资讯评论
    private DelInfoCommentLogic delInfoCommentLogic;//删除资讯评论
    /**
     * Backing lists shared with the two adapters. They are cleared and refilled in place, so the
     * adapters keep working on the same list objects.
     */
    private ArrayList<InfoModel> relatedInfoList;
    private CommonAdapter<InfoModel> infoAdapter;
    private InfoCommentListAdapter commentAdapter;
    private ArrayList<InfoCommentModel> commentList;
    private AgreeInfoLogic agreeInfoLogic;//点赞资讯
    /**
     * Like state and count as known locally. Both are set from the detail response and flipped by
     * each successful like request.
     */
    private boolean isPraised = false;
    private int likeNum;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_info_detail);
        // Binding right after setContentView makes the @BindView fields available to initView and
        // all later code.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        relatedInfoList = new ArrayList<>();
        commentList = new ArrayList<>();
        infoId = getIntent().getIntExtra("infoId", 0);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        getInfoDetailLogic = (GetInfoDetailLogic) getLogicByInterfaceClass(GetInfoDetailLogic.class);
        sendInfoCommentLogic = (SendInfoCommentLogic) getLogicByInterfaceClass(SendInfoCommentLogic.class);
        delInfoCommentLogic = (DelInfoCommentLogic) getLogicByInterfaceClass(DelInfoCommentLogic.class);
        agreeInfoLogic = (AgreeInfoLogic) getLogicByInterfaceClass(AgreeInfoLogic.class);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        titleLeftText.setSingleLine(true);
        titleLeftText.setText("资讯详情");
        // Both lists are made non-focusable so they do not take focus from the enclosing
        // ScrollView when their data is filled in.
        mlvRelatedRead.setFocusable(false);
        mlvComment.setFocusable(false);

        //资讯相关阅读
        infoAdapter = new CommonAdapter<InfoModel>(getActivity(), R.layout.item_about_info, relatedInfoList) {
            @Override
            protected void convert(ViewHolder holder, InfoModel infoModel, int position) {
                // Each related row shows the title, picture and three counters of one InfoModel
                // from relatedInfoList.
                holder.setText(R.id.tv_info_title, infoModel.infoTitle);
                holder.setIvByUrl(R.id.iv_info_pic, infoModel.infoPic);
                holder.setText(R.id.tv_read_num, infoModel.readNum + "");
                holder.setText(R.id.tv_comment_num, infoModel.commentNum + "");
                holder.setText(R.id.tv_like_num, infoModel.likeNum + "");
            }
        };
        mlvRelatedRead.setAdapter(infoAdapter);
        mlvRelatedRead.setOnItemClickListener(this);
        //资讯评论
        commentAdapter = new InfoCommentListAdapter();
        commentAdapter.init(getActivity());
        // The comment adapter receives the delete request object so its rows can delete comments;
        // delInfoCommentLogic must already be set, which initLogic does.
        commentAdapter.setDelCommentLogic(delInfoCommentLogic);
        commentAdapter.setData(commentList);
        mlvComment.setAdapter(commentAdapter);
        // The empty-comment tip stays hidden until a detail response decides whether to show it.
        noCommentTip.setVisibility(View.GONE);
        tvMoreComments.setOnClickListener(this);
        btnComment.setOnClickListener(this);

        wvInfoContent.getSettings().setJavaScriptEnabled(true);
        wvInfoContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links inside the article content open in the same WebView rather than in another
                // app.
                view.loadUrl(url);
                return true;
            }
        });
        tvLikeIt.setOnClickListener(this);
        ImageLoaderUtil.displayImage(SoftInfo.getInstance().headImg, civUserImg);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The first detail request; its result arrives later in handleStateMessage.
        getInfoDetailLogic.execute(infoId);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.GET_INFO_DETAIL_SUCCESS://获取信息详情成功
                try {
                    // The payload is the response JSON as text, with isPraised, info, relatedList
                    // and commentList at its top level; missing keys yield defaults from the opt
                    // methods instead of exceptions.
                    JSONObject dataObject = new JSONObject(msg.obj.toString());
                    isPraised = dataObject.optBoolean("isPraised");
                    InfoModel infoModel = new InfoModel(dataObject.optJSONObject("info"));

                    tvInfoTitle.setText(infoModel.infoTitle);
                    likeNum = infoModel.likeNum;
                    tvReadNum.setText(infoModel.readNum + "");
                    tvCommentNum.setText(infoModel.commentNum + "");
                    tvLikeNum.setText(infoModel.likeNum + "");
                    tvInfoTime.setText(infoModel.addTimeStr);
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), isPraised ? R.drawable.icon_has_like_red : R.drawable.icon_unlike_gray);
                    // setCompoundDrawables draws only within bounds already set on the drawable,
                    // so the bounds are first set to its minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvLikeIt.setCompoundDrawables(null, drawable, null, null);
                    tvLikeIt.setText(isPraised ? "作者已收到，谢谢您" : "喜欢就给文章点赞吧");
                    tvLikeNumRed.setText(likeNum + "人已赞");

                    wvInfoContent.loadUrl(infoModel.url);

                    // The lists are cleared only after the reply has parsed as JSON, so a reply
                    // that is not valid JSON leaves the previously shown items in place.
                    relatedInfoList.clear();
                    commentList.clear();
                    JSONArray infoArray = dataObject.optJSONArray("relatedList");
                    // A missing array gives null, which ends the loop at once and leaves the list
                    // empty; the comment loop below behaves the same way.
                    for (int i = 0; infoArray != null && i < infoArray.length(); i++) {
                        relatedInfoList.add(new InfoModel(infoArray.optJSONObject(i)));
                    }
                    infoAdapter.notifyDataSetChanged();
                    JSONArray commentArray = dataObject.optJSONArray("commentList");
                    for (int i = 0; commentArray != null && i < commentArray.length(); i++) {
                        commentList.add(new InfoCommentModel(commentArray.optJSONObject(i)));
                    }
                    commentAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // This runs even after a parse failure, so the loading animation is replaced
                    // by the content 2000 ms later either way.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gifLoading.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                        }
                    }, 2000);
                    // Example: a reply with no related items and two comments hides the
                    // related-reading header, and because commentList has size 2 it also hides the
                    // no-comment tip.
                    tvAboutRead.setVisibility(relatedInfoList.size() > 0 ? View.VISIBLE : View.GONE);
                    noCommentTip.setVisibility(commentList.size() == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case FusionCode.GET_INFO_DETAIL_ERROR://获取信息详情失败
                showToast(msg.obj.toString());
                break;
            case FusionCode.SEND_INFO_COMMENT_SUCCESS://发送信息评论成功
                // Once a comment is accepted, the input is cleared and the full detail is fetched
                // again so the new comment and updated counts appear.
                etComment.setText("");
                getInfoDetailLogic.execute(infoId);
                break;
            case FusionCode.SEND_INFO_COMMENT_ERROR://发送信息评论失败
                showToast(msg.obj.toString());
                break;
            case FusionCode.AGREE_INFO_SUCCESS://点赞成功
                // Each success flips the state, so the like request works as a toggle. Example:
                // likeNum 5 and not praised becomes praised with 6, and a second success returns
                // to 5. Only the red count text changes; tvLikeNum keeps the value from the last
                // detail load.
                isPraised = !isPraised;
                likeNum = isPraised ? (likeNum + 1) : (likeNum - 1);
                Drawable drawable = ContextCompat.getDrawable(getActivity(), isPraised ? R.drawable.icon_has_like_red : R.drawable.icon_unlike_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvLikeIt.setCompoundDrawables(null, drawable, null, null);
                tvLikeIt.setText(isPraised ? "作者已收到，谢谢您" : "喜欢的话，请点赞");
                tvLikeNumRed.setText(likeNum + "人已赞");
                break;
            case FusionCode.AGREE_INFO_ERROR://点赞失败
                showToast(msg.obj.toString());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped related article as a new screen and closes this one, so pressing back
        // skips the article just left.
        startActivity(new Intent(getActivity(), InfoDetailActivity.class).putExtra("infoId", relatedInfoList.get(position).infoId));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_comments:
                // The full comment list opens only when more than three comments are loaded.
                // Example: 3 comments shows the toast, while 4 opens CommentMoreActivity for this
                // infoId.
                if (commentList == null || commentList.size() <= 3) {
                    ToastUtil.show("没有更多评论");
                } else {
                    startActivity(new Intent(getActivity(), CommentMoreActivity.class).putExtra("infoId", infoId));
                }
                break;
            case R.id.btn_comment:
                // Empty input is refused here with a toast, and no request is sent.
                if (!StringUtil.isNullOrEmpty(etComment.getText().toString())) {
                    sendInfoCommentLogic.execute(infoId, etComment.getText().toString());
                } else {
                    ToastUtil.show("评论不能为空");
                }
                break;
            case R.id.tv_like_it:
                // The same request is sent whether or not the article is liked; the success
                // handler decides the new state by flipping isPraised.
                agreeInfoLogic.execute(infoId);
                break;
        }

    }

    @Override
    protected void onPause() {
        // The article page reloads on every pause, before the superclass's pause handling runs.
        wvInfoContent.reload();
        super.onPause();
    }
}
