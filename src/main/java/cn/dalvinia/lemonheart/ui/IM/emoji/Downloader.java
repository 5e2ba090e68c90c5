/*
 * Fetches the whole body of a URL into a byte array over HttpURLConnection, reading through an 8
 * KB buffered stream. An IOException is logged and turns into a null return, and the connection
 * and stream are released in finally on both paths. FlushedInputStream wraps a stream so that skip
 * keeps going until the requested count is skipped or the stream ends.
 */
package cn.dalvinia.lemonheart.ui.IM.emoji;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	private static final String TAG = Downloader.class.getSimpleName();
	private static final int IO_BUFFER_SIZE = 8 * 1024;

	/**
	 * Returns null instead of throwing when the URL is malformed (MalformedURLException is an
	 * IOException) or the transfer fails, so callers must check for null.
	 */
	public static byte[] getFromHttp(String url) {
		HttpURLConnection urlConnection = null;
		FlushedInputStream in = null;
		try {
			final URL url2 = new URL(url);
			urlConnection = (HttpURLConnection) url2.openConnection();
			in = new FlushedInputStream(new BufferedInputStream(
					urlConnection.getInputStream(), IO_BUFFER_SIZE));

			ByteArrayOutputStream os = new ByteArrayOutputStream();

			int b;
			// Each read() is served from the BufferedInputStream's buffer, so this byte-at-a-time
			// loop does not go to the connection for every byte.
			while ((b = in.read()) != -1) {
				os.write(b);
			}
			byte[] bytes = os.toByteArray();

			return bytes;
		} catch (IOException e) {
			Log.e(TAG, "Error in downloadBitmap - " + url + " : " + e);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * workaround bug in {@link java.io.InputStream#skip} : it doesn't
	 * guarantee that exactly the requiring amount of bytes will be skipped.
	 * 
	 */
	public static class FlushedInputStream extends FilterInputStream {

		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		/**
		 * If the wrapped skip returns 0 before end of stream, one byte is read to make progress;
		 * e.g. with n=10 and inner skips returning 4, then 0, then 5, the total goes 4, 5 (via
		 * read), 10.
		 */
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int b = read();
					if (b < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
	
}
