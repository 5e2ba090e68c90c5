/*
 * Shows the user's profile summary (avatar, name, sex icon, city, fan count, lemon coin balance,
 * new-consult badge and notice icon) and routes taps to the feature screens. Login state is a
 * "1"/"0" string kept in shared preferences. initData reads it once, and myOnResume reads it
 * again, redraws the labels from the SoftInfo and AppConfigs singletons and, when online and
 * logged in, starts the home page and lemon coin requests. The results arrive as messages in
 * handleStateMessage, which parses the JSON and updates both the caches and the labels.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.GetLemonCodeLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.GetUserHomePageLogic;
import cn.dalvinia.lemonheart.ui.consult.MyConsultListActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.NoticeMsgActivity;
import cn.dalvinia.lemonheart.ui.personCenter.accountMange.AccountManagerActivity;
import cn.dalvinia.lemonheart.ui.personCenter.setting.SettingActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterActivity extends BasicActivity {


    protected Bitmap bitmap;

    private TextView tv_user_name;
    private TextView tv_location;

    private ImageView iv_user_sex;
    private TextView tv_fans_num;
    private TextView tv_consult_num;
    private TextView tv_lemon_coin_num;

    private ImageView iv_person_center_bg;
    private ImageView iv_new_msg;
    private CircleImageView civ_user_img;

    /**
     * Login flag from preferences, "0" when absent; getUserPhoneNum tests it for "1" and
     * myOnResume tests it for "0".
     */
    private String isLogin;
    //logic
    private GetUserHomePageLogic myPageLogic;//获得用户界面

    /**
     * Only started from myOnResume, and only when the network is up and the user is logged in.
     */
    private GetLemonCodeLogic getLemonCodeLogic;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_person_center);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //获取登陆状态
        isLogin = AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin", "0");
    }

    /**
     * 获取用户手机号
     * @return 根据登陆状态,返回用户正在使用的手机号
     */
    private String getUserPhoneNum() {
        // Example: isLogin "1" returns SoftInfo's userPhoneNum, while "0" or any other value
        // returns the s_default_phone_num string, so the home page request always has a number to
        // send.
        return "1".equals(isLogin) ? SoftInfo.getInstance().userPhoneNum : getString(R.string.s_default_phone_num);
    }

    @Override
    protected void initView() {
        super.initView();
        iv_person_center_bg = (ImageView) findViewById(R.id.iv_person_center_bg);
        ImageLoaderUtil.displayFromDrawable(R.drawable.personal_page_bg, iv_person_center_bg);

        iv_new_msg = (ImageView) findViewById(R.id.iv_new_msg);
        civ_user_img = (CircleImageView) findViewById(R.id.civ_user_img);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        tv_location = (TextView) findViewById(R.id.tv_location);
        Drawable photoDrawable = getResources().getDrawable(R.drawable.ic_location_gray);
        // setCompoundDrawables draws nothing unless bounds are set, so the pin icon is sized to 8
        // by 12 dp, converted to pixels for the screen density.
        photoDrawable.setBounds(0, 0, DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 12));
        Drawable[] drawables = new Drawable[]{photoDrawable, null, null, null};
        tv_location.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        tv_location.setCompoundDrawablePadding(DensityUtil.dip2px(getActivity(), 3));

        iv_user_sex = (ImageView) findViewById(R.id.iv_user_sex);

        tv_consult_num = (TextView) findViewById(R.id.tv_consult_num);
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
        tv_lemon_coin_num = (TextView) findViewById(R.id.tv_lemon_coin_num);
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Needs initLogic to have assigned myPageLogic already; the request uses the phone number
        // chosen by login state.
        super.onActivityCreate(savedInstanceState);
        //获取用户主页信息
        myPageLogic.execute(getUserPhoneNum(), false);
    }

    public void onClickListener(View view) {
        // Reads the flag fresh from preferences rather than from the isLogin field; any value
        // other than "1" opens LoginActivity with from_page set to this screen, whichever view was
        // tapped.
        if (!AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) {
            startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("from_page", "PersonCenterActivity"));
            return;
        }

        // Maps the tapped view id to a target screen; the avatar area, name and location all open
        // account management, and ids without a case do nothing.
        switch (view.getId()) {
            case R.id.iv_new_msg:
                //消息提醒
                startActivity(new Intent(getActivity(), NoticeMsgActivity.class));
                break;
            case R.id.rl_user_img:
            case R.id.tv_user_name:
            case R.id.tv_location:
                startActivity(new Intent(getActivity(), AccountManagerActivity.class));
                break;
            case R.id.ll_lemon_coin:
                startActivity(new Intent(getActivity(), LemonCodeActivity.class));
                break;
            case R.id.ll_my_consult:
                Intent intent_myConsult = new Intent(getActivity(), MyConsultListActivity.class);
                startActivity(intent_myConsult);
                break;
            case R.id.ll_my_save:
                //进入我的收藏页面
                startActivity(new Intent(getActivity(), MySavesActivity.class).putExtra("targetPhoneNum", SoftInfo.getInstance().userPhoneNum));
                break;

            case R.id.ll_my_published:
                //进入“我的发布”界面
                startActivity(new Intent(getActivity(), PublishedActivity.class).putExtra("targetPhoneNum", SoftInfo.getInstance().userPhoneNum));
                break;

            case R.id.ll_my_test:
                //进入问题箱页面
                startActivity(new Intent(getActivity(), MyTestsActivity.class).putExtra("targetPhoneNum", SoftInfo.getInstance().userPhoneNum));
                break;


            // MyFansActivity receives the number under the key userPhoneNum, unlike the
            // targetPhoneNum key used for the saves, published, tests and focused-expert screens.
            case R.id.ll_my_fans:
                //进入我的粉丝
                startActivity(new Intent(getActivity(), MyFansActivity.class).putExtra("userPhoneNum", SoftInfo.getInstance().userPhoneNum));

                break;
            case R.id.ll_my_reserved:
                //进入我的预约
                startActivity(new Intent(getActivity(), MyReservedActivity.class));
                break;
            case R.id.ll_settings:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_my_expense:
                startActivity(new Intent(getActivity(), MyExpenseActivity.class));
                break;
            case R.id.ll_my_focused_expert:
                //使用登陆用户的手机号
                startActivity(new Intent(getActivity(), FocusedExpertIcon.class).putExtra("targetPhoneNum", SoftInfo.getInstance().userPhoneNum));
                break;
            case R.id.ll_expert_entered:
                //专家入驻
                startActivity(new Intent(getActivity(), ExpertEnteredActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so this screen consumes no key-down event
        // and skips the base activity's key-down handling.
        return false;
    }

    /**
     * A public refresh entry, not a lifecycle override, so it runs only when a caller invokes it.
     * It reads the login flag again from the LemonHeart preferences file, redraws the labels from
     * the singletons and may then start network requests.
     */
    public void myOnResume() {
        SharedPreferences sp = getSharedPreferences("LemonHeart", MODE_PRIVATE);
        isLogin = sp.getString("isLogin", "0");
        tv_user_name.setText(SoftInfo.getInstance().nickName);
        // Red when either an unchecked or a new notice is flagged; handleStateMessage can also
        // turn it red later on HAS_NEW_NOTICE_MSG.
        if (SoftInfo.getInstance().hasUncheckNotice || SoftInfo.getInstance().hasNewNotice) {
            iv_new_msg.setImageResource(R.drawable.icon_new_msg_red);
        } else {
            iv_new_msg.setImageResource(R.drawable.icon_no_msg_white);
        }
        // Uses SoftInfo's city when it is non-empty and contains neither "水星" nor "火星", otherwise
        // AppConfigs' city when non-empty, otherwise "火星" for sex "男" and "水星" for any other sex.
        // Example: SoftInfo city "火星", an empty AppConfigs city and sex "女" show "水星".
        if (SoftInfo.getInstance().city != null && !SoftInfo.getInstance().city.equals("") && !SoftInfo.getInstance().city.contains("水星") && !SoftInfo.getInstance().city.contains("火星")) {
            tv_location.setText(SoftInfo.getInstance().city);
        } else if (AppConfigs.getInstance().city != null && !AppConfigs.getInstance().city.equals("")) {
            tv_location.setText(AppConfigs.getInstance().city);
        } else {
            tv_location.setText(SoftInfo.getInstance().sex.equals("男") ? "火星" : "水星");
        }

        // Offline, this whole block is skipped, so the avatar, sex icon and fan count keep what
        // they last showed.
        if (CheckNet.getNetEnabled()) {
            // Only "0" counts as logged out here; that view shows the default avatar, a login
            // prompt and zeros, and sends no request.
            if (isLogin.equals("0")) {
                //用户未登陆
                ImageLoaderUtil.displayFromDrawable(R.drawable.icon_user, civ_user_img);
                tv_user_name.setText("请登录帐号");
                iv_user_sex.setImageResource(R.drawable.ic_female);

                //用户粉丝数
                tv_fans_num.setText("0");
                //柠檬币
                tv_lemon_coin_num.setText("0");
            } else {
                ImageLoaderUtil.displayImage(SoftInfo.getInstance().headImg, civ_user_img);
                tv_user_name.setText(SoftInfo.getInstance().nickName);
                iv_user_sex.setImageResource(SoftInfo.getInstance().sex.equals("男") ? R.drawable.ic_male : R.drawable.ic_female);

                // Both requests answer through handleStateMessage, which fills in the coin balance
                // and the fan count.
                getLemonCodeLogic.execute();
                myPageLogic.execute(getUserPhoneNum(), false);
            }
        }
        // Runs whatever the network or login state, so it overwrites the "0" set above with the
        // cached score.
        tv_lemon_coin_num.setText(SoftInfo.getInstance().score + "");
        // Sets only the badge's visibility; its text is written when GET_NEW_CONSULT_SUCCESS
        // arrives.
        tv_consult_num.setVisibility(AppConfigs.getInstance().newConsultNum != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        // Looks up the logic objects from the base class by interface; every request call in this
        // class goes through these two fields.
        myPageLogic = (GetUserHomePageLogic) getLogicByInterfaceClass(GetUserHomePageLogic.class);
        getLemonCodeLogic = (GetLemonCodeLogic) getLogicByInterfaceClass(GetLemonCodeLogic.class);
    }


    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        JSONObject jObject;
        switch (msg.what) {
            case FusionCode.GET_USER_HOMEPAGE_SUCCESS:
                //用户主页信息
                try {
                    // msg.obj is parsed as a JSON string; a parse failure is only printed and
                    // leaves the labels unchanged.
                    jObject = new JSONObject((String) msg.obj);
                    JSONObject personalMess = jObject.optJSONObject("user");
                    // The coin label is refreshed from the cached score, not from this response.
                    tv_lemon_coin_num.setText(SoftInfo.getInstance().score + "");
                    // secretNum is cached as publishedNum and focusNum as the fan count shown
                    // here; optInt gives 0 for a missing key.
                    SoftInfo.getInstance().publishedNum = personalMess.optInt("secretNum");
                    SoftInfo.getInstance().focusNum = personalMess.optInt("focusNum");
                    tv_fans_num.setText(SoftInfo.getInstance().focusNum + "");
                    SoftInfo.getInstance().focusExpertNum = personalMess.optInt("focusedExpertNum");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FusionCode.HAS_NEW_NOTICE_MSG:
                //收到新通知
                iv_new_msg.setImageResource(R.drawable.icon_new_msg_red);
                break;
            case FusionCode.GET_LEMON_CODE_SUCCESS:
                //柠檬币
                try {
                    JSONObject object = new JSONObject((String) msg.obj);
                    // getInt throws JSONException when score is missing or not numeric, so the
                    // cached score and the label stay as they were.
                    int code = object.getInt("score");
                    SoftInfo.getInstance().score = code;
                    tv_lemon_coin_num.setText(SoftInfo.getInstance().score + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FusionCode.GET_NEW_CONSULT_SUCCESS:
                //新咨询数
                if (AppConfigs.getInstance().newConsultNum == 0) {
                    tv_consult_num.setVisibility(View.GONE);
                } else {
                    tv_consult_num.setVisibility(View.VISIBLE);
                    tv_consult_num.setText(AppConfigs.getInstance().newConsultNum + "");
                }
                break;
        }
    }
}
