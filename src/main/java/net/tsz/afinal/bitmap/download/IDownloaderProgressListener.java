/*
 * Callbacks for a download's lifecycle: start, progress updates and completion.
 */
package net.tsz.afinal.bitmap.download;

public interface IDownloaderProgressListener {

	public void onProgressUpdate(int progress);
	public void onLoadStart();
	public void onLoadComplete();
}
