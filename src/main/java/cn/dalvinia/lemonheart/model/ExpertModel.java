/*
 * Holds an expert or an institution card for list and detail screens. The one-argument JSON
 * constructor fills the expert fields with lenient opt reads, so missing keys become empty
 * strings, 0 or false. The two-argument constructor fills only the institution fields, with strict
 * reads. The no-argument constructor leaves every field at its default for callers that fill it
 * through setters, and flags such as isExpanded and isInInstitution are changed only by their
 * setters.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertModel {
	private String img;
	private String name;
	private String location;
	/**
	 * Institution objects and objects from the no-argument constructor keep this fixed label.
	 */
	private String grade = "国家二级";
	private String homeCompany;
	private int approveNum;
	private boolean isApproved;
	private String desc;
	private String realHomeCompany;

	//true unless the expert is a free expert without an institution
	private boolean isBuleV;
	private int expertId;
	
	/**
	 * Prices are kept as strings; optString turns a numeric JSON value into its text form and
	 * gives an empty string when the key is absent.
	 */
	private String callPrice;
	
	private String textPrice;
	
	private int commentNum;
	private String reputation;
	/**
	 * expertise and slogan start as empty strings, so objects not built from expert JSON return ""
	 * rather than null here; the expert constructor overwrites both.
	 */
	private String expertise = "";
	private String expertPhoneNum;
	private boolean isMale;
	private boolean focusState;
	private int focusNum;
	/**
	 * True marks an object built from institution JSON, whose expert fields stay at their
	 * defaults; only the two-argument constructor or setInstitution change it.
	 */
	private boolean isInstitution = false;
	private boolean isExpanded = false;
	private boolean isInInstitution = false;
	private String institutionName;
	private String institutionDesc;
	private String institutionPic;
	private String institutionCity;
	private int institutionExpertNum;
	private String slogan = "";
	private boolean isPraised = false;
	
	public boolean isPraised() {
		return isPraised;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public ExpertModel() {
		
	}

	public ExpertModel(JSONObject json) {

		img = json.optString("portrait");
		name = json.optString("realName");
		location = json.optString("city");
		slogan = json.optString("slogan");
		grade = json.optString("qualification");
		grade = "国家二级";
		homeCompany = json.optString("institutionName");
		approveNum = json.optInt("agreeNum");
		// isApproved is false after every parse, whatever the JSON holds; only setApproved changes
		// it.
		isApproved = false;
		desc = json.optString("background");
		realHomeCompany = json.optString("realInstitutionName");
		// optString returns an empty string for a missing key, so a missing realInstitutionName
		// does not match and sets isBuleV to true.
		if (json.optString("realInstitutionName").equals("自由专家")) {
			isBuleV  = false;
		} else {
			isBuleV = true;
		}
		expertId = json.optInt("expertId");
		commentNum = json.optInt("commentNum");
		callPrice = json.optString("callPrice");
		textPrice = json.optString("textPrice");
		
		expertise = json.optString("expertise");
		reputation = json.optString("reputation");
		
		expertPhoneNum = json.optString("expertPhoneNum");
		
		// Only gender code 1 sets isMale; any other code or a missing key leaves it false.
		if (json.optInt("gender") == 1) {
			isMale = true;
		} else {
			isMale = false;
		}
		// optBoolean accepts a JSON boolean or the text "true"/"false" and falls back to false
		// otherwise; isPraised below is read the same way.
		focusState =  json.optBoolean("focusState");
		focusNum =  json.optInt("focusNum");
		
		isPraised = json.optBoolean("isPraised");
	}

	/**
	 * isInstitution is stored as passed, so passing false gives an object whose institution fields
	 * are filled but which reports it is not an institution.
	 */
	public ExpertModel(JSONObject json, boolean isInstitution) {
		this.isInstitution = isInstitution;
		
		// getInt and getString throw JSONException on a missing key or wrong type. The catch only
		// prints it, so the fields read before the failing key keep their values and the rest stay
		// null or 0. Example: without "description", the count, city and name are set but
		// institutionDesc and institutionPic stay null.
		try {
			institutionExpertNum = json.getInt("expertNum");
			institutionCity = json.getString("city");
			institutionName = json.getString("name");
			institutionDesc = json.getString("description");
			institutionPic = json.getString("picture");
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getHomeCompany() {
		return homeCompany;
	}

	public void setHomeCompany(String homeCompany) {
		this.homeCompany = homeCompany;
	}

	public int getApproveNum() {
		return approveNum;
	}

	public void setApproveNum(int approveNum) {
		this.approveNum = approveNum;
	}

	public boolean isApproved() {
		return isApproved;
	}

	public void setApproved(boolean isApproved) {
		this.isApproved = isApproved;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isBuleV() {
		return isBuleV;
	}

	public void setBuleV(boolean isBuleV) {
		this.isBuleV = isBuleV;
	}

	public int getExpertId() {
		return expertId;
	}

	public void setExpertId(int expertId) {
		this.expertId = expertId;
	}

	public String getCallPrice() {
		return callPrice;
	}

	public void setCallPrice(String callPrice) {
		this.callPrice = callPrice;
	}

	public String getTextPrice() {
		return textPrice;
	}

	public void setTextPrice(String textPrice) {
		this.textPrice = textPrice;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getExpertise() {
		return expertise;
	}

	public void setExpertise(String expertise) {
		this.expertise = expertise;
	}

	public String getReputation() {
		return reputation;
	}

	public void setReputation(String reputation) {
		this.reputation = reputation;
	}

	public String getExpertPhoneNum() {
		return expertPhoneNum;
	}

	public void setExpertPhoneNum(String expertPhoneNum) {
		this.expertPhoneNum = expertPhoneNum;
	}

	public boolean isMale() {
		return isMale;
	}

	public void setMale(boolean isMale) {
		this.isMale = isMale;
	}

	public boolean isFocusState() {
		return focusState;
	}

	public void setFocusState(boolean focusState) {
		this.focusState = focusState;
	}

	public boolean isInstitution() {
		return isInstitution;
	}

	public void setInstitution(boolean isInstitution) {
		this.isInstitution = isInstitution;
	}

	public String getInstitutionName() {
		return institutionName;
	}

	public void setInstitutionName(String institutionName) {
		this.institutionName = institutionName;
	}

	public String getInstitutionDesc() {
		return institutionDesc;
	}

	public void setInstitutionDesc(String institutionDesc) {
		this.institutionDesc = institutionDesc;
	}

	/**
	 * Reads the same institutionCity field as getInstitutionCity; the matching setter below
	 * likewise shares it with setInstitutionCity.
	 */
	public String getIsInstitutionCity() {
		return institutionCity;
	}

	public void setIsInstitutionCity(String institutionCity) {
		this.institutionCity = institutionCity;
	}

	public int getInstitutionExpertNum() {
		return institutionExpertNum;
	}

	public void setInstitutionExpertNum(int institutionExpertNum) {
		this.institutionExpertNum = institutionExpertNum;
	}

	public String getInstitutionPic() {
		return institutionPic;
	}

	public void setInstitutionPic(String institutionPic) {
		this.institutionPic = institutionPic;
	}

	public boolean isInInstitution() {
		return isInInstitution;
	}

	public void setInInstitution(boolean isInInstitution) {
		this.isInInstitution = isInInstitution;
	}

	public int getFocusNum() {
		return focusNum;
	}

	public void setFocusNum(int focusNum) {
		this.focusNum = focusNum;
	}

	public String getInstitutionCity() {
		return institutionCity;
	}

	public void setInstitutionCity(String institutionCity) {
		this.institutionCity = institutionCity;
	}

	/**
	 * isExpanded starts false and is changed only through setExpanded; no constructor reads it
	 * from JSON.
	 */
	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public String getRealHomeCompany() {
		return realHomeCompany;
	}

	public void setRealHomeCompany(String realHomeCompany) {
		this.realHomeCompany = realHomeCompany;
	}
	
}
