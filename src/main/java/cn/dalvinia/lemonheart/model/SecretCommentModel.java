/*
 * Holds one comment's data in plain fields, with no logic beyond assignment. One of three
 * constructors fills it, and getters and setters read or change it afterwards. Identifiers come in
 * two parallel forms, int commentID/targetID and String commentId/targetId, and the constructor
 * used decides which pair is filled. The other pair keeps its Java default (0 or null), so callers
 * must read the form that matches how the object was built. Nothing is validated or derived: each
 * value is stored exactly as passed.
 */
package cn.dalvinia.lemonheart.model;

public class SecretCommentModel {

	private String userPhoneNum;
	private String userImg;
	private String userName;
	/**
	 * Only the first constructor sets this, so it stays null after the other two unless
	 * setClientNumber is called.
	 */
	private String clientNumber;
	public String getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(String clientNumber) {
		this.clientNumber = clientNumber;
	}

	/**
	 * No constructor assigns targetUserName, so it is null until setTargetUserName is called.
	 */
	private String targetUserName;
	private String targetPhoneNum;
	public String getTargetUserName() {
		return targetUserName;
	}

	public void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
	}

	private String commentTime;
	private String commentLocation;
	/**
	 * The approval count is kept as text rather than an int, so a caller must parse it before
	 * doing arithmetic and format it back before calling the setter.
	 */
	private String commentApproveNum;
	private String commentContent;
	private boolean isPraised;
	/**
	 * commentID and targetID are filled only by the two int-id constructors; commentId and
	 * targetId below are filled only by the String-id constructor.
	 */
	private int commentID;
	private int targetID;
	private String commentId;
	private String targetId;
	private int userType;
	private int secretId;
	private int reportNum;
	private int shareNum;
	private boolean isExpertComment;
	

	/**
	 * The only constructor that takes clientNumber. It fills the int ids, so commentId and
	 * targetId stay null.
	 */
	public SecretCommentModel(String userPhoneNum, String userImg,String userName,String clientNumber,
			String commentTime, String commentLocation,
			String commentApproveNum, String commentContent,boolean isPraised, int commentID,int userType,int secretId,int reportNum,int shareNum,boolean isExpertComment,String targetPhoneNum,int targetID) {
		this.userPhoneNum = userPhoneNum;
		this.userImg = userImg;
		this.userName = userName;
		this.clientNumber = clientNumber;
		this.commentTime = commentTime;
		this.commentLocation = commentLocation;
		this.commentApproveNum = commentApproveNum;
		this.commentContent = commentContent;
		this.isPraised = isPraised;
		this.commentID = commentID;
		this.userType = userType;
		this.secretId = secretId;
		this.reportNum = reportNum;
		this.shareNum = shareNum;
		this.isExpertComment = isExpertComment;		
		this.targetPhoneNum = targetPhoneNum;
		this.targetID = targetID;
		
	}
	
	/**
	 * Same as the first constructor without clientNumber, which therefore stays null.
	 */
	public SecretCommentModel(String userPhoneNum, String userImg,String userName,
			String commentTime, String commentLocation,
			String commentApproveNum, String commentContent,boolean isPraised, int commentID,int userType,int secretId,int reportNum,int shareNum,boolean isExpertComment,String targetPhoneNum,int targetID) {
		this.userPhoneNum = userPhoneNum;
		this.userImg = userImg;
		this.userName = userName;
		this.commentTime = commentTime;
		this.commentLocation = commentLocation;
		this.commentApproveNum = commentApproveNum;
		this.commentContent = commentContent;
		this.isPraised = isPraised;
		this.commentID = commentID;
		this.userType = userType;
		this.secretId = secretId;
		this.reportNum = reportNum;
		this.shareNum = shareNum;		
		this.isExpertComment = isExpertComment;
		this.targetPhoneNum = targetPhoneNum;
		this.targetID = targetID;
	}

	/**
	 * Takes the ids as Strings into commentId and targetId, so commentID and targetID stay 0 and
	 * getCommentID returns 0 for objects built this way.
	 */
	public SecretCommentModel(String userPhoneNum, String userImg,String userName,
			String commentTime, String commentLocation,
			String commentApproveNum, String commentContent,boolean isPraised, String commentId,int userType,int secretId,int reportNum,int shareNum,boolean isExpertComment,String targetPhoneNum,String targetId) {
		this.userPhoneNum = userPhoneNum;
		this.userImg = userImg;
		this.userName = userName;
		this.commentTime = commentTime;
		this.commentLocation = commentLocation;
		this.commentApproveNum = commentApproveNum;
		this.commentContent = commentContent;
		this.isPraised = isPraised;
		this.commentId = commentId;
		this.userType = userType;
		this.secretId = secretId;
		this.reportNum = reportNum;
		this.shareNum = shareNum;
		this.isExpertComment = isExpertComment;	
		this.targetPhoneNum = targetPhoneNum;
		this.targetId = targetId;
	}

	public String getUserPhoneNum() {
		return userPhoneNum;
	}

	public String getUserImg() {
		return userImg;
	}

	public String getUserName() {
		return userName;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getCommentLocation() {
		return commentLocation;
	}

	public String getCommentApproveNum() {
		return commentApproveNum;
	}

	public String getCommentContent() {
		return commentContent;
	}

	/**
	 * The getter name differs from its setter, setPraised, so tools that pair accessors by bean
	 * naming may not match them.
	 */
	public boolean getIsPraised() {
		return isPraised;
	}

	/**
	 * Returns 0 when the object came from the String-id constructor.
	 */
	public int getCommentID() {
		return commentID;
	}

	public void setCommentApproveNum(String commentApproveNum) {
		this.commentApproveNum = commentApproveNum;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public int getTargetID() {
		return targetID;
	}

	public int getUserType() {
		return userType;
	}

	public int getSecretId() {
		return secretId;
	}

	public int getReportNum() {
		return reportNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public boolean isExpertComment() {
		return isExpertComment;
	}		

	public String getTargetPhoneNum() {
		return targetPhoneNum;
	}

	/**
	 * Null unless the String-id constructor or setCommentId supplied it.
	 */
	public String getCommentId() {
		return commentId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setUserPhoneNum(String userPhoneNum) {
		this.userPhoneNum = userPhoneNum;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public void setCommentLocation(String commentLocation) {
		this.commentLocation = commentLocation;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	/**
	 * The int and String target ids are independent, so setting one does not update the other.
	 */
	public void setTargetID(int targetID) {
		this.targetID = targetID;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setSecretId(int secretId) {
		this.secretId = secretId;
	}

	public void setReportNum(int reportNum) {
		this.reportNum = reportNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public void setExpertComment(boolean isExpertComment) {
		this.isExpertComment = isExpertComment;
	}

	public void setTargetPhoneNum(String targetPhoneNum) {
		this.targetPhoneNum = targetPhoneNum;
	}		
}
