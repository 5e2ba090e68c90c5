/*
 * Holds the server base address and the servlet path fragments that callers concatenate into
 * request URLs. Most fragments end in '?' or '&', so the caller appends its first name=value pair
 * with no separator, for example HEAD_URL + USER_REGIST + "userPhoneNum=...".
 */
package cn.dalvinia.lemonheart.component.httpOld;

public class HttpHelperOld {

	public static final String	HEAD_URL				= "http://server.example:8008";
	public static final String	USER_REGIST				= "/RegisterServlet?";
	public static final String	USER_LOGIN				= "/UserLoginServlet?";
	public static final String	GETUSERINFO				= "/GetInfoByClientServlet?";
	public static final String	UPDATEPASSWORD			= "/UpdateUserPwdServlet?";
	public static final String	UPDATEUSERSTATE			= "/UpdateUserStateServlet?";
	public static final String	UPDATEUSERSEX			= "/UpdateUserSexServlet?";
	public static final String	UPDATENICKNAME			= "/UpdateNickNameServlet?";
	public static final String	MATCHINT				= "/GetMatchedUserServlet?";
	/**
	 * Already carries column=user_hb and a trailing '&', so only value=... is appended.
	 */
	public static final String	HEART_BEATS				= "/UpdateUserInfoServlet?column=user_hb&";
	public static final String	UPDATE_DELAY_MATCH_TIME	= "/SetDelayTimeServlet?";
	public static final String	UPDATE_DELAY_MATCH_OPERATOR	= "/BecomeTempOperatorServlet?";
	public static final String	UPDATE_USER_ACTION		= "/AddUserOpeLogServlet?";
	public static final String	ADDCHATLOG				= "/AddChatLogServlet?";
	public static final String	RECORDCHAT				= "/RecordChatDurationServlet?";
	public static final String	DELCHATLOG				= "/DelChatLogServlet?";
	/**
	 * These two have neither a leading '/' nor a trailing '?', so a caller must add both itself.
	 */
	public static final String	RECORDCHATLOG			= "GetRecentChatLogServlet";
	public static final String	REPORT					= "AddAccusationServlet";

	public static final String	test = "jsp/getView?";
}
