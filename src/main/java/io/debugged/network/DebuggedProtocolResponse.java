package io.debugged.network;

import org.apache.http.HttpResponse;

/**
 * Hears how a request ended: the response and its status, or a null response, status 0 and the
 * error's text when no answer came.
 */
public abstract class DebuggedProtocolResponse {
	public abstract void handleResponse(HttpResponse response, int status, String errorMsg);
}
