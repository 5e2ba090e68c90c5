/*
 * Maps one test question from JSON, including its ordered list of attached pictures, each built by
 * PicInQuestModel.
 */
package cn.dalvinia.lemonheart.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionModel {
    public String addTime;
    public String title;
    public int testId;
    public ArrayList<PicInQuestModel> picList;
    public int orderIndex;
    public int questId;

    public QuestionModel(JSONObject jsonObject) {
        picList = new ArrayList<>();
        this.addTime = jsonObject.optString("addTime");
        this.title = jsonObject.optString("title");
        this.testId = jsonObject.optInt("testId");
        this.orderIndex = jsonObject.optInt("orderIndex");
        this.questId = jsonObject.optInt("questId");
        JSONArray jsonArray = jsonObject.optJSONArray("picList");
        picList.clear();
        // A missing or non-array picList gives null from optJSONArray, so the bound becomes 0 and
        // picList stays empty rather than null.
        for (int i = 0; i < (jsonArray == null ? 0 : jsonArray.length()); i++) {
            picList.add(new PicInQuestModel(jsonArray.optJSONObject(i)));
        }
    }
}
