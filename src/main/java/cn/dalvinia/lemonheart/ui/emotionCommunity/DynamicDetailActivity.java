/*
 * Shows one community post (a "secret") with its comments in a list, and lets the user comment,
 * reply, praise, share, report or delete it. Lifecycle hooks fetch the logic objects and build an
 * adapter over a mixed list: the DynamicModel first, then SecretCommentModel entries. They then
 * start the detail request. Results arrive as messages in handleStateMessage, which rebuilds the
 * list, reloads after a comment, or forwards events to ChooseTopicActivityNew. The reply target
 * lives in targetId and targetPhoneNum; each load resets it to the post's author, and
 * onCommentClick changes it from the adapter callback.
 */
package cn.dalvinia.lemonheart.ui.emotionCommunity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.DynamicDetailAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.ShareLayout;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.logic.http.AddCommentLogic;
import cn.dalvinia.lemonheart.logic.http.DeleteSecretLogic;
import cn.dalvinia.lemonheart.logic.http.DynamicDetailLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseCommentLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseSecretLogic;
import cn.dalvinia.lemonheart.logic.http.ReportSecretLogic;
import cn.dalvinia.lemonheart.model.DynamicModel;
import cn.dalvinia.lemonheart.model.SecretCommentModel;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.TLog;
import cn.dalvinia.lemonheart.util.TakeScreenShot;
import cn.dalvinia.lemonheart.util.ToastUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives adapter callbacks through ClickCallBack: comment taps choose the reply target, and
 * like-client ids are stored in clientId_2.
 */
public class DynamicDetailActivity extends BasicActivity implements DynamicDetailAdapter.ClickCallBack{
	private ListView listview;
	private DynamicDetailAdapter adapter;
	/**
	 * Backing list for the adapter: index 0 holds the DynamicModel and later indexes hold
	 * comments. A trailing null may be appended as a filler row once the no-comment tip is hidden.
	 */
	private List<Object> list;
	private ImageView titleRightImg;
	private EditText commentEditText;
	private DynamicDetailLogic dynamicDetailLogic;
	private AddCommentLogic addCommentLogic;
	private PraiseCommentLogic praiseCommentLogic;
	private PraiseSecretLogic praiseSecretLoic;
	private ReportSecretLogic reportLogic;
	private DeleteSecretLogic deleteSecretLogic;
	private String dynamicID;
	/**
	 * Parsed comments, cleared and refilled on every detail load before being copied into list.
	 */
	private List<SecretCommentModel> commentList;
	private String topicName;
	private DynamicModel model;
	private String targetPhoneNum;
	private String userPhoneNum;
	private String isLogin;
	private String getUserPhoneNum;
	private RelativeLayout rootLay;
	private View floatLay;
	private CircleImageView commentToUserImg;//评论输入框前的图像
	private TextView noCommentTip;
	private int checkedPosition;
	private Bitmap bitmap;
	private boolean isShow;
	private String clientId_1;
	private String clientId_2;
	private int pmWidth;
	private int pmHeight;
	/**
	 * Comment id that the next comment replies to; 0 means the comment targets the post itself, as
	 * set on load and when the post row is tapped.
	 */
	private int targetId = 0;
	private int noticeTypeNum = 3;
	/**
	 * Starts the first detail request, which needs dynamicDetailLogic from initLogic and dynamicID
	 * from initData to be set by then.
	 */
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// The login flag defaults to "0" when the key is absent.
		SharedPreferences sharedPreferences = getSharedPreferences("LemonHeart", Context.MODE_PRIVATE);
		isLogin = sharedPreferences.getString("isLogin", "0");
		userPhoneNum = SoftInfo.getInstance().userPhoneNum;
		dynamicDetailLogic.execute(userPhoneNum, dynamicID, true);
		inputListener(); // 监听输入状态
	}
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_dynamic_detail);
		WindowManager wm = this.getWindowManager();
		// Screen width in pixels, later copied into the adapter's static pmWidth in initData.
		pmWidth = wm.getDefaultDisplay().getWidth();
		pmHeight = wm.getDefaultDisplay().getHeight();
	}
	@Override
	protected void initSystem(Bundle savedInstanceState) {
		super.initSystem(savedInstanceState);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The extra key is spelled "dinamicID"; callers must use that exact key or dynamicID stays
		// null.
		dynamicID = getIntent().getStringExtra("dinamicID");
		topicName = getIntent().getStringExtra("topicName");
		checkedPosition = getIntent().getIntExtra("checkedPosition", 0);
		isShow = getIntent().getBooleanExtra("isShow", false);
		commentList = new ArrayList<SecretCommentModel>();
		list = new ArrayList<Object>();
		adapter = new DynamicDetailAdapter();
		adapter.init(this);
		adapter.setData(list);
		// Static field, so the width is shared by every DynamicDetailAdapter instance; pmWidth
		// must already be measured in initContentView, or the adapter gets 0.
		DynamicDetailAdapter.pmWidth = pmWidth;
		adapter.setShow(isShow);
		// These logic objects come from initLogic; if initData ran first they would be null here.
		adapter.setPraiseCommentLogic(praiseCommentLogic);
		adapter.setPraiseSecretLogic(praiseSecretLoic);
		adapter.setReportLogic(reportLogic);
		adapter.setDeleteSecretLogic(deleteSecretLogic);
		adapter.setCallback(this);
	}

	@Override
	protected void initView() {
		super.initView();
		commentEditText = (EditText) findViewById(R.id.comment_edittext);
		commentEditText.setFocusable(true);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		initTitleLeftTextEvent(true);
		titleLeftText.setText(topicName);
		titleRightImg = (ImageView) findViewById(R.id.right_img);
		titleRightImg.setImageResource(R.drawable.secret_detail_more_icon);
		// Padding of 8dp horizontally and 18dp vertically enlarges the touch area around the
		// "more" icon without changing its image.
		titleRightImg.setPadding(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 18), DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 18));
		rootLay = (RelativeLayout) findViewById(R.id.root_lay);
		floatLay = findViewById(R.id.float_lay);
		// Hidden until inputListener detects the soft keyboard; tapping it then closes the
		// keyboard.
		floatLay.setVisibility(View.GONE);
		commentToUserImg = (CircleImageView) findViewById(R.id.comment_to_user_img);
		noCommentTip = (TextView) findViewById(R.id.no_comment_tip);
		noCommentTip.setVisibility(View.GONE);
		ImageLoaderUtil.displayImage(SoftInfo.getInstance().headImg, commentToUserImg);
	}

	@Override
	protected void initViewEvent() {
		super.initViewEvent();
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		dynamicDetailLogic = (DynamicDetailLogic) getLogicByInterfaceClass(DynamicDetailLogic.class);
		addCommentLogic = (AddCommentLogic) getLogicByInterfaceClass(AddCommentLogic.class);
		praiseCommentLogic = (PraiseCommentLogic) getLogicByInterfaceClass(PraiseCommentLogic.class);
		praiseSecretLoic = (PraiseSecretLogic) getLogicByInterfaceClass(PraiseSecretLogic.class);
		reportLogic = (ReportSecretLogic) getLogicByInterfaceClass(ReportSecretLogic.class);
		deleteSecretLogic = (DeleteSecretLogic) getLogicByInterfaceClass(DeleteSecretLogic.class);
	}

	/**
	 * 详情初始化
	 * @param responseData
	 * @Title: initDynamicDetail
	 */
	private void initDynamicDetail(String responseData) {
		try {
			// Both lists are cleared so a reload, such as the one after posting a comment,
			// replaces rows rather than duplicating them.
			list.clear();
			commentList.clear();
			JSONObject jo = new JSONObject(responseData);
			JSONObject secretObj = jo.getJSONObject("secret");
			model = new DynamicModel(secretObj);
			list.add(model);
			clientId_1 = model.getClientNumber();
			// Each load resets the reply target to the post's author with targetId 0, so a pending
			// reply to a comment is dropped after a refresh.
			targetId = 0;
			targetPhoneNum = model.getUserPhoneNum();
			JSONArray jsonArray = jo.getJSONArray("comments");
			// ---------判断评论列表是否为空，显示提示语
			if (jsonArray.length() == 0) {
				noCommentTip.setVisibility(View.VISIBLE);
			} else {
				noCommentTip.setVisibility(View.GONE);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = jsonArray.getJSONObject(i);
				// Each of these getters throws JSONException when its key is missing; the catch
				// then leaves list holding only the entries added so far, and the adapter is not
				// notified.
				String userPhoneNum = temp.getString("userPhoneNum");
				String userHeadImgUrl = temp.getString("user_headimg");
				String userName = temp.getString("user_nickname");
				String clientNumber = temp.getString("clientNumber");
				temp.getString("commentTime");

				String commentTIme = temp.getString("commentTime");
				String userLocation = temp.getString("user_city");
				String likeCount = temp.getString("praiseNum");
				String commentContent = temp.getString("content");
				boolean praise = temp.getBoolean("isPrasied");
				int commentID = temp.getInt("commentId");
				int userType = temp.getInt("user_type");
				int dynamicID = temp.getInt("secretId");
				int commentCount = temp.getInt("reportNum");
				int transmitCount = temp.getInt("shareNum");
				// The expert flag is true only when the field is exactly the string "1".
				boolean isExport = temp.getString("isExpertComment").equals("1") ? true : false;
				String targetPhoneNum = temp.getString("targetPhoneNum");
				int targeteId = temp.getInt("targetId");
				SecretCommentModel scm = new SecretCommentModel(userPhoneNum, userHeadImgUrl, userName,
						clientNumber, commentTIme, userLocation, likeCount, commentContent, praise, commentID, userType, dynamicID, commentCount, transmitCount, isExport, targetPhoneNum , targeteId);
				// targetNickName is read only when present, so its absence does not abort parsing.
				if(temp.has("targetNickName")){
					scm.setTargetUserName(temp.getString("targetNickName"));
				}
				commentList.add(scm);
			}
			setListData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs 300 ms later, after the list has laid out, even when parsing failed. If the
		// no-comment tip is showing and the list is taller than the screen height minus 200dp, a
		// null filler row is added and the tip hidden. Example: screenHeight 1920 and 200dp = 600
		// px at density 3 give 1320, so a list height of 1400 triggers the filler.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				int height = listview.getHeight();
				int screnHeight = AppConfigs.getInstance().screenHeight - DensityUtil.dip2px(getActivity(), 200);
				if (noCommentTip.isShown() && height > screnHeight) {
					list.add(null);
					noCommentTip.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}
			}
		}, 300);
	}

	/**
	 * Appends the parsed comments after the post entry in server order, then redraws once.
	 */
	private void setListData() {
		for (SecretCommentModel pcm : commentList) {
			list.add(pcm);
		}
		adapter.notifyDataSetChanged();
	}

	public void onClickListener(View v) {
		switch (v.getId()) {
			// Posts the text with all spaces stripped, so "hi there" is sent as "hithere".
			// targetPhoneNum and targetId decide whether it answers the post or a comment.
			case R.id.publish_comment_bn :// 评论
				if (checkComment()) {
					addCommentLogic.execute(SoftInfo.getInstance().userPhoneNum, dynamicID,
							commentEditText.getText().toString().replaceAll(" ", ""), targetPhoneNum , targetId);
				} else {
					showToast("请输入评论内容");
				}
				break;
			case R.id.float_lay:
				hideSoftKeyboard();
				break;
			case R.id.right_img:
				showMoreLay();
				break;
		}
	}

	/**
	 * True when the text still has content after removing spaces; only the space character is
	 * removed, so tabs or newlines alone count as content.
	 */
	private boolean checkComment() {
		return !commentEditText.getText().toString().replaceAll(" ", "").equals("");
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case FusionCode.GET_SECRETS_DETAIL_REQUEST_SUCCESS: {
				initDynamicDetail((String) msg.obj);
			}
			break;
			// On success the keyboard is closed, the input and hint are cleared, and the detail is
			// reloaded, which also resets the reply target. The reload passes false where the
			// first load passes true.
			case FusionCode.ADD_COMMENT_REQUEST_SUCCESS: {
				hideSoftKeyboard();
				showToast("评论成功");
				commentEditText.setText("");
				commentEditText.setHint("");
				dynamicDetailLogic.execute(SoftInfo.getInstance().userPhoneNum, dynamicID, false);
			}
			break;
			// Both praise results only forward ON_APPROVE_ICON_CLICK to ChooseTopicActivityNew;
			// this screen does not reload.
			case FusionCode.PRAISE_COMMENT_REQUEST_SUCCESS: {
				sendMessage(FusionCode.ON_APPROVE_ICON_CLICK, "", ChooseTopicActivityNew.class);
			}
			break;
			case FusionCode.PRAISE_SECRET_SUCCESS: {
				sendMessage(FusionCode.ON_APPROVE_ICON_CLICK, "", ChooseTopicActivityNew.class);
			}
			break;
			case FusionCode.ON_DELETE_SECRET_ERROR: {
				showToast(msg.obj.toString());
			}
			break;
			// Any of these failures shows the server message, asks ChooseTopicActivityNew to
			// refresh, and closes this screen after a one-second delay.
			case FusionCode.GET_SECRETS_DETAIL_REQUEST_ERROR:
			case FusionCode.ADD_COMMENT_REQUEST_ERROR:
			case FusionCode.PRAISE_COMMENT_REQUEST_ERROR:
			case FusionCode.PRAISE_SECRET_ERROR: {
				showToast((String) msg.obj);
				sendMessage(FusionCode.REFRESH_COMMUNITY_LIST, "", ChooseTopicActivityNew.class);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
			}
			break;
			case FusionCode.ON_DELETE_SECRET_SUCCESS: {
				showToast("删除成功");
				sendMessage(FusionCode.ON_DELETE_SECRET_SUCCESS, "", ChooseTopicActivityNew.class);
				finish();
			}
			break;
			// Captures a screenshot before opening the share panel; the panel's item click
			// captures again through getBitmap.
			case FusionCode.ON_SHARE_SERSCRET_CLICK: {
				takeScreenShot();
				openShare();
			}
			break;
		}
	}
	/**
	 * Result callback for the umeng ShareAction; each case only logs the platform and shows a
	 * toast.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA share_media) {
			TLog.log("share_media=="+share_media);
			ToastUtil.show("分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			TLog.log("share_media=="+share_media);
			if(throwable!=null){
				TLog.warn("throw:"+throwable.getMessage());
			}
			ToastUtil.show("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			TLog.log("share_media=="+share_media);
			ToastUtil.show("取消分享");
		}
	};

	private void openShare() {
		// The share link is built from dynamicID with a from=share parameter; the id is
		// concatenated without encoding.
		String TargetUrl =  "http://share-host.example:8008/holdList_detail.html?secretId="+dynamicID+"&from=share";

		ShareLayout shareLayout = new ShareLayout(getActivity()) {
			@Override
			public void itemClick(SHARE_MEDIA share_media) {

				// getBitmap recaptures the screen at click time, recycling the bitmap taken before
				// the panel opened.
				UMImage shareImage = new UMImage(getActivity(),getBitmap());

				//调用分享接口
				new ShareAction(getActivity())
						.withText(getString(R.string.app_name))
						.withTitle(model.getDynamicContent())
						.withMedia(shareImage)
						.withTargetUrl(TargetUrl)
						.setPlatform(share_media)
						.setCallback(umShareListener)
						.share();

			}
		};

		//获取根目录，在activity中随便找一个控件就可以
		View root = (View) getActivity().findViewById(R.id.root_lay);
		// Anchored to the root layout at the bottom centre of the window.
		shareLayout.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 生成图片
	 * @Title: takeScreenShot
	 */
	private void takeScreenShot() {
		// The previous capture is recycled before it is replaced, so this activity keeps at most
		// one screenshot bitmap.
		if (bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		bitmap = TakeScreenShot.takeScreenShot(this);
	}

	private Bitmap getBitmap() {
		if (bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		bitmap = TakeScreenShot.takeScreenShot(this);
		return bitmap;
	}

	/**
	 * @Title: showMoreLay
	 */
	private void showMoreLay() {
		// Does nothing until the detail has loaded and model is set.
		if (model == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		ViewGroup container = null;
		// The post's owner, matched by phone number, gets the layout with the delete entry and a
		// 95dp-high popup; others get a 50dp one.
		if (model.getUserPhoneNum().equals(SoftInfo.getInstance().userPhoneNum)) {
			container = (ViewGroup) inflater.inflate(R.layout.layout_delete_share_report, null);
		} else {
			container = (ViewGroup) inflater.inflate(R.layout.layout_share_report, null);
		}
		LinearLayout rootView = (LinearLayout) container.findViewById(R.id.popup_root);
		rootView.setBackgroundResource(R.drawable.secret_detail_more_lay_bg);
		int padding = DensityUtil.dip2px(getActivity(), 3);
		rootView.setPadding(padding, padding, padding, padding);
		int width = DensityUtil.dip2px(getActivity(), 100);
		int height = 0;
		if (model.getUserPhoneNum().equals(SoftInfo.getInstance().userPhoneNum)) {
			height = DensityUtil.dip2px(getActivity(), 95);
		} else {
			height = DensityUtil.dip2px(getActivity(), 50);
		}
		container.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		final PopupWindow popupWindow = new PopupWindow(getActivity());
		initPopupView(popupWindow, container, model);
		popupWindow.setWidth(width);
		popupWindow.setHeight(height);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
		popupWindow.setContentView(container);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		int[] location = new int[2];
		titleRightImg.getLocationOnScreen(location);
		// Places the popup half a popup width left of the icon's left edge, just below the icon.
		// Example: icon at x=1000, y=60 with height 150, and width 100dp = 300 px, give a popup at
		// (850, 210).
		popupWindow.showAtLocation(rootLay, Gravity.NO_GRAVITY, location[0] - width / 2, location[1] + titleRightImg.getHeight());
	}

	private void initPopupView(final PopupWindow popupWindow, View container, final DynamicModel model) {
		// The delete entry is wired only for the owner, the only case whose layout was inflated
		// with delete_lay.
		if (model.getUserPhoneNum().equals(SoftInfo.getInstance().userPhoneNum)) {
			LinearLayout deleteLay = (LinearLayout) container.findViewById(R.id.delete_lay);
			deleteLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Touch listeners rather than click listeners drive the dialog buttons: DOWN
					// tints the text blue, MOVE outside the bounds turns it black, and UP inside
					// the bounds acts.
					final WarningDialog warningDialog = new WarningDialog(getActivity(), "删除秘密", "亲，确定要删除这条秘密吗？", false, false, false);
					warningDialog.show();
					warningDialog.cancelLay.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									warningDialog.cancelText.setTextColor(getResources().getColor(R.color.blue));
									break;
								case MotionEvent.ACTION_MOVE:
									if (event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight()) {
										warningDialog.cancelText.setTextColor(getResources().getColor(R.color.black));
									}
									break;
								case MotionEvent.ACTION_UP:
									if (event.getX() > 0 && event.getX() < v.getWidth() && event.getY() > 0 && event.getY() < v.getHeight()) {
										warningDialog.cancelText.setTextColor(getResources().getColor(R.color.black));
										// The delete result comes back as ON_DELETE_SECRET_SUCCESS
										// or ON_DELETE_SECRET_ERROR in handleStateMessage.
										deleteSecretLogic.execute(model.getDynamicID(), true);
										warningDialog.dismiss();
									}
									break;
							}
							// Returning false leaves the event unconsumed, so the view's other
							// touch handling still runs.
							return false;
						}
					});
					warningDialog.confirmLay.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int[] location = new int[2];
							switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									warningDialog.confirmText.setTextColor(getResources().getColor(R.color.blue));
									break;
								case MotionEvent.ACTION_MOVE:
									v.getLocationOnScreen(location);
									if (event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight()) {
										warningDialog.confirmText.setTextColor(getResources().getColor(R.color.black));
									}
									break;
								case MotionEvent.ACTION_UP:
									v.getLocationOnScreen(location);
									if (event.getX() > 0 && event.getX() < v.getWidth() && event.getY() > 0 && event.getY() < v.getHeight()) {
										warningDialog.confirmText.setTextColor(getResources().getColor(R.color.black));
										warningDialog.dismiss();
									}
									break;
							}
							return false;
						}
					});
					// The labels are set so the confirm side reads 取消 and the cancel side reads
					// 确定. Matching this, the cancelLay listener is the one that deletes, and
					// confirmLay only dismisses.
					warningDialog.confirmText.setText("取消");
					warningDialog.cancelText.setText("确定");
				}
			});
		}
		LinearLayout shareLay = (LinearLayout) container.findViewById(R.id.share_lay);
		shareLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//分享
				popupWindow.dismiss();
				takeScreenShot();
				openShare();
			}
		});
		LinearLayout reportLay = (LinearLayout) container.findViewById(R.id.report_lay);
		reportLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports without a confirmation step; handleStateMessage handles no result code
				// for reporting.
				reportLogic.execute(model.getDynamicID());
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 监听输入法的软键盘举动
	 * @Title: inputListener
	 */
	private void inputListener() {
		// Infers the soft keyboard from the gap between the window root view's height and
		// rootLay's height.
		rootLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private int preHeight = 0;
			@Override
			public void onGlobalLayout() {
				int height;
				height = rootLay.getRootView().getHeight() - rootLay.getHeight();
				// preHeight skips repeated layouts with the same gap, so visibility changes only
				// when the gap changes.
				if (preHeight == height) {
					return;
				} else {
					preHeight = height;
				}
				// A gap over 100 px counts as the keyboard being shown. Example: root 1920 and
				// rootLay 1100 give 820, showing floatLay; a gap of 0 hides it.
				if (height > 100) {
					floatLay.setVisibility(View.VISIBLE);
				} else {
					floatLay.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onCommentClick(int position) {
		// Position 0 is the post itself, so the reply goes to its author with targetId 0 and no
		// hint; existing draft text is kept.
		if (position == 0) {
			targetId = 0;
			targetPhoneNum = model.getUserPhoneNum();
			clientId_1 = model.getClientNumber();
			commentEditText.setHint("");
			showSoftKeyboard();
		} else {
			// Any other position is treated as a comment row; the draft is cleared and the hint
			// names the user being answered.
			SecretCommentModel scm = (SecretCommentModel) list.get(position);
			targetId = scm.getCommentID();
			targetPhoneNum = scm.getUserPhoneNum(); //targetPhoneNum为点击项的手机号
			commentEditText.setText("");
			commentEditText.setHint("回复 " + scm.getUserName() + " :");
			clientId_1 = scm.getClientNumber();
			showSoftKeyboard();
		}
	}

	/**
	 * @Title: showSoftKeyboard
	 */
	private void showSoftKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); //显示键盘
		if (inputManager != null) {
			// Flag 0 makes a plain, non-forced request to show the keyboard for the edit text.
			inputManager.showSoftInput(commentEditText, 0);
		}
	}

	/**
	 * 隐藏软键盘
	 * @Title: hideSoftKeyboard
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses the decor view's window token, so the keyboard closes whichever view holds
			// focus.
			imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onGetLikeClientId(String likeClientId) {
		// Stores the id reported by the adapter callback.
		clientId_2 = likeClientId;
	}
}
