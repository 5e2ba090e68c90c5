/*
 * Runs the payment screen for one radio item: it shows the item, lets the user pick WeChat or
 * Alipay, and asks StartPayRadioToPingPPLogic to create an order for tapId. Replies from the logic
 * classes come back as Messages to handleStateMessage, keyed by FusionCode. The order-creation
 * reply stores orderId and passes the first "result" entry to toPay, which only builds a WeChat
 * PayReq. After WeChat reports success, the screen records the payment and polls
 * GetPayRadioStatusLogic with the same orderId until the status is 1. When the status is 1, it
 * returns a result to the caller and closes.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.MyApplication;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.pay.GetPayRadioStatusLogic;
import cn.dalvinia.lemonheart.logic.http.pay.PayRadioSuccessLogic;
import cn.dalvinia.lemonheart.logic.http.pay.StartPayRadioToPingPPLogic;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToPayRadioActivity extends BasicActivity {

    private StartPayRadioToPingPPLogic startPayRadioToPingPPLogic;
    private GetPayRadioStatusLogic getPayStatusLogic;
    private ImageView iv_radio_img;
    private TextView tv_radio_title;
    private TextView tv_radio_price;

    private String title_name;
    private String picture;
    private ImageView iv_select_wechat;
    private ImageView iv_select_alipay;
    private Bundle extras;
    /**
     * Payment channel sent with the order request; it starts as "wx" and changes only when a row
     * in onClickListener is tapped.
     */
    private String channel = "wx";
    /**
     * Client IPv4 address sent with the order request; initData overwrites it with the value from
     * getLocalIpAddress.
     */
    private String ip = "203.0.113.10";
    private int tapId;
    private double price;
    private PayRadioSuccessLogic payRadioSuccessLogic;
    /**
     * Order number from the order-creation reply; it stays empty until that reply carries
     * "order_no", and the success report and every status poll send it.
     */
    private String orderId = "";
    protected boolean isLoop = true;
    private boolean needBuy;
    /**
     * Count of delayed status re-polls already started; the status-success branch stops re-polling
     * once it reaches 10.
     */
    private int questNum = 0;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_to_pay_radio);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Missing keys fall back to Bundle defaults: tapId 0, price 0.0, needBuy false, and null
        // strings.
        extras = getIntent().getExtras();
        tapId = extras.getInt("tapId");
        price = extras.getDouble("price");
        picture = extras.getString("picture");
        title_name = extras.getString("title_name");
        needBuy = extras.getBoolean("needBuy");
        // Resolved once per launch, so the same address goes with every order request from this
        // screen.
        ip = getLocalIpAddress();
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        startPayRadioToPingPPLogic = (StartPayRadioToPingPPLogic) getLogicByInterfaceClass(StartPayRadioToPingPPLogic.class);
        payRadioSuccessLogic = (PayRadioSuccessLogic) getLogicByInterfaceClass(PayRadioSuccessLogic.class);
        getPayStatusLogic = (GetPayRadioStatusLogic) getLogicByInterfaceClass(GetPayRadioStatusLogic.class);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setText("选择支付方式");
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        iv_radio_img = (ImageView) findViewById(R.id.iv_radio_img);
        ImageLoaderUtil.displayImage(picture, iv_radio_img);
        tv_radio_title = (TextView) findViewById(R.id.tv_radio_title);
        tv_radio_title.setText(title_name);
        tv_radio_price = (TextView) findViewById(R.id.tv_radio_price);
        // price is a double, so a price of 10 shows as "10.0元" and 9.9 shows as "9.9元".
        tv_radio_price.setText(price + "元");
        iv_select_wechat = (ImageView) findViewById(R.id.iv_select_wechat);
        iv_select_alipay = (ImageView) findViewById(R.id.iv_select_alipay);
    }

    public void onClickListener(View v) {
        switch (v.getId()) {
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
            case R.id.btn_submit:
                // Sends whichever channel was last tapped, or "wx" if none was tapped.
                startPayRadioToPingPPLogic.execute(tapId,  channel, ip);
                break;
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        JSONObject jsonObject = null;
        super.handleStateMessage(msg);
        switch (msg.what) {
            // payment order created
            case FusionCode.START_PAY_RADIO_TO_PINGPP_SUCCESS:
                try {
                    jsonObject = new JSONObject((String) msg.obj);
                    Log.e("lemonHeart===", jsonObject.toString());
                    String error = jsonObject.optString("error");
                    // getJSONArray throws JSONException when "result" is absent, so the catch
                    // below is reached and no toast is shown.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // orderId is stored before toPay launches WeChat, because the later success
                    // report and status polls rely on it.
                    if (jsonObject.has("order_no")) {
                        orderId = jsonObject.optString("order_no");
                    }
                    if (jsonArray != null && jsonArray.length() > 0) {
                        toPay(jsonArray.getJSONObject(0));
                    } else {
                        Toast.makeText(this, "接口返回错误" + error, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // payment order creation failed
            case FusionCode.START_PAY_RADIO_TO_PINGPP_ERROR:
                showToast(msg.obj.toString());
                break;
            // WeChat pay result code
            case FusionCode.WX_PAY_RESULT_NOTIFY:
                // The int is the WeChat result code: 0 paid, -1 failed, -2 cancelled by the user;
                // any other code is also reported as failure.
                switch ((int) msg.obj) {
                    case 0:
                        // A success code from WeChat is not treated as final: the success report
                        // goes out and a status query follows, and only status 1 closes the
                        // screen.
                        payRadioSuccessLogic.execute(orderId);
                        getPayStatusLogic.execute(orderId);
                        break;
                    case -1:
                        showToast("支付失败");
                        break;
                    case -2:
                        showToast("取消支付");
                        break;
                    default:
                        showToast("支付失败");
                        break;
                }
                break;
            // pay status received
            case FusionCode.GET_PAY_RADIO_STATUS_SUCCESS:
                try {
                    jsonObject = new JSONObject(msg.obj.toString());
                    if (jsonObject.optString("error").equals("")) {
                        int status = jsonObject.optInt("status");
                        if (status == 1) {
                            showToast("支付成功");
                            // -1 is the value of Activity.RESULT_OK, and the caller also receives
                            // payStatus (1) in the returned intent.
                            setResult(-1, getIntent().putExtra("payStatus", status));
                            finish();
                        } else if (status == 0) {
                            // Status 0 means not paid yet; each reply of 0 starts one thread that
                            // waits 500 ms and queries again. Counting starts at 0, so at most 10
                            // extra queries follow, and then replies of 0 are ignored.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (questNum < 10) {
                                        Log.e("pwj", "Thread-runnable-GET_PAY_RADIO_STATUS_ERROR+++questNum==" + questNum);
                                        try {
                                            Thread.sleep(500);
                                            questNum++;
                                            getPayStatusLogic.execute(orderId);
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
            // pay status check failed
            case FusionCode.GET_PAY_RADIO_STATUS_ERROR:
                showToast("支付状态检查失败");
                // The toast stays visible for 500 ms before the screen closes; the isFinishing
                // check keeps finish from being called on a screen that is already closing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            if(!getActivity().isFinishing()) {
                                finish();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
        }
    }

    private void toPay(JSONObject jsonObject) {
        try {
            // A reply that carries "retcode" is an error body; its "retmsg" is logged and shown in
            // place of launching WeChat.
            if (jsonObject != null && !jsonObject.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = jsonObject.getString("appid");
                req.partnerId = jsonObject.getString("partnerid");
                req.prepayId = jsonObject.getString("prepayid");
                req.nonceStr = jsonObject.getString("noncestr");
                req.timeStamp = jsonObject.getString("timestamp");
                req.packageValue = jsonObject.getString("package");
                req.sign = jsonObject.getString("sign");
                req.extData = "app data"; // optional
                // Hands the signed prepay fields to the WeChat app through the shared IWXAPI
                // instance; the outcome comes back later as WX_PAY_RESULT_NOTIFY.
                MyApplication.iwxapi.sendReq(req);
            } else {
                Log.d("PAY_GET", "返回错误" + jsonObject.getString("retmsg"));
                Toast.makeText(this, "返回错误" + jsonObject.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getLocalIpAddress() {
        try {
            // Walks every interface and address in enumeration order and returns the first one
            // that is IPv4 and not loopback, for example a wlan address before a mobile-data one
            // if wlan is listed first.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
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
        // Returned when no interface has a non-loopback IPv4 address or when enumeration throws
        // SocketException.
        return "203.0.113.10";
    }
}
