/*
 * Fetches a file named by a URL into a fixed folder on external storage on an AsyncTask background
 * thread, reusing the copy already there when one exists. setFileUrl must be called before
 * execute, because doInBackground reads only the stored URL and returns null when it is unset.
 * getFilePath builds the local path from the cache folder plus the URL's last segment, so the
 * existence check and the download target always name the same file. The returned params carry
 * that path and whether it was found locally.
 */
package cn.dalvinia.lemonheart.util.file;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownLoader extends AsyncTask<String, Integer, FileDownLoaderResultParams>{
	private final String TAG = "FileLoader";
	private String fileUrl = null;
	
	
	
	@Override
	protected FileDownLoaderResultParams doInBackground(String... params) {
		if(fileUrl == null){
			return null;
		}
		FileDownLoaderResultParams paramss = new FileDownLoaderResultParams();
		String fileName = getFilePath(fileUrl);
		String rootPath = getCachePath();
		if(!checkFileIsExist()){
			File rootFile = new File(rootPath);
			if(!fileUrl.contains("http")){
				return null;
			}
			if(!rootFile.exists()){
				// Creates the cache folder and any parents so the FileOutputStream below can open
				// its file.
				rootFile.mkdirs();
			}
			HttpURLConnection urlConnection = null;
            FlushedInputStream in = null;
            OutputStream out = null;

            try {
                final URL url = new URL(fileUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                in = new FlushedInputStream(new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE));

                // The whole body is read into memory first and the file is opened only afterwards,
                // so a read failure creates nothing at the target path.
                final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                int current = 0;
                while ((current = in.read()) != -1) {
					dataStream.write(current);
				}
                
                File file = new File(fileName);
            	out = new FileOutputStream(file, false);
                
                out.write(dataStream.toByteArray());
                paramss.setFormLocal(false);
                paramss.setFilePath(fileName);
            } catch (IOException e) {
                Log.e(TAG, "Error in downloadBitmap - " + fileUrl  + " : " + e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                try {
					if(in != null){
						in.close();
					}
					if(out != null){
						out.close();
					}
				} catch (final IOException e) {}
            }
            
		}else{
			// An existing file is reported as local and no connection is opened.
			paramss.setFormLocal(true);
			paramss.setFilePath(fileName);
		}
		return paramss;
	}
	
	@Override
	protected void onPostExecute(FileDownLoaderResultParams result) {
		super.onPostExecute(result);
	}
	
	public boolean checkFileIsExist(){
		File file = new File(getFilePath(fileUrl));
		if(file.exists()){
			return true;
		}
		return false;
	}
	
	/**
	 * Buffer size for the BufferedInputStream wrapping the connection stream, 8 KiB.
	 */
	private static final int IO_BUFFER_SIZE = 8 * 1024;
	
	// Keeps skipping until n bytes are skipped or the end of the stream is reached
	private class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                      int b = read();
                      if (b < 0) {
                          break;
                      } else {
                          bytesSkipped = 1;
                      }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
	
	public String getFilePath(String url){
		// With no '/' in the URL, lastIndexOf gives -1 and the whole URL becomes the file name.
		String filePath = url.substring(url.lastIndexOf("/") + 1);
		String filePathAndName = getCachePath() + "/" + filePath;
		return filePathAndName;
	}
	
	private String getCachePath(){
		return Environment.getExternalStorageDirectory().getPath() + "/lemonheart";
	}
	
	public void setFileUrl(String fileUrl){
		this.fileUrl = fileUrl;
	}
	
}
