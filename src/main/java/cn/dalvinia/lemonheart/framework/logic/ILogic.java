package cn.dalvinia.lemonheart.framework.logic;

import android.content.Context;
import android.os.Handler;

/**
 * 逻辑基础接口
 **/
public interface ILogic {
    /**
     * 初始化.
     *
     * @param context
     */
    public void init(Context context);

    /**
     * 添加主线程通知句柄.
     *
     * @param handler
     */
    public void addHandler(Handler handler);

    /**
     * 移除主线程通知句柄.
     *
     * @param handler
     */
    public void removeHandler(Handler handler);
}
