package cn.dalvinia.lemonheart.ui.IM;

import cn.dalvinia.lemonheart.model.FocusedPeopleModel;

/**
 * 关注的人：列表中当前选中的人，修改备注界面从这里读取
 */
public class FocusedPeopleActivity {
	public static FocusedPeopleModel curSelctedModel;
}
