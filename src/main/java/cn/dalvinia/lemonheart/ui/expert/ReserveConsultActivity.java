/*
 * Lets a user choose how many voice, face-to-face and text consultations to book with one expert,
 * either as four-session bundles or as single sessions, and submits the resulting session counts
 * as an order. initData reads the expert details and the three per-session prices from the
 * launching intent and prices each bundle at four times the single price. initView binds the views
 * and hides any consultation type whose price is zero. Each plus or minus tap in onClickListener
 * changes one counter, then calls that row's deal method and then dealAllValueSum, dealDisValueSum
 * and dealRealValueSum in that order, because each later step reads values the earlier ones store.
 * The submit outcome is handled in handleStateMessage, which opens the order confirmation screen
 * with the counts and totals.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.pay.SubmitOrderLogic;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起预约咨询
 */
public class ReserveConsultActivity extends BasicActivity
{
	/**
	 * Assigned in initLogic; the submit case of onClickListener calls it.
	 */
	private SubmitOrderLogic getSubmitOrderLogic;
	private String isLogin;
	// 预约专家的基本信息
	private String expertName, expertGrade, expertImgUrl, orderId;
	/**
	 * Comes from the intent, or 0 when the extra is missing. It is sent with the order as a string
	 * and passed on to the next screen.
	 */
	private int expertId;
	private TextView tv_expert_name, tv_expert_grade, tv_pay_tag, tv_all_value_sum, tv_reduce_value_sum, tv_real_value_sum;
	private Button btn_combo_pay, btn_single_pay, btn_submit;
	private LinearLayout ll_blue_line;
	/**
	 * The two children of ll_blue_line. Index 0 underlines the bundle tab and index 1 underlines
	 * the single tab, and the tab switch keeps only one of them visible.
	 */
	private View[] blueLines;
	// 套餐预约的数量价格等
	private LinearLayout ll_voice_consult, ll_face_consult, ll_text_consult;
	private TextView tv_voice_value, tv_voice_value_old, tv_voice_num, tv_voice_reduce_value;
	private TextView tv_face_value, tv_face_value_old, tv_face_num, tv_face_reduce_value;
	private TextView tv_text_value, tv_text_value_old, tv_text_num, tv_text_reduce_value;
	private ImageView iv_voice_reduce, iv_voice_add;
	private ImageView iv_face_reduce, iv_face_add;
	private ImageView iv_text_reduce, iv_text_add;
	// 单项预约的数量价格等
	private LinearLayout ll_voice_consult_single, ll_face_consult_single, ll_text_consult_single;
	private TextView tv_voice_value_single, tv_voice_num_single, tv_voice_reduce_value_single;
	private TextView tv_face_value_single, tv_face_num_single, tv_face_reduce_value_single;
	private TextView tv_text_value_single, tv_text_num_single, tv_text_reduce_value_single;
	private ImageView iv_voice_reduce_single, iv_voice_add_single;
	private ImageView iv_face_reduce_single, iv_face_add_single;
	private ImageView iv_text_reduce_single, iv_text_add_single;
	
	// 屏幕的高度
	private int screenHeight;
	// 当前的折扣
	private double discount;
	
	// 当前选择的单项消费数量
	private int curVoiceSingleNum = 0, curFaceSingleNum = 0, curTextSingleNum = 0;
	// 当前选择的套餐消费数量
	private int curVoiceComboNum = 0, curFaceComboNum = 0, curTextComboNum = 0;
	// 单项消费的价格以及相应的折扣
	private double singleVoiceValue, singleFaceValue, singleTextValue, singleDisVoiceValue, singleDisFaceValue, singleDisTextValue;
	// 套餐消费的价格以及相应的折扣
	private double comboVoiceValue, comboFaceValue, comboTextValue, comboDisVoiceValue, comboDisFaceValue, comboDisTextValue;
	// 当前的价格数据
	private double allValueSum = 0, allDiscountSum = 0, realValueSum = 0;
	/**
	 * Total sessions per type that go into the order. In single mode it is the chosen count; in
	 * bundle mode it is the bundle count times four. It holds whatever the deal method for that
	 * type last set.
	 */
	private int curVoiceNum = 0, curFaceNum = 0, curTextNum = 0;
	
	/**
	 * Every amount shows two fixed decimals, so 40 prints as "40.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Starts true, matching the bundle tab underlined in initView. It decides which mode's
	 * counters dealAllValueSum and dealDisValueSum add up.
	 */
	private boolean isCombo = true;
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState)
	{
		super.onActivityCreate(savedInstanceState);
	}
	
	@Override
	protected void initContentView()
	{
		super.initContentView();
		setContentView(R.layout.activity_reserve_consult);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		super.initData(savedInstanceState);
		isLogin = getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).getString("isLogin", "0");
		expertName = this.getIntent().getStringExtra("expertName");
		expertGrade = this.getIntent().getStringExtra("expertGrade");
		expertId = this.getIntent().getIntExtra("expertId", 0);
		screenHeight = AppConfigs.getInstance().screenHeight;
		// The discount is used as a price multiplier: with 0.8, a 50 session is charged 40, so the
		// saving per session is 10.
		discount = AppConfigs.getInstance().discount;
		expertImgUrl = getIntent().getStringExtra("expertImgUrl");
		// Prices arrive as int extras and are widened to double. A missing extra gives 0, and
		// initView then hides that consultation type in both modes.
		singleVoiceValue = getIntent().getIntExtra("callPriceN", 0);
		singleFaceValue = getIntent().getIntExtra("f2fPriceN", 0);
		singleTextValue = getIntent().getIntExtra("textPriceN", 0);
		// A bundle is priced at four single sessions before discount, so 50 per call gives a 200
		// bundle.
		comboVoiceValue = singleVoiceValue * 4;
		comboFaceValue = singleFaceValue * 4;
		comboTextValue = singleTextValue * 4;
	}
	
	// 处理单项预约界面语音页面的数量多少及折扣数据
	private void dealSingleDisVoiceValue()
	{
		// Single mode applies the discount only from four units up, and then to every unit. With
		// price 50, discount 0.8 and a count of 4, the saving is (50 - 50*0.8) * 4 = 40; at a
		// count of 3 it is 0.
		tv_voice_num_single.setText("" + curVoiceSingleNum);
		if (curVoiceSingleNum > 3)
		{
			singleDisVoiceValue = (singleVoiceValue - singleVoiceValue * discount) * curVoiceSingleNum;
			tv_voice_reduce_value_single.setText("已节省" + df.format(singleDisVoiceValue) + "元");
			tv_voice_reduce_value_single.setVisibility(View.VISIBLE);
		}
		else
		{
			singleDisVoiceValue = 0;
			tv_voice_reduce_value_single.setVisibility(View.INVISIBLE);
			// At counts above three the minus icon is not touched here, so it keeps the deep image
			// it got while the count passed through 1 to 3.
			if (curVoiceSingleNum == 0)
			{
				iv_voice_reduce_single.setImageDrawable(getResources().getDrawable(R.drawable.icon_reduce_light));
			}
			else
			{
				iv_voice_reduce_single.setImageDrawable(getResources().getDrawable(R.drawable.icon_reduce_deep));
			}
		}
		// In single mode the session count sent with the order equals the chosen count.
		curVoiceNum = curVoiceSingleNum;
	}
	
	// 处理单项预约界面面对面页面的数量多少及折扣数据
	private void dealSingleDisFaceValue()
	{
		// Uses the same four-unit threshold and saving formula as the voice row, with the
		// face-to-face price.
		tv_face_num_single.setText("" + curFaceSingleNum);
		if (curFaceSingleNum > 3)
		{
			singleDisFaceValue = (singleFaceValue - singleFaceValue * discount) * curFaceSingleNum;
			tv_face_reduce_value_single.setText("已节省" + df.format(singleDisFaceValue) + "元");
			tv_face_reduce_value_single.setVisibility(View.VISIBLE);
		}
		else
		{
			singleDisFaceValue = 0;
			tv_face_reduce_value_single.setVisibility(View.INVISIBLE);
			if (curFaceSingleNum == 0)
			{
				iv_face_reduce_single.setImageDrawable(getResources().getDrawable(R.drawable.icon_reduce_light));
			}
			else
			{
				iv_face_reduce_single.setImageDrawable(getResources().getDrawable(R.drawable.icon_reduce_deep));
			}
		}
		curFaceNum = curFaceSingleNum;
	}
	
	// 处理单项预约界面图文页面的数量多少及折扣数据
	private void dealSingleDisTextValue()
	{
		// Uses the same four-unit threshold and saving formula as the voice row, with the text
		// price.
		tv_text_num_single.setText("" + curTextSingleNum);
		if (curTextSingleNum > 3)
		{
			singleDisTextValue = (singleTextValue - singleTextValue * discount) * curTextSingleNum;
			tv_text_reduce_value_single.setText("已节省" + df.format(singleDisTextValue) + "元");
			tv_text_reduce_value_single.setVisibility(View.VISIBLE);
		}
		else
		{
			singleDisTextValue = 0;
			tv_text_reduce_value_single.setVisibility(View.INVISIBLE);
			if (curTextSingleNum == 0)
			{
				iv_text_reduce_single.setImageDrawable(getResources().getDrawable(R.drawable.icon_reduce_light));
			}
			else
			{
				iv_text_reduce_single.setImageDrawable(getResources().getDrawable(R.drawable.icon_reduce_deep));
			}
		}
		curTextNum = curTextSingleNum;
	}
	
	// 处理套餐预约界面语音数量多少及折扣数据
	private void dealComboDisVoiceValue()
	{
		// Every bundle is discounted, so the saving shows from the first one. A 200 bundle at
		// discount 0.8 saves (200 - 160) * 1 = 40, and two bundles save 80.
		tv_voice_num.setText("" + curVoiceComboNum);
		if (curVoiceComboNum > 0)
		{
			comboDisVoiceValue = (comboVoiceValue - comboVoiceValue * discount) * curVoiceComboNum;
			tv_voice_reduce_value.setText("已节省" + df.format(comboDisVoiceValue) + "元");
			tv_voice_reduce_value.setVisibility(View.VISIBLE);
			iv_voice_reduce.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_reduce_deep));
		}
		else
		{
			comboDisVoiceValue = 0;
			tv_voice_reduce_value.setVisibility(View.INVISIBLE);
			iv_voice_reduce.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_reduce_light));
		}
		// Each bundle holds four sessions, so 2 voice bundles put 8 voice sessions in the order.
		curVoiceNum = curVoiceComboNum * 4;
	}
	
	// 处理套餐预约界面面对面数量多少及折扣数据
	private void dealComboDisFaceValue()
	{
		// Same rule as the voice bundle row: the saving shows from one bundle upward, and sessions
		// are counted as bundles times four.
		tv_face_num.setText("" + curFaceComboNum);
		if (curFaceComboNum > 0)
		{
			comboDisFaceValue = (comboFaceValue - comboFaceValue * discount) * curFaceComboNum;
			tv_face_reduce_value.setText("已节省" + df.format(comboDisFaceValue) + "元");
			tv_face_reduce_value.setVisibility(View.VISIBLE);
			iv_face_reduce.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_reduce_deep));
		}
		else
		{
			comboDisFaceValue = 0;
			tv_face_reduce_value.setVisibility(View.INVISIBLE);
			iv_face_reduce.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_reduce_light));
		}
		curFaceNum = curFaceComboNum * 4;
	}
	
	// 处理套餐预约界面图文数量多少及折扣数据
	private void dealComboDisTextValue()
	{
		// Same rule as the voice bundle row, using the text bundle price.
		tv_text_num.setText("" + curTextComboNum);
		if (curTextComboNum > 0)
		{
			comboDisTextValue = (comboTextValue - comboTextValue * discount) * curTextComboNum;
			tv_text_reduce_value.setText("已节省" + df.format(comboDisTextValue) + "元");
			tv_text_reduce_value.setVisibility(View.VISIBLE);
			iv_text_reduce.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_reduce_deep));
		}
		else
		{
			comboDisTextValue = 0;
			tv_text_reduce_value.setVisibility(View.INVISIBLE);
			iv_text_reduce.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_reduce_light));
		}
		curTextNum = curTextComboNum * 4;
	}
	
	// 处理合计总价数据
	private void dealAllValueSum()
	{
		// Adds up only the active mode's list prices, before any discount. In bundle mode, one 200
		// voice bundle and one 120 text bundle give 320.
		if (isCombo)
		{
			allValueSum = comboVoiceValue * curVoiceComboNum + comboFaceValue * curFaceComboNum + comboTextValue * curTextComboNum;
		}
		else
		{
			allValueSum = singleVoiceValue * curVoiceSingleNum + singleFaceValue * curFaceSingleNum + singleTextValue * curTextSingleNum;
		}
		tv_all_value_sum.setText(df.format(allValueSum) + "元");
	}
	
	// 处理合计节省数据
	private void dealDisValueSum()
	{
		// Adds up the per-type savings the deal methods last stored, so those methods must have
		// run for the current counts before this one.
		if (isCombo)
		{
			allDiscountSum = comboDisVoiceValue + comboDisFaceValue + comboDisTextValue;
		}
		else
		{
			allDiscountSum = singleDisVoiceValue + singleDisFaceValue + singleDisTextValue;
		}
		tv_reduce_value_sum.setText("-" + df.format(allDiscountSum) + "元");
	}
	
	// 处理合计实际支付数据
	private void dealRealValueSum()
	{
		// Reads the two sums stored just before it, so it must come after dealAllValueSum and
		// dealDisValueSum. For example, 320 minus a 64 saving gives 256.
		realValueSum = allValueSum - allDiscountSum;
		tv_real_value_sum.setText(df.format(realValueSum) + "元");
	}
	
	@Override
	protected void initView()
	{
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("预约咨询");
		this.findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		ImageView iv_expert_img = (ImageView) this.findViewById(R.id.civ_expert_img);
		// Sizes the avatar to 70 units per 667 of screen height, using integer math. A
		// 1334-pixel-high screen gives a 140 by 140 image.
		int n = 70 * screenHeight / 667;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(n, n);
		iv_expert_img.setLayoutParams(param);
		ImageLoaderUtil.displayImage(expertImgUrl, iv_expert_img);
		tv_expert_name = (TextView) this.findViewById(R.id.tv_expert_name);
		tv_expert_grade = (TextView) this.findViewById(R.id.tv_expert_grade);
		tv_expert_name.setText(expertName);
		tv_expert_grade.setText(expertGrade);
		btn_combo_pay = (Button) this.findViewById(R.id.btn_combo_pay);
		btn_single_pay = (Button) this.findViewById(R.id.btn_single_pay);
		ll_blue_line = (LinearLayout) this.findViewById(R.id.ll_blue_line);
		// Expects ll_blue_line to have at least two children. The bundle underline starts visible
		// because isCombo starts true.
		blueLines = new View[] { ll_blue_line.getChildAt(0), ll_blue_line.getChildAt(1) };
		blueLines[0].setVisibility(View.VISIBLE);
		blueLines[1].setVisibility(View.INVISIBLE);
		ll_voice_consult = (LinearLayout) this.findViewById(R.id.ll_voice_consult);
		ll_face_consult = (LinearLayout) this.findViewById(R.id.ll_face_consult);
		ll_text_consult = (LinearLayout) this.findViewById(R.id.ll_text_consult);
		ll_voice_consult_single = (LinearLayout) this.findViewById(R.id.ll_voice_consult_single);
		ll_face_consult_single = (LinearLayout) this.findViewById(R.id.ll_face_consult_single);
		ll_text_consult_single = (LinearLayout) this.findViewById(R.id.ll_text_consult_single);
		tv_voice_value = (TextView) this.findViewById(R.id.tv_voice_value);
		// Each bundle row shows the discounted bundle price and, struck through, the full bundle
		// price.
		tv_voice_value.setText(df.format(comboVoiceValue * discount) + "元/4次");
		tv_voice_value_old = (TextView) this.findViewById(R.id.tv_voice_value_old);
		tv_voice_value_old.setText(df.format(comboVoiceValue) + "元");
		// The strike-through flag is OR-ed in so the paint keeps the flags it already has.
		tv_voice_value_old.getPaint().setFlags(tv_voice_value_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv_voice_num = (TextView) this.findViewById(R.id.tv_voice_num);
		tv_voice_num.setText("" + curVoiceComboNum);
		tv_voice_reduce_value = (TextView) this.findViewById(R.id.tv_voice_reduce_num);
		// Stays hidden until dealComboDisVoiceValue shows a saving.
		tv_voice_reduce_value.setVisibility(View.INVISIBLE);
		iv_voice_reduce = (ImageView) this.findViewById(R.id.iv_voice_reduce);
		iv_voice_add = (ImageView) this.findViewById(R.id.iv_voice_add);
		tv_face_value = (TextView) this.findViewById(R.id.tv_face_value);
		tv_face_value.setText(df.format(comboFaceValue * discount) + "元/4次");
		tv_face_value_old = (TextView) this.findViewById(R.id.tv_face_value_old);
		tv_face_value_old.setText(df.format(comboFaceValue) + "元");
		tv_face_value_old.getPaint().setFlags(tv_face_value_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv_face_num = (TextView) this.findViewById(R.id.tv_face_num);
		tv_face_num.setText("" + curFaceComboNum);
		tv_face_reduce_value = (TextView) this.findViewById(R.id.tv_face_reduce_num);
		iv_face_reduce = (ImageView) this.findViewById(R.id.iv_face_reduce);
		iv_face_add = (ImageView) this.findViewById(R.id.iv_face_add);
		tv_text_value = (TextView) this.findViewById(R.id.tv_text_value);
		tv_text_value.setText(df.format(comboTextValue * discount) + "元/4次");
		tv_text_value_old = (TextView) this.findViewById(R.id.tv_text_value_old);
		tv_text_value_old.setText(df.format(comboTextValue) + "元");
		tv_text_value_old.getPaint().setFlags(tv_text_value_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv_text_num = (TextView) this.findViewById(R.id.tv_text_num);
		tv_text_num.setText("" + curTextComboNum);
		tv_text_reduce_value = (TextView) this.findViewById(R.id.tv_text_reduce_num);
		iv_text_reduce = (ImageView) this.findViewById(R.id.iv_text_reduce);
		iv_text_add = (ImageView) this.findViewById(R.id.iv_text_add);
		tv_voice_value_single = (TextView) this.findViewById(R.id.tv_voice_value_single);
		// Single rows show the full per-session price; the discount appears only in the savings
		// once four of a type are chosen.
		tv_voice_value_single.setText(df.format(singleVoiceValue) + "元/次");
		tv_voice_num_single = (TextView) this.findViewById(R.id.tv_voice_num_single);
		tv_voice_num_single.setText("" + curVoiceSingleNum);
		tv_voice_reduce_value_single = (TextView) this.findViewById(R.id.tv_voice_reduce_num_single);
		tv_voice_reduce_value_single.setVisibility(View.INVISIBLE);
		iv_voice_reduce_single = (ImageView) this.findViewById(R.id.iv_voice_reduce_single);
		iv_voice_add_single = (ImageView) this.findViewById(R.id.iv_voice_add_single);
		tv_face_value_single = (TextView) this.findViewById(R.id.tv_face_value_single);
		tv_face_value_single.setText(df.format(singleFaceValue) + "元/次");
		tv_face_num_single = (TextView) this.findViewById(R.id.tv_face_num_single);
		tv_face_num_single.setText("" + curFaceSingleNum);
		tv_face_reduce_value_single = (TextView) this.findViewById(R.id.tv_face_reduce_num_single);
		iv_face_reduce_single = (ImageView) this.findViewById(R.id.iv_face_reduce_single);
		iv_face_add_single = (ImageView) this.findViewById(R.id.iv_face_add_single);
		tv_text_value_single = (TextView) this.findViewById(R.id.tv_text_value_single);
		tv_text_value_single.setText(df.format(singleTextValue) + "元/次");
		tv_text_num_single = (TextView) this.findViewById(R.id.tv_text_num_single);
		tv_text_num_single.setText("" + curTextSingleNum);
		tv_text_reduce_value_single = (TextView) this.findViewById(R.id.tv_text_reduce_num_single);
		iv_text_reduce_single = (ImageView) this.findViewById(R.id.iv_text_reduce_single);
		iv_text_add_single = (ImageView) this.findViewById(R.id.iv_text_add_single);
		// A zero price hides both the bundle row and the single row for that type.
		if (singleVoiceValue == 0)
		{
			ll_voice_consult.setVisibility(View.GONE);
			ll_voice_consult_single.setVisibility(View.GONE);
		}
		if (singleFaceValue == 0)
		{
			ll_face_consult.setVisibility(View.GONE);
			ll_face_consult_single.setVisibility(View.GONE);
		}
		if (singleTextValue == 0)
		{
			ll_text_consult.setVisibility(View.GONE);
			ll_text_consult_single.setVisibility(View.GONE);
		}
		tv_pay_tag = (TextView) this.findViewById(R.id.tv_pay_tag);
		// The discount is shown by dropping the first two characters of its decimal text, so 0.85
		// becomes "85" and 0.8 becomes "8".
		tv_pay_tag.setText("一次性购买单项咨询服务大于4次（包含4次），可享" + String.valueOf(discount).substring(2) + "折");
		tv_all_value_sum = (TextView) this.findViewById(R.id.tv_all_value_sum);
		tv_reduce_value_sum = (TextView) this.findViewById(R.id.tv_reduce_value_sum);
		tv_real_value_sum = (TextView) this.findViewById(R.id.tv_real_value_sum);
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
	}
	
	// 隐藏价格为0的咨询类型
	private void dealConsultTypeViewVisible()
	{
		// Runs after every tab tap, because a switch makes all rows of the new mode visible again,
		// including the zero-priced ones.
		if (singleVoiceValue == 0)
		{
			ll_voice_consult.setVisibility(View.GONE);
			ll_voice_consult_single.setVisibility(View.GONE);
		}
		if (singleFaceValue == 0)
		{
			ll_face_consult.setVisibility(View.GONE);
			ll_face_consult_single.setVisibility(View.GONE);
		}
		if (singleTextValue == 0)
		{
			ll_text_consult.setVisibility(View.GONE);
			ll_text_consult_single.setVisibility(View.GONE);
		}
	}
	
	// 切换预约类型清空数据
	private void clearValueData()
	{
		// Resets the counters of both modes. It then reruns all six row updates, so labels, minus
		// icons, savings and session counts return to zero, and recomputes the three totals from
		// those zeros.
		curVoiceSingleNum = 0;
		curFaceSingleNum = 0;
		curTextSingleNum = 0;
		curVoiceComboNum = 0;
		curFaceComboNum = 0;
		curTextComboNum = 0;
		dealSingleDisVoiceValue();
		dealSingleDisFaceValue();
		dealSingleDisTextValue();
		dealComboDisVoiceValue();
		dealComboDisFaceValue();
		dealComboDisTextValue();
		dealAllValueSum();
		dealDisValueSum();
		dealRealValueSum();
	}
	
	/**
	 * Dispatches on the tapped view's id. A minus case does nothing when its counter is already
	 * zero, so counters never go below zero; plus cases have no upper limit. Tapping the tab that
	 * is already active changes no state.
	 */
	public void onClickListener(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_combo_pay:
				if (!isCombo)
				{
					isCombo = true;
					blueLines[0].setVisibility(View.VISIBLE);
					blueLines[1].setVisibility(View.INVISIBLE);
					// Shows every bundle row; dealConsultTypeViewVisible, called after this block,
					// hides the zero-priced ones again.
					ll_voice_consult.setVisibility(View.VISIBLE);
					ll_face_consult.setVisibility(View.VISIBLE);
					ll_text_consult.setVisibility(View.VISIBLE);
					ll_voice_consult_single.setVisibility(View.GONE);
					ll_face_consult_single.setVisibility(View.GONE);
					ll_text_consult_single.setVisibility(View.GONE);
					tv_pay_tag.setVisibility(View.GONE);
					btn_combo_pay.setTextColor(getResources().getColor(R.color.red_new));
					btn_single_pay.setTextColor(getResources().getColor(R.color.gray));
					clearValueData();
				}
				dealConsultTypeViewVisible();
				break;
			case R.id.btn_single_pay:
				if (isCombo)
				{
					isCombo = false;
					blueLines[1].setVisibility(View.VISIBLE);
					blueLines[0].setVisibility(View.INVISIBLE);
					ll_voice_consult.setVisibility(View.GONE);
					ll_face_consult.setVisibility(View.GONE);
					ll_text_consult.setVisibility(View.GONE);
					ll_voice_consult_single.setVisibility(View.VISIBLE);
					ll_face_consult_single.setVisibility(View.VISIBLE);
					ll_text_consult_single.setVisibility(View.VISIBLE);
					tv_pay_tag.setVisibility(View.VISIBLE);
					btn_single_pay.setTextColor(getResources().getColor(R.color.red_new));
					btn_combo_pay.setTextColor(getResources().getColor(R.color.gray));
					// Resets the single-mode saving labels to hidden before clearValueData
					// recomputes them.
					tv_voice_reduce_value_single.setVisibility(View.INVISIBLE);
					tv_face_reduce_value_single.setVisibility(View.INVISIBLE);
					tv_text_reduce_value_single.setVisibility(View.INVISIBLE);
					clearValueData();
				}
				dealConsultTypeViewVisible();
				break;
			case R.id.iv_voice_reduce_single:
				if (curVoiceSingleNum > 0)
				{
					curVoiceSingleNum--;
					dealSingleDisVoiceValue();
					dealAllValueSum();
					dealDisValueSum();
					dealRealValueSum();
				}
				break;
			case R.id.iv_voice_add_single:
				curVoiceSingleNum++;
				dealSingleDisVoiceValue();
				dealAllValueSum();
				dealDisValueSum();
				dealRealValueSum();
				break;
			case R.id.iv_face_reduce_single:
				if (curFaceSingleNum > 0)
				{
					curFaceSingleNum--;
					dealSingleDisFaceValue();
					dealAllValueSum();
					dealDisValueSum();
					dealRealValueSum();
				}
				break;
			case R.id.iv_face_add_single:
				curFaceSingleNum++;
				dealSingleDisFaceValue();
				dealAllValueSum();
				dealDisValueSum();
				dealRealValueSum();
				break;
			case R.id.iv_text_reduce_single:
				if (curTextSingleNum > 0)
				{
					curTextSingleNum--;
					dealSingleDisTextValue();
					dealAllValueSum();
					dealDisValueSum();
					dealRealValueSum();
				}
				break;
			case R.id.iv_text_add_single:
				curTextSingleNum++;
				dealSingleDisTextValue();
				dealAllValueSum();
				dealDisValueSum();
				dealRealValueSum();
				break;
			case R.id.iv_voice_reduce:
				if (curVoiceComboNum > 0)
				{
					curVoiceComboNum--;
					dealComboDisVoiceValue();
					dealAllValueSum();
					dealDisValueSum();
					dealRealValueSum();
				}
				break;
			case R.id.iv_voice_add:
				curVoiceComboNum++;
				dealComboDisVoiceValue();
				dealAllValueSum();
				dealDisValueSum();
				dealRealValueSum();
				break;
			case R.id.iv_face_reduce:
				if (curFaceComboNum > 0)
				{
					curFaceComboNum--;
					dealComboDisFaceValue();
					dealAllValueSum();
					dealDisValueSum();
					dealRealValueSum();
				}
				break;
			case R.id.iv_face_add:
				curFaceComboNum++;
				dealComboDisFaceValue();
				dealAllValueSum();
				dealDisValueSum();
				dealRealValueSum();
				break;
			case R.id.iv_text_reduce:
				if (curTextComboNum > 0)
				{
					curTextComboNum--;
					dealComboDisTextValue();
					dealAllValueSum();
					dealDisValueSum();
					dealRealValueSum();
				}
				break;
			case R.id.iv_text_add:
				curTextComboNum++;
				dealComboDisTextValue();
				dealAllValueSum();
				dealDisValueSum();
				dealRealValueSum();
				break;
			case R.id.btn_submit:
				// 未选择任何服务时不提交订单
				if (isCombo && curVoiceComboNum == 0 && curFaceComboNum == 0 && curTextComboNum == 0)
				{
					showToast("未选择服务内容，无法提交订单");
					return;
				}
				if (!isCombo && curVoiceSingleNum == 0 && curFaceSingleNum == 0 && curTextSingleNum == 0)
				{
					showToast("未选择服务内容，无法提交订单");
					return;
				}
				// Sends the expert id as a string, followed by the session totals in the order
				// text, voice, face.
				getSubmitOrderLogic.execute(expertId + "", curTextNum, curVoiceNum, curFaceNum);
				break;
		}
	}
	
	@Override
	protected void handleStateMessage(Message msg)
	{
		super.handleStateMessage(msg);
		switch (msg.what)
		{
			case FusionCode.FINISH_ACTIVITY:
				this.finish();
				break;
			case FusionCode.GET_SUBMIT_ORDER_SUCCESS:// 提交订单信息成功
				try
				{
					// The response body arrives as a string in msg.obj. getString throws
					// JSONException when "error" is absent; that exception is caught and printed
					// here, and this screen stays open.
					JSONObject object = new JSONObject((String) msg.obj);
					// Moves on only when the error field is an empty string; any other value
					// leaves this screen as it is.
					if ("".equals(object.getString("error")))
					{
						// optString does not throw when orderId is absent, unlike the getString
						// call above.
						orderId = object.optString("orderId");
						Intent intent = new Intent(getActivity(), OrderValidationInfosActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderId", orderId);
						bundle.putString("expertName", expertName);
						bundle.putString("expertGrade", expertGrade);
						bundle.putString("expertImgUrl", expertImgUrl);
						bundle.putInt("expertId", expertId);
						// The counts passed on are session totals, not bundle counts, together
						// with the list-price and amount-to-pay totals last computed.
						bundle.putInt("curVoiceNum", curVoiceNum);
						bundle.putInt("curFaceNum", curFaceNum);
						bundle.putInt("curTextNum", curTextNum);
						bundle.putDouble("allValueSum", allValueSum);
						bundle.putDouble("realValueSum", realValueSum);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			case FusionCode.GET_SUBMIT_ORDER_ERROR:// 提交订单信息失败
				showToast("提交订单失败");
				break;
			
			default:
				break;
		}
	}
	
	@Override
	protected void initLogic()
	{
		super.initLogic();
		// Looks up the order-submission logic by its class; the submit case in onClickListener
		// calls execute on it.
		getSubmitOrderLogic = (SubmitOrderLogic) getLogicByInterfaceClass(SubmitOrderLogic.class);
	}
}
