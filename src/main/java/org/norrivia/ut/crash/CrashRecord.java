package org.norrivia.ut.crash;

/**
 * Counts repeats of one recorded crash stack; it starts at 1.
 */
final class CrashRecord {
	
	String reason = null;
	String stack = null;
	int count = 0;
	
	public CrashRecord(String reason, String stack) {
		this.reason = reason;
		this.stack = stack;
		this.count = 1;
	}
	
}
