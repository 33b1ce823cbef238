/*
 * Stream and connectivity helpers: copying and reading streams in 4 KB chunks, checking for a
 * connected active network, and closing resources while swallowing errors.
 */
package lormevik.com.libp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
	private static final String TAG = "Lormevik.IOUTILS";

	private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

	public static long copy(InputStream input, OutputStream output) throws IOException {
		return copy(input, output, new byte[DEFAULT_BUFFER_SIZE]);
	}

	public static long copy(InputStream input, OutputStream output, byte[] buffer) throws IOException {
		long count = 0;
		int n;
		// Writes only the n bytes each read returned, until read gives -1; the count is the total
		// bytes copied, such as 10000 for a 10000-byte input however the reads split. Neither
		// stream is closed.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		Log.d(TAG, "Copyed " + count + " bytes between streams");
		return count;
	}

	public static boolean isNetworkAvailable(Context c) {
		Log.d(TAG, "Checking if network is available...");
		ConnectivityManager cm =
				(ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static void closeQuietly(Closeable closeable) throws IOException {
		// A null argument is logged and then skipped; any exception from close is logged and not
		// rethrown.
		if (null == closeable) {
			Log.w(TAG, "Trying to close null");
		}

		if (null != closeable) {
			try {
				closeable.close();
			} catch (Exception e) {
				Log.w(TAG, "Exception while closing", e);
			}
		}
	}

	public static byte[] toByteArray(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
		int length = -1;
		// Holds the whole stream in memory and leaves the stream open for the caller to close.
		while((length = is.read(buffer,0,DEFAULT_BUFFER_SIZE)) != -1){
			baos.write(buffer,0,length);
		}
		baos.flush();
		return baos.toByteArray();
	}
	
}
