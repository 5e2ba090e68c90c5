/*
 * Shows the first level of a two-step city picker and returns the choice to the caller as
 * "cityName" and "provinceName" extras. The list starts with two direct choices, the located city
 * and the nationwide entry, followed by the provinces that GetCityLogic's reply lists. Picking a
 * direct choice returns at once. Picking a province stores it in the static curModel and opens
 * ChooseLocationActivity2, whose result is passed back up with the province name added. The chosen
 * name is also kept in the static curChooseCity and is sent to ExpertActivity when the app-wide
 * isFromFilter flag is set.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.ProvinceAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.expert.GetCityLogic;
import cn.dalvinia.lemonheart.model.ProvinceModel;
import cn.dalvinia.lemonheart.util.AppConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLocationActivity extends BasicActivity implements AdapterView.OnItemClickListener {
    private ListView listview;
    private ProvinceAdapter adapter;
    private List<ProvinceModel> list;
    private GetCityLogic getCityLogic;
    private ImageView titleRightImg;
    
    
    /**
     * Province whose cities ChooseLocationActivity2 lists; it must be set before that screen
     * starts, since that screen reads it in initView and on every click.
     */
    public static ProvinceModel curModel;
    
    /**
     * Last chosen city name, shared with ChooseLocationActivity2; it starts as the nationwide
     * entry.
     */
    public static String curChooseCity = "全国";
    
    
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        getCityLogic.execute();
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
        adapter = new ProvinceAdapter();
        adapter.init(getActivity());
        list = new ArrayList<ProvinceModel>();
        adapter.setData(list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        
        
        initTitleLeftTextEvent(true);
        titleLeftText.setText("选择城市");

        titleRightImg = (ImageView) findViewById(R.id.right_img);
        titleRightImg.setVisibility(View.GONE);

    }
    
    @Override
    protected void initLogic() {
        super.initLogic();
        getCityLogic = (GetCityLogic) getLogicByInterfaceClass(GetCityLogic.class);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries with isZheXiaShi false open the city list of that province; entries with it true
        // are returned directly.
        if(!list.get(position).isZheXiaShi()){
            curModel = list.get(position);
            startActivityForResult(new Intent(getActivity(), ChooseLocationActivity2.class), 1);
        }else{
            curChooseCity = list.get(position).getName();
            Intent intent = new Intent();
            // provinceName is filled only when the picked name equals the located city; the
            // nationwide entry gets an empty string.
            if(list.get(position).getName().equals(AppConfigs.getInstance().city)){
                intent.putExtra("provinceName", AppConfigs.getInstance().province);
            }
            else{
                intent.putExtra("provinceName", "");
            }
            intent.putExtra("cityName", list.get(position).getName());
            setResult(RESULT_OK, intent);
            if(AppConfigs.getInstance().isFromFilter)
                sendMessage(FusionCode.EXPERT_FILTER_BY_CITY,list.get(position).getName(),ExpertActivity.class);
            finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled city list leaves this screen open, so another province can be picked.
        if(resultCode != RESULT_OK){
            return;
        }
        // The child returns only cityName; the province comes from curModel, which was set when
        // the province row was clicked.
        data.putExtra("provinceName", curModel.getName());
        setResult(RESULT_OK, data);
        finish();
    }
    
    
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.GET_CITY_SUCCESS:
                dealCity((String)msg.obj);
                break;              
            default:
                break;
        }
    }
    
    /**
     * Adds the located city first (a fixed city when none is known), then the nationwide entry,
     * then one entry per provinceList item. It appends without clearing, so it expects one call
     * per screen. On a parse error the two fixed entries are still shown.
     */
    private void dealCity(String json){
        try {
            ProvinceModel model = new ProvinceModel();
            model.setZheXiaShi(true);
            model.setName(AppConfigs.getInstance().city == null ? "南京市" : AppConfigs.getInstance().city);
            list.add(model);
            ProvinceModel model5 = new ProvinceModel();
            model5.setName("全国");
            model5.setZheXiaShi(true);
            list.add(model5);
            JSONObject jsonObj = new JSONObject(json);
            JSONArray array = jsonObj.getJSONArray("provinceList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj2 = array.getJSONObject(i);
                ProvinceModel model1 = new ProvinceModel(jsonObj2);
                list.add(model1);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
        } 
    }
}
