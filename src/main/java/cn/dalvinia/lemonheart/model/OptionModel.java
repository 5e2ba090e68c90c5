/*
 * Maps one answer option of a test question from JSON, with opt reads that default missing numbers
 * to 0.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class OptionModel {
    public int optionId;
    public int testId;
    public int orderIndex;
    public int questId;
    public String  content;
    public String nextId;
    public boolean isSelected;

    public OptionModel(JSONObject jsonObject) {
        this.optionId = jsonObject.optInt("optionId");
        this.testId = jsonObject.optInt("testId");
        this.orderIndex = jsonObject.optInt("orderIndex");
        this.questId = jsonObject.optInt("questId");
        this.content = jsonObject.optString("content");
        this.nextId = jsonObject.optString("nextId");
        // Selection is not taken from JSON and starts false on every instance.
        this.isSelected = false;

    }
}
