/*
 * Hosts two swipeable tabs, a chat-records list and a friends list, each a fragment with its own
 * handler, and keeps the tab buttons, underline bars and title "清除" action in step with the
 * selected page. Logic objects are fetched in initLogic and passed into the fragments when
 * initViewPager builds them, so initLogic must have run before initView. Messages arriving in
 * handleStateMessage are copied and forwarded to whichever fragment owns that kind of update.
 * Friend-request and deletion results trigger a friend-list reload plus a records refresh. A
 * static flag shows whether the screen exists between onCreate and onDestroy.
 */
package cn.dalvinia.lemonheart.ui.heartWord.IM.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.home.DelChatLogLogic;
import cn.dalvinia.lemonheart.logic.http.ChatRecordsLogic;
import cn.dalvinia.lemonheart.logic.http.IM.FriendsManageLogic;
import cn.dalvinia.lemonheart.service.LemonService;
import cn.dalvinia.lemonheart.ui.ActivityBases.TitleImgTextTextBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目名：喜柠心动-Android版
 * 模块名：我的倾诉通讯录界面
 */

public class MyPourOutActivityNew extends TitleImgTextTextBaseFragmentActivity {

	
	
	/***********************p1://定义***************************/
	//我的电话
	private Button callRecordsBn, MyFriendsBn;
	/**
	 * These are the underline bars under the tab buttons; setSlipLay colours the active one blue
	 * and the other gray.
	 */
	private ImageView callRecordsLineImg, myFriendsLineImg;
	
	//我的电话联系人
	private FragAdapter adapter;
	private ViewPager viewPager;
	/**
	 * Holds the two pages in order: index 0 is the chat records fragment and index 1 the friends
	 * list; the button handlers and setSlipLay depend on this order.
	 */
	private List<Fragment> fragmentList;
	//我当前的页卡编号
	private int curSelectionIndex = 0;
	
	//来判断是否第一次进来
	private boolean isFirstStart = true;
	
	
	/**
	 * Kept as fields so messages can be sent straight to each fragment's handler without looking
	 * them up through the adapter.
	 */
	private CallRecordsFragment callRecordsFragment;
	private FriendsListFragment friendsListFragment;
	
	private ChatRecordsLogic chatRecordsLogic;
	/**删除聊天记录**/
	private DelChatLogLogic mDelChatLogLogic;
	
	/**
	 * All five fields are filled from the same getLogicByInterfaceClass(FriendsManageLogic.class)
	 * call, and each is handed to the fragment for the action its comment names.
	 */
	private FriendsManageLogic addFriendsLogic;//添加好友
	private FriendsManageLogic getFriendsListLogic;//获取好友列表
	private FriendsManageLogic agreeRequestLogic;//同意添加好友
	private FriendsManageLogic disagreeRequestLogic;//拒绝添加好友
	private FriendsManageLogic deleteFriendRequestLogic;//删除好友
	
	
	
	/*********************p1://初始化*************************/
	/**
	 * 覆写初始化布局
	 * 
	 * */
	protected void initView() {
		// Runs the base setup first so titleText and titleRightText exist before they are set
		// here.
		super.initView();
		titleText.setText("我的倾诉");
		titleRightText.setText("清除");
		
		titleRightText.setTextColor(getResources().getColor(R.color.blue));
		
		
		callRecordsBn = (Button) findViewById(R.id.call_records_bn);
		MyFriendsBn = (Button) findViewById(R.id.my_friends_bn);
		
		callRecordsLineImg = (ImageView) findViewById(R.id.call_records_line_img);
		myFriendsLineImg = (ImageView) findViewById(R.id.my_friends_line_img);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Must come after the buttons and bars are found, because initViewPager ends by calling
		// setSlipLay, which colours them.
		initViewPager();
	}
	
	@Override
	public void onClickListener(View v) {
		super.onClickListener(v);
		// Tab buttons only move the pager; the highlight and curSelectionIndex are updated
		// afterwards by MyOnPageChangeListener.onPageSelected.
		switch (v.getId()) {
		case R.id.call_records_bn:
			//切换到聊天记录
			viewPager.setCurrentItem(0,true);
			break;
		case R.id.my_friends_bn:
			//切换到我的好友
			viewPager.setCurrentItem(1,true);
			break;
		case R.id.title_right_bn:
			// curSelectionIndex tells which tab is showing; the title action is only visible on
			// tab 0, because setSlipLay hides it for any other tab.
			if(curSelectionIndex == 0){
				//清除所有联系人
				callRecordsFragment.getHandler().sendMessage(getMsg(FusionCode.DELETE_CALL_RECORDS, null));
			}else{
				//清除所有好友
				callRecordsFragment.getHandler().sendMessage(getMsg(FusionCode.DELETE_MY_FRIENDS, null));
			}
			break;
		default:
			break;
		}
	}
	
	
	/*************************系统调用******************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// After the base onCreate, the service is told to cancel its notification and the static
		// flag marks the screen as present.
		super.onCreate(savedInstanceState);
		//通知服务
		sendMessage(FusionCode.CACEL_NOTFICATION, "", LemonService.class);
		isAlive = true;
	}


	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_my_pour_out);
	}
	@Override
	protected void initSystem(Bundle savedInstanceState) {
		super.initSystem(savedInstanceState);
		
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}
	@Override
	protected void initViewEvent() {
		super.initViewEvent();
	}
	@Override
	protected void initLogic() {
		super.initLogic();
		// initViewPager reads the fields filled here, so this hook must run before initView for
		// the fragments to get non-null logic objects.
		chatRecordsLogic = (ChatRecordsLogic) getLogicByInterfaceClass(ChatRecordsLogic.class);
		mDelChatLogLogic = (DelChatLogLogic) getLogicByInterfaceClass(DelChatLogLogic.class);
		addFriendsLogic = (FriendsManageLogic) getLogicByInterfaceClass(FriendsManageLogic.class);
		getFriendsListLogic = (FriendsManageLogic) getLogicByInterfaceClass(FriendsManageLogic.class);
		agreeRequestLogic = (FriendsManageLogic) getLogicByInterfaceClass(FriendsManageLogic.class);
		disagreeRequestLogic = (FriendsManageLogic) getLogicByInterfaceClass(FriendsManageLogic.class);
		deleteFriendRequestLogic = (FriendsManageLogic) getLogicByInterfaceClass(FriendsManageLogic.class);
	}
	
	protected void handleStateMessage(android.os.Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// These codes concern chat records and go to the first tab's fragment. A copy is sent
		// because the incoming Message is still being dispatched, and Android refuses to enqueue a
		// Message that is already in use.
		case FusionCode.RECORDCHATLOG:
		case FusionCode.DELCHATLOG:
		case FusionCode.ADD_FRIENDS_REQUEST_SUCCESS:
		case FusionCode.DELETE_CALL_RECORDS:
		case FusionCode.REFRESH_CALL_RECORDS_LIST:
			callRecordsFragment.getHandler().sendMessage(getMsgByMsg(msg));
			break;
		// Friend-list and new-message codes go to the second tab's fragment in the same way.
		case FusionCode.GET_FRIENDS_LIST_SUCCESS:
		case FusionCode.ON_RECEIVE_UCS_MESSAGE:
		case FusionCode.REFRESH_MY_FRIENDS_LIST:
		case FusionCode.REFRESH_NEW_MSG_NUM:
			friendsListFragment.getHandler().sendMessage(getMsgByMsg(msg));
			break;
		case FusionCode.DELETE_FRIENDS_SUCCESS://删除好友成功
			// After a friend is deleted, the list is fetched again and the records tab is asked to
			// refresh. The agree and disagree cases below follow the same three steps with a
			// different toast.
			getFriendsListLogic.execute("", "list", true);
			callRecordsFragment.getHandler().sendMessage(getMsg(FusionCode.REFRESH_CALL_RECORDS_LIST, null));
			showToast("删除成功");
			break;
		case FusionCode.AGREE_FRIENDS_APPLY_SUCCESS://同意添加好友成功
			getFriendsListLogic.execute("", "list", true);
			callRecordsFragment.getHandler().sendMessage(getMsg(FusionCode.REFRESH_CALL_RECORDS_LIST, null));
			showToast("接受成功");
			break;
		case FusionCode.DISAGREE_FRIENDS_APPLY_SUCCESS://拒绝添加好友成功
			getFriendsListLogic.execute("", "list", true);
			callRecordsFragment.getHandler().sendMessage(getMsg(FusionCode.REFRESH_CALL_RECORDS_LIST, null));
			showToast("拒绝成功");
			break;
		}
	}
	
	
	/**
	 * 
	 * 新建一个msg
	 * 
	 * */
	private Message getMsgByMsg(Message msg){
		// Copies only what and obj; arg1, arg2 and data are left unset, so receivers must read any
		// payload from obj.
		Message msgNew = new Message();
		msgNew.what = msg.what;
		msgNew.obj = msg.obj;
		return msgNew;
	}
	
	/**
	 * 获取新的msg
	 * 
	 * */
	private Message getMsg(int what,Object obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	/************************p1://自定义函数区域***********************/
	/**
	 * 
	 * 初始化viewPager
	 * 
	 * */
	private void initViewPager(){
		// Repeats the lookup from initView, so this method also works when called on its own.
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		callRecordsFragment = new CallRecordsFragment();
		// Each fragment gets its logic objects and, through init, the activity before it is added,
		// so both are in place when the pager first creates its views.
		callRecordsFragment.setChatRecordsLogic(chatRecordsLogic);
		callRecordsFragment.setmDelChatLogLogic(mDelChatLogLogic);
		callRecordsFragment.setAddFriendsLogic(addFriendsLogic);
		callRecordsFragment.init(this);
		friendsListFragment = new FriendsListFragment();
		friendsListFragment.setAgreeRequestLogic(agreeRequestLogic);
		friendsListFragment.setDeleteFriendRequestLogic(deleteFriendRequestLogic);
		friendsListFragment.setDisagreeRequestLogic(disagreeRequestLogic);
		friendsListFragment.setGetFriendsListLogic(getFriendsListLogic);
		friendsListFragment.init(this);
		fragmentList.add(callRecordsFragment);
		fragmentList.add(friendsListFragment);
		adapter = new FragAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setOffscreenPageLimit(0);
		// The caller picks the starting tab with the "position" extra. Without it the value is 1,
		// so the screen opens on the friends list; an extra of 0 opens chat records and shows the
		// "清除" action.
		int position = getIntent().getIntExtra("position", 1);
		viewPager.setCurrentItem(position,true);
		setSlipLay(position);
	}
	
	/**
	 * 
	 * 设置滑动条
	 * 
	 * */
	private void setSlipLay(int position){
		// Any value other than 0 is treated as the friends tab.
		if(position == 0){
			callRecordsBn.setTextColor(getResources().getColor(R.color.blue));
			MyFriendsBn.setTextColor(getResources().getColor(R.color.gray_text));
			callRecordsLineImg.setBackgroundColor(getResources().getColor(R.color.blue));
			myFriendsLineImg.setBackgroundColor(getResources().getColor(R.color.gray_text));
			titleRightText.setVisibility(View.VISIBLE);
		}else{
			callRecordsBn.setTextColor(getResources().getColor(R.color.gray_text));
			MyFriendsBn.setTextColor(getResources().getColor(R.color.blue));
			callRecordsLineImg.setBackgroundColor(getResources().getColor(R.color.gray_text));
			myFriendsLineImg.setBackgroundColor(getResources().getColor(R.color.blue));
			titleRightText.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 标记是否生存
	 * 
	 * */
	public static boolean isAlive = false;
	
	/**标记是否是打开状态**/
	private boolean isPause = true;
	@Override
	protected void onResume() {
		super.onResume();
		// Skips the first resume after creation; on later returns to the screen, the friends
		// fragment is asked to refresh its new-message count.
		if(isFirstStart == false){
			friendsListFragment.getHandler().sendMessage(getMsg(FusionCode.REFRESH_NEW_MSG_NUM, null));
		}
		isFirstStart = false;
		isPause = false;
	}
	
	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared here so code that checks isAlive sees false once the activity is destroyed.
		isAlive = false;
	}
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// isPause is true whenever the activity is not in the foreground, and it also starts true
		// before the first onResume.
		isPause = true;
	}

	/***********************p1://页卡监听事件*******************************/

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Keeps curSelectionIndex and the tab highlight in step with the page, whether it changed
		 * by a swipe or by setCurrentItem from a tab button.
		 */
		public void onPageSelected(int position) {
			curSelectionIndex = position;
			setSlipLay(position);
		}
		public void onPageScrolled(int moveTo, float position, int arg2) {
		}
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
