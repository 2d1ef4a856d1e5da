package org.norrivia.ut.crash;

/**
 * One deduplicated crash keyed by stack hash. count starts at 1 for the first occurrence.
 */
final class CrashRecord {
	
	String title = null;
	String stack = null;
	int count = 0;
	
	public CrashRecord(String title, String stack) {
		this.title = title;
		this.stack = stack;
		this.count = 1;
	}
	
}
