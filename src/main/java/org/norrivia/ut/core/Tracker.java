/*
 * Turns an event into one separator-joined text record and saves it in the RecordCache at a fixed
 * level.
 */
package org.norrivia.ut.core;

import org.norrivia.ut.cache.RecordCache;

public final class Tracker {

	/** Records of events are saved at this level: above the trimmed 1 to 5, below the short 8 and 9 batches. */
	private static final int EVENT_LEVEL = 7;

	private static final String SEPARATOR = "||";

	private final RecordCache cache;

	Tracker(RecordCache cache) {
		this.cache = cache;
	}

	/**
	 * Joins the six values into one record, null as empty, and saves it.
	 */
	public void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3,
			String args) {
		Object[] values = new Object[] { page, Integer.valueOf(eventId), arg1, arg2, arg3, args };
		StringBuilder record = new StringBuilder();
		// There are always six slots and five separators: commitEvent("home", 2101, null, "a",
		// null, "x") saves home||2101||||a||||x.
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				record.append(SEPARATOR);
			}
			if (values[i] != null) {
				record.append(values[i]);
			}
		}
		cache.saveRecord(EVENT_LEVEL, record.toString());
	}
}
