/*
 * Hosts two child activities inside a ViewPager through a LocalActivityManager: the expert list
 * under key "0" and the topic chooser under key "1", with each page being the child's decor view.
 * Bottom tab clicks and swipes keep the tab icons, the title and the title-bar controls in step
 * with the page shown. A location picked in ChooseLocationActivity is written straight into the
 * "0" child's fields, and its four lists are reset. On resume, the first topic of the "1" child
 * drives a GetComunityDynamicLogic request. A "newNotice" flag in a GET_SECRETS_REQUEST_SUCCESS
 * message switches the notice icon, and logout clears the stored login state and finishes the
 * tracked screens.
 */
package cn.dalvinia.lemonheart.ui.expertMainView;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.logic.http.GetComunityDynamicLogic;
import cn.dalvinia.lemonheart.service.LemonService;
import cn.dalvinia.lemonheart.ui.emotionCommunity.NoticeMsgActivity;
import cn.dalvinia.lemonheart.ui.expert.ChooseLocationActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertMainViewActivity extends BasicActivity {
	private ViewPager viewpager;
	private ArrayList<View> viewList;
	private TextView title;
	private ImageView[] tab;
	/**
	 * These arrays line up with the pages: titleString[i], select[i] and normal[i] all belong to
	 * page i.
	 */
	private String titleString[] = { "专家在线", "畅所欲言" };
	private int select[] = { R.drawable.expert_tab1_selected, R.drawable.expert_tab2_selected };
	private int normal[] = { R.drawable.expert_tab1, R.drawable.expert_tab2 };
	private LocalActivityManager manager;
	private LinearLayout rightLay;
	/**
	 * curZoneNmae starts out equal to curCity; once a location is picked it becomes
	 * "province;city", or just the city when the province is empty.
	 */
	private String curProvince = "", curCity = "全国", curZoneNmae = curCity;
	private TextView rightText;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ImageView msgNotice;
	private GetComunityDynamicLogic logic;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_expert_mainview);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The manager must exist and have had dispatchCreate before initViewPager, because getView
		// starts the child activities through it; the true argument keeps a single activity per
		// key.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();

		title = (TextView) findViewById(R.id.title);
		title.setText(titleString[0]);
		rightLay = (LinearLayout) findViewById(R.id.title_right_lay);
		rightText = (TextView) findViewById(R.id.title_right_text);
		rightText.setText(curCity);
		tab = new ImageView[2];
		tab[0] = (ImageView) findViewById(R.id.bottom_image_1);
		tab[1] = (ImageView) findViewById(R.id.bottom_image_2);
		tab[0].setImageResource(select[0]);
		tab[1].setImageResource(normal[1]);
		msgNotice = (ImageView) findViewById(R.id.msg_notice);
		msgNotice.setVisibility(View.GONE);
		initViewPager();
	}

	/**
	 * The order of viewList fixes the page indices that onPageSelected and the bottom tab clicks
	 * rely on.
	 */
	private void initViewPager() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewList = new ArrayList<View>();
		viewList.add(getView("0", ExpertExpertActivity.class));
		viewList.add(getView("1", ExpertChooseTopicActivity.class));
		viewpager.setAdapter(new MyPagerAdapter());
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Page 0 shows the location selector and hides the notice icon; page 1 does the
				// reverse.
				if (arg0 == 0) {
					tab[0].setImageResource(select[0]);
					tab[1].setImageResource(normal[1]);
					title.setText(titleString[0]);
					rightLay.setVisibility(View.VISIBLE);
					msgNotice.setVisibility(View.GONE);
				} else {
					tab[1].setImageResource(select[1]);
					tab[0].setImageResource(normal[0]);
					title.setText(titleString[1]);
					rightLay.setVisibility(View.GONE);
					msgNotice.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Starts, or in single mode reuses, the child activity under key and returns its window's
	 * decor view for use as a page; the same keys are later passed to manager.getActivity.
	 */
	private View getView(String key, Class<?> activity) {
		return manager.startActivity(key, new Intent(getActivity(), activity))
				.getDecorView();
	}

	@Override
	protected void initViewEvent() {
		super.initViewEvent();

	}

	@Override
	protected void initLogic() {
		super.initLogic();
		logic = (GetComunityDynamicLogic) getLogicByInterfaceClass(GetComunityDynamicLogic.class);
	}

	public void onClickListener(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bottom_table_1:
			viewpager.setCurrentItem(0, true);
			break;
		case R.id.bottom_table_2:
			viewpager.setCurrentItem(1, true);
			break;
		case R.id.logout:
			final WarningDialog warningDialog = new WarningDialog(getActivity(), "退出账号", "确定要退出账号？", false, false, false);
			warningDialog.show();
			// The logout work runs only when the user confirms, and the dialog is cancelled as the
			// last step.
			warningDialog.confirmLay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Writes isLogin "0" to the "LemonHeart" preferences, then resets the shared
					// AppConfigs flags before calling refreshState.
					sp = getSharedPreferences("LemonHeart", Context.MODE_PRIVATE);
					editor = sp.edit();
					editor.putString("isLogin", "0");
					editor.commit();

					AppConfigs.getInstance().state = "0";

					AppConfigs.getInstance().isGoToLoginFlag = true;

					AppConfigs.getInstance().yunzhixunState = false;
					AppConfigs.getInstance().isNoLonggerTip = false;

					AppConfigs.getInstance().refreshState();
					startActivity(new Intent(getActivity(), LoginActivity.class));
					// A failure to stop LemonService is only logged, so the remaining logout steps
					// still run.
					try {
						stopService(new Intent(getActivity(), LemonService.class));
					} catch (Exception e){
						Log.e("Exception", e.toString());
					}
					ExpertMainViewActivity.this.finish();
					// Other screens held in AppConfigs are finished as well unless they are null
					// or already finishing; any error here is printed and the dialog still closes.
					try {
						if (AppConfigs.getInstance().personalActivity != null && !AppConfigs.getInstance().personalActivity.isFinishing()) {
							AppConfigs.getInstance().personalActivity.finish();
						}
						if (AppConfigs.getInstance().heartWordActivity != null && !AppConfigs.getInstance().heartWordActivity.isFinishing()) {
							AppConfigs.getInstance().heartWordActivity.finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					warningDialog.cancel();
				}
			});
			break;
		case R.id.msg_notice:
			// Resets the icon to its normal state before opening the notices.
			msgNotice.setImageResource(R.drawable.msg_icon_normal);
			intent = new Intent(getActivity(), NoticeMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.title_right_lay:
			intent = new Intent(getActivity(), ChooseLocationActivity.class);
			// Request code 1 is the one onActivityResult matches in order to apply the chosen
			// location.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// Only a RESULT_OK reply to request 1 changes anything; data carries "provinceName"
			// and "cityName".
			switch (requestCode) {
			case 1:
				ExpertExpertActivity activity2 = (ExpertExpertActivity) manager.getActivity("0");
				curProvince = data.getStringExtra("provinceName");
				curCity = data.getStringExtra("cityName");
				rightText.setText(curCity);

				activity2.curProvince = curProvince;
				activity2.curCity = curCity;

				// Clearing all four load flags and lists makes each tab of the expert child load
				// again for the new region; afterwards only the tab being shown (curType) is
				// marked as loaded.
				activity2.hasInitData[0] = false;
				activity2.hasInitData[1] = false;
				activity2.hasInitData[2] = false;
				activity2.hasInitData[3] = false;
				for (int i = 0; i < 4; i++) {
					activity2.list[i].clear();
					activity2.adapter[i].notifyDataSetChanged();
				}

				// Example: province "P" and city "C" give "P;C", while an empty province gives
				// just "C".
				if (!curProvince.equals("")) {
					curZoneNmae = curProvince + ";" + curCity;
				} else {
					curZoneNmae = curCity;

				}
				activity2.curZoneNmae = curZoneNmae;
				activity2.hasInitData[activity2.curType] = true;

				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Child "1" is found by the key given in initViewPager; the request runs only once that
		// child has at least one topic, and it sends "0" with the first topic's id.
		ExpertChooseTopicActivity ecta = (ExpertChooseTopicActivity) manager.getActivity("1");
		if (ecta != null && ecta.list != null && ecta.list.size() > 0) {
			logic.execute("0", ecta.list.get(0).getTopicId());
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		if (msg.what == FusionCode.GET_SECRETS_REQUEST_SUCCESS) {
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				// json.getBoolean throws JSONException when "newNotice" is missing; that exception
				// is caught and the icon stays as it was.
				if (json.getBoolean("newNotice")) {
					// 有新动态
					msgNotice.setImageResource(R.drawable.msg_icon_has_new);
				} else {
					msgNotice.setImageResource(R.drawable.msg_icon_normal);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The pages are fixed: each view is added once and never removed, so destroyItem does nothing.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the key object, so a comparison by
			// identity matches it.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// If addView fails, for example because the view already has a parent, the error is
			// ignored and the existing view is still returned.
			try {
				((ViewPager) arg0).addView(viewList.get(arg1));
			} catch (Exception e) {

			}
			return viewList.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both children are finished before the manager is destroyed; isFinishing() tells
		// dispatchDestroy whether this is a final teardown.
		manager.getActivity("0").finish();
		manager.getActivity("1").finish();
		manager.dispatchDestroy(isFinishing());
	}
}
