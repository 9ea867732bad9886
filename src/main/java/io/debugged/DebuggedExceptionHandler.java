/*
 * Uncaught-exception handler that saves a crash to disk for the next init to upload and then
 * passes control on. It renders the trace to text and writes it to a .stacktrace file in the given
 * directory after two header lines. Then it logs the trace and calls the previously installed
 * handler.
 */
package io.debugged;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Random;

public class DebuggedExceptionHandler implements Thread.UncaughtExceptionHandler {
	static private final String TAG = "UNHANDLED_EXCEPTION";

	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	private String filePath;

	public DebuggedExceptionHandler(Thread.UncaughtExceptionHandler pDefaultExceptionHandler, String filePath) {
		defaultExceptionHandler = pDefaultExceptionHandler;
		this.filePath = filePath;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);

		try {
			// The file name carries a random number from 0 to 99998, for example
			// "Debugged-4021.stacktrace".
			int stringInt = new Random().nextInt(99999);

			String stringValue = "Debugged-" + Integer.toString(stringInt);

			Log.d(TAG, "Writing unhandled exception to: " + filePath + "/" + stringValue + ".stacktrace");

			BufferedWriter bos = new BufferedWriter(new FileWriter(filePath + "/" + stringValue + ".stacktrace"));
			// The two header lines that Debugged.submitStackTraces skips: Android version, phone model.
			bos.write(android.os.Build.VERSION.RELEASE + "\n");
			bos.write(android.os.Build.MODEL + "\n");
			bos.write(result.toString());
			bos.flush();
			bos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Log.d(TAG, result.toString());

		// call original handler
		defaultExceptionHandler.uncaughtException(t, e);
	}
}
