/*
 * Shows audio items in three swipeable pages, each with its own grid, pull-to-refresh footer and
 * item list. The intent extras pick one of three requests: a course type, then a non-zero course
 * id, then a non-zero expert id, checked in that order. Requests go out from onActivityCreate,
 * onPageSelected and onFooterRefresh. Replies come back through handleStateMessage, which parses
 * the JSON "tapList" into the list of the page indexed by loadMethodNum. Only the course-type path
 * uses the per-page method strings and loads further rows; the other two paths fill page 0 only.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.GVChoiceRadiosAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.radio.GetCourseByTypeLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetTapByCourseLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetTapListByExpertIdLogic;
import cn.dalvinia.lemonheart.model.TapModel;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioListOfTypeActivity extends BasicActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener{

	/**
	 * These are looked up in initLogic, and each screen uses only the one its intent extras
	 * select.
	 */
	private GetTapByCourseLogic mGetTapByCourseLogic;
	private GetCourseByTypeLogic mGetCourseByTypeLogic;
	private GetTapListByExpertIdLogic mGetTapByExpertLogic;

    private ViewPager vp_radio_list;
    /**
     * The per-page arrays below are all indexed 0 to 2, in the same order as methods and the
     * default, free and unfree tab buttons.
     */
    private View[] viewInVp;
    private Button[] tapBtnArray;
    private GridView[] gv_radios;
    private ViewPagerAdapter vpAdapter;
    private ArrayList<View> viewList;
	private PullToRefreshView[] ptrfvs;
	// radio list
	private ArrayList<TapModel>[] radioLists;

	private GVChoiceRadiosAdapter[] gvAdapters;

	/**
	 * This holds one start row per page; a value of 0 marks a first page whose reply replaces the
	 * list instead of extending it.
	 */
	private int[] startRows = {0,0,0};
	private int courseId;
	private int expertId;
	// course type
	private String courseType = "";
	/**
	 * Each string is sent as the method argument of the course-by-type request for the page with
	 * the same index.
	 */
	private String[] methods = {"default","free","charge"};
	/**
	 * Index of the page that requests act on. Only selectBtn changes it.
	 */
	private int curMethodNum = 0;
	/** Index of the page the last request was sent for; its reply goes there. */
	private int loadMethodNum = 0;

	/* 防止多次加载同一个页面 */
	private ArrayList<Integer> curMethodNumList = new ArrayList<>();

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_radio_list_of_type);

	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("系列课程");
		// init right_image
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

        vp_radio_list = (ViewPager) findViewById(R.id.vp_radio_list_of_type);
        tapBtnArray = new Button[] {
                (Button) findViewById(R.id.btn_default),
                (Button) findViewById(R.id.btn_free),
                (Button) findViewById(R.id.btn_unfree)
        };

        // The same layout is inflated three separate times so that each page owns its own
        // pull-to-refresh view and grid.
        viewInVp = new View[] {
                getLayoutInflater().inflate(R.layout.layout_radio_list_of_type, null),
                getLayoutInflater().inflate(R.layout.layout_radio_list_of_type, null),
                getLayoutInflater().inflate(R.layout.layout_radio_list_of_type, null)
        };

		// init pull to refreshing view
		ptrfvs = new PullToRefreshView[3];
		gvAdapters = new GVChoiceRadiosAdapter[3];
		radioLists = new ArrayList[3];
		gv_radios = new GridView[3];

		// The loop sets up each page the same way: footer loading on, this activity as footer and
		// item-click listener, and an adapter bound to that page's own list object. Later
		// additions to radioLists[i] show up after notifyDataSetChanged only while this same list
		// object is kept and is not replaced.
		for(int i=0;i<viewInVp.length;i++){

			ptrfvs[i] = (PullToRefreshView)viewInVp[i].findViewById(R.id.ptrfv);
			ptrfvs[i].setFootCanLoadMore(true);
			ptrfvs[i].setOnFooterRefreshListener(this);

			gv_radios[i] = (GridView)viewInVp[i].findViewById(R.id.gv_radios);

            radioLists[i] = new ArrayList<>();

			gvAdapters[i] = new GVChoiceRadiosAdapter();
			gvAdapters[i].init(getActivity());
			gvAdapters[i].setData(radioLists[i]);
			gv_radios[i].setAdapter(gvAdapters[i]);
			gv_radios[i].setOnItemClickListener(this);
		}

        viewList = new ArrayList<View>();
        viewList.add(viewInVp[0]);
        viewList.add(viewInVp[1]);
        viewList.add(viewInVp[2]);

		vpAdapter = new ViewPagerAdapter(viewList);
		vp_radio_list.setAdapter(vpAdapter);
        vp_radio_list.addOnPageChangeListener(this);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		mGetCourseByTypeLogic = (GetCourseByTypeLogic) getLogicByInterfaceClass(GetCourseByTypeLogic.class);
		mGetTapByCourseLogic = (GetTapByCourseLogic) getLogicByInterfaceClass(GetTapByCourseLogic.class);
		mGetTapByExpertLogic = (GetTapListByExpertIdLogic) getLogicByInterfaceClass(GetTapListByExpertIdLogic.class);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// getStringExtra yields null when the extra is absent, so the check below tests both null
		// and the empty string.
		courseType = getIntent().getStringExtra("courseType");
		courseId = getIntent().getIntExtra("courseId", 0);
		expertId = getIntent().getIntExtra("expertId", 0);
		// All three paths start with curMethodNum, loadMethodNum and startRows[0] at 0, so the
		// first reply clears and fills page 0. When none of the three extras is set, no request is
		// sent and the grids stay empty.
		if (courseType!=null && !courseType.equals("")){
			titleLeftText.setText(courseType);
			mGetCourseByTypeLogic.execute(startRows[curMethodNum],courseType,methods[curMethodNum]);
		}else if(courseId != 0){
			mGetTapByCourseLogic.execute(startRows[curMethodNum],courseId);
		}else if(expertId != 0){
			mGetTapByExpertLogic.execute(startRows[curMethodNum],expertId);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The root view is walked recursively, so that drawables and image bitmaps are detached
		// from the whole view tree before the activity goes away.
		View window = findViewById(R.id.ll_root_view);
		unbindDrawables(window);
		System.gc();
	}

	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(null);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			// AdapterView does not support removeAllViews and throws
			// UnsupportedOperationException, so grids and lists keep their children.
			if (!(view instanceof AdapterView<?>))
				group.removeAllViews();
		}
	}
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			// Each reply is stored in the page it was requested for. Only this case
			// marks the page as loaded, which stops onPageSelected from requesting it again.
			case FusionCode.GET_MORE_RADIOLIST_SUCCESS:
				// A start row of 0 means the page is being loaded from its beginning, so old items
				// are dropped first. Any other start row appends to what the page already holds.
				if(startRows[loadMethodNum] == 0){
					radioLists[loadMethodNum].clear();
				}
				try {
					JSONObject obj = new JSONObject((String) msg.obj);
					// A reply counts as successful only when its "error" field is an empty string.
					// Otherwise nothing is added, but the finally block still releases the footer.
					if(obj.getString("error").equals("")){
						JSONArray lists = obj.optJSONArray("tapList");
						for(int i=0;i<lists.length();i++){
							TapModel tapModel = new TapModel(lists.optJSONObject(i));
							radioLists[loadMethodNum].add(tapModel);
						}
						gvAdapters[loadMethodNum].notifyDataSetChanged();
						if (!curMethodNumList.contains(loadMethodNum)){
							curMethodNumList.add(loadMethodNum);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The footer's loading state ends on every outcome, including a JSON parse
					// failure.
					ptrfvs[loadMethodNum].onFooterRefreshComplete();
				}
				break;
			case FusionCode.GET_SERIAL_RADIO_SUCCESS:
				if(startRows[loadMethodNum] == 0){
					radioLists[loadMethodNum].clear();
				}
				try {
					JSONObject obj = new JSONObject((String) msg.obj);
					if(obj.getString("error").equals("")){
						JSONArray lists = obj.optJSONArray("tapList");
						for(int i=0;i<lists.length();i++){
							TapModel tapModel = new TapModel(lists.optJSONObject(i));
							radioLists[loadMethodNum].add(tapModel);
						}
						gvAdapters[loadMethodNum].notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					ptrfvs[loadMethodNum].onFooterRefreshComplete();
				}
				break;
			case FusionCode.GET_EXPERT_RADIO_SUCCESS:
				// Expert replies also set the title, replacing the default title set in initView.
				titleLeftText.setText("更多声音");
                if(startRows[loadMethodNum] == 0){
					radioLists[loadMethodNum].clear();
				}
				try {
					JSONObject obj = new JSONObject((String) msg.obj);
					if(obj.getString("error").equals("")){
						// Unlike the other cases, getJSONArray throws JSONException when "tapList"
						// is absent, and the catch below handles it.
						JSONArray lists = obj.getJSONArray("tapList");
						for(int i=0;i<lists.length();i++){
							TapModel tapModel = new TapModel(lists.optJSONObject(i));
							radioLists[loadMethodNum].add(tapModel);
						}
						gvAdapters[loadMethodNum].notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					ptrfvs[loadMethodNum].onFooterRefreshComplete();
				}
				break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page starts after the rows already held. For example, with 20 items loaded the
		// request asks from row 20. This path uses the course-by-type request, and only when the
		// screen was opened with a course type.
		startRows[curMethodNum] = radioLists[curMethodNum].size();
		if (courseType != null && !courseType.equals("")) {
			loadMethodNum = curMethodNum;
			mGetCourseByTypeLogic.execute(startRows[curMethodNum],courseType,methods[curMethodNum]);
		} else {
			// Without a course type there are no further rows to request, so the footer is
			// released at once and does not stay in its loading state.
			ptrfvs[curMethodNum].onFooterRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// Only a stored "isLogin" value of "1" opens the detail screen; any other value leads to
		// the login screen. The position indexes radioLists[curMethodNum], the list of the page
		// currently shown.
		if (AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")){
			startActivity(new Intent(getActivity(),RadioDetailNewActivity.class)
					.putExtra("tapId", radioLists[curMethodNum].get(position).getTapId())
			);

		}else{
			startActivity(new Intent(getActivity(),LoginActivity.class));
		}

	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // selectBtn updates curMethodNum first, so the check below tests the newly shown page.
        selectBtn(position);
        vp_radio_list.setCurrentItem(position);
		// A page not yet loaded by a course-type reply is requested from its stored start row. For
		// example, swiping to page 1 for the first time sends method "free" from row 0.
		if (!curMethodNumList.contains(curMethodNum) && courseType!=null && !courseType.equals("")){
			loadMethodNum = curMethodNum;
			mGetCourseByTypeLogic.execute(startRows[curMethodNum],courseType,methods[curMethodNum]);
		}
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

	private void selectBtn(int index){
        // An index of 3 or more is ignored, which leaves both the tab colours and curMethodNum
        // unchanged.
        if(index<3){
            for(int i=0;i<3;i++){
                tapBtnArray[i].setTextColor(getResources().getColor(R.color.black_text));
            }
            tapBtnArray[index].setTextColor(getResources().getColor(R.color.red_new));
            curMethodNum = index;
        }
    }

    /**
     * Tab clicks mark the button and move the pager. When the page actually changes, ViewPager
     * also calls onPageSelected, which loads the page if it has not been loaded yet.
     */
    public void onClickListener(View view) {
		switch (view.getId()) {
            case R.id.btn_default:
                selectBtn(0);
                vp_radio_list.setCurrentItem(0);
                break;
            case R.id.btn_free:
                selectBtn(1);
                vp_radio_list.setCurrentItem(1);
                break;
            case R.id.btn_unfree:
                selectBtn(2);
                vp_radio_list.setCurrentItem(2);
                break;
		}
	}

    /**
     * Serves a fixed list of page views, where each view is also its own page key, so
     * isViewFromObject compares the two by identity. The no-argument constructor leaves the list
     * null, so setViewList must be called before the pager asks for getCount.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> viewLists;

        public ViewPagerAdapter() {
        }

        public ViewPagerAdapter(ArrayList<View> viewLists) {
            this.viewLists = viewLists;
        }
        public void setViewList(ArrayList<View> viewLists){
            this.viewLists = viewLists;
        }

        /**
         * 返回页卡的数量
         */
        @Override
        public int getCount() {
            return viewLists.size();
        }

        /**
         * View是否来自Object,不需要做更改
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 将父View中position位置的子View移除
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed view stays in viewLists, so instantiateItem later re-adds that same view
            // with its grid and loaded data intact.
            container.removeView(viewLists.get(position));
        }

        /**
         * 将View添加到ViewGroup中，例如这里的position就是0,1,2.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position){

            container.addView(viewLists.get(position));
            return viewLists.get(position);
        }
    }
}
