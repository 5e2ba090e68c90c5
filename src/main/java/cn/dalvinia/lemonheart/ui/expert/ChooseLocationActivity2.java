/*
 * Lists the cities of the province held in ChooseLocationActivity.curModel and hands the tapped
 * city back. It reuses the first picker's layout and takes the province name as its title. It
 * returns only the "cityName" extra, and the first screen adds the province before passing the
 * result on.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.CityAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.model.CityModel;
import cn.dalvinia.lemonheart.util.AppConfigs;

import java.util.List;

public class ChooseLocationActivity2 extends BasicActivity implements AdapterView.OnItemClickListener {
    private ListView listview;
    private CityAdapter adapter;
    private List<CityModel> list;
    private ImageView titleRightImg;
    
    
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
    }
    
    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_choose_location1);
    }
    
    @Override
    protected void initView() {
        super.initView();
        
        listview = (ListView) findViewById(R.id.listview);
        adapter = new CityAdapter();
        adapter.init(getActivity());
        // The adapter uses the province's own city list, so curModel must have been set by
        // ChooseLocationActivity before this screen starts.
        list = ChooseLocationActivity.curModel.getCityList();
        adapter.setData(list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        
        initTitleLeftTextEvent(true);
        titleLeftText.setText(ChooseLocationActivity.curModel.getName());

        titleRightImg = (ImageView) findViewById(R.id.right_img);
        titleRightImg.setVisibility(View.GONE);
    }
    
    @Override
    protected void initLogic() {
        super.initLogic();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position indexes curModel's city list directly, the same list given to the adapter,
        // so the tapped row and the returned name match. The name also becomes the shared
        // curChooseCity and, when isFromFilter is set, is sent to ExpertActivity.
        ChooseLocationActivity.curChooseCity = ChooseLocationActivity.curModel.getCityList().get(position).getName();
        intent.putExtra("cityName", ChooseLocationActivity.curModel.getCityList().get(position).getName());
        setResult(RESULT_OK, intent);
        if(AppConfigs.getInstance().isFromFilter)
            sendMessage(FusionCode.EXPERT_FILTER_BY_CITY,ChooseLocationActivity.curModel.getCityList().get(position).getName(),ExpertActivity.class);
        finish();
    }
}
