package cn.dalvinia.lemonheart.logic.model;

/**
 * 通话记录（通话记录界面只声明了此字段，未读写任何成员）
 */
public class CallRecordModel {
}
