/*
 * Holds one entry of an expert listing, filled either from an expert JSON object or, through the
 * two-argument constructor, from an institution JSON object; the rest of the code then reads and
 * changes it through plain getters and setters. The two JSON constructors fill separate groups of
 * fields, so an object built one way leaves the other group at Java defaults (null, 0, false), and
 * isInstitution tells the two apart. Each JSON constructor reads its keys in a fixed order and
 * stops at the first missing or mistyped key, printing the stack trace. Every field after that key
 * keeps its default, while the fields read before it stay set.
 */
package cn.dalvinia.lemonheart.ui.expert;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertModel {
	private int expertId;
	private String img;
	private String name;
	private int approveNum;
	private String desc;

	private String location;
	private String grade;
	private String homeCompany;
	private String realHomeCompany;

	private String callPrice;
	private String textPrice;
	private int commentNum;
	private String expertise;
	private String reputation;
	private String expertPhoneNum;
	private boolean isApproved;
	/**
	 * isBuleV is not read from JSON but derived in the expert constructor from
	 * realInstitutionName.
	 */
	private boolean isBuleV;
	private boolean isMale;
	private boolean focusState;
	private int focusNum;

	/**
	 * Only the institution constructor sets isInstitution, to its argument; the other constructors
	 * leave it false, and no constructor touches isExpanded.
	 */
	private boolean isInstitution = false;
	private boolean isExpanded = false;

	/**
	 * for institution
	 */
	private String institutionName;
	private String institutionDesc;
	private String institutionCity;
	private String institutionPic;
	private int institutionExpertNum;

	/**
	 * Neither JSON constructor sets this flag; only setInInstitution changes it.
	 */
	private boolean isInInstitution = false;

	/**
	 * Leaves every field at its default, for callers that fill the model through setters.
	 */
	public ExpertModel() {
	}

	/**
	 * Maps the payload keys to fields: portrait to img, realName to name, city to location,
	 * qualification to grade, institutionName to homeCompany, agreeNum to approveNum, background
	 * to desc. For example, a payload without "background" keeps img through approveNum filled but
	 * leaves desc, realHomeCompany, expertId and every later field at its default.
	 */
	public ExpertModel(JSONObject jsonObejct) {
		super();
		try {
			this.img = jsonObejct.getString("portrait");
			this.name = jsonObejct.getString("realName");
			this.location = jsonObejct.getString("city");
			this.grade = jsonObejct.getString("qualification");
			this.homeCompany = jsonObejct.getString("institutionName");
			this.approveNum = jsonObejct.getInt("agreeNum");
			// The payload carries no approved flag, so it starts false for every parsed expert and
			// changes only through setApproved.
			this.isApproved = false;
			this.desc = jsonObejct.getString("background");
			this.realHomeCompany = jsonObejct.getString("realInstitutionName");
			// The key is read a second time here. isBuleV is false only when the name equals this
			// exact literal, and true for any other institution name.
			if (jsonObejct.getString("realInstitutionName").equals("自由专家")) {
				this.isBuleV = false;
			} else {
				this.isBuleV = true;

			}
			this.expertId = jsonObejct.getInt("expertId");
			this.commentNum = jsonObejct.getInt("commentNum");
			this.callPrice = jsonObejct.getString("callPrice");
			this.textPrice = jsonObejct.getString("textPrice");
			this.expertise = jsonObejct.getString("expertise");
			this.reputation = jsonObejct.getString("reputation");
			this.expertPhoneNum = jsonObejct.getString("expertPhoneNum");
			// Only gender 1 gives true; any other integer, such as 0 or 2, gives false.
			this.isMale = (jsonObejct.getInt("gender") == 1) ? true : false;
			this.focusState = jsonObejct.getBoolean("focusState");
			this.focusNum = jsonObejct.getInt("focusNum");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * const for institution
	 */
	public ExpertModel(JSONObject jsonObejct, boolean isInstitution) {
		this.isInstitution = isInstitution;
		try {
			this.institutionExpertNum = jsonObejct.getInt("expertNum");
			this.institutionCity = jsonObejct.getString("city");
			this.institutionName = jsonObejct.getString("name");
			this.institutionDesc = jsonObejct.getString("description");
			this.institutionPic = jsonObejct.getString("picture");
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
	 * This pair reads and writes the same institutionCity field as getInstitutionCity and
	 * setInstitutionCity further down, so a value set through either pair can be read through
	 * either.
	 */
	public String getIsInstitutionCity() {
		return institutionCity;
	}

	public void setIsInstitutionCity(String isInstitutionCity) {
		this.institutionCity = isInstitutionCity;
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
