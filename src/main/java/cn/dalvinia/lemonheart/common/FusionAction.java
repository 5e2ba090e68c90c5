package cn.dalvinia.lemonheart.common;

/**
 * 动作常量
 */
public class FusionAction {
    // 欢迎页
    public static final String WELCOME_ACTION = "android.intent.action.MAIN";
    // 登录页
    public static final String LOGIN_ACTION = "cn.dalvinia.LOGIN";
    // 输入验证码
    public static final String ENTERCODE_ACTION = "cn.dalvinia.ENTERCODE";
    // 输入密码
    public static final String ENTERPASSWORD_ACTION = "cn.dalvinia.ENTERPASSWORD";
    // 选择主题
    public static final String CHOOSETHEME_ACTION = "cn.dalvinia.CHOOSETHEME";
    //心情戳
    public static final String HEARTWORD_ACTION = "cn.dalvinia.HEARTWORD";
    //心情过渡页
    public static final String HEARTRATEPRO_ACTION = "cn.dalvinia.HEARTREATPRO";
    //匹配页
    public static final String MATCHING_ACTION = "cn.dalvinia.MATCHING";
    // 通话
    public static final String CALLING_ACTION = "cn.dalvinia.CALLING";
    // 完善资料
    public static final String IMPROVEDATA_ACTION = "cn.dalvinia.IMPROVEDATA";
    //设置
    public static final String SETTING_ACTION = "cn.dalvinia.SETTING";
    //个人列表
    public static final String PERSONAL_ACTION = "cn.dalvinia.PERSONAL";
    //通话记录
    public static final String CALLRECORDS_ACTION = "cn.dalvinia.CALLRECORDS";
    //手机号注册
    public static final String PHONENUMREGISTER_ACTION = "cn.dalvinia.PHONENUMREGISTER";
    //账户管理
    public static final String ACCOUNTMANAGER = "cn.dalvinia.ACCOUNTMANAGER";
    //修改昵称
    public static final String UPDATENICKNAME = "cn.dalvinia.UPDATENICKNAME";
    //修改密码
    public static final String UPDATEPASSWORD = "cn.dalvinia.UPDATEPASSWORD";
}
