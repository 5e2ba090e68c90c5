/*
 * Base for the HTTP calls in this package: a subclass builds a URL and calls startRequest, and
 * HttpTask then reports back through the listener methods here. onSuccess treats a JSON body whose
 * error field is empty as success and anything else as failure, and routes each case to one of the
 * two abstract hooks. The progress-dialog choice made in startRequest is kept in a field that the
 * later callbacks read.
 */
package cn.dalvinia.lemonheart.logic.http.baseLogic;

import android.content.Context;

import cn.dalvinia.lemonheart.base.logic.BaseLogic;
import cn.dalvinia.lemonheart.component.http.HttpTask;
import cn.dalvinia.lemonheart.component.http.IHttpResponseListener;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import org.json.JSONObject;

/**
 * Http请求业务逻辑基类
 */
public abstract class HttpBaseLogic extends BaseLogic implements IHttpResponseListener {

    /**
     * Shared by all callbacks of the current request; a second startRequest on the same instance
     * overwrites it.
     */
    private boolean isShowProgressDialogFlag = false;

    protected final void startRequest(RequestParams params, boolean isShowProgressDialogFlag)
    {
        if(CheckNet.getNetEnabled()){
            this.isShowProgressDialogFlag = isShowProgressDialogFlag;
            new HttpTask().start(params, HttpBaseLogic.this);
        }
        else{
            showToast("网络未连接");
        }
    }

    @Override
    public void onPreExecute() {
        if(isShowProgressDialogFlag)
        {
            showProgressDialog();
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {

    }

    @Override
    public void onCancelled() {
        if(isShowProgressDialogFlag)
        {
            cancleProgressDialog();
        }
    }

    @Override
    public final void onSuccess(String result) {
        tempMethed(result);
        try {
            // getString throws if the body is not a JSON object or has no error key, and the catch
            // then reports the exception message as the error. The hooks run inside the try, so an
            // exception thrown by onRequestSuccess also ends in onRequestError.
            String code = new JSONObject(result).getString("error");
            if(code.equals("")){
                onRequestSuccess(result);
            }else{
                onRequestError(code);
            }
        }catch (Exception e){
            e.printStackTrace();
            onRequestError(e.getMessage());
        }
        if(isShowProgressDialogFlag)
        {
            cancleProgressDialog();
        }
    }

    @Override
    public final void onError(String error) {
        onRequestError(error);
        if(isShowProgressDialogFlag)
        {
            cancleProgressDialog();
        }
    }

    /**
     * 该函数专为提取请求地址
     */
    protected String getPath(String fileName){
        // The returned URL already has a query string, so callers append more fields with &. Only
        // a stored isLogin of exactly "1" sends the user's number; any other value, or no stored
        // value, sends the fixed number.
        String url = "http://api.example:8008/"+fileName+"?userPhoneNum="+
                (context.getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).getString("isLogin","0").equals("1")?
                        SoftInfo.getInstance().userPhoneNum : "12312341234")+"&debug=1";
        return url;
    }

    protected String getPath(String fileName,String isLogin){
        // This overload tests the other way round: anything other than "0" counts as logged in.
        // For example, "2" sends the stored number here but the fixed one in the overload above. A
        // null isLogin throws.
        String url = "http://api.example:8008/"+fileName+"?userPhoneNum="+
                (isLogin.equals("0")?
                        "12312341234" : SoftInfo.getInstance().userPhoneNum)+"&debug=1";
        return url;
    }

    /**
     * 在处理请求结果前以原始响应调用，默认不做任何处理
     */
    protected void tempMethed(String result) {}

    protected abstract void onRequestSuccess(String result);

    protected abstract void onRequestError(String error);
}
