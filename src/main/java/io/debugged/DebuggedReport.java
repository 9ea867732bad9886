/*
 * Mutable record of one crash report's fields. The constructor sets the exception name, SDK
 * version and creation time. Each setter overwrites a single field, and the class has no getters.
 */
package io.debugged;

public class DebuggedReport {
	private String exceptionName;
	private String sdkVersion;
	private long createdAt;
	private String hash;
	private String stackTrace;
	private String message;
	private int lineNumber;
	private int characterNumber;
	private String filename;
	private int application;
	/**
	 * userCustomData and sdkData share the CustomData type but are separate fields with separate
	 * setters.
	 */
	private CustomData userCustomData;
	private CustomData sdkData;

	/**
	 * Fields left unset keep Java defaults: null for the strings and both CustomData fields, and 0
	 * for lineNumber, characterNumber and application.
	 */
	public DebuggedReport(String exceptionName, String sdkVersion, long createdAt) {
		this.exceptionName = exceptionName;
		this.sdkVersion = sdkVersion;
		this.createdAt = createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setExceptionName(String exceptionName) {
		this.exceptionName = exceptionName;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public void setCharacterNumber(int characterNumber) {
		this.characterNumber = characterNumber;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setApplication(int application) {
		this.application = application;
	}

	public void setUserCustomData(CustomData userCustomData) {
		this.userCustomData = userCustomData;
	}

	public void setSdkData(CustomData sdkData) {
		this.sdkData = sdkData;
	}
}
