/*
 * Callback passed to DebuggedProtocol.doPost; it runs on the worker thread, so any UI work must be
 * posted to the main thread.
 */
package io.debugged.network;

import org.apache.http.HttpResponse;

/**
 * Hears the server's answer to a request: the response's status line and its status; errorMsg is
 * null. A request that got no answer is not heard.
 */
public abstract class DebuggedProtocolResponse {
	public abstract void handleResponse(HttpResponse response, int status, String errorMsg);
}
