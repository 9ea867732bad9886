/*
 * One shared instance, created lazily by the holder class, whose base URL and debug flag are set
 * before doPost is called. Each post starts its own thread. That thread opens an
 * HttpURLConnection, writes the JSON body as UTF-8, reads the status and passes it to the handler.
 * Any failure is swallowed and logged only when debug is on.
 */
package io.debugged.network;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.json.JSONObject;

/**
 * Posts JSON bodies to the report server, one thread per request. The JVM's proxy settings
 * (https.proxyHost, https.proxyPort for an https base URL) apply to every request.
 */
public class DebuggedProtocol {

	/**
	 * Prefix for every request URL; if it is still null, the URL begins with "null", fails to
	 * parse and the request is dropped silently.
	 */
	private String baseUrl;
	private boolean debug;

	private static class LazyHolder {
		private static DebuggedProtocol instance = new DebuggedProtocol();
	}

	public static DebuggedProtocol getInstance() {
		return LazyHolder.instance;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Sends body to base URL + path + query with the API key in the X-Api-Key header. The
	 * handler runs on the request's thread, and only when the server answered.
	 */
	public void doPost(final String path, final String apiKey, final String query, final JSONObject body,
			final String contentType, final DebuggedProtocolResponse handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The query is appended only when it is non-empty: path "/r" with query "k=1"
				// gives baseUrl + "/r?k=1", while a null or empty query adds nothing.
				String url = baseUrl + path + (query == null || query.isEmpty() ? "" : "?" + query);
				if (debug)
					Log.d("Debugged", "POST " + url + " " + body);
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", contentType);
					connection.setRequestProperty("X-Api-Key", apiKey);
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();

					// Writing the body sends the request; getResponseCode then waits for the
					// server's status line.
					int status = connection.getResponseCode();
					if (debug)
						Log.d("Debugged", "Response " + status);
					// The handler gets a status line but no body, and a null error message; an
					// exception thrown by the handler is caught by the catch below.
					handler.handleResponse(new BasicHttpResponse(
							new BasicStatusLine(HttpVersion.HTTP_1_1, status, connection.getResponseMessage())), status, null);
				} catch (Exception e) {
					if (debug)
						Log.d("Debugged", "Request failed: " + e);
				}
			}
		}).start();
	}
}
