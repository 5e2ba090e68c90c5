package cn.dalvinia.lemonheart.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 诊断日志：追加到 <外部存储>/lemonheart/log.txt
 */
public class FileTools {

	public static synchronized void addLogText(String text) {
		try {
			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/lemonheart/log.txt");
			file.getParentFile().mkdirs();
			FileWriter writer = new FileWriter(file, true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text + "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
