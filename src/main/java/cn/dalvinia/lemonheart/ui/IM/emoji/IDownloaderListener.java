/*
 * Callback handed the emoji list once the download task finishes.
 */
package cn.dalvinia.lemonheart.ui.IM.emoji;

import java.util.List;

public interface IDownloaderListener {
	public void onDownLoadComplete(List<EmojiModel> list);
}
