/*
 * Fetches the emoji group list, turns only the first group's emojiList into EmojiModel objects and
 * hands them to ImageDownloadTask. When the download listener reports completion, the list it
 * passes back is stored in the AppConfigs singleton and sent to the handler as GET_EMOJI_SUCCESS.
 * A JSONException is only printed, so no message is sent in that case.
 */
package cn.dalvinia.lemonheart.logic.http.IM;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.ui.IM.emoji.EmojiModel;
import cn.dalvinia.lemonheart.ui.IM.emoji.IDownloaderListener;
import cn.dalvinia.lemonheart.ui.IM.emoji.ImageDownloadTask;
import cn.dalvinia.lemonheart.util.AppConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取表情
 */
public class GetEmojiLogic extends HttpBaseLogic {
	public void execute(){
		String url = getPath("GetEmojiListServlet");
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		JSONObject jsonObject;
		List<EmojiModel> emojiList = new ArrayList<EmojiModel>();
		try {
			jsonObject = new JSONObject(result);
			JSONArray groupList = jsonObject.getJSONArray("groupList");
			// Groups after index 0 are ignored; an empty groupList leaves emojiList empty, but the
			// download task is still started with that empty list.
			if (groupList.length() > 0) {
				JSONObject object = groupList.getJSONObject(0);
				JSONArray emoList = object.getJSONArray("emojiList");
				for (int i = 0; i < emoList.length(); i++) {
					JSONObject itemObject = emoList.getJSONObject(i);
					EmojiModel emoData = new EmojiModel(itemObject);
					emojiList.add(emoData);
				}
			}
			// Nothing is published until the listener fires, so the handler hears about the emojis
			// only after the download task finishes.
			ImageDownloadTask downloadTask = new ImageDownloadTask();
			downloadTask.startDownload(new IDownloaderListener() {
				@Override
				public void onDownLoadComplete(List<EmojiModel> emojilist) {
					// Stores the list handed to the listener, not the local emojiList built above.
					AppConfigs.getInstance().emojiList = emojilist;
					// Qualified with GetEmojiLogic.this to reach the outer logic's sendMessage
					// from inside the anonymous listener.
					GetEmojiLogic.this.sendMessage(FusionCode.GET_EMOJI_SUCCESS, emojilist);
				}
			}, emojiList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRequestError(String msg) {
		showToast(msg);
	}
}
