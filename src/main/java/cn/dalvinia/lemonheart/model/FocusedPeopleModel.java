/*
 * Holds one followed person's profile for the followed-people list, filled either through setters
 * or from a server JSON object. FocusedPeopleAdapter reads the show name, the picture URL and the
 * hasFloat flag when it draws each row.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusedPeopleModel {


    private String img;
    private String realName;
    private String showName;
    private String phoneNum;
    private String clientid;
    private String slogan;

    private boolean hasFloat = false;


    public FocusedPeopleModel() {

    }

    /**
     * The required keys are read with getString, which throws on a missing key. The catch then
     * leaves that field and every later one null, so slogan, read last with optString, is only
     * reached when all earlier keys exist.
     */
    public FocusedPeopleModel(JSONObject jb) {
        try {
            this.img = jb.getString("userHeadImg");
            this.realName = jb.getString("userNickName");
            this.showName = jb.getString("showName");
            // An empty showName falls back to the nickname, so
            // {"showName":"","userNickName":"abc"} yields showName "abc".
            showName = showName.equals("") ? realName : showName;
            this.phoneNum = jb.getString("userPhoneNum");
            this.clientid = jb.getString("clientNumber");
            this.slogan = jb.optString("slogan");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public boolean isHasFloat() {
        return hasFloat;
    }

    public void setHasFloat(boolean hasFloat) {
        this.hasFloat = hasFloat;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }
    public String getSlogan() {
        return slogan;
    }
}
