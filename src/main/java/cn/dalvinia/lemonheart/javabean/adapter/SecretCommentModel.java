/*
 * Holds one comment row for display. The two constructors take the same fields except the comment
 * and target ids. Those arrive either as ints or as strings and land in separate field pairs,
 * while the other pair keeps its default of 0 or null. targetUserName is filled only through its
 * setter, and every field can be changed after creation through setters.
 */
package cn.dalvinia.lemonheart.javabean.adapter;

/**
 * Secret评论列表元素
 * 
 */
public class SecretCommentModel {
	private String  userPhoneNum;
	private String  userImg;
	private String  userName;
	private String  commentTime;
	private String  commentLocation;
	private String  commentContent;
	private String  commentApproveNum;
	/**
	 * Set by the int constructor; it stays 0 when the String constructor is used.
	 */
	private int     commentID;
	/**
	 * Set by the String constructor; it stays null when the int constructor is used.
	 */
	private String  commentId;
	/**
	 * Set only by the String constructor; it stays null otherwise.
	 */
	private String  targetId;
	private boolean isPraised;
	private int     userType;
	private int     secretId;
	private int     reportNum;
	private int     shareNum;
	private boolean isExpertComment;  //是否为专家评论
	private String  targetPhoneNum;
	/**
	 * Neither constructor assigns this, so it is null until setTargetUserName is called.
	 */
	private String  targetUserName;   //回复人姓名
	/**
	 * Set only by the int constructor; it stays 0 otherwise.
	 */
	private int targetID;
	
	/**
	 * Int-id variant that fills commentID and targetID and leaves commentId and targetId null. The
	 * argument order puts commentApproveNum before commentContent, so swapping those two strings
	 * compiles silently but stores them in the wrong fields.
	 */
	public SecretCommentModel(String userPhoneNum,String userImg, String userName,
			String commentTime, String commentLocation,
			String commentApproveNum, String commentContent,
			boolean isPraised,int commentID,int userType,int secretId,
			int reportNum,int shareNum,boolean isExpertComment,String targetPhoneNum,
			int targetID) {
		super();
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
	 * String-id variant that fills commentId and targetId and leaves commentID and targetID at 0.
	 * Otherwise it assigns the same fields in the same argument order as the int variant.
	 */
	public SecretCommentModel(String userPhoneNum,String userImg, String userName,
			String commentTime, String commentLocation,
			String commentApproveNum, String commentContent,
			boolean isPraised,String commentID,int userType,int secretId,
			int reportNum,int shareNum,boolean isExpertComment,String targetPhoneNum,
			String targetID) {
		super();
		this.userPhoneNum = userPhoneNum;
		this.userImg = userImg;
		this.userName = userName;
		this.commentTime = commentTime;
		this.commentLocation = commentLocation;
		this.commentApproveNum = commentApproveNum;
		this.commentContent = commentContent;
		this.isPraised = isPraised;
		this.commentId = commentID;
		this.userType = userType;
		this.secretId = secretId;
		this.reportNum = reportNum;
		this.shareNum = shareNum;
		this.isExpertComment = isExpertComment;
		
		this.targetPhoneNum = targetPhoneNum;
		this.targetId = targetID;
	}
	
	public String getTargetUserName() {
		return targetUserName;
	}
	
	public void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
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
	 * Pairs with setPraised; this class has no setIsPraised.
	 */
	public boolean getIsPraised() {
		return isPraised;
	}
	
	/**
	 * Meaningful only for rows built with the int constructor; rows from the String constructor
	 * return 0 here and carry their id in getCommentId instead.
	 */
	public int getCommentID() {
		return commentID;
	}
	
	/**
	 * The approval count is held as text, so updating it means parsing the current string and
	 * writing back the formatted result.
	 */
	public void setCommentApproveNum(String commentApproveNum) {
		this.commentApproveNum = commentApproveNum;
	}
	
	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	/**
	 * Meaningful only for rows built with the int constructor; otherwise it returns 0.
	 */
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
	 * Meaningful only for rows built with the String constructor; otherwise it returns null.
	 */
	public String getCommentId() {
		return commentId;
	}

	/**
	 * Meaningful only for rows built with the String constructor; otherwise it returns null.
	 */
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

	/**
	 * setCommentID and setCommentId write different fields, so updating one leaves the other
	 * unchanged.
	 */
	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	/**
	 * setTargetID and setTargetId write different fields, so updating one leaves the other
	 * unchanged.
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
