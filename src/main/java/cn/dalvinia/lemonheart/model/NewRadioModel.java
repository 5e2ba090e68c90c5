/*
 * Holds one radio category and up to three of its courses, read from a JSON object into three
 * numbered sets of fields rather than a list. The constructor takes the category name and the
 * "courseList" array and copies the first one to three entries into slots 1, 2 and 3. It then
 * calls dealTimeStr1, dealTimeStr2 or dealTimeStr3 to build clock strings for exactly the slots it
 * filled. Reads use the throwing get methods, and one catch ends parsing at the first missing or
 * mistyped key, leaving every later field at its default.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRadioModel {
    public int getCourseListLength() {
        return courseListLength;
    }

    public void setCourseListLength(int courseListLength) {
        this.courseListLength = courseListLength;
    }

    /**
     * This is the number of entries in courseList as received, which may exceed 3. The first
     * min(courseListLength, 3) numbered slots are filled.
     */
    private int courseListLength;
    /**
     * The slot 1 fields take the first courseList entry's keys of the same name without the digit.
     * The slot 2 and slot 3 fields below do the same for the second and third entries.
     */
    private int status1;
    private String updateTime1;
    private String expertId1;
    private int playNum1;
    private int courseId1;
    private int commentNum1;
    private String picture1;
    private int tapNum1;
    private String description1;
    private String radioName1;
    /**
     * This comes from the outer object's "name", while radioName1 to radioName3 come from each
     * course entry's own "name".
     */
    private String typeName;
    private String courseType1;
    private int totalTime1;
    private String addTime1;
    /**
     * totalTimeStr1 to totalTimeStr3 are built from totalTime1 to totalTime3 by the dealTimeStr
     * methods. They stay null for slots the constructor does not fill.
     */
    private String totalTimeStr1;

    public String getRadioName2() {
        return radioName2;
    }

    public void setRadioName2(String radioName2) {
        this.radioName2 = radioName2;
    }

    public String getRadioName3() {
        return radioName3;
    }

    public void setRadioName3(String radioName3) {
        this.radioName3 = radioName3;
    }

    private int status2;
    private String updateTime2;
    private String expertId2;
    private int playNum2;
    private int courseId2;
    private int commentNum2;
    private String picture2;
    private int tapNum2;
    private String description2;
    private String radioName2;
    private String courseType2;
    private int totalTime2;
    private String addTime2;
    private String totalTimeStr2;
    private int status3;
    private String updateTime3;
    private String expertId3;
    private int playNum3;
    private int courseId3;
    private int commentNum3;
    private String picture3;
    private int tapNum3;
    private String description3;
    private String radioName3;
    private String courseType3;
    private int totalTime3;
    private String addTime3;
    private String totalTimeStr3;

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    /**
     * This is read from the outer object's "courseNum" key and is separate from courseListLength,
     * which counts the entries actually present in courseList. The two are never compared.
     */
    private int courseNum;

    /**
     * Order matters here. typeName and the array are read first and courseNum last, so a missing
     * "name" or "courseList" skips everything else, and any bad key inside a slot also leaves
     * courseNum at 0.
     */
    public NewRadioModel(JSONObject obj) {
        try {
            typeName = obj.getString("name");
            // getJSONArray throws if "courseList" is absent or not an array. The catch then leaves
            // courseListLength at 0 along with every slot.
            JSONArray jsonArray = obj.getJSONArray("courseList");
            courseListLength = jsonArray.length();
            // Only the first three entries are read. An empty list leaves every numbered field at
            // its default, and courseListLength still records the real length.
            switch (Math.min(courseListLength, 3)) {
                // The cases run upward from 1, so falling through would not add slots. Instead
                // each case copies every slot up to its own number and ends with break.
                case 1:
                    // Ints are read with getInt and text, expertId included, with getString.
                    // Either one throws on a missing key, which leaves the slot partly filled and
                    // skips the formatter call.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    status1 = jsonObject1.getInt("status");
                    playNum1 = jsonObject1.getInt("playNum");
                    courseId1 = jsonObject1.getInt("courseId");
                    commentNum1 = jsonObject1.getInt("commentNum");
                    tapNum1 = jsonObject1.getInt("tapNum");
                    totalTime1 = jsonObject1.getInt("totalTime");
                    updateTime1 = jsonObject1.getString("updateTime");
                    expertId1 = jsonObject1.getString("expertId");
                    picture1 = jsonObject1.getString("picture");
                    description1 = jsonObject1.getString("description");
                    radioName1 = jsonObject1.getString("name");
                    courseType1 = jsonObject1.getString("courseType");
                    addTime1 = jsonObject1.getString("addTime");
                    // Formats only slot 1, the one slot this case fills.
                    dealTimeStr1();
                    break;
                // With two entries, slot 1 is read exactly as in case 1 and slot 2 comes from
                // index 1. Slot 3 keeps its defaults.
                case 2:
                    JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                    status1 = jsonObject2.getInt("status");
                    playNum1 = jsonObject2.getInt("playNum");
                    courseId1 = jsonObject2.getInt("courseId");
                    commentNum1 = jsonObject2.getInt("commentNum");
                    tapNum1 = jsonObject2.getInt("tapNum");
                    totalTime1 = jsonObject2.getInt("totalTime");
                    updateTime1 = jsonObject2.getString("updateTime");
                    expertId1 = jsonObject2.getString("expertId");
                    picture1 = jsonObject2.getString("picture");
                    description1 = jsonObject2.getString("description");
                    radioName1 = jsonObject2.getString("name");
                    courseType1 = jsonObject2.getString("courseType");
                    addTime1 = jsonObject2.getString("addTime");

                    JSONObject jsonObject2b = jsonArray.getJSONObject(1);
                    status2 = jsonObject2b.getInt("status");
                    playNum2 = jsonObject2b.getInt("playNum");
                    courseId2 = jsonObject2b.getInt("courseId");
                    commentNum2 = jsonObject2b.getInt("commentNum");
                    tapNum2 = jsonObject2b.getInt("tapNum");
                    totalTime2 = jsonObject2b.getInt("totalTime");
                    updateTime2 = jsonObject2b.getString("updateTime");
                    expertId2 = jsonObject2b.getString("expertId");
                    picture2 = jsonObject2b.getString("picture");
                    description2 = jsonObject2b.getString("description");
                    radioName2 = jsonObject2b.getString("name");
                    courseType2 = jsonObject2b.getString("courseType");
                    addTime2 = jsonObject2b.getString("addTime");
                    // dealTimeStr2 formats slots 1 and 2 together, so this case does not also call
                    // dealTimeStr1.
                    dealTimeStr2();
                    break;
                // Three or more entries fill all three slots from indices 0, 1 and 2. Entries from
                // index 3 on are not read, though courseListLength still counts them.
                case 3:
                    JSONObject jsonObject3a = jsonArray.getJSONObject(0);
                    status1 = jsonObject3a.getInt("status");
                    playNum1 = jsonObject3a.getInt("playNum");
                    courseId1 = jsonObject3a.getInt("courseId");
                    commentNum1 = jsonObject3a.getInt("commentNum");
                    tapNum1 = jsonObject3a.getInt("tapNum");
                    totalTime1 = jsonObject3a.getInt("totalTime");
                    updateTime1 = jsonObject3a.getString("updateTime");
                    expertId1 = jsonObject3a.getString("expertId");
                    picture1 = jsonObject3a.getString("picture");
                    description1 = jsonObject3a.getString("description");
                    radioName1 = jsonObject3a.getString("name");
                    courseType1 = jsonObject3a.getString("courseType");
                    addTime1 = jsonObject3a.getString("addTime");
                    JSONObject jsonObject3b = jsonArray.getJSONObject(1);
                    status2 = jsonObject3b.getInt("status");
                    playNum2 = jsonObject3b.getInt("playNum");
                    courseId2 = jsonObject3b.getInt("courseId");
                    commentNum2 = jsonObject3b.getInt("commentNum");
                    tapNum2 = jsonObject3b.getInt("tapNum");
                    totalTime2 = jsonObject3b.getInt("totalTime");
                    updateTime2 = jsonObject3b.getString("updateTime");
                    expertId2 = jsonObject3b.getString("expertId");
                    picture2 = jsonObject3b.getString("picture");
                    description2 = jsonObject3b.getString("description");
                    radioName2 = jsonObject3b.getString("name");
                    courseType2 = jsonObject3b.getString("courseType");
                    addTime2 = jsonObject3b.getString("addTime");
                    JSONObject jsonObject3c = jsonArray.getJSONObject(2);
                    status3 = jsonObject3c.getInt("status");
                    playNum3 = jsonObject3c.getInt("playNum");
                    courseId3 = jsonObject3c.getInt("courseId");
                    commentNum3 = jsonObject3c.getInt("commentNum");
                    tapNum3 = jsonObject3c.getInt("tapNum");
                    totalTime3 = jsonObject3c.getInt("totalTime");
                    updateTime3 = jsonObject3c.getString("updateTime");
                    expertId3 = jsonObject3c.getString("expertId");
                    picture3 = jsonObject3c.getString("picture");
                    description3 = jsonObject3c.getString("description");
                    radioName3 = jsonObject3c.getString("name");
                    courseType3 = jsonObject3c.getString("courseType");
                    addTime3 = jsonObject3c.getString("addTime");
                    // One call formats all three slots.
                    dealTimeStr3();
                    break;
            }
            // This line is reached only when every read above succeeded.
            courseNum = obj.getInt("courseNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts totalTime1 seconds to totalTimeStr1. Minutes and seconds are padded to two digits,
     * and hours, unpadded, are prefixed only when nonzero. For 59 seconds: "0:59", then "00:59".
     * For 36000: hour 10, minute 0, second 0, giving "0:00", "00:00", then "10:00:00".
     */
    private void dealTimeStr1() {
        int hour = totalTime1 / 3600;
        int minute = (totalTime1 % 3600) / 60;
        int second = totalTime1 % 60;
        if (second < 10) {
            totalTimeStr1 = minute + ":" + "0" + second;
        } else {
            totalTimeStr1 = minute + ":" + second;
        }
        if (minute < 10) {
            totalTimeStr1 = "0" + totalTimeStr1;
        }
        if (hour > 0) {
            totalTimeStr1 = hour + ":" + totalTimeStr1;
        }
    }

    /**
     * Repeats the slot 1 steps of dealTimeStr1 inline, then applies the same steps to totalTime2.
     * Each half uses its own locals, so neither overwrites the other's parts.
     */
    private void dealTimeStr2() {
        int hour1 = totalTime1 / 3600;
        int minute1 = (totalTime1 % 3600) / 60;
        int second1 = totalTime1 % 60;
        if (second1 < 10) {
            totalTimeStr1 = minute1 + ":" + "0" + second1;
        } else {
            totalTimeStr1 = minute1 + ":" + second1;
        }
        if (minute1 < 10) {
            totalTimeStr1 = "0" + totalTimeStr1;
        }
        if (hour1 > 0) {
            totalTimeStr1 = hour1 + ":" + totalTimeStr1;
        }
        // Slot 2 example, 605 seconds: minute 10, second 5, giving "10:05". The minute is not
        // below 10, so no leading zero is added, and with no hours that is the final string.
        int hour2 = totalTime2 / 3600;
        int minute2 = (totalTime2 % 3600) / 60;
        int second2 = totalTime2 % 60;
        if (second2 < 10) {
            totalTimeStr2 = minute2 + ":" + "0" + second2;
        } else {
            totalTimeStr2 = minute2 + ":" + second2;
        }
        if (minute2 < 10) {
            totalTimeStr2 = "0" + totalTimeStr2;
        }
        if (hour2 > 0) {
            totalTimeStr2 = hour2 + ":" + totalTimeStr2;
        }
    }

    /**
     * Does the same as dealTimeStr2 for slots 1 and 2, then repeats the steps for slot 3. It is
     * the only formatter that writes totalTimeStr3.
     */
    private void dealTimeStr3() {
        int hour1 = totalTime1 / 3600;
        int minute1 = (totalTime1 % 3600) / 60;
        int second1 = totalTime1 % 60;
        if (second1 < 10) {
            totalTimeStr1 = minute1 + ":" + "0" + second1;
        } else {
            totalTimeStr1 = minute1 + ":" + second1;
        }
        if (minute1 < 10) {
            totalTimeStr1 = "0" + totalTimeStr1;
        }
        if (hour1 > 0) {
            totalTimeStr1 = hour1 + ":" + totalTimeStr1;
        }
        int hour2 = totalTime2 / 3600;
        int minute2 = (totalTime2 % 3600) / 60;
        int second2 = totalTime2 % 60;
        if (second2 < 10) {
            totalTimeStr2 = minute2 + ":" + "0" + second2;
        } else {
            totalTimeStr2 = minute2 + ":" + second2;
        }
        if (minute2 < 10) {
            totalTimeStr2 = "0" + totalTimeStr2;
        }
        if (hour2 > 0) {
            totalTimeStr2 = hour2 + ":" + totalTimeStr2;
        }
        // Slot 3 example, 7260 seconds: hour 2, minute 1, second 0, giving "1:00", then "01:00",
        // then "2:01:00".
        int hour3 = totalTime3 / 3600;
        int minute3 = (totalTime3 % 3600) / 60;
        int second3 = totalTime3 % 60;
        if (second3 < 10) {
            totalTimeStr3 = minute3 + ":" + "0" + second3;
        } else {
            totalTimeStr3 = minute3 + ":" + second3;
        }
        if (minute3 < 10) {
            totalTimeStr3 = "0" + totalTimeStr3;
        }
        if (hour3 > 0) {
            totalTimeStr3 = hour3 + ":" + totalTimeStr3;
        }
    }


    /**
     * The accessors below expose the numbered slots. Slots past courseListLength, or all of them
     * when it is 0, hold 0 or null.
     */
    public int getStatus1() {
        return status1;
    }

    public void setStatus1(int status1) {
        this.status1 = status1;
    }

    /**
     * updateTime1 holds the raw "updateTime" text. Unlike NewCourseModel, this class does not turn
     * it into a relative label, and the same holds for the other slots and for the addTime fields.
     */
    public String getUpdateTime1() {
        return updateTime1;
    }

    public void setUpdateTime1(String updateTime1) {
        this.updateTime1 = updateTime1;
    }

    public String getExpertId1() {
        return expertId1;
    }

    public void setExpertId1(String expertId1) {
        this.expertId1 = expertId1;
    }

    public int getPlayNum1() {
        return playNum1;
    }

    public void setPlayNum1(int playNum1) {
        this.playNum1 = playNum1;
    }

    public int getCourseId1() {
        return courseId1;
    }

    public void setCourseId1(int courseId1) {
        this.courseId1 = courseId1;
    }

    public int getCommentNum1() {
        return commentNum1;
    }

    public void setCommentNum1(int commentNum1) {
        this.commentNum1 = commentNum1;
    }

    public String getPicture1() {
        return picture1;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public int getTapNum1() {
        return tapNum1;
    }

    public void setTapNum1(int tapNum1) {
        this.tapNum1 = tapNum1;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getRadioName1() {
        return radioName1;
    }

    public void setRadioName1(String radioName1) {
        this.radioName1 = radioName1;
    }

    public String getCourseType1() {
        return courseType1;
    }

    public void setCourseType1(String courseType1) {
        this.courseType1 = courseType1;
    }

    public int getTotalTime1() {
        return totalTime1;
    }

    /**
     * Setting totalTime1 does not recompute totalTimeStr1; the string keeps the value the
     * constructor built. A caller that changes the duration must also set the string, and the same
     * holds for slots 2 and 3.
     */
    public void setTotalTime1(int totalTime1) {
        this.totalTime1 = totalTime1;
    }

    public String getAddTime1() {
        return addTime1;
    }

    public void setAddTime1(String addTime1) {
        this.addTime1 = addTime1;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public String getUpdateTime2() {
        return updateTime2;
    }

    public void setUpdateTime2(String updateTime2) {
        this.updateTime2 = updateTime2;
    }

    public String getExpertId2() {
        return expertId2;
    }

    public void setExpertId2(String expertId2) {
        this.expertId2 = expertId2;
    }

    public int getPlayNum2() {
        return playNum2;
    }

    public void setPlayNum2(int playNum2) {
        this.playNum2 = playNum2;
    }

    public int getCourseId2() {
        return courseId2;
    }

    public void setCourseId2(int courseId2) {
        this.courseId2 = courseId2;
    }

    public int getCommentNum2() {
        return commentNum2;
    }

    public void setCommentNum2(int commentNum2) {
        this.commentNum2 = commentNum2;
    }

    public String getPicture2() {
        return picture2;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public int getTapNum2() {
        return tapNum2;
    }

    public void setTapNum2(int tapNum2) {
        this.tapNum2 = tapNum2;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getCourseType2() {
        return courseType2;
    }

    public void setCourseType2(String courseType2) {
        this.courseType2 = courseType2;
    }

    public int getTotalTime2() {
        return totalTime2;
    }

    public void setTotalTime2(int totalTime2) {
        this.totalTime2 = totalTime2;
    }

    public String getAddTime2() {
        return addTime2;
    }

    public void setAddTime2(String addTime2) {
        this.addTime2 = addTime2;
    }

    public int getStatus3() {
        return status3;
    }

    public void setStatus3(int status3) {
        this.status3 = status3;
    }

    public String getUpdateTime3() {
        return updateTime3;
    }

    public void setUpdateTime3(String updateTime3) {
        this.updateTime3 = updateTime3;
    }

    public String getExpertId3() {
        return expertId3;
    }

    public void setExpertId3(String expertId3) {
        this.expertId3 = expertId3;
    }

    public int getPlayNum3() {
        return playNum3;
    }

    public void setPlayNum3(int playNum3) {
        this.playNum3 = playNum3;
    }

    public int getCourseId3() {
        return courseId3;
    }

    public void setCourseId3(int courseId3) {
        this.courseId3 = courseId3;
    }

    public int getCommentNum3() {
        return commentNum3;
    }

    public void setCommentNum3(int commentNum3) {
        this.commentNum3 = commentNum3;
    }

    public String getPicture3() {
        return picture3;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }

    public int getTapNum3() {
        return tapNum3;
    }

    public void setTapNum3(int tapNum3) {
        this.tapNum3 = tapNum3;
    }

    public String getDescription3() {
        return description3;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public String getCourseType3() {
        return courseType3;
    }

    public void setCourseType3(String courseType3) {
        this.courseType3 = courseType3;
    }

    public int getTotalTime3() {
        return totalTime3;
    }

    public void setTotalTime3(int totalTime3) {
        this.totalTime3 = totalTime3;
    }

    public String getAddTime3() {
        return addTime3;
    }

    public void setAddTime3(String addTime3) {
        this.addTime3 = addTime3;
    }

    /**
     * The clock strings can be replaced directly here. Nothing checks that they still match
     * totalTime1 to totalTime3.
     */
    public String getTotalTimeStr1() {
        return totalTimeStr1;
    }

    public void setTotalTimeStr1(String totalTimeStr1) {
        this.totalTimeStr1 = totalTimeStr1;
    }

    public String getTotalTimeStr2() {
        return totalTimeStr2;
    }

    public void setTotalTimeStr2(String totalTimeStr2) {
        this.totalTimeStr2 = totalTimeStr2;
    }

    public String getTotalTimeStr3() {
        return totalTimeStr3;
    }

    public void setTotalTimeStr3(String totalTimeStr3) {
        this.totalTimeStr3 = totalTimeStr3;
    }

    /**
     * typeName is the category name from the outer object, not a course name.
     */
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
