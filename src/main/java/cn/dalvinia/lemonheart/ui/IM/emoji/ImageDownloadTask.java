/*
 * Downloads emoji images in the background and hands the list back on the main thread.
 * startDownload stores the listener and list, then executes the task. doInBackground skips emojis
 * whose file already exists in the emoji folder, downloads the rest through Downloader, and sets
 * each emoji's file path, and onPostExecute passes the same list to the listener.
 */
package cn.dalvinia.lemonheart.ui.IM.emoji;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * class:图片下载异步任务
 */
public class ImageDownloadTask extends AsyncTask<String, Integer, String> {

	/**
	 * Resolved from the external storage root when the task object is created.
	 */
	private final String folderPath = Environment.getExternalStorageDirectory()
			.getPath() + "/lemonheart/emoji";
	private List<EmojiModel> emojiList;
	private IDownloaderListener listener;

	@Override
	protected String doInBackground(String... params) {
		for (int i = 0; i < emojiList.size(); i++) {
			EmojiModel emoji = emojiList.get(i);
			if (!checkEmojiExists(emoji)){
				byte[] bytes = Downloader.getFromHttp(emoji.getUrl());
				saveImage(bytes, getSavePath(emoji));
			}  
			// Set even when the download returned null and no file was written, so the path may
			// not exist on disk.
			emoji.setFilePath(getSavePath(emoji));
		} 
		return "";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		 listener.onDownLoadComplete(emojiList);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	public void startDownload(IDownloaderListener listener,List<EmojiModel> list) { 
		this.listener = listener;
		this.emojiList = list;
		// AsyncTask allows only one execute per instance, so every download needs a new
		// ImageDownloadTask.
		execute("");
	}
 
	private String saveImage(byte[] bytes, String savePath) {
		// 下载失败时不创建空文件，以便下次重新下载
		if (bytes == null) {
			return null;
		}
		FileOutputStream stream = null;
		try { 

			File image = new File(savePath);
			// 将图片输出到文件
			stream = new FileOutputStream(image);
			stream.write(bytes);
			stream.flush();
			stream.close();
			return savePath;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Also creates the emoji folder if it is missing, so even the existence check makes the
	 * directory.
	 */
	private String getSavePath(EmojiModel emoji) {
		File file = new File(folderPath);
		if (!file.exists())
			file.mkdirs();
		// Files are named by emoji id, e.g. id 7 gives ".../lemonheart/emoji/7.jpg", and that same
		// name is what the existence check looks for.
		return folderPath + "/" + emoji.getEmojiId() + ".jpg";
	}
	
	private boolean checkEmojiExists(EmojiModel emoji){
		return checkFileExists(getSavePath(emoji));
	}
	
	private boolean checkFileExists(String filePath){
		File file = new File(filePath);
		return file.exists();
	}
}
