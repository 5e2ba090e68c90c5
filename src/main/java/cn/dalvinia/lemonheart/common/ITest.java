package cn.dalvinia.lemonheart.common;

/**
 * 复合接口
 */
public interface ITest extends IDialogCallBackListener {
}
