/*
 * Maps one picture attached to a question from JSON; every read uses opt methods, so missing keys
 * fall back to defaults and no exception is thrown.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class PicInQuestModel {
    public int picId;
    public String picture;
    public long addTime;
    public int orderIndex;
    public int questId;

    public PicInQuestModel(JSONObject jsonObject) {
        this.picture = jsonObject.optString("picture");
        this.orderIndex = jsonObject.optInt("orderIndex");
        this.picId = jsonObject.optInt("picId");
        this.questId = jsonObject.optInt("questId");
        // addTime is read with optLong. A missing or non-numeric value gives 0.
        this.addTime = jsonObject.optLong("addTime");
    }
}
