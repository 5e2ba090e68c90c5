/*
 * Posts a comment on an info item and forwards the JSON reply or error text as a message; the
 * comment text is URL-encoded first so it can sit in the query string.
 */
package cn.dalvinia.lemonheart.logic.http.infos;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class SendInfoCommentLogic extends HttpBaseLogic {

    public void execute(int infoId,String commentContent){

        // Only the content is encoded, so infoId 5 with content "hi there" yields
        // &infoId=5&content=hi+there.
        String webPath = getPath("info/addCommentM") + "&infoId=" + infoId + "&content=" + encode(commentContent);
        startRequest(new RequestParams(webPath,1),true);

    }

    /**
     * Returns null for null input, which the concatenation in execute then writes as the text
     * null; if UTF-8 is rejected, the raw value is returned unencoded.
     */
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        sendMessage(FusionCode.SEND_INFO_COMMENT_SUCCESS,jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        sendMessage(FusionCode.SEND_INFO_COMMENT_ERROR,strMsg);
    }
}
