/*
 * Callback run when a dialog reports that it was cancelled.
 */
package cn.dalvinia.lemonheart.common;

/**
 * 回调Dialog中的cancle请求
 */
public interface IDialogCallBackListener {
    public void onDialogCancel();
}
