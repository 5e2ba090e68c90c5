/*
 * Holds the full detail of one test as public fields, each copied in the constructor from the JSON
 * key of the same name. Nothing is validated: a missing int key becomes 0, a missing string "", a
 * missing boolean false, and the two doubles (origPrice, price) become NaN through optDouble's
 * default. All fields stay public and mutable after construction.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class TestDetailModel {
    public int testId;
    
    public int status;
    
    public int orderIndex;
    
    public int testNum;
    
    public int buyNum;
    
    public double origPrice;
    
    public int viewNum;
    
    public int type;
    
    public int commentNum;
    
    public String picture;
    
    public String title;
    
    public String category;
    
    public double price;
    
    public boolean needBuy;
    
    public int enrollNum;
    
    public String description;
    
    public int questNum;
    
    public String lastModiTime;
    
    public int costTime;
    
    public String addTime;
    
    public TestDetailModel(JSONObject obj){
        testId = obj.optInt("testId");
        status = obj.optInt("status");
        orderIndex = obj.optInt("orderIndex");
        testNum = obj.optInt("testNum");
        buyNum = obj.optInt("buyNum");
        origPrice = obj.optDouble("origPrice");
        viewNum = obj.optInt("viewNum");
        type = obj.optInt("type");
        commentNum = obj.optInt("commentNum");
        picture = obj.optString("picture");
        title = obj.optString("title");
        category = obj.optString("category");
        price = obj.optDouble("price");
        needBuy = obj.optBoolean("needBuy");
        enrollNum = obj.optInt("enrollNum");
        description = obj.optString("description");
        questNum = obj.optInt("questNum");
        lastModiTime = obj.optString("lastModiTime");
        costTime = obj.optInt("costTime");
        addTime = obj.optString("addTime");
        
    }
}
