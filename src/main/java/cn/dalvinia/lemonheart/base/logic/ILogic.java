package cn.dalvinia.lemonheart.base.logic;

import android.content.Context;
import android.os.Handler;

/**
 * Contract for logic objects: init with a context, then register handlers to receive results.
 */
public interface ILogic {
    /**
     * 初始化Logic
     *
     * @param context
     */
    void init(Context context);

    /**
     * 添加处理用handler
     *
     * @param handler
     */
    void addHandler(Handler handler);

    /**
     * 删除处理用handler
     *
     * @param handler
     */
    void removeHandler(Handler handler);
}
