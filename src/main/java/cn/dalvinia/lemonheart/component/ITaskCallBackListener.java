/*
 * Callback run when a task ends, given its result as an untyped Object.
 */
package cn.dalvinia.lemonheart.component;

/**
 * 任务回调接口
 **/
public interface ITaskCallBackListener {
    public void onComplete(Object args);
}
