/*
 * Downloads the audio of each voice message in a list on the background thread and writes it to
 * the record folder on external storage, named by its message time. start stores the list and
 * launches the task. A failed save is only logged and the loop moves on, and the task result is
 * true.
 */
package cn.dalvinia.lemonheart.ui.IM.emoji;

import android.os.Environment;

import cn.dalvinia.lemonheart.ui.IM.ChatMsgModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

/***
 * 语音批量下载任务
 */
public class RecordListDownloadTask extends AsyncTask<String, Integer, Boolean> {
	// 文件夹路径
	private final String folderPath = Environment.getExternalStorageDirectory().getPath() + "/lemonheart/record";
    private List<ChatMsgModel> models;
	@Override
	protected Boolean doInBackground(String... params) {
		for (ChatMsgModel model : models) {
			// 只下载语音消息
			if(model.getMsgType()==2){
				// The whole file is held in memory before it is written.
				byte[] byteArray = Downloader.getFromHttp(model.getServerFilePath());
				saveImage(byteArray, getSavePath(model));
			}
		}
		return true;
	}
	
	public void start(List<ChatMsgModel> models){
		this.models=models;
		execute("");
	}
	

	/***
	 * 保存文件
	 * 
	 * @param image
	 * @param path
	 * @return 保存路径，失败时为 null
	 */
	private String saveImage(byte[] image, String path) {

		FileOutputStream fops = null;
		try {
			File file = new File(path);
			fops = new FileOutputStream(file);
			fops.write(image);
			fops.flush();
			fops.close();
		} catch (Exception e) {
			e.printStackTrace();
			path = null;
		} finally {
			if (fops != null) {
				try {
					fops.close();
				} catch (Exception ignored) {
				}
			}
		}
		return path;
	}
	
	/***
	 * 获取需要保存的路径
	 * @param chatModel
	 * @return
	 */
	private String getSavePath(ChatMsgModel chatModel){
		File floderFile = new File(folderPath);
		if (!floderFile.exists()) {
			floderFile.mkdirs();
		}

		// Files are keyed by message time, so a repeated download, or two messages with the same
		// time, writes to the same .amr file.
		String filePath = folderPath + "/" + chatModel.getMsgTime()
				+ ".amr";
		return filePath;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
	
}
