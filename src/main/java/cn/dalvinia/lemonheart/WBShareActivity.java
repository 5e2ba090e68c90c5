package cn.dalvinia.lemonheart;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 回调
 *
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
