/*
 * Shows another user's profile: a header with avatar, nickname, city, sex, focused-expert and fan
 * counts and a follow button, above a paged list of the posts that user published. On creation it
 * sends two requests, one for the profile and one for the first page of posts. Their results come
 * back as messages to handleStateMessage, which fills the header through setUserInfo and adds
 * posts to publishedList. Pull-down resets startRow to 0 and reloads, while pull-up sets startRow
 * to the list size and fetches the next page. The follow button flips isFocus and focusNum locally
 * before sending the request, and setFocus redraws the button from those two fields.
 */
package cn.dalvinia.lemonheart.ui.emotionCommunity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.PublishedAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.GetSecretByUserLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseSecretLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.FocusUserLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.GetUserHomePageLogic;
import cn.dalvinia.lemonheart.model.SecretModel;
import cn.dalvinia.lemonheart.ui.IM.ChatActivityNew;
import cn.dalvinia.lemonheart.ui.personCenter.FocusedExpertIcon;
import cn.dalvinia.lemonheart.ui.personCenter.MyFansActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.SoftInfo;

import com.yzxIM.data.CategoryId;
import com.yzxIM.data.db.ConversationInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back icon and as the listener for both the pull-down
 * refresh and the pull-up load-more of the pull-to-refresh view.
 */
public class UserHomePageActivity extends BasicActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Id of the shown profile, read from the "userId" extra; it is sent with every profile, posts
     * and follow request, and the page closes at once without it.
     */
    private String          userId;
    /**
     * Whether the current user follows this profile; set from the server's focusState, then
     * flipped locally on each follow click.
     */
    private boolean         isFocus;
    private String          userLocation;
    private String          userImg, userNick;
    /**
     * focusNum is the fan count shown under the follow button; each follow click changes it by
     * one, so the number moves before the server answers.
     */
    private int             secretNum, focusNum;
    private GetUserHomePageLogic getInfoLogic;
    private FocusUserLogic   focusLogic;

    private ImageView       ivBack, userSexImg, iv_person_center_bg;
    private TextView        userNickText, userLocationText, focusExpertNumText, focusNumText;
    private Button          btnFocus, btnSendMsg;
    
    private String clientId;
    /**
     * Phone number of the shown user; used as the chat target, as the key into the display-name
     * map, and as the extra for the fans and focused-expert screens.
     */
    private String phoneNum;
    
    private PullToRefreshView ptrfv;
    /**
     * True when the page was opened from a chat; the message button then only closes this page
     * instead of opening another chat.
     */
    private boolean  isFromChat = false;
    private boolean isFirst = true;
    private LinearLayout ll_publish;
    private ListView lv_user_published;
    /**
     * Offset of the page being requested: 0 for a refresh, the current list size for load-more;
     * the response handler uses it to choose between clearing and appending.
     */
    private int startRow = 0;
    private ArrayList<SecretModel> publishedList;
    private PublishedAdapter  publishedAdapter;
    private PraiseSecretLogic praiseSecretLoic;
    private GetSecretByUserLogic getSecretByUserLogic;
    private CircleImageView userImageView;
    private int focusExpertNum;
    private String userSex;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // userId comes from initData, and the logic objects used below must already be assigned by
        // initLogic; without an id no request can be built.
        if(userId == null){
            finish();
            return;
        }
        // startRow is still 0 here, so the first posts response replaces the list and stops the
        // header spinner.
        getInfoLogic.execute(userId, true);
        getSecretByUserLogic.execute(startRow,userId);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_user_homepage);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        isFromChat = getIntent().getBooleanExtra("isFromChat", false);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setVisibility(View.GONE);
        ptrfv = (PullToRefreshView) findViewById(R.id.ptrfv);
        ptrfv.setHeadCanRefresh(true);// 设置下拉监听
        ptrfv.setFootCanLoadMore(true);// 设置上拉监听
        ptrfv.setOnHeaderRefreshListener(this);
        ptrfv.setOnFooterRefreshListener(this);
        btnSendMsg = (Button) findViewById(R.id.btn_send_msg);
        lv_user_published = (ListView) findViewById(R.id.lv_user_published);
        // The header is inflated without a parent and added as a ListView header so it scrolls
        // with the posts; its height is fixed at 215dp converted to pixels.
        View head = this.getLayoutInflater().inflate(R.layout.layout_head_user_home, null);
        android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 215));
        head.setLayoutParams(layoutParams);
        userImageView = (CircleImageView) head.findViewById(R.id.user_img);
        iv_person_center_bg = (ImageView) head.findViewById(R.id.iv_person_center_bg);
        userSexImg = (ImageView) head.findViewById(R.id.user_sex);
        ivBack = (ImageView) head.findViewById(R.id.iv_back);
        userNickText = (TextView) head.findViewById(R.id.user_name);
        userLocationText = (TextView) head.findViewById(R.id.location_text);
        focusExpertNumText = (TextView) head.findViewById(R.id.focus_count);
        focusNumText = (TextView) head.findViewById(R.id.fans_count);
        btnFocus = (Button) head.findViewById(R.id.btn_focus);
        // Placeholder avatar until setUserInfo loads the real image.
        userImageView.setImageResource(R.drawable.user);
        ivBack.setOnClickListener(this);
        publishedList = new ArrayList<SecretModel>();
        publishedAdapter = new PublishedAdapter();
        publishedAdapter.init(getActivity());
        // The adapter holds the same list instance that handleStateMessage clears and fills, so
        // notifyDataSetChanged is enough to redraw it.
        publishedAdapter.setData(publishedList);
        publishedAdapter.setPmWidth(AppConfigs.getInstance().screenWidth);
        // The adapter keeps whatever PraiseSecretLogic reference initLogic has assigned by this
        // point.
        publishedAdapter.setPraiseSecretLogic(praiseSecretLoic);
        lv_user_published.addHeaderView(head);
        lv_user_published.setAdapter(publishedAdapter);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        // Logic objects are looked up by class from the base activity; their replies arrive as
        // messages in handleStateMessage.
        getInfoLogic = (GetUserHomePageLogic) getLogicByInterfaceClass(GetUserHomePageLogic.class);
        focusLogic = (FocusUserLogic) getLogicByInterfaceClass(FocusUserLogic.class);
        getSecretByUserLogic = (GetSecretByUserLogic) getLogicByInterfaceClass(GetSecretByUserLogic.class);
        praiseSecretLoic  = (PraiseSecretLogic)getLogicByInterfaceClass(PraiseSecretLogic.class);
    }
    
    

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
        case FusionCode.GET_USER_HOMEPAGE_SUCCESS:
            setUserInfo((String) msg.obj);
            break;
        case FusionCode.GET_USER_SECRETS_REQUEST_SUCCESS:
            onGetDataComplete();
            // A refresh (startRow 0) replaces the list; load-more keeps the existing posts and
            // appends the new page.
            if (startRow == 0) {
                publishedList.clear();
            }
            JSONObject o2;
            try {
                o2 = new JSONObject((String)msg.obj);
                JSONArray items = o2.getJSONArray("secrets");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject  json = (JSONObject) items.get(i);
                    SecretModel item = new SecretModel(json);
                    publishedList.add(item);
                }
                publishedAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // fewer than 10 items in this page: nothing more to load
            if (publishedList.size() - startRow < 10) {
                ptrfv.setFootCanLoadMore(false);
            } else {
                ptrfv.setFootCanLoadMore(true);
            }
            // Redraws the follow button and fan count from isFocus and focusNum.
            setFocus();
            break;
        case FusionCode.GET_SECRETS_REQUEST_ERROR:
            showToast(msg.obj.toString());
            // The spinner is stopped on errors as well as on success.
            onGetDataComplete();
            break;
        case FusionCode.FOCUS_REQUEST_SUCCESS:
            // The fields were already changed on click, so only the button and count are redrawn.
            setFocus();
            break;
        }
    }
    
    /**
     * Stops the spinner that matches the request: the header one when startRow is 0, the footer
     * one otherwise.
     */
    private void onGetDataComplete() {
        if (startRow == 0) {
            ptrfv.onHeaderRefreshComplete();
        } else {
            ptrfv.onFooterRefreshComplete();
        }
    }

    /**
     * Reads the "user" object of the profile reply; each getString, getInt and getBoolean throws
     * when its key is missing, which skips the rest of the header update, avatar and sex icon
     * included.
     */
    private void setUserInfo(String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject result = jsonObject.getJSONObject("user");
            userImg = result.getString("user_headimg");
            secretNum = result.getInt("secretNum");
            focusNum = result.getInt("focusNum");
            isFocus = result.getBoolean("focusState");
            userLocation = result.getString("user_city");
            userNick = result.getString("user_nickname");
            clientId = result.getString("clientNumber");
            userSex = result.getString("user_sex");
            phoneNum = result.getString("user_phonenum");
            focusExpertNum = result.getInt("focusedExpertNum");
            // A non-empty entry for this phone number in the app-wide showName map replaces the
            // server nickname; an empty entry is ignored.
            if(AppConfigs.getInstance().showName.containsKey(phoneNum)&& !AppConfigs.getInstance().showName.get(phoneNum).equals(""))
            {
                userNick = AppConfigs.getInstance().showName.get(phoneNum);
            }
            ImageLoaderUtil.displayImage(userImg, userImageView);
            ImageLoaderUtil.displayFromDrawable(R.drawable.personal_page_bg, iv_person_center_bg);
            userNickText.setText(userNick);
            titleLeftText.setText(userNick);
            userLocationText.setText(userLocation);
            focusExpertNumText.setText(String.valueOf(focusExpertNum));
            setFocus();
            // Any value other than the male literal shows the female icon.
            if (userSex.equals("男")) {
                userSexImg.setImageResource(R.drawable.ic_male);
            } else {
                userSexImg.setImageResource(R.drawable.ic_female);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a 15dp square heart icon and the followed or follow label according to isFocus, then
     * writes focusNum into the fan count; setBounds is required because setCompoundDrawables uses
     * the drawable's bounds as given.
     */
    private void setFocus() {
        if (isFocus) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_heart28r);
            drawable.setBounds(0, 0,
                    DensityUtil.dip2px(getActivity(), 15),
                    DensityUtil.dip2px(getActivity(), 15));
            btnFocus.setCompoundDrawables(drawable, null, null, null);
            btnFocus.setText("已关注");
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_heart30l);
            drawable.setBounds(0, 0,
                    DensityUtil.dip2px(getActivity(), 15),
                    DensityUtil.dip2px(getActivity(), 15));
            btnFocus.setCompoundDrawables(drawable, null, null, null);
            btnFocus.setText("关注");
        }
        focusNumText.setText(String.valueOf(focusNum));

    }
    
    /**
     * Dispatches by view id; the fans and focused-expert screens open only when their count is
     * non-zero, otherwise a toast is shown.
     */
    public void onClickListener(View view){
        switch (view.getId()) {
        case R.id.btn_focus:
            // Optimistic toggle: with 5 fans and not following, a click makes it following with 6,
            // before the request is sent.
            isFocus = !isFocus;
            focusNum = isFocus ? focusNum + 1 : focusNum - 1;
            focus(isFocus);
            break;
        case R.id.btn_send_msg:
            chat();
            break;
            case R.id.ll_fans: //粉丝
                if(focusNum != 0){
                    startActivity(new Intent(getActivity(), MyFansActivity.class).putExtra("userPhoneNum", phoneNum));
                }else{
                    showToast("没有粉丝");
                }
                break;
            case R.id.ll_focused_expert: //关注
                 if(focusExpertNum != 0){
                     startActivity(new Intent(getActivity(), FocusedExpertIcon.class).putExtra("targetPhoneNum", phoneNum));
                 }else{
                     showToast("没有关注");
                 }
            default:
                break;
        }
    }
    /**
     * When userId equals the logged-in phone number it shows a toast and reverses the toggle just
     * made in onClickListener, e.g. 6 back to 5; otherwise it sends a follow or unfollow according
     * to the flag.
     */
    private void focus(boolean focus) {
        if (userId.equals(SoftInfo.getInstance().userPhoneNum)) {
            showToast("不可以关注自己哦！");
            isFocus = !focus;
            focusNum = focus ? focusNum - 1 : focusNum + 1;
            return;
        }
        focusLogic.execute(userId, focus);
    }


    /**
     * If the page was reached from a chat, finishing returns to that chat. Otherwise it builds a
     * personal conversation targeted at phoneNum, whose title joins the nickname and avatar URL
     * with "--", and opens the chat screen.
     */
    private void chat() {
        if(isFromChat){
            finish();
        }else{
            Intent it = new Intent(getActivity(),ChatActivityNew.class);
            ConversationInfo conversationInfo = new ConversationInfo();
            conversationInfo.setTargetId(phoneNum);
            conversationInfo.setCategoryId(CategoryId.PERSONAL);
            conversationInfo.setConversationTitle(userNick+"--"+userImg);
            it.putExtra("conversationInfo", conversationInfo);
            startActivity(it);
        }
    }

    /**
     * Sends an unfollow for this profile without changing isFocus or focusNum.
     */
    private void cancelFocus() {
        focusLogic.execute(userId, false);
    }



    /**
     * Set on the back icon in initView; it closes the page whichever view was clicked.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page starts after the posts already held; e.g. with 20 loaded, the request
        // starts at row 20.
        startRow = publishedList.size();
        getSecretByUserLogic.execute(startRow, userId);        
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloading from 0 makes the response clear the list before refilling it.
        startRow = 0;
        getSecretByUserLogic.execute(startRow, userId);        
    }
}
