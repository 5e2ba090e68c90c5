/*
 * Holds one order with per-channel totals for phone, face-to-face and text consultation, plus the
 * expert's details and the amounts paid. The two positional constructors set counts and,
 * optionally, progress and prices, leaving the other fields at their declared defaults. The JSON
 * constructor fills everything from server keys and derives the completed counts from the three
 * status strings. Getters and setters are plain field access, so changing a status string through
 * its setter does not refresh the matching completed count.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

/**
 * 进行中的订单
 */
public class OrderReservedModel {
    private String orderNum = ""; // 订单号
    private String callStatus; // 电话咨询状态串，非0位表示已进行的次数
    private String f2fStatus;
    private String textStatus;
    private int orderStatus = 1; // 订单状态
    private int expertId = 0; // 专家编号
    private String expertImg = ""; // 专家头像
    private String expertName = ""; // 专家名字
    /**
     * This default survives only the positional constructors; the JSON constructor overwrites it
     * with the position key.
     */
    private String expertGrade = "国家二级"; // 专家级别
    private int voiceNum = 0; // 电话咨询总次数
    private int faceNum = 0; // 面对面咨询总次数
    private int textNum = 0;  // 文字咨询总次数
    private double voiceValue = 0; // 电话咨询总价
    private double faceValue = 0; // 面对面咨询总价
    private double textValue = 0; // 文字咨询总价
    private int curVoiceNum = 0; // 已接通的电话次数
    private int curFaceNum = 0; // 已见面的次数
    private int curTextNum = 0; // 已对话的次数
    private double realValueSum = 0.0; // 付款价格
    private boolean isSelected; // 被选择状态
    private String addTime; // 下单时间
    private double allValueSum = 0.0;  // 原价   originMoney

    public double getAllValueSum() {
        return allValueSum;
    }

    public void setAllValueSum(double allValueSum) {
        this.allValueSum = allValueSum;
    }

    /**
     * Prices arrive as int and are widened to double, and curVioceNum is stored in curVoiceNum.
     * The status strings, addTime and expert fields keep their defaults, with the status strings
     * left null.
     */
    public OrderReservedModel(String orderNum, int orderStatus, int voiceNum, int faceNum, int textNum, int curVioceNum, int curFaceNum, int curTextNum, int voiceValue, int faceValue, int textValue) {
        this.orderNum = orderNum;
        this.orderStatus = orderStatus;
        this.voiceNum = voiceNum;
        this.faceNum = faceNum;
        this.textNum = textNum;
        this.curVoiceNum = curVioceNum;
        this.curFaceNum = curFaceNum;
        this.curTextNum = curTextNum;
        this.voiceValue = voiceValue;
        this.faceValue = faceValue;
        this.textValue = textValue;
    }
    /**
     * Completed counts and prices stay 0, and the three status strings stay null, so their getters
     * return null.
     */
    public OrderReservedModel(String orderNum, int orderStatus, int voiceNum, int faceNum, int textNum) {
        this.orderNum = orderNum;
        this.orderStatus = orderStatus;
        this.voiceNum = voiceNum;
        this.faceNum = faceNum;
        this.textNum = textNum;
    }

    /**
     * String keys use optString and numbers use optInt or optDouble, so missing keys never throw.
     * Under the org.json defaults, a missing int becomes 0 and a missing double becomes NaN.
     */
    public OrderReservedModel(JSONObject jsonObject) {
        this.isSelected = false;
        this.orderNum = jsonObject.optString("orderId");
        this.orderStatus = jsonObject.optInt("status");
        this.expertId = jsonObject.optInt("expertId");
        this.expertImg = jsonObject.optString("portrait");
        this.expertName = jsonObject.optString("realName");
        this.expertGrade = jsonObject.optString("position");
        this.addTime = jsonObject.optString("addTime");
        this.voiceNum = jsonObject.optInt("callTotalNum");
        this.faceNum = jsonObject.optInt("f2fTotalNum");
        this.textNum = jsonObject.optInt("textTotalNum");

        this.voiceValue = jsonObject.optDouble("callTotalMoney");
        this.faceValue = jsonObject.optDouble("f2fTotalMoney");
        this.textValue = jsonObject.optDouble("textTotalMoney");
        // realValueSum and allValueSum come from their own keys and are not computed from the
        // three per-channel totals.
        this.realValueSum = jsonObject.optDouble("totalMoney");
        this.allValueSum = jsonObject.optDouble("originMoney");

        this.callStatus = jsonObject.optString("callStatus");
        this.f2fStatus = jsonObject.optString("f2fStatus");
        this.textStatus = jsonObject.optString("textStatus");

        // Each completed count is the number of characters other than '0' in its status string.
        // For example, callStatus "1020" becomes "12", which gives 2, and a string of only zeros
        // gives 0. replaceAll treats "0" as a regex, which here matches only the literal digit.
        this.curVoiceNum = callStatus.replaceAll("0", "").length();
        this.curFaceNum = f2fStatus.replaceAll("0", "").length();
        this.curTextNum = textStatus.replaceAll("0", "").length();


    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Set by callers; the JSON constructor starts it false.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getExpertId() {
        return expertId;
    }

    public void setExpertId(int expertId) {
        this.expertId = expertId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCallStatus() {
        return callStatus;
    }

    /**
     * Stores the string only; curVoiceNum keeps the value derived at construction.
     */
    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getF2fStatus() {
        return f2fStatus;
    }

    /**
     * As with setCallStatus, curFaceNum is not recomputed.
     */
    public void setF2fStatus(String f2fStatus) {
        this.f2fStatus = f2fStatus;
    }

    public String getTextStatus() {
        return textStatus;
    }

    /**
     * curTextNum is not recomputed here.
     */
    public void setTextStatus(String textStatus) {
        this.textStatus = textStatus;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getExpertImg() {
        return expertImg;
    }

    public void setExpertImg(String expertImg) {
        this.expertImg = expertImg;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertGrade() {
        return expertGrade;
    }

    public void setExpertGrade(String expertGrade) {
        this.expertGrade = expertGrade;
    }

    public int getVoiceNum() {
        return voiceNum;
    }

    public void setVoiceNum(int voiceNum) {
        this.voiceNum = voiceNum;
    }

    public int getFaceNum() {
        return faceNum;
    }

    public void setFaceNum(int faceNum) {
        this.faceNum = faceNum;
    }

    public int getTextNum() {
        return textNum;
    }

    public void setTextNum(int textNum) {
        this.textNum = textNum;
    }

    public double getVoiceValue() {
        return voiceValue;
    }

    public void setVoiceValue(double voiceValue) {
        this.voiceValue = voiceValue;
    }

    public double getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(double faceValue) {
        this.faceValue = faceValue;
    }

    public double getTextValue() {
        return textValue;
    }

    public void setTextValue(double textValue) {
        this.textValue = textValue;
    }

    public double getRealValueSum() {
        return realValueSum;
    }

    public void setRealValueSum(double realValueSum) {
        this.realValueSum = realValueSum;
    }
    public int getCurVoiceNum() {
        return curVoiceNum;
    }

    /**
     * Overrides the derived count without touching callStatus, so the two may disagree.
     */
    public void setCurVoiceNum(int curVoiceNum) {
        this.curVoiceNum = curVoiceNum;
    }

    public int getCurFaceNum() {
        return curFaceNum;
    }

    public void setCurFaceNum(int curFaceNum) {
        this.curFaceNum = curFaceNum;
    }

    public int getCurTextNum() {
        return curTextNum;
    }

    public void setCurTextNum(int curTextNum) {
        this.curTextNum = curTextNum;
    }
}
