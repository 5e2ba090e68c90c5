package cn.dalvinia.lemonheart.common;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class MobileNumCheck {

    // 大陆手机号：1 开头，第二位 3~9，共 11 位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNum(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }
}
