package cn.dalvinia.lemonheart.ui.IM.emoji;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import cn.dalvinia.lemonheart.ui.IM.ChatMsgModel;

import java.io.File;
import java.io.FileOutputStream;

import net.tsz.afinal.core.AsyncTask;

/***
 * 语音下载任务
 */
public class RecordDownloadTask extends AsyncTask<String, Integer, Boolean> {
	// 文件夹路径
	private final String folderPath = Environment.getExternalStorageDirectory().getPath() + "/lemonheart/record";
	/**
	 * Only decides whether onPostExecute shows the toast.
	 */
	private boolean isNeedTip=false;//是否需要弹出下载完成的提示
	private ChatMsgModel model;
	private Context cotext;
	@Override
	protected Boolean doInBackground(String... params) {

		// The whole file is loaded into memory before writing. The result reports whether
		// saveImage stored the file.
		byte[] byteArray = Downloader.getFromHttp(model.getServerFilePath());
		return saveImage(byteArray, getSavePath(model)) != null;
	}
	
	/**
	 * model is stored before execute() because doInBackground reads it.
	 */
	public void start(Context context,ChatMsgModel model){
		cotext=context;
		this.model=model;
		execute("");
	}
	
	public boolean isNeedTip() {
		return isNeedTip;
	}

	public void setNeedTip(boolean isNeedTip) {
		this.isNeedTip = isNeedTip;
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
		} catch (Exception e) {
			e.printStackTrace();
			path = null;
		} finally {
			if (fops != null) {
				try {
					fops.close();
				} catch (Exception e) {
					e.printStackTrace();
					path = null;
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

		// The file is named by message time. Two messages with the same msgTime share one file and
		// the later write replaces it.
		String filePath = folderPath + "/" + chatModel.getMsgTime()
				+ ".amr";
		return filePath;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(isNeedTip && Boolean.TRUE.equals(result)){
			// The toast appears only when the download succeeded. 0 is Toast.LENGTH_SHORT.
			Toast.makeText(cotext, "下载完成", 0).show();
		}
	}
	
}
