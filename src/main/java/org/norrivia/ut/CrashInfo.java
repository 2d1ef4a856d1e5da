/*
 * An immutable record of one crash: four strings fixed at construction and read through getters.
 * The three-argument constructor sets extra to null.
 */
package org.norrivia.ut;

/**
 * One crash to report: its key, reason and detail, and what a ReportProvider's report carries
 * beside those (null for a report built from a throwable).
 */
public final class CrashInfo {

	private final String key;
	private final String reason;
	private final String detail;
	private final String extra;

	public CrashInfo(String key, String reason, String detail) {
		this(key, reason, detail, null);
	}

	public CrashInfo(String key, String reason, String detail, String extra) {
		this.key = key;
		this.reason = reason;
		this.detail = detail;
		this.extra = extra;
	}

	public String getKey() {
		return key;
	}

	public String getReason() {
		return reason;
	}

	public String getDetail() {
		return detail;
	}

	public String getExtra() {
		return extra;
	}
}
