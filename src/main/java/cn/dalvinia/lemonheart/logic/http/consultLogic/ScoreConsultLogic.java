/*
 * Rates a consultation: the id, rate, tags and comment go on the login-aware getPath URL, with the
 * two text fields URL-encoded and no progress dialog. The outcome is forwarded as a SCORE_CONSULT
 * message.
 */
package cn.dalvinia.lemonheart.logic.http.consultLogic;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ScoreConsultLogic extends HttpBaseLogic {

    public void execute(int consultId, int rate, String tags, String comment)
    {
        // The rate is appended as given, with no range check here. For example, consultId 7, rate
        // 5 and tags "a b" give &consultId=7&rate=5&tags=a+b.
        String path = getPath("ScoreConsultServlet") + "&consultId=" + consultId + "&rate=" + rate
                +"&tags="+encode(tags)+"&comment="+encode(comment);
        RequestParams params = new RequestParams(path, 1);
        startRequest(params, false);
    }

    private static String encode(String value) {
        // A null tags or comment value is sent as the text null.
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
        sendMessage(FusionCode.SCORE_CONSULT_SUCCESS, result);
    }

    @Override
    protected void onRequestError(String error) {
        sendMessage(FusionCode.SCORE_CONSULT_ERROR, error);
    }
}
