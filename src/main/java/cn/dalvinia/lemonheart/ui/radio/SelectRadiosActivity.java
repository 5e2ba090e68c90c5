/*
 * Lets the user pick taps of one course for purchase, then passes the choice to
 * ToPayRadiosActivity. The courseId from the intent drives a GetAllTapByCourseLogic request, and
 * its reply adds only the entries flagged needBuy to tapList, which the list adapter renders.
 * Every selection change goes through updateData, which recomputes the selected count, the id
 * string and the formatted total that the pay action later reads. FINISH_ACTIVITY messages close
 * the screen.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.CommonAdapter.CommonAdapter;
import cn.dalvinia.lemonheart.adapter.CommonAdapter.ViewHolder;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.radio.GetAllTapByCourseLogic;
import cn.dalvinia.lemonheart.model.SelectTapModel;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectRadiosActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    private String orderId = "";

    private Button btn_select_all;
    private ListView lv_select_radios;
    private TextView tv_value_sum;
    private TextView tv_radios_sum;
    private TextView tv_radios_selected_num;
    private Button btn_to_pay;
    private CommonAdapter<SelectTapModel> selectRadiosAdapter;
    private GetAllTapByCourseLogic getAllTapsLogic;
    /**
     * Flips on each select-all press and is then copied onto every item; single item taps do not
     * change it.
     */
    private boolean isAllSelected = false;
    /**
     * Two fixed decimals for prices and totals; e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private int courseId;
    private String courseName;
    private int selectedNum;
    private String priceSum;
    private ArrayList<SelectTapModel> tapList;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_select_radios);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Defaults to 0 when the intent carries no courseId.
        courseId = getIntent().getIntExtra("courseId", 0);
        courseName = getIntent().getStringExtra("courseName");
        tapList = new ArrayList<>();
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        getAllTapsLogic = (GetAllTapByCourseLogic) getLogicByInterfaceClass(GetAllTapByCourseLogic.class);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setText("批量选择");
        final View rightIv = findViewById(R.id.right_img);
        rightIv.setVisibility(View.INVISIBLE);

        btn_select_all = (Button) findViewById(R.id.btn_select_all);
        btn_select_all.setText("全选");
        lv_select_radios = (ListView) findViewById(R.id.lv_select_radios);
        tv_value_sum = (TextView) findViewById(R.id.tv_value_sum);
        tv_radios_sum = (TextView) findViewById(R.id.tv_radios_sum);
        tv_radios_selected_num = (TextView) findViewById(R.id.tv_radios_selected_num);
        btn_to_pay = (Button) findViewById(R.id.btn_to_pay);

        // Built over the same tapList object, so items added later appear after
        // notifyDataSetChanged.
        selectRadiosAdapter = new CommonAdapter<SelectTapModel>(getActivity(), R.layout.item_select_radio, tapList) {

            @Override
            protected void convert(ViewHolder holder, SelectTapModel tap, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.iv_radio_img);
                ImageView iv_select = (ImageView) holder.getView(R.id.iv_select_red);
                ImageLoaderUtil.displayImage(tap.picture, iv);
                holder.setText(R.id.tv_title, tap.name);
                SpannableStringBuilder price = new SpannableStringBuilder(df.format(tap.price) + "元");
                // The span ends at length minus 1, so it covers the number but not the trailing
                // "元"; e.g. in "9.90元" only "9.90" is red and 18 dp.
                price.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_new)), 0, price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                price.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getActivity(), 18.0F)), 0, price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_value, price);
                // The icon reflects the item's isSelected flag, which both select-all and item
                // taps change.
                iv_select.setImageDrawable(getResources().getDrawable(tap.isSelected ? R.drawable.icon_selected_red : R.drawable.icon_unselected_red));
            }
        };

        lv_select_radios.setAdapter(selectRadiosAdapter);
        lv_select_radios.setOnItemClickListener(this);

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Requests every tap of the course; the reply arrives in handleStateMessage.
        getAllTapsLogic.execute(courseId);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        if (msg.what == FusionCode.GET_ALL_TAP_BY_COURSE_SUCCESS) {
            try {
                JSONObject object = new JSONObject(msg.obj.toString());
                // An empty or absent "error" marks success.
                if (object.optString("error").equals("")) {
                    JSONArray array = object.optJSONArray("tapList");
                    // Counts every entry in the reply, while tapList below keeps only those
                    // needing purchase.
                    tv_radios_sum.setText("总计：" + array.length() + "集");
                    for (int i = 0; i < array.length(); i++) {
                        if (array.optJSONObject(i).optBoolean("needBuy")) {
                            // Appended without clearing, so a second reply would add to the
                            // existing items.
                            tapList.add(new SelectTapModel(array.optJSONObject(i)));
                        }
                    }
                    updateData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msg.what == FusionCode.FINISH_ACTIVITY) {
            finish();
        }
    }

    /**
     * Dispatches by view id: select-all toggles every item, and pay forwards the values last
     * computed by updateData.
     */
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_select_all:
                isAllSelected = !isAllSelected;
                for (int i = 0; i < tapList.size(); i++) {
                    tapList.get(i).isSelected = isAllSelected;
                }
                updateData();
                btn_select_all.setText(isAllSelected ? "取消全选" : "全选");
                break;

            case R.id.btn_to_pay:
                Bundle bundle = new Bundle();
                // These values come from the last updateData call, so they match what the screen
                // shows.
                bundle.putString("tapIds", tapIds);
                bundle.putInt("courseId", courseId);
                bundle.putInt("radiosNum", selectedNum);
                bundle.putString("price", priceSum);
                bundle.putString("titleName",courseName);
                startActivity(new Intent(getActivity(), ToPayRadiosActivity.class).putExtras(bundle));
                break;

            default:
        }
    }

    /**
     * The selected tap ids, each followed by ";"; e.g. taps 12 and 15 give "12;15;", and no
     * selection gives "".
     */
    private String tapIds = "";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped row; position indexes tapList directly because the adapter shows that
        // list in order.
        tapList.get(position).isSelected = !tapList.get(position).isSelected;
        updateData();
    }

    /**
     * Refreshes the rows, then rebuilds the count, id string and total from scratch by scanning
     * every item.
     */
    private void updateData() {
        selectRadiosAdapter.notifyDataSetChanged();
        selectedNum = 0;
        tapIds = "";
        double priceD = 0.00;
        for (int i = 0; i < tapList.size(); i++) {
            if (tapList.get(i).isSelected) {
                selectedNum++;
                tapIds += tapList.get(i).tapId + ";";
                priceD += tapList.get(i).price;
            }
        }
        // Summed as a double and rounded to two decimals only here.
        priceSum = df.format(priceD);
        tv_radios_selected_num.setText("已选：" + selectedNum + "集");
        tv_value_sum.setText("总价：" + priceSum + "元");

        SpannableStringBuilder payPrice = new SpannableStringBuilder("确认支付 " + priceSum + " 元");
        // The span starts at index 5, just after "确认支付 ", and ends before the final " 元", so only
        // the number is enlarged; e.g. "确认支付 9.90 元" enlarges "9.90".
        payPrice.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getActivity(), 20.0F)), 5, payPrice.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btn_to_pay.setText(payPrice);
    }

}
