/*
 * Collects what one request needs: its URL, a type code, text fields, files given by local path,
 * and files already wrapped as multipart FileBody parts. The text and path maps exist from
 * construction, but the FileBody map is created on the first addFilePart2, so getFileMap2 returns
 * null until then. The raw-mode flag starts false and is only stored here for a sender to read.
 */
package cn.dalvinia.lemonheart.component.http;

import java.io.File;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

public class RequestParams {
	private String url;
	/**
	 * Callers in this code pass HttpHelper.HTTP_REQUEEST_GET.
	 */
	private int requestType;

	private HashMap<String, String> stringMap;
	private HashMap<String, String> fileMap;

	private HashMap<String, ContentBody> fileMap2;
	private boolean isRawMode = false;

	public RequestParams(String url, int requestType) {
		this.url = url;
		this.requestType = requestType;

		fileMap = new HashMap<String, String>();
		stringMap = new HashMap<String, String>();
	}

	public String getUrl() {
		return url;
	}

	public int getRequestType() {
		return requestType;
	}

	public HashMap<String, String> getStringMap() {
		return stringMap;
	}

	public HashMap<String, String> getFileMap() {
		return fileMap;
	}

	public HashMap<String, ContentBody> getFileMap2() {
		return fileMap2;
	}

	public void addFilePart(String key, String localPath) {
		// A repeated key replaces the earlier path.
		fileMap.put(key, localPath);
	}

	public void addFilePart2(String key, String localPath) {
		ContentBody fb = new FileBody(new File(localPath));
		if (fileMap2 == null) {
			fileMap2 = new HashMap<String, ContentBody>();
		}
		fileMap2.put(key, fb);
	}

	public void addStringPart(String key, String value) {
		stringMap.put(key, value);
	}

	public boolean isRawMode() {
		return isRawMode;
	}

	public void setRawMode(boolean isRawMode) {
		this.isRawMode = isRawMode;
	}

}
