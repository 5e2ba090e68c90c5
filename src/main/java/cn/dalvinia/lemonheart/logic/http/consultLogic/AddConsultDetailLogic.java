/*
 * Adds one reply to a consultation: the id and the URL-encoded content are appended to the
 * login-aware URL from getPath. Success is forwarded as ADDCONSULTDETAIL_SUCCESS, while a failure
 * is only logged, so no message reaches the caller.
 */
package cn.dalvinia.lemonheart.logic.http.consultLogic;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

import com.umeng.socialize.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddConsultDetailLogic extends HttpBaseLogic {

    public void execute(int consultId, String content)
    {
        String path = getPath("AddConsultDetailServlet")
                + "&consultId=" + consultId + "&content=" + encode(content);
        RequestParams params = new RequestParams(path, 1);
        startRequest(params, false);
    }

    private static String encode(String value) {
        // A null value becomes the literal text null in the query rather than an empty field.
        if (value == null) {
            return String.valueOf(value);
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    @Override
    protected void onRequestSuccess(String result) {
        sendMessage(FusionCode.ADDCONSULTDETAIL_SUCCESS, result);
    }

    @Override
    protected void onRequestError(String error) {
        Log.i("dev","getconsultlist_error=="+error);
    }
}
