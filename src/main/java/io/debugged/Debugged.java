/*
 * Crash-reporting client held as a lazily created singleton. init points the shared protocol at
 * the service, stores the API key and uploads then deletes any stack-trace files left by an
 * earlier crash. It then installs a DebuggedExceptionHandler that writes new files. report posts a
 * caught exception directly. Both paths build the same JSON body, whose identifier hashes the API
 * key, so init has to run before either.
 */
package io.debugged;

import android.content.Context;
import android.util.Log;

import io.debugged.network.DebuggedProtocol;
import io.debugged.network.DebuggedProtocolResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class Debugged {

	private static final String BASE_URL = "https://debugged.herokuapp.com";

	private String apiKey;
	private DebuggedCatcher catcher;

	private Debugged() {

	}

	/**
	 * The JVM creates the instance once, when getInstance first touches this holder class.
	 */
	private static class LazyHolder {
		private static Debugged instance = new Debugged();
	}

	private static Debugged getInstance() {
		return LazyHolder.instance;
	}

	public static void init(Context context, String apiKey) {
		DebuggedProtocol.getInstance().setBaseUrl(BASE_URL);
		DebuggedProtocol.getInstance().setDebug(true);
		// The key is stored before submitStackTraces runs, because each body and each post reads
		// it.
		getInstance().apiKey = apiKey;
		submitStackTraces(context);

		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

		if (oldHandler != null)
			Log.d("Debugged", "current handler class=" + oldHandler.getClass().getName());

		// Skipping this step when the current default is already ours keeps repeated init calls
		// from wrapping the handler inside itself.
		if (!(oldHandler instanceof DebuggedExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new DebuggedExceptionHandler(oldHandler, context.getFilesDir().getAbsolutePath()));
		}
	}

	public static void report(Exception e, CustomData customData) {
		JSONObject body = createJSONBody(e, customData);

		// The response handler is empty, so the outcome of this post is dropped.
		DebuggedProtocol.getInstance().doPost("/report", getInstance().apiKey, "", body, "application/json", new DebuggedProtocolResponse() {

			@Override
			public void handleResponse(HttpResponse response, int status, String errorMsg) {
			}
		});
	}

	public static void catchForceClose(DebuggedCatcher catcher) {
		getInstance().catcher = catcher;
	}

	private static JSONObject createJSONBody(Exception e, CustomData customData) {
		return createJSONBody(e, customData, null, null);
	}

	/**
	 * Fields start empty or at -1. Values from e fill them, then the manual name and trace
	 * override them. A null customData is replaced, and a "method" entry is always added to it. If
	 * a put or the hash throws, the error is printed and the partly filled body is still returned.
	 */
	private static JSONObject createJSONBody(Exception e, CustomData customData, String manualException, String manualStacktrace) {
		if (customData == null)
			customData = new CustomData();

		String exceptionName = "";
		String sdkVersion = "android";
		long createdAt = System.currentTimeMillis();

		String message = "";
		String stacktrace = "";
		String method = "";

		int lineNumber = -1;
		int characterNumber = -1;
		String filename = "";

		if (e != null) {
			exceptionName = e.getClass().getCanonicalName();
			message = e.getMessage();
			stacktrace = Log.getStackTraceString(e);

			// Method, line and file come only from the innermost frame of the trace.
			if (e.getStackTrace().length > 0) {
				method = e.getStackTrace()[0].getMethodName();
				lineNumber = e.getStackTrace()[0].getLineNumber();
				filename = e.getStackTrace()[0].getFileName();
			}
		}

		if (manualException != null) {
			exceptionName = manualException;
		}

		if (manualStacktrace != null) {
			stacktrace = manualStacktrace;
		}

		customData.put("method", method);

		JSONObject customDataJson = new JSONObject(customData.getData());
		JSONObject body = new JSONObject();

		try {
			body.put("created_at", createdAt);
			// Example: key "k", name "ForceClose" and time 1000 hash the text
			// "kForceCloseandroid1000".
			body.put("identifier", SHA1(getInstance().apiKey + exceptionName + sdkVersion + String.valueOf(createdAt)));
			body.put("exception_name", exceptionName);
			body.put("sdk_version", "android");
			body.put("stack_trace", stacktrace);
			body.put("message", message);
			body.put("line_number", lineNumber);
			body.put("character_number", characterNumber);
			body.put("filename", filename);
			body.put("user_custom_data", customDataJson);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return body;
	}

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first, because the do-while runs
	 * exactly twice per byte. Example: 0xAF gives "af": the sign-extended -81 shifted right by 4
	 * and masked with 0x0F is 0xA. A 20-byte SHA-1 digest yields 40 characters.
	 */
	private static String convertToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (byte b : data) {
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				if ((0 <= halfbyte) && (halfbyte <= 9))
					buf.append((char) ('0' + halfbyte));
				else
					buf.append((char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}

	private static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md;
		md = MessageDigest.getInstance("SHA-1");
		// ISO-8859-1 encodes one byte per character, so text.length() equals the number of bytes.
		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		byte[] sha1hash = md.digest();
		return convertToHex(sha1hash);
	}

	/**
	 * mkdir makes sure the directory exists. list returns null if the directory can't be read.
	 */
	private static String[] searchForStackTraces(Context context) {
		File fileDir = new File(context.getFilesDir().getAbsolutePath() + "/");
		fileDir.mkdir();

		FilenameFilter filenameFilter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".stacktrace");
			}
		};

		return fileDir.list(filenameFilter);
	}

	private static void submitStackTraces(Context context) {
		try {
			Log.d("Debugged", "Looking for exceptions in thing");
			String[] list = searchForStackTraces(context);
			int length;
			if (list != null && (length = list.length) > 0) {
				Log.d("Debugged", "Found " + length + " stacktrace(s)");
				for (int i = 0; i < length; i++) {

					String filePath = context.getFilesDir().getAbsolutePath() + "/" + list[i];
					// For handler-written names such as "Debugged-123.stacktrace", this yields
					// "Debugged".
					String version = list[i].split("-")[0];
					Log.d("Debugged", "Stacktrace in file '" + filePath + "' belongs to version " + version);

					// Extract stack trace from file, skipping the first two header lines
					StringBuilder contents = new StringBuilder();
					BufferedReader input = new BufferedReader(new FileReader(filePath));

					String line = null;
					String android_version = null;
					String phone_model = null;

					while ((line = input.readLine()) != null) {
						if (android_version == null) {
							android_version = line;
							continue;
						} else if (phone_model == null) {
							phone_model = line;
							continue;
						}
						contents.append(line);
						contents.append(System.getProperty("line.separator"));
					}
					input.close();
					String stacktrace = contents.toString();

					// And send it to server
					Log.d("Debugged", "Make Body: ");
					// With a null exception and null custom data, the name is "ForceClose", the
					// message and method are empty and the line number is -1.
					final JSONObject body = createJSONBody(null, null, "ForceClose", stacktrace);
					Log.d("Debugged", "Body: " + body.toString());

					DebuggedProtocol.getInstance().doPost("/report", getInstance().apiKey, "", body, "application/json", new DebuggedProtocolResponse() {

						@Override
						public void handleResponse(HttpResponse response, int status, String errorMsg) {
							Log.d("Debugged", "HERE HERE HERE");
							// The catcher is read when the response arrives, not when the post is
							// made. It receives the URL of the report's page.
							if (getInstance().catcher != null){
								try {
									getInstance().catcher.execute(BASE_URL + "/report/" + body.getString("identifier"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Delete all stacktrace files
			try {
				// Runs whether or not the loop above completed. A null listing throws at
				// list.length and is caught below.
				String[] list = searchForStackTraces(context);
				int length = list.length;
				for (int i = 0; i < length; i++) {
					File file = new File(context.getFilesDir().getAbsolutePath() + "/" + list[i]);
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Callback that gets the report URL after a saved crash has been posted.
	 */
	public static abstract class DebuggedCatcher {
		public abstract void execute(String url);
	}
}
