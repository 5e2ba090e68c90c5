/*
 * Holds the path and origin FileDownLoader reports; both start unset, so a failed download leaves
 * filePath null and isFormLocal false.
 */
package cn.dalvinia.lemonheart.util.file;

public class FileDownLoaderResultParams {
	private String filePath;// 文件下载到本地的路径
	private boolean isFormLocal;// 此文件是否是来源于本地的文件，本地缓存？false:从网络获取的
	
	public boolean isFormLocal() {
		return isFormLocal;
	}
	public void setFormLocal(boolean isFormLocal) {
		this.isFormLocal = isFormLocal;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	
}
