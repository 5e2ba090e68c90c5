/*
 * Copies one test result entry from JSON into public fields named after its keys. A missing key
 * becomes 0 or "", and minScore and maxScore are stored as given, with no check that minScore is
 * at most maxScore.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class TestResultModel {
    public String content;
    
    public int minScore;

    public int testId;
    
    public int resultNum;
    
    public int maxScore;
    
    public int orderIndex;
    
    public int resultId;
    
    public TestResultModel(JSONObject obj){
        content = obj.optString("content");
        minScore = obj.optInt("minScore");
        testId = obj.optInt("testId");
        resultNum = obj.optInt("resultNum");
        maxScore = obj.optInt("maxScore");
        orderIndex = obj.optInt("orderIndex");
        resultId = obj.optInt("resultId");
    }
    
}
