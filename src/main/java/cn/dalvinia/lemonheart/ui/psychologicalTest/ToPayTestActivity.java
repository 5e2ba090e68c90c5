/*
 * Lets the user pay for one test: it shows the test's image, title and price, lets them pick a
 * payment channel, then confirms the charge by polling the order status. initData takes the test
 * details from the intent extras and looks up a local IPv4 address; submitting sends the test id,
 * channel and that address through StartPayTestToPingPPLogic. The order number in the reply's
 * charge object is stored in orderId and drives GetPayTestStatusLogic, whose replies either finish
 * with RESULT_OK, schedule another query 500 ms later (at most ten in all), or close the screen
 * after a failed check. orderId, channel and questNum carry the state between these steps.
 */
package cn.dalvinia.lemonheart.ui.psychologicalTest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.pay.GetPayTestStatusLogic;
import cn.dalvinia.lemonheart.logic.http.pay.PayTestSuccessLogic;
import cn.dalvinia.lemonheart.logic.http.pay.StartPayTestToPingPPLogic;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.TLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class ToPayTestActivity extends BasicActivity {
	
	private ImageView iv_test_img;//测试图片
	private TextView tv_test_title;//测试title
	private TextView tv_test_price;//测试价格
	private ImageView iv_select_wechat;//微信支付图标
	private ImageView iv_select_alipay;//支付宝支付图标
	private Button btn_submit;//提交支付
	/**
	 * Overwritten in initData by getLocalIpAddress(), which yields null when no non-loopback IPv4
	 * address is found; sent with the charge request.
	 */
	private String ip = "";//ip地址
	private StartPayTestToPingPPLogic startPayTestToPingPPLogic;
	/**
	 * Changed only by the two channel taps in onClickListener, so "wx" is used if the user submits
	 * without choosing.
	 */
	private String channel = "wx";//支付类型 wx alipay....
	
	private int testId;
	private double price;
	private String picture;
	private String title;
	private PayTestSuccessLogic payTestSuccessLogic;//支付成功服务器通知
	/**
	 * Set from the charge reply's "order_no" and reused by every status query, including the
	 * delayed retries.
	 */
	private String orderId;
	private GetPayTestStatusLogic getPayTestStatusLogic;//请求订单状态
	/**
	 * Counts delayed status re-queries; nothing here resets it, so one activity instance re-polls
	 * at most 10 times in total.
	 */
	private int questNum = 0;
	
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_to_pay_test);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// getExtras() is used without a null check, so this screen expects to be started with
		// these extras; getDouble gives 0.0 when "price" is missing.
		testId = bundle.getInt("testId");
		price = bundle.getDouble("price");
		TLog.log("price=="+price);
		picture = bundle.getString("picture");
		TLog.log("picture=="+picture);
		title = bundle.getString("title");
		TLog.log("title=="+title);
		ip = getLocalIpAddress();
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		startPayTestToPingPPLogic = (StartPayTestToPingPPLogic)getLogicByInterfaceClass(StartPayTestToPingPPLogic.class);
		payTestSuccessLogic = (PayTestSuccessLogic)getLogicByInterfaceClass(PayTestSuccessLogic.class);
		getPayTestStatusLogic = (GetPayTestStatusLogic)getLogicByInterfaceClass(GetPayTestStatusLogic.class);
	}
	

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("选择支付方式");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		iv_test_img = (ImageView)findViewById(R.id.iv_test_img);
		ImageLoaderUtil.displayImage(picture, iv_test_img);
		tv_test_title = (TextView)findViewById(R.id.tv_test_title);
		tv_test_title.setText(title);
		tv_test_price = (TextView)findViewById(R.id.tv_test_price);
		// Colors and enlarges only the number: for price 9.9 the text is "9.9元" (length 4), so the
		// span 0..3 covers "9.9" and leaves the final 元 unstyled.
		SpannableStringBuilder builder = new SpannableStringBuilder(price+"元");  
		// 设置字体颜色
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_new)), 0, builder.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		//设置字体大小
		builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getActivity(), 18)), 0, builder.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		tv_test_price.setText(builder);
		iv_select_wechat = (ImageView)findViewById(R.id.iv_select_wechat);
		iv_select_alipay = (ImageView)findViewById(R.id.iv_select_alipay);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		// The prefix "确认支付 " is five characters, so index 5 starts the number and length-2
		// excludes " 元"; for 9.9 the text has length 10 and the span 5..8 covers "9.9".
		SpannableStringBuilder builder2 = new SpannableStringBuilder("确认支付 "+price+" 元");  
		// 设置字体大小
		builder2.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getActivity(), 18)), 5, builder2.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		btn_submit.setText(builder2);
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.tv_wechat_pay://微信支付
			iv_select_wechat.setVisibility(View.VISIBLE);
			iv_select_alipay.setVisibility(View.INVISIBLE);
			channel = "wx";
			break;
		case R.id.tv_alipay://支付宝支付
			iv_select_wechat.setVisibility(View.INVISIBLE);
			iv_select_alipay.setVisibility(View.VISIBLE);
			channel = "alipay";
			break;
		case  R.id.btn_submit://提交
			// The reply arrives as START_PAY_TEST_TO_PINGPP_SUCCESS in handleStateMessage.
			startPayTestToPingPPLogic.execute(testId,channel,ip);
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.START_PAY_TEST_TO_PINGPP_SUCCESS:
			try {
				JSONObject json = new JSONObject((String)msg.obj);
				JSONObject jsonObject = json.optJSONObject("charge");
				// Without a charge object there is no order to check; this break leaves the switch
				// and nothing further happens.
				if (jsonObject == null) {
					break;
				}
				orderId = jsonObject.optString("order_no");
				// Starts the first status query at once; later ones come from the unpaid branch
				// below.
				getPayTestStatusLogic.execute(orderId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case FusionCode.GET_PAY_TEST_STATUS_SUCCESS://支付状态
			JSONObject json;
			try {
				json = new JSONObject(msg.obj.toString());
				if (json.optString("error").equals("")){
					int result = json.optInt("status");
					// Status 1 means paid: the caller gets RESULT_OK with the status under
					// "payStatus". Statuses other than 0 and 1 are ignored.
					if(result == 1){
						showToast("支付成功");
						setResult(Activity.RESULT_OK,getIntent().putExtra("payStatus", result));
						finish();
					}else if(result == 0){//未支付
						// Each unpaid reply starts one thread that waits 500 ms and queries again,
						// so polling adds at least five seconds of waiting before it stops
						// silently after the tenth retry.
						new Thread(new Runnable() {//延时500毫秒后再次查询支付状态
							@Override
							public void run() {
								if(questNum < 10){
									try {
										Thread.sleep(500);
										questNum = questNum+1;
										getPayTestStatusLogic.execute(orderId);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}	
								}
							}
						}).start();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;	
		case FusionCode.GET_PAY_TEST_STATUS_ERROR://支付状态检查失败
			showToast("支付状态检查失败");
			new Thread(new Runnable() {//延时500毫秒后关闭页面
				@Override
				public void run() {
					try {
						Thread.sleep(500);
						// Skips finish() if the activity is already closing, e.g. when the user
						// left during the 500 ms wait.
						if(!getActivity().isFinishing()){
							finish();
						}	
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;	
		default:
			break;
		}
	}
	
	/**
	 * Only forwards to the superclass; no request code is handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
     * 获取ip地址
     */
    public String getLocalIpAddress() {
        // Returns the first non-loopback IPv4 address over all interfaces. Returns null when there is
        // none or when listing interfaces throws.
        try {
            // Interfaces and their addresses are scanned in enumeration order, so with several
            // IPv4 addresses the first one found is returned.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("pwj", ex.toString());
        }
        return null;
    }

}
