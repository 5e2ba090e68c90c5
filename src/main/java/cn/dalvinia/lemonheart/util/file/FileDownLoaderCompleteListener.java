/*
 * Declares a callback that receives a local file path and a locality flag when a file load
 * finishes.
 */
package cn.dalvinia.lemonheart.util.file;

public interface FileDownLoaderCompleteListener {
	public void onFileLoaderComplete(String localFilePath, boolean isLocal);
}
