/*
 * Holds the summary of one test as public fields filled from a JSON object. Several names differ
 * from their keys: testImgUrl reads "picture", testType reads "category", and testNum reads
 * "enrollNum".
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class TestModel {
    public String testImgUrl;
    
    public int commentNum;
    
    public String testTitle;
    
    public String testDesc;
    
    public String testType;
    
    public double price;
    
    public int testId;

    public int testNum;

    public boolean needBuy;

    public TestModel(JSONObject obj) {
        testImgUrl = obj.optString("picture");
        commentNum = obj.optInt("commentNum");
        testTitle = obj.optString("title");
        testDesc = obj.optString("description");
        testType = obj.optString("category");
        price = obj.optDouble("price");
        testId = obj.optInt("testId");
        testNum = obj.optInt("enrollNum");
        needBuy = obj.optBoolean("needBuy");
    }
}
