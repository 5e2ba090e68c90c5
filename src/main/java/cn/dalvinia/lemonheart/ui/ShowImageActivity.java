/*
 * Full-screen image viewer. Each path in the "imgPaths" extra gets its own ImageView, loaded
 * through ImageLoaderUtil, and the views become pages of a ViewPager. The pager opens at the index
 * given by the "imgNum" extra, and tapping any image closes the activity.
 */
package cn.dalvinia.lemonheart.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import java.util.ArrayList;

public class ShowImageActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Filled from the intent in initData and read in initView, so the launching intent must carry
     * this array.
     */
    private String[] imgPaths ;
    private ArrayList<View> viewList;
    private ViewPager vp_imgs;
    private VPAdapter vpAdapter;
    private int curImgNum = 0;
    /**
     * Page index to open first; it defaults to 0.
     */
    private int initImgNum = 0;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_show_image);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        imgPaths = getIntent().getStringArrayExtra("imgPaths");
        initImgNum = getIntent().getIntExtra("imgNum",0);
    }

    @Override
    protected void initView() {
        super.initView();
        vp_imgs = (ViewPager) findViewById(R.id.vp_imgs);
        vpAdapter = new VPAdapter();
        viewList = new ArrayList<>();
        // Views are added in path order, so imgPaths[n] is shown on page n.
        for (int i = 0;i<imgPaths.length;i++){
            ImageView imageView = new ImageView(getActivity());
            imageView.setOnClickListener(this);
            ImageLoaderUtil.displayImage(imgPaths[i],imageView);
            viewList.add(imageView);
        }
        vpAdapter.setViewLists(viewList);
        vp_imgs.setAdapter(vpAdapter);
        // For example, imgNum 2 with three paths opens on the third image.
        vp_imgs.setCurrentItem(initImgNum);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Pager adapter over views that already exist. Each page's key object is the view itself, so
     * isViewFromObject compares by identity. Pages are added to and removed from the container
     * without being rebuilt, because the list keeps every view.
     */
    class VPAdapter extends PagerAdapter {

        private ArrayList<View> viewList;
        public VPAdapter() {
            super();
        }
        /**
         * Must be called before the adapter is set on a pager, since getCount reads this list.
         */
        public void setViewLists(ArrayList<View> viewList){
            this.viewList = viewList;
        }
        public VPAdapter(ArrayList<View> viewList) {
            super();
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
