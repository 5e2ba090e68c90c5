/*
 * Submits a new consultation. The whole URL is built here rather than through getPath, so the
 * phone number comes from the caller and not from the login state. A progress dialog is shown, and
 * both outcomes are forwarded as COMMITCONSULT messages.
 */
package cn.dalvinia.lemonheart.logic.http.consultLogic;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

import com.umeng.socialize.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommitConsultLogic extends HttpBaseLogic {

    public void execute(String userPhoneNum, String relationship, String gender, String age, int hidden,
            String description,String tags)
    {
        // Every text field goes through encode, while hidden is an int and is appended as its
        // decimal digits.
        String path = "http://api.example:8008/CommitConsultServlet?userPhoneNum="
                + encode(userPhoneNum) + "&debug=1"+"&relationship=" + encode(relationship) + "&gender=" + encode(gender)
                + "&age=" + encode(age)
                + "&hidden=" + hidden + "&description=" + encode(description) + "&tags=" + encode(tags) + ";";
        RequestParams params = new RequestParams(path, 1);
        startRequest(params, true);
    }

    private static String encode(String value) {
        // A null argument is sent as the text null instead of being left out.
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
        sendMessage(FusionCode.COMMITCONSULT_SUCCESS, result);
    }

    @Override
    protected void onRequestError(String error) {
        Log.i("dev","commitconsult_error=="+error);
        sendMessage(FusionCode.COMMITCONSULT_ERROR, error);
    }
}
