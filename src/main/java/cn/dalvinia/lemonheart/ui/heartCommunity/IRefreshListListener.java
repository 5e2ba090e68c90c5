package cn.dalvinia.lemonheart.ui.heartCommunity;

/**
 * 与主Fragment交换数据的接口
 */
public interface IRefreshListListener {
	/**
	 * 执行刷新
	 * @param topicName
	 */
    public void onRefreshList(String topicName);
}
