// Stands in for the host's async HTTP helper: one request on a worker thread, the answer
// handed back as a Bundle.
package cooperation.qqhotspot;

import android.os.Bundle;

import com.tencent.qphone.base.util.QLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpCgiAsync {
	private static final String TAG = "HttpCgiAsync";

	/** Gets the result; called on the worker thread. */
	public interface Callback {
		void onResult(Bundle result);
	}

	private final String url;
	private final Callback callback;

	/** The plug-in passes false for the flag at every call, and gets a GET. */
	public HttpCgiAsync(String url, boolean flag, Callback callback) {
		this.url = url;
		this.callback = callback;
	}

	public void execute() {
		new Thread(this::request, TAG).start();
	}

	private void request() {
		// "response_code" stays missing (reads as 0) when the request fails.
		Bundle result = new Bundle();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setUseCaches(false);
			int code = conn.getResponseCode();
			result.putInt("response_code", code);
			String location = conn.getHeaderField("Location");
			if (location != null) {
				result.putString("response_location", location);
			}
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null) {
				try (in) {
					String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					if (!body.isEmpty()) {
						result.putString("response_parm", body);
					}
				}
			}
			if (QLog.isColorLevel()) {
				QLog.i(TAG, 2, "GET " + url + " -> " + code
						+ (location != null ? " location=" + location : ""));
			}
		} catch (Exception e) {
			if (QLog.isColorLevel()) {
				QLog.e(TAG, 2, "request " + url + " failed: " + e);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
