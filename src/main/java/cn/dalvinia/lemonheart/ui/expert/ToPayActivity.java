/*
 * Drives the checkout screen for an expert consultation order: it shows the order summary passed
 * in the launching Intent, lets the user pick a payment channel, and starts payment. Pressing
 * submit hands orderId, channel and the device IPv4 address to startPayToPingPPLogic. Its reply
 * comes back through handleStateMessage, and toPay turns the first result object into a WeChat
 * PayReq. The outcome arrives later as a WX_PAY_RESULT_NOTIFY message; on success the view
 * switches to the confirmation panel and paySuccessLogic is told the order was paid. The orderId
 * and channel fields are the state shared across these steps.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.MyApplication;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.pay.PaySuccessLogic;
import cn.dalvinia.lemonheart.logic.http.pay.StartPayRequesetToPingPPLogic;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.MD5;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToPayActivity extends BasicActivity{

	private static final int REQUEST_CODE_PAYMENT = 1;

	private TextView tv_consult_service_1;
	private TextView tv_consult_service_2;
	private TextView tv_consult_service_3;
	private TextView tv_consult_agreement;
	private TextView tv_wechat_pay;
	private TextView tv_alipay;
	private TextView tv_real_value_sum;
	private TextView tv_all_value_sum;
	private TextView tv_dis_value_sum;
	
	private ImageView iv_select_wechat;
	private ImageView iv_select_alipay;
	private CircleImageView civ_expert_img;
	private TextView tv_expert_name;
	private TextView tv_expert_grade;
	private EditText et_name;
	private EditText et_age;
	private EditText et_phone;
	private EditText et_question_desc;
	private Button btn_male;
	private Button btn_female;
	private Button btn_submit;

	/**
	 * Kept from initData so initView can read the expert and price values, which means initView
	 * relies on initData having run first.
	 */
	private Bundle extras;
	/**
	 * Default gender value; nothing in this class changes it.
	 */
	private String sex = "男";
	private boolean isAgree = false;
	private String orderId = "";
	/**
	 * Payment channel sent with the pay request, either "wx" or "alipay". It starts as "wx",
	 * matching the WeChat option being the default choice.
	 */
	private String channel="wx";

	private StartPayRequesetToPingPPLogic startPayToPingPPLogic;
	private PaySuccessLogic paySuccessLogic;
	private String ip = "203.0.113.5";
	/**
	 * The "0.00" pattern always prints two decimals, so 3.5 becomes "3.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");//格式化小数


	@Override
	protected void initContentView() {
		super.initContentView();

		setContentView(R.layout.activity_to_pay);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		extras = getIntent().getExtras();
		// The caller must supply an "orderId" extra, because the same id is used for both the pay
		// request and the paid report.
		orderId = extras.getString("orderId");

		// Replaces the field's default with whatever getLocalIpAddress finds, which is null when
		// no address qualifies.
		ip = getLocalIpAddress();
	}

	@Override
	protected void initLogic() {
		super.initLogic();

		startPayToPingPPLogic = (StartPayRequesetToPingPPLogic) getLogicByInterfaceClass(StartPayRequesetToPingPPLogic.class);
		paySuccessLogic = (PaySuccessLogic) getLogicByInterfaceClass(PaySuccessLogic.class);

	}



	@Override
	protected void initView() {
		super.initView();

		initTitleLeftTextEvent(true);
		titleLeftText.setText("选择支付方式");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

		tv_consult_service_1 = (TextView)findViewById(R.id.tv_consult_service_1);
		tv_consult_service_2 = (TextView)findViewById(R.id.tv_consult_service_2);
		tv_consult_service_3 = (TextView)findViewById(R.id.tv_consult_service_3);
		tv_wechat_pay = (TextView)findViewById(R.id.tv_wechat_pay);
		tv_alipay = (TextView)findViewById(R.id.tv_alipay);


		civ_expert_img = (CircleImageView)findViewById(R.id.civ_expert_img);
		ImageLoaderUtil.displayImage(extras.getString("expertImgUrl"),
				civ_expert_img);
		tv_expert_name = (TextView)findViewById(R.id.tv_expert_name);
		tv_expert_name.setText(extras.getString("expertName"));
		tv_expert_grade = (TextView)findViewById(R.id.tv_expert_grade);
		tv_expert_grade.setText(extras.getString("expertGrade"));
		// A zero count of a consultation type hides its row; other counts show as a multiplier,
		// for example "x2".
		tv_consult_service_1.setText("语音咨询x"+extras.getInt("curVoiceNum"));
		if(extras.getInt("curVoiceNum") == 0){
			tv_consult_service_1.setVisibility(View.GONE);
		}
		tv_consult_service_2.setText("文字咨询x"+extras.getInt("curTextNum"));
		if(extras.getInt("curTextNum") == 0){
			tv_consult_service_2.setVisibility(View.GONE);
		}
		tv_consult_service_3.setText("面对面咨询x"+extras.getInt("curFaceNum"));
		if(extras.getInt("curFaceNum") == 0){
			tv_consult_service_3.setVisibility(View.GONE);
		}
		tv_all_value_sum = (TextView)findViewById(R.id.tv_all_value_sum);
		tv_all_value_sum.setText(df.format(extras.getDouble("allValueSum"))+"元");
		tv_dis_value_sum = (TextView)findViewById(R.id.tv_dis_value_sum);
		// The discount is the full price minus the price actually paid. For example, allValueSum
		// 100 and realValueSum 80 display as "-20.00元".
		tv_dis_value_sum.setText("-"+df.format(extras.getDouble("allValueSum")-extras.getDouble("realValueSum"))+"元");
		tv_real_value_sum = (TextView)findViewById(R.id.tv_real_value_sum);
		tv_real_value_sum.setText(df.format(extras.getDouble("realValueSum"))+"元");

		iv_select_wechat = (ImageView)findViewById(R.id.iv_select_wechat);
		iv_select_alipay = (ImageView) findViewById(R.id.iv_select_alipay);
	}

	/**
	 * Click handler for views that name it in the layout; it dispatches on view id.
	 */
	public void onClickListener(View view) {
		switch (view.getId()) {

			// Asks the earlier activities in the booking flow to finish before closing this one,
			// so the user does not land back inside the booking flow.
			case R.id.btn_back_home:
				sendMessage(FusionCode.FINISH_ACTIVITY, "",
						OrderValidationInfosActivity.class);
				sendMessage(FusionCode.FINISH_ACTIVITY, "",
						ReserveConsultActivity.class);
				sendMessage(FusionCode.FINISH_ACTIVITY, "",
						ExpertDetailActivityNew.class);
				finish();
				break;
			case R.id.btn_submit:
				// Only sends the request; the reply arrives asynchronously as
				// START_PAY_REQUESET_TO_PINGPP_SUCCESS.
				startPayToPingPPLogic.execute(orderId, channel, ip);
				break;
			// The two channel options toggle their check marks so that exactly one shows, and they
			// set the channel used by the next submit.
			case R.id.tv_wechat_pay:
				iv_select_wechat.setVisibility(View.VISIBLE);
				iv_select_alipay.setVisibility(View.INVISIBLE);
				channel = "wx";
				break;
			case R.id.tv_alipay:
				iv_select_wechat.setVisibility(View.INVISIBLE);
				iv_select_alipay.setVisibility(View.VISIBLE);
				channel = "alipay";
				break;
		}
	}


	/*
	 * 消息控制中心
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case FusionCode.START_PAY_REQUESET_TO_PINGPP_SUCCESS:
				try {
					// msg.obj is expected to be the raw JSON string of the reply. A malformed
					// string is caught below and only logged.
					JSONObject object = new JSONObject((String) msg.obj);
					Log.e("lemonHeart===", object.toString());
					String error = object.optString("error");//error：返回异常信息,可根据此消息定位错误信息result：请求返回结果
					JSONArray resultArray = object.optJSONArray("result");
					// Only the first element of "result" is used; an absent or empty array shows
					// the reply's "error" text instead.
					if(resultArray != null && resultArray.length() > 0){
						toPay(resultArray.getJSONObject(0));
					}else{
						Toast.makeText(this, "返回错误" + error, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			// 支付结果
			case FusionCode.WX_PAY_RESULT_NOTIFY:
				// The WeChat response code: 0 means paid, -2 means cancelled by the user, and -1
				// or any other value is treated as failure.
				int result = (Integer) msg.obj;
				switch (result) {
					case 0:
						// Hides the payment form and shows the booking confirmation, then reports
						// the payment for the same orderId.
						findViewById(R.id.ll_pay_infos).setVisibility(View.INVISIBLE);
						findViewById(R.id.ll_reserve_ok).setVisibility(View.VISIBLE);
						paySuccessLogic.execute(orderId);
						break;
					case -2:
						showMsg("取消支付");//支付被取消
						break;
					case -1:
						showMsg("支付失败");
						break;
					default:
						showMsg("支付失败");
						break;
				}
				break;
		}
	}
	// 生成微信支付签名
	private String signNum(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp){
		String content ="appid=YOUR_WECHAT_APP_ID"+"&noncestr="+nonceStr+"&package="+packageValue+"&partnerid="+partnerId+
				"&prepayid="+prepayId+"&timestamp="+timeStamp;
		String apiKey = "YOUR_API_KEY"; // key为商户平台设置的密钥key
		content += "&key=" + apiKey;
		return MD5.getMessageDigest(content.getBytes()).toUpperCase();
	}
	private void toPay(JSONObject json){
		try {
			// A "retcode" key marks an error reply. In that case the else branch shows "retmsg",
			// and it does the same when json is null.
			if(json != null && !json.has("retcode")){
				PayReq req = new PayReq();
				// Every field is copied from the server reply, including the sign, so the request
				// is sent exactly as the server prepared it. A missing key throws JSONException,
				// and the request is then never sent.
				req.appId=json.getString("appid");
				req.partnerId=json.getString("partnerid");//微信支付分配的商户号
				req.prepayId=json.getString("prepayid");
				req.nonceStr=json.getString("noncestr");
				req.timeStamp=json.getString("timestamp");
				req.packageValue=json.getString("package");
				req.sign=json.getString("sign");
				req.extData="app data";

				// Goes through the WeChat API instance kept on the application object. The result
				// returns as a WX_PAY_RESULT_NOTIFY message rather than through onActivityResult.
				MyApplication.iwxapi.sendReq(req);
			}else{
				Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
				Toast.makeText(this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a simple dialog titled with a payment notice and a single OK button that just
	 * dismisses it.
	 */
	public void showMsg( String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		builder.setTitle("支付提示：");
		builder.setPositiveButton("OK", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/***
	 * 获取设备的ip
	 */
	public String getLocalIpAddress() {
		// Walks every network interface and each of its addresses, and returns the first address
		// that is IPv4 and not loopback. The interface order decides which address is returned
		// when several qualify.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						String ipaddress = inetAddress.getHostAddress();
						return ipaddress;
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		// Reached when no address qualifies or the interface enumeration throws SocketException.
		return null;
	}

}
